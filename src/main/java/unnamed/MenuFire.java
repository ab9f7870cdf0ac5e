/*
 * Loops a nine-frame fire sprite for the system menu at 50 ms a frame, drawn at any position, and
 * resets the clip afterwards; callers can swap the frame sequence or read and set the current
 * frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;


public final class MenuFire {
    private SpriteImage sprite;
    private byte[] frames;
    private int[] frameDelays;

    public MenuFire() {
        this.frames = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8};
        this.frameDelays = new int[]{50, 50, 50, 50, 50, 50, 50, 50, 50};
        this.sprite = new SpriteImage("/img/sysmenu/fire.png");
        this.sprite.setFrameIndex(0);
    }

    public final void draw(Graphics g, int x, int y) {
        this.sprite.drawAnimation(g, x, y, 9, this.frames, this.frameDelays, 1);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    public final void setFrames(byte[] frames) {
        // Rewinds first so the new sequence starts from its first entry.
        this.sprite.setFrameIndex(0);
        this.frames = frames;
    }

    public final int getFrame() {
        return this.sprite.getFrameIndex();
    }

    public final void setFrame(int frame) {
        this.sprite.setFrameIndex(frame);
    }

}
