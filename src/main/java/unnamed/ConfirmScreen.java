/*
 * Shows a confirmation message over a TransitionPanel animation and, once the panel closes, either
 * runs the action picked by actionIndex_ or takes the cancel path. update advances the panel each
 * tick and creates the MenuFire cursor when the panel reports mode 4. paint draws the message and
 * both option labels only while that cursor exists. keyPressed acts only in mode 4: it moves the
 * cursor between two x positions, or confirms, which sets mode 2 and drops the cursor. When the
 * panel later reports mode 0, update acts on yes_.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMain;
import main.mainMIDlet;

public final class ConfirmScreen extends Screen
{
	private String message_;
	private TransitionPanel animation_;
	private MenuFire player_;
	private byte[] frames_ = new byte[]{0, 1, 2, 3, 4, 5, 6};
	private int x_;
	private boolean yes_;
	private byte actionIndex_;
	private Screen srcScene_;

	public ConfirmScreen(String message, Screen srcScene, byte actionIndex)
	{
		actionIndex_ = actionIndex;
		srcScene_ = srcScene;

		message_ = message;
		yes_ = false;

		animation_ = new TransitionPanel();
		animation_.setMode(1);
		animation_.resetStep(0);
		animation_.setSlowSpeed(20);
		animation_.setTransition((GameCanvas.screenWidth >> 1) - 25, (GameCanvas.screenHeight >> 1) - 25, 50, 50,
								 GameCanvas.screenWidth - 50, 80);
	}

	public final void paint(Graphics g)
	{
		animation_.paint(g);

		if (player_ != null)
		{
			player_.draw(g, x_, GameCanvas.screenHeight / 2 - 5);

			// The frame is checked after drawing, so index 6 is shown once and then the sprite
			// goes back to 2. Frames 0 and 1 appear again only after a cursor move resets the
			// frame to 0.
			if (player_.getFrame() >= frames_.length - 1)
				player_.setFrame(2);

			SpriteImage.drawOutlinedText(g, message_, GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) - 30,
										 Graphics.HCENTER | Graphics.TOP, 0xFFFFFF, 0xFFBF00);
			g.setColor(0xFFFFFF);
			GameMain.wordBank.drawText(g, "是", (GameCanvas.screenWidth >> 1) - 30, (GameCanvas.screenHeight >> 1) + 5,
										 Graphics.HCENTER | Graphics.TOP);
			GameMain.wordBank.drawText(g, "否", (GameCanvas.screenWidth >> 1) + 30, (GameCanvas.screenHeight >> 1) + 5,
										 Graphics.HCENTER | Graphics.TOP);
		}
	}

	public final void update()
	{
		animation_.advance();

		if (animation_.getMode() == 4 && player_ == null)
		{
			player_ = new MenuFire();
			player_.setFrames(frames_);
			x_ = (GameCanvas.screenWidth >> 1) - 60;
		}
		else if (animation_.getMode() == 0)

			if (yes_)
				switch (actionIndex_)
				{
				case 1:
					SceneManager.push(null);
					SceneManager.push(new SaveScene());
					break;

				case 5:
					mainMIDlet.instance.notifyDestroyed();
					break;

				case 4:
					SceneManager.replace(new MainMenuScreen());
					break;
				}
			else
			{
				// cancelled: when opened from the stage screen, set the stage to 1
				if (srcScene_ instanceof BattleScene)
					GameData.stage = 1;

				SceneManager.push(null);
			}
	}

	public final void keyPressed(int keyCode)
	{
		if (animation_.getMode() == 4)
		{
			switch (keyCode)
			{
			case 8:
			case 52:
			case 102:
			case 262144:
				// The left slot is screenWidth/2 - 60 and the right slot is screenWidth/2; on a
				// 240-wide screen that is 60 and 120. Confirming sets yes_ only when x_ is below
				// the centre, so only from the left slot.
				x_ = (GameCanvas.screenWidth >> 1) - 60;
				player_.setFrame(0);
				break;

			case 32:
			case 54:
			case 104:
			case 524288:
				x_ = GameCanvas.screenWidth >> 1;
				player_.setFrame(0);
				break;

			case 4096:
			case 32768:
				if (x_ < GameCanvas.screenWidth >> 1)
					yes_ = true;
				// falls through to close the dialog

			case 8192:
				// Key 8192 reaches here without touching yes_, so the dialog is handled as
				// cancelled once mode 0 comes.
				animation_.setMode(2);
				player_ = null;
				break;
			}
		}
	}
}
