/*
 * Runs one stage of play. loadStep builds the scene's images, units, item pool and draw lists one
 * piece per call. update then applies movement, hits, kills, respawns, pickups and camera tracking
 * each frame, while paint draws the map, units in depth order and the HUD. Most progress lives in
 * static GameState fields (stage, spawn tables and counters, kill counts, saved player stats,
 * mode), which the scene reads at load and writes back on leaving. paint and update assume
 * loadStep has already returned false, since they dereference what it builds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameScene extends Screen {
    /**
     * Created after loading when GameState.tipId is non-zero; update polls it until it is no
     * longer visible.
     */
    private TipPanel hintPanel;
    /**
     * True from construction until loading ends without a tip or the tip panel hides; while true,
     * update runs no gameplay and only watches hintPanel.
     */
    private boolean active = true;
    /**
     * Set once a stage other than the first is cleared with no pending result; paint then slides
     * the arrow image right 3 px per frame.
     */
    private boolean showArrow;
    private Sprite arrowImage;
    private int arrowOffset;
    private Sprite[] npc1Images;
    private Sprite[] npc2Images;
    private Sprite[] bossImages;
    private Sprite[] boss2Images;
    private Sprite icon0;
    private Sprite icon1;
    private Sprite icon2;
    private Sprite icon3;
    private Sprite[] effectImages;
    /**
     * An Explosion that key 1 starts at the player's screen position.
     */
    private Explosion statusPanel;
    private ItemGainPopup bottomBar;
    private Sprite[] itemImages;
    /**
     * Pool sized at load to dropCount, which reserves one slot per item orb plus each unit's
     * getDropCount.
     */
    private Drop[] drops;
    private int dropCount;
    /**
     * Number of pool slots handed out so far; it only grows, and both paint and update scan only
     * the slots below it.
     */
    private int activeDrops;
    /**
     * Every drawable in one list, in this order: entities, orbs, drops, the player's enemies and
     * the player's projectiles; drawOrder indexes into it.
     */
    private Drawable[] actors;
    private Sprite[] minionImages;
    private ItemOrbit[] minions;
    private ScoreBoard scoreBoard;
    private Sprite numberImage;
    private Sprite background;
    private Camera camera;
    private ResourcePath themeAlt;
    private ResourcePath themeMain;
    /**
     * Shows the sprite and HP of the unit most recently struck by the player or its attacks.
     */
    private NpcHpBar touchControl;
    /**
     * Shared with the player, which receives it at construction; each melee hit increments it with
     * the player's mp.
     */
    private ComboCounter effectLayer;
    /**
     * Its offsets turn map coordinates into screen ones, and its width sets the orb spacing at
     * load.
     */
    private Camera2 mapView;
    private Player player;
    private Ally[] allies;
    private Monster[] monsters;
    private BossOne bossOne;
    private BossTwo bossTwo;
    /**
     * Slot 0 always holds the player; later slots hold allies, monsters and bosses and are set to
     * null when the unit reaches state 11.
     */
    private Entity[] entities;
    private Indicator itemIcons;
    private MenuItem[] skillButtons;
    /**
     * Permutation of actor indices that paint follows, kept near-sorted by sortDrawOrder.
     */
    private byte[] drawOrder;
    /**
     * Frames since the player last landed a melee hit; once it passes 25 the score board's combo
     * is cleared each frame.
     */
    private byte frameCounter;

    /**
     * Hit test in two stages. First posA must lie strictly between posB - markOffset and posB +
     * tolerance. Then the boxes, read with index 0 as left edge and index 2 as width, must overlap
     * horizontally: an edge of A inside B, or an edge of B inside A. Example: positions 100 and 90
     * with 25/25 pass, because 65 < 100 < 115. Boxes x=10,w=20 and x=25,w=30 then pass, because
     * A's right edge 30 lies inside 25..55.
     */
    private static boolean isOverlapping(int posA, int posB, int[] rectA,
                                         int[] rectB, int tolerance, int markOffset) {
        // A null box on either side counts as no overlap.
        if (rectA == null || rectB == null) {
            return false;
        }
        if (posA < posB + tolerance && posA > posB - markOffset) {
            if ((rectA[0] >= rectB[0] && rectA[0] < rectB[0] + rectB[2])
                    || (rectA[0] + rectA[2] > rectB[0] && rectA[0] + rectA[2] < rectB[0] +
                    rectB[2])) {
                return true;
            }
            if (rectB[0] > rectA[0] && rectB[0] < rectA[0] + rectA[2]
                    || (rectB[0] + rectB[2] > rectA[0] && rectB[0] + rectB[2] < rectA[0] +
                    rectA[2])) {
                return true;
            }
        }
        return false;
    }

    public GameScene() {
        super(15);
    }

    /**
     * Each call does one loading step and returns true, so the caller can repeat it across frames.
     * Every step is guarded by a null check on what it builds, so later calls skip finished work.
     * Order matters: orbs need mapView, the player needs effectLayer, themeMain and numberImage,
     * entities needs every unit, drops needs the dropCount totals, actors needs drops, and
     * drawOrder needs actors. It returns false once all of these exist.
     */
    public final boolean loadStep() {
        if (effectImages == null) {
            effectImages = new Sprite[4];
            for (byte i = 0; i < effectImages.length; i = (byte) (i + 1)) {
                // load effect frame
                effectImages[i] = new Sprite(new StringBuffer()
                        .append("/img/effect/")
                        .append(i)
                        .append(".png")
                        .toString());
            }
            return true;
        }
        if (arrowImage == null) {
            // load arrow indicator
            arrowImage = new Sprite("/img/jiantou.png");
            return true;
        }
        if (camera == null) {
            // create camera
            camera = new Camera();
            return true;
        }
        if (mapView == null) {
            // create map view
            mapView = new Camera2();
            return true;
        }
        if (statusPanel == null) {
            // create HUD panel
            statusPanel = new Explosion();
            return true;
        }
        if (bottomBar == null) {
            // create pickup popup
            bottomBar = new ItemGainPopup();
            return true;
        }
        if (minionImages == null) {
            minionImages = new Sprite[7];
            for (int i = 0; i < 7; i++) {
                // load spawn orb frames
                minionImages[i] = new Sprite(new StringBuffer()
                        .append("/img/mutong/")
                        .append(i)
                        .append(".png")
                        .toString());
            }
            return true;
        }
        if (minions == null) {
            // Orbs are spread across the map width starting at x = 100, y = 220. With width 800
            // and orbCount 3 the step is 800 / 4 = 200, giving x = 100, 300, 500.
            minions = new ItemOrbit[GameState.orbCount];
            for (byte i = 0; i < minions.length; i = (byte) (i + 1)) {
                // spawn collectible item orb
                minions[i] = new ItemOrbit(minionImages, 100 + (i *
                        (mapView.getWidth() / (GameState.orbCount + 1))), 220);
                minions[i].setVisible(true);
            }
            // Each orb reserves one drop slot, used when the player first touches it in update.
            dropCount += minions.length;
            return true;
        }
        if (numberImage == null) {
            // load number/font image
            numberImage = new Sprite("/img/num.png");
            return true;
        }
        if (scoreBoard == null) {
            // create score board
            scoreBoard = new ScoreBoard(numberImage);
            return true;
        }
        if (background == null) {
            // load stage background
            background = new Sprite("/img/bg2.png");
            return true;
        }
        if (itemIcons == null) {
            // create item icon display
            itemIcons = new Indicator();
            return true;
        }
        if (skillButtons == null) {
            skillButtons = new MenuItem[7];
            // build action menu items
            skillButtons[0] = new MenuItem(itemIcons, (byte) 0);
            skillButtons[1] = new MenuItem(itemIcons, (byte) 3);
            skillButtons[2] = new MenuItem(itemIcons, (byte) 2);
            skillButtons[3] = new MenuItem(itemIcons, (byte) 6);
            skillButtons[4] = new MenuItem(itemIcons, (byte) 7);
            skillButtons[5] = new MenuItem(itemIcons, (byte) 4);
            skillButtons[6] = new MenuItem(itemIcons, (byte) 5);
            return true;
        }
        if (themeMain == null) {
            // build resource paths
            themeAlt = new ResourcePath(1);
            themeMain = new ResourcePath(0);
            return true;
        }
        if (touchControl == null) {
            // create NPC/HP bar panel
            touchControl = new NpcHpBar();
            return true;
        }
        if (effectLayer == null) {
            // create combo counter UI
            effectLayer = new ComboCounter();
            return true;
        }
        if (player == null) {
            // The stats come from GameState, where goToResult stored them when the previous stage
            // ended.
            player = new Player(effectLayer);
            player.load(themeMain, numberImage);
            // restore player stats from saved game state
            player.setHp(GameState.savedHp);
            player.setMp(GameState.savedMp);
            player.setSkillC(GameState.savedSkillC);
            player.setSkillA(GameState.savedSkillA);
            player.setSkillB(GameState.savedSkillB);
            player.setAtk(GameState.savedAtk);
            player.setSpeed(GameState.savedSpeed);
            player.setDef(GameState.savedDef);
            // The saved level applies to a single load: the flag is cleared here once it has been
            // used.
            if (GameState.pendingLevelLoad) {
                player.setLevel(GameState.savedLevel);
                GameState.pendingLevelLoad = false;
            }
            return true;
        }
        if (allies == null) {
            // Allies take three calls (frames, then icon, then the units), because each early
            // return limits a call to one step.
            if (npc1Images == null) {
                npc1Images = new Sprite[10];
                for (byte i = 0; i < npc1Images.length; i = (byte) (i + 1)) {
                    // load ally frames
                    npc1Images[i] = new Sprite(new StringBuffer()
                            .append("/img/npc1/")
                            .append(i)
                            .append(".png")
                            .toString());
                }
                return true;
            }
            if (icon0 == null) {
                // load ally portrait icon
                icon0 = new Sprite("/img/icon/0.png");
                return true;
            }
            // create and position ally NPCs for this stage
            allies = new Ally[GameState.spawnCounts[GameState.stage - 1][0]];
            for (int i = 0; i < allies.length; i++) {
                allies[i] = new Ally(
                        npc1Images,
                        icon0,
                        GameState.unitTypes[GameState.stage - 1][0][i]
                );
                allies[i].load(themeMain, numberImage);
                allies[i].setCamera(camera);
                if (i < GameState.spawned[0]) {
                    allies[i].setPosition(
                            GameState.spawnPoints[GameState.stage - 1][0][i][0],
                            GameState.spawnPoints[GameState.stage - 1][0][i][1]
                    );
                    allies[i].setVisible(true);
                } else {
                    allies[i].setPosition(-10, -10);
                    allies[i].setVisible(false);
                }
            }
            return true;
        }
        // Unlike the ally block, this one is skipped when the stage has no monsters, which leaves
        // monsters null; the entities step checks for that.
        if (GameState.spawnCounts[GameState.stage - 1][1] > 0 && monsters == null) {
            if (npc2Images == null) {
                npc2Images = new Sprite[10];
                for (byte i = 0; i < npc2Images.length; i = (byte) (i + 1)) {
                    // load monster frames
                    npc2Images[i] = new Sprite(new StringBuffer()
                            .append("/img/npc2/")
                            .append(i)
                            .append(".png")
                            .toString());
                }
                return true;
            }
            if (icon1 == null) {
                // load monster icon
                icon1 = new Sprite("/img/icon/1.png");
                return true;
            }
            // create and position monster enemies
            monsters = new Monster[GameState.spawnCounts[GameState.stage - 1][1]];
            for (int i = 0; i < monsters.length; i++) {
                monsters[i] = new Monster(
                        npc2Images,
                        icon1,
                        GameState.unitTypes[GameState.stage - 1][1][i]
                );
                monsters[i].load(themeMain, numberImage);
                monsters[i].setCamera(camera);
                if (i < GameState.spawned[1]) {
                    monsters[i].setPosition(
                            GameState.spawnPoints[GameState.stage - 1][1][i][0],
                            GameState.spawnPoints[GameState.stage - 1][1][i][1]
                    );
                    monsters[i].setVisible(true);
                } else {
                    monsters[i].setPosition(-10, -10);
                    monsters[i].setVisible(false);
                }
            }
            return true;
        }
        // Each boss kind is a single unit built from entry 0 of its stage tables; the block is
        // passed over when the stage's count for it is 0.
        if (GameState.spawnCounts[GameState.stage - 1][2] > 0) {
            if (bossImages == null) {
                bossImages = new Sprite[15];
                for (byte i = 0; i < bossImages.length; i = (byte) (i + 1)) {
                    // load boss type 1 frames
                    bossImages[i] = new Sprite(new StringBuffer()
                            .append("/img/Boss1/")
                            .append(i)
                            .append(".png")
                            .toString());
                }
                return true;
            }
            if (icon2 == null) {
                // load boss type 1 icon
                icon2 = new Sprite("/img/icon/2.png");
                return true;
            }
            if (bossOne == null) {
                // create and position boss one
                bossOne = new BossOne(
                        bossImages,
                        icon2,
                        GameState.unitTypes[GameState.stage - 1][2][0]
                );
                bossOne.load(themeMain, numberImage);
                bossOne.setCamera(camera);
                // When spawned[2] is 0 the boss is built but parked hidden at (-10, -10).
                if (GameState.spawned[2] > 0) {
                    bossOne.setPosition(
                            GameState.spawnPoints[GameState.stage - 1][2][0][0],
                            GameState.spawnPoints[GameState.stage - 1][2][0][1]
                    );
                    bossOne.setVisible(true);
                } else {
                    bossOne.setPosition(-10, -10);
                    bossOne.setVisible(false);
                }
                return true;
            }
        }
        if (GameState.spawnCounts[GameState.stage - 1][3] > 0) {
            if (boss2Images == null) {
                boss2Images = new Sprite[9];
                for (byte i = 0; i < boss2Images.length; i = (byte) (i + 1)) {
                    // load boss type 2 frames
                    boss2Images[i] = new Sprite(new StringBuffer()
                            .append("/img/Boss2/")
                            .append(i)
                            .append(".png")
                            .toString());
                }
                return true;
            }
            if (icon3 == null) {
                // load boss type 2 icon
                icon3 = new Sprite("/img/icon/3.png");
                return true;
            }
            if (bossTwo == null) {
                // create and position boss two
                bossTwo = new BossTwo(
                        boss2Images,
                        icon3,
                        GameState.unitTypes[GameState.stage - 1][3][0]
                );
                bossTwo.load(themeMain, numberImage);
                bossTwo.setCamera(camera);
                if (GameState.spawned[3] > 0) {
                    bossTwo.setPosition(
                            GameState.spawnPoints[GameState.stage - 1][3][0][0],
                            GameState.spawnPoints[GameState.stage - 1][3][0][1]
                    );
                    bossTwo.setVisible(true);
                } else {
                    bossTwo.setPosition(-10, -10);
                    bossTwo.setVisible(false);
                }
                return true;
            }
        }
        if (entities == null) {
            // build entity list: player + allies + monsters + bosses
            entities = new Entity[GameState.maxEntities + 1];
            entities[0] = player;
            entities[0].setActive(true);
            int entityIndex = 0;
            if (allies != null) {
                for (; entityIndex < allies.length; entityIndex++) {
                    entities[entityIndex + 1] = allies[entityIndex];
                    entities[entityIndex + 1].setActive(true);
                    // Each non-player unit adds its own drop count, so the pool built below can
                    // hold every drop the units spawn.
                    dropCount += entities[entityIndex + 1].getDropCount();
                }
            }
            if (monsters != null) {
                // entityIndex already counts the allies, so entityIndex - allies.length is the
                // monster index.
                for (; entityIndex - allies.length < monsters.length; entityIndex++) {
                    entities[entityIndex + 1] = monsters[entityIndex - allies.length];
                    entities[entityIndex + 1].setActive(true);
                    dropCount += entities[entityIndex + 1].getDropCount();
                }
            }
            if (bossOne != null) {
                entities[entityIndex + 1] = bossOne;
                entities[entityIndex + 1].setActive(true);
                dropCount += entities[entityIndex + 1].getDropCount();
                entityIndex++;
            }
            if (bossTwo != null) {
                entities[entityIndex + 1] = bossTwo;
                entities[entityIndex + 1].setActive(true);
                dropCount += entities[entityIndex + 1].getDropCount();
            }
            return true;
        }
        if (itemImages == null) {
            itemImages = new Sprite[19];
            for (byte i = 0; i < itemImages.length; i = (byte) (i + 1)) {
                // load drop item frames
                itemImages[i] = new Sprite(new StringBuffer()
                        .append("/img/item/")
                        .append(i)
                        .append(".png")
                        .toString());
            }
            return true;
        }
        if (drops == null) {
            // One drop per reserved slot, each with a random item type; the bound 19 matches the
            // 19 item images loaded just before.
            drops = new Drop[dropCount];
            for (byte i = 0; i < drops.length; i = (byte) (i + 1)) {
                // create drop containing a random item type
                drops[i] = new Drop(
                        itemImages,
                        (byte) RandomUtil.nextBelow(19)
                );
                drops[i].setVisible(true);
            }
            return true;
        }
        if (actors == null) {
            // build renderable list: entities + orbs + drops + enemies + projectiles
            actors = new Drawable[(entities.length + minions.length + drops.length) +
                    player.getEnemies().length + player.getProjectiles().length];
            Enemy[] enemies = player.getEnemies();
            Projectile[] projectiles = player.getProjectiles();
            // Indices fall through the five ranges in turn. With 8 entities, 3 orbs and 12 drops,
            // actor 10 is minions[2] and actor 11 is drops[0].
            for (byte i = 0; i < actors.length; i = (byte) (i + 1)) {
                if (i < entities.length) {
                    actors[i] = entities[i];
                } else if (i - entities.length < minions.length) {
                    actors[i] = minions[i - entities.length];
                } else if (i - entities.length - minions.length < drops.length) {
                    actors[i] = drops[i - entities.length - minions.length];
                } else if (i - entities.length - minions.length - drops.length <
                        enemies.length) {
                    actors[i] = enemies[i - entities.length - minions.length -
                            drops.length];
                } else {
                    actors[i] = projectiles[i - entities.length - minions.length -
                            drops.length - enemies.length];
                }
            }
            return true;
        }
        if (drawOrder == null) {
            // init draw order indices and sort by Y for depth rendering
            drawOrder = new byte[actors.length];
            for (byte i = 0; i < drawOrder.length; i = (byte) (i + 1)) {
                drawOrder[i] = i;
            }
            sortDrawOrder();
            return true;
        }
        // With a tip to show, active stays true so update waits for the panel; without one,
        // gameplay begins on the next update.
        if (GameState.tipId != 0) {
            hintPanel = new TipPanel(GameState.tipId);
            SceneManager.push(hintPanel);
        } else {
            active = false;
        }
        if (GameController.loadState() == GameController.ready) {
            GameController.finishLoad();
        }
        return false;
    }

    /**
     * Draws back to front: the map, the exit arrow, the actors by drawOrder with the map offset,
     * the HUD layers, screen tiling in some modes, and the score board last. It also advances and
     * expires the drops, so their timing follows the paint rate.
     */
    public final void paint(Graphics graphics) {
        mapView.render(graphics);
        if (showArrow) {
            arrowImage.draw(graphics, arrowOffset + GameCanvas.screenWidth - 50,
                    GameCanvas.screenHeight - 70, 3);
            // The arrow's x offset runs 0, 3, ... 18 and then wraps, since 21 reaches the limit of
            // 20.
            arrowOffset += 3;
            if (arrowOffset >= 20) {
                arrowOffset = 0;
            }
        }
        // An expired drop is hidden and its slot nulled, so later passes skip it; actors still
        // refers to it, but it is no longer visible.
        for (byte dropIndex = 0; dropIndex < activeDrops; dropIndex = (byte) (dropIndex +
                1)) {
            if (drops[dropIndex] != null) {
                drops[dropIndex].update();
                if (drops[dropIndex].isExpired()) {
                    drops[dropIndex].expire();
                    drops[dropIndex].setVisible(false);
                    drops[dropIndex] = null;
                }
            }
            // Resets the clip to the whole screen after each drop is handled.
            graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        // Later draws cover earlier ones, so actors with a larger getWidth2 appear in front; null
        // or hidden actors are skipped.
        for (int drawIdx = 0; drawIdx < drawOrder.length; drawIdx++) {
            if (actors[drawOrder[drawIdx]] != null &&
                    actors[drawOrder[drawIdx]].isVisible()) {
                actors[drawOrder[drawIdx]].draw(graphics,
                        mapView.getOffsetX(), mapView.getOffsetY());
            }
        }
        touchControl.paint(graphics);
        effectLayer.paint(graphics);
        bottomBar.paint(graphics);
        statusPanel.draw(graphics);
        // In modes -1, 1, 3, 4 and 5 the background image is tiled over the screen after the units
        // and HUD, covering them; only the score board is drawn on top.
        switch (GameState.mode) {
            case -1:
            case 1:
            case 3:
            case 4:
            case 5:
                // tile background horizontally and vertically
                for (int tileX = 0; tileX < GameCanvas.screenWidth / background.getImage().getWidth(); tileX++) {
                    for (int tileY = 0; tileY < GameCanvas.screenHeight / background.getImage().getHeight(); tileY++) {
                        background.draw(graphics,
                                tileX * background.getImage().getWidth(),
                                tileY * background.getImage().getHeight(), 20);
                    }
                }
                break;
        }
        scoreBoard.paint(graphics);
    }

    /**
     * Per-frame logic, checked in this order. A paused game pushes a PauseScreen. While active,
     * the scene only waits for the tip panel. A player in state 11 ends the stage. Otherwise
     * GameState.mode chooses between normal play (0) and opening the battle screen (3), and any
     * other mode does nothing.
     */
    public final void update() {
        if (!GameState.paused) {
            if (!active) {
                if (player.getState() != 11) {
                    switch (GameState.mode) {
                        case 0:
                            if (player.getState() == 16 && !player.isAnimating()) {
                                SceneManager.push(null);
                            }
                            // stage complete or boss killed
                            if (GameState.killCount >= GameState.maxEntities ||
                                    GameState.bossKills >= 1) {
                                if (GameState.stage == 1) {
                                    goToResult();
                                } else if (GameState.pendingResult) {
                                    GameState.pendingResult = false;
                                    // Item counts enter the result at five points per item.
                                    int[] resultStats = new int[]{
                                            player.getHp(),
                                            GameState.killCount,
                                            scoreBoard.getScore(),
                                            GameState.itemCounts[2] * 5,
                                            GameState.itemCounts[1] * 5,
                                            GameState.itemCounts[0] * 5,
                                            GameState.itemCounts[3] * 5,
                                            GameState.itemCounts[4] * 5
                                    };
                                    SceneManager.replace(new ResultScreen(resultStats));
                                } else {
                                    showArrow = true;
                                    // Screen x is map x plus the camera offset. With screenWidth
                                    // 240, offset -500 and x 730, the sum 230 passes 220 and the
                                    // stage ends.
                                    if (player.getX() + mapView.getOffsetX() > GameCanvas.screenWidth - 20) {
                                        goToResult();
                                    }
                                }
                            }
                            // A melee hit resets this to 0, so the combo is cleared on the 26th
                            // frame without a hit.
                            frameCounter++;
                            if (frameCounter > 25) {
                                scoreBoard.clearCombo();
                            }
                            // One pass per frame keeps the depth order close to sorted as units
                            // move.
                            sortDrawOrder();

                            for (byte entIdx = 0; entIdx < entities.length; entIdx = (byte) (entIdx + 1)) {
                                // Units move only outside the player's wave attack; each is passed
                                // the map size and bottom, plus the player's x and getWidth2.
                                if (entities[entIdx] != null && !player.attacking) {
                                    entities[entIdx].update(
                                            mapView.getWidth(),
                                            mapView.getHeight(),
                                            mapView.getBottom(),
                                            player.getX(),
                                            player.getWidth2()
                                    );
                                    entities[entIdx].tick();

                                    // entity death: spawn drops
                                    if (entities[entIdx].getState() == 10 &&
                                            !entities[entIdx].isDying()) {
                                        for (byte k = 0; k < entities[entIdx].getDropCount(); k = (byte) (k + 1)) {
                                            drops[activeDrops].reset();
                                            drops[activeDrops].spawn(
                                                    entities[entIdx].getX(),
                                                    entities[entIdx].getWidth2() - 20,
                                                    true
                                            );
                                            activeDrops++;
                                        }
                                        entities[entIdx].finish();
                                    }

                                    // entity death: increment kill count and respawn
                                    if (entities[entIdx].getState() == 11) {
                                        GameState.killCount++;
                                        // A fallen ally brings in the next hidden one if the stage
                                        // has any left. spawned[0] is raised, and that ally is
                                        // placed 200 px beside the player with 200 as the second
                                        // coordinate: to the right when the new count is even, to
                                        // the left when it is odd. Going from 2 to 3 puts it at
                                        // player x - 200. The unit is already in entities from
                                        // load, so only position and visibility change.
                                        if (entities[entIdx] instanceof Ally &&
                                                GameState.spawned[0] < GameState.spawnCounts[GameState.stage - 1][0]) {
                                            GameState.spawned[0]++;
                                            allies[GameState.spawned[0] - 1].setPosition(
                                                    player.getX() + (GameState.spawned[0] % 2 == 0 ? 1 : -1) * 200,
                                                    200
                                            );
                                            allies[GameState.spawned[0] - 1].setVisible(true);
                                        }
                                        // Monsters refill the same way from their own counter.
                                        if (entities[entIdx] instanceof Monster &&
                                                GameState.spawned[1] < GameState.spawnCounts[GameState.stage - 1][1]) {
                                            GameState.spawned[1]++;
                                            monsters[GameState.spawned[1] - 1].setPosition(
                                                    player.getX() + (GameState.spawned[1] % 2 == 0 ? 1 : -1) * 200,
                                                    200
                                            );
                                            monsters[GameState.spawned[1] - 1].setVisible(true);
                                        }
                                        if (entities[entIdx] instanceof BossOne) {
                                            GameState.bossKills++;
                                        }
                                        if (entities[entIdx] instanceof BossTwo) {
                                            GameState.bossKills++;
                                        }
                                        // Slot 0 is never nulled, so the player stays in the list;
                                        // its own state 11 is handled at the top of update.
                                        player.endAttack();
                                        entities[entIdx].setActive(false);
                                        if (entIdx > 0) {
                                            entities[entIdx] = null;
                                        }
                                    }

                                } else if (player.attacking) {
                                    player.attackTimer--;
                                    // wave attack damage on impact frame
                                    if (player.attackTimer == 0) {
                                        for (byte k = 1; k < entities.length; k = (byte) (k + 1)) {
                                            if (entities[k] != null &&
                                                    entities[k].isTargetable()) {
                                                entities[k].knockback(
                                                        0, 2, player.getAttackPower()
                                                );
                                            }
                                        }
                                        player.attacking = false;
                                    }
                                }
                            }

                            // player vs entities collision
                            if (!player.attacking) {
                                for (byte entIdx = 1; entIdx < entities.length; entIdx = (byte) (entIdx + 1)) {
                                    if (entities[entIdx] != null && entities[0] != null) {
                                        entities[0].hitBox();
                                        entities[entIdx].hurtBox();

                                        // entity hits player
                                        if (isOverlapping(
                                                entities[entIdx].getWidth2(),
                                                entities[0].getWidth2(),
                                                entities[entIdx].hitBox(),
                                                entities[0].hurtBox(),
                                                25, 25
                                        )) {
                                            // hitBy is called twice with the player's defence: the
                                            // first result feeds takeDamage, and the second is
                                            // subtracted from hp through setHp.
                                            int dmg = entities[entIdx].hitBy(
                                                    player.getDefence()
                                            );
                                            entities[entIdx].stun();
                                            player.takeDamage(dmg);
                                            // An uncharged player switches to mode 1 when struck
                                            // and to mode 0 when landing a hit.
                                            if (!player.isCharged()) {
                                                player.setMode(1);
                                            }
                                            player.setMp(player.getMp());
                                            dmg = entities[entIdx].hitBy(
                                                    player.getDefence()
                                            );
                                            player.setHp(player.getHp() - dmg);
                                        }

                                        // player attacks entity
                                        if (entities[0].getState() != 16 &&
                                                entities[0].getState() != 17) {
                                            if (isOverlapping(
                                                    entities[0].getWidth2(),
                                                    entities[entIdx].getWidth2(),
                                                    entities[0].hitBox(),
                                                    entities[entIdx].hurtBox(),
                                                    25, 25
                                            )) {
                                                if (!player.isCharged()) {
                                                    player.setMode(0);
                                                }
                                                effectLayer.increment(player.getMp());
                                                touchControl.setVisible(true);
                                                touchControl.setOverlay(
                                                        entities[entIdx].getSprite()
                                                );
                                                // player.hitBy is called once for the knockback
                                                // amount and again for the hp loss. knockSpeed uses
                                                // integer division, so speed 35 gives 3.
                                                entities[entIdx].knockback(
                                                        player.hitBy(entities[entIdx].getDefence()),
                                                        player.stun(),
                                                        player.getAttackPower()
                                                );
                                                entities[entIdx].setHp(
                                                        entities[entIdx].getHp() -
                                                                player.hitBy(entities[entIdx].getDefence())
                                                );
                                                entities[entIdx].setKnockSpeed(
                                                        player.getSpeed() / 10
                                                );
                                                touchControl.setHp(
                                                        entities[entIdx].getMaxHp(),
                                                        entities[entIdx].getHp()
                                                );
                                                // Each landed hit adds to the combo and restarts the
                                                // combo timer.
                                                scoreBoard.addHit();
                                                frameCounter = 0;
                                            }
                                        // player's enemies and projectiles hit entity
                                        } else if (player.blocking) {
                                            Enemy[] enemyList = player.getEnemies();
                                            Projectile[] projectileList = null;
                                            // Projectiles count only while the player is charged;
                                            // active enemies are checked in either case.
                                            if (player.isCharged()) {
                                                projectileList = player.getProjectiles();
                                                for (byte k = 0; k < projectileList.length; k = (byte) (k + 1)) {
                                                    if (projectileList[k].isActive() &&
                                                            isOverlapping(
                                                                    projectileList[k].getWidth2(),
                                                                    entities[entIdx].getWidth2(),
                                                                    projectileList[k].hitBox(),
                                                                    entities[entIdx].hurtBox(),
                                                                    25, 25
                                                            )) {
                                                        touchControl.setVisible(true);
                                                        touchControl.setOverlay(
                                                                entities[entIdx].getSprite()
                                                        );
                                                        // Each overlapping projectile or enemy deals a
                                                        // random amount from nextInRange(10, 20), applied
                                                        // both as knockback and as hp loss.
                                                        int dmg = RandomUtil.nextInRange(10, 20);
                                                        entities[entIdx].knockback(dmg, 5, -1);
                                                        entities[entIdx].setHp(
                                                                entities[entIdx].getHp() - dmg
                                                        );
                                                        touchControl.setHp(
                                                                entities[entIdx].getMaxHp(),
                                                                entities[entIdx].getHp()
                                                        );
                                                        scoreBoard.addHit();
                                                    }
                                                }
                                            }
                                            for (byte k = 0; k < enemyList.length; k = (byte) (k + 1)) {
                                                if (enemyList[k].isActive() &&
                                                        isOverlapping(
                                                                enemyList[k].getWidth2(),
                                                                entities[entIdx].getWidth2(),
                                                                enemyList[k].hitBox(),
                                                                entities[entIdx].hurtBox(),
                                                                25, 25
                                                        )) {
                                                    touchControl.setVisible(true);
                                                    touchControl.setOverlay(
                                                            entities[entIdx].getSprite()
                                                    );
                                                    int dmg = RandomUtil.nextInRange(10, 20);
                                                    entities[entIdx].knockback(dmg, 5, -1);
                                                    entities[entIdx].setHp(
                                                            entities[entIdx].getHp() - dmg
                                                    );
                                                    touchControl.setHp(
                                                            entities[entIdx].getMaxHp(),
                                                            entities[entIdx].getHp()
                                                    );
                                                    scoreBoard.addHit();
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // spawn orb trigger + drop pickup
                            for (byte i = 0; i < minions.length; i = (byte) (i + 1)) {
                                // An orb not yet started triggers when the player's hit box meets
                                // its bounds within a 20 px band. It then starts and releases one
                                // pool drop 10 px left of it, passing false to spawn where unit
                                // drops pass true.
                                if (minions[i] != null) {
                                    if (!minions[i].isStarted()) {
                                        if (isOverlapping(
                                                player.getWidth2(),
                                                minions[i].getWidth2(),
                                                player.hitBox(),
                                                minions[i].computeBounds(
                                                        mapView.getOffsetX(),
                                                        mapView.getOffsetY()
                                                ),
                                                20, 20
                                        )) {
                                            minions[i].start();
                                            drops[activeDrops].reset();
                                            drops[activeDrops].spawn(
                                                    minions[i].getX() - 10,
                                                    minions[i].getWidth2() - minions[i].getHeight(),
                                                    false
                                            );
                                            activeDrops++;
                                        } else {
                                            // Until it triggers, an orb that hitTest finds
                                            // touching the player moves the player back by its
                                            // knockX/knockY; other units are tested but left
                                            // alone.
                                            for (byte k = 0; k < entities.length; k = (byte) (k + 1)) {
                                                if (entities[k] != null &&
                                                        minions[i].hitTest(
                                                                entities[k].getX(),
                                                                entities[k].getWidth2()
                                                        )) {
                                                    if (entities[k] instanceof Player) {
                                                        player.setPosition(
                                                                player.getX() - player.getKnockX(),
                                                                player.getWidth2() - player.getKnockY()
                                                        );
                                                    }
                                                }
                                            }
                                        }
                                    } else if (minions[i].isFinished()) {
                                        // A finished orb is hidden and removed from minions;
                                        // actors still holds it, but it no longer draws.
                                        minions[i].setVisible(false);
                                        minions[i] = null;
                                    }
                                }
                            }

                            // auto-collect drops when player stands on them
                            for (byte i = 0; i < activeDrops; i = (byte) (i + 1)) {
                                // The player's map position (camera offset added) is tested
                                // against each live, collectable drop. A hit is picked up
                                // automatically, counted in itemCounts by type and announced by
                                // the popup, and the slot is then nulled.
                                if (drops[i] != null && !drops[i].isExpired() &&
                                        drops[i].isCollectable() &&
                                        drops[i].contains(
                                                mapView.getOffsetX() + player.getX(),
                                                mapView.getOffsetY() + player.getWidth2()
                                        )) {
                                    drops[i].pickup();
                                    drops[i].collect(player);
                                    GameState.itemCounts[drops[i].getType()]++;
                                    bottomBar.show(true, drops[i].getType());
                                    drops[i] = null;
                                    bottomBar.resetWithBaseY(
                                            mapView.getOffsetY() + player.getWidth2()
                                    );
                                }
                            }

                            // The popup follows the player horizontally while it is showing.
                            if (bottomBar.isShowing()) {
                                bottomBar.setBaseX(mapView.getOffsetX() + player.getX());
                            }
                            // The player is clamped to the view bounds. The camera then retargets
                            // on the player when it has settled or the player is not in state 0,
                            // and its Y target follows getWidth2 except in state 3. Every path
                            // leaves the switch.
                            int[] clampedPos = mapView.clampToView(
                                    player.getX(),
                                    player.getWidth2(),
                                    player.getMinX(),
                                    player.getMinY(),
                                    player.getMaxX(),
                                    player.getMaxY()
                            );
                            player.setPosition(clampedPos[0], clampedPos[1]);
                            if (mapView.isSettled() || player.getState() != 0) {
                                mapView.setTarget(player.getX(), player.targetY);
                                if (player.getState() != 3) {
                                    mapView.setTargetY(player.getWidth2());
                                    break;
                                }
                            } else {
                                break;
                            }
                            break;

                        case 3:
                            // The battle screen opens once: mode is set to -1 before the push, so
                            // later updates take the default return. mpRate enters scaled by 10.
                            int[] battleStats = new int[]{
                                    player.getMaxHp(),
                                    player.getSkillA(),
                                    player.getDefence(),
                                    player.getSkillC(),
                                    player.getMpRate() * 10,
                                    player.getAtk(),
                                    player.getSpeed(),
                                    player.getDef()
                            };
                            BattleScreen battleScreen = new BattleScreen(battleStats);
                            GameState.mode = -1;
                            SceneManager.push(battleScreen);
                            return;
                    }
                    return;
                }
                // player in state 11: leave the stage
                if (!GameState.introSeen) {
                    SceneManager.replace(new TitleScreen());
                    return;
                }
                GameState.resumeFlag = true;
                SceneManager.replace(new ScriptRunner());
                return;
            }
            // Reached only while active; once the tip panel hides, gameplay starts on the next
            // frame.
            if (!hintPanel.isVisible()) {
                hintPanel = null;
                active = false;
            }
        } else {
            SceneManager.pushTemporary(new PauseScreen());
        }
    }

    /**
     * Every release goes to player.release, whatever the key.
     */
    public final void keyReleased(int key) {
        player.release();
    }

    /**
     * The player handles the key first; the camera is then scrolled twice, once with the player's
     * targetY and once with the raw key code.
     */
    public final void keyPressed(int key) {
        player.press(key);
        mapView.scrollTo(player.targetY);
        mapView.scrollTo(key);
        switch (key) {
            case 1:
                // Only in state 0 does key 1 act. The Explosion starts at the player's screen
                // position, shifted left by half the sprite width (offset 0, x 120, width 40 gives
                // 100). A spinning overlay is pushed, and each non-player unit gets the palette
                // for the player's side: themeMain for side 0, themeAlt otherwise.
                if (player.getState() == 0) {
                    statusPanel.start(
                            mapView.getOffsetX() + player.getX() - (player.getSpriteWidth() >> 1),
                            mapView.getOffsetY() + player.getWidth2() - player.getSpriteHeight() + 15
                    );
                    effectLayer.setStage(player.getSide());
                    if (player.getSide() == 0) {
                        Sprite[] spritePair = new Sprite[]{effectImages[0], effectImages[1]};
                        SceneManager.push(new SpinningEffect(spritePair));
                        for (byte i = 1; i < entities.length; i = (byte) (i + 1)) {
                            if (entities[i] != null) {
                                entities[i].setPalette(themeMain);
                            }
                        }
                    } else {
                        Sprite[] spritePair = new Sprite[]{effectImages[2], effectImages[3]};
                        SceneManager.push(new SpinningEffect(spritePair));
                        for (byte i = 1; i < entities.length; i = (byte) (i + 1)) {
                            if (entities[i] != null) {
                                entities[i].setPalette(themeAlt);
                            }
                        }
                    }
                    break;
                }
                break;
            // Keys 7 and 18 are accepted but do nothing here.
            case 7:
                break;
            case 17:
                // Mode 1 also turns on the screen tiling in paint; the menu origin is x 2, y 2
                // plus half a button height.
                GameState.mode = 1;
                SlideMenu slideMenu = new SlideMenu(skillButtons, this);
                slideMenu.reset();
                slideMenu.setOrigin(2, 2 + (skillButtons[0].getHeight() >> 1));
                SceneManager.push(slideMenu);
                break;
            case 18:
                break;
        }
    }

    /**
     * A single bubble pass ordering drawOrder by the actors' getWidth2, ascending. Neighbours are
     * swapped with three XORs, which works because i - 1 and i are different slots. Values 30, 10,
     * 20 become 10, 20, 30 in one pass; deeper disorder takes several frames to settle.
     */
    private void sortDrawOrder() {
        for (byte i = 1; i < drawOrder.length; i = (byte) (i + 1)) {
            if (actors[drawOrder[i - 1]].getWidth2() >
                    actors[drawOrder[i]].getWidth2()) {
                drawOrder[i - 1] ^= drawOrder[i];
                drawOrder[i] ^= drawOrder[i - 1];
                drawOrder[i - 1] ^= drawOrder[i];
            }
        }
    }

    /**
     * Stores the player's stats in GameState, where loadStep reads them back when it next builds a
     * player, then hands control to a ScriptRunner.
     */
    private void goToResult() {
        GameState.savedHp = player.getHp();
        GameState.savedMp = player.getMp();
        GameState.savedSkillC = player.getSkillC();
        GameState.savedSkillA = player.getSkillA();
        GameState.savedSkillB = player.getDefence();
        GameState.savedAtk = player.getAtk();
        GameState.savedSpeed = player.getSpeed();
        GameState.savedDef = player.getDef();
        SceneManager.replace(new ScriptRunner());
    }
}
