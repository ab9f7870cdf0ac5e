package unnamed;

/**
 * Boss 1 (battle 8): it acts as PatternBoss does, with the images /img/Boss1/0.png to 14.png (0 to 9
 * laid out as npc2's), and drops five items.
 */
public final class Monster extends PatternBoss {

	public Monster(SpriteImage[] sprites, SpriteImage shadow, int[] data) {
		super(sprites, shadow, data);
		dropCount = 5;
	}
}
