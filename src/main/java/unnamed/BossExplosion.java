/*
 * Plays a one-shot explosion sprite of five frames at 50 ms each, at the point given to start;
 * paint draws it only while the active flag is set, and stop clears that flag.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;


public final class BossExplosion extends Screen {
    private SpriteImage sprite;
    private byte[] frames;
    private int[] frameDelays;
    private boolean active;
    private byte direction;
    private int x;
    private int y;

    public BossExplosion() {
        this.frames = new byte[]{0, 1, 2, 3, 4};
        this.frameDelays = new int[]{50, 50, 50, 50, 50};
        this.active = false;
        this.sprite = new SpriteImage("/img/Boss2/baozha.png");
    }

    public final void paint(Graphics g, int ox, int oy) {
        if (this.active) {
            if (this.direction == 0) {
                // Direction 0 draws the strip with its bottom edge on y, relative to the caller's
                // origin.
                this.sprite.drawAnimation(g, ox + this.x, oy + this.y - this.sprite.getImage().getHeight(), 5, this.frames, this.frameDelays, 0);
            } else {
                // Every other direction uses the region draw with flag 2, moved 180 pixels left of
                // x.
                this.sprite.drawRegionAnimation(g, ox + this.x - 180, oy + this.y - this.sprite.getImage().getHeight(), 5, this.frames, this.frameDelays, 0, 2);
            }

            // Restores the full-screen clip so later drawing is not limited by any clip the sprite
            // draw left.
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }

    }

    public final void start(int direction, int x, int y) {
        this.x = x;
        this.y = y;
        this.direction = (byte)direction;
        // Rewinds to frame 0 so each start replays the explosion from the beginning.
        this.sprite.setFrameIndex(0);
        this.active = true;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void stop(boolean flag) {
        this.active = false;
    }

}
