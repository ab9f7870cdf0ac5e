/*
 * Drives one boss enemy: chooseMove picks the next action and update watches that action until it
 * ends, then calls setModeFinal. Mode 12 rolls a random number to choose a walk (mode 14, then 1),
 * an aimed shot (13, then 3) or a pause (15, back to 12). Mode 1 ends on arrival or after 3000 ms,
 * and mode 3 ends when pendingCount reaches zero. Mode 4 waits for a hit reaction to finish, or
 * plays the down sequence once hp is gone. takeHit swaps animation, boxes and move deltas for a
 * hit and may start a timed kind 3 or kind 4 effect.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Boss enemy driven by a numeric mode (1, 3, 4, 12 to 15) and a sub-state; it acts and draws only
 * while active is true.
 */
public class PatternBoss extends Character {

	/**
	 * maxParticles and maxSprites are reused here as the 15 px arrival tolerance that update
	 * applies around originX and originY. Direction 1 is the value chooseMove uses when moving
	 * left.
	 */
	public PatternBoss(SpriteImage[] sprites, SpriteImage shadow, int[] data) {
		shadowImage = shadow;
		dropCount = (byte) RandomUtil.nextInt(0, 2);
		maxParticles = 15;
		maxSprites = 15;
		// data[0] sets both the maximum and the starting hp; data[1] feeds attack and data[2]
		// defence.
		setMaxHp(data[0]);
		super.setHp(data[0]);
		setDefence(data[2]);
		setAttack(data[1]);
		
		bodyImages = sprites;
		
		direction = 1;
		setModeFinal();
	}

	protected byte[] idleSeq 		= new byte[] {0, 1, 2, 3},
		alertSeq 		= new byte[] {0, -1, 0, 5},
		downSeq			= new byte[] {7, 8},
		zeroSeq			= new byte[1], 
		fleeSeq 		= new byte[] {6}, 
		hurtSeq			= new byte[] {7, 8},
		chargeSeq		= new byte[] {9},
		stunSeq			= new byte[] {7, 8},
		fireSeq 		= new byte[] {1};
	
	private int[] seqDelays 		= new int[] {100, 100, 100, 100};
	private byte[] seqSpeeds 		= new byte[] {8, 8, 8, 8};
	private byte[] aimSpeeds 		= new byte[] {10, 10};
	private int[] aimDelays 		= new int[] {300, 300};
	
	private int[][] idleBoxes = new int[][] {
		{0, 0, 50, 81}, {25, 0, 68, 80}, {0, 0, 50, 80}, {21, 0, 65, 73}
	};
	
	private byte[] shouldSeq;
	private int[][] zeroFrames = new int[][] {
		{0, 0, 50, 80}
	};
	/**
	 * Last frame other than -1 passed to takeHit. update reads it to mirror the down frames when
	 * hp runs out.
	 */
	private int facing;
	
	private int[][] fleeBoxes = new int[][] {
			{0, 0, 39, 83}
	};
	
	private byte[][] fleeFrames = new byte[][] {
			{4, 0}
	};

	private int[][] shouldBoxes__;

	private int[][] aimBoxes = new int[][] {
			{-1}, {18, 0, 105, 80}
	};
	
	private byte[][] shouldFrames__;

	private byte[] rageSeq = new byte[2];
	private byte[] rageSpeeds = new byte[] {1, 1};

	
	/**
	 * Returns to the single-frame still pose. The arrival, shot, charge-timeout and effect-done
	 * paths call it just before setModeFinal.
	 */
	private void updateHitState() {
		super.startIdle(zeroFrames);
		super.setFrames(zeroSeq, null, null, null);
	}
	
	private int[][] downBoxes 			= new int[][] {{-1}, {-1}};
	private byte[][] downFrames 		= new byte[][] {{10, 0}, {0, 0}};
	
	private int[][] hurtBoxes 			= new int[][] {{-1}, {-1}};
	private byte[][] hurtFrames 		= new byte[][] {{10, 0}, {0, 0}};
	
	private int[][] chargeBoxes = new int[][] {
			{16, 14, 54, 100}
	};
	
	private byte[][] chargeFrames = new byte[][] {
			{0, 0}
	};

	private byte[][] fireFrames = new byte[][] {
			{0, 0}, {20, 0}
	};

	private int[][] fireBoxes = new int[][] {
			{24, 0, 64, 80}, {0, 0, 58, 80}
	};
	
