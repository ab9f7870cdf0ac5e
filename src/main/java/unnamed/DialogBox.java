/*
 * Shows a run of dialogue lines in a panel at the bottom of the screen, with an optional portrait
 * and speaker name strip for each line, and reveals each line a few characters per confirm key
 * press. setContent must run before render or onKeyPressed, because both read the stored arrays at
 * lineIndex. Each accepted key adds charStep to charPos. When charPos passes the wrapped text's
 * last index, the next line is wrapped, or on the last line finished is set for the caller to poll
 * through isFinished.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DialogBox {
    private SpriteImage background;
    private SpriteImage nameTag;
    private SpriteImage[] portraits;
    // the name tag image holds this many name strips stacked vertically
    private byte textRows = 9;
    private TextWrapper textBox;
    /**
     * Characters revealed per confirm press; render also passes it to drawLines.
     */
    private byte charStep = 3;
    private byte charPos = 0;
    private byte lineIndex = 0;
    private String[] lines;
    private byte[] speakers;
    private byte[] faces;
    private boolean finished;
    private int[] colors;

    public DialogBox() {
        this.nameTag = new SpriteImage("/img/dialog/name.png");
        this.background = new SpriteImage("/img/dialog/dialogbg.png");
        // The text area is the background's size less fixed margins, and its origin sits 25 px
        // from the left edge and 58 px above the screen bottom.
        this.textBox = new TextWrapper(
                2,
                this.background.getImage().getWidth() - 65,
                this.background.getImage().getHeight() - 5);
        this.textBox.setOrigin(
                25,
                GameCanvas.screenHeight - 58,
                20);
    }

    public final void setContent(
            String[] lines,
            SpriteImage[] portraits,
            byte[] speakers,
            byte[] faces,
            int[] colors) {
        this.faces = faces;
        this.portraits = portraits;
        this.colors = colors;

        this.lines = lines;
        this.speakers = speakers;
        this.lineIndex = 0;
        this.finished = false;
        this.charPos = 0;
        this.textBox.wrapText(this.lines[this.lineIndex]);
    }

    public final void render(Graphics g) {
        this.background.drawImage(g, 0, GameCanvas.screenHeight, 36);

        // A speaker of -1 draws neither portrait nor name strip.
        if (this.speakers[this.lineIndex] != -1) {
            this.portraits[this.faces[this.lineIndex]].drawImage(
                    g,
                    GameCanvas.screenWidth,
                    GameCanvas.screenHeight - 64,
                    40);

            // The clip window is one strip tall (name image height divided by textRows) and sits
            // just above the background.
            g.setClip(
                    10,
                    GameCanvas.screenHeight
                            - this.background.getImage().getHeight()
                            - this.nameTag.getImage().getHeight()
                            / this.textRows,
                    this.nameTag.getImage().getWidth(),
                    this.nameTag.getImage().getHeight()
                            / this.textRows);

            // The whole name image is drawn with its top edge speaker + 1 strips above the
            // background, so only strip number speaker falls inside the clip. With 20 px strips
            // and speaker 2, the image top is 60 px above the background, and its rows 40 to 59
            // show in the window.
            this.nameTag.drawImage(
                    g,
                    10,
                    GameCanvas.screenHeight
                            - this.background.getImage().getHeight()
                            - (this.speakers[this.lineIndex] + 1)
                            * (this.nameTag.getImage().getHeight()
                            / this.textRows),
                    20);
        }

        // The clip is reset to the full screen so the text is not cut by the one-strip name clip.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // Without a colour array every line is drawn in white.
        if (this.colors == null) {
            g.setColor(16777215);
        } else {
            g.setColor(this.colors[this.lineIndex]);
        }

        this.textBox.drawLines(g, 1, this.charPos, this.charStep);
    }

    public final void onKeyPressed(int key) {
        switch (key) {
            case '\020':
            case 53:
            case 103:
            case 4096:
            case 32768:
                this.charPos = (byte) (this.charPos + this.charStep);

                // Once charPos is past the last wrapped index, the whole line has been shown.
                if (this.charPos >= (this.textBox.getLastIndex() + 1)) {
                    if (this.lineIndex < this.lines.length - 1) {
                        this.charPos = 0;
                        this.lineIndex = (byte) (this.lineIndex + 1);
                        this.textBox.wrapText(this.lines[this.lineIndex]);
                    } else {
                        // On the last line, further presses keep finished true and do not change
                        // the line.
                        this.finished = true;
                    }
                }


        }
    }

    public final boolean isFinished() {
        return this.finished;
    }
}
