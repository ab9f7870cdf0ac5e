/*
 * Draws text pixel by pixel from two bitmap stores: 95 fixed 12-byte glyphs for ASCII 32 to 126
 * read from a bundled resource, and a table of 24-byte glyphs read from the file passed in. The
 * constructor fills both stores once. drawText first measures the string to place it for the
 * anchor, then walks the characters again, moving the pen by half each glyph's byte count.
 * advance, glyph and the origin fields are scratch state shared by all calls.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * 自定义位图字体，支持中英文混排绘制
 */
public final class BitmapFont {
    /**
     * Keys are String.valueOf of the unsigned 16-bit character code, so drawText must build the
     * same decimal string to find a glyph.
     */
    private Hashtable table;
    private byte[] glyph;
    private int advance;
    private int originX;
    private int originY;

    // ASCII范围一个字占12字节
    private byte[][] glyphs = new byte[95][12];

    public BitmapFont(String path) {
        // 加载字体图库
        InputStream glyphStream = this.getClass().getResourceAsStream("/res/resword/word2.word");
        DataInputStream glyphData = new DataInputStream(glyphStream);
        try {
            // Reads 95 × 12 = 1140 bytes in order; glyph i is character i + 32, stored as one byte
            // per row for 12 rows.
            for (int i = 0; i < this.glyphs.length; ++i) {
                for (int j = 0; j < this.glyphs[i].length; ++j) {
                    this.glyphs[i][j] = glyphData.readByte();
                }
            }
            glyphData.close();
        } catch (Exception e) {
            System.out.println(e.toString());
        }

        // 加载外部字库
        InputStream fontStream = this.getClass().getResourceAsStream(path);
        DataInputStream fontData = new DataInputStream(fontStream);
        try {
            // Table file layout: a short count, then for each glyph a 16-bit character code
            // followed by 24 bitmap bytes, two per row.
            short count = fontData.readShort();
            this.table = new Hashtable(count);

            for (int i = 0; i < count; ++i) {
                // Masking with 65535 turns the signed short into the unsigned char value, e.g. a
                // stored -1 becomes 65535, which matches the (int) ch lookup in drawText.
                int code = 65535 & fontData.readShort();
                byte[] bits = new byte[24];

                for (int j = 0; j < 24; ++j) {
                    bits[j] = fontData.readByte();
                }

                table.put(String.valueOf(code), bits);
            }
            fontData.close();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Anchor values are the MIDP Graphics flags: 17 HCENTER|TOP, 20 LEFT|TOP, 24 RIGHT|TOP, 33
     * HCENTER|BOTTOM, 36 LEFT|BOTTOM, 40 RIGHT|BOTTOM. Any other value keeps the origin left by
     * the previous call.
     */
    public final void drawText(Graphics graphics, String text, int x, int y, int anchor) {
        switch (anchor) {
            case 17: // 水平居中、顶部对齐
                advance = 0;
                for (int i = 0; i < text.length(); ++i) {
                    char ch;
                    if ((ch = text.charAt(i)) > 126 || ch < 32) {
                        glyph = (byte[]) table.get(String.valueOf((int) ch));
                    } else {
                        this.glyph = this.glyphs[ch - 32];
                    }
                    if (this.glyph != null) {
                        // Width is the glyph byte count halved: 12 bytes give 6 pixels and 24
                        // bytes give 12. A missing glyph is drawn as the 12-pixel box.
                        advance += this.glyph.length / 2;
                    } else {
                        advance += 12;
                    }
                }
                // Example: two ASCII characters plus one table glyph measure 6 + 6 + 12 = 24, so
                // with x = 88 the text starts at 76.
                originX = x - (advance >> 1);
                originY = y + 2;
                advance = 0;
                break;
            case 20: // 左上
                originX = x;
                originY = y + 2;
                break;
            case 24: // 右上
                advance = 0;
                for (int i = 0; i < text.length(); ++i) {
                    char ch;
                    if ((ch = text.charAt(i)) > 126 || ch < 32) {
                        glyph = (byte[]) table.get(String.valueOf((int) ch));
                    } else {
                        this.glyph = this.glyphs[ch - 32];
                    }
                    if (this.glyph != null) {
                        advance += this.glyph.length / 2;
                    } else {
                        advance += 12;
                    }
                }
                originX = x - advance;
                originY = y + 2;
                advance = 0;
                break;
            case 33: // 水平居中、底部对齐
                advance = 0;
                for (int i = 0; i < text.length(); ++i) {
                    char ch;
                    if ((ch = text.charAt(i)) > 126 || ch < 32) {
                        glyph = (byte[]) table.get(String.valueOf((int) ch));
                    } else {
                        this.glyph = this.glyphs[ch - 32];
                    }
                    if (this.glyph != null) {
                        advance += this.glyph.length / 2;
                    } else {
                        advance += 12;
                    }
                }
                originX = x - (advance >> 1);
                // Bottom anchors start 14 pixels above y, so the 12 rows fill y - 14 to y - 3. Top
                // anchors start 2 pixels below y.
                originY = y - 14;
                advance = 0;
                break;
            case 36: // 左下
                this.originX = x;
                this.originY = y - 14;
                break;
            case 40: // 右下
                this.originX = x;
                for (int i = 0; i < text.length(); ++i) {
                    this.originX -= charWidth(text.charAt(i));
                }
                this.originY = y - 14;
        }

        advance = 0;
        for (int i = 0; i < text.length(); ++i) {
            char ch;
            // Characters outside 32 to 126 come from the table. The rest index glyphs by ch - 32,
            // e.g. 'A' (65) uses glyphs[33].
            if ((ch = text.charAt(i)) > 126 || ch < 32) {
                this.glyph = (byte[]) this.table.get(String.valueOf((int) ch));
            } else {
                this.glyph = this.glyphs[ch - 32];
            }

            // 缺字时用方框字形代替
            if (this.glyph == null) {
                this.glyph = (byte[]) this.table.get(String.valueOf(9633));
            }

                byte[] bits = this.glyph;
                int left = originX + advance;
                int top = this.originY;
                int bytesPerRow = bits.length / 12;

                for (int row = 0; row < 12; ++row) {
                    for (int col = 0; col < bytesPerRow; ++col) {
                        for (int bit = 0; bit < 8; ++bit) {
                            // 128 >> bit binds before &, so bits are tested from the most
                            // significant down and bit 0 is the leftmost pixel. Each set bit is
                            // drawn as a one-pixel line in the current colour.
                            if ((bits[row * bytesPerRow + col] & 128 >> bit) != 0) {
                                graphics.drawLine(left + (col << 3) + bit, top + row, left + (col << 3) + bit, top + row);
                            }
                        }
                    }
                }

            // The pen moves by half the byte count: 6 for a 12-byte glyph and 12 for a 24-byte
            // glyph, though a one-byte row spans 8 columns.
            this.advance += this.glyph.length / 2;
        }

    }

    /**
     * Matches the glyph widths: 6 pixels for ASCII 32 to 126, 12 for a table glyph or the box.
     */
    public static int charWidth(char c) {
        return c > 126 || c < 32 ? 12 : 6;
    }
}
