/*
 * Draws a button animation centred horizontally at y 100, then draws the number stored by
 * setNumber from the num.png image at y 80. The frames and values arrays are passed unchanged to
 * drawAnimation.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class NumberPanel extends Screen {
	private SpriteImage buttonImage;
	private SpriteImage numberImage;
	private int number;
	private byte[] frames = new byte[] { 0, 1 };
	private int[] values = new int[] { 100, 100 };

	public NumberPanel() {
		this.buttonImage = new SpriteImage("/img/btnpress.png");
		this.numberImage = new SpriteImage("/img/num.png");
	}

	public final void setNumber(int i) {
		this.number = i;
	}

	public final void render(Graphics graphics) {
		// Halving the screen width with >> 1 puts the button on the centre line; the number sits 5
		// pixels right of it.
		this.buttonImage.drawAnimation(graphics, GameCanvas.screenWidth >> 1, 100,
				2, this.frames, this.values, 1);
		SpriteImage.drawNumber(graphics, this.numberImage.getImage(),
				this.number, (GameCanvas.screenWidth >> 1) + 5, 80, 13, 15);
	}

}
