package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Boss 2 (battles 15 and 16): it acts as PatternBoss does, with the images /img/Boss2/0.png to 8.png
 * (laid out as npc2's, with 7 for frozen too), drops five items, and goes up in a BossExplosion as
 * it falls.
 */
public final class Monster2 extends PatternBoss {
	private BossExplosion explosion = new BossExplosion();

	public Monster2(SpriteImage[] sprites, SpriteImage shadow, int[] data) {
		super(sprites, shadow, data);
		dropCount = 5;
		chargeSeq = new byte[] {7};
	}

	public final void draw(Graphics g, int xView, int yView) {
		super.draw(g, xView, yView);
		if (active && explosion.isActive()) {
			explosion.paint(g, xView, yView);
		}
	}

	public final void update() {
		super.update();
		// With no hp left the unit falls down in mode 10: the explosion, 180 px wide, is centred
		// on the boss.
		if (active && mode == 10 && hp <= 0 && !explosion.isActive()) {
			explosion.start(direction, direction == 1 ? posX + 90 : posX - 90, posY);
		}
	}
}
