/*
 * Holds one fighter's stats and animation state, and steps and draws it once per tick. A start
 * method (startIdle, startLoop, startSequence, startFall, startHold, startRetreat or reset) picks
 * a mode and per-frame tables. setFrames supplies the frame sequence, durations and shadow offsets
 * that most modes read. update then advances frameIndex for that mode, moving posX and anchorY by
 * per-frame deltas. draw adds the camera offsets to the world position, paints shadow, body,
 * weapon and particles, and stores drawX and drawY, which getBounds, getDrawBounds and
 * spawnParticle read afterwards.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Character implements Drawable {
    protected boolean active = false;
    protected int burnDamage;

    public final boolean isActive() {
        return active;
    }

    public final void setBurnDamage(int burnDamage) {
        this.burnDamage = burnDamage;
    }

    protected byte kind = 0;

    private boolean dead;
    protected long spawnTime;

    public final boolean isDead() {
        return this.dead;
    }

    public final void kill() {
        this.dead = true;
    }

    protected byte dropCount = 0;
    protected byte defaultStep = 1;
    protected byte defaultMode = 4;
    private int maxHp;
    protected int hp;
    protected byte velX;
    protected byte velY;
    protected int attack;
    private int defence;
    private int rageGain;
    protected int rage;

    /**
     * Returns the current frame's hit box in screen pixels as {x, y, width, height}, or null when
     * there is none. Rows of hitBoxes hold {left, top, right, bottom}. drawX is the body's left
     * edge when facing 0 and its right edge when facing 1 (see draw), so subtracting right from
     * drawX mirrors the box. Example: row {5, 10, 25, 40} and drawX 100 give x 105 facing 0 and x
     * 75 facing 1, both 20 wide and 30 tall. The same array is refilled on each call, and any
     * other direction returns its previous contents.
     */
    public final int[] getBounds() {
        // updateHitState sets hasBounds, and mode 3 clears it on every tick that leaves the frame
        // unchanged, so during a sequence a box is live only until the next tick without a frame
        // change.
        if (!this.hasBounds || this.hitBoxes == null) {
            return null;
        } else {
            if (this.direction == 1) {
                this.boundsCache[0] = this.drawX - this.hitBoxes[this.frameIndex][2];
                this.boundsCache[1] = this.drawY + this.hitBoxes[this.frameIndex][1];
                this.boundsCache[2] = this.hitBoxes[this.frameIndex][2] - this.hitBoxes[this.frameIndex][0];
                this.boundsCache[3] = this.hitBoxes[this.frameIndex][3] - this.hitBoxes[this.frameIndex][1];

            } else if (this.direction == 0) {
                this.boundsCache[0] = this.drawX + this.hitBoxes[this.frameIndex][0];
                this.boundsCache[1] = this.drawY + this.hitBoxes[this.frameIndex][1];
                this.boundsCache[2] = this.hitBoxes[this.frameIndex][2] - this.hitBoxes[this.frameIndex][0];
                this.boundsCache[3] = this.hitBoxes[this.frameIndex][3] - this.hitBoxes[this.frameIndex][1];
            }
            return this.boundsCache;
        }
    }

    /**
     * Gives every particle slot its own AnimatedEffect built on the same image. particles must
     * already be allocated, and this must run before spawnParticle or a mode 4 draw touches a
     * slot.
     */
    public final void initParticles(HitEffectImage image) {
        for (int i = 0; i < this.particles.length; i++) {
            this.particles[i] = new AnimatedEffect(image);
        }
    }


    /**
     * Mirrors exactly as getBounds does, but reads drawBoxes, which each start method replaces. A
     * -1 in the current frame's first entry means no box, and the returned array is also reused
     * between calls.
     */
    public final int[] getDrawBounds() {
        if (this.drawBoxes == null || this.drawBoxes[this.frameIndex][0] == -1) {
            return null;
        } else {
            if (this.direction == 1) {
                this.drawBoundsCache[0] = this.drawX - this.drawBoxes[this.frameIndex][2];
                this.drawBoundsCache[1] = this.drawY + this.drawBoxes[this.frameIndex][1];
                this.drawBoundsCache[2] = this.drawBoxes[this.frameIndex][2] - this.drawBoxes[this.frameIndex][0];
                this.drawBoundsCache[3] = this.drawBoxes[this.frameIndex][3] - this.drawBoxes[this.frameIndex][1];

            } else if (this.direction == 0) {
                this.drawBoundsCache[0] = this.drawX + this.drawBoxes[this.frameIndex][0];
                this.drawBoundsCache[1] = this.drawY + this.drawBoxes[this.frameIndex][1];
                this.drawBoundsCache[2] = this.drawBoxes[this.frameIndex][2] - this.drawBoxes[this.frameIndex][0];
                this.drawBoundsCache[3] = this.drawBoxes[this.frameIndex][3] - this.drawBoxes[this.frameIndex][1];
            }
            return this.drawBoundsCache;
        }
    }

    /**
     * Anchor 33 is Graphics.HCENTER | Graphics.BOTTOM, so the body's bottom centre is placed at
     * posX + camX ± drawOffsetX and at anchorY + camY, or posY + camY when anchorY is -1. drawX is
     * that x minus half the image width when facing 0, and drawY is the bottom minus the height:
     * the image's left and top edges. Any direction other than 0 or 1 paints no body and leaves
     * drawX and drawY unchanged.
     */
    public void draw(Graphics gx, int camX, int camY) {
        switch (this.direction) {
            case 0:
                this.drawX = this.posX + camX + this.drawOffsetX - (this.bodyImages[this.imageIndex].getImage().getWidth() >> 1);
                this.drawY = (this.anchorY == -1 ? this.posY + camY : this.anchorY + camY) - this.bodyImages[this.imageIndex].getImage().getHeight();
                if (this.visible) {
                    gx.setColor(0);
                    // The shadow is an ellipse half as wide as the body and 20 px tall, centred on
                    // posY rather than anchorY, so it stays on the ground while a jump or fall
                    // lifts the body. shadowX shifts it left here and right when facing 1; shadowY
                    // shifts it down.
                    gx.fillArc(this.posX + camX - this.bodyImages[this.imageIndex].getImage().getWidth() / 4 - this.shadowX, this.posY + camY - 10 + this.shadowY, this.bodyImages[this.imageIndex].getImage().getWidth() / 2, 20, 0, 360);
                    this.bodyImages[this.imageIndex].drawImage(gx, this.posX + camX + this.drawOffsetX, this.anchorY == -1 ? this.posY + camY : this.anchorY + camY, 33);
                }

                // Kind 4 also paints every entry of effects at the feet, so that array must be
                // filled for such characters.
                if (this.kind == 4) {
                    for (byte i = 0; i < this.effects.length; ++i) {
                        this.effects[i].paint(gx, this.posX + camX, this.posY + camY);
                    }
                }

                // The slot index picks the weapon image and its transform for the current frame
                if (this.mode == 3 && this.slotIndices != null) {
                    // slot % 3 picks weapon image 0, 1 or 2, and slot / 3 picks how it is drawn:
                    // group 0 draws it unchanged, and groups 1 to 7 pass codes 5, 3, 6, 2, 7, 1
                    // and 4 to drawRegion. Example: slot 10 is image 1 with code 6, placed at this
                    // frame's anchorOffsets from the feet. A slot above 23 draws no weapon.
                    switch (this.slotIndices[this.frameIndex]) {
                        case 0:
                            this.weaponImages[0].drawImage(gx, this.posX + camX + this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33);
                            break;
                        case 1:
                            this.weaponImages[1].drawImage(gx, this.posX + camX + this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33);
                            break;
                        case 2:
                            this.weaponImages[2].drawImage(gx, this.posX + camX + this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33);
                            break;
                        case 3:
                            this.weaponImages[0].drawRegion(gx, this.posX + camX + this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 5);
                            break;
                        case 4:
                            this.weaponImages[1].drawRegion(gx, this.posX + camX + this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 5);
                            break;
                        case 5:
                            this.weaponImages[2].drawRegion(gx, this.posX + camX + this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 5);
                            break;
                        case 6:
                            this.weaponImages[0].drawRegion(gx, this.posX + camX + this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 3);
                            break;
                        case 7:
                            this.weaponImages[1].drawRegion(gx, this.posX + camX + this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 3);
                            break;
                        case 8:
                            this.weaponImages[2].drawRegion(gx, this.posX + camX + this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 3);
                            break;
                        case 9:
                            this.weaponImages[0].drawRegion(gx, this.posX + camX + this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 6);
                            break;
                        case 10:
                            this.weaponImages[1].drawRegion(gx, this.posX + camX + this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 6);
                            break;
                        case 11:
                            this.weaponImages[2].drawRegion(gx, this.posX + camX + this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 6);
                            break;
                        case 12:
                            this.weaponImages[0].drawRegion(gx, this.posX + camX + this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 2);
                            break;
                        case 13:
                            this.weaponImages[1].drawRegion(gx, this.posX + camX + this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 2);
                            break;
                        case 14:
                            this.weaponImages[2].drawRegion(gx, this.posX + camX + this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 2);
                            break;
                        case 15:
                            this.weaponImages[0].drawRegion(gx, this.posX + camX + this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 7);
                            break;
                        case 16:
                            this.weaponImages[1].drawRegion(gx, this.posX + camX + this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 7);
                            break;
                        case 17:
                            this.weaponImages[2].drawRegion(gx, this.posX + camX + this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 7);
                            break;
                        case 18:
                            this.weaponImages[0].drawRegion(gx, this.posX + camX + this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 1);
                            break;
                        case 19:
                            this.weaponImages[1].drawRegion(gx, this.posX + camX + this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 1);
                            break;
                        case 20:
                            this.weaponImages[2].drawRegion(gx, this.posX + camX + this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 1);
                            break;
                        case 21:
                            this.weaponImages[0].drawRegion(gx, this.posX + camX + this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 4);
                            break;
                        case 22:
                            this.weaponImages[1].drawRegion(gx, this.posX + camX + this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 4);
                            break;
                        case 23:
                            this.weaponImages[2].drawRegion(gx, this.posX + camX + this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 4);
                    }
                }
                break;
            case 1:
                // Facing 1 subtracts drawOffsetX and adds half the width, so drawX is the body's
                // right edge, the edge getBounds mirrors from. The body itself is drawn through
                // drawRegion with code 2.
                this.drawX = this.posX + camX - this.drawOffsetX + (this.bodyImages[this.imageIndex].getImage().getWidth() >> 1);
                this.drawY = (this.anchorY == -1 ? this.posY + camY : this.anchorY + camY) - this.bodyImages[this.imageIndex].getImage().getHeight();
                if (this.visible) {
                    gx.setColor(0);
                    gx.fillArc(this.posX + camX - this.bodyImages[this.imageIndex].getImage().getWidth() / 4 + this.shadowX, this.posY + camY - 10 + this.shadowY, this.bodyImages[this.imageIndex].getImage().getWidth() / 2, 20, 0, 360);
                    this.bodyImages[this.imageIndex].drawRegion(gx, this.posX + camX - this.drawOffsetX, this.anchorY == -1 ? this.posY + camY : this.anchorY + camY, 33, 2);
                }

                if (this.kind == 4) {
                    for (byte i = 0; i < this.effects.length; ++i) {
                        this.effects[i].paint(gx, this.posX + camX, this.posY + camY);
                    }
                }

                // Mirrored variant: same slots, transforms adjusted for facing left
                if (this.mode == 3 && this.slotIndices != null) {
                    // Same slot layout with the x offset negated. Groups 0 to 7 map to codes 2, 4,
                    // 1, 7, an unchanged drawImage, 6, 3 and 5. Example: slot 10 is image 1 with
                    // code 7.
                    switch (this.slotIndices[this.frameIndex]) {
                        case 0:
                            this.weaponImages[0].drawRegion(gx, this.posX + camX - this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 2);
                            break;
                        case 1:
                            this.weaponImages[1].drawRegion(gx, this.posX + camX - this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 2);
                            break;
                        case 2:
                            this.weaponImages[2].drawRegion(gx, this.posX + camX - this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 2);
                            break;
                        case 3:
                            this.weaponImages[0].drawRegion(gx, this.posX + camX - this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 4);
                            break;
                        case 4:
                            this.weaponImages[1].drawRegion(gx, this.posX + camX - this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 4);
                            break;
                        case 5:
                            this.weaponImages[2].drawRegion(gx, this.posX + camX - this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 4);
                            break;
                        case 6:
                            this.weaponImages[0].drawRegion(gx, this.posX + camX - this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 1);
                            break;
                        case 7:
                            this.weaponImages[1].drawRegion(gx, this.posX + camX - this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 1);
                            break;
                        case 8:
                            this.weaponImages[2].drawRegion(gx, this.posX + camX - this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 1);
                            break;
                        case 9:
                            this.weaponImages[0].drawRegion(gx, this.posX + camX - this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 7);
                            break;
                        case 10:
                            this.weaponImages[1].drawRegion(gx, this.posX + camX - this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 7);
                            break;
                        case 11:
                            this.weaponImages[2].drawRegion(gx, this.posX + camX - this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 7);
                            break;
                        case 12:
                            this.weaponImages[0].drawImage(gx, this.posX + camX - this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33);
                            break;
                        case 13:
                            this.weaponImages[1].drawImage(gx, this.posX + camX - this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33);
                            break;
                        case 14:
                            this.weaponImages[2].drawImage(gx, this.posX + camX - this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33);
                            break;
                        case 15:
                            this.weaponImages[0].drawRegion(gx, this.posX + camX - this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 6);
                            break;
                        case 16:
                            this.weaponImages[1].drawRegion(gx, this.posX + camX - this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 6);
                            break;
                        case 17:
                            this.weaponImages[2].drawRegion(gx, this.posX + camX - this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 6);
                            break;
                        case 18:
                            this.weaponImages[0].drawRegion(gx, this.posX + camX - this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 3);
                            break;
                        case 19:
                            this.weaponImages[1].drawRegion(gx, this.posX + camX - this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 3);
                            break;
                        case 20:
                            this.weaponImages[2].drawRegion(gx, this.posX + camX - this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 3);
                            break;
                        case 21:
                            this.weaponImages[0].drawRegion(gx, this.posX + camX - this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 5);
                            break;
                        case 22:
                            this.weaponImages[1].drawRegion(gx, this.posX + camX - this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 5);
                            break;
                        case 23:
                            this.weaponImages[2].drawRegion(gx, this.posX + camX - this.anchorOffsets[this.frameIndex][0], this.posY + camY + this.anchorOffsets[this.frameIndex][1], 33, 5);
                    }
                }
        }

        // Mode 4 places each active particle by its particleOffsets entry and then falls through
        // to the default branch, so sparks are painted in every mode. Each spark is rendered and
        // then advanced here, so calling draw also steps spark motion. The clip is reset to the
        // full screen before returning.
        switch (this.mode) {
            case 4:
                for (int i = 0; i < this.activeParticles; ++i) {
                    // x starts one full body width left of drawX plus the offset, and y is lifted
                    // by a third of the particle's height; startFall fills particleOffsets.
                    this.particles[i].setPosition(this.drawX + this.particleOffsets[i][0] - this.bodyImages[this.imageIndex].getImage().getWidth(), this.drawY + this.particleOffsets[i][1] - this.particles[i].getHeight() / 3);
                    this.particles[i].paint(gx);
                }

            default:
                for (int i = 0; i < this.activeSprites; ++i) {
                    this.sparks[i].render(gx);
                    this.sparks[i].update();
                }

                gx.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
    }

    /**
     * Size of the body image for the current frame, which is only valid once setFrames has chosen
     * imageIndex.
     */
    public final int getWidth() {
        return this.bodyImages[this.imageIndex].getImage().getWidth();
    }

    public final int getHeight() {
        return this.bodyImages[this.imageIndex].getImage().getHeight();
    }

    /**
     * Hook for subclasses; the base damage is always 1.
     */
    protected int getDamage(int targetDefence) {
        return 1;
    }

    /**
     * particles and sparks form one ring that shares particleIndex. The index starts at -1, so the
     * first call uses slot 0, and after the last slot it wraps to 0 and restarts the oldest
     * effect. With 20 slots, the 21st call reuses slot 0 while both active counts stay at 20.
     * sparks needs at least particles.length entries, because the same index and the same cap
     * serve both arrays. The spark starts at the drawX and drawY of the latest draw.
     */
    protected final void spawnParticle(int type) {
        if (this.activeParticles < this.particles.length) {
            ++this.activeParticles;
        }

        if (this.activeSprites < this.particles.length) {
            ++this.activeSprites;
        }

        ++this.particleIndex;
        if (this.particleIndex >= this.particles.length) {
            this.particleIndex = 0;
        }

        this.particles[this.particleIndex].restart();
        this.sparks[this.particleIndex].launch(type, this.drawX, this.drawY);
        // update sets this again in mode 4 once the particle or fall has finished.
        this.effectDone = false;
    }

    /**
     * hasBounds becomes true only when hitBoxes exists and the current frame's first entry is not
     * -1, the marker for a frame with no hit box. This must run after frameIndex or hitBoxes
     * change, or getBounds reports a stale frame.
     */
    private void updateHitState() {
        if (this.hitBoxes != null) {
            if (this.hitBoxes[this.frameIndex][0] != -1) {
                this.hasBounds = true;
            } else {
                this.hasBounds = false;
            }
        } else {
            this.hasBounds = false;
        }

    }


    /**
     * update has no case for mode 12, so the animation stops advancing while draw keeps painting
     * the current frame.
     */
    public final void setModeFinal() {
        this.mode = 12;
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void chooseMove(int worldWidth, int worldHeight, int horizon, int targetX, int targetY) {
    }

    // Advances the animation according to the current mode
    public void update() {
        switch (this.mode) {
            // Mode 0 steps one frame on every call, with no timing. imageIndex is read before the
            // increment, so it shows the frame that the index pointed at on entry.
            case 0:
                this.imageIndex = this.frameSequence[this.frameIndex];
                ++this.frameIndex;
                if (this.frameIndex >= this.frameSequence.length)
                    this.frameIndex = 0;
                break;
            // Mode 1 is a timed loop. Position moves by velX and velY on every call, not once per
            // frame, and the frame advances only after more than frameDurations[frame] ms.
            // frameHeights, when set, supplies drawOffsetX for each frame.
            case 1:
                this.imageIndex = this.frameSequence[this.frameIndex];
                this.shadowX = this.shadowXOffsets[this.frameIndex];
                this.shadowY = 0;
                this.posY += this.velY;
                this.posX += this.velX;
                if (frameHeights != null)
                    this.drawOffsetX = this.frameHeights[this.frameIndex];
                if ((System.currentTimeMillis() - this.frameStartTime) > this.frameDurations[this.frameIndex]) {
                    ++this.frameIndex;
                    this.frameStartTime = System.currentTimeMillis();
                    if (this.frameIndex >= this.frameSequence.length)
                        this.frameIndex = 0;
                }
                break;
            case 2:
            default:
                break;
            // Mode 3 plays frames 0 to loopEnds[loopIndex]. startSequence leaves loopIndex at -1,
            // so it must be set to a valid index before the first update here. Going past the end
            // returns frameIndex to 0 and anchorY to -1, so the body rests on posY again, but the
            // mode stays 3.
            case 3:
                if (this.frameIndex <= this.loopEnds[this.loopIndex] && (System.currentTimeMillis() - this.frameStartTime) >= this.frameDurations[this.frameIndex]) {
                    ++this.frameIndex;
                    if (this.frameIndex > this.loopEnds[this.loopIndex]) {
                        this.frameIndex = 0;
                        this.shadowY = 0;
                        this.anchorY = -1;
                        this.pendingCount = 0;
                    } else {
                        this.updateHitState();
                        this.imageIndex = this.frameSequence[this.frameIndex];
                        // Facing 1 mirrors the x step. Example: delta {6, -4} facing 1 moves posX
                        // by -6, lifts anchorY by 4 and stores -6 in velX, cast to byte.
                        if (this.direction == 1) {
                            this.posX -= (this.moveDeltas[this.frameIndex][0]);
                            this.anchorY += this.moveDeltas[this.frameIndex][1];
                            this.velX = ((byte) (-this.moveDeltas[this.frameIndex][0]));
                            this.shadowY = 0;
                        } else if (this.direction == 0) {
                            this.posX += (this.moveDeltas[this.frameIndex][0]);
                            this.anchorY += this.moveDeltas[this.frameIndex][1];
                            this.velX = (this.moveDeltas[this.frameIndex][0]);
                            this.shadowY = 0;
                        }

                        this.frameStartTime = System.currentTimeMillis();
                    }
                } else {
                    this.hasBounds = false;
                }
                break;

            // The subState switch runs only while particleIndex is above -1, that is, after
            // spawnParticle. subStates 0, 1 and 4 wait for the current particle to finish, 2 and 5
            // play a fall arc, and 3 does nothing. Either ending sets effectDone, clears the
            // active particles and returns subState to 0.
            case 4:
                if (this.particleIndex > -1)
                    switch (this.subState) {
                        case 0:
                        case 1:
                        case 4:
                            if (this.particles[this.particleIndex].isFinished()) {
                                this.effectDone = true;
                                this.particleIndex = -1;
                                this.activeParticles = 0;
                                this.subState = 0;
                            }
                            break;
                        case 2:
                        case 5:
                            this.imageIndex = this.frameSequence[this.frameIndex];
                            if (this.frameIndex < this.frameSequence.length - 1) {
                                // Arc: each tick fallSpeed loses gravity and is subtracted from
                                // anchorY, and screen y grows downward. Example: anchorY = posY =
                                // 100, fallSpeed 6 and gravity 2 give anchorY 96, 94, 94, 96, 100.
                                // At 100 it is no longer above posY, so the frame advances and
                                // fallSpeed resets. With fallSpeed 0 and gravity 0 or more at the
                                // start, the body never rises and lands on the first tick.
                                this.fallSpeed -= this.gravity;
                                this.anchorY -= this.fallSpeed;
                                if (this.anchorY < this.posY) break;
                                ++this.frameIndex;
                                this.fallSpeed = 0;
                                this.frameStartTime = System.currentTimeMillis();
                            } else if (System.currentTimeMillis() - this.frameStartTime > 1000L) {
                                this.effectDone = true;
                                this.particleIndex = -1;
                                this.activeParticles = 0;
                                this.subState = 0;
                                this.anchorY = -1;
                            }
                            break;
                        case 3:
                    }

                // This delta step runs on every mode 4 tick, even with no particle active, and
                // adds deltas unmirrored whatever the facing. moveDeltas needs a row for every
                // frameIndex that is reached.
                if (this.moveDeltas != null)
                    if (this.mode != 4) {
                        if (this.direction == 1) {
                            this.posX -= (this.moveDeltas[this.frameIndex][0]);
                            this.anchorY += this.moveDeltas[this.frameIndex][1];
                        } else if (this.direction == 0) {
                            this.posX += (this.moveDeltas[this.frameIndex][0]);
                            this.anchorY += this.moveDeltas[this.frameIndex][1];
                        }
                    } else {
                        this.posX += (this.moveDeltas[this.frameIndex][0]);
                        this.anchorY += this.moveDeltas[this.frameIndex][1];
                    }
                break;
            // Mode 10, entered by reset, uses the same arc as mode 4 but adds the frame's deltas,
            // then blinks on the last frame. blinkTimer values 1 to 9 show the body and 10 to 19
            // hide it, and at 19 it wraps to 0, so 9 shown ticks alternate with 10 hidden ones.
            // After 2000 ms on the last frame the mode becomes 11, which update leaves untouched.
            case 10:
                this.imageIndex = this.frameSequence[this.frameIndex];
                if (this.frameIndex < this.frameSequence.length - 1) {
                    this.fallSpeed -= this.gravity;
                    this.anchorY -= this.fallSpeed;
                    if (this.moveDeltas != null) {
                        this.posX += (this.moveDeltas[this.frameIndex][0]);
                        this.anchorY += this.moveDeltas[this.frameIndex][1];
                    }

                    // The landing test runs after the delta step, so a delta that moves anchorY to
                    // posY or past it ends the arc early.
                    if (this.anchorY >= this.posY) {
                        ++this.frameIndex;
                        this.fallSpeed = 0;
                        this.frameStartTime = System.currentTimeMillis();
                    }
                } else {
                    ++this.blinkTimer;
                    if (blinkTimer < 10) {
                        this.visible = true;
                    } else {
                        if (blinkTimer < 20) {
                            this.visible = false;
                        }

                    }

                    if (blinkTimer == 19) {
                        blinkTimer = 0;
                    }

                    if ((System.currentTimeMillis() - this.frameStartTime) > 2000L)
                        this.mode = 11;
                }
                break;
            case 11:
                break;
            // Modes 16 and 17 play the sequence once at each frame's duration and then hold the
            // last frame. startHold and startRetreat do not reset frameIndex, so playback starts
            // from frame 0 only if setFrames ran after the last play.
            case 16:
            case 17:
                if (this.frameIndex < this.frameSequence.length - 1 && (System.currentTimeMillis() - this.frameStartTime) >= this.frameDurations[this.frameIndex]) {
                    ++this.frameIndex;
                    this.imageIndex = this.frameSequence[this.frameIndex];
                    this.frameStartTime = System.currentTimeMillis();
                }
        }

    }

    public final byte getFrameIndex() {
        return this.frameIndex;
    }

    public final void setMoveDeltas(byte[][] moveDeltas) {
        this.moveDeltas = moveDeltas;
    }

    /**
     * Switches to untimed looping (mode 0) with no hit boxes, no velocity and anchorY -1, so the
     * body stands on posY. The frames come from the last setFrames.
     */
    public final void startIdle(int[][] boxes) {
        this.drawBoxes = boxes;
        this.hitBoxes = null;
        this.mode = 0;
        this.velX = 0;
        this.velY = 0;
        this.anchorY = -1;
    }

    public void takeHit(int damage, int reaction, int direction) {
    }

    /**
     * Enters mode 4 with anchorY at posY as the start of the arc, stops motion and rerolls
     * particle offsets with RandomUtil from the first box's left and right entries and a third of
     * its bottom entry, negated when facing 1. boxes[0] must exist. If its first entry is -1, the
     * old offsets are kept. Only the first activeParticles offsets change, and each is cast to
     * byte, so values outside -128..127 wrap.
     */
    public final void startFall(int[][] boxes) {
        this.anchorY = this.posY;
        this.drawBoxes = boxes;
        this.hitBoxes = null;
        this.mode = 4;
        this.pendingCount = 0;
        this.velX = 0;
        this.velY = 0;
        if (boxes[0][0] != -1) {
            if (this.direction == 1) {
                for (byte i = 0; i < this.activeParticles; ++i) {
                    this.particleOffsets[i][0] = (byte) (-RandomUtil.nextInt(boxes[0][0], boxes[0][2]));
                    this.particleOffsets[i][1] = (byte) RandomUtil.nextInt(boxes[0][3] / 3);
                }
            } else {
                for (byte i = 0; i < this.activeParticles; ++i) {
                    this.particleOffsets[i][0] = (byte) RandomUtil.nextInt(boxes[0][0], boxes[0][2]);
                    this.particleOffsets[i][1] = (byte) RandomUtil.nextInt(boxes[0][3] / 3);
                }
            }
        }

    }

    /**
     * Enters timed looping (mode 1) and restarts the frame timer. Unlike startIdle, it keeps velX
     * and velY, which mode 1 adds to the position on every tick, and it keeps anchorY.
     */
    public final void startLoop(int[][] boxes) {
        this.drawBoxes = boxes;
        this.hitBoxes = null;
        this.mode = 1;
        this.frameStartTime = System.currentTimeMillis();
    }

    public void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    public final int getX() {
        return this.posX;
    }

    public final int getY() {
        return this.posY;
    }

    public final SpriteImage getShadowImage() {
        return this.shadowImage;
    }

    /**
     * Needs a frameOffsets table from startSequence with an entry for the current frame.
     */
    public final int getFrameOffset() {
        return this.frameOffsets[this.frameIndex];
    }

    /**
     * Starts mode 3 from frame 0 with anchorY at posY, so the y steps in moveDeltas accumulate
     * from the ground line. hitBoxes is stored before updateHitState runs, so frame 0's box is
     * live at once, and the timer starts last. Frame images and durations still come from
     * setFrames.
     */
    public final void startSequence(byte[] loopEnds, int[][] hitBoxes, int[][] drawBoxes, byte[][] moveDeltas, byte[] slotIndices, byte[][] anchorOffsets, byte[] frameOffsets) {
        this.frameOffsets = frameOffsets;
        this.anchorOffsets = anchorOffsets;
        this.slotIndices = slotIndices;
        this.loopEnds = loopEnds;
        this.frameIndex = 0;
        this.loopIndex = -1;
        this.anchorY = this.posY;
        this.mode = 3;
        this.hitBoxes = hitBoxes;
        this.drawBoxes = drawBoxes;
        this.moveDeltas = moveDeltas;
        this.updateHitState();
        this.frameStartTime = System.currentTimeMillis();
    }

    /**
     * Like startIdle but in mode 16, which plays the frames once and holds the last one.
     */
    public final void startHold(int[][] boxes) {
        this.drawBoxes = boxes;
        this.hitBoxes = null;
        this.mode = 16;
        this.velX = 0;
        this.velY = 0;
        this.anchorY = -1;
    }

    /**
     * Same as startHold except for mode 17, which update steps the same way.
     */
    public final void startRetreat(int[][] boxes) {
        this.drawBoxes = boxes;
        this.hitBoxes = null;
        this.mode = 17;
        this.velX = 0;
        this.velY = 0;
        this.anchorY = -1;
    }

    /**
     * Installs a sequence from frame 0 and shows its first image, so sequence must not be empty.
     * Null durations become zeros: mode 1 then advances on any call at least 1 ms later, and modes
     * 3, 16 and 17, which test with >=, advance on every call. Null shadow offsets become zeros.
     * heights may be null, in which case mode 1 leaves drawOffsetX alone.
     */
    public final void setFrames(byte[] sequence, byte[] heights, int[] durations, byte[] shadowOffsets) {
        this.frameHeights = heights;
        this.frameIndex = 0;
        this.frameSequence = sequence;
        this.imageIndex = this.frameSequence[0];
        if (durations == null)
            this.frameDurations = new int[this.frameSequence.length];
        else
            this.frameDurations = durations;

        if (shadowOffsets == null)
            this.shadowXOffsets = new byte[sequence.length];
        else
            this.shadowXOffsets = shadowOffsets;

        this.shadowX = this.shadowXOffsets[this.frameIndex];
    }

    public final boolean isReverse() {
        return this.reverse;
    }

    public final boolean isStopped() {
        return this.stopped;
    }

    public final boolean isSkippable() {
        return this.skippable;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    /**
     * Starts mode 10 from frame 0 with anchorY at posY and motion stopped. frameSequence must be
     * set, and fallSpeed is left as it is, so set it first if the body should rise.
     */
    protected void reset() {
        this.frameIndex = 0;
        this.imageIndex = this.frameSequence[this.frameIndex];
        this.anchorY = this.posY;
        this.mode = 10;
        this.blinkTimer = 0;
        this.velX = 0;
        this.velY = 0;
    }

    public int getLayer() {
        return 0;
    }

    protected SpriteImage shadowImage;
    protected int counter;

    /**
     * For the player, also copies the value into GameData.playerMaxHp; the setters below do the
     * same for attack, defence and rage gain. Enemies built after the player must not overwrite
     * them.
     */
    public final void setMaxHp(int value) {
        this.maxHp = value;
        if (this instanceof GameState) GameData.playerMaxHp = this.maxHp;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    public final int getMaxHp() {
        return this.maxHp;
    }

    public final int getHp() {
        return this.hp;
    }

    public final void setAttack(int value) {
        this.attack = value;
        if (this instanceof GameState) GameData.playerAttack = this.attack;
    }

    public final void setDefence(int value) {
        this.defence = value;
        if (this instanceof GameState) GameData.playerDefence = this.defence;
    }

    public final int getAttack() {
        return this.attack;
    }

    public final int getDefence() {
        return this.defence;
    }

    public final void setRageGain(int value) {
        this.rageGain = value;
        GameData.playerRageGain = this.rageGain;
    }

    public final int getRageGain() {
        return this.rageGain;
    }

    /**
     * Type 0 adds rageGain / 10 and any other type adds rageGain / 20, both rounded down. For
     * 250 that is +25 or +12.
     */
    public final void addRage(int type) {
        if (type == 0)
            this.rage += this.rageGain / 10;
        else
            this.rage += this.rageGain / 20;

        // Only the upper end is clamped; a negative rageGain lowers rage with no floor.
        if (this.rage >= 100) {
            this.rage = 100;
        }

    }

    public final int getRage() {
        return this.rage;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    private boolean visible = true;

    public byte getMode() {
        return this.mode;
    }

    public final int getDropCount() {
        return this.dropCount;
    }

    /**
     * Returns the visible flag, so it also reads false during the hidden ticks of mode 10's blink.
     */
    public final boolean isAlive() {
        return this.visible;
    }

    /**
     * Read by update and draw: 0 untimed loop, 1 timed loop, 3 sequence, 4 effect or fall, 10 fall
     * then blink, 16 and 17 play once; update does nothing in any other mode.
     */
    protected byte mode;
    /**
     * 0 draws and moves unmirrored and 1 mirrored; draw paints no body for other values.
     */
    protected byte direction;
    private byte frameIndex;
    private byte imageIndex;
    private byte blinkTimer;
    private byte[] frameSequence;
    private byte[] frameOffsets;
    private byte[] frameHeights;
    /**
     * Last frame index of each loop; mode 3 picks one with loopIndex.
     */
    private byte[] loopEnds;
    /**
     * Weapon slot 0 to 23 for each frame, decoded in draw; read only in mode 3.
     */
    private byte[] slotIndices;
    /**
     * Per-frame {x, y} weapon offset from the feet; x is negated when facing 1.
     */
    private byte[][] anchorOffsets;
    protected byte loopIndex;
    protected byte subState;
    /**
     * Milliseconds each frame lasts, indexed like frameSequence.
     */
    private int[] frameDurations;
    private byte[] shadowXOffsets;
    /**
     * Per-frame {dx, dy}: dx moves posX (mirrored by facing in mode 3) and dy moves anchorY.
     */
    private byte[][] moveDeltas;
    protected long frameStartTime;
    protected long lastMoveTime;
    /**
     * Per-frame {left, top, right, bottom} measured from the body's near edge and top; a first
     * entry of -1 marks a frame with no box.
     */
    private int[][] hitBoxes;
    private int[][] drawBoxes;
    protected boolean skippable;
    protected boolean locked;
    protected boolean reverse;
    protected boolean stopped;
    private byte shadowX;
    protected byte shadowY;
    protected byte drawOffsetX;
    protected byte pendingCount = 0;
    protected SpriteImage[] bodyImages;
    protected SpriteImage[] weaponImages;
    protected AnimatedEffect[] particles;
    protected PetSprite[] effects;
    /**
     * Number of leading particle slots that draw paints; capped at particles.length and set to 0
     * when an effect ends.
     */
    private byte activeParticles;
    /**
     * Number of leading sparks that draw renders and advances; it only ever increases, up to
     * particles.length.
     */
    private byte activeSprites;
    /**
     * -1 while no effect runs; spawnParticle moves it round the ring and mode 4 sets it back to -1
     * when the effect ends.
     */
    private byte particleIndex = -1;
    protected byte[][] particleOffsets;
    protected boolean effectDone;
    protected byte gravity;
    protected int fallSpeed;
    private int[] boundsCache = new int[4];
    /**
     * Screen position of the body's near edge and top, set by draw and read by the bounds methods,
     * spawnParticle and mode 4 particle placement.
     */
    private int drawX;
    private int drawY;
    private int[] drawBoundsCache = new int[4];
    protected byte maxParticles = 20;
    protected byte maxSprites = 20;
    /**
     * World y of the body's bottom while it is off posY; -1 means draw at posY. The shadow always
     * uses posY.
     */
    private int anchorY = -1;
    protected int posX;
    protected int posY;
    protected int originX;
    protected int originY;
    private boolean hasBounds;
    protected BouncingSprite[] sparks;
}
