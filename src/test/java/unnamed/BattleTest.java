/*
 * Drives the running game through Emulator. Each test puts GameData at one battle's flow step,
 * swaps in a new GameFlow on the display thread and waits for the BattleScene. It then reads
 * private fields by reflection and steers the player with setters and key presses. Every change to
 * game objects goes through onDisplayThread, so it lands between frames instead of racing the game
 * loop. GameData is static and shared by every test in the one emulator that startProgram starts,
 * so startBattle resets the fields the tests depend on. The looping helpers fail the test once
 * their time limit runs out.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;


import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** BattleScene as GameFlow starts it: the player, the npc1 units, the bosses, items, the battle's end. */
public class BattleTest {

    @BeforeClass
    public static void startProgram() {
        // The MIDlet is started once for the whole class. Waiting for SoundAskScreen makes sure
        // the program has reached its first screen before any test replaces the stack.
        Emulator.start();
        Emulator.waitFor(main.SoundAskScreen.class, 5000);
    }

    /** GameData as a new game leaves it, at GameFlow's step for the given battle (1 to 16). */
    private static BattleScene startBattle(int battle, int step) {
        // The number is stored one lower: the first test reads 1 back after starting battle 1, so
        // starting the battle adds one.
        GameData.battleNumber = (byte) (battle - 1);
        GameData.flowStep = (byte) step;
        // An earlier test may have won, lost or paused a battle, and these static flags would
        // carry into this one.
        GameData.dead = GameData.tutorialShown = GameData.paused = GameData.won = false;
        GameData.armor = GameData.shield = 0;
        GameData.playerHp = 100; // health as the battle before left it
        // replace swaps the whole stack for a new GameFlow, which reads flowStep to open the
        // battle. This runs on the display thread so it cannot land mid-frame.
        Emulator.onDisplayThread(() -> SceneManager.replace(new GameFlow()));
        // The scene is returned only once it is on top and no transition runs, so its fields are
        // already set up.
        return (BattleScene) Emulator.waitFor(BattleScene.class, 10000);
    }

    private static Object get(BattleScene battle, String name) {
        return Emulator.field(BattleScene.class, battle, name);
    }

    private static GameState player(BattleScene battle) {
        return (GameState) get(battle, "player");
    }

    /** Keeps the player standing 50 px left of the target and attacking until the condition holds. */
    private static void attackUntil(BattleScene battle, Character target, BooleanSupplier done) {
        // The target's position is read anew on each round, so a unit that walks or is knocked
        // back is followed.
        attackUntil(battle, () -> new int[] { target.getX(), target.getY() }, done);
    }

