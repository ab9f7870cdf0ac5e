/*
 * Root scene manager that starts on the splash screen and, on every engine update, forces music on
 * and pauses the game once the loading screen reports it is disposed.
 */
package main;

import unnamed.BitmapFont;
import unnamed.GameData;
import unnamed.MusicController;
import unnamed.LoadingScreen;
import unnamed.PauseScreen;
import unnamed.SceneManager;

public final class GameMain extends SceneManager {
	
	public static BitmapFont wordBank = new BitmapFont("/res/resword/wordshuihu.word");
	
	
	public GameMain() {
		super(new SplashScreen());
		
	}

	// Update run by the game engine.
	public final void update() {
		GameData.musicOn = true;
		if (LoadingScreen.disposed) {
			if (MusicController.getSavedState() == MusicController.DEFAULT_STATE)
				MusicController.stopMusic();
			// This push repeats on each update while the disposed flag stays set.
			SceneManager.pushTemporary(new PauseScreen());
		}
	}
}
