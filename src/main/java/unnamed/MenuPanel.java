/*
 * Owns the menu background loaded from /img/sysmenu/bg.png, drawn centred with anchor 3, and a
 * single MenuFire. Every drawFire call draws that same MenuFire object at the given position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MenuPanel {

    private SpriteImage background;
    private MenuFire fire = new MenuFire();

    public MenuPanel() {
        this.background = new SpriteImage("/img/sysmenu/bg.png");
    }

    public final void drawFire(Graphics g, int x, int y) {
        this.fire.draw(g, x, y);
    }

    public final void drawBackground(Graphics g, int x, int y, int anchor) {
        this.background.drawImage(g, x, y, 3);
    }

    public final SpriteImage getBackground() {
        return this.background;
    }

    public final MenuFire getFire() {
        return this.fire;
    }
}
