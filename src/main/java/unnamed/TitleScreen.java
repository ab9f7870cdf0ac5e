/*
 * Starts with a SplashScreen passed to the SceneManager constructor. Each update turns the music
 * flag on and stops music when MusicController reports its default saved state. It also pushes a
 * temporary TitleScene on every update while introShown is false.
 */
package unnamed;

public final class TitleScreen extends SceneManager {
   public static boolean introShown;

   public TitleScreen() {
      super(new SplashScreen());
   }

   public final void update() {
      GameData.musicOn = true;
      if(MusicController.getSavedState() == MusicController.DEFAULT_STATE) {
         MusicController.stopMusic();
      }

      if(!introShown) {
         SceneManager.pushTemporary(new TitleScene());
      }

   }
}
