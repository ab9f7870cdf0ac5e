/*
 * Shows a TransitionPanel and waits on its mode, which advances once per update. When the panel
 * reaches mode 4 with no message showing, it sets a message and waits for a key. A key press
 * clears the message and sets the panel to mode 2. When the panel reports mode 0, update calls
 * SceneManager.push(null).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameMain;

public final class SaveNoticeScreen extends Screen {
	private TransitionPanel menu = new TransitionPanel();

	private String message;
	private boolean awaitingKey;

	public SaveNoticeScreen() {
		// Starts the panel in mode 1 at step 0, in a box placed around the screen centre.
		this.menu.setMode(1);
		this.menu.resetStep(0);
		this.menu.setTransition((GameCanvas.screenWidth >> 1) - 105,
				(GameCanvas.screenHeight >> 1) - 20, GameCanvas.screenWidth - 100, 80,
				GameCanvas.screenWidth - 100, 80);
	}

	public final void render(Graphics g) {
		this.menu.paint(g);
		if (this.message != null) {
			g.setColor(16777215);
			GameMain.wordBank.drawText(g, message, GameCanvas.screenWidth >> 1,
					GameCanvas.screenHeight >> 1, Graphics.TOP | Graphics.HCENTER);
		}

	}

	public final void update() {
		this.menu.advance();
		if (this.menu.getMode() == 4
				&& this.message == null) {
			this.message = "\u6ca1\u6709\u5b58\u6863";
			this.awaitingKey = true;
		} else if (this.menu.getMode() == 0) {
			// This runs on every update for as long as the panel reports mode 0.
			SceneManager.push(null);
		}

	}

	public final void keyPressed(int keyCode) {
		// Key presses do nothing until the message is showing, and only the first press after that
		// has an effect.
		if (this.awaitingKey) {
			this.awaitingKey = false;
			this.menu.setMode(2);
			this.message = null;
		}

	}

}
