/*
 * Picks one of two hit images when constructed, where 0 selects the first path and any other value
 * selects the second; getImage returns the chosen one.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class HitEffectImage {
	private SpriteImage image;

	public HitEffectImage(int i) {
		if (i == 0) {
			this.image = new SpriteImage("/img/hit/hit.png");
		} else {
			this.image = new SpriteImage("/img/hit/hit1.png");
		}
	}

	public final Image getImage() {
		return this.image.getImage();
	}

}
