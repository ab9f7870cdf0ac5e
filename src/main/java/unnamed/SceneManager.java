/*
 * Keeps a static stack of Screen objects shared by all callers, plus an optional second stack that
 * pushTemporary sets aside. While active is true, the screen in current is in its own tick phase:
 * tick calls it each frame, input is dropped and render draws only the overlay. Once that tick
 * returns false, every stacked screen is updated and drawn bottom to top each frame, and key
 * events go to the top screen.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class SceneManager {
    private static Vector scenes;
    private static Vector savedScenes;
    private static Screen overlay;
    private static boolean active;
    private static Screen current;

    public abstract void update();

    /**
     * The constructor resets the static stack, so a new instance replaces the screens of any
     * earlier one.
     */
    public SceneManager(Screen initialScene) {
        scenes = new Vector();
        scenes.addElement(initialScene);
        current = initialScene;
        active = true;
    }

    /**
     * Closes every screen from the bottom up and drops any kept stack, then starts over with
     * screen as the only entry and as current.
     */
    public static final void replace(Screen screen) {
        Screen s;
        while (!scenes.isEmpty()) {
            s = (Screen) scenes.firstElement();
            s.close();
            scenes.removeElement(s);
        }
        scenes = null;
        savedScenes = null;
        System.gc();
        scenes = new Vector();
        scenes.addElement(screen);
        current = screen;
        active = true;
    }

    // A non-null screen starts a new stack and keeps the old one; null drops it and restores the kept stack
    public static final void pushTemporary(Screen screen) {
        Screen s;
        // A call in any other state, such as two non-null calls in a row, does nothing.
        if (screen == null && savedScenes != null) {
            while (!scenes.isEmpty()) {
                s = (Screen) scenes.firstElement();
                s.close();
                scenes.removeElement(s);
            }
            scenes = savedScenes;
            savedScenes = null;
            System.gc();
        } else if (screen != null && savedScenes == null) {
            savedScenes = scenes;
            scenes = new Vector();
            scenes.addElement(screen);
            current = screen;
            active = true;
        }
    }

    public final void keyPressed(int keyCode) {
        if (!active) {
            ((Screen) scenes.lastElement()).onKey(keyCode);
        }
    }

    public final void keyReleased(int keyCode) {
        if (!active) {
            ((Screen) scenes.lastElement()).keyReleased(keyCode);
        }
    }

    public final void pointerPressed(int x, int y) {
        if (!active) {
            scenes.lastElement();
        }
    }

    public final void pointerDragged(int x, int y) {
        if (!active) {
            scenes.lastElement();
        }
    }

    public final void pointerReleased(int x, int y) {
        if (!active) {
            scenes.lastElement();
        }
    }

    public final void tick() {
        Enumeration elements;
        Screen s;
        if (active) {
            // When current.tick returns false, its phase ends and control passes to the stack.
            active = current.tick();
            if (!(overlay == null || current.transitionTime == 0)) {
                overlay.update();
                // The overlay's transitionTime rises by 100 / current.transitionTime on each tick,
                // capped at 100. Example: a transitionTime of 20 adds 5 per tick and reaches 100
                // after 20 ticks.
                overlay.transitionTime += 100 / current.transitionTime;
                if (overlay.transitionTime > 100) {
                    overlay.transitionTime = 100;
                }
            }
            if (!active) {
                if (overlay != null) {
                    overlay.transitionTime = 0;
                    overlay.close();
                }
                current = null;
                return;
            }
            return;
        }
        elements = scenes.elements();
        while (elements.hasMoreElements()) {
            s = (Screen) elements.nextElement();
            s.update();
        }
    }

    public static final void setOverlay(Screen screen) {
        overlay = screen;
        System.gc();
    }

    // Null pops the top screen, keeping at least one on the stack
    public static final void push(Screen screen) {
        Screen end;
        if (screen != null) {
            scenes.addElement(screen);
            // While another screen is in its tick phase, the new screen's tick runs to completion
            // right away instead of the screen becoming current.
            if (active) {

                    while (screen.tick());

            } else {
                current = screen;
                active = true;
            }
        } else if (scenes.size() > 1) {
            end = (Screen) scenes.lastElement();
            end.close();
            scenes.removeElementAt(scenes.lastIndexOf(scenes.lastElement()));
            System.gc();
        }
    }

    public final void render(Graphics g) {
        Enumeration elements;
        Screen s;
        if (active) {
            // The overlay is drawn only while current has a non-zero transitionTime.
            if (overlay != null && current.transitionTime != 0) {
                overlay.draw(g);
                return;
            }
            return;
        }
        // The kept stack is drawn first, so the temporary stack appears on top of it.
        if (savedScenes != null) {
            elements = savedScenes.elements();
            while (elements.hasMoreElements()) {
                s = (Screen) elements.nextElement();
                s.draw(g);
            }
        }
        elements = scenes.elements();
        while (elements.hasMoreElements()) {
            s = (Screen) elements.nextElement();
            s.draw(g);
        }
    }
}
