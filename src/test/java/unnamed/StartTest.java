package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;

import org.junit.Test;

/** The program from its start: splash, sound question, intro, main menu; pause on hide. */
public class StartTest {

    @Test
    public void startReachesTheMenuAndPausesOnHide() {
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
    }
}
