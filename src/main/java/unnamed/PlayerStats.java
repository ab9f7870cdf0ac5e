package unnamed;

public final class PlayerStats {
	private byte toggled = 0;
	private byte exp;
	private byte level = 1;
	private int progress;
	private int[] levelThresholds = new int[] { 10, 20, 40, 80, 160, 320, 640,
			1280, 2560 };

	private byte attack;
	private byte defense;

	public PlayerStats() {
		this.applyLevelStats();
	}

	/**
	 * Also copies the value into GameData.cameraY. The byte cast wraps values above 127.
	 */
	public final void setAttack(int i) {
		this.attack = (byte) i;
		GameData.cameraY = this.attack;
	}

	public final void setDefense(int i) {
		this.defense = (byte) i;
		GameData.cameraX = this.defense;
	}

	public final int getAttack() {
		return this.attack;
	}

	public final int getDefense() {
		return this.defense;
	}

	public final void toggle() {
		this.toggled = this.toggled == 0 ? (byte) 1 : (byte) 0;
	}

	public final byte getToggled() {
		return this.toggled;
	}

	/**
	 * The level stops at 10. Progress restarts at 0 on each level up, so level 1 needs 10 calls
	 * and level 2 another 20.
	 */
	public final void advanceProgress() {
		if (this.level >= 10) {
			return;
		}
		this.progress++;
		if (this.progress == this.levelThresholds[this.level - 1]) {
			this.progress = 0;
			++this.level;
			this.applyLevelStats();
		}

	}

	public final int getExp() {
		return this.exp;
	}

	public final int getLevel() {
		return this.level;
	}

	/**
	 * exp is a byte, so the sum wraps past 127. The result is also copied into GameData.timeLeft.
	 */
	public final void addExp(int i) {
		this.exp += i;
		GameData.timeLeft = this.exp;
	}

	/**
	 * Level 1 sets base values. Each later level adds random gains to the current ones.
	 */
	private void applyLevelStats() {
		switch (this.level) {
		case 1:
			addExp(27);
			setDefense(10);
			setAttack(10);
			break;
		default:
			this.addExp(RandomUtil.nextInt(2, 5));
			this.setDefense(this.defense + RandomUtil.nextInt(1, 3));
			this.setAttack(this.attack + RandomUtil.nextInt(1, 3));
		}

	}
}
