/*
 * Shows the title menu: a centred background, a blinking prompt until the first key, then a
 * seven-entry menu whose current label is flanked by two fire animations. load prepares the images
 * and the first music track, and render draws whichever phase is active. handleKey moves the
 * selection or acts on it. Acting on it can start a fresh game, restore saved values into GameData
 * and start GameFlow, or open another screen on top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MainMenuScreen extends Screen {
   private SpriteImage background;
   private SpriteImage titleImage;
   private SpriteImage startImage;
   private MenuFire frames;
   /**
    * Full run of fire frames 0..6, played once after each selection change before frameSeq takes
    * over.
    */
   private byte[] frameIndexes = new byte[]{0, 1, 2, 3, 4, 5, 6};
   /**
    * Looping fire frames 2..6 used once the full run has reached its last frame.
    */
   private byte[] frameSeq;
   private boolean animate;
   private boolean fadingIn;
   /**
    * Blink counter for the prompt; it counts 1..20 and then restarts.
    */
   private byte tick;
   /**
    * Menu position 0..6, wrapping at both ends.
    */
   private byte selected;

   public MainMenuScreen() {
      this.frameSeq = new byte[]{2, 3, 4, 5, 6};
      GameData.tutorialShown = false;
   }

   public final void load() {
      // GameData.running is cleared at the end of load, so the blinking prompt shows only if
      // running was set before this call.
      this.fadingIn = GameData.running;
      // Each image is built only when still null, so a repeated load reuses what exists.
      if (this.frames == null) {
         this.frames = new MenuFire();
         this.frames.setFrames(this.frameIndexes);
         this.animate = true;
      }

      if (this.background == null) {
         this.background = new SpriteImage("/img/mainmenu/fengmian.png");
      }

      if (this.titleImage == null) {
         // Music is chosen only when the title image is first created, so reloading does not
         // restart it. It plays only if the saved state equals the default.
         MusicController.setTrackIndex(0);
         if (MusicController.getSavedState() == MusicController.DEFAULT_STATE) {
            MusicController.playCurrentTrack();
         }

         this.titleImage = new SpriteImage("/img/mainmenu/jx.png");
      }

      if (this.startImage == null) {
         this.startImage = new SpriteImage("/img/mainmenu/kaishi.png");
      }

      GameData.running = false;
   }

   public final void render(Graphics graphics) {
      this.background.drawImage(graphics, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
      if (this.fadingIn) {
         // Tick reaches 1..9 on visible frames and 10..19 on hidden ones, and resets at 20, so the
         // prompt shows on 9 of every 20 renders.
         ++this.tick;
         if (this.tick < 10) {
            this.titleImage.drawImage(graphics, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight - 35, 3);
         } else if (this.tick >= 20) {
            this.tick = 0;
         }
      } else {
         // One fire sits 35 px left of the label's left edge and one 10 px right of its right
         // edge.
         this.frames.draw(graphics, (GameCanvas.screenWidth >> 1) - (this.startImage.getImage().getWidth() >> 1) - 35, GameCanvas.screenHeight - 65);
         this.frames.draw(graphics, (GameCanvas.screenWidth >> 1) + (this.startImage.getImage().getWidth() >> 1) + 10, GameCanvas.screenHeight - 65);
         // After a selection change the full run plays once, then the loop replaces it.
         if (this.animate && this.frames.getFrame() == this.frameIndexes.length - 1) {
            this.frames.setFrames(this.frameSeq);
            this.animate = false;
         }

         // The start image holds seven stacked menu labels; show only the selected one.
         graphics.setClip((GameCanvas.screenWidth >> 1) - (this.startImage.getImage().getWidth() >> 1), GameCanvas.screenHeight - 50, this.startImage.getImage().getWidth(), this.startImage.getImage().getHeight() / 7);
         // Anchor 17 pins the image's top centre, so it is lifted by one band per entry. If the
         // image height is 210, the band is 30 and selected 2 lifts it 60, putting image rows
         // 60..89 in the clip.
         this.startImage.drawImage(graphics, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight - 50 - this.selected * (this.startImage.getImage().getHeight() / 7), 17);
      }

      // Restores the full-screen clip so the band clip does not cut later drawing.
      graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
   }

   public final void handleKey(int keyCode) {
      // The first key only ends the prompt and is not treated as a menu action.
      if (this.fadingIn) {
         this.fadingIn = false;
      } else {
         switch(keyCode) {
         case 2:
         case 8:
         case 50:
         case 52:
         case 102:
         case 116:
         case 65536:
         case 262144:
            this.animate = true;
            this.frames.setFrames(this.frameIndexes);
            // Stepping back from 0 wraps to 6.
            --this.selected;
            if (this.selected < 0) {
               this.selected = 6;
            }
            break;
         case 16:
         case 53:
         case 103:
         case 4096:
         case 32768:
            switch(this.selected) {
            case 0:
               // Fresh game: clears equipment, progress and flags before GameFlow replaces this
               // screen.
               GameData.armor = 0;
               GameData.shield = 0;
               GameData.ring = 0;
               GameData.shopOpen = false;
               GameData.battleNumber = 0;
               // Continue sets dead; left set, the first battle would keep battle number 0.
               GameData.dead = false;
               GameData.selectedIndex = -1;
               GameData.phase = 0;
               GameData.flowStep = 0;
               GameData.tutorialShown = false;
               GameData.paused = false;
               GameData.won = false;
               SceneManager.replace(new GameFlow());
               break;
            case 1:
               if (!RecordStoreUtil.hasRecords("shuihui")) {
                  SceneManager.push(new SaveNoticeScreen());
               } else {
                  // Fifteen ints in fixed slots: battle, selection plus one, flow step, six player
                  // stats, kills, deaths, three chances, phase, and two 0/1 flags.
                  int[] saveData = RecordStoreUtil.loadIntArray("shuihui", new int[15], 1);
                  GameData.battleNumber = (byte)saveData[0];
                  // The stored selection is one higher, so a stored 0 becomes -1, the same value a
                  // fresh game uses.
                  GameData.selectedIndex = (byte)(saveData[1] - 1);
                  GameData.flowStep = (byte)saveData[2];
                  GameData.playerMaxHp = saveData[3];
                  GameData.playerRageGain = saveData[4];
                  GameData.playerAttack = saveData[5];
                  GameData.playerDefence = saveData[6];
                  GameData.kills = saveData[7];
                  GameData.deaths = saveData[8];
                  GameData.playerAttackBonus = saveData[9];
                  GameData.playerFireChance = saveData[10];
                  GameData.playerIceChance = saveData[11];
                  GameData.phase = (byte)saveData[12];
                  // Only exactly 1 counts as true for the two flag slots.
                  GameData.tutorialShown = saveData[13] == 1;
                  GameData.won = saveData[14] == 1;
                  GameData.dead = true;
                  GameData.paused = false;
                  SceneManager.replace(new GameFlow());
               }
               break;
            case 2:
               SceneManager.push(new PromoExitScreen(0));
               break;
            case 3:
               SceneManager.push(new SoundSettingsScreen());
               break;
            case 4:
               SceneManager.push(new HelpScene((byte)3));
               break;
            case 5:
               SceneManager.push(new HelpScene((byte)11));
               break;
            case 6:
               SceneManager.push(new PromoExitScreen(1));
            }
            break;
         case 32:
         case 54:
         case 56:
         case 98:
         case 104:
         case 128:
         case 131072:
         case 524288:
            this.animate = true;
            this.frames.setFrames(this.frameIndexes);
            // Stepping forward past 6 wraps to 0.
            ++this.selected;
            if (this.selected > 6) {
               this.selected = 0;
            }
         }

      }
   }
}
