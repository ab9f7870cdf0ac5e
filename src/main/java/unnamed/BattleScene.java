/*
 * Runs one side-scrolling battle. load builds the images, the player, enemies, barrels and drop
 * slots from GameData tables and wires them into one drawable list. update then moves actors each
 * frame and resolves hits, drops, pickups and camera scrolling, while paint draws the background,
 * the y-sorted sprites and the HUD. actors[0] is always the player, and drop slots are handed out
 * in order by dropCount, which only grows. Progress passes to other scenes through GameData, and
 * load must run before paint, update or key handling because they use the objects it creates.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 动作游戏场景
 *
 */
public final class BattleScene extends Screen {

	/** The battle's tip screen */
	private TipScene tipScene;
	/** Whether play waits for the tip screen */
	private boolean tipPending = true;

	/** 是否显示箭头 */
	private boolean showArrow;
	/** 箭头图片 */
	private SpriteImage arrowImage;
	/** 箭头偏移 */
	private int arrowOffset;

	/** npc1图片 */
	private SpriteImage[] npc1Images;
	/** npc2图片 */
	private SpriteImage[] npc2Images;

	/** boss1图片 */
	private SpriteImage[] boss1Images;
	/** boss2图片 */
	private SpriteImage[] boss2Images;

	/** npc1头像 */
	private SpriteImage npc1Icon;
	/** npc2头像 */
	private SpriteImage npc2Icon;

	/** boss1头像 */
	private SpriteImage boss1Icon;
	/** boss2头像 */
	private SpriteImage boss2Icon;

	/** 特效图片 */
	private SpriteImage[] effectImages;
	/** 气泡精灵 */
	private BoomEffect boomEffect;
	/** 拾取条 */
	private ItemGainPopup pickupBar;
	/** 所有道具的图片 */
	private SpriteImage[] itemImages;
	/** 道具类精灵，根据怪物数量设置 */
	private ItemDrop[] dropItems;

	/** 分配内存的精灵总数 */
	private int spriteTotal;
	/** 掉落道具数量 */
	private int dropCount;

	/** 所有绘制的精灵：角色，木桶，道具，技能 */
	private Drawable[] allSprites;

	/** 木桶图片 */
	private SpriteImage[] barrelImages;
	/** 木桶精灵 */
	private SkillWheel[] barrels;
	/** 绘制连击数字 */
	private Combo numberHud;
	/** 数字图片 */
	private SpriteImage numberImage;

	/** 地图背景 */
	private SpriteImage backgroundImage;

	/** 火焰精灵 */
	private FireEffectImage fireEffect;
	/** 攻击动画(0) */
	private HitEffectImage leftAnim;
	/** 攻击动画(1) */
	private HitEffectImage rightAnim;
	/** 敌人血条 */
	private NpcHpBar enemyHpBar;
	/** 生命槽控制器 */
	private HealthBar statusBar;
	/** 摄像机 */
	private ScrollingBackground camera;
	/** 玩家 */
	private GameState player;
	/** npc1精灵 */
	private StageScreen[] npc1Units;
	/** npc2精灵 */
	private PatternBoss[] npc2Units;
	/** boss1精灵 */
	private Monster boss1Unit;
	/** boss2精灵 */
	private Monster2 boss2Unit;
	/** 系统精灵 */
	private Character[] actors;

	/** 菜单面板 */
	private MenuPanel animSet;
	/** 菜单项 */
	private MenuItem[] menuItems;

	/** 绘制顺序 */
	private byte[] drawOrder;
	/** 连击超时计数 */
	private byte idleTicks;

	/**
	 * 构造函数
	 *
	 */
	public BattleScene() {
		super(1);
	}

