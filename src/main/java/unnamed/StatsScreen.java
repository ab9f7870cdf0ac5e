/*
 * Draws a statistics screen with a tiled background, a frame, a rank image and eight bars that
 * grow toward the stat values. The int[] constructor derives the rank from a weighted score; the
 * no-argument one uses the built-in values and rank 4. Each update moves the shown bar lengths 4
 * px toward their targets, render draws them, and key code 8192 switches to a new GameFlow.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class StatsScreen extends Screen {

    private SpriteImage background;
    private SpriteImage statsFrame;
    private MenuPanel statsData;
    private MenuItem scoreView;
    private int[] targets = new int[]{10, 22, 3, 35, 57, 98, 4, 50};
    private int[] displayed;
    private SpriteImage[] barImages;
    private SpriteImage rankImage;

    /**
     * stats needs at least 8 entries: the score reads up to index 7 and render draws eight bars.
     * The array is kept by reference, not copied.
     */
    public StatsScreen(int[] stats) {
        this.targets = stats;
        int score = this.targets[0] * 100 + this.targets[2] * 100 + this.targets[3] * 100 + this.targets[4] * 20 + this.targets[5] * 10 + this.targets[6] * 300 + this.targets[7] * 1000;
        // Index 1 does not count toward the score. The thresholds are strict, so exactly 10000
        // still ranks 0 and 10001 ranks 1; the rank, 0 to 5, names the image file.
        int rank = 0;
        if (score > 100000)
            rank = 5;
        else if (score > 50000)
            rank = 4;
        else if (score > 30000)
            rank = 3;
        else if (score > 20000)
            rank = 2;
        else if (score > 10000)
            rank = 1;
        this.rankImage = new SpriteImage(new StringBuffer("/img/tongji/").append(rank).append(".png").toString());
        this.displayed = new int[this.targets.length];
        this.barImages = new SpriteImage[4];

        for (int i = 0; i < this.barImages.length; ++i) {
            this.barImages[i] = new SpriteImage(new StringBuffer("/img/color").append(i).append(".png").toString());
        }

        this.background = new SpriteImage("/img/bg2.png");
        this.statsFrame = new SpriteImage("/img/tongji/bg.png");
        this.statsData = new MenuPanel();
        this.scoreView = new MenuItem(this.statsData, (byte) 10);
    }

    public StatsScreen() {
        // The defaults score 58120, which the other constructor ranks 4.
        this.rankImage = new SpriteImage("/img/tongji/4.png");
        this.displayed = new int[this.targets.length];
        this.barImages = new SpriteImage[4];

        for (int i = 0; i < this.barImages.length; ++i) {
            this.barImages[i] = new SpriteImage(new StringBuffer("/img/color").append(i).append(".png").toString());
        }

        this.background = new SpriteImage("/img/bg2.png");
        this.statsFrame = new SpriteImage("/img/tongji/bg.png");
        this.statsData = new MenuPanel();
        this.scoreView = new MenuItem(this.statsData, (byte) 10);
    }

    public final void render(Graphics g) {
        // Tiles only whole images, so integer division leaves any right or bottom strip narrower
        // than one tile unpainted.
        for (int i = 0; i < GameCanvas.screenWidth / this.background.getImage().getWidth(); ++i) {
            for (int j = 0; j < GameCanvas.screenHeight / this.background.getImage().getHeight(); ++j) {
                this.background.drawImage(g, i * this.background.getImage().getWidth(), j * this.background.getImage().getHeight(), 20);
            }
        }

        this.statsFrame.drawImage(g, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
        this.rankImage.drawImage(g, 190, 190, 3);
        this.scoreView.draw(g, GameCanvas.screenWidth - 20 - 25, GameCanvas.screenHeight - 20);
        // 24 is Graphics.TOP | RIGHT, so each bar's right edge sits displayed[i] px right of the
        // clip's left edge and only that much shows, up to the clip's 150 px. Rows 0 to 3 start at
        // y 38 and rows 4 to 7 at y 107, 16 px apart, with image i shared by rows i and i + 4.
        g.setClip((GameCanvas.screenWidth >> 1) - 14, 0, 150, GameCanvas.screenHeight);

        for (int i = 0; i < this.barImages.length; ++i) {
            this.barImages[i].drawImage(g, (GameCanvas.screenWidth >> 1) - 14 + this.displayed[i], 38 + (i << 4), 24);
            this.barImages[i].drawImage(g, (GameCanvas.screenWidth >> 1) - 14 + this.displayed[i + 4], 43 + (i + 4 << 4), 24);
        }

        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    public final void update() {
        for (int i = 0; i < this.targets.length; ++i) {
            if (i == 0) {
                // Bar 0 aims for half its stat. The 4 px steps can overshoot for one call before
                // snapping back: a target of 10 shows 4, 8, 12, then 10, while bar 0 with a stat
                // of 10 shows 4, 8, then 5.
                if (this.displayed[i] < this.targets[i] >> 1) {
                    this.displayed[i] += 4;
                } else {
                    this.displayed[i] = this.targets[i] >> 1;
                }
            } else if (this.displayed[i] < this.targets[i]) {
                this.displayed[i] += 4;
            } else {
                this.displayed[i] = this.targets[i];
            }
        }

    }


    public final void onKeyPressed(int key) {
        switch (key) {
            // Key code 8192 replaces this screen with a new GameFlow; other keys are ignored.
            case 8192:
                SceneManager.replace(new GameFlow());
                return;
            default:
        }
    }
}
