/*
 * Shows an idle image at a fixed point until activate is called, then replaces it with a burst of
 * falling pieces. frames[0] is the idle image, and each later frame becomes one FallingSprite.
 * Each draw either paints the idle image or steps every remaining piece, dropping each piece that
 * finishes. finished is set once all pieces have finished. The widget bounds and the hit box are
 * both derived from the idle image's size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SkillWheel extends Widget implements Drawable {
   private SpriteImage[] frames;
   private FallingSprite[] items;
   private boolean active;
   private int centerX;
   private int baseY;
   private boolean finished;
   private byte doneCount;
   private int[] bounds = new int[4];

   /**
    * frames must hold at least two images, because items has one slot for each frame after the
    * first. baseY is set to 220.
    */
   public SkillWheel(SpriteImage[] frames, int centerX, int y) {
      this.active = false;
      this.centerX = centerX;
      this.baseY = 220;
      this.frames = frames;
      this.items = new FallingSprite[this.frames.length - 1];
      this.items[0] = new FallingSprite(this.frames[1]);
      this.items[0].launch(this.centerX, this.baseY);

      for(int i = 1; i < this.items.length; ++i) {
         this.items[i] = new FallingSprite(this.frames[i + 1]);
         this.items[i].launch(this.centerX, this.baseY);
      }

      // The bounds use centerX minus and plus the full idle width, and baseY less half the idle
      // height down to baseY. For a 40 by 30 image at centerX 100 this gives 60, 205, 140, 220.
      super.setBounds(this.centerX - this.frames[0].getImage().getWidth(), this.baseY - this.frames[0].getImage().getHeight() / 2, this.centerX + this.frames[0].getImage().getWidth(), this.baseY);
   }

   public final void draw(Graphics g, int offsetX, int offsetY) {
      if(this.active) {
         for(int i = 0; i < this.items.length; ++i) {
            if(this.items[i] != null) {
               // Each live piece is relaunched from the widget's point and stepped once per draw
               // call before it is painted.
               this.items[i].launch(this.centerX, this.baseY);
               this.items[i].step();
               this.items[i].draw(g, offsetX, offsetY);
               // A finished piece is nulled so it is counted only once. finished becomes true when
               // the count reaches the number of pieces.
               if(this.items[i].isFinished()) {
                  this.items[i] = null;
                  ++this.doneCount;
                  if(this.doneCount >= this.items.length) {
                     this.finished = true;
                  }
               }
            }
         }
      } else {
         // Anchor 33 puts the idle image's bottom centre at (centerX, baseY), shifted by the
         // offsets.
         this.frames[0].drawImage(g, this.centerX + offsetX, this.baseY + offsetY, 33);
      }

   }

   public final boolean isFinished() {
      return this.finished;
   }

   public final void activate() {
      this.active = true;
   }

   public final int getY() {
      return this.baseY;
   }

   public final boolean isAlive() {
      return this.visible;
   }

   public final int getCenterX() {
      return this.centerX;
   }

   /**
    * Returns x, y, width and height in one shared array that each call overwrites. The box is the
    * lower half of the idle image as drawn. For example, a 40 by 30 image at (100, 220) with no
    * offset gives 80, 205, 40, 15.
    */
   public final int[] getBounds(int offsetX, int offsetY) {
      this.bounds[0] = this.centerX + offsetX - (this.frames[0].getImage().getWidth() >> 1);
      this.bounds[1] = this.baseY + offsetY - (this.frames[0].getImage().getHeight() >> 1);
      this.bounds[2] = this.frames[0].getImage().getWidth();
      this.bounds[3] = this.frames[0].getImage().getHeight() >> 1;
      return this.bounds;
   }

   public final boolean isActive() {
      return this.active;
   }
}