	/**
	 * 加载所需图片资源
	 */
	@Override
	public void load() {
		// 初始化资源
		if (effectImages == null) {
			// Each resource is created only while its field is null, so calling load again keeps
			// existing objects and their state; only the tip and music steps at the end run on
			// every call.
			effectImages = new SpriteImage[4];

			for (byte i = 0; i < effectImages.length; i++) {
				effectImages[i] = new SpriteImage("/img/effect/" + i + ".png");
			}
		}

		if (arrowImage == null) {
			arrowImage = new SpriteImage("/img/jiantou.png");
		}
		if (fireEffect == null) {
			fireEffect = new FireEffectImage();
		}
		if (camera == null) {
			camera = new ScrollingBackground();
		}
		if (boomEffect == null) {
			boomEffect = new BoomEffect();
		}
		if (pickupBar == null) {
			pickupBar = new ItemGainPopup();
		}

		// 初始化木桶图片
		if (barrelImages == null) {
			barrelImages = new SpriteImage[7];

			for (int i = 0; i < 7; i++) {
				barrelImages[i] = new SpriteImage("/img/mutong/" + i + ".png");
			}
		}

		// 初始化木桶
		if (barrels == null) {
			// There is one barrel per GameData.hero. barrelImages and camera must already exist,
			// since every barrel shares the images and its spacing uses the camera's world width.
			barrels = new SkillWheel[GameData.hero];

			for (byte i = 0; i < barrels.length; i++) {
				// Barrels start at x = 100 and are spaced worldWidth / (hero + 1) apart at y = 220;
				// with a world width of 800 and hero = 3 that gives x = 100, 300 and 500.
				barrels[i] = new SkillWheel(barrelImages, 100 + i * (camera.getWorldWidth() / (GameData.hero + 1)), 220);
				barrels[i].setVisible(true);
			}

			// Each barrel reserves one drop slot; dropItems is later sized to spriteTotal.
			spriteTotal += barrels.length;
		}

		if (numberImage == null) {
			numberImage = new SpriteImage("/img/num.png");
		}
		if (numberHud == null) {
			numberHud = new Combo(numberImage);
		}

		if (backgroundImage == null) {
			backgroundImage = new SpriteImage("/img/bg2.png");
		}

		if (animSet == null) {
			animSet = new MenuPanel();
		}
		if (menuItems == null) {
			menuItems = new MenuItem[7];
			menuItems[0] = new MenuItem(animSet, (byte) 0);
			menuItems[1] = new MenuItem(animSet, (byte) 3);
			menuItems[2] = new MenuItem(animSet, (byte) 2);
			menuItems[3] = new MenuItem(animSet, (byte) 6);
			menuItems[4] = new MenuItem(animSet, (byte) 7);
			menuItems[5] = new MenuItem(animSet, (byte) 4);
			menuItems[6] = new MenuItem(animSet, (byte) 5);
		}

		// 初始化攻击动画
		if (leftAnim == null) {
			// Both hit animations are made under the one null check on leftAnim. They are handed
			// to the player and to every enemy below, so they must exist before those are built.
			rightAnim = new HitEffectImage(1);
			leftAnim = new HitEffectImage(0);
		}

		// 初始化HP条
		if (enemyHpBar == null) {
			enemyHpBar = new NpcHpBar();
		}

		// 初始化精灵状态条
		if (statusBar == null) {
			statusBar = new HealthBar();
		}

		// 初始化玩家
		if (player == null) {
			// Building the player writes its defaults into these GameData fields, so read them first.
			int[] saved = { GameData.playerRageGain, GameData.playerAttack, GameData.playerDefence,
					GameData.playerAttackBonus, GameData.playerFireChance, GameData.playerIceChance,
					GameData.playerMaxHp };
			// statusBar is created first because the player takes it in its constructor.
			player = new GameState(statusBar);
			player.initAssets(leftAnim, numberImage);
			// This pairs with saveProgress, which stores getHp in GameData.playerHp and
			// getRage in GameData.playerRage; keep both sides matched.
			player.setHp(GameData.playerHp);
			player.setRage(GameData.playerRage);
			player.setRageGain(saved[0]);
			player.setAttack(saved[1]);
			player.setDefence(saved[2]);
			// The attack bonus is applied as a difference: with a current bonus of 2 and a saved
			// 5, addAttackBonus(3) brings it to 5.
			player.addAttackBonus(saved[3] - player.getAttackBonus());
			player.setFireChance(saved[4]);
			player.setIceChance(saved[5]);

			// Max hp is restored only after a death, and the flag is cleared so this happens
			// once.
			if (GameData.dead) {
				player.setMaxHp(saved[6]);
				GameData.dead = false;
			}
		}

		// 初始化npc1
		if (npc1Units == null) {
			if (npc1Images == null) {
				npc1Images = new SpriteImage[10];
				for (byte i = 0; i < npc1Images.length; i++) {
					npc1Images[i] = new SpriteImage("/img/npc1/" + i + ".png");
				}
			}

			if (npc1Icon == null) {
				npc1Icon = new SpriteImage("/img/icon/0.png");
			}

			// GameData.battleNumber must be at least 1, since it selects row battleNumber - 1 of the
			// per-type counts (npc1, npc2, boss1, boss2).
			npc1Units = new StageScreen[GameData.monsterTypes[GameData.battleNumber - 1][0]];

			for (int i = 0; i < npc1Units.length; i++) {
				npc1Units[i] = new StageScreen(npc1Images, npc1Icon, GameData.spawnData[GameData.battleNumber - 1][0][i]);
				npc1Units[i].initParts(leftAnim, numberImage);
				npc1Units[i].initBullets(fireEffect);

				// The first saveBuffer[0] units start at their spawn points. The rest wait
				// inactive at (-10, -10) until update brings them in one by one as others die. For
				// example, with 4 npc1 and saveBuffer[0] = 2, units 0 and 1 start active.
				if (i < GameData.saveBuffer[0]) {
					npc1Units[i].setPosition(GameData.spawnPoints[GameData.battleNumber - 1][0][i][0],
							GameData.spawnPoints[GameData.battleNumber - 1][0][i][1]);
					npc1Units[i].setActive(true);
				} else {
					npc1Units[i].setPosition(-10, -10);
					npc1Units[i].setActive(false);
				}
			}
		}

		// 初始化npc2
		if (GameData.monsterTypes[GameData.battleNumber - 1][1] > 0 && npc2Units == null) {
			// npc2Units stays null when this battle has no npc2; the actors step below checks for
			// that.
			if (npc2Images == null) {
				npc2Images = new SpriteImage[10];
				for (byte i = 0; i < npc2Images.length; i++) {
					npc2Images[i] = new SpriteImage("/img/npc2/" + i + ".png");
				}
			}

			if (npc2Icon == null) {
				npc2Icon = new SpriteImage("/img/icon/1.png");
			}

			npc2Units = new PatternBoss[GameData.monsterTypes[GameData.battleNumber - 1][1]];

			for (int i = 0; i < npc2Units.length; i++) {
				npc2Units[i] = new PatternBoss(npc2Images, npc2Icon, GameData.spawnData[GameData.battleNumber - 1][1][i]);
				npc2Units[i].initParts(leftAnim, numberImage);
				npc2Units[i].initBullets(fireEffect);

				if (i < GameData.saveBuffer[1]) {
					npc2Units[i].setPosition(GameData.spawnPoints[GameData.battleNumber - 1][1][i][0],
							GameData.spawnPoints[GameData.battleNumber - 1][1][i][1]);
					npc2Units[i].setActive(true);
				} else {
					npc2Units[i].setPosition(-10, -10);
					npc2Units[i].setActive(false);
				}
			}
		}

		// 初始化boss1
		if (GameData.monsterTypes[GameData.battleNumber - 1][2] > 0) {
			if (boss1Images == null) {
				boss1Images = new SpriteImage[15];
				for (byte i = 0; i < boss1Images.length; i++) {
					boss1Images[i] = new SpriteImage("/img/Boss1/" + i + ".png");
				}
			}

			if (boss1Icon == null) {
				boss1Icon = new SpriteImage("/img/icon/2.png");
			}

			// Each boss kind uses only index 0 of its spawn tables, and it starts active only when
			// its saveBuffer entry is above 0.
			if (boss1Unit == null) {
				boss1Unit = new Monster(boss1Images, boss1Icon, GameData.spawnData[GameData.battleNumber - 1][2][0]);
				boss1Unit.initParts(leftAnim, numberImage);
				boss1Unit.initBullets(fireEffect);

				if (GameData.saveBuffer[2] > 0) {
					boss1Unit.setPosition(GameData.spawnPoints[GameData.battleNumber - 1][2][0][0],
							GameData.spawnPoints[GameData.battleNumber - 1][2][0][1]);
					boss1Unit.setActive(true);
				} else {
					boss1Unit.setPosition(-10, -10);
					boss1Unit.setActive(false);
				}
			}
		}

		// 初始化boss2
		if (GameData.monsterTypes[GameData.battleNumber - 1][3] > 0) {
			if (boss2Images == null) {
				boss2Images = new SpriteImage[9];
				for (byte i = 0; i < boss2Images.length; i++) {
					boss2Images[i] = new SpriteImage("/img/Boss2/" + i + ".png");
				}
			}

			if (boss2Icon == null) {
				boss2Icon = new SpriteImage("/img/icon/3.png");
			}

			if (boss2Unit == null) {
				boss2Unit = new Monster2(boss2Images, boss2Icon, GameData.spawnData[GameData.battleNumber - 1][3][0]);
				boss2Unit.initParts(leftAnim, numberImage);
				boss2Unit.initBullets(fireEffect);

				if (GameData.saveBuffer[3] > 0) {
					boss2Unit.setPosition(GameData.spawnPoints[GameData.battleNumber - 1][3][0][0],
							GameData.spawnPoints[GameData.battleNumber - 1][3][0][1]);
					boss2Unit.setActive(true);
				} else {
					boss2Unit.setPosition(-10, -10);
					boss2Unit.setActive(false);
				}
			}
		}

		// 初始化精灵数组
		if (actors == null) {
			// Slot 0 is always the player, followed by the npc1 units, the npc2 units and the
			// bosses; the length relies on GameData.difficulty + 1 covering the player and every
			// enemy placed here.
			actors = new Character[GameData.difficulty + 1];
			actors[0] = player;
			actors[0].setVisible(true);

			// i is shared by the npc1, npc2 and boss steps, so each fills the slot after the last
			// one. With 2 npc1 and 1 npc2, the npc2 goes to actors[3] and boss1 to actors[4].
			int i = 0;
			// 按顺序
			if (npc1Units != null) {
				for (; i < npc1Units.length; i++) {
					actors[i + 1] = npc1Units[i];
					actors[i + 1].setVisible(true);
					// Each actor adds its dropCount to spriteTotal, which is how many items it drops
					// when it reaches mode 10.
					spriteTotal += actors[i + 1].getDropCount();
				}
			}

			if (npc2Units != null) {
				// The npc2 count is taken as i minus npc1Units.length. This needs npc1Units to be
				// non-null, which holds because it is always built above.
				for (; (i - npc1Units.length) < npc2Units.length; i++) {
					actors[i + 1] = npc2Units[i - npc1Units.length];
					actors[i + 1].setVisible(true);
					spriteTotal += actors[i + 1].getDropCount();
				}
			}

			if (boss1Unit != null) {
				actors[i + 1] = boss1Unit;
				actors[i + 1].setVisible(true);
				spriteTotal += actors[i + 1].getDropCount();
				i++;
			}

			if (boss2Unit != null) {
				actors[i + 1] = boss2Unit;
				actors[i + 1].setVisible(true);
				spriteTotal += actors[i + 1].getDropCount();
			}
		}

		// 初始化道具
		if (itemImages == null) {
			itemImages = new SpriteImage[19];

			for (byte i = 0; i < itemImages.length; i++) {
				itemImages[i] = new SpriteImage("/img/item/" + i + ".png");
			}
		}

		if (dropItems == null) {
			// Every drop slot exists before play: one per barrel plus each actor's drop count.
			// update hands slots out by dropCount and never reuses them, so this total caps the
			// drops a battle can show.
			dropItems = new ItemDrop[spriteTotal];

			for (byte i = 0; i < dropItems.length; i++) {
				// 随机道具类型
				dropItems[i] = new ItemDrop(itemImages, (byte) RandomUtil.nextInt(19));
				dropItems[i].setVisible(true);
			}
		}

		// 初始化绘制精灵
		if (allSprites == null) {
			// The layout is actors, then barrels, drops, skill animations and flash widgets. With 5,
			// 3, 10, 2 and 2 of each, the indices are 0-4, 5-7, 8-17, 18-19 and 20-21.
			allSprites = new Drawable[actors.length + barrels.length + dropItems.length
					+ player.getSprites().length + player.getFrameAnimators().length];

			SkillAnimation[] skills = player.getSprites();
			FlashWidget[] flashes = player.getFrameAnimators();

			// Indices here and in drawOrder are bytes, so the total number of drawables has to
			// stay below 128.
			for (byte i = 0; i < allSprites.length; i++) {
				if (i < actors.length) {
					allSprites[i] = actors[i];
				} else if ((i - actors.length) < barrels.length) {
					allSprites[i] = barrels[i - actors.length];
				} else if ((i - actors.length - barrels.length) < dropItems.length) {
					allSprites[i] = dropItems[i - actors.length - barrels.length];
				} else if (i - actors.length - barrels.length
						- dropItems.length < skills.length) {
					allSprites[i] = skills[i - actors.length - barrels.length
							- dropItems.length];
				} else {
					allSprites[i] = flashes[i - actors.length - barrels.length
							- dropItems.length - skills.length];
				}
			}
		}

		if (drawOrder == null) {
			// drawOrder holds indices into allSprites. It starts as 0, 1, 2 and so on and is
			// reordered by y in place, while allSprites itself never moves.
			drawOrder = new byte[allSprites.length];

			for (byte i = 0; i < drawOrder.length; i++) {
				drawOrder[i] = i;
			}

			sortDrawOrder();
		}

		// Shows the battle's tip, if it has one
		if (GameData.ring != 0) {
			// Unlike the resources above, this step runs on every call to load. While tipPending
			// is set, update does nothing else until tipScene stops running.
			tipScene = new TipScene(GameData.ring);
			SceneManager.push(tipScene);
		} else {
			tipPending = false;
		}

		// Music is started only when the controller reports its default saved state.
		if (MusicController.getSavedState() == MusicController.DEFAULT_STATE) {
			MusicController.playCurrentTrack();
		}
	}

