/*
 * Counts consecutive hits, keeps the highest count reached, and draws the count with a short
 * slide-in. reset zeroes the count but keeps maxCombo. drawCombo both paints and advances the
 * slide, so it should run once per frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Combo {

    public Combo(SpriteImage image) {
        this.digitFont = image;
        this.comboImage = new SpriteImage("/img/lianji.png");
    }

    private SpriteImage comboImage;
    private SpriteImage digitFont;
    private int comboCount = 0;
    private byte slideOffset;
    private byte shiftY;
    private boolean animating;
    private int maxCombo;

    public final void increment() {
        ++this.comboCount;
        if (this.comboCount > this.maxCombo) {
            this.maxCombo = this.comboCount;
        }
        this.slideOffset = 0;
        this.animating = true;
    }

    public final int getMaxCombo() {
        return this.maxCombo;
    }

    public final void reset() {
        this.comboCount = 0;
    }

    public final void drawCombo(Graphics g) {
        if (this.comboCount > 0) {
            this.comboImage.drawImage(g, 45, GameCanvas.screenHeight - 5 - this.shiftY, 36);
            if (this.animating) {
                SpriteImage.drawNumber(g, this.digitFont.getImage(), this.comboCount, this.slideOffset, GameCanvas.screenHeight - 23, 13, 15);
            } else {
                SpriteImage.drawNumber(g, this.digitFont.getImage(), this.comboCount, 30, GameCanvas.screenHeight - 23, 13, 15);
            }

            // Over the three calls after increment the digits are drawn at x 0, 10 and 20. At 30
            // the slide ends, the label is drawn 2 px higher for one call, and then the digits
            // stay at x 30.
            if (this.animating) {
                this.slideOffset += 10;
                if (this.slideOffset >= 30) {
                    this.animating = false;
                    this.shiftY = 2;
                }
            } else
                this.shiftY = 0;


        }
    }
}
