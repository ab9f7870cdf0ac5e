package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One screen on the SceneManager's stack. SceneManager calls tick() while the screen's transition
 * runs, then update(), draw(g), onKey(action) and keyReleased(action); close() when it is removed.
 * The default bodies hand on to the names the screens use: draw to paint to render, tick to load,
 * and onKey, with the action code turned into a key mask, to keyPressed, handleKey, onKeyPressed.
 */
public abstract class Screen {
    /**
     * Action code of GameCanvas (1-20) to key mask: digit d is 1 << (d - 1), 0 512, * 1024,
     * # 2048, up 65536, down 131072, left 262144, right 524288, soft keys 4096 and 8192, fire
     * 32768.
     */
    private static final int[] KEY_MASKS = {0, 1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 65536,
            131072, 262144, 524288, 1024, 2048, 4096, 8192, 0, 32768};

    /**
     * Ticks the transition is expected to take; 0 shows no loading overlay. On the overlay
     * itself, the progress from 0 to 100.
     */
    public int transitionTime;

    public Screen() {
    }

    public Screen(int transitionTime) {
        this.transitionTime = transitionTime;
    }

    /**
     * One step of the transition; true while more remains.
     */
    public boolean tick() {
        load();
        return false;
    }

    public void load() {
    }

    public void update() {
    }

    public void draw(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        render(g);
    }

    public void render(Graphics g) {
    }

    public void onKey(int action) {
        keyPressed(action > 0 && action < KEY_MASKS.length ? KEY_MASKS[action] : 0);
    }

    public void keyPressed(int keyMask) {
        handleKey(keyMask);
    }

    public void handleKey(int keyMask) {
        onKeyPressed(keyMask);
    }

    public void onKeyPressed(int keyMask) {
    }

    public void keyReleased(int action) {
    }

    public void close() {
    }
}
