/*
 * Plays a one-shot skill effect. startSkill picks a random on-screen origin, restarts the selected
 * icon animation and launches six FallingSprites from the icon's bottom edge. update first counts
 * down delay, during which draw shows nothing, then steps the sprites. When the selected icon's
 * frame index reports -1, it hides the sprites and lowers state. The update after state reaches 0
 * makes the sprites visible again and clears the flag that isAlive reports.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SkillAnimation extends Screen implements Drawable {
	private SpriteImage[] skillImages;
	private SpriteImage[] itemImages;

	private SkillIcons owner;

	private int originX;
	private int originY;
	/**
	 * Index into itemImages, so it must be 0 to 2 because that array holds three images.
	 */
	private byte selected;
	private byte[] frameA = new byte[] { 0, 1, 2, 3, 4, 5, 6 };
	private byte[] frameB = new byte[] { 0, 0, 1, 2, 3, 4, 4 };
	private int[] durations = new int[] { 50, 50, 50, 300, 50, 50, 50 };
	private byte state;
	/**
	 * getBounds fills and returns this same array on every call, so a caller's copy is overwritten
	 * by the next call.
	 */
	private int[] bounds = new int[4];
	private boolean active;
	private int delay;
	private FallingSprite[] items;

	public SkillAnimation(SkillIcons owner) {
		this.owner = owner;
		this.skillImages = new SpriteImage[3];
		items = new FallingSprite[6];
		for (byte b = 0; b < skillImages.length; ++b) {
			this.skillImages[b] = new SpriteImage(
					new StringBuffer().append("/img/skill/shi").append(b)
							.append(".png").toString());
		}

		this.itemImages = new SpriteImage[3];
		for (byte b = 0; b < this.itemImages.length; ++b) {
			this.itemImages[b] = new SpriteImage(owner.getIcon(b).getImage());
		}

		for (byte b = 0; b < items.length; ++b) {
			// The six sprites reuse the three skill images in turn through b % 3: sprites 0 and 3
			// share image 0, and so on.
			items[b] = new FallingSprite(skillImages[b % 3]);
		}
	}

	public final void startSkill(int skillIndex, int startDelay) {
		// delay and state are only set when no effect is running. Calling again mid-effect keeps
		// the current countdown but still moves the origin and relaunches the sprites.
		if (state == 0) {
			delay = startDelay;
			state = 1;
		}
		// itemImages[0] is also drawn as the underlay in draw, so it is restarted along with the
		// selected image.
		this.itemImages[0].setFrameIndex(0);
		this.selected = (byte) skillIndex;
		this.itemImages[this.selected].setFrameIndex(0);
		this.originX = RandomUtil.nextInt(50, GameCanvas.screenWidth
				- 50);
		// The bounds keep the icon's bottom edge between about y 170 and the screen bottom. For an
		// icon 40 high on a 320-high screen, originY falls between 130 and 280.
		this.originY = RandomUtil.nextInt(
				170 - this.itemImages[this.selected].getImage().getHeight(),
				GameCanvas.screenHeight
						- this.itemImages[this.selected].getImage().getHeight());

		active = true;

		for (byte b = 0; b < items.length; ++b) {
			// The sprites start from the icon's bottom edge, the same y that getY reports.
			items[b].launch(originX, originY
					+ itemImages[this.selected].getImage().getHeight());
		}
	}

	public final int getState() {
		return this.state;
	}

	public final int getY() {
		return this.originY
				+ this.itemImages[this.selected].getImage().getHeight();
	}

	public final int[] getBounds() {
		bounds[0] = originX;
		bounds[1] = originY;
		bounds[2] = originX
				+ itemImages[this.selected].getImage().getWidth();
		bounds[3] = originY
				+ itemImages[this.selected].getImage().getHeight();
		return bounds;
	}

	public final void draw(Graphics graphics, int x, int y) {
		if (this.delay == 0) {
			// The underlay is drawn first, 10 pixels above the selected icon's bottom, so the icon
			// itself paints over it.
			this.itemImages[0]
					.drawAnimation(
							graphics,
							this.originX,
							this.originY
									+ (this.itemImages[this.selected].getImage()
											.getHeight() - 10), 5, this.frameB,
							this.durations, 0);
			this.itemImages[this.selected].drawAnimation(graphics, this.originX,
					this.originY, 7, this.frameA, this.durations, 0);
			for (byte b = 0; b < this.items.length; ++b) {
				this.items[b].draw(graphics, 0, 0);
			}

			// Resets the clip to the full screen for whatever draws next.
			graphics.setClip(0, 0, GameCanvas.screenWidth,
					GameCanvas.screenHeight);
		}
	}

	/**
	 * For example, startSkill(1, 3) gives three updates that only count delay down to 0. Later
	 * updates step the sprites until the icon's frame index is -1, which lowers state from 1 to 0.
	 * The next update resets the sprites and clears active.
	 */
	public final void update() {
		if (this.delay > 0) {
			--this.delay;
		} else if (this.state > 0) {
			for (byte b = 0; b < this.items.length; ++b) {
				this.items[b].step();
			}

			// Ending the effect hides and un-launches the sprites; the final branch then makes
			// them visible again for the next launch.
			if (this.itemImages[this.selected].getFrameIndex() == -1) {
				for (byte b = 0; b < items.length; ++b) {
					items[b].setVisible(false);
					items[b].setLaunched(false);
				}

				--this.state;
			}
		} else {
			for (byte b = 0; b < this.items.length; ++b) {
				items[b].setVisible(true);
				items[b].setLaunched(false);
			}

			active = false;
		}

	}

	public final boolean isDelayOver() {
		if (this.delay == 0) {
			return true;
		}
		return false;
	}

	public final boolean isAlive() {
		return this.active;
	}

}
