/*
 * Plays a fixed six-frame sequence from a HitEffectImage's image at a stored point. setPosition
 * places it, paint hands the frame list to SpriteImage.drawAnimation on every call, and isFinished
 * polls the sprite's frame index.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Paint hands all six entries of frames to drawAnimation at the point set by setPosition.
 */
public final class FlashAnimation {
    private SpriteImage sprite;
    private int x;
    private int y;
    private byte[] frames;

    public FlashAnimation(HitEffectImage path) {
        frames = new byte[]{0, 1, 2, 3, 4, 5};
        sprite = new SpriteImage(path.getImage());
        sprite.setFrameIndex(0);
    }

    public final void setPosition(int posX, int posY) {
        x = posX;
        y = posY;
    }

    public final void reset() {
        sprite.setFrameIndex(0);
    }

    public final void paint(Graphics graphics) {
        sprite.drawAnimation(graphics, x, y, frames.length, frames, null, 0);
    }

    public final boolean isFinished() {
        // Finished means only a frame index of -1; reset puts the index back to 0.
        if (sprite.getFrameIndex() == -1) {
            return true;
        }
        return false;
    }

    public final int getHeight() {
        return sprite.getImage().getHeight();
    }
}
