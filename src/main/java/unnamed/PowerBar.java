/*
 * Loads five frames from the /img/power/b prefix and draws them through drawFrameList at the given
 * position. Each frame in the list is paired with a value of 100, and reset sends the sprite back
 * to frame 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PowerBar extends Screen {
	private SpriteImage sprite;
	private byte[] frames = new byte[] { 0, 1, 2, 3, 4 };
	private int[] values = new int[] { 100, 100, 100, 100, 100 };

	public PowerBar() {
		this.sprite = new SpriteImage();
		this.sprite.loadFrames("/img/power/b", 1, 5);
	}

	public final void draw(Graphics graphics, int x, int y) {
		this.sprite.drawFrameList(graphics, x, y, 33, this.frames, this.values,
				true);
	}

	public final void reset() {
		this.sprite.setFrameIndex(0);
	}

}
