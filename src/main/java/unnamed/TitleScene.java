package unnamed;

import engineModule.GameState;

import javax.microedition.lcdui.Graphics;

public final class TitleScene extends Screen {
    private SpriteImage backgroundImage = new SpriteImage("/img/story/bg.png");
    private SpriteImage pauseImage = new SpriteImage("/img/zanting.png");
    private SpriteImage continueImage = new SpriteImage("/img/mainmenu/jx.png");

    /**
     * Marks the intro as shown for as long as this screen exists; any key press clears the flag
     * again.
     */
    public TitleScene() {
        TitleScreen.introShown = true;
    }

    public final void render(Graphics g) {
        g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        this.backgroundImage.drawImage(g, GameState.screenWidth >> 1, GameState.screenHeight >> 1, 3);
        this.pauseImage.drawImage(g, GameState.screenWidth >> 1, GameState.screenHeight >> 1, 3);
        this.continueImage.drawImage(
                g,
                GameState.screenWidth >> 1,
                GameState.screenHeight - 50,
                3
        );
    }

    /**
     * Any key leaves the screen with music off. The flow is reset only if it is still in the title
     * state.
     */
    public final void onKeyPressed(int key) {
        if (GameFlow.getState() == GameFlow.STATE_TITLE) {
            GameFlow.reset();
        }
        TitleScreen.introShown = false;
        GameData.musicOn = false;
        SceneManager.pushTemporary(null);
    }
}
