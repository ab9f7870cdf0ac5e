package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Box panel behind the dialogs: it opens from a start rectangle to an end rectangle about the
 * start rectangle's centre, stays open and closes back. Modes: 0 closed, 1 opening, 4 open, 2
 * closing. Callers of the other version call it Panel or Animation.
 */
public final class TransitionPanel {
    private byte mode = 0;
    private int step;
    /** Pixels the rectangle grows or shrinks per update. */
    private int speed = 20;
    private int centerX;
    private int centerY;
    private int startWidth;
    private int startHeight;
    private int endWidth;
    private int endHeight;

    public final void setMode(int mode) {
        this.mode = (byte) mode;
    }

    public final int getMode() {
        return this.mode;
    }

    /**
     * Step 0 is the start rectangle; opening counts up to the last step, closing back down to 0.
     */
    public final void resetStep(int step) {
        this.step = step;
    }

    public final void setSlowSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * The start rectangle is x, y, startWidth, startHeight; the end one has the same centre. For
     * example, (95, 140, 50, 50, 140, 80) on a 240x320 screen opens to 50, 125, 140, 80.
     */
    public final void setTransition(int x, int y, int startWidth, int startHeight, int endWidth, int endHeight) {
        this.centerX = x + (startWidth >> 1);
        this.centerY = y + (startHeight >> 1);
        this.startWidth = startWidth;
        this.startHeight = startHeight;
        this.endWidth = endWidth;
        this.endHeight = endHeight;
    }

    /**
     * As many steps as the larger size change needs at speed pixels per step; 0 when the two
     * rectangles are the same size.
     */
    private int getStepCount() {
        int change = Math.max(Math.abs(this.endWidth - this.startWidth), Math.abs(this.endHeight - this.startHeight));
        return (change + this.speed - 1) / this.speed;
    }

    /**
     * One step per call: opening reaches mode 4 on the last step, closing reaches mode 0 on step
     * 0. While open the panel holds the end rectangle, so closing always starts from it.
     */
    public final void advance() {
        int count = getStepCount();

        switch (this.mode) {
            case 1:
                if (++this.step >= count) {
                    this.step = count;
                    this.mode = 4;
                }
                break;
            case 2:
                if (--this.step <= 0) {
                    this.step = 0;
                    this.mode = 0;
                }
                break;
            case 4:
                this.step = count;
                break;
        }
    }

    /**
     * Draws the current rectangle as a dark box with a light border, nothing in mode 0. The clip
     * is reset to the full screen first, so text drawn on the panel afterwards is not cut.
     */
    public final void paint(Graphics g) {
        if (this.mode == 0) {
            return;
        }

        int count = getStepCount();
        int width = this.endWidth;
        int height = this.endHeight;

        if (this.mode != 4 && this.step < count) {
            width = this.startWidth + (this.endWidth - this.startWidth) * this.step / count;
            height = this.startHeight + (this.endHeight - this.startHeight) * this.step / count;
        }

        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(0x202840);
        g.fillRect(this.centerX - (width >> 1), this.centerY - (height >> 1), width, height);
        g.setColor(0xFFFFFF);
        g.drawRect(this.centerX - (width >> 1), this.centerY - (height >> 1), width - 1, height - 1);
    }
}
