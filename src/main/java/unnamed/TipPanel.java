/*
 * Shows a tip image, centred horizontally, that slides down 8 pixels per update until its centre
 * reaches mid-screen. It then stays for 31 more updates, clears visible and pops itself from
 * SceneManager.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TipPanel extends Screen {
    private SpriteImage image;
    private int x;
    private int offsetY;
    private boolean visible = true;
    private byte timer = 0;

    public TipPanel(int tipId) {
        this.image = new SpriteImage(new StringBuffer("/img/tip/").append(tipId).append(".png").toString());
        this.x = GameCanvas.screenWidth >> 1;
        this.offsetY = 0;
    }

    public final void draw(Graphics g) {
        this.image.drawImage(g, this.x, this.offsetY, 3);
    }

    public final void update() {
        if (this.offsetY < GameCanvas.screenHeight >> 1) {
            this.offsetY += 8;
        } else {
            this.timer = (byte) (this.timer + 1);
        }
        // Example: on a 320-pixel screen the image moves for 20 updates, from 0 to 160, before the
        // timer starts counting.
        if (this.timer > 30) {
            this.visible = false;
            SceneManager.push(null);
        }
    }

    public final boolean isVisible() {
        return this.visible;
    }
}
