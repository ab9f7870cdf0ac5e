package unnamed;

/**
 * Boss 1 (battle 8): the npc1 unit of StageScreen with a larger frame, a three-frame sword cut and
 * a longer reach; only every fifteenth hit knocks it down.
 *
 * Images /img/Boss1/0.png to 14.png, each a 140 x 120 frame with the figure centred and its feet
 * on the bottom edge, facing right: 0-3 walk, 4-6 cut (5 is the blow), 10 flinch, 11-12 knocked
 * down (falling, lying), 13 frozen, 14 stand.
 */
public final class Monster extends StageScreen {

	public Monster(SpriteImage[] sprites, SpriteImage shadow, int[] data) {
		super(sprites, shadow, data);
		weight = 5;
		maxParticles = 20;
		maxSprites = 20;
		knockdownHits = 14;
		reach = 90;
		walkUpOffset = 60;

		standSeq = new byte[] {14};
		downSeq = hurtSeq = stunSeq = new byte[] {11, 12};
		fleeSeq = new byte[] {10};
		chargeSeq = new byte[] {13};
		attackSeq = new byte[] {4, 5, 6};
		attackEnds = new byte[] {2};
		walkDelays = new int[] {120, 120, 120, 120};
		attackDelays = new int[] {300, 150, 250};
		attackPower = new byte[] {10, 10, 10};

		int[] body = {45, 0, 95, 120};
		bodyBoxes = new int[][] {body, body, body, body};
		standBoxes = chargeBoxes = new int[][] {body};
		fleeBoxes = new int[][] {{47, 0, 97, 120}};
		fleeFrames = new byte[][] {{2, 0}};
		downFrames = new byte[][] {{6, 0}, {0, 0}};
		hurtFrames = new byte[][] {{4, 0}, {0, 0}};
		// Frame 5 cuts up to 70 px in front of the centre.
		attackHits = new int[][] {{-1}, {80, 20, 140, 100}, {-1}};
		attackBoxes = new int[][] {body, {50, 0, 100, 120}, body};
		attackFrames = new byte[][] {{0, 0}, {8, 0}, {0, 0}};
	}
}
