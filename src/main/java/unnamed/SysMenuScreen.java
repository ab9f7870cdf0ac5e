/*
 * In-game system menu that shows one caller-supplied MenuItem at a time. reset must run before
 * update: it zeroes the offsets and sets expanding, after which update grows the offsets each tick
 * until the menu opens. Without reset, expanding is false and update collapses at once. While
 * open, keys rotate the selection, act on the selected item's id, or start the collapse, and once
 * collapsed update calls SceneManager.push(null).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SysMenuScreen extends Screen {
   private MenuItem[] buttons;
   private boolean expanding;
   private boolean open;
   /**
    * Per-item offsets. update reads slot 1 as its open/close timer, so at least two buttons are
    * needed.
    */
   private int[] itemOffsets;
   private byte selected;
   private byte[] frameIndexes = new byte[]{0, 1, 2, 3, 4, 5, 6};
   private byte[] activeFrames;
   /**
    * Handed to each ConfirmScreen, and checked for BattleScene when the menu closes.
    */
   private Screen listener;
   private SpriteImage leftArrow;
   private SpriteImage rightArrow;
   private int tick;
   /**
    * Extra outward shift of the arrows, 0 or 1 px.
    */
   private byte arrowOffset;

   public SysMenuScreen(MenuItem[] buttons, Screen listener) {
      this.activeFrames = new byte[]{2, 3, 4, 5, 6};
      this.listener = listener;
      this.buttons = buttons;
      this.selected = 0;
      this.itemOffsets = new int[this.buttons.length];
      this.leftArrow = new SpriteImage("/img/sysmenu/01.png");
      this.rightArrow = new SpriteImage("/img/sysmenu/02.png");
   }

   /**
    * Marks the current item, restarts its full fire run, and lays it out centred and raised 4 px.
    */
   private void showSelected() {
      this.buttons[this.selected].setSelected(true);
      this.buttons[this.selected].setFireFrames(this.frameIndexes);
      this.buttons[this.selected].setLayout(GameCanvas.screenWidth - this.buttons[this.selected].getWidth() >> 1, (GameCanvas.screenHeight - this.buttons[this.selected].getHeight() >> 1) - 4, 4, 20);
   }

   public final void reset() {
      for(int i = 0; i < this.itemOffsets.length; ++i) {
         this.itemOffsets[i] = 0;
      }

      this.expanding = true;
      this.open = false;
   }

   public final void handleKey(int keyCode) {
      if (this.open) {
         switch(keyCode) {
         case 8:
         case 52:
         case 102:
         case 262144:
            // The old item is deselected before the index moves, so only one item is ever marked.
            this.buttons[this.selected].setSelected(false);
            --this.selected;
            if (this.selected < 0) {
               this.selected = (byte)(this.buttons.length - 1);
            }

            this.showSelected();
            break;
         case 16:
         case 53:
         case 103:
         case 4096:
         case 32768:
            // Actions follow the item's own id, not its position, so the caller's order and subset
            // of items do not change what each does.
            switch(this.buttons[this.selected].getItemId()) {
            case 0:
               this.buttons[this.selected].setSelected(false);
               // Starts the collapse; update then shrinks the offsets and leaves the menu.
               this.expanding = false;
               this.open = false;
               break;
            case 1:
               SceneManager.push(new ConfirmScreen("是否保存?", this.listener, (byte)1));
               break;
            case 2:
               SceneManager.push(new SoundSettingsScreen());
               break;
            case 3:
               SceneManager.push(new HelpScene((byte)3));
               break;
            case 4:
               SceneManager.push(new ConfirmScreen("回主菜单?", this.listener, (byte)4));
               break;
            case 5:
               SceneManager.push(new PromoExitScreen(1));
               break;
            case 6:
               // Only sets GameData.stage; the menu stays open.
               GameData.stage = (byte)3;
               break;
            case 7:
               SceneManager.push(new HelpScene((byte)7));
               break;
            default:
               break;
            }
            break;
         case 32:
         case 54:
         case 104:
         case 524288:
            this.buttons[this.selected].setSelected(false);
            ++this.selected;
            if (this.selected > this.buttons.length - 1) {
               this.selected = 0;
            }

            this.showSelected();
            break;
         // Back key collapses the menu the same way as item id 0.
         case 8192:
            this.buttons[this.selected].setSelected(false);
            this.expanding = false;
            this.open = false;
         }

      }
   }

   public final void render(Graphics graphics) {
      graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      // Once the selected item's full fire run reaches frame 6, it switches to the 2..6 loop.
      if (this.open && this.buttons[this.selected].getFireFrame() == this.frameIndexes.length - 1) {
         this.buttons[this.selected].setFireFrames(this.activeFrames);
      }

      this.buttons[this.selected].draw(graphics, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1);
      this.leftArrow.drawImage(graphics, (GameCanvas.screenWidth >> 1) - 60 - this.arrowOffset, GameCanvas.screenHeight >> 1, 3);
      this.rightArrow.drawImage(graphics, (GameCanvas.screenWidth >> 1) + 60 + this.arrowOffset, GameCanvas.screenHeight >> 1, 3);
      // Arrows sit 1 px further out for 10 renders, then 0 for 10. The value is set after drawing,
      // so it applies to the next frame.
      if (this.tick % 20 < 10) {
         this.arrowOffset = 1;
      } else {
         this.arrowOffset = 0;
      }

      ++this.tick;
   }

   public final void update() {
      if (!this.open) {
         int i;
         if (this.expanding) {
            // Slot i moves 4*i per tick, so later items spread faster.
            for(i = 1; i < this.buttons.length; ++i) {
               this.itemOffsets[i] += i << 2;
            }

            // If the first button is 20 high, slot 1 reaches 4, 8, ..., 20 and the menu opens on
            // the fifth tick.
            if (this.itemOffsets[1] >= this.buttons[0].getHeight()) {
               this.open = true;
               this.showSelected();
            }
         } else {
            for(i = 1; i < this.buttons.length; ++i) {
               this.itemOffsets[i] -= i << 2;
            }

            if (this.itemOffsets[1] <= 0) {
               // Setting open stops update from running the collapse branch again before the
               // screen is left.
               this.open = true;
               if (this.listener instanceof BattleScene) {
                  GameData.stage = (byte)0;
               }

               SceneManager.push(null);
            }
         }

      }
   }
}
