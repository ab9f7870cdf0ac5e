package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The npc1 foot soldier of the battles, built like PatternBoss: mode 12 picks the next move, 13
 * attacks, 14 starts a walk and 15 waits one round; hits put it in mode 4 and no phase left in mode
 * 10. It acts and draws only while finished (setEnabled) is true. The bosses Monster and Monster2
 * are the same unit with their own images, boxes and reach.
 *
 * Images /img/npc1/0.png to 9.png, each a 100 x 90 frame with the figure centred and its feet on
 * the bottom edge, facing right: 0-3 walk (0 also stands), 4-5 attack (5 is the blow), 6 flinch,
 * 7-8 knocked down (falling, lying), 9 frozen.
 */
public class StageScreen extends Character {

	public StageScreen(SpriteImage[] sprites, SpriteImage shadow, int[] data) {
		shadowImage = shadow;
		weight = (byte) RandomUtil.nextInt(0, 2);
		maxParticles = 15;
		maxSprites = 15;
		// data is {hp, attack, defence}: hp sets HUD value A and the starting phase.
		setHudValueA(data[0]);
		super.setPhase(data[0]);
		setHudValueC(data[2]);
		setHudValueB(data[1]);

		bodyImages = sprites;

		direction = 1;
		setModeFinal();
	}

	/** Hits that do not knock down before one does, the reach of a blow, the walk-up distance. */
	protected int knockdownHits = 8, reach = 70, walkUpOffset = 40;

	protected byte[] walkSeq		= new byte[] {0, 1, 2, 3},
		standSeq		= new byte[] {0},
		downSeq			= new byte[] {7, 8},
		fleeSeq			= new byte[] {6},
		hurtSeq			= new byte[] {7, 8},
		chargeSeq		= new byte[] {9},
		stunSeq			= new byte[] {7, 8},
		attackSeq		= new byte[] {4, 5},
		attackEnds		= new byte[] {1};

	protected int[] walkDelays		= new int[] {100, 100, 100, 100};
	protected int[] attackDelays		= new int[] {300, 250};
	protected byte[] attackPower		= new byte[] {10, 10};

	protected int[][] bodyBoxes = new int[][] {
		{30, 0, 70, 90}, {30, 0, 70, 90}, {30, 0, 70, 90}, {30, 0, 70, 90}
	};
	protected int[][] standBoxes = new int[][] {{30, 0, 70, 90}};
	protected int[][] fleeBoxes = new int[][] {{32, 0, 72, 90}};
	protected byte[][] fleeFrames = new byte[][] {{4, 0}};
	private int[][] downBoxes			= new int[][] {{-1}, {-1}};
	protected byte[][] downFrames		= new byte[][] {{10, 0}, {0, 0}};
	private int[][] hurtBoxes			= new int[][] {{-1}, {-1}};
	protected byte[][] hurtFrames		= new byte[][] {{10, 0}, {0, 0}};
	protected int[][] chargeBoxes = new int[][] {{30, 0, 70, 90}};
	private byte[][] chargeFrames = new byte[][] {{0, 0}};
	private int[][] stunBoxes			= new int[][] {{-1}, {-1}};
	private byte[][] stunFrames		= new byte[][] {{0, 0}, {0, 0}};
	// Frame 5 swings forward: its hit box reaches 50 px in front of the centre.
	protected int[][] attackHits = new int[][] {{-1}, {55, 20, 100, 70}};
	protected int[][] attackBoxes = new int[][] {{30, 0, 70, 90}, {35, 0, 75, 90}};
	protected byte[][] attackFrames = new byte[][] {{0, 0}, {10, 0}};

	private byte[] shouldSeq = fleeSeq;
	private int[][] shouldBoxes = fleeBoxes;
	private byte[][] shouldFrames = fleeFrames;
	private int facing;

	private void stand() {
		super.startIdle(standBoxes);
		super.setFrames(standSeq, null, null, null);
	}

