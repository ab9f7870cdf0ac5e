/*
 * Shows the game logo near the top and a second logo from the middle down on a plain background,
 * then after two seconds pushes the sound question screen once.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.SoundAskScreen;

public final class SplashScreen extends Screen {
    private int delayMillis = 2000;
    private int[] colors = new int[1];
    private boolean done;
    private long startTime = System.currentTimeMillis();

    private Image gameLogo;
    private Image logo;

    public SplashScreen() {
        try {
            if (gameLogo == null) {
                gameLogo = Image.createImage("/res/logo/gameLogo.png");
                logo = Image.createImage("/res/logo/logo0.png");
            }
        } catch (IOException e) {e.printStackTrace();}
    }

    public final void paint(Graphics g) {
        g.setColor(colors[0]);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // Anchor 17 is TOP | HCENTER, so each image is centred horizontally with its top at the
        // given y.
        g.drawImage(gameLogo, GameCanvas.screenWidth >> 1, 30, 17);
        g.drawImage(logo, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 17);
    }

    public final void update() {
        // startTime is taken when the screen is built; done stops further pushes on later updates.
        if (System.currentTimeMillis() - this.delayMillis > this.startTime && !this.done) {
            this.done = true;
            SceneManager.push(new SoundAskScreen());
        }
    }

    /**
     * Keys are ignored, so the splash cannot be skipped.
     */
    public final void keyPressed(int keyCode) {}
}
