/*
 * Splash that fills the background, draws the game logo near the top and a second logo from the
 * vertical centre down, then pushes the sound prompt once showDelay ms have passed.
 */
package main;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameCanvas;
import unnamed.SceneManager;
import unnamed.Screen;

public final class SplashScreen extends Screen {

	public SplashScreen() {
		try {
			if (gameLogo == null) {
				gameLogo = Image.createImage("/res/logo/gameLogo.png");
				logoImage = Image.createImage("/res/logo/logo0.png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void paint(Graphics g) {
		// bgColor is a one-entry array left at 0, so the fill colour is black.
		g.setColor(bgColor[0]);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		g.drawImage(gameLogo, GameCanvas.screenWidth >> 1, 30, Graphics.TOP
				| Graphics.HCENTER);
		g.drawImage(logoImage, GameCanvas.screenWidth >> 1,
				GameCanvas.screenHeight >> 1, Graphics.TOP | Graphics.HCENTER);

	}

	public final void update() {
		// startTime is set at construction, so the push happens just after 2000 ms; transitioned
		// stops later updates from pushing a second prompt.
		if (System.currentTimeMillis() - showDelay > startTime
				&& !transitioned) {
			transitioned = true;
			SceneManager.push(new SoundAskScreen());

		}
	}

	public final void handleKey(int keyCode) {

	}

	private int showDelay = 2000;
	private Image logoImage;
	private Image gameLogo;
	private int[] bgColor = new int[1];
	private boolean transitioned;
	private long startTime = System.currentTimeMillis();

}