	/**
	 * particleId is the damage shown, _subState the reaction (1 flinch, 2 knock-down, 3 freeze, 4
	 * burn, 5 skill stun) and frame the attacker's facing, or -1 for a skill hit.
	 */
	public final void onSpawn(int particleId, int _subState, int frame) {

		// Every ninth hit (for npc1) that does not knock down does so.
		if (_subState != 2) {
			counter++;

			if (counter > knockdownHits) {
				_subState = 2;
				counter = 0;
			} else {
				if (kind == 0 && _subState != 4 && _subState != 3 && _subState != 5 && spawnTime == 0) {
					_subState = 1;
				}
			}
		}

		int cur;
		if (frame != -1) {
			facing = frame;
			cur = 1;
			if (frame == 1) {
				cur = -1;
			}

			switch (_subState) {
			case 1:
				shouldSeq = fleeSeq;
				shouldBoxes = fleeBoxes;
				shouldFrames = fleeFrames;
				break;

			case 2:
				shouldSeq = hurtSeq;
				shouldBoxes = hurtBoxes;
				shouldFrames = hurtFrames;
				spawnTime = 0;
				kind = 0;
				gravity = 1;
				fallSpeed = 12;
				break;

			case 3:
				shouldSeq = chargeSeq;
				shouldBoxes = chargeBoxes;
				shouldFrames = chargeFrames;
				kind = 3;
				if (spawnTime == 0) spawnTime = System.currentTimeMillis();
				break;

			case 4:
				shouldSeq = fleeSeq;
				shouldBoxes = fleeBoxes;
				shouldFrames = fleeFrames;
				kind = 4;
				for (byte i = 0; i < effects.length; i++) {
					effects[i].nextFrame();
					effects[i].randomizeOffset(20, 100);
				}
				if (spawnTime == 0) spawnTime = System.currentTimeMillis();
				break;
			}

			// push away from the attacker
			for (int i = 0; i < shouldFrames.length; i++) {
				shouldFrames[i][0] = (byte) (cur * Math.abs(shouldFrames[i][0]));
			}
		} else if (_subState == 5) {
			shouldSeq = stunSeq;
			shouldBoxes = stunBoxes;
			shouldFrames = stunFrames;
			gravity = 1;
			fallSpeed = 12;
		}

		subState = (byte) _subState;

		super.spawnParticle(particleId);
		super.setFrames(shouldSeq, null, null, null);
		super.startFall(shouldBoxes);
		super.setMoveDeltas(shouldFrames);
	}

	/**
	 * Damage dealt to a target with defence xPos: attack times the frame's power / 10, less the
	 * defence, with a jitter of about 5; at least 2.
	 */
	public final int getStep(int xPos) {
		int step = hudValueB * super.getFrameOffset() / 10 - xPos;

		if (step < 5) {
			step = RandomUtil.nextInt(2, 5);
		} else {
			step -= RandomUtil.nextInt(0, 10) - 5;
		}

		return step;
	}

	/**
	 * Called every frame with the world size, the horizon and the player's position.
	 */
	public final void onHit(int xPos, int plrY, int yPos1, int xPos2, int yPos) {

		if (!finished)
			return;

		switch (mode) {
		case 12:

			int roll = RandomUtil.nextInt(0, 100);

			// Under 25 a random point, under 55 a walk up beside the player, under 75 a blow when
			// the player is in reach (else the walk up), otherwise a wait.
			if (roll < 25) {
				originX = RandomUtil.nextInt(xPos);
				originY = RandomUtil.nextInt(yPos1, plrY);
				walkTo();
				return;
			}

			if (roll < 75) {
				if (roll >= 55 && Math.abs(getX() - xPos2) < reach && Math.abs(getY() - yPos) < 20) {
					direction = (byte) (getX() > xPos2 ? 1 : 0);
					mode = 13;
					return;
				}
				originX = xPos2 + (getX() > xPos2 ? walkUpOffset : -walkUpOffset);
				originY = yPos;
				walkTo();
				return;
			}

			mode = 15;
			break;

		case 13:

			super.setFrames(attackSeq, null, attackDelays, null);
			super.startSequence(attackEnds, attackHits, attackBoxes, attackFrames, null, null, attackPower);
			pendingCount = 1;
			loopIndex = 0;
			break;

		case 14:

			lastMoveTime = System.currentTimeMillis();
			drawOffsetX = 0;
			super.startLoop(bodyBoxes);
			super.setFrames(walkSeq, null, walkDelays, null);
			break;

		case 15:

			mode = 12;
			break;
		}
	}

