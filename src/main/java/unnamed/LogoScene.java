/*
 * Plays the startup logo animation, then replaces itself with the main menu. The constructor loads
 * every image and plays track 6 once if the saved music state is the default. update is empty and
 * all timing lives in render, so the sequence advances once per painted frame. Phase 0 holds the
 * three logo pieces still for phaseDelay ms, and phase 1 draws them 10 px lower for a single
 * frame. Phase 2 makes each piece spin and then bounce, starting at staggered times; once elapsed
 * reaches 22, the images are dropped and a MainMenuScreen takes over.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LogoScene extends Screen {
    private Image backgroundImage;
    private Image[] logoImages;
    private Image[] spinImages;
    private Image[] bounceImages;
    private byte phase = 0;
    /**
     * Milliseconds phase 0 lasts, measured from phaseStartTime.
     */
    private int phaseDelay = 1000;
    private long phaseStartTime;

    /**
     * Index into spinImages; each full pass through the three frames adds one to elapsed.
     */
    private int spinIndex = 0;
    /**
     * Counts phase-2 frames; the middle, left and right pieces appear at frames 0, 6 and 12.
     */
    private int frameCount = 0;
    /**
     * Piece b is centred at startX + b * spacing, giving x = 108, 160 and 212.
     */
    private int startX = 108;
    private int spacing = 52;
    private int elapsed = 0;
    private int[] bounceOffsets = new int[3];
    private int bounceStep = 2;
    private int bounceMax = 20;
    /**
     * The drawn y is the centre plus bounceRest minus the offset. The offset climbs by bounceStep
     * from 0 to bounceMax, then falls back to bounceRest and stays there. A piece therefore starts
     * 14 px below centre, peaks 6 px above it, and settles exactly on the centre line.
     */
    private int bounceRest = 14;
    /**
     * Cleared when a piece reaches its peak, so it never climbs again and the fall stops at
     * bounceRest.
     */
    private boolean[] bounceUp = { true, true, true };

    public LogoScene() {
        phaseStartTime = System.currentTimeMillis();

        try {
            if (this.backgroundImage == null) {
                this.backgroundImage = Image.createImage("/res/logo/bg.png");
            }

            if (this.logoImages == null) {
                this.logoImages = new Image[3];
                this.logoImages[0] = Image.createImage("/res/logo/logo0.png");
                this.logoImages[1] = Image.createImage("/res/logo/logo1.png");
                this.logoImages[2] = Image.createImage("/res/logo/logo2.png");
            }

            if (this.spinImages == null) {
                this.spinImages = new Image[3];
                this.spinImages[0] = Image.createImage("/res/logo/zhuan1.png");
                this.spinImages[1] = Image.createImage("/res/logo/zhuan2.png");
                this.spinImages[2] = Image.createImage("/res/logo/zhuan3.png");
            }

            if (this.bounceImages == null) {
                this.bounceImages = new Image[3];
                this.bounceImages[0] = Image.createImage("/res/logo/logo3.png");
                this.bounceImages[1] = Image.createImage("/res/logo/logo0.png");
                this.bounceImages[2] = Image.createImage("/res/logo/logo4.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        MusicController.setTrackIndex(6);
        // Music starts only when the saved state equals DEFAULT_STATE.
        if (MusicController.getSavedState() == MusicController.DEFAULT_STATE) {
            MusicController.playCurrentTrackOnce(1);
        }
    }

    public final void render(Graphics g) {
        g.setColor(922123);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // Anchor 3 is HCENTER | VCENTER, so each image is centred on the given point.
        g.drawImage(this.backgroundImage, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
        switch (this.phase) {
            case 0:
                byte b;
                for (b = 0; b < this.logoImages.length; b++) {
                    g.drawImage(
                            this.logoImages[b],
                            this.startX + b * this.spacing,
                            GameCanvas.screenHeight >> 1,
                            3);
                }

                // Phase 0 ends on the first frame more than phaseDelay ms after phaseStartTime.
                if (System.currentTimeMillis() - this.phaseDelay > this.phaseStartTime) {
                    this.phase++;
                    this.phaseStartTime = System.currentTimeMillis();
                }
                break;

            case 1:
                for (b = 0; b < this.logoImages.length; b++) {
                    g.drawImage(
                            this.logoImages[b],
                            this.startX + b * this.spacing,
                            (GameCanvas.screenHeight >> 1) + 10,
                            3);
                }

                // Phase 1 lasts exactly one rendered frame.
                this.phase++;
                break;

            case 2:
                // frameCount is never negative here, so the middle piece runs from the first
                // phase-2 frame. It spins while elapsed is at most 4, and elapsed first reaches 5
                // after frame 14, so it bounces from frame 15.
                if (this.frameCount >= 0) {
                    if (this.elapsed <= 4) {
                        g.drawImage(
                                this.spinImages[this.spinIndex],
                                this.startX + 1 * this.spacing,
                                GameCanvas.screenHeight >> 1,
                                3);
                    } else {
                        g.drawImage(
                                this.bounceImages[1],
                                this.startX + 1 * this.spacing,
                                (GameCanvas.screenHeight >> 1) + this.bounceRest
                                        - this.bounceOffsets[0],
                                3);
                        if (this.bounceOffsets[0] < this.bounceMax && this.bounceUp[0]) {
                            this.bounceOffsets[0] += this.bounceStep;
                        } else if (this.bounceOffsets[0] > this.bounceRest) {
                            this.bounceUp[0] = false;
                            this.bounceOffsets[0] -= this.bounceStep;
                        }
                    }
                }

                // The left piece appears at frame 6 and spins until elapsed exceeds 6, so it
                // bounces from frame 21.
                if (this.frameCount >= 6) {
                    if (this.elapsed <= 6) {
                        g.drawImage(
                                this.spinImages[this.spinIndex],
                                this.startX + 0 * this.spacing,
                                GameCanvas.screenHeight >> 1,
                                3);
                    } else {
                        g.drawImage(
                                this.bounceImages[0],
                                this.startX + 0 * this.spacing,
                                (GameCanvas.screenHeight >> 1) + this.bounceRest
                                        - this.bounceOffsets[1],
                                3);
                        if (this.bounceOffsets[1] < this.bounceMax && this.bounceUp[1]) {
                            this.bounceOffsets[1] += this.bounceStep;
                        } else if (this.bounceOffsets[1] > this.bounceRest) {
                            this.bounceUp[1] = false;
                            this.bounceOffsets[1] -= this.bounceStep;
                        }
                    }
                }

                // The right piece appears at frame 12 and spins until elapsed exceeds 8, so it
                // bounces from frame 27.
                if (this.frameCount >= 12) {
                    if (this.elapsed <= 8) {
                        g.drawImage(
                                this.spinImages[this.spinIndex],
                                this.startX + 2 * this.spacing,
                                GameCanvas.screenHeight >> 1,
                                3);
                    } else {
                        g.drawImage(
                                this.bounceImages[2],
                                this.startX + 2 * this.spacing,
                                (GameCanvas.screenHeight >> 1) + this.bounceRest
                                        - this.bounceOffsets[2],
                                3);
                        if (this.bounceOffsets[2] < this.bounceMax && this.bounceUp[2]) {
                            this.bounceOffsets[2] += this.bounceStep;
                        } else if (this.bounceOffsets[2] > this.bounceRest) {
                            this.bounceUp[2] = false;
                            this.bounceOffsets[2] -= this.bounceStep;
                        }
                    }
                }

                // spinIndex runs 0, 1, 2 and then wraps, so elapsed rises once every 3 frames.
                if (this.spinIndex < this.spinImages.length - 1) {
                    this.spinIndex++;
                } else {
                    this.elapsed++;
                    this.spinIndex = 0;
                }

                // elapsed reaches 22 after phase-2 frame 65, the 66th frame, and the images are
                // released before the menu scene is created.
                if (this.elapsed >= 22) {
                    this.backgroundImage = null;
                    this.logoImages = null;
                    this.spinImages = null;
                    this.bounceImages = null;
                    System.gc();
                    SceneManager.replace(new MainMenuScreen());
                }

                this.frameCount++;
                break;
        }
    }

    /**
     * All progression happens in render, so nothing is done here.
     */
    public final void update() {
    }
}
