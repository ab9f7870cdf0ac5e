package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Boss 2 (battles 15 and 16), built like PatternBoss: mode 12 picks the next move, 13 a double
 * strike, 14 starts a walk and 15 waits one round; hits put it in mode 4 and no phase left in mode
 * 10, where it goes up in a BossExplosion. It acts and draws only while finished (setBlinking) is
 * true.
 *
 * Images /img/Boss2/0.png to 8.png, each a 160 x 130 frame with the figure centred and its feet
 * on the bottom edge, facing right: 0-3 walk (0 also stands), 4-6 strike (5 and 6 are the blows),
 * 7 flinch (also falling and frozen), 8 lying.
 */
public final class Monster2 extends Character {

	private BossExplosion explosion;

	public Monster2(SpriteImage[] sprites, SpriteImage shadow, int[] data) {
		shadowImage = shadow;
		weight = 5;
		maxParticles = 20;
		maxSprites = 20;
		explosion = new BossExplosion();
		// data is {hp, attack, defence}: hp sets HUD value A and the starting phase.
		setHudValueA(data[0]);
		super.setPhase(data[0]);
		setHudValueC(data[2]);
		setHudValueB(data[1]);

		bodyImages = sprites;

		direction = 1;
		setModeFinal();
	}

	private byte[] walkSeq		= new byte[] {0, 1, 2, 3},
		standSeq		= new byte[] {0},
		downSeq			= new byte[] {7, 8},
		fleeSeq			= new byte[] {7},
		hurtSeq			= new byte[] {7, 8},
		chargeSeq		= new byte[] {7},
		stunSeq			= new byte[] {7, 8},
		attackSeq		= new byte[] {4, 5, 6},
		attackEnds		= new byte[] {2};

	private int[] walkDelays		= new int[] {150, 150, 150, 150};
	private int[] attackDelays		= new int[] {400, 150, 250};
	// Boss 2's attack values are high (60 and 100), so its blows count half.
	private byte[] attackPower		= new byte[] {5, 5, 5};

	private int[][] bodyBoxes = new int[][] {
		{55, 0, 105, 130}, {55, 0, 105, 130}, {55, 0, 105, 130}, {55, 0, 105, 130}
	};
	private int[][] standBoxes = new int[][] {{55, 0, 105, 130}};
	private int[][] fleeBoxes = new int[][] {{57, 0, 107, 130}};
	private byte[][] fleeFrames = new byte[][] {{2, 0}};
	private int[][] downBoxes			= new int[][] {{-1}, {-1}};
	private byte[][] downFrames		= new byte[][] {{4, 0}, {0, 0}};
	private int[][] hurtBoxes			= new int[][] {{-1}, {-1}};
	private byte[][] hurtFrames		= new byte[][] {{4, 0}, {0, 0}};
	private int[][] chargeBoxes = new int[][] {{55, 0, 105, 130}};
	private byte[][] chargeFrames = new byte[][] {{0, 0}};
	private int[][] stunBoxes			= new int[][] {{-1}, {-1}};
	private byte[][] stunFrames		= new byte[][] {{0, 0}, {0, 0}};
	// Frames 5 and 6 each strike up to 80 px in front of the centre.
	private int[][] attackHits = new int[][] {{-1}, {90, 20, 160, 110}, {90, 20, 160, 110}};
	private int[][] attackBoxes = new int[][] {{55, 0, 105, 130}, {60, 0, 110, 130}, {60, 0, 110, 130}};
	private byte[][] attackFrames = new byte[][] {{0, 0}, {6, 0}, {6, 0}};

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

		// Every fifteenth hit that does not knock down does so.
		if (_subState != 2) {
			counter++;

			if (counter > 14) {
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
				if (roll >= 55 && Math.abs(getX() - xPos2) < 100 && Math.abs(getY() - yPos) < 20) {
					direction = (byte) (getX() > xPos2 ? 1 : 0);
					mode = 13;
					return;
				}
				originX = xPos2 + (getX() > xPos2 ? 70 : -70);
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

	public final void setBlinking(boolean on) {
		finished = on;
	}

	public final void draw(Graphics g, int xView, int yView) {
		if (finished) {
			super.draw(g, xView, yView);
			if (explosion.isActive()) {
				explosion.paint(g, xView, yView);
			}
		}
	}

	public final void initWorld(HitEffectImage sprite, SpriteImage sprite2) {
		particles = new AnimatedEffect[3];
		sparks = new BouncingSprite[particles.length];

		for (int i = 0; i < particles.length; i++) {
			particles[i] = new AnimatedEffect(sprite);
			sparks[i] = new BouncingSprite(sprite2);
		}

		particleOffsets = new byte[particles.length][2];
	}

	public final void initBullets(FireEffectImage sprite) {
		effects = new PetSprite[5];

		for (byte i = 0; i < effects.length; i++) {
			effects[i] = new PetSprite(sprite);
		}
	}

	public final void update() {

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
			// A walk gives up after 3000 ms; each axis stops within 20 px of the target.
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

			// no phase left: explode and fall down away from the last attacker, then mode 10
			if (phase <= 0) {
				// The explosion frame is 180 px wide; centre it on the boss.
				explosion.start(direction, direction == 1 ? posX + 90 : posX - 90, posY);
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
