/*
 * Draws a loading screen: a centred background and a text line whose trailing dots cycle from none
 * to three. The background image and ten MenuFire particles are created on the first paint after
 * construction or close, and close drops them again.
 */
package unnamed;

import main.GameMain;

import javax.microedition.lcdui.Graphics;

public final class LoadingScreen extends Screen {
   private SpriteImage bgImage;
   private MenuFire[] particles;
   /**
    * This is the frame order 0 to 6 handed to each particle.
    */
   private byte[] frameSeq = new byte[7];
   private int tick;
   private String loadingDots;
   /** True while no loading transition is drawn: cleared as the overlay draws, set as it closes. */
   public static boolean disposed = true;

   public LoadingScreen() {
      this.frameSeq[1] = 1;
      this.frameSeq[2] = 2;
      this.frameSeq[3] = 3;
      this.frameSeq[4] = 4;
      this.frameSeq[5] = 5;
      this.frameSeq[6] = 6;
      this.loadingDots = "";
   }

   public final void paint(Graphics g) {
      // Resources load lazily on first paint; close drops them so the next paint reloads them.
      disposed = false;
      if(this.bgImage == null) {
         this.bgImage = new SpriteImage("/img/story/bg.png");
      }

      if(this.particles == null) {
         this.particles = new MenuFire[10];

         for(int i = 0; i < this.particles.length; ++i) {
            this.particles[i] = new MenuFire();
            this.particles[i].setFrames(this.frameSeq);
         }
      }

      this.bgImage.drawImage(g, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
      g.setColor(16777215);
      // Anchor 20 places the text's top-left corner at x 20, 60 pixels above the screen bottom.
      GameMain.wordBank.drawText(g, (new StringBuffer("资料载入中")).append(this.loadingDots).toString(), 20, GameCanvas.screenHeight - 60, 20);
      // The dots change after drawing on ticks 0, 5, 10 and so on, going from "" to ".", "..",
      // "..." and back to "". A full cycle therefore takes 20 paints.
      if(this.tick % 5 == 0) {
         if(this.loadingDots.length() < 3) {
            this.loadingDots = (new StringBuffer(String.valueOf(this.loadingDots))).append(".").toString();
         } else {
            this.loadingDots = "";
         }
      }

      ++this.tick;
   }

   public final void close() {
      disposed = true;
      this.bgImage = null;
      this.particles = null;
   }
}
