/*
 * Draws one SpriteImage, built from the constructor argument's image, as a five-frame loop with
 * duration 100 per frame. It is placed 120 pixels above the given point plus a random offset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FloatingPet {
   private SpriteImage image;
   private byte[] frameOrder;
   private int[] durations;
   private int offsetX;
   private int offsetY;

   public FloatingPet(FireEffectImage camera) {
      byte[] order = new byte[5];
      order[1] = 1;
      order[2] = 2;
      order[3] = 3;
      order[4] = 4;
      this.frameOrder = order;
      this.durations = new int[]{100, 100, 100, 100, 100};
      this.image = new SpriteImage(camera.getImage());
   }

   public final void draw(Graphics graphics, int x, int y) {
      this.image.drawAnimation(graphics, x + this.offsetX, y - 120 + this.offsetY, 5, this.frameOrder, this.durations, 1);
   }

   public final void pickFrame() {
      this.image.setFrameIndex(RandomUtil.nextInt(0, 4));
   }

   public final void randomizePlacement(int x, int y) {
      this.offsetX = RandomUtil.nextInt(0, 20);
      this.offsetY = RandomUtil.nextInt(0, 100);
      // Odd offsets stay positive and even ones are negated, e.g. 7 stays 7 and 8 becomes -8, so
      // the pet can sit to either side.
      this.offsetX = this.offsetX % 2 == 1 ? this.offsetX : -this.offsetX;
   }
}
