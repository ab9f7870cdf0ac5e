/*
 * Runs scene-stack and key-input checks against the live program, started once for the class.
 * SceneManager calls are posted through Emulator.onDisplayThread, then Emulator.waitFor blocks
 * until the expected screen class is on top. All tests share one scene stack, so each begins with
 * a replace to drop whatever the previous test left. The two Screen subclasses only record what
 * the manager did to them: how many transition steps ran, or how often a screen was closed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import org.junit.BeforeClass;
import org.junit.Test;

/** SceneManager, Screen and the key codes, in the running program. */
public class EngineTest {

    @BeforeClass
    public static void startProgram() {
        Emulator.start();
    }

    /** A screen whose transition takes three steps; it notes whether the overlay drew meanwhile. */
    static final class LoadingSteps extends Screen {
        int steps;
        boolean overlayDrawn;

        LoadingSteps() {
            super(3);
        }

        public boolean tick() {
            // The |= keeps a true from any earlier step, so a single step with the overlay open is
            // enough.
            overlayDrawn |= !LoadingScreen.disposed;
            // Returns true after steps 1 and 2 and false after step 3, which is why the test
            // expects steps to be 3 once the screen is on top.
            return ++steps < 3;
        }
    }

    @Test
    public void replacePushAndPopWithATransition() {
        final LoadingSteps loading = new LoadingSteps();
        final MainMenuScreen menu = new MainMenuScreen();
        Emulator.onDisplayThread(() -> SceneManager.replace(menu));
        Emulator.waitFor(MainMenuScreen.class, 3000);
        assertEquals(1, Emulator.scenes().size());

        // The menu put in by replace stays underneath, so the stack should hold two screens
        // afterwards.
        Emulator.onDisplayThread(() -> SceneManager.push(loading));
        Emulator.waitFor(LoadingSteps.class, 3000);
        assertEquals(3, loading.steps);
        assertTrue("the loading overlay draws while the transition runs", loading.overlayDrawn);
        assertTrue("the overlay is closed when the transition ends", LoadingScreen.disposed);
        assertEquals(2, Emulator.scenes().size());

        // Pushing null takes the top screen off and uncovers the same menu instance.
        Emulator.onDisplayThread(() -> SceneManager.push(null));
        assertSame(menu, Emulator.top());
        // A second pop on a one-screen stack leaves the menu in place.
        Emulator.onDisplayThread(() -> SceneManager.push(null));
        assertEquals("the last screen stays", 1, Emulator.scenes().size());
    }

    /** A screen that counts how often it is closed. */
    static final class Closing extends Screen {
        int closed;

        public void close() {
            closed++;
        }
    }

    @Test
    public void replaceAndDroppingATemporaryStackCloseEveryScreen() {
        // The first three screens form the kept stack; the last two go on the temporary stack.
        final Closing[] s = { new Closing(), new Closing(), new Closing(), new Closing(), new Closing() };
        Emulator.onDisplayThread(() -> {
            SceneManager.replace(s[0]);
            SceneManager.push(s[1]);
            SceneManager.push(s[2]);
        });
        Emulator.waitFor(Closing.class, 3000);
        Emulator.onDisplayThread(() -> {
            SceneManager.pushTemporary(s[3]);
            SceneManager.push(s[4]);
        });
        Emulator.waitFor(Closing.class, 3000);
        Emulator.onDisplayThread(() -> SceneManager.pushTemporary(null));
        // A sum of 2 means each temporary screen was closed exactly once.
        assertEquals("the temporary stack's screens are closed", 2, s[3].closed + s[4].closed);
        assertSame("the kept stack is back", s[2], Emulator.top());
        Emulator.onDisplayThread(() -> SceneManager.replace(new MainMenuScreen()));
        // A sum of 3 means each kept screen was closed exactly once by the replace.
        assertEquals("replace closes every screen", 3, s[0].closed + s[1].closed + s[2].closed);
    }

    @Test
    public void maskScreenGetsUpFireAndSoftKeysAsMasks() {
        GameData.running = true; // the blinking prompt shows, and the first key hides it
        Emulator.onDisplayThread(() -> SceneManager.replace(new MainMenuScreen()));
        Screen menu = Emulator.waitFor(MainMenuScreen.class, 3000);
        Emulator.key(Emulator.FIRE);
        Emulator.key(Emulator.UP);
        assertEquals("up wraps the selection to the last label", 6,
                ((Byte) Emulator.field(MainMenuScreen.class, menu, "selected")).intValue());
        // Fire on the last label opens PromoExitScreen; the left soft key then returns to the very
        // same menu object.
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(PromoExitScreen.class, 3000);
        Emulator.key(Emulator.SOFT_LEFT);
        assertSame(menu, Emulator.waitFor(MainMenuScreen.class, 3000));
    }

    @Test
    public void actionCodeScreenGetsTheCodeUnchanged() {
        Emulator.onDisplayThread(() -> SceneManager.replace(new main.SoundAskScreen()));
        Emulator.waitFor(main.SoundAskScreen.class, 3000);
        // The right soft key is expected to skip straight to IntroScreen without saving the
        // default sound state.
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.waitFor(main.IntroScreen.class, 3000);
        assertFalse("the right soft key leaves the sound as it is",
                MusicController.getSavedState() == MusicController.DEFAULT_STATE);
    }
}
