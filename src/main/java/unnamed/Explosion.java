/*
 * Plays a four-frame explosion animation once at a given point. start places it, rewinds the
 * sprite to frame 0 and sets playing. Each draw then draws the next frame, each frame with a delay
 * of 50, until the sprite reports frame index -1, which stops drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Explosion {
    private SpriteImage sprite;
    private byte[] frameIndices = new byte[]{0, 1, 2, 3};
    private int[] frameDelays = new int[]{50, 50, 50, 50};
    private int x;
    private int y;
    private boolean playing;

    public Explosion() {
        this.sprite = new SpriteImage("/img/boom.png");
    }

    public final void draw(Graphics g) {
        if (this.playing) {
            this.sprite.drawAnimation(g, this.x, this.y, 4, this.frameIndices, this.frameDelays, 0);
            if (this.sprite.getFrameIndex() == -1) {
                this.playing = false;
            }
        }
    }

    public final void start(int x, int y) {
        this.x = x;
        this.y = y;
        this.sprite.setFrameIndex(0);
        this.playing = true;
    }
}
