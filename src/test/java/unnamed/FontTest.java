package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import main.GameMain;

/** The program's bitmap font, read from the two .word files, draws ASCII and CJK text. */
public class FontTest {

    @BeforeClass
    public static void startProgram() {
        Emulator.start();
    }

    /** Draws the text white on black at 0,0 (top left) and returns the pixels, one per int. */
    private static int[] draw(String text, int width) {
        return draw(text, width, 0, 20);
    }

    private static int[] draw(String text, int width, int x, int anchor) {
        Image image = Image.createImage(width, 16);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, width, 16);
        g.setColor(0xFFFFFF);
        GameMain.wordBank.drawText(g, text, x, 0, anchor);
        int[] pixels = new int[width * 16];
        image.getRGB(pixels, 0, width, 0, 0, width, 16);
        return pixels;
    }

    private static boolean anySet(int[] pixels, int width, int fromX, int toX) {
        for (int i = 0; i < pixels.length; i++) {
            int x = i % width;
            if (x >= fromX && x < toX && (pixels[i] & 0xFFFFFF) != 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void asciiAndCjkGlyphsAreDrawnWhereEachStands() {
        int[] pixels = draw("A\u4e2d\u3002", 36);
        assertTrue("A in its 6 px cell", anySet(pixels, 36, 0, 6));
        assertTrue("the ideograph in the next 12 px", anySet(pixels, 36, 6, 18));
        assertTrue("the full stop after it", anySet(pixels, 36, 18, 30));
    }

    @Test
    public void aCharacterOutsideTheFileDrawsTheFallbackGlyph() {
        // U+2605 (a star) is in no block the font file holds; U+25A1 is the fallback glyph.
        assertArrayEquals(draw("\u25a1", 12), draw("\u2605", 12));
        assertTrue(anySet(draw("\u2605", 12), 12, 0, 12));
    }

    @Test
    public void controlAndLatinCharactersDrawTheBoxWhereTheyAreMeasured() {
        int[] box = draw("\u25a1", 24);
        // 17 is HCENTER|TOP: the text is measured, then drawn from x minus half its width.
        assertArrayEquals("a degree sign, centred", box, draw("\u00b0", 24, 6, 17));
        assertArrayEquals("a newline, right-aligned", box, draw("\n", 24, 12, 24));
    }
}
