/*
 * Player character logic built on Character. It keeps two parallel sets of animation tables, base
 * and alt, points the active* fields at one set, and hands that set to the superclass when an
 * attack sequence starts. handleKey turns key codes into movement, attacks, element switching, a
 * skill that costs hp, and overdrive. update advances the superclass, drains rage during overdrive
 * and steps the skill's six SkillAnimation and FlashWidget objects. Hp and rage changes go through
 * setHp and setRage so the HealthBar given to the constructor stays in step with the character.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameState extends Character {
	/**
	 * Set to true together with power and overdrive when overdrive starts in handleKey; nothing in
	 * this class clears it.
	 */
	public boolean attacking;
	public byte power;
	/**
	 * True while the six skill animations are running. update sets it when the skill reaches frame
	 * index 1 and clears it once every animation has finished.
	 */
	public boolean flashing;
	/**
	 * Drawn behind the character only during overdrive, and reset each time overdrive starts.
	 */
	private PowerBar effects2;
	/**
	 * Entered in handleKey when rage is 100. It ends when update sees rage at or below 0, or when
	 * setRage(0) is called. While it is set, damage gets half again on top and the skill costs no
	 * hp.
	 */
	private boolean overdrive;
	private FlashImages frameSource;
	/**
	 * Parallel to fighters and the same length; the entries are reset and ticked only in mode 17.
	 */
	private FlashWidget[] frameAnimators;
	private SkillIcons statsTable;
	/**
	 * Six skill animations that all share the one SkillIcons instance made in the constructor.
	 */
	private SkillAnimation[] fighters;
	/**
	 * Set when the skill starts and cleared when all fighters have finished, which blocks a second
	 * skill while one is running.
	 */
	private boolean inCombat;
	private HealthBar hud;
	private PlayerStats stats;
	private int accumulatedScore;
	/**
	 * Uses images 0 to 2 of the glow folder; glowFramesB uses 3 to 5. Element 1 selects B and any
	 * other element selects A.
	 */
	private SpriteImage[] glowFramesA;
	private SpriteImage[] glowFramesB;
	/**
	 * Four six-entry tables that resetAnim passes to setFrames for movement; boxBounds holds the
	 * matching six boxes for startLoop.
	 */
	private byte[] hitTypes = { 1, 2, 3, 4, 5, 6 };
	private byte[] stepValues = { -1, 1, 5, 0, -10, 0 };
	private int[] healthLimits = { 100, 100, 100, 100, 100, 100 };
	private byte[] zeroBytes = new byte[6];
	private int[][] boxBounds = {
			{ 35, 0, 60, 118 },
			{ 33, 0, 58, 118 },
			{ 29, 0, 54, 118 },
			{ 37, 0, 60, 118 },
			{ 45, 0, 70, 118 },
			{ 38, 0, 59, 118 }
	};
	/**
	 * Skill tables. skillCooldowns (200 and 10000) fills the same setFrames slot that activeDelays
	 * fills for attacks.
	 */
	private byte[] skillIds = { 27, 28 };
	private int[][] skillTargets = { { -1 }, { -1 } };
	private int[] skillCooldowns = { 200, 10000 };
	/**
	 * Used only by reset, before the fall starts.
	 */
	private byte[] specialIds = { 30 };
	private int[][] specialTargets = { { -1 } };
	/**
	 * Idle pose tables used by resetPose: effectIds holds one zero id and effectBoxes the single
	 * matching box.
	 */
	private byte[] effectIds = new byte[1];
	private int[][] effectBoxes = { { 27, 0, 52, 119 } };
	private byte[] effectIdsB = { 2 };
	/**
	 * Finisher tables used by enterState.
	 */
	private byte[] finisherIds = { 21 };
	private int[][] finisherBoxes = { { 27, 0, 52, 119 } };
	private byte[][] finisherData = { new byte[2] };
	/**
	 * These point straight at the base* or alt* arrays without copying them, so both sets must
	 * keep matching lengths entry by entry.
	 */
	private byte[] activeFrames;
	private byte[] activeSpeeds;
	private byte[] activeCodes;
	private byte[][] activeData;
	private byte[] activeIds;
	private int[] activeDelays;
	private byte[] activeFlags;
	private byte[][] activeFrameData;
	private int[][] activeBoxes;
	private int[][] activeHitBoxes;
	/**
	 * Base attack tables: frames, speeds, codes, data, delays, flags, frame data, boxes and hit
	 * boxes each hold 28 entries read in parallel, and baseIds holds three.
	 */
	private byte[] baseFrames = new byte[] { 7, 8, 9, 9, 9, 8, 7, 10, 11, 12, 12, 12, 12, 13, 14, 14, 13, 12, 12, 7, 15, 16, 16, 17, 18, 18, 18, 18 };
	private byte[] baseSpeeds = new byte[] { 2, 2, 2, 2, 2, 2, 4, 4, 4, 4, 4, 4, 4, 6, 6, 6, 6, 6, 6, 8, 8, 8, 8, 8, 8, 8, 8, 8 };
	private byte[] baseCodes = new byte[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, 0, 1, 2, -1, 18, 19, 20, -1, -1, -1, -1, -1, -1, -1, 0, 3, 6, 7, 8 };
	private byte[][] baseData = {
			new byte[0],
			new byte[0],
			new byte[0],
			new byte[0],
			new byte[0],
			new byte[0],
			new byte[0],
			new byte[0],
			new byte[0],
			new byte[] { 14, -58 },
			new byte[] { 70, 0 },
			new byte[] { 70, 0 },
			new byte[0],
			new byte[] { 10, 0 },
			new byte[] { 70, -70 },
			new byte[] { 70, -93 },
			new byte[0],
			new byte[0],
			new byte[0],
			new byte[0],
			new byte[0],
			new byte[0],
			new byte[0],
			new byte[] { 5, -67 },
			new byte[] { 60, 0 },
			new byte[] { -20, 30 },
			new byte[] { -50, -10 },
			new byte[] { -50, -40 }
	};
	private byte[] baseIds = new byte[] { 12, 18, 27 };
	private int[] baseDelays = new int[] { 50, 50, 50, 50, 50, 50,
	                                       50, 50, 50, 50, 50, 50, 50,
	                                       50, 50, 50, 50, 50, 50, 50,
	                                       50, 50, 50, 50, 50, 50, 50, 50 };
	private byte[] baseFlags = new byte[28];
	private byte[][] baseFrameData = {
			new byte[2],
			new byte[2],
			new byte[] { 2, 0 },
			new byte[] { 2, 0 },
			new byte[] { 2, 0 },
			new byte[2],
			new byte[2],
			new byte[] { 4, 0 },
			new byte[] { 10, 0 },
			new byte[] { 10, 0 },
			new byte[] { 10, 0 },
			new byte[] { 10, 0 },
			new byte[2],
			new byte[] { 2, 0 - 2 },
			new byte[] { 5, -4 },
			new byte[] { 5, 0 - 2 },
			new byte[] { 5, 2 },
			new byte[] { 5, 4 },
			new byte[] { 2, 0 },
			new byte[2],
			new byte[] { 2, 0 },
			new byte[] { 15, -30 },
			new byte[] { 20, 0 - 20 },
			new byte[] { 15, 32 - 2 },
			new byte[] { 10, 20 },
			new byte[2],
			new byte[2],
			new byte[2]
	};
	private int[][] baseBoxes = {
			{ 0, 0, 35, 116 },
			{ 25, 0, 60, 103 },
			{ 17, 0, 53, 104 },
			{ 17, 0, 53, 104 },
			{ 17, 0, 53, 104 },
			{ 25, 0, 60, 103 },
			{ 0, 0, 35, 116 },
			{ 30, 0, 62, 117 },
			{ 35, 0, 73 + 1, 111 - 1 },
			{ 37, 0, 75, 99 - 1 },
			{ 37, 0, 75, 99 - 1 },
			{ 37, 0, 75, 99 - 1 },
			{ 37, 0, 75, 99 - 1 },
			{ 35, 0, 73, 110 },
			{ 38, 31, 69, 143 },
			{ 38, 31, 69, 143 },
			{ 35, 0, 73, 110 },
			{ 37, 0, 75, 99 - 1 },
			{ 37, 0, 75, 99 - 1 },
			{ 0, 0, 35, 116 },
			{ 30, 0, 59, 113 - 1 },
			{ 28, 0, 72, 83 - 1 },
			{ 28, 0, 72, 83 - 1 },
			{ 28, 0, 69, 97 },
			{ 66, 0, 104, 83 - 1 },
			{ 66, 0, 104, 83 - 1 },
			{ 66, 0, 104, 83 - 1 },
			{ 66, 0, 104, 83 - 1 }
	};
	private int[][] baseHitBoxes = {
			new int[] { -1 },
			new int[] { -1 },
			new int[] { -1 },
			new int[] { 39, 37, 103, 61 },
			new int[] { -1 },
			new int[] { -1 },
			new int[] { -1 },
			new int[] { -1 },
			new int[] { -1 },
			new int[] { 55, -20, 140, 100 },
			new int[] { 55, 30, 145, 100 },
			new int[] { 55, 0 + 30 + 10, 145, 100 },
			new int[] { 55, 0 + 30 + 40, 145 - 16, 100 },
			new int[] { 0 + 55 + 21, 0, 145, 118 + 1 },
			new int[] { 0 + 55 + 15, 0, 145 - 5, 118 + 1 },
			new int[] { 0 + 55 + 15, 0, 145 - 5, 78 + 2 },
			new int[] { -1 },
			new int[] { -1 },
			new int[] { -1 },
			new int[] { -1 },
			new int[] { -1 },
			new int[] { -1 },
			new int[] { -1 },
			new int[] { 28, -50, 135, 56 },
			new int[] { 44, 0, 160, 100 },
			new int[] { -10 + 0, 0, 47, 100 },
			new int[] { -10 + 5, 0, 47, 100 },
			new int[] { -10 + 5, 0, 47, 50 } };
	/**
	 * Alt attack tables, chosen when the element is 1: each per-frame table holds 27 entries, and
	 * altIds holds three ids like baseIds.
	 */
	private byte[] altFrames = { 7, 8, 9, 9, 9, 8, 7, 10, 5 + 14, 5 + 15, 5 + 15, 5 + 15, 5 + 17, 5 + 18, 5 + 19, 5 + 20, 5 + 20, 12, 7, 15, 16, 16, 17, 18, 18, 18, 18 };
	private byte[] altSpeeds = { 2, 2, 2, 2, 2, 2, 4, 4, 4, 4, 4, 4, 6, 6, 6, 6, 6, 6, 8, 8, 8, 8, 8, 8, 8, 8, 8 };
	private byte[] altCodes = { -1, -1, -1, -1, -1, -1, -1, -1, 18, 15, 16, 17, -1, -1, 0, 1, 2, -1, -1, -1, -1, -1, 0, 3, 6, 7, 8 };
	private byte[][] altData = {
			new byte[0],
			new byte[0],
			new byte[0],
			new byte[0],
			new byte[0],
			new byte[0],
			new byte[0],
			new byte[0],
			new byte[] { 14, 0 },
			new byte[] { 40, 0 - 36 - 2 },
			new byte[] { 20, 0 - 0 - 128 },
			new byte[] { -5, -128 },
			new byte[0],
			new byte[0],
			new byte[] { 10, 0 - 70 },
			new byte[] { 70, -25 },
			new byte[] { 60, 0 },
			new byte[0],
			new byte[0],
			new byte[0],
			new byte[0],
			new byte[0],
			new byte[] { 5, 0 - 62 - 5 },
			new byte[] { 60, 0 },
			new byte[] { -20, 30 },
			new byte[] { -50, -10 },
			new byte[] { -50, -40 }
	};
	private byte[] altIds = { 11, 17, 26 };
	private int[] altDelays = {
			50, 50, 50, 50, 50, 50,
			50, 50, 50, 50, 50, 50, 50,
			50, 50, 50, 50, 50, 50, 50,
			50, 50, 50, 50, 50, 50, 50 };
	private byte[] altFlags = new byte[27];
	private byte[][] altFrameData = {
			new byte[2],
			new byte[2],
			new byte[] { 2, 0 },
			new byte[] { 2, 0 },
			new byte[] { 2, 0 },
			new byte[2],
			new byte[2],
			new byte[] { 4, 0 },
			new byte[] { 10, 0 },
			new byte[] { 10, 0 },
			new byte[] { 10, 0 },
			new byte[] { 10, 0 },
			new byte[] { 2, 0 },
			new byte[] { 5, 0 },
			new byte[] { 5, 0 },
			new byte[] { 5, 0 },
			new byte[] { 5, 0 },
			new byte[] { 2, 0 },
			new byte[2],
			new byte[] { 2, 0 },
			new byte[] { 15, -30 },
			new byte[] { 20, 0 - 20 },
			new byte[] { 15, 32 - 2 },
			new byte[] { 10, 20 },
			new byte[2],
			new byte[2],
			new byte[2]
	};
	private int[][] altBoxes = {
			{ 0, 0, 35, 116 },
			{ 25, 0, 60, 103 },
			{ 17, 0, 53, 104 },
			{ 17, 0, 53, 104 },
			{ 17, 0, 53, 104 },
			{ 25, 0, 60, 103 },
			{ 0, 0, 35, 116 },
			{ 26, 0, 56, 116 },
			{ 35, 37, 69, 145 },
			{ 42, 36, 70, 143 },
			{ 42, 36, 70, 143 },
			{ 42, 36, 70, 143 },
			{ 39, 11, 73, 110 },
			{ 49, 11, 69, 118 },
			{ 42, 0, 81, 87 },
			{ 40, 0, 80, 72 },
			{ 40, 0, 80, 72 },
			{ 37, 0, 75, 99 - 1 },
			{ 0, 0, 35, 116 },
			{ 30, 0, 58 + 1, 113 - 1 },
			{ 28, 0, 72, 83 - 1 },
			{ 28, 0, 72, 83 - 1 },
			{ 28, 0, 69, 97 },
			{ 66, 0, 104, 83 - 1 },
			{ 66, 0, 104, 83 - 1 },
			{ 66, 0, 104, 83 - 1 },
			{ 66, 0, 104, 83 - 1 }
	};
	private int[][] altHitBoxes = {
			new int[] { -1 },
			new int[] { -1 },
			new int[] { -1 },
			new int[] { 39, 37, 103, 61 },
			new int[] { -1 },
			new int[] { -1 },
			new int[] { -1 },
			new int[] { -1 },
			new int[] { 0, 0, 0 + 100, 44 + 100 },
			new int[] { 26, 0, 110, 144 },
			new int[] { 26, 0, 110, 144 },
			new int[] { 26, 0, 110, 144 },
			new int[] { -1 },
			new int[] { -1 },
			new int[] { 70, -30, 150, 87 },
			new int[] { 70, -30, 150, 87 },
			new int[] { 70, 0, 150, 87 },
			new int[] { -1 },
			new int[] { -1 },
			new int[] { -1 },
			new int[] { -1 },
			new int[] { -1 },
			new int[] { 28, -50, 135, 56 },
			new int[] { 44, 0, 160, 100 },
			new int[] { -10 + 0, 0, 47, 100 },
			new int[] { -10 + 5, 0, 47, 100 },
			new int[] { -10 + 5, 0, 47, 50 } };
	private int comboCounter;

	/**
	 * The constructor fills in the stats, loads 31 body images and both glow sets, starts on the
	 * base tables in the idle pose, and finally pushes full hp to the hud.
	 */
	public GameState(HealthBar s) {
		hud = s;
		// One SkillIcons and one FlashImages are shared by all six fighters and frame animators
		// made below.
		if (statsTable == null) {
			statsTable = new SkillIcons();
			frameSource = new FlashImages();
		}
		if (fighters == null) {
			fighters = new SkillAnimation[6];
			frameAnimators = new FlashWidget[fighters.length];
			for (byte i = 0; i < fighters.length; i++) {
				frameAnimators[i] = new FlashWidget(frameSource);
				fighters[i] = new SkillAnimation(statsTable);
			}
		}
		effects2 = new PowerBar();
		stats = new PlayerStats();
		// The maximum is set first and hp starts at it; hud.setValues at the end shows the bar
		// full.
		setMaxHp((defaultStep - 1) + 100);
		// super.setHp skips this class's clamp and hud call; the hud is updated once at the end of
		// the constructor instead.
		super.setHp(super.getMaxHp());
		setAttack(36);
		setDefence(19);
		setRageGain(28);
		glowFramesA = new SpriteImage[3];
		for (int i = 0; i < glowFramesA.length; i++) {
			glowFramesA[i] = new SpriteImage("/img/daoguang/" + i + ".png");
		}
		glowFramesB = new SpriteImage[3];
		for (int i = 0; i < glowFramesB.length; i++) {
			glowFramesB[i] = new SpriteImage("/img/daoguang/" + (i + 3) + ".png");
		}
		// The starting glow set matches the base tables chosen by useBaseAnims.
		weaponImages = glowFramesA;
		bodyImages = new SpriteImage[31];
		for (int i = 0; i < bodyImages.length; i++) {
			bodyImages[i] = new SpriteImage("/img/player/" + i + ".png");
		}
		useBaseAnims();
		resetPose();
		setPosition(10 + 10, 300);
		stopped = true;
		reverse = true;
		skippable = true;
		locked = true;
		hud.setValues(getMaxHp(), getHp(), getHp());
	}

	public final void draw(Graphics g, int x, int y) {
		// The overdrive effect is drawn first so the character is painted over it.
		if (overdrive) {
			effects2.draw(g, getX() + x, getY() + y);
		}
		super.draw(g, x, y);
	}

	public final void updateHitState() {
		// Mode 1 returns to the idle pose, and mode 3 stops all movement.
		switch (mode) {
		case 1:
			resetPose();
			break;
		case 3:
			velX = velY = 0;
			break;
		default:
			break;
		}
	}

	/**
	 * Called from update in mode 4 once hp reaches 0; it loads the special tables and starts the
	 * fall before the superclass reset.
	 */
	public final void reset() {
		kind = 0;
		super.setFrames(specialIds, null, null, null);
		super.startFall(specialTargets);
		super.reset();
	}

	public final void advanceProgress() {
		stats.advanceProgress();
	}

	public final int getLevel() {
		return stats.getLevel();
	}

	public final int getAttackBonus() {
		return stats.getAttackBonus();
	}

	public final byte getElement() {
		return stats.getElement();
	}

	public final int getFireChance() {
		return stats.getFireChance();
	}

	public final int getIceChance() {
		return stats.getIceChance();
	}

	/**
	 * Points every active* field at the base tables; the key handler makes the same ten
	 * assignments for the alt tables.
	 */
	private void useBaseAnims() {
		activeFrames = baseFrames;
		activeSpeeds = baseSpeeds;
		activeCodes = baseCodes;
		activeData = baseData;
		activeIds = baseIds;
		activeDelays = baseDelays;
		activeFlags = baseFlags;
		activeFrameData = baseFrameData;
		activeBoxes = baseBoxes;
		activeHitBoxes = baseHitBoxes;
	}

	public final void handleKey(int k) {
		try {
			// input is ignored while in these states
			if (mode == 17 ||
				mode == 16 ||
				mode == 10 ||
				mode == 11) {
				return;
			}
			// Each case groups several key codes that trigger the same action.
			switch (k) {
			case 1:
			case 49:
			case 114:
				// Switching element is allowed only in mode 0. Element 1 selects the alt tables
				// and glow set B, and any other value selects the base tables.
				if (mode != 0) {
					break;
				}
				// switch between the two weapon animation sets
				stats.toggle();
				if (stats.getElement() != 1) {
					weaponImages = glowFramesA;
					useBaseAnims();
				} else {
					weaponImages = glowFramesB;
					activeFrames = altFrames;
					activeSpeeds = altSpeeds;
					activeCodes = altCodes;
					activeData = altData;
					activeIds = altIds;
					activeDelays = altDelays;
					activeFlags = altFlags;
					activeFrameData = altFrameData;
					activeBoxes = altBoxes;
					activeHitBoxes = altHitBoxes;
				}
				break;
			case 2:
			case 50:
			case 116:
			case 65536:
				// Movement is refused while an attack is pending or in mode 4. The speed comes
				// from defaultMode, negated for up and left.
				if (pendingCount != 0 || mode == 4) {
					break;
				}
				resetAnim();
				velX = 0;
				velY = (byte) -defaultMode;
				break;
			case 8:
			case 52:
			case 102:
			case 262144:
				if (pendingCount != 0 || mode == 4) {
					break;
				}
				resetAnim();
				// Direction 1 goes with leftward velocity and direction 0 with rightward.
				direction = 1;
				velX = (byte) -defaultMode;
				velY = 0;
				break;
			case 32:
			case 54:
			case 104:
			case 524288:
				if (pendingCount != 0 || mode == 4) {
					break;
				}
				resetAnim();
				direction = 0;
				velX = defaultMode;
				velY = 0;
				break;
			case 56:
			case 98:
			case 128:
			case 131072:
				if (pendingCount != 0 || mode == 4) {
					break;
				}
				resetAnim();
				velX = 0;
				velY = defaultMode;
				break;
			case 16:
			case 53:
			case 103:
			case 32768:
				// The first press loads the active tables and starts the sequence. That press and
				// each later one raise loopIndex by one, capped at activeIds.length - 1, which is
				// 2 for both sets.
				if (pendingCount == 0) {
					setFrames(activeFrames, null, activeDelays, activeFlags);
					super.startSequence(activeIds, activeHitBoxes, activeBoxes, activeFrameData, activeCodes, activeData, activeSpeeds);
					pendingCount = 1;
				}
				if (loopIndex < activeIds.length - 1) {
					loopIndex++;
				}
				break;
			case 55:
			case 64:
			case 118:
				if (mode != 0) {
					break;
				}
				// The skill needs hp - 20 above 10. For example, hp 30 gives 10 and is refused,
				// while hp 31 gives 11 and is allowed.
				if (getHp() - 10 * 2 <= 10 || inCombat) {
					break;
				}
				frameStartTime = System.currentTimeMillis();
				inCombat = true;
				if (overdrive) {
					super.startRetreat(skillTargets);
					super.setFrames(skillIds, null, skillCooldowns, null);
				} else {
					// the skill costs 20 points outside overdrive
					super.startHold(skillTargets);
					super.setFrames(skillIds, null, skillCooldowns, null);
					setHp(getHp() - 10 * 2);
					hud.setValues(getMaxHp(), getHp(), getHp());
				}
				break;
			case 4:
			case 51:
			case 121:
				// Rage must be exactly 100; setRage never lets it go higher.
				if (getRage() != 100 || overdrive) {
					break;
				}
				power = 10 * 7;
				attacking = true;
				overdrive = true;
				effects2.reset();
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}

	public final int getLayer() {
		byte layer = 0;
		int r = RandomUtil.nextInt(50);
		// A higher fire chance (element 0) or ice chance (element 1) makes layers 4 or 3 more
		// likely. Any other element value always gives 0.
		if (stats.getElement() == 0) {
			if (r < stats.getFireChance()) {
				layer = 4;
			}
		} else if (stats.getElement() == 1) {
			if (r < stats.getIceChance()) {
				layer = 3;
			}
		}
		return layer;
	}

	public final void update() {
		super.update();
		hud.animate();
		// comboCounter runs from 1 to 5, so comboCounter / 5 is 0 four times and then 1. Rage
		// therefore falls by 1 every fifth update, and going from 100 to 0 takes 500 updates.
		if (overdrive) {
			comboCounter++;
			setRage(getRage() - comboCounter / 5);
			if (comboCounter == 5) {
				comboCounter = 0;
			}
			hud.setRage(getRage());
			// setRage already clears overdrive at exactly 0; this check also catches values below
			// 0.
			if (getRage() <= 0) {
				overdrive = false;
			}
		}
		switch (mode) {
		case 3:
			// The attack pose returns to idle only once no attack is pending.
			if (pendingCount == 0) {
				resetPose();
			}
			break;
		case 4:
			// With no hp left, mode 4 turns into the special fall. Otherwise it waits for the
			// effect to finish.
			if (hp <= 0) {
				reset();
			} else {
				if (effectDone) {
					resetPose();
				}
			}
			break;
		case 16:
		case 17:
			// Below 10 hp the skill pose ends, but the fighters below still run while inCombat.
			if (getHp() < 10) {
				resetPose();
			}
			if (inCombat) {
				if (flashing) {
					// Negating the state each update flips it between 2 and -2, starting from the
					// 2 set when the skill began.
					GameData.state = (byte)-GameData.state;
					int count = 0;
					for (byte i = 0; i < fighters.length; i++) {
						fighters[i].update();
						if (mode == 17) {
							frameAnimators[i].tick();
						}
						if (fighters[i].getState() <= 0) {
							count++;
						}
					}
					// count > length - 1 means all six fighters report a state of 0 or less. Only
					// then does the skill end, and any overdrive is emptied through setRage(0).
					if (count > fighters.length -1) {
						resetPose();
						if (overdrive) {
							setRage(0);
						}
						inCombat = false;
						flashing = false;
					}
				} else {
					if (getFrameIndex() == 1) {
						GameData.state = 2;
						flashing = true;
						for (byte i = 0; i < fighters.length; i++) {
							// The fighters alternate types 1, 2, 1, 2, 1, 2, and their second
							// argument i << 2 gives 0, 4, 8, 12, 16 and 20.
							fighters[i].startSkill(i % 2 + 1, i << 2);
							if (mode == 17) {
								frameAnimators[i].reset(i << 2);
							}
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Both getState and getMode return mode, and the offset getters return the current velocity.
	 */
	public final int getState() {
		return mode;
	}

	public final int getOffsetX() {
		return velX;
	}

	public final int getOffsetY() {
		return velY;
	}

	public final byte getMode() {
		return mode;
	}

	public final boolean isInCombat() {
		return inCombat;
	}

	/**
	 * Setting GameData.state to 0 also ends the sign flipping done during the skill.
	 */
	public final void resetPose() {
		GameData.state = 0;
		super.startIdle(effectBoxes);
		super.setFrames(effectIds, effectIdsB, null, null);
	}

	/**
	 * drawOffsetX is cleared before the movement tables are loaded.
	 */
	private void resetAnim() {
		drawOffsetX = 0;
		super.startLoop(boxBounds);
		super.setFrames(hitTypes, stepValues, healthLimits, zeroBytes);
	}

	/**
	 * Returns the field itself, so callers see the same objects that update steps.
	 */
	public final SkillAnimation[] getSprites() {
		return fighters;
	}

	public final FlashWidget[] getFrameAnimators() {
		return frameAnimators;
	}

	/**
	 * Makes three particle effects and three sparks from the given images, plus one two-entry
	 * offset row for each particle.
	 */
	public final void initAssets(HitEffectImage p, SpriteImage w) {
		particles = new AnimatedEffect[3];
		sparks = new BouncingSprite[particles.length];
		for (int i = 0; i < particles.length; i++) {
			particles[i] = new AnimatedEffect(p);
			sparks[i] = new BouncingSprite(w);
		}
		particleOffsets = new byte[particles.length][2];
	}

	public final int getDamage(int targetY) {
		// The base is attack * frameOffset / 10 + attackBonus; with attack 36 and frameOffset
		// 10, that is 36 + attackBonus. When the base beats targetY by less than 5, a small random
		// value is used instead of the difference.
		if (((attack * super.getFrameOffset()) / 10 + stats.getAttackBonus()) - targetY < 5)
		{
			targetY = RandomUtil.nextInt(2, 5);
		} else {
			targetY = (attack * super.getFrameOffset()) / 10 + stats.getAttackBonus() - targetY;
			targetY -= RandomUtil.nextInt(10) - 5;
		}
		if (overdrive) {
			targetY += targetY / 2;
		}
		return targetY;
	}

	public final void enterState(int d) {
		subState = 1;
		super.spawnParticle(d);
		super.setFrames(finisherIds, null, null, null);
		super.startFall(finisherBoxes);
		super.setMoveDeltas(finisherData);
	}

	/**
	 * Clamps p to the range 0 to maxHp.
	 */
	public final void setHp(int p) {
		// With maxHp 100, p 130 becomes 100 and p -5 becomes 0; p equal to maxHp is kept as it is.
		if (p >= super.getMaxHp()) {
			p = super.getMaxHp();
		} else if (p < 0) {
			p = 0;
		}
		// The hud must get the old hp before super.setHp replaces it, so this call has to
		// stay first.
		hud.setValues(super.getMaxHp(), super.getHp(), p);
		super.setHp(p);
	}

	public final void setRage(int i) {
		// Only an exact 0 clears overdrive here, and only the top is capped. For example, 130 is
		// stored as 100, while -3 is stored unchanged.
		if (i == 0) {
			overdrive = false;
		}
		rage = i;
		if (rage > 100) {
			rage = 100;
		}
		// The hud gets the capped value.
		hud.setRage(rage);
	}

	public final void addScore(int v) {
		accumulatedScore += v;
	}

	/**
	 * These setters pass the value straight to PlayerStats, which getLayer and getDamage read
	 * later.
	 */
	public final void setIceChance(int v) {
		stats.setIceChance(v);
	}

	public final void setFireChance(int v) {
		stats.setFireChance(v);
	}

	public final void addAttackBonus(int i) {
		stats.addAttackBonus(i);
	}

	public final boolean isOverdrive() {
		return overdrive;
	}
}