	/**
	 * 绘制屏幕和精灵
	 *
	 * @param g 图形对象
	 */
	@Override
	public void paint(Graphics g) {
		// Layers are drawn back to front: background, arrow, sprites in drawOrder, the enemy hp,
		// status and pickup bars, the boom effect, the tile overlay in some stages and, last, the
		// combo digits.
		camera.paintBackground(g);

		if (showArrow) {
			// Anchor 3 is HCENTER | VCENTER. The offset steps 0, 3, ... 18, then 21 reaches the
			// limit of 20 and wraps to 0, so the arrow slides 18 px right and jumps back.
			arrowImage.drawImage(g, GameCanvas.screenWidth - 50 + arrowOffset, GameCanvas.screenHeight - 70, 3);

			arrowOffset += 3;
			if (arrowOffset >= 20) {
				arrowOffset = 0;
			}
		}

		// Only the first dropCount slots have been launched. Each is ticked here in paint rather
		// than in update, and its slot becomes null once it finishes so later loops skip it.
		for (byte i = 0; i < dropCount; i++) {
			if (dropItems[i] != null) {
				dropItems[i].tick();

				if (dropItems[i].isFinished()) {
					dropItems[i].finish();
					dropItems[i].setVisible(false);
					dropItems[i] = null;
				}
			}

			// 记得把画布裁剪下来
			g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		}

		for (int i = 0; i < drawOrder.length; i++) {
			// Null slots are skipped, and isAlive lets hidden sprites stay in the list. Each
			// sprite gets the camera scroll so it can offset its own drawing.
			if (allSprites[drawOrder[i]] != null && allSprites[drawOrder[i]].isAlive()) {
				allSprites[drawOrder[i]].draw(g, camera.getScrollX(), camera.getScrollY());
			}
		}

		enemyHpBar.paint(g);
		statusBar.paint(g);
		pickupBar.paint(g);

		boomEffect.draw(g);

		// For stages -1, 1, 3, 4 and 5 the background tile is drawn after the HUD, so it covers
		// the battle. Stage 1 is set when the system menu opens, and stage -1 after the profile
		// screen is pushed.
		switch (GameData.stage) {
		case -1:
		case 1:
		case 3:
		case 4:
		case 5:

			for (int col = 0; col < (GameCanvas.screenWidth / (backgroundImage.getImage().getWidth())); col++) {
				for (int row = 0; row < (GameCanvas.screenHeight / (backgroundImage.getImage().getHeight())); row++) {
					// Integer division leaves partial tiles undrawn: a 240 px screen with 64 px
					// tiles gets 3 columns and 48 px uncovered. Anchor 0 | 4 | 16 is LEFT | TOP.
					backgroundImage.drawImage(g, col * backgroundImage.getImage().getWidth(),
							row * backgroundImage.getImage().getHeight(), 0 | 4 | 16);
				}
			}
			break;

		default:
			break;
		}

		numberHud.drawCombo(g);
	}

