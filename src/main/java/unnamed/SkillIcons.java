/*
 * Loads three icons from /img/skill/0.png to 2.png once at construction and returns them by index
 * 0 to 2.
 */
package unnamed;

public final class SkillIcons {
   private SpriteImage[] icons = new SpriteImage[3];

   public SkillIcons() {
      for(byte i = 0; i < this.icons.length; ++i) {
         this.icons[i] = new SpriteImage((new StringBuffer("/img/skill/")).append(i).append(".png").toString());
      }

   }

   public final SpriteImage getIcon(int index) {
      return this.icons[index];
   }
}
