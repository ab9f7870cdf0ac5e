/*
 * Plays a six-frame effect at a set point using the effect's image. The constructor builds the
 * frame order 0 to 5 and starts at frame 0. paint draws the current frame at (x, y). isFinished
 * reports completion once the sprite's frame index reads -1, and restart rewinds it to frame 0 so
 * the effect can play again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AnimatedEffect {
   private SpriteImage image;
   private byte[] frames;
   private int x;
   private int y;

   public AnimatedEffect(HitEffectImage effect) {
      this.frames = new byte[6];
      this.frames[1] = 1;
      this.frames[2] = 2;
      this.frames[3] = 3;
      this.frames[4] = 4;
      this.frames[5] = 5;
      this.image = new SpriteImage(effect.getImage());
      this.image.setFrameIndex(0);
   }

   public final void setPosition(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public final void restart() {
      this.image.setFrameIndex(0);
   }

   public final void paint(Graphics g) {
      this.image.drawAnimation(g, this.x, this.y, 6, this.frames, null, 0);
   }

   public final boolean isFinished() {
      return this.image.getFrameIndex() == -1;
   }

   public final int getHeight() {
      return this.image.getImage().getHeight();
   }
}