	/**
	 * 更新精灵移动
	 */
	@Override
	public void update() {

		// With GameData.musicOn set, the only work is pushing the title scene while
		// TitleScreen.introShown is false; all battle logic is in the else branch.
		if (GameData.musicOn) {
			if (!TitleScreen.introShown) {
				SceneManager.pushTemporary(new TitleScene());
				return;
			}
		} else {
			// While the tip is pending, nothing else updates this frame.
			if (tipPending) {
				// tipPending starts true and load clears it when there is no tip, so tipScene has
				// been set whenever this check runs after load.
				if (!tipScene.isRunning()) {
					tipScene = null;
					tipPending = false;
				}
				return;
			}

			// 状态11：本关结束
			if (player.getState() == 11) {
				if (!GameData.tutorialShown) {
					SceneManager.replace(new TitleScreen2());
				} else {
					GameData.paused = true;
					SceneManager.replace(new GameFlow());
				}

				return;
			}

			// Stage 0 is live play and stage 3 opens the profile screen; every other stage leaves
			// the battle frozen.
			switch (GameData.stage) {
			case 0: {
				// 玩家处于状态16且不在空中时关闭浮层
				if (player.getState() == 16) {
					if (!player.isInCombat()) {
						SceneManager.push(null);
					}
				}

				// 击败足够的敌人或Boss后结算
				if (GameData.armor >= GameData.difficulty || GameData.shield >= 1) {
					// Battle 1 saves at once. Other battles show the stats screen once (shopOpen
					// is cleared), then show the arrow and save when the player walks past
					// screenWidth - 20.
					if (GameData.battleNumber == 1) {
						saveProgress();
					} else {
						// 显示统计界面
						if (GameData.shopOpen) {
							GameData.shopOpen = false;

							// The stats are hp, kill count, best combo, and then item counts 2, 1,
							// 0, 3 and 4, each times 5.
							int[] stats = { player.getHp(), GameData.armor, numberHud.getMaxCombo(),
									GameData.itemCounts[2] * 5, GameData.itemCounts[1] * 5, GameData.itemCounts[0] * 5,
									GameData.itemCounts[3] * 5, GameData.itemCounts[4] * 5 };

							SceneManager.replace(new StatsScreen(stats));
						} else {
							showArrow = true;

							// The player's x plus the scroll is compared with the screen edge. For
							// example, scroll 300 and x 10 give 310, which is past 220 on a 240 px
							// screen.
							if (player.getX() + camera.getScrollX() > (GameCanvas.screenWidth - 20)) {
								// 走出屏幕右侧时存档
								saveProgress();
							}
						}
					}
				}

				// This counts frames since the player last landed a normal hit, which sets it back
				// to 0. After 26 frames without one, the combo count resets.
				idleTicks++;
				if (idleTicks > 25) {
					numberHud.reset();
				}

				// One bubble pass per frame, so a sprite that moves reaches its y order over
				// several frames.
				sortDrawOrder();

				// 玩家未硬直时更新所有角色
				for (byte i = 0; i < actors.length; i++) {
					// While player.attacking is set, no actor moves. The flag is cleared below
					// once player.power runs out.
					if (actors[i] != null && !player.attacking) {
						actors[i].chooseMove(camera.getWorldWidth(),
								camera.getWorldHeight(), camera.getHorizon(),
								player.getX(), player.getY());
						actors[i].update();

						// An actor in mode 10 that is not yet dead drops getDropCount() items and is
						// then killed, using up that many drop slots.
						if (actors[i].getMode() == 10
								&& !actors[i].isDead()) {
							for (byte j = 0; j < actors[i].getDropCount(); j++) {
								// 掉落道具
								dropItems[dropCount].start();
								// Drops launch 20 px above the actor's y, each from the next
								// unused slot. dropCount must stay below dropItems.length, which
								// load sized by summing these same getDropCount values.
								dropItems[dropCount].launch(actors[i].getX(),
										actors[i].getY() - 20, true);
								dropCount++;
							}

							// kill marks the actor dead, so the isDead check stops it from
							// dropping again.
							actors[i].kill();
						}

						if (actors[i].getMode() == 11) {
							// armor is the kill count compared with GameData.difficulty to end the
							// battle, and it rises once for each actor that reaches mode 11.
							GameData.armor++;

							// 补充下一个npc1
							if ((actors[i] instanceof StageScreen)
									&& GameData.saveBuffer[0] < GameData.monsterTypes[GameData.battleNumber - 1][0]) {
								GameData.saveBuffer[0]++;
								// The replacement appears 200 px from the player: to the right
								// when the new count is even and to the left when it is odd. For
								// example, a count going from 2 to 3 places it at player x - 200.
								npc1Units[GameData.saveBuffer[0] - 1].setPosition(
										player.getX() + (GameData.saveBuffer[0] % 2 == 0 ? 1 : -1) * 200, 200);

								npc1Units[GameData.saveBuffer[0] - 1].setActive(true);
							}

							// 补充下一个npc2
							if ((actors[i] instanceof PatternBoss)
									&& GameData.saveBuffer[1] < GameData.monsterTypes[GameData.battleNumber - 1][1]) {
								GameData.saveBuffer[1]++;

								npc2Units[GameData.saveBuffer[1] - 1].setPosition(
										player.getX() + (GameData.saveBuffer[1] % 2 == 0 ? 1 : -1) * 200, 200);

								npc2Units[GameData.saveBuffer[1] - 1].setActive(true);
							}

							// shield counts boss kills, and a single boss kill is enough to end
							// the battle.
							if ((actors[i] instanceof Monster)) {
								GameData.shield++;
							}

							if ((actors[i] instanceof Monster2)) {
								GameData.shield++;
							}

							player.advanceProgress();
							actors[i].setVisible(false);

							// Slot 0 is never nulled, since the collision code reads actors[0] as
							// the player.
							if (i > 0) {
								actors[i] = null;
							}
						}
					} else if (player.attacking) {
						// This branch runs once for each actor slot, so power drops by
						// actors.length each frame until it reaches 0.
						player.power--;

						if (player.power == 0) {
							// 硬直结束后恢复敌人
							for (byte j = 1; j < actors.length; j++) {
								if (actors[j] != null && actors[j].isActive()) {
									// When the stun ends, active enemies are kicked
									// back into action with force 2.
									actors[j].takeHit(0, 2, player.direction);
								}
							}

							// Clearing the flag lets every actor move again from the next frame.
							player.attacking = false;
						}
					}
				}

				// 当玩家与系统精灵碰撞后攻击
				if (!player.attacking) {
					// 检测系统精灵与玩家碰撞结果
					for (byte i = 1; i < actors.length; i++) {
						// actors[0] is the player. The first test matches the enemy's getBounds
						// against the player's getDrawBounds; the second swaps the roles to check
						// the player's attack.
						if (actors[i] != null && actors[0] != null) {
							actors[0].getBounds();
							actors[i].getDrawBounds();

							// 敌人攻击到玩家
							if (rectsOverlap(actors[i].getY(), actors[0].getY(),
									actors[i].getBounds(), actors[0].getDrawBounds(), 25, 25)) {
								// The damage comes from the enemy against the player's defence.
								// Unless in overdrive, the player also gains rage through
								// addRage(1).
								int damage = actors[i].getDamage(player.getDefence());
								actors[i].getLayer();
								player.enterState(damage);

								if (!player.isOverdrive()) {
									player.addRage(1);
								}

								player.setRage(player.getRage());

								player.setHp(player.getHp() - actors[i].getDamage(player.getDefence()));
							}

							// 检测系统精灵是否受到攻击
							if (actors[0].getMode() != 16 && actors[0].getMode() != 17) {
								// 普通攻击命中
								if (rectsOverlap(actors[0].getY(), actors[i].getY(),
										actors[0].getBounds(), actors[i].getDrawBounds(), 25, 25)) {
									// Normal hits count only outside modes 16 and 17. In those
									// modes the player hits only through skills, and only while
									// player.flashing is set.
									if (!player.isOverdrive()) {
										player.addRage(0);
									}

									statusBar.setRage(player.getRage());
									enemyHpBar.setVisible(true);
									enemyHpBar.setFrame(actors[i].getShadowImage());

									// The player's damage depends on the target's defence and is
									// subtracted from its hp; its burn damage is the fire chance / 10.
									actors[i].takeHit(player.getDamage(actors[i].getDefence()), player.getLayer(),
											player.direction);
									actors[i].setHp(actors[i].getHp() - player.getDamage(actors[i].getDefence()));
									actors[i].setBurnDamage(player.getFireChance() / 10);

									// The enemy bar shows the last target's maximum and remaining
									// hp.
									enemyHpBar.setHp(actors[i].getMaxHp(), actors[i].getHp());
									numberHud.increment();
									idleTicks = 0;
								}
							} else if (player.flashing) {
								SkillAnimation[] skills = player.getSprites();
								FlashWidget[] flashes = null;

								// 技能闪光命中
								if (player.isOverdrive()) {
									// Flashes are indexed by the skills loop, so flashes must have
									// at least skills.length entries. Each striking flash that
									// overlaps an enemy deals its own RandomUtil.nextInt(10, 20)
									// damage.
									flashes = player.getFrameAnimators();
									for (byte j = 0; j < skills.length; j++) {
										if (flashes[j].isStriking() && rectsOverlap(flashes[j].getY(),
												actors[i].getY(), flashes[j].getBounds(),
												actors[i].getDrawBounds(), 25, 25)) {
											enemyHpBar.setVisible(true);
											enemyHpBar.setFrame(actors[i].getShadowImage());

											int damage = RandomUtil.nextInt(10, 20);

											actors[i].takeHit(damage, 5, -1);
											actors[i].setHp(actors[i].getHp() - damage);

											enemyHpBar.setHp(actors[i].getMaxHp(), actors[i].getHp());
											numberHud.increment();
										}
									}
								}

								// Skill animations hit once their delay is over, separately from
								// the flashes, so one enemy can be hit by both in the same frame.
								for (byte j = 0; j < skills.length; j++) {
									// 技能动画命中
									if (skills[j].isDelayOver() && rectsOverlap(skills[j].getY(),
											actors[i].getY(), skills[j].getBounds(),
											actors[i].getDrawBounds(), 25, 25)) {
										enemyHpBar.setVisible(true);
										enemyHpBar.setFrame(actors[i].getShadowImage());

										int damage = RandomUtil.nextInt(10, 20);

										actors[i].takeHit(damage, 5, -1);
										actors[i].setHp(actors[i].getHp() - damage);

										enemyHpBar.setHp(actors[i].getMaxHp(), actors[i].getHp());
										numberHud.increment();
									}
								}
							}
						}
					}
				}

				for (byte i = 0; i < barrels.length; i++) {
					if (barrels[i] != null) {

						// isActive being false means the barrel is still intact. A broken barrel
						// is removed once isFinished reports true.
						if (!barrels[i].isActive()) {
							// 玩家碰到木桶时打破木桶并掉落道具
							if (rectsOverlap(player.getY(), barrels[i].getY(),
									player.getBounds(), barrels[i].getBounds(camera.getScrollX(), camera.getScrollY()),
									20, 20)) {
								// A broken barrel drops one item from its centre minus 10 px, at
								// its top, using the next drop slot.
								barrels[i].activate();

								dropItems[dropCount].start();
								dropItems[dropCount].launch(
										barrels[i].getCenterX() - 10,
										barrels[i].getY()
												- barrels[i].getHeight(),
										false);
								dropCount++;
							} else {
								// 玩家不能穿过木桶
								for (byte j = 0; j < actors.length; j++) {
									// Only the player is pushed back, by its last step offsets;
									// other actors can stand inside a barrel.
									if (actors[j] != null && barrels[i].contains(actors[j].getX(), actors[j].getY())) {
										if (actors[j] instanceof GameState) {
											// Moves the player back by the last step so it cannot
											// overlap a barrel.
											player.setPosition(player.getX() - player.getOffsetX(), player.getY() - player.getOffsetY());
										}
									}
								}
							}
						} else if (barrels[i].isFinished()) {
							// 移除木桶
							barrels[i].setVisible(false);
							barrels[i] = null;
						}
					}
				}

				// 当玩家碰撞到道具，获得道具后，隐藏地图道具，记录，更新数据中的道具数量
				for (byte i = 0; i < dropCount; i++) {
					// contains is given the player's position plus the camera scroll. The slot
					// becomes null after pickup, so each drop is collected once.
					if (dropItems[i] != null && !dropItems[i].isFinished() && dropItems[i].isVisible() && dropItems[i].contains(camera.getScrollX() + player.getX(), camera.getScrollY() + player.getY())) {
						dropItems[i].hide();
						dropItems[i].applyEffect(player);

						// itemCounts is indexed by item kind and feeds the stats screen above.
						GameData.itemCounts[dropItems[i].getKind()]++;

						pickupBar.show(true, dropItems[i].getKind());
						dropItems[i] = null;
						// The pickup bar keeps the y from the moment of pickup, but its x follows
						// the player every frame while it is visible.
						pickupBar.setBaseY(camera.getScrollY() + player.getY());
					}
				}

				if (pickupBar.isVisible()) {
					pickupBar.setOriginX(camera.getScrollX() + player.getX());
				}

				// 检测玩家当前方向是否可以通行，并修正玩家位置
				int[] clamped = camera.clampPoint(player.getX(), player.getY(), player
						.isReverse(), player.isStopped(), player
						.isSkippable(), player.isLocked());
				// clampPoint returns the corrected position, which replaces the player's position
				// before the camera uses it.
				player.setPosition(clamped[0], clamped[1]);

				// When the camera is not scrolling and the player is in state 0, scrolling is
				// skipped for this frame.
				if (!camera.isScrolling() && player.getState() == 0) {
					break;
				}

				camera.updateScroll(player.getX(), player.direction);

				// Vertical scrolling is skipped while the player is in state 3.
				if (player.getState() != 3) {
					camera.updateVertical(player.getY());
				}
				break;
			}

			case 3: {
				int[] profileData = { player.getMaxHp(), player.getAttack(), player.getDefence(),
						player.getRageGain(), player.getLevel() * 10, player.getAttackBonus(), player.getFireChance(),
						player.getIceChance() };

				ColorPicker stats = new ColorPicker(profileData);

				// Setting stage to -1 makes this case run only once, and it also turns on the
				// tiled overlay in paint.
				GameData.stage = -1;

				SceneManager.push(stats);

				break;
			}

			default:
				break;
			}
		}
	}

