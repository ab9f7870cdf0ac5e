/*
 * Paints a pause page of three centred images and resumes play on any key press.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PauseScreen
		extends Screen
{
	private SpriteImage background;
	private SpriteImage pauseOverlay;
	private SpriteImage emblem;

	public PauseScreen()
	{
		background = new SpriteImage("/img/story/bg.png");
		pauseOverlay = new SpriteImage("/img/zanting.png");
		emblem = new SpriteImage("/img/mainmenu/jx.png");
	}

	public final void render(Graphics graphics)
	{
		// Resets the clip to the full screen so a clip left by earlier drawing cannot cut off the
		// images.
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		background.drawImage(graphics, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
		pauseOverlay.drawImage(graphics, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
		// Anchor 3 centres each image. The emblem is centred 50 pixels above the bottom edge.
		emblem.drawImage(graphics, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight - 50, 3);
	}

	public final void onKey(int key)
	{
		// Any key restarts the music if sound is on, clears the pause flag and drops the temporary stack.
		if (MusicController.getSavedState() == MusicController.DEFAULT_STATE)
		{
			MusicController.playCurrentTrack();
		}
		GameData.musicOn = false;
		SceneManager.pushTemporary(null);
	}

	
}
