/*
 * Draws a five-frame animated sprite from a FireEffectImage, 120 pixels above a caller-given point
 * plus a random offset. nextFrame jumps to a random frame from 0 to 4. randomizeOffset rolls
 * offsetX from 0 to 20 and offsetY from 0 to 100.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PetSprite {
   private SpriteImage image;
   private byte[] frames = new byte[5];
   private int[] delays;
   private int offsetX;
   private int offsetY;

   public PetSprite(FireEffectImage source) {
      this.frames[1] = 1;
      this.frames[2] = 2;
      this.frames[3] = 3;
      this.frames[4] = 4;
      this.delays = new int[]{100, 100, 100, 100, 100};
      this.image = new SpriteImage(source.getImage());
   }

   public final void paint(Graphics g, int x, int y) {
      this.image.drawAnimation(g, x + this.offsetX, y - 120 + this.offsetY, 5, this.frames, this.delays, 1);
   }

   public final void nextFrame() {
      this.image.setFrameIndex(RandomUtil.nextInt(0, 4));
   }

   public final void randomizeOffset(int x, int y) {
      this.offsetX = RandomUtil.nextInt(0, 20);
      this.offsetY = RandomUtil.nextInt(0, 100);
      // Odd rolls stay positive and even rolls are negated, so 7 gives +7, 8 gives -8 and 0 stays
      // 0.
      this.offsetX = this.offsetX % 2 == 1?this.offsetX:-this.offsetX;
   }
}
