package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Boss 2 (battles 15 and 16): the npc1 unit of StageScreen with a larger frame, a double strike and
 * a longer reach; only every fifteenth hit knocks it down, and when no phase is left it goes up in
 * a BossExplosion as it falls.
 *
 * Images /img/Boss2/0.png to 8.png, each a 160 x 130 frame with the figure centred and its feet
 * on the bottom edge, facing right: 0-3 walk (0 also stands), 4-6 strike (5 and 6 are the blows),
 * 7 flinch (also falling and frozen), 8 lying.
 */
public final class Monster2 extends StageScreen {
	private BossExplosion explosion = new BossExplosion();

	public Monster2(SpriteImage[] sprites, SpriteImage shadow, int[] data) {
		super(sprites, shadow, data);
		weight = 5;
		maxParticles = 20;
		maxSprites = 20;
		knockdownHits = 14;
		reach = 100;
		walkUpOffset = 70;

		downSeq = hurtSeq = stunSeq = new byte[] {7, 8};
		fleeSeq = chargeSeq = new byte[] {7};
		attackSeq = new byte[] {4, 5, 6};
		attackEnds = new byte[] {2};
		walkDelays = new int[] {150, 150, 150, 150};
		attackDelays = new int[] {400, 150, 250};
		// Boss 2's attack values are high (60 and 100), so its blows count half.
		attackPower = new byte[] {5, 5, 5};

		int[] body = {55, 0, 105, 130};
		bodyBoxes = new int[][] {body, body, body, body};
		standBoxes = chargeBoxes = new int[][] {body};
		fleeBoxes = new int[][] {{57, 0, 107, 130}};
		fleeFrames = new byte[][] {{2, 0}};
		downFrames = new byte[][] {{4, 0}, {0, 0}};
		hurtFrames = new byte[][] {{4, 0}, {0, 0}};
		// Frames 5 and 6 each strike up to 80 px in front of the centre.
		attackHits = new int[][] {{-1}, {90, 20, 160, 110}, {90, 20, 160, 110}};
		attackBoxes = new int[][] {body, {60, 0, 110, 130}, {60, 0, 110, 130}};
		attackFrames = new byte[][] {{0, 0}, {6, 0}, {6, 0}};
	}

	public final void draw(Graphics g, int xView, int yView) {
		super.draw(g, xView, yView);
		if (finished && explosion.isActive()) {
			explosion.paint(g, xView, yView);
		}
	}

	public final void update() {
		super.update();
		// With no phase left the unit falls down in mode 10: the explosion, 180 px wide, is centred
		// on the boss.
		if (finished && mode == 10 && phase <= 0 && !explosion.isActive()) {
			explosion.start(direction, direction == 1 ? posX + 90 : posX - 90, posY);
		}
	}
}
