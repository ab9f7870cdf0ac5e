/*
 * Draws text pixel by pixel from two bitmap fonts. One is a fixed table of 95 glyphs for codes 32
 * to 126. The other holds wide glyphs loaded from the given resource, keyed by the decimal string
 * of each character code. drawText first turns the anchor into a start point, measuring the text
 * when it must be centred or right aligned. It then plots every set bit of each glyph as a
 * one-pixel line and advances by half the glyph's byte length. So table characters advance 6
 * pixels and wide ones 12, the same widths charWidth reports.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public final class FontRenderer {
   private Hashtable wideGlyphs;
   /**
    * Holds 12 bytes per glyph, one byte per row. Characters up to 255 index it as ch - 32, so only
    * codes 32 to 126 have entries.
    */
   private byte[][] asciiGlyphs = new byte[95][12];
   private byte[] currentGlyph;
   /**
    * totalWidth is reused: while placing it holds the measured width, and while drawing it is the
    * running pen offset from startX.
    */
   private int totalWidth;
   private int startX;
   private int startY;

   public FontRenderer(String path) {
      // The table glyphs always come from this fixed resource, whatever path is given. A read
      // failure is only printed, and any glyphs not yet read stay all zero bits.
      InputStream in = this.getClass().getResourceAsStream("/res/resword/word2.word");
      DataInputStream data = new DataInputStream(in);

      try {
         for(int i = 0; i < this.asciiGlyphs.length; ++i) {
            for(int j = 0; j < this.asciiGlyphs[i].length; ++j) {
               this.asciiGlyphs[i][j] = data.readByte();
            }
         }

         data.close();
      } catch (Exception e) {
         System.out.println(e.toString());
      }

      in = this.getClass().getResourceAsStream(path);
      data = new DataInputStream(in);

      try {
         // The wide font resource holds a count, then for each glyph a 16-bit code and 24 bytes,
         // which are 12 rows of two bytes.
         short count = data.readShort();
         this.wideGlyphs = new Hashtable(count);

         for(int i = 0; i < count; ++i) {
            // The mask keeps codes above 32767 positive, so a code read as -1 is stored under
            // 65535, matching the char value drawText looks up.
            int code = '\uffff' & data.readShort();
            byte[] glyph = new byte[24];

            for(int j = 0; j < 24; ++j) {
               glyph[j] = data.readByte();
            }

            // Keys are decimal strings so drawText can find a char by String.valueOf of its int
            // value.
            this.wideGlyphs.put(String.valueOf(code), glyph);
         }

         data.close();
      } catch (Exception e) {
         System.out.println(e.toString());
      }

   }

   public final void drawText(Graphics g, String text, int x, int y, int anchor) {
      byte rows = 0;
      char ch;
      // The anchors are MIDP Graphics combinations: 17 is HCENTER|TOP, 20 is LEFT|TOP, 24 is
      // RIGHT|TOP, 33 is HCENTER|BOTTOM, 36 is LEFT|BOTTOM and 40 is RIGHT|BOTTOM. Top anchors
      // start 2 pixels below y and bottom anchors 14 above it. Any other value keeps the start
      // point from the previous call.
      switch(anchor) {
         case 17:
            this.totalWidth = 0;

            for(int n = 0; n < text.length(); ++n) {
               if((ch = text.charAt(n)) > 255) {
                  this.currentGlyph = (byte[])this.wideGlyphs.get(String.valueOf((int)ch));
               } else {
                  this.currentGlyph = this.asciiGlyphs[ch - 32];
               }

               if(this.currentGlyph != null) {
                  this.totalWidth += this.currentGlyph.length / 2;
               }
            }

            // For example, "A" followed by a character that has a wide glyph measures 6 + 12 = 18,
            // so centring on x = 100 starts drawing at 91.
            this.startX = x - (this.totalWidth >> 1);
            this.startY = y + 2;
            this.totalWidth = 0;
            break;
         case 20:
            this.startX = x;
            this.startY = y + 2;
            break;
         case 24:
            this.totalWidth = 0;

            for(int n = 0; n < text.length(); ++n) {
               if((ch = text.charAt(n)) > 255) {
                  this.currentGlyph = (byte[])this.wideGlyphs.get(String.valueOf((int)ch));
               } else {
                  this.currentGlyph = this.asciiGlyphs[ch - 32];
               }

               if(this.currentGlyph != null) {
                  this.totalWidth += this.currentGlyph.length / 2;
               }
            }

            this.startX = x - this.totalWidth;
            this.startY = y + 2;
            this.totalWidth = 0;
            break;
         case 33:
            this.totalWidth = 0;

            for(int n = 0; n < text.length(); ++n) {
               if((ch = text.charAt(n)) > 255) {
                  this.currentGlyph = (byte[])this.wideGlyphs.get(String.valueOf((int)ch));
               } else {
                  this.currentGlyph = this.asciiGlyphs[ch - 32];
               }

               if(this.currentGlyph != null) {
                  this.totalWidth += this.currentGlyph.length / 2;
               }
            }

            this.startX = x - (this.totalWidth >> 1);
            this.startY = y - 14;
            this.totalWidth = 0;
            break;
         case 36:
            this.startX = x;
            this.startY = y - 14;
            break;
         case 40:
            // Right-bottom alignment counts 12 pixels per character rather than summing the
            // measured glyph widths.
            this.startX = x - text.length() * 12;
            this.startY = y - 14;
      }

      this.totalWidth = 0;

      for(int n = 0; n < text.length(); ++n) {
         if((ch = text.charAt(n)) > 255) {
            this.currentGlyph = (byte[])this.wideGlyphs.get(String.valueOf((int)ch));
         } else {
            this.currentGlyph = this.asciiGlyphs[ch - 32];
         }

         // A wide character with no glyph is drawn with the glyph stored under code 9633 instead.
         if(this.currentGlyph == null) {
            this.currentGlyph = (byte[])this.wideGlyphs.get(String.valueOf(9633));
         }

         rows = 12;

         // each glyph is 12 rows of 1-bit pixels, highest bit leftmost
         for(int row = 0; row < rows; ++row) {
            // Bytes per row is length / 12. That is 1 for table glyphs, giving 8 pixel columns,
            // and 2 for wide glyphs, giving 16.
            for(int col = 0; col < this.currentGlyph.length / rows; ++col) {
               for(int bit = 0; bit < 8; ++bit) {
                  // For a wide glyph, row 3 byte 1 sits at index 1 + 3 * 2 = 7 and covers x
                  // offsets 8 to 15 from the glyph's left edge.
                  if((this.currentGlyph[col + row * (this.currentGlyph.length / rows)] & 128 >> bit) != 0) {
                     g.drawLine(this.startX + this.totalWidth + (col << 3) + bit, this.startY + row, this.startX + this.totalWidth + (col << 3) + bit, this.startY + row);
                  }
               }
            }
         }

         // The pen advances by half the byte length, 6 or 12, while up to 8 or 16 columns were
         // drawn.
         this.totalWidth += this.currentGlyph.length / 2;
      }

   }

   /**
    * Returns the same advances drawText uses: 12 for codes above 255 and 6 otherwise.
    */
   public static int charWidth(char ch) {
      return ch > 255?12:6;
   }
}
