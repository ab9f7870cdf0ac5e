/*
 * Plays a one-shot explosion from /img/boom.png. play stores the position and rewinds the sprite,
 * and each draw call shows and advances four cells, each held over 50 ms, until the sprite reports
 * the end.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BoomEffect {

   private SpriteImage sprite;

   private byte[] frameOffsets = {0, 1, 2, 3};
   private int[] frameDelays = {50, 50, 50, 50};

   private int posX;
   private int posY;
   private boolean playing;

   public BoomEffect() {
      this.sprite = new SpriteImage("/img/boom.png");
   }

   public final void draw(Graphics g) {
      if (this.playing) {
         this.sprite.drawAnimation(g, this.posX, this.posY, 4, this.frameOffsets, this.frameDelays, 0);
         // drawAnimation with loop mode 0 sets the index to -1 after the fourth frame, and that
         // ends playback here.
         if (this.sprite.getFrameIndex() == -1) {
            this.playing = false;
         }
      }
   }

   public final void play(int x, int y) {
      this.posX = x;
      this.posY = y;
      this.sprite.setFrameIndex(0);
      this.playing = true;
   }
}
