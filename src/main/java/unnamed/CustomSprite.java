package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws an image with a moving horizontal ripple, as for the water layer of level 1.
 */
public final class CustomSprite {

    /**
     * Each one-pixel row of the image is shifted sideways by up to amplitude px along a sine wave
     * that repeats every period rows and every period frames, so the ripple moves one row per
     * frame. The clip is left on the last row; the caller resets it.
     */
    public static void drawWave(int frame, Graphics g, Image image, int x, int y, int amplitude, int period) {
        for (int row = 0; row < image.getHeight(); row++) {
            g.setClip(x - amplitude, y + row, image.getWidth() + (amplitude << 1), 1);
            g.drawImage(image, x + TrigTable.sinScaled((row + frame) * 360 / period, amplitude), y, 20);
        }
    }
}
