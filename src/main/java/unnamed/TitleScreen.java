package unnamed;

import engineModule.GameState;

public final class TitleScreen extends SceneManager {
   /**
    * Loaded once at class load and shared by other screens, such as LoadingScreen.
    */
   public static FontRenderer font = new FontRenderer("/res/resword/wordshuihu.word");
   public static boolean introShown;

   public TitleScreen() {
      super(new SplashScreen());
      GameState.keyCount = 14;
      GameState.addKey(114);
      GameState.addKey(49);
      GameState.addKey(116);
      GameState.addKey(50);
      GameState.addKey(121);
      GameState.addKey(51);
      GameState.addKey(117);
      GameState.addKey(42);
      GameState.addKey(102);
      GameState.addKey(52);
      GameState.addKey(103);
      GameState.addKey(53);
      GameState.addKey(104);
      GameState.addKey(54);
      GameState.addKey(106);
      GameState.addKey(35);
      GameState.addKey(118);
      GameState.addKey(55);
      GameState.addKey(98);
      GameState.addKey(56);
      GameState.addKey(110);
      GameState.addKey(57);
      GameState.addKey(109);
      GameState.addKey(58);
   }

   public final void update() {
      // Music is switched on every update, and stopped when the saved state equals the default.
      GameData.musicOn = true;
      if(MusicController.getSavedState() == MusicController.DEFAULT_STATE) {
         MusicController.stopMusic();
      }

      // Nothing here sets introShown, so the intro is pushed on every update until it becomes
      // true.
      if(!introShown) {
         SceneManager.pushTemporary(new TitleScene());
      }

   }
}