	/**
	 * Heads for (originX, originY); mode 14 starts the walk on the next call.
	 */
	private void walkTo() {
		mode = 14;
		if (getX() > originX) {
			direction = 1;
			velX = (byte) -defaultMode;
		} else {
			direction = 0;
			velX = defaultMode;
		}

		if (getY() > originY) {
			velY = (byte) -defaultMode;
		} else {
			velY = defaultMode;
		}
	}

	public final void setEnabled(boolean on) {
		finished = on;
	}

	public void draw(Graphics g, int xView, int yView) {
		if (finished) {
			super.draw(g, xView, yView);
		}
	}

	public final void initSprites(HitEffectImage sprite, SpriteImage sprite2) {
		particles = new AnimatedEffect[3];
		sparks = new BouncingSprite[particles.length];

		for (int i = 0; i < particles.length; i++) {
			particles[i] = new AnimatedEffect(sprite);
			sparks[i] = new BouncingSprite(sprite2);
		}

		particleOffsets = new byte[particles.length][2];
	}

	public final void initMarkers(FireEffectImage sprite) {
		effects = new PetSprite[5];

		for (byte i = 0; i < effects.length; i++) {
			effects[i] = new PetSprite(sprite);
		}
	}

	public void update() {

		if (!finished)
			return;

		super.update();

		if (kind == 4) {
			// burning: 5000 ms, losing level phase on every update
			if (System.currentTimeMillis() - spawnTime > 5000L) {
				spawnTime = 0;
				kind = 0;
			} else {
				setPhase(getPhase() - level);
			}
		}

		switch (mode) {
		case 1:
			// A walk gives up after 3000 ms; each axis stops within 15 px of the target.
			if (System.currentTimeMillis() - lastMoveTime > 3000L) {
				stand();
				setModeFinal();
				return;
			}

			if (posX > originX - maxParticles && posX < originX + maxParticles) {
				velX = 0;
			}

			if (posY > originY - maxSprites && posY < originY + maxSprites) {
				velY = 0;
			}

			if (velX == 0 && velY == 0) {
				stand();
				setModeFinal();
				return;
			}
			break;

		case 3:
			if (pendingCount == 0) {
				stand();
				setModeFinal();
				return;
			}
			break;
		case 4:

			// no phase left: fall down away from the last attacker, then mode 10
			if (phase <= 0) {
				int cur = 1;
				if (facing == 1) {
					cur = -1;
				}

				for (int i = 0; i < downFrames.length; i++) {
					downFrames[i][0] = (byte) (cur * Math.abs(downFrames[i][0]));
				}

				kind = 0;
				super.setFrames(downSeq, null, null, null);
				super.setMoveDeltas(downFrames);
				super.startFall(downBoxes);
				super.reset();
				gravity = 1;
				fallSpeed = 12;
				shadowY = -10;
				return;
			}

			if (kind == 3) {
				if (System.currentTimeMillis() - spawnTime > 2000L) {
					stand();
					setModeFinal();
					spawnTime = 0;
					kind = 0;
				}
			} else if (effectDone) {
				stand();
				setModeFinal();
			}
			break;
		}
	}

}
