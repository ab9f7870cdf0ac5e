/*
 * Animates a number that jumps up from a point and falls back under gravity. launch places it and
 * picks random speeds, update moves it one step per call, and render draws it only while it is
 * active.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BouncingSprite {
	private SpriteImage sprite;
	private int number;
	private int posX;
	private int posY;
	private int gravity = 1;
	private byte velocityX;
	private byte velocityY;

	private boolean active;

	public BouncingSprite(SpriteImage sprite) {
		this.sprite = sprite;
	}

	/**
	 * Shows the number at (x, y) and lets it jump up with a random sideways drift.
	 */
	public final void launch(int number, int x, int y) {
		this.posX = x;
		this.posY = y;
		this.number = number;
		this.velocityY = (byte) RandomUtil.nextInt(10, 15);

		this.velocityX = (byte) RandomUtil.nextInt(2, 5);
		// An odd speed is negated, so the number drifts left; an even one stays positive, so it
		// drifts right. For example, 3 becomes -3 and 4 stays 4.
		this.velocityX = (byte) (this.velocityX % 2 == 0 ? this.velocityX
				: -this.velocityX);

		this.active = true;
	}

	public final void render(Graphics graphics) {
		if (this.active) {
			SpriteImage.drawNumber(graphics, this.sprite.getImage(), this.number,
					this.posX, this.posY, 13, 15);
		}

	}

	public final void update() {
		if (this.active) {
			this.posX += this.velocityX;
			this.velocityY -= this.gravity;
			this.posY -= this.velocityY;
			// Each update lowers velocityY by 1, so the number rises while velocityY is positive
			// and falls once it turns negative. It stops at -6: from a launch speed of 12, that
			// takes 18 updates.
			if (this.velocityY < -5) {
				this.active = false;
			}
		}

	}
}
