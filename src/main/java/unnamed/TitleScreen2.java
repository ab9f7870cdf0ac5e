/*
 * A title-style screen that selects track 1 when created and plays it only when the saved music
 * state equals DEFAULT_STATE. render clears the whole screen to black, centres the background and
 * overlay images, and centres an ornament 50 pixels above the bottom. Any key replaces this screen
 * with a new MainMenuScreen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TitleScreen2 extends Screen {
	private SpriteImage background = new SpriteImage("/img/story/bg.png");
	private SpriteImage overlay = new SpriteImage("/img/over.png");
	private SpriteImage ornament = new SpriteImage("/img/mainmenu/jx.png");

	public TitleScreen2() {
		MusicController.setTrackIndex(1);
		// savedState is 0 until turnMusicOn runs and becomes 0 again after turnMusicOff, so in
		// those cases the screen stays silent.
		if (MusicController.getSavedState() == MusicController.DEFAULT_STATE) {
			MusicController.playCurrentTrack();
		}
	}

	public final void render(Graphics g) {
		// The clip is reset first so the fill clears the full screen, whatever clip earlier
		// drawing left behind.
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		this.background.drawImage(g, GameCanvas.screenWidth >> 1,
				GameCanvas.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
		this.overlay.drawImage(g, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1,
				Graphics.HCENTER | Graphics.VCENTER);
		this.ornament.drawImage(g, GameCanvas.screenWidth >> 1,
				GameCanvas.screenHeight - 50, Graphics.HCENTER | Graphics.VCENTER);
	}

	public final void keyPressed(int keyCode) {
		SceneManager.replace(new MainMenuScreen());
	}

}
