package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Pause screen shown over the story background.
 */
public final class PauseScreen
		extends Screen
{
	private Sprite background;
	private Sprite pauseOverlay;
	private Sprite emblem;

	public PauseScreen()
	{
		background = new Sprite("/img/story/bg.png");
		pauseOverlay = new Sprite("/img/zanting.png");
		emblem = new Sprite("/img/mainmenu/jx.png");
	}

	public final void render(Graphics graphics)
	{
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		background.draw(graphics, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
		pauseOverlay.draw(graphics, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
		emblem.draw(graphics, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight - 50, 3);
	}

	public final void onKeyAction(int key)
	{
		// Any key resets an idle controller, clears the music flag and pushes null temporarily.
		if (GameController.currentState() == GameController.IDLE)
		{
			GameController.reset();
		}
		GameState.musicOn = false;
		SceneManager.pushTemporary((Screen)null);
	}

	
}
