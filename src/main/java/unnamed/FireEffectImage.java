/*
 * Loads one SpriteImage from a fixed path when constructed and hands out its underlying Image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class FireEffectImage {
	private SpriteImage image = new SpriteImage("/img/hitfire.png");

	public final Image getImage() {
		return this.image.getImage();
	}

}
