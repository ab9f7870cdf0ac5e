/*
 * Shows a sequence of dialogue lines in a box at the bottom of the screen, each with an optional
 * portrait and speaker name. start takes parallel arrays indexed by lineIndex and wraps the first
 * line. draw shows scrollStep wrapped rows of the current line, starting at scrollOffset. onKey
 * scrolls through the rows, moves on to the next line, and after the last line sets finished for
 * isFinished to report.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MessageDialog {
    private SpriteImage background;
    private SpriteImage nameImage;
    private SpriteImage[] portraits;
    /**
     * The name image is divided into this many equal-height rows, one per name.
     */
    private byte lineDivisor = 9;
    private TextWrapper textBox;
    private byte scrollStep = 3;
    private byte scrollOffset = 0;
    private byte lineIndex = 0;
    private String[] lines;
    private byte[] speakerFlags;
    private byte[] speakerIndex;
    private boolean finished;
    private int[] lineColors;

    public MessageDialog() {
        nameImage = new SpriteImage("/img/dialog/name.png");
        background = new SpriteImage("/img/dialog/dialogbg.png");
        this.textBox = new TextWrapper(2, background.getImage().getWidth() - 65, background.getImage().getHeight() - 5);
        this.textBox.setOrigin(25, GameCanvas.screenHeight - 58, 20);
    }

    /**
     * lines needs at least one entry, and speakerFlags and speakerIndex need an entry per line;
     * lineColors may be null, which gives white text.
     */
    public final void start(String[] lines, SpriteImage[] portraits, byte[] speakerFlags, byte[] speakerIndex, int[] lineColors) {
        this.speakerIndex = speakerIndex;
        this.portraits = portraits;
        this.lineColors = lineColors;
        this.lines = lines;
        this.speakerFlags = speakerFlags;
        this.lineIndex = 0;
        this.finished = false;
        this.scrollOffset = 0;
        this.textBox.wrapText(this.lines[this.lineIndex]);
    }

    public final void draw(Graphics g) {
        this.background.drawImage(g, 0, GameCanvas.screenHeight, 36);
        // A flag of -1 marks a line with no portrait or name; any other value picks the name row,
        // while speakerIndex picks the portrait.
        if (this.speakerFlags[this.lineIndex] != -1) {
            this.portraits[this.speakerIndex[this.lineIndex]].drawImage(g, GameCanvas.screenWidth, GameCanvas.screenHeight - 64, 40);
            // The name image is a vertical strip; clip to the row of the current speaker
            g.setClip(10, GameCanvas.screenHeight - this.background.getImage().getHeight() - this.nameImage.getImage().getHeight() / this.lineDivisor, this.nameImage.getImage().getWidth(), this.nameImage.getImage().getHeight() / this.lineDivisor);
            // Moving the image up by (flag + 1) rows places row flag inside the clip. Example:
            // with 20-pixel rows and flag 2, the image starts 60 pixels above the box, and the
            // clip shows its pixels 40 to 59.
            this.nameImage.drawImage(g, 10, GameCanvas.screenHeight - this.background.getImage().getHeight() - (this.speakerFlags[this.lineIndex] + 1) * (this.nameImage.getImage().getHeight() / this.lineDivisor), 20);
        }
        // The clip is restored so the text is not cut to the name row.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (this.lineColors == null) {
            g.setColor(16777215);
        } else {
            g.setColor(this.lineColors[this.lineIndex]);
        }
        this.textBox.drawLines(g, 1, this.scrollOffset, this.scrollStep);
    }

    public final void onKey(int keyCode) {
        switch (keyCode) {
            case 5:
            case 17:
            case 20:
                this.scrollOffset = (byte) (this.scrollOffset + this.scrollStep);
                // Example: with rows 0 to 7 and a step of 3, the offsets go 0, 3, 6; the next
                // press gives 9 >= 8, which moves on to the next line.
                if (this.scrollOffset >= this.textBox.getLastIndex() + 1) {
                    if (this.lineIndex < this.lines.length - 1) {
                        this.scrollOffset = (byte) 0;
                        this.lineIndex = (byte) (this.lineIndex + 1);
                        this.textBox.wrapText(this.lines[this.lineIndex]);
                        return;
                    }
                    this.finished = true;
                    return;
                }
                return;
            default:
                return;
        }
    }

    public final boolean isFinished() {
        return this.finished;
    }
}
