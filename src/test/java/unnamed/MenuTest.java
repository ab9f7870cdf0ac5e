package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The main menu's new game and continue, the in-game menu's save and way back, the box panel. */
public class MenuTest {

    @BeforeClass
    public static void startProgram() {
        Emulator.start();
    }

    private static Screen mainMenu() {
        Emulator.onDisplayThread(() -> SceneManager.replace(new MainMenuScreen()));
        Screen menu = Emulator.waitFor(MainMenuScreen.class, 3000);
        if (((Boolean) Emulator.field(MainMenuScreen.class, menu, "fadingIn")).booleanValue()) {
            Emulator.key(Emulator.FIRE); // the first key only hides the blinking prompt
        }
        return menu;
    }

    /** Waits until the screen's field has the value (screens take keys only once their box is open). */
    private static void waitUntil(Class type, Screen s, String name, Object value) {
        long end = System.currentTimeMillis() + 3000;
        while (!value.equals(Emulator.field(type, s, name))) {
            assertTrue(type.getName() + "." + name + " never becomes " + value, System.currentTimeMillis() < end);
            Emulator.sleep(20);
        }
    }

    /** Opens the in-game menu with the left soft key and moves over the given number of items. */
    private static Screen openMenu(int moves, int key) {
        Emulator.key(Emulator.SOFT_LEFT);
        Screen menu = Emulator.waitFor(SysMenuScreen.class, 3000);
        waitUntil(SysMenuScreen.class, menu, "open", Boolean.TRUE);
        for (int i = 0; i < moves; i++) {
            Emulator.key(key);
        }
        return menu;
    }

    private static void chooseYes() {
        Emulator.key(Emulator.FIRE);
        Screen confirm = Emulator.waitFor(ConfirmScreen.class, 3000);
        long end = System.currentTimeMillis() + 3000;
        while (Emulator.field(ConfirmScreen.class, confirm, "player_") == null) { // the box opens
            assertTrue("the confirm box never opens", System.currentTimeMillis() < end);
            Emulator.sleep(20);
        }
        Emulator.key(Emulator.FIRE); // the cursor starts on "yes"
    }

    /** Runs the current dialogue with fire until GameFlow starts the next step, battle 1 with its tip. */
    private static void dialogueToTheBattle() {
        Emulator.waitFor(StoryScene.class, 3000);
        byte step = GameData.flowStep;
        for (int i = 0; i < 50 && GameData.flowStep == step; i++) {
            Emulator.key(Emulator.FIRE);
            Emulator.sleep(40);
        }
        Emulator.waitFor(TipScene.class, 3000);
    }

    /** From the main menu: continue, then the checks that it resumed at the story step saved. */
    private static void continueAtTheSavedStep(byte stage) {
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(StoryScene.class, 3000);
        assertEquals("the saved step runs again", stage, GameData.flowStep);
        assertEquals(0, GameData.phase);
        assertEquals(70000, GameData.playerDefence);
        assertEquals(-3, GameData.playerIceChance);
    }

    @Test
    public void saveThenContinueResumesThereAndNewGameStartsAtTheFirstStep() {
        mainMenu();
        Emulator.key(Emulator.FIRE); // new game
        Emulator.waitFor(StoryScreen.class, 3000);
        Emulator.key(Emulator.SOFT_RIGHT);
        Screen story = Emulator.waitFor(StoryScene.class, 3000);
        Emulator.onDisplayThread(() -> {
            GameData.playerDefence = 70000; // three bytes
            GameData.playerIceChance = -3;
        });
        byte stage = GameData.flowStep;

        Screen menu = openMenu(3, Emulator.RIGHT); // items 0, 3, 2, 1: save
        chooseYes();
        Screen save = Emulator.waitFor(SaveScene.class, 3000);
        waitUntil(SaveScene.class, save, "saved", Boolean.TRUE);
        Emulator.key(Emulator.FIRE);
        assertSame("saving closes back to the menu", menu, Emulator.waitFor(SysMenuScreen.class, 3000));
        Emulator.key(Emulator.SOFT_RIGHT);
        assertSame("the menu closes back to the story", story, Emulator.waitFor(StoryScene.class, 3000));

        Emulator.onDisplayThread(() -> {
            GameData.playerDefence = GameData.playerIceChance = 0;
            GameData.flowStep = GameData.battleNumber = GameData.phase = 9;
        });
        openMenu(1, Emulator.RIGHT); // the story's menu keeps its place: from save to main menu
        chooseYes();
        Emulator.waitFor(MainMenuScreen.class, 3000);
        continueAtTheSavedStep(stage);

        openMenu(4, Emulator.RIGHT); // items 0, 3, 2, 1, 4: main menu, before any battle
        chooseYes();
        Emulator.waitFor(MainMenuScreen.class, 3000);
        Emulator.key(Emulator.FIRE); // new game
        Emulator.waitFor(StoryScreen.class, 3000);
        assertEquals("the intro", 0, GameData.selectedIndex);
        Emulator.key(Emulator.SOFT_RIGHT);
        dialogueToTheBattle();
        assertEquals("new game after continue reaches battle 1", 1, GameData.battleNumber);

        Emulator.waitFor(BattleScene.class, 5000); // the tip has gone
        openMenu(2, Emulator.LEFT); // battle items 0, 5, 4: main menu
        chooseYes();
        Emulator.waitFor(MainMenuScreen.class, 3000);
        continueAtTheSavedStep(stage);
        dialogueToTheBattle();
        assertEquals("continue goes on to the battle after the saved step", 1, GameData.battleNumber);
    }

    @Test
    public void continueWithoutASaveShowsTheNotice() {
        try {
            RecordStore.deleteRecordStore("shuihui");
        } catch (Exception none) {
        }
        Screen menu = mainMenu();
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        Screen notice = Emulator.waitFor(SaveNoticeScreen.class, 3000);
        waitUntil(SaveNoticeScreen.class, notice, "awaitingKey", Boolean.TRUE);
        Emulator.key(Emulator.FIRE);
        assertSame(menu, Emulator.waitFor(MainMenuScreen.class, 3000));
    }

    private static int stepsTo(TransitionPanel panel, int mode) {
        int steps = 0;
        while (panel.getMode() != mode && steps < 100) {
            panel.advance();
            steps++;
        }
        return steps;
    }

    @Test
    public void boxPanelOpensAndClosesInTheStepsItsRectangleNeeds() {
        TransitionPanel panel = new TransitionPanel(); // as SaveScene sets it
        panel.setMode(1);
        panel.resetStep(0);
        panel.setTransition(95, 140, 50, 50, 140, 80);
        assertEquals("90 px wider at 20 px a step", 5, stepsTo(panel, 4));
        Image image = Image.createImage(240, 320);
        image.getGraphics().fillRect(0, 0, 240, 320);
        panel.paint(image.getGraphics());
        int[] row = new int[3];
        image.getRGB(row, 0, 3, 49, 125, 3, 1);
        assertEquals("the open box is 140x80 about the start box's centre", 0xFFFFFF, row[1] & 0xFFFFFF);
        assertEquals(0xFFFFFF, row[2] & 0xFFFFFF);
        assertTrue(row[0] != row[1]);
        panel.setMode(2);
        assertEquals(5, stepsTo(panel, 0));

        panel.setTransition(25, 25, 190, 270, 190, 270); // as HelpScene and SoundSettingsScreen
        panel.setMode(4);
        panel.advance();
        assertEquals("it stays open", 4, panel.getMode());
        panel.setMode(2);
        assertEquals(1, stepsTo(panel, 0));
    }
}
