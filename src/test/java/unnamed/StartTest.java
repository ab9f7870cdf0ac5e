package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** The program from its start: splash, sound question, intro, main menu; pause on hide. */
public class StartTest {

    @Test
    public void startReachesTheMenuAndPausesOnHide() throws Exception {
        Emulator.start();
        Emulator.waitFor(main.SoundAskScreen.class, 5000);
        Emulator.key(Emulator.FIRE);
        assertEquals("fire turns the sound on", MusicController.DEFAULT_STATE, MusicController.getSavedState());
        Screen menu = Emulator.waitFor(MainMenuScreen.class, 10000);
        Emulator.key(Emulator.FIRE); // the first key only hides the blinking prompt
        Emulator.key(Emulator.DOWN);
        assertEquals(1, ((Byte) Emulator.field(MainMenuScreen.class, menu, "selected")).intValue());

        final GameCanvas canvas = (GameCanvas) Display.getDisplay(Emulator.start()).getCurrent();
        Display.getDisplay(Emulator.start()).callSerially(() -> {
            canvas.hideNotify();
            canvas.showNotify();
        });
        Emulator.waitFor(PauseScreen.class, 3000);
        Emulator.sleep(200); // input stays locked until the pause screen has been drawn
        Emulator.key(Emulator.FIRE);
        assertSame(menu, Emulator.waitFor(MainMenuScreen.class, 3000));
        assertEquals(1, ((Byte) Emulator.field(MainMenuScreen.class, menu, "selected")).intValue());

        // Minimise and restore of the emulator's window: pauseApp, then startApp.
        MIDletAccess access = MIDletBridge.getMIDletAccess(Emulator.start());
        access.pauseApp();
        access.startApp();
        Emulator.waitFor(PauseScreen.class, 3000);
        Emulator.sleep(200);
        Emulator.key(Emulator.FIRE);
        assertSame(menu, Emulator.waitFor(MainMenuScreen.class, 3000));
        Emulator.key(Emulator.UP); // restarts the fire animation, which only frames play to its end
        assertEquals(0, ((Byte) Emulator.field(MainMenuScreen.class, menu, "selected")).intValue());
        for (int i = 0; i < 75 && ((Boolean) Emulator.field(MainMenuScreen.class, menu, "animate")).booleanValue(); i++) {
            Emulator.sleep(40);
        }
        assertFalse("frames run again", ((Boolean) Emulator.field(MainMenuScreen.class, menu, "animate")).booleanValue());
    }
}
