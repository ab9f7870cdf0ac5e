/*
 * Tracks the player's element toggle, level, progress counter, attack bonus and fire and ice
 * chances. Every change to a stat is also copied into the matching GameData static.
 * advanceProgress counts calls and, when the count reaches the current level's threshold, raises
 * the level and calls applyLevelStats. The constructor runs applyLevelStats once for level 1 to
 * set the base values.
 */
package unnamed;

public final class PlayerStats {
	private byte element = 0;
	private byte attackBonus;
	private byte level = 1;
	private int progress;
	/**
	 * levelThresholds[level - 1] is the number of calls needed to leave that level. The nine
	 * entries cover levels 1 to 9, and advanceProgress stops at level 10. For example, at level 3
	 * it takes 40 calls to reach level 4.
	 */
	private int[] levelThresholds = new int[] { 10, 20, 40, 80, 160, 320, 640,
			1280, 2560 };

	private byte iceChance;
	private byte fireChance;

	public PlayerStats() {
		this.applyLevelStats();
	}

	/**
	 * Also copies the value into GameData.playerIceChance. The byte cast wraps values above 127.
	 */
	public final void setIceChance(int i) {
		this.iceChance = (byte) i;
		GameData.playerIceChance = this.iceChance;
	}

	public final void setFireChance(int i) {
		this.fireChance = (byte) i;
		GameData.playerFireChance = this.fireChance;
	}

	public final int getIceChance() {
		return this.iceChance;
	}

	public final int getFireChance() {
		return this.fireChance;
	}

	public final void toggle() {
		this.element = this.element == 0 ? (byte) 1 : (byte) 0;
	}

	public final byte getElement() {
		return this.element;
	}

	public final void advanceProgress() {
		if (this.level >= 10) {
			return;
		}
		this.progress++;
		if (this.progress == this.levelThresholds[this.level - 1]) {
			// Progress restarts at 0 on each level-up, so every threshold is counted from scratch.
			this.progress = 0;
			++this.level;
			this.applyLevelStats();
		}

	}

	public final int getAttackBonus() {
		return this.attackBonus;
	}

	public final int getLevel() {
		return this.level;
	}

	/**
	 * attackBonus is a byte, so the sum wraps past 127. The result is also copied into
	 * GameData.playerAttackBonus.
	 */
	public final void addAttackBonus(int i) {
		this.attackBonus += i;
		GameData.playerAttackBonus = this.attackBonus;
	}

	/**
	 * Level 1 adds 27 to an attack bonus that starts at 0 and sets both chances to 10. Each later
	 * level adds a random amount to the attack bonus and to both chances, building on their
	 * current values.
	 */
	private void applyLevelStats() {
		switch (this.level) {
		case 1:
			addAttackBonus(27);
			setFireChance(10);
			setIceChance(10);
			break;
		default:
			this.addAttackBonus(RandomUtil.nextInt(2, 5));
			this.setFireChance(this.fireChance + RandomUtil.nextInt(1, 3));
			this.setIceChance(this.iceChance + RandomUtil.nextInt(1, 3));
		}

	}
}
