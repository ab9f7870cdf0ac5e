package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import org.junit.BeforeClass;
import org.junit.Test;

/** GameFlow's steps from the main menu: story texts, dialogues, battles, statistics, endings. */
public class FlowTest {

    @BeforeClass
    public static void startProgram() {
        Emulator.start();
    }

    /** The step screen: the bottom of the stack (a battle's tip lies on top of it). */
    private static Screen bottom() {
        final Screen[] s = new Screen[1];
        Emulator.onDisplayThread(() -> s[0] = (Screen) Emulator.scenes().firstElement());
        return s[0];
    }

    /** Waits until a screen other than the given one and GameFlow is at the bottom, loaded. */
    private static Screen next(Screen previous) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Emulator.drain();
            Screen s = bottom();
            if (s != previous && !(s instanceof GameFlow)
                    && !((Boolean) Emulator.field(SceneManager.class, null, "active")).booleanValue()) {
                return s;
            }
            Emulator.sleep(20);
        }
        throw new AssertionError("the flow stays on " + bottom().getClass().getName());
    }

    private static String name(Screen s) {
        if (s instanceof StoryScreen) return "text" + GameData.selectedIndex;
        if (s instanceof StoryScene) return "story" + GameData.phase;
        if (s instanceof BattleScene) return "battle" + GameData.battleNumber;
        if (s instanceof StatsScreen) return "stats";
        if (s instanceof TitleScreen2) return "end";
        return s.getClass().getSimpleName();
    }

    /**
     * Plays from the current step to TitleScreen2 and lists the steps. Texts are skipped with the
     * right soft key, dialogues are run with fire (with down before each fire in the given phase,
     * which takes the second option). Battles are won (kills = difficulty), those that open with
     * a tip (2 s) only if waitTips, else left at once the way a won battle leaves (new GameFlow);
     * in the battle named by dieIn the hero dies instead.
     */
    private static List<String> playToTheEnd(Screen s, int secondOptionInPhase, String dieIn, boolean waitTips) {
        List<String> steps = new ArrayList<String>();
        while (true) {
            s = next(s);
            final Screen step = s;
            String name = name(s);
            steps.add(name);
            if (s instanceof TitleScreen2) {
                return steps;
            } else if (s instanceof StoryScreen || s instanceof StatsScreen) {
                Emulator.key(Emulator.SOFT_RIGHT);
            } else if (s instanceof StoryScene) {
                boolean down = GameData.phase == secondOptionInPhase;
                for (int i = 0; i < 300 && bottom() == step; i++) {
                    if (down) {
                        Emulator.key(Emulator.DOWN);
                    }
                    Emulator.key(Emulator.FIRE);
                    Emulator.sleep(40);
                }
            } else if (name.equals(dieIn)) {
                Emulator.onDisplayThread(() -> {
                    Object hero = Emulator.field(BattleScene.class, step, "player");
                    try {
                        java.lang.reflect.Field mode = Character.class.getDeclaredField("mode");
                        mode.setAccessible(true);
                        mode.setByte(hero, (byte) 11); // dead: what the blink ends in
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                });
            } else if (s instanceof BattleScene && !waitTips && Emulator.top() instanceof TipScene) {
                Emulator.onDisplayThread(() -> SceneManager.replace(new GameFlow()));
            } else if (s instanceof BattleScene) {
                Emulator.onDisplayThread(() -> GameData.armor = GameData.difficulty);
                long end = System.currentTimeMillis() + 5000;
                while (bottom() == step && !((Boolean) Emulator.field(BattleScene.class, step, "showArrow"))
                        && System.currentTimeMillis() < end) {
                    Emulator.sleep(20);
                }
                if (bottom() == step) { // won; the hero would walk off to the right
                    Emulator.onDisplayThread(() -> SceneManager.replace(new GameFlow()));
                }
            }
        }
    }

    private static void endingLeadsToTheMenu() {
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(MainMenuScreen.class, 3000);
    }

    @Test
    public void newGameRunsTheStepsInOrderToTheFirstEnding() {
        Emulator.onDisplayThread(() -> SceneManager.replace(new MainMenuScreen()));
        Screen menu = Emulator.waitFor(MainMenuScreen.class, 3000);
        if (((Boolean) Emulator.field(MainMenuScreen.class, menu, "fadingIn")).booleanValue()) {
            Emulator.key(Emulator.FIRE);
        }
        Emulator.key(Emulator.FIRE); // item 0, new game

        assertEquals(Arrays.asList("text0", "story0", "battle1", "story1", "story2", "battle2", "battle3",
                "battle4", "stats", "story3", "battle5", "battle6", "battle7", "story4", "battle8", "stats",
                "story5", "battle9", "battle10", "battle11", "stats", "story6", "battle12", "battle13",
                "battle14", "stats", "story7", "battle15", "stats", "story8", "text101", "end"),
                playToTheEnd(menu, -1, null, false));
        endingLeadsToTheMenu();
    }

    /** Starts the flow where battle 15 starts: as GameFlow leaves it after battle 14's statistics. */
    private static void startAtBattle15() {
        Emulator.onDisplayThread(() -> {
            GameData.flowStep = 23;
            GameData.battleNumber = 14;
            GameData.phase = 8;
            GameData.dead = GameData.won = GameData.paused = GameData.tutorialShown = false;
            SceneManager.replace(new GameFlow());
        });
    }

    @Test
    public void theOtherEndingsEndOnTheEndScreenToo() {
        startAtBattle15();
        assertEquals(Arrays.asList("battle15", "text102", "end"), playToTheEnd(null, -1, "battle15", false));
        endingLeadsToTheMenu();

        startAtBattle15(); // won, then the second option in phase 8
        assertEquals(Arrays.asList("battle15", "stats", "story8", "battle16", "stats", "story9", "text103", "end"),
                playToTheEnd(null, 8, null, true));
        endingLeadsToTheMenu();
    }
}