	/**
	 * Counts hits that are not already sub-state 2. The ninth such hit (counter passes 8) forces
	 * sub-state 2 and clears the counter. With no kind 3 or 4 effect or timer running, sub-states
	 * other than 3, 4 and 5 become 1.
	 */
	public final void takeHit(int particleId, int _subState, int frame) {
		
		if (_subState != 2) {
			counter++;
			
			if (counter > 8) {
				_subState = 2;
				counter = 0;
			} else {
				if (kind == 0 && _subState != 4 && _subState != 3 && _subState != 5 && spawnTime == 0) {
					_subState = 1;
				}
			}
		}
		
		int cur;
		// A frame of -1 leaves facing unchanged. In that case only sub-state 5 picks new arrays,
		// and any other sub-state replays the arrays chosen by the previous call.
		if (frame != -1) {
			facing = frame;
			cur = 1;
			if (frame == 1) {
				cur = -1;
			}
			
			switch (_subState) {
			case 1:
				shouldSeq = fleeSeq;
				shouldBoxes__ = fleeBoxes;
				shouldFrames__ = fleeFrames;
				break;

			case 2:
				shouldSeq = hurtSeq;
				shouldBoxes__ = hurtBoxes;
				shouldFrames__ = hurtFrames;
				// A heavy hit cancels any running charge or kind 4 effect together with its timer.
				spawnTime = 0;
				kind = 0;
				gravity = 1;
				fallSpeed = 12;
				break;

			case 3:
				shouldSeq = chargeSeq;
				shouldBoxes__ = chargeBoxes;
				shouldFrames__ = chargeFrames;
				kind = 3;
				// The timer starts only once, so repeated hits do not extend the 2000 ms charge
				// that update checks in mode 4.
				if (spawnTime == 0) spawnTime = System.currentTimeMillis();
				break;

			case 4:
				shouldSeq = fleeSeq;
				shouldBoxes__ = fleeBoxes;
				shouldFrames__ = fleeFrames;
				kind = 4;
				for (byte i = 0; i < effects.length; i++) {
					effects[i].nextFrame();
					effects[i].randomizeOffset(20, 100);
				}
				if (spawnTime == 0) spawnTime = System.currentTimeMillis();
				break;
			}
			
			// mirror the horizontal frame offsets to the facing side
			for (int i = 0; i < shouldFrames__.length; i++) {
				// Rewrites the shared arrays in place, so the sign also holds for later calls. For
				// example, fleeFrames {4, 0} becomes {-4, 0} for frame 1 and {4, 0} for any other
				// frame.
				shouldFrames__[i][0] = (byte) (cur * Math.abs(shouldFrames__[i][0]));
			}
		} else if (_subState == 5) {
			shouldSeq = stunSeq;
			shouldBoxes__ = stunBoxes;
			shouldFrames__ = stunFrames;
			gravity = 1;
			fallSpeed = 12;
		}
		
		subState = (byte) _subState;
		
		super.spawnParticle(particleId);
		super.setFrames(shouldSeq, null, null, null);
		super.startFall(shouldBoxes__);
		super.setMoveDeltas(shouldFrames__);
	}

	private int[][] stunBoxes 			= new int[][] {{-1}, {-1}};
	private byte[][] stunFrames 		= new byte[][] {{0, 0}, {0, 0}};
	
	private byte[] aimSeq 		= new byte[] {4, 5};
	
	public final int getDamage(int targetDefence) {
		
		// Example: attack 20 and frame offset 30 give 60; with targetDefence 40 the damage is 20
		// plus a random jitter of about ±5.
		int i = (attack * super.getFrameOffset() / 10);
		int step;
		
		// Damage under 5 is replaced by a small random amount.
		if ((step = i - targetDefence) < 5) {
			step = RandomUtil.nextInt(2, 5);
		} else {
			step -= RandomUtil.nextInt(0, 10) - 5;
		}
		
		return step;
	}
	
