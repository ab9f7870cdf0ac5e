/*
 * Shows a sound prompt image anchored at the bottom centre and, on a key press, moves on to the
 * intro, turning music on first for keys 17 and 20.
 */
package main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameCanvas;
import unnamed.MusicController;
import unnamed.SceneManager;
import unnamed.Screen;

public final class SoundAskScreen extends Screen {

	public SoundAskScreen() {

		try {
			if (logoImage == null) {
				logoImage = Image.createImage("/res/logo/soundAsk.png");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void paint(Graphics g) {
		g.drawImage(logoImage, GameCanvas.screenWidth >> 1,
				GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
	}

	public final void onKey(int keyCode) {
		switch (keyCode) {

		// Keys 17 and 20 fall through into case 18, so they also switch to the intro after
		// enabling music; key 18 alone switches with music left as it is.
		case 17:
		case 20:
			MusicController.turnMusicOn();
		case 18:
			switchToIntro();

		default:
			break;
		}
	}

	private static void switchToIntro() {
		SceneManager.replace(new IntroScreen());
	}
	private Image logoImage;
}
