/*
 * Draws four OrbitSprites across the full screen, alternating between the first two given images,
 * and forwards every update and paint to all of them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpinningEffect extends Screen {
    private OrbitSprite[] spinners;

    public SpinningEffect(SpriteImage[] sprites) {
        spinners = new OrbitSprite[4];

        for(byte i = 0; i < spinners.length; ++i) {
            // i % 2 uses sprites[0] for even slots and sprites[1] for odd ones; the second
            // argument runs 0, 90, 180, 270.
            spinners[i] = new OrbitSprite(sprites[i % 2], i * 90);
        }

    }

    public final void paint(Graphics graphics) {
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        for(byte i = 0; i < spinners.length; ++i) {
            spinners[i].paint(graphics);
        }

    }

    public final void update() {
        for(byte i = 0; i < spinners.length; ++i) {
            spinners[i].update();
        }

    }
}
