/*
 * A sprite that shows one closed image until start is called. It then moves one FallingSprite per
 * remaining frame from a fixed centre and reports finished once all of them have ended. Only draw
 * advances the orbs, one step per call.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemOrbit extends RectSprite implements Drawable {
   private SpriteImage[] frames;
   private FallingSprite[] orbs;
   private boolean started = false;
   private int centerX;
   private int centerY;
   private boolean finished;
   private byte doneCount;
   private int[] bounds = new int[4];

   public ItemOrbit(SpriteImage[] frames, int x, int y) {
      this.centerX = x;
      this.centerY = 220;
      this.frames = frames;
      // frames[0] is the closed image and each later frame becomes one orb, so frames needs at
      // least two entries for orbs[0].
      this.orbs = new FallingSprite[this.frames.length - 1];
      this.orbs[0] = new FallingSprite(this.frames[1]);
      this.orbs[0].launch(this.centerX, this.centerY);

      for (int i = 1; i < this.orbs.length; ++i) {
         this.orbs[i] = new FallingSprite(this.frames[i + 1]);
         this.orbs[i].launch(this.centerX, this.centerY);
      }

      super.setBounds(this.centerX - this.frames[0].getImage().getWidth(), this.centerY - this.frames[0].getImage().getHeight() / 2, this.centerX + this.frames[0].getImage().getWidth(), this.centerY);
   }

   public final void draw(Graphics graphics, int offsetX, int offsetY) {
      if (this.started) {
         for (int i = 0; i < this.orbs.length; ++i) {
            if (this.orbs[i] != null) {
               this.orbs[i].launch(this.centerX, this.centerY);
               this.orbs[i].step();
               this.orbs[i].draw(graphics, offsetX, offsetY);
               if (this.orbs[i].isFinished()) {
                  // Finished orbs are dropped and counted; with three orbs, finished turns true on
                  // the third drop.
                  this.orbs[i] = null;
                  ++this.doneCount;
                  if (this.doneCount >= this.orbs.length) {
                     this.finished = true;
                  }
               }
            }
         }

      } else {
         // Anchor 33 is HCENTER|BOTTOM, so the image is centred with its bottom edge on the centre
         // point.
         frames[0].drawImage(graphics, this.centerX + offsetX, this.centerY + offsetY, 33);
      }
   }

   public final boolean isFinished() {
      return this.finished;
   }

   public final int[] computeBounds(int offsetX, int offsetY) {
      // Fills {x, y, width, height}: the image's width and half its height, starting half a height
      // above the centre. A 32×40 image at (88, 220) with zero offsets gives {72, 200, 32, 20}.
      // The same array is overwritten on each call.
      this.bounds[0] = this.centerX + offsetX - (this.frames[0].getImage().getWidth() >> 1);
      this.bounds[1] = this.centerY + offsetY - (this.frames[0].getImage().getHeight() >> 1);
      this.bounds[2] = this.frames[0].getImage().getWidth();
      this.bounds[3] = this.frames[0].getImage().getHeight() >> 1;
      return this.bounds;
   }

   public final void start() {
      this.started = true;
   }

   public final boolean isVisible() {
      return super.enabled;
   }

   public final int getX() {
      return this.centerX;
   }

   public final boolean isStarted() {
      return this.started;
   }

   public final int getY() {
      return this.centerY;
   }
}
