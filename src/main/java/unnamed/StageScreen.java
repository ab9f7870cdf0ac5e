package unnamed;

/**
 * The npc1 unit of the battles: it acts as PatternBoss, the npc2 unit, does, with its own images
 * (/img/npc1/0.png to 9.png, laid out as npc2's: 0-3 walk, 4-5 attack, 6 flinch, 7-8 knocked down,
 * 9 frozen) and its own hp, attack and defence.
 */
public final class StageScreen extends PatternBoss {

	public StageScreen(SpriteImage[] sprites, SpriteImage shadow, int[] data) {
		super(sprites, shadow, data);
	}
}