	/**
	 * xPos bounds the random target x, and yPos1 and plrY bound the random target y. xPos2 and
	 * yPos give the fixed target. The method does nothing while inactive.
	 */
	public final void chooseMove(int xPos, int plrY, int yPos1, int xPos2, int yPos) {
		
		if (!active)
			return;
		
		switch (mode) {
		case 12:
			
			int shouldValue;
			// The roll is split at 25, 50, 70 and 100: a walk to a random point, a walk to the
			// given point, aim and fire, or a one-call pause through mode 15.
			shouldValue = RandomUtil.nextInt(0, 100);
			
			if (shouldValue < 25) {
				mode = 14;
				originX = RandomUtil.nextInt(xPos);
				originY = RandomUtil.nextInt(yPos1, plrY);
				
				// Moving left sets direction 1 and a negative velocity; moving right sets direction 0.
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
				
				return;
			} 
			
			if (shouldValue < 50) {
				originX = xPos2;
				originY = yPos;
				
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
				
				mode = 14;
				return;
			}
			
			if (shouldValue < 70) {
				mode = 13;
				return;
			}
			
			if (shouldValue < 100) {
				mode = 15;
				return;
			}
			
			break;

		case 13:
			
			// Mode 3 then waits in update until pendingCount, set to 1 here, falls to zero.
			mode = 3;
			super.setFrames(aimSeq, null, aimDelays, rageSeq);
			super.startSequence(fireSeq, aimBoxes, fireBoxes, fireFrames, null, null, aimSpeeds);
			pendingCount = 1;
			loopIndex = 0;
			break;
			
		case 14:
			
			// Starts the 3000 ms walk limit that update checks in mode 1.
			lastMoveTime = System.currentTimeMillis();
			mode = 1;
			drawOffsetX = 0;
			super.startLoop(idleBoxes);
			super.setFrames(idleSeq, alertSeq, seqDelays, seqSpeeds);
			break;
			
		case 15:
			
			// Mode 15 only spends one call before the next roll.
			mode = 12;
			break;
		}
	}
	
	public final void setActive(boolean on) {
		active = on;
	}
	
	public final void setPosition(int x, int y) {
		super.setPosition(x, y);
	}
	
	public void draw(Graphics g, int xView, int yView) {
		if (active) {
			super.draw(g, xView, yView);
		}
	}

	/**
	 * Builds three animated effects and three bouncing sprites in parallel arrays, plus a
	 * two-value offset for each of them.
	 */
	public final void initParts(HitEffectImage sprite, SpriteImage sprite2) {
		particles = new AnimatedEffect[3];
		sparks = new BouncingSprite[particles.length];
		
		for (int i = 0; i < particles.length; i++) {
			particles[i] = new AnimatedEffect(sprite);
			sparks[i] = new BouncingSprite(sprite2);
		}
		
		particleOffsets = new byte[particles.length][2];
	}

	/**
	 * Builds the five effects that a sub-state 4 hit steps and re-offsets. Call this before
	 * takeHit can receive sub-state 4.
	 */
	public final void initBullets(FireEffectImage sprite) {
		effects = new PetSprite[5];
		
		for (byte i = 0; i < effects.length; i++) {
			effects[i] = new PetSprite(sprite);
		}
	}
	
	public void update() {
		
		if (!active)
			return;
		
		super.update();
		
		if (kind == 4) {
			// The kind 4 state lasts 5000 ms and drains hp by burnDamage on every update.
			if (System.currentTimeMillis() - spawnTime > 5000L) {
				spawnTime = 0;
				kind = 0;
			} else {
				setHp(getHp() - burnDamage);
			}
		}
		
		switch (mode) {
		case 1:
			if (System.currentTimeMillis() - lastMoveTime > 3000L) {
				setModeFinal();
				return;
			}
			
			// Each axis stops once it is within 15 px of the target. For example, with originX
			// 200, x stops for posX 186 to 214. The walk ends when both axes have stopped.
			if (posX > originX - maxParticles && posX < originX + maxParticles) {
				velX = 0;
			}
			
			if (posY > originY - maxSprites && posY < originY + maxSprites) {
				velY = 0;
			}
			
			if (velX == 0 && velY == 0) {
				updateHitState();
				setModeFinal();
				return;
			}
			break;
			
		case 3:
			if (pendingCount == 0) {
				updateHitState();
				setModeFinal();
				return;
			}
			break;
		case 4:
			
			// When hp runs out, the down sequence plays, mirrored to the last facing.
			if (hp <= 0) {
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
			
			switch (kind) {
			case 3:
				// A kind 3 charge ends 2000 ms after takeHit started its timer.
				if (System.currentTimeMillis() - spawnTime > 2000L) {
					updateHitState();
					setModeFinal();
					spawnTime = 0;
					kind = 0;
					return;
				}
				break;
				
			// Kind 4 and every other kind leave mode 4 only once effectDone is set.
			case 4:
				if (effectDone) {
					updateHitState();
					setModeFinal();
					return;
				}
				break;

			default:
				if (effectDone) {
					updateHitState();
					setModeFinal();
					return;
				}
				break;
			}
			
			break;
		}
	}
	
}
