/*
 * Shows a pause screen: the background and pause image are centred, and a continue prompt sits 50
 * px above the bottom. The constructor sets TitleScreen.introShown, and onKeyPressed clears it
 * again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TitleScene extends Screen {
    private SpriteImage backgroundImage = new SpriteImage("/img/story/bg.png");
    private SpriteImage pauseImage = new SpriteImage("/img/zanting.png");
    private SpriteImage continueImage = new SpriteImage("/img/mainmenu/jx.png");

    public TitleScene() {
        TitleScreen.introShown = true;
    }

    public final void render(Graphics g) {
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        this.backgroundImage.drawImage(g, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
        this.pauseImage.drawImage(g, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
        this.continueImage.drawImage(
                g,
                GameCanvas.screenWidth >> 1,
                GameCanvas.screenHeight - 50,
                3
        );
    }

    /**
     * Any key leaves the screen and clears the pause flag. The music restarts only if sound is
     * on.
     */
    public final void onKeyPressed(int key) {
        if (MusicController.getSavedState() == MusicController.DEFAULT_STATE) {
            MusicController.playCurrentTrack();
        }
        // introShown and GameData.musicOn are cleared whether or not the music restarted.
        TitleScreen.introShown = false;
        GameData.musicOn = false;
        // This screen leaves through pushTemporary(null), where the other scenes use push(null).
        SceneManager.pushTemporary(null);
    }
}
