package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The player's HUD in the top left corner: the weapon element (red fire 0, blue ice 1), the HP bar
 * and the rage bar under it. A change of HP is shown by animate(), a few points per player update,
 * with the lost part left yellow until the bar has caught up.
 */
public final class HealthBar {
	private int maxValue = 100;
	private int shownValue;
	private int targetValue;
	private int rage;
	private int element;

	public HealthBar() {
	}

	/**
	 * max is the highest HP; the bar moves from from to to.
	 */
	public final void setValues(int max, int from, int to) {
		maxValue = max;
		shownValue = from;
		targetValue = to;
	}

	public final void animate() {
		int step = maxValue / 50 + 1;
		if (shownValue > targetValue) {
			shownValue -= step;
			if (shownValue < targetValue) {
				shownValue = targetValue;
			}
		} else if (shownValue < targetValue) {
			shownValue += step;
			if (shownValue > targetValue) {
				shownValue = targetValue;
			}
		}
	}

	/**
	 * Rage, 0 to 100.
	 */
	public final void setRage(int rage) {
		this.rage = rage;
	}

	public final void setElement(int element) {
		this.element = element;
	}

	public final void paint(Graphics g) {
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		g.setColor(0);
		g.fillRect(2, 2, 16, 16);
		g.fillRect(20, 2, 104, 8);
		g.fillRect(20, 12, 104, 6);
		g.setColor(element == 0 ? 0xff4000 : 0x40a0ff);
		g.fillRect(3, 3, 14, 14);
		if (maxValue > 0 && shownValue > 0) {
			g.setColor(0xffff00);
			g.fillRect(22, 4, 100 * shownValue / maxValue, 4);
			g.setColor(0xff0000);
			g.fillRect(22, 4, 100 * Math.min(shownValue, targetValue) / maxValue, 4);
		}
		if (rage > 0) {
			g.setColor(rage >= 100 ? 0xffffff : 0x00c0ff);
			g.fillRect(22, 14, rage, 2);
		}
	}
}
