package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One flash of the overdrive skill (player mode 17), the counterpart of SkillAnimation: after its
 * start delay it strikes at a random place on the screen for a few ticks, flickering between
 * /img/flash/0.png and 1.png, and hurts the enemies under it. It ends by itself.
 */
public final class FlashWidget implements Drawable {
	private FlashImages images;
	private int originX;
	private int originY;
	private int delay;
	private byte ticks;
	private boolean active;
	private int[] bounds = new int[4];

	public FlashWidget(FlashImages images) {
		this.images = images;
	}

	/**
	 * Starts a flash after startDelay ticks. Like SkillAnimation, its bottom lands between 170 and
	 * the screen height.
	 */
	public final void reset(int startDelay) {
		delay = startDelay;
		ticks = 0;
		active = true;
		originX = RandomUtil.nextInt(50, GameCanvas.screenWidth - 50)
				- (images.getImage(0).getImage().getWidth() >> 1);
		originY = RandomUtil.nextInt(170, GameCanvas.screenHeight)
				- images.getImage(0).getImage().getHeight();
	}

	/**
	 * The delay counts down first; then the flash lasts 10 ticks.
	 */
	public final void tick() {
		if (delay > 0) {
			--delay;
		} else if (active) {
			++ticks;
			if (ticks >= 10) {
				active = false;
			}
		}
	}

	/**
	 * True while the flash is out and can hit.
	 */
	public final boolean isStriking() {
		return delay == 0 && active;
	}

	public final int getY() {
		return originY + images.getImage(0).getImage().getHeight();
	}

	/**
	 * {x, y, width, height} on the screen. The same array is refilled on every call.
	 */
	public final int[] getBounds() {
		bounds[0] = originX;
		bounds[1] = originY;
		bounds[2] = images.getImage(0).getImage().getWidth();
		bounds[3] = images.getImage(0).getImage().getHeight();
		return bounds;
	}

	public final void draw(Graphics g, int x, int y) {
		if (delay == 0 && active) {
			images.getImage(ticks % 2).drawImage(g, originX, originY, 20);
		}
	}

	public final boolean isAlive() {
		return active;
	}
}
