/*
 * Scrolls a tiled level backdrop that follows a target. updateScroll and updateVertical turn
 * positions into clamped scroll offsets, and paintBackground draws tiles at those offsets. On
 * level 1, two extra back layers move at a quarter of the horizontal scroll. A direction change
 * reported through setDirection and onKeyPressed drops the lead speed to zero, and updateScroll
 * raises it by 5 per call back to 35. clampPoint keeps a point inside the world edges and below
 * the horizon.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollingBackground extends Screen {

    private SpriteImage bgTileA, bgTileB, fgTile;
    private int worldWidth = 960; // size in px
    private int worldHeight = 336;
    private int horizon = 165;
    private int scrollX;
    /**
     * This runs before the constructor body, so it uses the default height 336, not
     * GameData.worldHeight.
     */
    private int scrollY = GameCanvas.screenHeight - worldHeight;
    private int[] clipPoint = new int[2];
    private int offsetX, waveFrame = 3;
    private byte speed, maxSpeed = 35, dir, prevDir;
    private boolean scrolling;

    public ScrollingBackground() {
        this.speed = this.maxSpeed;

        // These values override the field defaults. speed starts at maxSpeed, so no catch-up runs
        // before the first direction change.
        this.worldWidth = GameData.worldWidth;
        this.worldHeight = GameData.worldHeight;
        this.horizon = GameData.horizon;

        this.fgTile = new SpriteImage("/img/battleBg/bg" + GameData.level + ".png");

        // Only level 1 loads the back layers, and paintBackground touches them only for that
        // level.
        if (GameData.level == 1) {
            this.bgTileA = new SpriteImage("/img/battleBg/bg0.png");
            this.bgTileB = new SpriteImage("/img/battleBg/bg3.png");
        }
    }

    // ===== PUBLIC API =====
    public final void setDirection(byte dir_) {
        this.dir = dir_;
    }

    public final void paintBackground(Graphics g) {
        if (GameData.level == 1) {
            // worldWidth / tileWidth + 1 tiles cover the world; for example, 960 / 320 gives i
            // from 0 to 3. Tiles whose left edge is at or past the screen's right edge are
            // skipped.
            for (int i = 0; i <= this.worldWidth / this.bgTileA.getImage().getWidth(); i++) {
                if (this.offsetX + (i * this.bgTileA.getImage().getWidth()) < GameCanvas.screenWidth) {
                    // Anchor 20 is TOP | LEFT.
                    this.bgTileA.drawImage(g, this.offsetX + (i * this.bgTileA.getImage().getWidth()), this.scrollY + GameData.state, 20);
                }
            }

            for (int i = 0; i <= this.worldWidth / this.bgTileB.getImage().getWidth(); i++) {
                if (this.offsetX + (i * this.bgTileB.getImage().getWidth()) < GameCanvas.screenWidth) {
                    // The wave layer sits directly below the first back layer, shifted 10 px
                    // further left.
                    CustomSprite.drawWave(this.waveFrame, g, this.bgTileB.getImage(), this.offsetX + (i * this.bgTileB.getImage().getWidth()) - 10, this.scrollY + this.bgTileA.getImage().getHeight() + GameData.state, 4, 50);
                }
            }
            
            // The wave frame runs from 1 to 49 and wraps back to 1 on reaching 50.
            this.waveFrame++;

            if (this.waveFrame >= 50) {
                this.waveFrame = 1;
            }
        }

        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        for (int i = 0; i <= this.worldWidth / this.fgTile.getImage().getWidth(); i++) {
            if (this.scrollX + (i * this.fgTile.getImage().getWidth()) < GameCanvas.screenWidth) {
                this.fgTile.drawImage(g, this.scrollX + (i * this.fgTile.getImage().getWidth()), this.scrollY + GameData.state, 20);
            }
        }
    }

    public final void onKeyPressed(int mask) {
        switch (mask) {
            case 8:
            case 32:
            case 52:
            case 54:
            case 102:
            case 104:
            case 262144:
            case 524288:
                // Only a direction different from the last key press restarts the catch-up, so
                // setDirection must be called before this.
                if (this.dir != this.prevDir) {
                    this.prevDir = this.dir;
                    this.speed = 0;
                    this.scrolling = true;
                }
        }
    }

    public final boolean isScrolling() {
        return this.scrolling;
    }

    public final void updateScroll(int targetX, byte dir_) {
        if (dir_ == 1) {
            // Puts the target at mid screen plus a lead of speed pixels. For example, with width
            // 240, targetX 500, speed 35 and dir 1: -500 + 120 + 35 = -345.
            this.scrollX = -targetX + (GameCanvas.screenWidth >> 1) + this.speed;
        } else {
            this.scrollX = -targetX + (GameCanvas.screenWidth >> 1) - this.speed;
        }

        // The offset is kept between -(worldWidth - screenWidth) and 0 so the view never leaves
        // the world; -345 stays as it is for a 960 px world.
        if (this.scrollX >= 0) {
            this.scrollX = 0;
        } else if (this.scrollX <= -this.worldWidth + GameCanvas.screenWidth) {
            this.scrollX = -this.worldWidth + GameCanvas.screenWidth;
        }

        if (this.scrolling) {
            // Starting from 0, it takes seven calls to reach 35 again.
            this.speed += 5;

            if (this.speed >= this.maxSpeed) {
                this.scrolling = false;
                this.speed = this.maxSpeed;
            }
        }

        // The back layers scroll at a quarter of the foreground offset.
        this.offsetX = this.scrollX / 4;
    }

    public final void updateVertical(int playerY) {
        // Puts the player 100 px below the screen centre, then clamps. The lower clamp runs last,
        // so it wins when the world is shorter than the screen.
        this.scrollY = -playerY + ((GameCanvas.screenHeight >> 1) + 100);

        if (this.scrollY >= 0) {
            this.scrollY = 0;
        }

        if (this.scrollY <= -this.worldHeight + GameCanvas.screenHeight) {
            this.scrollY = -this.worldHeight + GameCanvas.screenHeight;
        }
    }

    // ===== GETTERS =====
    public final int getScrollX() {
        return this.scrollX;
    }

    public final int getScrollY() {
        // Includes the same GameData.state shift that drawing uses.
        return this.scrollY + GameData.state;
    }

    public final int getWorldWidth() {
        return this.worldWidth;
    }

    public final int getWorldHeight() {
        return this.worldHeight;
    }

    public final int getHorizon() {
        return this.horizon;
    }

    /**
     * Each flag enables one side: a 10 px margin on the left and right, the horizon at the top and
     * worldHeight at the bottom. For example, x 5 with toLeft gives 10. The returned array is
     * reused by every call, so copy it before calling again.
     */
    public final int[] clampPoint(int x, int y, boolean toUp, boolean toDown, boolean toLeft, boolean toRight) {
        if (x <= 10 && toLeft) {
            x = 10;
        }

        if (x >= this.worldWidth - 10 && toRight) {
            x = this.worldWidth - 10;
        }

        if (y <= this.horizon && toUp) {
            y = this.horizon;
        }

        if (y >= this.worldHeight && toDown) {
            y = this.worldHeight;
        }
        this.clipPoint[0] = x;
        this.clipPoint[1] = y;

        return this.clipPoint;
    }
}