    private static void attackUntil(BattleScene battle, Supplier<int[]> target, BooleanSupplier done) {
        final GameState player = player(battle);
        // The whole attack loop has 15 seconds; a condition that never holds fails the test
        // instead of hanging it.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out attacking", System.currentTimeMillis() < end);
            Emulator.onDisplayThread(() -> {
                // The player is moved only in mode 0. In other modes it is left where its current
                // action has put it.
                if (player.getMode() == 0) {
                    player.setPosition(target.get()[0] - 50, target.get()[1]);
                }
            });
            // Each FIRE is a full press and release followed by a drain; the 60 ms pause lets
            // frames run between blows.
            Emulator.key(Emulator.FIRE);
            Emulator.sleep(60);
        }
    }

    /** Waits until the condition holds, checking it on the display thread between frames. */
    private static void waitUntil(String what, long millis, BooleanSupplier done) {
        long end = System.currentTimeMillis() + millis;
        // The one-element array carries the answer out of the lambda. The condition is evaluated
        // on the display thread, so it sees the game between frames.
        final boolean[] ok = new boolean[1];
        while (true) {
            Emulator.onDisplayThread(() -> ok[0] = done.getAsBoolean());
            if (ok[0]) {
                return;
            }
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            Emulator.sleep(20);
        }
    }

    /** Puts the player in reach of the unit's blow and cuts its walks short, so it soon strikes. */
    private static boolean standInReach(GameState player, Character unit) {
        if (player.getMode() == 0) {
            player.setPosition(unit.getX() - 60, unit.getY());
        }
        // Mode 1 is cut short each check, so the unit keeps choosing a move while the player
        // stands 60 px away.
        if (unit.getMode() == 1) {
            unit.setModeFinal(); // back to choosing its next move
        }
        // Always true, so it can open a && chain in waitUntil and run on every check before the
        // real condition is tested.
        return true;
    }

    @Test
    public void wonFirstBattleGoesOnAndItsStatsCarryIntoTheNext() {
        // Flow step 2 is battle 1's step; step 5 opens battle 2, as the other tests use it.
        BattleScene battle = startBattle(1, 2);
        GameState player = player(battle);
        assertEquals(1, GameData.battleNumber);
        Emulator.onDisplayThread(() -> {
            player.setAttack(50); // as attack and defence items raise them
            player.setDefence(30);
        });
        Character[] actors = (Character[]) get(battle, "actors");
        for (int i = 1; i < actors.length; i++) {
            Character unit = actors[i];
            // With one HP left, a single blow that lands kills the unit, which keeps each attack
            // loop short.
            Emulator.onDisplayThread(() -> unit.setHp(1));
            attackUntil(battle, unit, () -> unit.isDead());
        }
        // Once every unit has fallen, the battle hands on to a story scene.
        Emulator.waitFor(StoryScene.class, 10000);
        assertEquals("the battle's step is done", 4, GameData.flowStep);
        // armor goes up by one for each kill (the npc1 test waits for it to reach 1 after one
        // kill), and battle 1 ends at 2.
        assertEquals(2, GameData.armor);
        int attack = player.getAttack(), defence = player.getDefence(); // 50 and 30, or more by picked items

        GameData.flowStep = 5; // past the two story steps, to battle 2
        Emulator.onDisplayThread(() -> SceneManager.replace(new GameFlow()));
        // The player is read from the new scene below, so the equal values show the stats carried
        // over.
        BattleScene next = (BattleScene) Emulator.waitFor(BattleScene.class, 10000);
        assertEquals(2, GameData.battleNumber);
        assertEquals("the attack the first battle ended with", attack, player(next).getAttack());
        assertEquals("its defence", defence, player(next).getDefence());
    }

    @Test
    public void aHeldArrowWalksThePlayerAndItsReleaseStopsIt() {
        GameState player = player(startBattle(1, 2));
        final int x = player.getX();
        // start() returns the MIDlet already running. Its DisplayAccess is used directly because
        // Emulator.key would release the key at once, and here it must stay held.
        DisplayAccess keys = MIDletBridge.getMIDletAccess(Emulator.start()).getDisplayAccess();
        keys.keyPressed(Emulator.RIGHT);
        // The walk must cover more than 20 px within 3 seconds while the key is down.
        waitUntil("a walk to the right", 3000, () -> player.getX() > x + 20);
        keys.keyReleased(Emulator.RIGHT);
        final int[] stop = new int[2];
        Emulator.onDisplayThread(() -> stop[0] = player.getX());
        Emulator.sleep(200);
        // Two reads 200 ms apart must agree, so nothing is still moving the player after the
        // release.
        Emulator.onDisplayThread(() -> stop[1] = player.getX());
        assertEquals("the release stops the walk", stop[0], stop[1]);
    }

    @Test
    public void npcBlowCostsAttackLessDefenceAndALostBattleEndsTheGame() {
        BattleScene battle = startBattle(1, 2);
        GameState player = player(battle);
        Character unit = ((Character[]) get(battle, "actors"))[1];
        final int[] before = new int[2];
        Emulator.onDisplayThread(() -> {
            player.setDefence(100); // defence above the unit's attack of 30
            player.setRage(0);
            before[0] = player.getHp();
            before[1] = player.getRage();
        });
        // Each 20 ms check puts the player back in reach until the first blow lands.
        waitUntil("an npc1 blow", 20000, () -> standInReach(player, unit) && player.getHp() < before[0]);
        // Integer division gives 28 / 20 = 1, so the rise in rage counts the blows one for one.
        int blows = player.getRage() - before[1]; // each adds rage gain / 20 = 28 / 20
        int lost = before[0] - player.getHp();
        assertTrue(blows + " blows against higher defence cost 2 to 5 each, not " + lost,
                blows > 0 && lost >= 2 * blows && lost <= 5 * blows);
        // Mode 4 is read right after the blow that cost HP.
        assertEquals("the player reels", 4, player.getMode());

        // With one HP left, the next blow must end the battle.
        Emulator.onDisplayThread(() -> player.setHp(1));
        // Mode 10 is the fall; the player's HP must then read 0.
        waitUntil("the player's death", 20000, () -> standInReach(player, unit) && player.getMode() == 10);
        assertEquals(0, player.getHp());
        // A lost battle shows TitleScreen2, and FIRE leads on to the main menu.
        Emulator.waitFor(TitleScreen2.class, 5000);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(MainMenuScreen.class, 5000);
    }

    @Test
    public void npcUnitTakesAttackLessDefenceDiesDropsItsItemsAndIsReplaced() {
        BattleScene battle = startBattle(2, 5);
        GameState player = player(battle);
        Character[] actors = (Character[]) get(battle, "actors");
        StageScreen unit = (StageScreen) actors[1];
        final int[] before = new int[2];
        Emulator.onDisplayThread(() -> {
            player.setDefence(100);
            player.setFireChance(0); // no burn drains hp between the two reads below
            player.setIceChance(0);
            unit.setDefence(1000); // defence above the player's attack
            before[0] = unit.getHp();
            // counter is read before the attacks and after them; the difference is taken as the
            // number of hits that landed.
            before[1] = ((Integer) Emulator.field(Character.class, unit, "counter")).intValue();
        });
        attackUntil(battle, unit, () -> unit.getHp() < before[0]);
        int hits = ((Integer) Emulator.field(Character.class, unit, "counter")).intValue() - before[1];
        int lost = before[0] - unit.getHp();
        assertTrue(hits + " hits against higher defence cost 2 to 5 each, not " + lost,
                hits > 0 && lost >= 2 * hits && lost <= 5 * hits);

        // The unit's own drops must equal its dropCount.
        assertEquals("it drops its dropCount in items", unit.getDropCount(), killAndCountDrops(battle, unit));
        // The slot GameData.saveBuffer[0] names is read while the unit is still falling; the
        // parked unit there must not be active yet.
        StageScreen parked = ((StageScreen[]) get(battle, "npc1Units"))[GameData.saveBuffer[0]];
        assertFalse(parked.isActive());
        waitUntil("the kill", 5000, () -> GameData.armor == 1);
        // Once the kill is counted the unit's slot is emptied and the parked unit is brought in.
        assertNull(actors[1]);
        assertTrue("the next parked unit comes in", parked.isActive());
    }

    @Test
    public void playerBreaksABarrelAndPicksUpItsItem() {
        BattleScene battle = startBattle(2, 5);
        GameState player = player(battle);
        Emulator.onDisplayThread(() -> player.setDefence(100));
        SkillWheel barrel = ((SkillWheel[]) get(battle, "barrels"))[0];
        // A barrel's isActive turns true once it is broken, which is also how brokenBarrels counts
        // it.
        attackUntil(battle, () -> new int[] { barrel.getCenterX(), barrel.getY() }, () -> barrel.isActive());
        ItemDrop item = ((ItemDrop[]) get(battle, "dropItems"))[0];
        final int kind = item.getKind();
        // Kind and count are read before the pickup so the rise by one can be checked.
        final int count = GameData.itemCounts[kind];
        waitUntil("the pickup", 5000, () -> {
            if (player.getMode() == 0) {
                // The player is placed on the item's marginX and 5 px below its marginY, again on
                // each check, until the slot empties.
                player.setPosition((Integer) Emulator.field(Widget.class, item, "marginX"),
                        (Integer) Emulator.field(Widget.class, item, "marginY") + 5);
            }
            return ((ItemDrop[]) get(battle, "dropItems"))[0] == null;
        });
        assertEquals(count + 1, GameData.itemCounts[kind]);
    }

    /**
     * Leaves the unit one point and strikes it down; returns how many items it dropped (a barrel
     * the player walks into meanwhile drops one too, which is not counted).
     */
    private static int killAndCountDrops(BattleScene battle, Character unit) {
        final int[] drops = new int[1];
        Emulator.onDisplayThread(() -> {
            unit.setHp(1);
            // dropCount also counts barrel drops. Subtracting the broken barrels before and after
            // leaves the unit's own drops. For example, 3 - 1 = 2 before and 9 - 2 = 7 after give
            // 7 - 2 = 5.
            drops[0] = ((Integer) get(battle, "dropCount")).intValue() - brokenBarrels(battle);
        });
        attackUntil(battle, unit, () -> unit.isDead());
        assertEquals("it falls", 10, unit.getMode());
        Emulator.onDisplayThread(() -> drops[0] = ((Integer) get(battle, "dropCount")).intValue() - brokenBarrels(battle) - drops[0]);
        return drops[0];
    }

    private static int brokenBarrels(BattleScene battle) {
        int broken = 0;
        for (SkillWheel barrel : (SkillWheel[]) get(battle, "barrels")) {
            // A barrel counts as broken when its slot is empty or it is active.
            broken += barrel == null || barrel.isActive() ? 1 : 0;
        }
        return broken;
    }

    /** Kills the boss and follows the battle to the statistics screen and on; returns the boss. */
    private static Character winBossBattle(int battle, int step, Class boss) {
        BattleScene scene = startBattle(battle, step);
        // Defence 200 keeps the player standing while the boss is struck down.
        Emulator.onDisplayThread(() -> player(scene).setDefence(200));
        Character[] actors = (Character[]) get(scene, "actors");
        // The boss is the last actor.
        Character unit = actors[actors.length - 1];
        assertSame(boss, unit.getClass());
        assertEquals("a boss drops five items", 5, killAndCountDrops(scene, unit));
        Emulator.waitFor(StatsScreen.class, 5000);
        assertEquals(1, GameData.shield);
        // SOFT_RIGHT leaves the statistics screen for the story.
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.waitFor(StoryScene.class, 10000);
        return unit;
    }

    @Test
    public void bossOneBattleEndsOnTheStatisticsScreen() {
        winBossBattle(8, 13, Monster.class);
        // Step 13 is battle 8. The step after it (14) and the story are done, leaving 15.
        assertEquals("battle 8's step and the story after it are done", 15, GameData.flowStep);
    }

    @Test
    public void bossTwoBattleExplodesAndGoesOnToTheStory() {
        Character boss = winBossBattle(15, 23, Monster2.class);
        assertTrue("boss 2 goes up in an explosion",
                ((BossExplosion) Emulator.field(Monster2.class, boss, "explosion")).isActive());
        assertEquals("the story at index 24 follows", 25, GameData.flowStep);
        // tutorialShown was cleared by startBattle, so it reads false again after the battle.
        assertFalse("the flag battle 15 set is used up", GameData.tutorialShown);
    }

    @Test
    public void aBattleWithBothBossesGivesEachItsOwnSlot() {
        // Index 14 is battle 15 and index 7 is battle 8, one below the battle number. Type 1 with
        // battle 8's spawn data adds boss 1 beside boss 2.
        int[][] bossOneData = GameData.spawnData[14][2];
        GameData.monsterTypes[14][2] = 1; // battle 15 with battle 8's boss as well
        GameData.spawnData[14][2] = GameData.spawnData[7][2];
        try {
            BattleScene battle = startBattle(15, 23);
            Character[] actors = (Character[]) get(battle, "actors");
            // Boss 1 takes the second-last slot and boss 2 the last.
            assertSame(get(battle, "boss1Unit"), actors[actors.length - 2]);
            assertSame(get(battle, "boss2Unit"), actors[actors.length - 1]);
            Emulator.sleep(200);
            // After 200 ms the same scene must still be on top. If the display thread had thrown,
            // top() would fail here instead.
            assertSame("its frames go on", battle, Emulator.waitFor(BattleScene.class, 1000));
        } finally {
            // The finally block puts the table back, so later tests see battle 15 as it was.
            GameData.monsterTypes[14][2] = 0;
            GameData.spawnData[14][2] = bossOneData;
        }
    }

    @Test
    public void battleMenuItemSixShowsThePlayersStatus() {
        BattleScene battle = startBattle(1, 2);
        // SOFT_LEFT opens the battle menu; its open field turns true once the opening animation
        // ends.
        Emulator.key(Emulator.SOFT_LEFT);
        Screen menu = Emulator.waitFor(SysMenuScreen.class, 3000);
        waitUntil("the menu opens", 3000, () -> (Boolean) Emulator.field(SysMenuScreen.class, menu, "open"));
        for (int i = 0; i < 3; i++) {
            Emulator.key(Emulator.RIGHT); // items 0, 3, 2, 6
        }
        Emulator.key(Emulator.FIRE);
        // The status page is pushed over the menu with the eight values BattleScene passes.
        Screen page = Emulator.waitFor(ColorPicker.class, 3000);
        assertArrayEquals("max health, attack, defence, rage gain, level x 10, attack bonus, fire, ice as battle 1 sets them",
                new int[] { 100, 36, 19, 28, 10, 27, 10, 10 }, (int[]) Emulator.field(ColorPicker.class, page, "values"));
        // Any key pops the page and leaves the same menu on top.
        Emulator.key(Emulator.FIRE);
        assertSame(menu, Emulator.waitFor(SysMenuScreen.class, 3000));
        // SOFT_RIGHT closes the menu, and stage 0 shows the battle running again.
        Emulator.key(Emulator.SOFT_RIGHT);
        assertSame(battle, Emulator.waitFor(BattleScene.class, 3000));
        assertEquals("the battle runs again", 0, GameData.stage);
    }
}
