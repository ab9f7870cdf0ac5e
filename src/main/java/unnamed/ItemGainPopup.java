/*
 * Shows a short item-gain popup. show records which item was gained and makes the popup visible.
 * Each paint then draws four images rising from the origin, plus a caption naming the item from
 * GameData.itemNames, and the popup hides itself after 20 painted frames. setOriginX and setBaseY
 * place it, and setBaseY also re-rolls each image's start height and rise speed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemGainPopup {
   private SpriteImage[] eatImages;
   private int originX;
   private int baseY;
   /**
    * These are the horizontal offsets of the images from originX; their count also sets how many
    * images paint draws.
    */
   private int[] offsets = new int[]{-10, -5, 5, 10};
   private int[] bounceOffsets = new int[4];
   private byte[] speeds = new byte[]{1, 1, 1, 1};
   private boolean visible;
   private int timer;
   private byte itemIndex;
   private byte age;

   public ItemGainPopup() {
      this.eatImages = new SpriteImage[2];
      this.eatImages[0] = new SpriteImage("/img/eat/0.png");
      this.eatImages[1] = new SpriteImage("/img/eat/1.png");
   }

   public final void setOriginX(int originX) {
      this.originX = originX;
   }

   public final void setBaseY(int baseY) {
      this.baseY = baseY;

      for(int i = 0; i < this.bounceOffsets.length; ++i) {
         // Start heights are 0 to 20 and speeds 5 to 10 pixels per frame, both inclusive.
         this.bounceOffsets[i] = RandomUtil.nextInt(0, 20);
         this.speeds[i] = (byte)RandomUtil.nextInt(5, 10);
      }

   }

   public final void show(boolean flag, int index) {
      this.itemIndex = (byte)index;
      this.visible = true;
      this.age = 0;
   }

   public final void paint(Graphics g) {
      if(this.visible) {
         // The timer counts painted frames, not time. The 20th paint hides the popup but still
         // draws that frame.
         ++this.timer;
         if(this.timer >= 20) {
            this.visible = false;
            this.timer = 0;
         }

         for(byte i = 0; i < this.offsets.length; ++i) {
            // Images alternate 0, 1, 0, 1. For example, start 4 and speed 5 give a draw point 14
            // pixels above baseY, then 19 and 24 on the next two paints. Anchor 33 puts each
            // image's bottom centre at its draw point.
            this.eatImages[i % 2].drawImage(g, this.originX + this.offsets[i], this.baseY - this.bounceOffsets[i] - 10, 33);
            this.bounceOffsets[i] += this.speeds[i];
         }

         // The caption is centred horizontally, 32 pixels above the screen's middle.
         SpriteImage.drawOutlinedText(g, (new StringBuffer("取得:")).append(GameData.itemNames[this.itemIndex]).toString(), GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) - 32, 17, 16777215, 0);
         ++this.age;
      }
   }

   public final boolean isVisible() {
      return this.visible;
   }
}
