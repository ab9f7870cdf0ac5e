/*
 * Wraps an MIDP Image and a frame cursor to draw still images, strip animations and numbers. The
 * strip methods clip to one cell, shift the image so the wanted cell sits inside the clip, and
 * advance frameIndex once that frame's delay has passed, so callers keep calling them with the
 * same arrays. All animation methods share frameIndex. The strip methods treat -1 as a finished
 * one-shot. The static helpers draw outlined text, digit strips and a tiled border.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMain;

public final class SpriteImage {

   private Image image = null;
   private Image[] frames = null;
   private byte frameIndex = 0;
   /**
    * Set at construction and changed only when a frame advances. Because setFrameIndex does not
    * reset it, the first frame after a rewind can change as soon as the delay has passed since the
    * last advance.
    */
   private long lastFrameTime = System.currentTimeMillis();

   public SpriteImage(String resourcePath) {
      try {
         this.image = Image.createImage(resourcePath);
      } catch (IOException e) {
         // On a missing resource, image stays null and only a message is printed.
         System.out.println("not found " + resourcePath);
      }
   }

   public SpriteImage() {
   }

   public SpriteImage(Image img) {
      this.image = img;
   }

   public final void setFrameIndex(int index) {
      // The cast keeps the low 8 bits, so values above 127 become negative. drawAnimation and
      // drawRegionAnimation then draw nothing.
      this.frameIndex = (byte) index;
   }

   public final int getFrameIndex() {
      return this.frameIndex;
   }

   /**
    * Fills five slots from basePath + "1.png" through basePath + "5.png". A file that fails to
    * load leaves its slot null.
    */
   public final void loadFrames(String basePath, int unused1, int unused2) {
      this.frames = new Image[5];

      for (int i = 0; i < this.frames.length; i++) {
         try {
            this.frames[i] = Image.createImage(basePath + (i + 1) + ".png");
         } catch (IOException e) {
            System.out.println(basePath + (i + 1) + ".png not found");
         }
      }
   }

   public final void drawAnimation(Graphics g, int x, int y, int frameCount, byte[] frameOffsets,
                                   int[] frameDelays, int loopMode) {
      if (this.frameIndex >= 0) {
         // The cell width is the image width divided by frameCount. For a 200-pixel strip and
         // frameCount 4, the clip is 50 wide. Offset 2 places the image at x − 100, which shows
         // image pixels 100 to 149.
         g.setClip(x, y, this.image.getWidth() / frameCount, this.image.getHeight());
         g.drawImage(this.image, x - frameOffsets[this.frameIndex] * (this.image.getWidth() / frameCount), y, 20);

         // A null delay table advances one frame per call. Otherwise frameDelays is indexed by
         // frameIndex and needs at least as many entries as frameOffsets.
         if (frameDelays == null) {
            this.frameIndex++;
         } else if (System.currentTimeMillis() - this.lastFrameTime > frameDelays[this.frameIndex]) {
            this.frameIndex++;
            this.lastFrameTime = System.currentTimeMillis();
         }

         // Loop mode 0 plays once and parks at -1, which the guard above turns into no drawing.
         // Any other value wraps to frame 0.
         if (loopMode == 0) {
            if (this.frameIndex == frameOffsets.length) {
               this.frameIndex = -1;
            }
         } else if (this.frameIndex == frameOffsets.length) {
            this.frameIndex = 0;
         }
      }
   }

   public final void drawRegionAnimation(Graphics g, int x, int y, int frameCount, byte[] frameOffsets,
                                         int[] frameDelays, int unusedParam, int loopMode) {
      if (this.frameIndex >= 0) {
         // Each cell is a fifth of the image width, and the whole image is drawn with transform 2
         // (Sprite.TRANS_MIRROR). Offsets therefore count cells on the mirrored strip.
         g.setClip(x, y, this.image.getWidth() / 5, this.image.getHeight());
         g.drawRegion(this.image, 0, 0, this.image.getWidth(), this.image.getHeight(), 2,
               x - frameOffsets[this.frameIndex] * (this.image.getWidth() / 5), y, 20);

         if (frameDelays == null) {
            this.frameIndex++;
         } else if (System.currentTimeMillis() - this.lastFrameTime > frameDelays[this.frameIndex]) {
            this.frameIndex++;
            this.lastFrameTime = System.currentTimeMillis();
         }

         // Ends at -1 after the last frame, like loop mode 0 in drawAnimation.
         if (this.frameIndex == frameOffsets.length) {
            this.frameIndex = -1;
         }
      }
   }

   public final void drawImage(Graphics g, int x, int y, int anchor) {
      g.drawImage(this.image, x, y, anchor);
   }

   public final void drawFrameList(Graphics g, int x, int y, int anchor, byte[] frameList, int[] frameDelays,
                                   boolean loop) {
      // Draws frames[frameList[frameIndex]] anchored bottom-centre (33), so entries of frameList
      // must be 0 to 4 to index the five loaded images. The list wraps to 0 and never ends.
      g.drawImage(this.frames[frameList[this.frameIndex]], x, y, 33);

      if (frameDelays == null) {
         this.frameIndex++;
      } else if (System.currentTimeMillis() - this.lastFrameTime > frameDelays[this.frameIndex]) {
         this.frameIndex++;
         this.lastFrameTime = System.currentTimeMillis();
      }

      if (this.frameIndex == frameList.length) {
         this.frameIndex = 0;
      }
   }

   public final void drawRegion(Graphics g, int x, int y, int anchor, int transform) {
      g.drawRegion(this.image, 0, 0, this.image.getWidth(), this.image.getHeight(), transform, x, y, anchor);
   }

   public final Image getImage() {
      return this.image;
   }

   public static void drawOutlinedText(Graphics g, String text, int x, int y, int unusedParam, int fillColor,
                                       int outlineColor) {
      // Draws four copies shifted one pixel up, down, right and left with outlineColor set, then
      // the text with fillColor on top. Every copy is anchored top-centre (17).
      g.setColor(outlineColor);
      GameMain.wordBank.drawText(g, text, x, y - 1, 17);
      GameMain.wordBank.drawText(g, text, x, y + 1, 17);
      GameMain.wordBank.drawText(g, text, x + 1, y, 17);
      GameMain.wordBank.drawText(g, text, x - 1, y, 17);
      g.setColor(fillColor);
      GameMain.wordBank.drawText(g, text, x, y, 17);
   }

   // Draws the value right-aligned at x, one 13x15 digit cell per decimal digit.
   public static void drawNumber(Graphics g, Image numberImage, int value, int x, int y, int unusedParam1,
                                 int unusedParam2) {
      int digitIndex = 0;

      // Zero would skip the loop, so the first cell is drawn directly; the loop also treats cell d
      // as digit d. Negative values draw nothing.
      if (value == 0) {
         g.setClip(x, y, 13, 15);
         g.drawImage(numberImage, x, y, 20);
         return;
      }

      // For 47 at x = 100: digit 7 is clipped to 100..113 with the strip drawn at 100 − 91. Digit
      // 4 is clipped to 87..100 with the strip at 87 − 52. The clip is not restored afterwards.
      while (value > 0) {
         int digit = value % 10;
         value /= 10;
         g.setClip(x - digitIndex * 13, y, 13, 15);
         g.drawImage(numberImage, x - digitIndex * 13 - digit * 13, y, 20);
         digitIndex++;
      }
   }

   /**
    * Draws only the outline of a box from an image cut into a 3×3 grid. The corners come from the
    * grid corners, and the edges repeat the middle tile of each side. The centre tile is never
    * drawn.
    */
   public static void drawTiledBorder(Graphics g, Image image, int x, int y, int width, int height,
                                      boolean unusedParam) {
      int tileWidth = image.getWidth() / 3;
      int tileHeight = image.getHeight() / 3;

      // True when width is an exact multiple of the tile width, which drops one loop pass. For a
      // 24-pixel image (tile 8), width 30 runs i = 1..2 with flag1 false, and width 32 also runs i
      // = 1..2 because flag1 is true.
      boolean flag1 = tileWidth * (width / tileWidth) >= width;
      boolean flag2 = tileHeight * (height / tileHeight) >= height;

      for (int i = 1; i < width / tileWidth - (flag1 ? 1 : 0); i++) {
         g.setClip(x + i * tileWidth, y, tileWidth, tileHeight);
         g.drawImage(image, x + (i - 1) * tileWidth, y, 20);

         if (i < width / tileWidth - (flag1 ? 1 : 0) - 1) {
            g.setClip(x + i * tileWidth, y + height - tileHeight, tileWidth, tileHeight);
            g.drawImage(image, x + (i - 1) * tileWidth, y + height, 36);
         } else {
            // The final bottom piece is clipped to the gap before the right corner. With tile 8
            // and width 30, the pass at i = 2 is 30 − 8 − 16 = 6 pixels wide.
            g.setClip(x + i * tileWidth, y + height - tileHeight, width - tileWidth - i * tileWidth, tileHeight);
            g.drawImage(image, x + (i - 1) * tileWidth, y + height, 36);
         }
      }

      // Same scheme vertically: the left column repeats the middle-left tile, and the right
      // column, anchored top-right (24), repeats the middle-right tile.
      for (int i = 1; i < height / tileHeight - (flag2 ? 1 : 0); i++) {
         g.setClip(x, y + i * tileHeight, tileWidth, tileHeight);
         g.drawImage(image, x, y + (i - 1) * tileHeight, 20);

         if (i < height / tileHeight - (flag2 ? 1 : 0) - 1) {
            g.setClip(x + width - tileWidth, y + i * tileHeight, tileWidth, tileHeight);
            g.drawImage(image, x + width, y + (i - 1) * tileHeight, 24);
         } else {
            g.setClip(x + width - tileWidth, y + i * tileHeight, tileWidth, height - tileHeight - i * tileHeight);
            g.drawImage(image, x + width, y + (i - 1) * tileHeight, 24);
         }
      }

      // Corners are drawn after the edges so they cover any edge tile that runs into them. Anchors
      // 20, 36, 24 and 40 (top-left, bottom-left, top-right, bottom-right) place each grid corner
      // in its clip.
      g.setClip(x, y, tileWidth, tileHeight);
      g.drawImage(image, x, y, 20);
      g.setClip(x, y + height - tileHeight, tileWidth, tileHeight);
      g.drawImage(image, x, y + height, 36);
      g.setClip(x + width - tileWidth, y, tileWidth, tileHeight);
      g.drawImage(image, x + width, y, 24);
      g.setClip(x + width - tileWidth, y + height - tileHeight, tileWidth, tileHeight);
      g.drawImage(image, x + width, y + height, 40);
      // Resets the clip to the full GameCanvas screen so later drawing is not cut to the last
      // corner.
      g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
   }
}
