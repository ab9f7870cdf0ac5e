/*
 * Music on/off panel. A TransitionPanel animates the frame, and once update sees it in mode 4 the
 * title, decoration and fire marker are created. From then on keys move the marker between the two
 * options and switch music on or off. The back key sends the panel into mode 2 and drops the
 * images, and when the panel reports mode 0, update calls SceneManager.push(null).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameMain;

public final class SoundSettingsScreen extends Screen {
   private TransitionPanel scene;
   private SpriteImage titleImage;
   private MenuPanel particles;
   private MenuItem effect;
   private MenuFire frames;
   /**
    * Marker x: screen centre minus 60 for the first option (music on), centre for the second
    * (off).
    */
   private int sliderX;
   private byte[] frameIndexes = new byte[]{0, 1, 2, 3, 4, 5, 6};
   private byte[] activeFrames;
   private boolean active;
   private boolean animate;

   public SoundSettingsScreen() {
      this.activeFrames = new byte[]{2, 3, 4, 5, 6};
      this.animate = true;
      this.scene = new TransitionPanel();
      this.scene.setMode(4);
      this.scene.resetStep(0);
      // Inset 25 px on every side, so the box spans the screen minus 50 in each dimension.
      this.scene.setTransition(25, 25, GameCanvas.screenWidth - 50, GameCanvas.screenHeight - 50, GameCanvas.screenWidth - 50, GameCanvas.screenHeight - 50);
   }

   public final void render(Graphics graphics) {
      this.scene.paint(graphics);
      // render can run before update has created the assets, hence the null checks.
      if (this.titleImage != null) {
         this.titleImage.drawImage(graphics, GameCanvas.screenWidth >> 1, 30, 17);
      }

      if (this.effect != null) {
         this.effect.draw(graphics, GameCanvas.screenWidth - 50, GameCanvas.screenHeight - 25);
      }

      if (this.frames != null) {
         // Full fire run once after each change, then the 2..6 loop.
         if (this.animate && this.frames.getFrame() == this.frameIndexes.length - 1) {
            this.frames.setFrames(this.activeFrames);
            this.animate = false;
         }

         this.frames.draw(graphics, this.sliderX, (GameCanvas.screenHeight >> 1) + 13);
         SpriteImage.drawOutlinedText(graphics, "音乐设置", GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) - 30, 17, 16777215, 16760576);
         graphics.setColor(16777215);
         GameMain.wordBank.drawText(graphics, "开", (GameCanvas.screenWidth >> 1) - 30, (GameCanvas.screenHeight >> 1) + 30, 17);
         GameMain.wordBank.drawText(graphics, "关", (GameCanvas.screenWidth >> 1) + 30, (GameCanvas.screenHeight >> 1) + 30, 17);
      }

   }

   public final void update() {
      this.scene.advance();
      // The null check makes the asset creation happen once per pass into mode 4.
      if (this.scene.getMode() == 4 && this.titleImage == null) {
         this.titleImage = new SpriteImage("/img/sysmenu/2.png");
         this.particles = new MenuPanel();
         this.effect = new MenuItem(this.particles, (byte)10);
         this.frames = new MenuFire();
         this.frames.setFrames(this.frameIndexes);
         // The marker starts on "on" when the saved music state equals the default, otherwise on
         // "off".
         this.sliderX = MusicController.getSavedState() == MusicController.DEFAULT_STATE ? (GameCanvas.screenWidth >> 1) - 60 : GameCanvas.screenWidth >> 1;
         this.active = true;
      } else if (this.scene.getMode() == 0) {
         SceneManager.push(null);
      }

      // Called on every update regardless of panel state.
      MusicController.updatePlayback();
   }

   public final void handleKey(int keyCode) {
      // Keys are ignored until the assets exist and after the back key.
      if (this.active) {
         switch(keyCode) {
         case 8:
         case 52:
         case 102:
         case 262144:
            this.sliderX = (GameCanvas.screenWidth >> 1) - 60;
            MusicController.turnMusicOn();
            this.animate = true;
            this.frames.setFrames(this.frameIndexes);
            break;
         case 32:
         case 54:
         case 104:
         case 524288:
            this.sliderX = GameCanvas.screenWidth >> 1;
            MusicController.turnMusicOff();
            this.animate = true;
            this.frames.setFrames(this.frameIndexes);
            break;
         // Back: stops input, starts mode 2 and drops the title and effect so they are not drawn.
         // It falls through into the empty default.
         case 8192:
            this.active = false;
            this.scene.setMode(2);
            this.effect = null;
            this.titleImage = null;
         default:
         }
      }

   }
}