	/**
	 * 按键释放事件
	 *
	 * @param key 键盘事件
	 */
	@Override
	public void keyReleased(int key) {

		player.updateHitState();

	}

	/**
	 * 按键事件
	 * 
	 * @param key
	 *            键盘事件
	 */
	@Override
	public void onKeyPressed(int key) {
		// The player handles the key first, so the camera copies its updated direction.
		player.handleKey(key);

		camera.setDirection(player.direction);
		camera.onKeyPressed(key);

		switch (key) {

		// Attack keys act only in state 0. The boom effect plays at the player's horizontal centre
		// plus the scroll; for example, scroll 100, x 50 and width 40 give 130, with y at the top
		// plus 15.
		case 1:
		case 49:
		case 114:
			// 攻击
			if (player.getState() == 0) {
				// 在玩家位置播放攻击特效
				boomEffect.play(camera.getScrollX() + player.getX() - (player.getWidth() >> 1),
						camera.getScrollY() + player.getY() - player.getHeight() + 15);

				// Each non-null enemy then receives the hit animation that matches the element,
				// for its particles.
				statusBar.setElement(player.getElement());

				// Element 0 (fire) uses effect images 0 and 1 with leftAnim; element 1 (ice) uses
				// images 2 and 3 with rightAnim.
				if (player.getElement() == 0) {
					SpriteImage[] floatingEffects = { effectImages[0], effectImages[1] };

					// The orbiting effect is pushed as its own scene on top of the battle.
					SceneManager.push(new OrbitSprites(floatingEffects));

					for (byte i = 1; i < actors.length; i++) {
						if (actors[i] != null) {
							actors[i].initParticles(leftAnim);
						}
					}
				} else {
					SpriteImage[] floatingEffects = { effectImages[2], effectImages[3] };

					SceneManager.push(new OrbitSprites(floatingEffects));

					for (byte i = 1; i < actors.length; i++) {
						if (actors[i] != null) {
							actors[i].initParticles(rightAnim);
						}
					}
				}
			}
			break;
		case 55:
		case 64:
		case 118:
			break;

		case 4096:
			// Stage 1 stops the stage 0 logic in update while the menu is open, and paint tiles
			// the background over the battle.
			GameData.stage = 1;

			SysMenuScreen menu = new SysMenuScreen(menuItems, this);
			menu.reset();

			// The menu opens with its first item selected.
			menuItems[0].setSelected(true);

			SceneManager.push(menu);

			break;

		case 8192:
			break;

		default:
			break;
		}
	}

