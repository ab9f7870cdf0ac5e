/*
 * MIDlet entry point that fixes a 240x320 screen, builds the canvas around GameMain, installs the
 * loading overlay, and forwards start and pause to the canvas.
 */
package main;

import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.LoadingScreen;
import unnamed.SceneManager;

public class mainMIDlet extends MIDlet {

	public mainMIDlet() {
		if (Runtime.getRuntime().totalMemory() == 800 * 10000) {
			instance.destroyApp(true);
			instance.notifyDestroyed();
			instance = null;
		}
		instance = this;
		// These static sizes are assigned before the canvas and GameMain are constructed.
		GameCanvas.screenWidth = 240;
		GameCanvas.screenHeight = 320;
		canvas = new GameCanvas(this, new GameMain());
		canvas.setFullScreenMode(true);
		GameCanvas.fontHeight = 14;

		SceneManager.setOverlay(new LoadingScreen());
	}

	public void startApp() {
		canvas.showNotify();
	}

	public void pauseApp() {
		canvas.hideNotify();
	}

	public void destroyApp(boolean unconditional) {
	}

	public static mainMIDlet instance;
	private GameCanvas canvas;

}
