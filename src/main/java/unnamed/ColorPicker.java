package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMain;

/**
 * The player's status page (battle menu item 6): the eight values BattleScene passes (max HP,
 * attack, defence, rage gain, level x 10, attack bonus, fire and ice chance), each with its name,
 * a bar and the number. Any key closes it.
 */
public final class ColorPicker extends Screen {
	private static final String[] NAMES = { "生命", "攻击", "防御", "怒气", "等级", "伤害", "火焰", "冰冻" };

	private int[] values;
	private SpriteImage background;
	private SpriteImage[] barImages;

	public ColorPicker(int[] values) {
		this.values = values;
		this.background = new SpriteImage("/img/bg2.png");
		this.barImages = new SpriteImage[4];
		for (int i = 0; i < this.barImages.length; ++i) {
			this.barImages[i] = new SpriteImage(new StringBuffer("/img/color").append(i).append(".png").toString());
		}
	}

	public final void render(Graphics g) {
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		for (int x = 0; x < GameCanvas.screenWidth; x += this.background.getImage().getWidth()) {
			for (int y = 0; y < GameCanvas.screenHeight; y += this.background.getImage().getHeight()) {
				this.background.drawImage(g, x, y, 20);
			}
		}

		g.setColor(0xffffff);
		GameMain.wordBank.drawText(g, "状态", GameCanvas.screenWidth >> 1, 16, 17);
		for (int i = 0; i < this.values.length; ++i) {
			int y = 50 + i * 30;
			GameMain.wordBank.drawText(g, NAMES[i], 16, y, 20);
			GameMain.wordBank.drawText(g, String.valueOf(this.values[i]), GameCanvas.screenWidth - 16, y, 24);
			// The bar slides in from the left as far as the value, at most 100 px, like StatsScreen's.
			g.setClip(70, y, 100, this.barImages[i % 4].getImage().getHeight());
			this.barImages[i % 4].drawImage(g, 70 + Math.min(Math.max(this.values[i], 0), 100), y, 24);
			g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		}
	}

	/**
	 * Any key pops this page; the menu beneath stays open.
	 */
	public final void onKeyPressed(int key) {
		SceneManager.push(null);
	}
}