	/**
	 * 按y坐标做一趟冒泡，使y坐标较小的精灵先绘制
	 *
	 */
	private void sortDrawOrder() {
		// A single pass moves the largest y one step toward the end. For y values 50, 30, 40 and
		// order 0, 1, 2, the first swap gives 1, 0, 2 and the second gives 1, 2, 0.
		for (byte i = 1; i < drawOrder.length; i++) {
			if (allSprites[drawOrder[i - 1]].getY() > allSprites[drawOrder[i]]
					.getY()) {
				// This XOR swap needs two different slots, which i - 1 and i always are.
				drawOrder[i - 1] ^= drawOrder[i];
				drawOrder[i] ^= drawOrder[i - 1];
				drawOrder[i - 1] ^= drawOrder[i];
			}
		}
	}

	/**
	 * 检测两个精灵的碰撞框是否重叠
	 * 
	 * @param e
	 *            第一个精灵的y坐标
	 * @param player
	 *            第二个精灵的y坐标
	 * @param a
	 *            第一个精灵的碰撞框
	 * @param b
	 *            第二个精灵的碰撞框
	 * @param buffer
	 *            y方向下侧容差
	 * @param gameBuffer
	 *            y方向上侧容差
	 * @return 是否重叠
	 */
	private static boolean rectsOverlap(int e, int player, int[] a, int[] b, int buffer, int gameBuffer) {
		// Only index 0 (x) and index 2 (width) of each box are read. The y values must fall
		// strictly between player - gameBuffer and player + buffer.
		if (a != null && b != null) {
			// For example, e = 100 and player = 90 with both buffers 25 pass, since 100 < 115 and
			// 100 > 65. Boxes x 10 width 30 and x 20 width 30 overlap through the second test,
			// since 40 > 20 and 40 < 50.
			if (e < player + buffer && e > player - gameBuffer
					&& ((a[0] >= b[0] && a[0] < b[0] + b[2])
							|| (a[0] + a[2] > b[0] && a[0] + a[2] < b[0] + b[2])
							|| (b[0] > a[0] && b[0] < a[0] + a[2])
							|| (b[0] + b[2] > a[0] && b[0] + b[2]
									< a[0] + a[2]))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 保存当前的游戏进度
	 *
	 */
	private void saveProgress() {
		// The mirror of load(): hp goes to playerHp and rage to playerRage, and both must stay
		// matched.
		GameData.playerHp = player.getHp();
		GameData.playerRage = player.getRage();
		GameData.playerAttack = player.getAttack();
		GameData.playerDefence = player.getDefence();
		GameData.playerAttackBonus = player.getAttackBonus();
		GameData.playerFireChance = player.getFireChance();
		GameData.playerIceChance = player.getIceChance();

		// After the stats are written to GameData, replacing the scene with GameFlow ends the
		// battle.
		SceneManager.replace(new GameFlow());
	}
}
