/*
 * Slides a tip image, chosen by tipId, down from the top edge to the vertical centre at 8 px per
 * update, holds it there, then clears running and calls SceneManager.push(null). On a 320 px
 * screen it slides for 20 updates, then the timer must exceed 30, which takes 31 more.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TipScene extends Screen {
    private SpriteImage tipImage;
    private int tipX;
    private int tipY;
    private boolean running = true;
    private byte timer = 0;

    public TipScene(int tipId) {
        this.tipImage = new SpriteImage(
                (new StringBuffer()).append("/img/tip/").append(tipId).append(".png").toString());
        this.tipX = GameCanvas.screenWidth >> 1;
        this.tipY = 0;
    }

    public final void render(Graphics g) {
        this.tipImage.drawImage(g, this.tipX, this.tipY, 3);
    }

    public final void update() {
        if (this.tipY < GameCanvas.screenHeight >> 1) {
            this.tipY += 8;
        } else {
            this.timer++;
        }

        // This keeps calling push(null) on every later update, because the timer is never reset.
        if (this.timer > 30) {
            this.running = false;
            SceneManager.push(null);
        }
    }

    public final boolean isRunning() {
        return this.running;
    }
}
