import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Build tool, not part of the game: it sits in tools/ (outside src/) so it does not ship in the
 * jar. It writes the two bitmap font files that unnamed.BitmapFont / FontRenderer read:
 *
 *   word2.word      95 ASCII glyphs (32..126), no header; each glyph 12 rows x 1 byte, top row
 *                   first, bit 7 = leftmost pixel (6 px advance; bits 6-7 overlap the next char).
 *   wordshuihu.word big-endian short count, then per record a 16-bit code and 24 bytes: 12 rows x
 *                   2 bytes, top row first, bit 7 of the first byte = leftmost pixel (12 px advance).
 *
 * The wide file holds one record for every code point of the blocks below plus U+25A1, the glyph
 * the reader draws for a missing char. A code point the font has no glyph for gets a copy of the
 * U+25A1 glyph, so it is drawn and measured the same as any other wide char. No text of the game
 * is read to choose characters.
 *
 * Glyphs are the 12 px embedded bitmaps of "WenQuanYi Zen Hei Sharp" (Debian package
 * fonts-wqy-zenhei), drawn without anti-aliasing: wide glyphs with the baseline on row 11 (ideographs
 * fill rows 1..11, quotes keep their top row; U+2020, U+2021 and U+FFE4 lose one bottom row), ASCII with the baseline on row 10 so descenders fit,
 * each ASCII glyph up to 5 px wide centred in its 6 px cell, wider ones from column 0.
 *
 * Run from the repository root (JDK 11+; apt-get install fonts-wqy-zenhei first):
 *   java tools/WordFontGen.java [font.ttc [outDir]]
 * defaults: /usr/share/fonts/truetype/wqy/wqy-zenhei.ttc and src/main/resources/res/resword
 */
public class WordFontGen {
    static final String FACE = "WenQuanYi Zen Hei Sharp";
    static final int[][] BLOCKS = {
        {0x2000, 0x206F}, // General Punctuation
        {0x25A1, 0x25A1}, // white square, the reader's fallback glyph
        {0x3000, 0x303F}, // CJK Symbols and Punctuation
        {0x4E00, 0x9FFF}, // CJK Unified Ideographs
        {0xFF00, 0xFFEF}, // Halfwidth and Fullwidth Forms
    };

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        String fontPath = args.length > 0 ? args[0] : "/usr/share/fonts/truetype/wqy/wqy-zenhei.ttc";
        File outDir = new File(args.length > 1 ? args[1] : "src/main/resources/res/resword");
        Font font = null;
        for (Font f : Font.createFonts(new File(fontPath))) {
            if (f.getFontName().equals(FACE)) {
                font = f.deriveFont(12f);
            }
        }
        if (font == null) {
            throw new IOException(FACE + " not found in " + fontPath);
        }
        outDir.mkdirs();

        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(outDir, "word2.word")))) {
            for (char c = 32; c < 127; c++) {
                // find the ink columns first, then draw the glyph where it fits the 6 px cell
                byte[] probe = render(font, c, 2, 0, 10);
                int left = 16, right = -1;
                for (int x = 0; x < 16; x++) {
                    for (int y = 0; y < 12; y++) {
                        if ((probe[y * 2 + (x >> 3)] & (0x80 >> (x & 7))) != 0) {
                            left = Math.min(left, x);
                            right = Math.max(right, x);
                        }
                    }
                }
                int width = right - left + 1;
                out.write(render(font, c, 1, right < 0 ? 0 : Math.max(0, (6 - width) / 2) - left, 10));
            }
        }

        byte[] box = render(font, '\u25A1', 2, 0, 11);
        int count = 0;
        for (int[] b : BLOCKS) {
            count += b[1] - b[0] + 1;
        }
        int missing = 0;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(outDir, "wordshuihu.word")))) {
            out.writeShort(count); // 21409, within the reader's signed short
            for (int[] b : BLOCKS) {
                for (int c = b[0]; c <= b[1]; c++) {
                    out.writeShort(c);
                    if (font.canDisplay(c)) {
                        out.write(render(font, (char) c, 2, 0, 11));
                    } else {
                        out.write(box);
                        missing++;
                    }
                }
            }
        }
        System.out.println("wrote " + outDir + ": 95 ASCII glyphs, " + count + " wide records ("
                + missing + " not in the font, stored as U+25A1)");
    }

    /** Draws c at (x, baseline) and packs 12 rows of bytesPerRow*8 pixels, MSB leftmost. */
    static byte[] render(Font font, char c, int bytesPerRow, int x0, int baseline) {
        int w = bytesPerRow * 8;
        BufferedImage img = new BufferedImage(w, 12, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        g.setFont(font);
        g.setColor(Color.WHITE);
        g.drawString(String.valueOf(c), x0, baseline);
        g.dispose();
        byte[] bits = new byte[12 * bytesPerRow];
        for (int y = 0; y < 12; y++) {
            for (int x = 0; x < w; x++) {
                if ((img.getRGB(x, y) & 0xFFFFFF) != 0) {
                    bits[y * bytesPerRow + (x >> 3)] |= 0x80 >> (x & 7);
                }
            }
        }
        return bits;
    }
}
