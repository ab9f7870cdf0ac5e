/*
 * Runs a scripted tutorial in which the stage index walks stageKinds: 0 shows a dialog, 1 shows a
 * guide picture, 2 lets the player practise on the live GameState, and 3 hands over to GameFlow.
 * handleKey advances dialog and guide stages and, in practice stages, counts the keys the current
 * sub-step needs. Once the count is met it stamps stepStartTime, and update moves to the next
 * stage and sub-step after that sub-step's delay. update also builds the dialog for the current
 * textIndex whenever messages is null, so clearing messages when a dialog finishes is what loads
 * the next text. load must run before render, handleKey or update, since they use the objects it
 * creates.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;


public final class LevelScreen extends Screen {

	/**
	 * Current position in stageKinds. With the constructor's table the run is 0 dialog, 1 guide, 2
	 * dialog, 3 practice, 4 dialog, 5 practice, and so on through 10 dialog and 11 exit.
	 */
	private byte stage;
	private byte[] stageKinds;
	/**
	 * Active practice drill. It rises by one as each practice stage ends, so stages 3, 5, 7 and 9
	 * use sub-steps 0 to 3; it indexes subStepKinds, subStepDelays and subStepRequired.
	 */
	private byte subStep;
	private byte[] subStepKinds;
	/**
	 * Milliseconds that update waits, after a sub-step's count is met, before it moves on.
	 */
	private int[] subStepDelays;
	/**
	 * Number of counted keys each sub-step needs before its delay starts.
	 */
	private byte[] subStepRequired;
	/** 子步骤中已命中次数, 用于判定是否满足切换条件 */
	private byte hits;
	/** 子步骤条件达成的时间, 延迟到期后进入下一阶段 */
	private long stepStartTime;

	/**
	 * Selects which text update loads. It rises with each finished dialog, so dialog stage 2n
	 * shows text n.
	 */
	private byte textIndex;
	/**
	 * Null means the text for textIndex has not yet been given to dialogBox.
	 */
	private String[] messages;
	private byte[] messageIcons;
	private byte[] messageSpeakers;
	private SpriteImage[] effectImages;

	private HealthBar field;
	private ScrollingBackground playerView;
	private GameState battle;
	private MenuPanel panel;
	private MenuItem overlay;

	private DialogBox dialogBox;
	private BoomEffect cursor;
	private SpriteImage[] avatars;
	private NumberPanel hintPanel;
	private SpriteImage guideImage;

	/**
	 * Taken from battle when code 64 is pressed in the last drill, and drawn by render while the
	 * battle state is 16.
	 */
	private SkillAnimation[] units;

	public LevelScreen() {
		super(1);
		// Unset entries stay 0, so every even stage is a dialog; 1 is the guide, 3, 5, 7 and 9 are
		// practice, and 11 exits.
		stageKinds = new byte[12];
		stageKinds[1] = 1;
		stageKinds[3] = 2;
		stageKinds[5] = 2;
		stageKinds[7] = 2;
		stageKinds[9] = 2;
		stageKinds[11] = 3;

		subStep = 0;
		subStepKinds = new byte[5];
		subStepKinds[1] = 1;
		subStepKinds[2] = 2;
		subStepKinds[3] = 3;
		subStepKinds[4] = 4;

		// Index i of both tables belongs to sub-step i. Drill 0 needs 1 counted key and then 2000
		// ms, drill 1 needs 3 and 2000 ms, drill 2 needs 1 and 1000 ms, and drill 3 needs 1 and
		// 3000 ms.
		subStepDelays = new int[] { 2000, 2000, 1000, 3000 };
		subStepRequired = new byte[] { 1, 3, 1, 1 };

		hits = 0;
	}

	/**
	 * Each object is created only while null, so repeated calls keep existing ones. Avatars must
	 * exist before the dialog that receives them, and field before the player that takes it.
	 */
	public final void load() {
		if(effectImages == null) {
			effectImages = new SpriteImage[4];
			for(byte j = 0; j < effectImages.length; j = (byte) (j + 1))
				effectImages[j] = new SpriteImage("/img/effect/" + j + ".png");
		}
		if(hintPanel == null) {
			hintPanel = new NumberPanel();
		}
		if(cursor == null) {
			cursor = new BoomEffect();
		}
		if(panel == null) {
			panel = new MenuPanel();
		}
		if(overlay == null) {
			overlay = new MenuItem(panel, (byte) 9);
		}
		if(avatars == null) {
			loadAvatars();
		}
		if(dialogBox == null) {
			dialogBox = new DialogBox();
			if(messages == null) {
				messages = new String[] {
					"“来来来，在你离开这里奔赴战场之前，我有一些重要的东西要教给你。" +
					"我草草的画了张示意图，我想以你的聪明才智，应该是能看懂的………”"
				};
				messageIcons = new byte[] { 1 };
				messageSpeakers = new byte[] { 7 };
				// Setting messages here means update finds it non-null and does not build text 0 a
				// second time.
				dialogBox.setContent(messages, avatars, messageIcons, messageSpeakers, null);
			}
		}
		if(guideImage == null) {
			guideImage = new SpriteImage("/img/Guide/0.png");
		}
		if(field == null) {
			field = new HealthBar();
		}
		if(battle == null) {
			battle = new GameState(field);
		}
		if(playerView == null) {
			// The world size and horizon are assigned only when the background is first built,
			// just before its constructor runs.
			GameData.worldWidth = 240;
			GameData.worldHeight = 336;
			GameData.horizon = 168;
			playerView = new ScrollingBackground();
		}
	}

	public final void render(Graphics g) {
		// Layers are drawn back to front, so the stage-specific dialog, guide or hint drawn last
		// lies on top of the scene.
		playerView.paintBackground(g);
		battle.draw(g, playerView.getScrollX(), playerView.getScrollY());
		cursor.draw(g);
		field.paint(g);
		overlay.draw(g, GameCanvas.screenWidth - (overlay.getWidth() >> 1),
				GameCanvas.screenHeight - (overlay.getHeight() >> 1) - 1);
		switch(stageKinds[stage]) {
		case 0:
			dialogBox.render(g);
			break;
		case 1:
			if(guideImage == null) {
				guideImage = new SpriteImage("/img/Guide/0.png");
			}
			guideImage.drawImage(g, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1,
					Graphics.HCENTER | Graphics.VCENTER);
			break;
		case 2:
			// The hint is skipped in the first drill; its number is set when dialog texts 2 to 4
			// are loaded.
			if(subStep > 0)
				hintPanel.render(g);
			if(battle.getState() == 16) {
				for(byte i = 0; i < units.length; i = (byte) (i + 1))
					units[i].draw(g, 0, 0);
			}
		}
	}

	public final void keyReleased(int keyCode) {
		battle.updateHitState();
	}

	public final void handleKey(int keyCode) {
		// Code 8192 jumps to stage 11, whose kind 3 makes the next update replace the scene with
		// GameFlow.
		if(keyCode == 8192)
			stage = (byte) (stageKinds.length - 1);
		switch(stageKinds[stage]) {
		case 0:
			dialogBox.onKeyPressed(keyCode);
			// Clearing messages lets update build the text for the incremented textIndex on its
			// next call.
			if(dialogBox.isFinished()) {
				messages = null;
				stage = (byte) (stage + 1);
				textIndex = (byte) (textIndex + 1);
			}
			break;
		case 1:
			stage = (byte) (stage + 1);
			break;
		case 2:
			switch(subStepKinds[subStep]) {
			// Every listed key counts here. Once hits reaches the required 1, the delay starts;
			// later presses still reach battle.
			case 0:
				switch(keyCode) {
				case 52:
				case 56:
				case 54:
				case 50:
				case 2:
				case 8: {
					battle.handleKey(keyCode);
					hits = (byte) (hits + 1);
					if(stepStartTime == 0L) {
						if(hits >= subStepRequired[subStep]) {
							hits = 0;
							stepStartTime = System.currentTimeMillis();
						}
					}
					break;
				}
				case 32:
				case 98:
				case 128:
				case 116:
				case 104:
				case 262144:
				case 524288:
				case 131072:
				case 102:
				case 65536: {
					battle.handleKey(keyCode);
					hits = (byte) (hits + 1);
					if(stepStartTime == 0L) {
						if(hits >= subStepRequired[subStep]) {
							hits = 0;
							stepStartTime = System.currentTimeMillis();
						}
					}
					break;
				}
				}
				break;
			// Only codes 16 and 32768, which fall in the third group, add to hits, and three are
			// needed. The same test in the first two groups leaves hits unchanged.
			case 1:
				switch(keyCode) {
				case 52:
				case 56:
				case 54:
				case 50:
				case 2:
				case 8: {
					battle.handleKey(keyCode);
					if(keyCode == 32768 || keyCode == 16)
						hits = (byte) (hits + 1);
					if(stepStartTime == 0L &&
							hits >= subStepRequired[subStep]) {
						hits = 0;
						stepStartTime = System.currentTimeMillis();
					}
					break;
				}
				case 32:
				case 98:
				case 128:
				case 116:
				case 104:
				case 262144:
				case 524288:
				case 102:
				case 65536:
				case 131072: {
					battle.handleKey(keyCode);
					if(keyCode == 32768 || keyCode == 16)
						hits = (byte) (hits + 1);
					if(stepStartTime == 0L &&
							hits >= subStepRequired[subStep]) {
						hits = 0;
						stepStartTime = System.currentTimeMillis();
					}
					break;
				}
				case 16:
				case 103:
				case 53:
				case 32768: {
					battle.handleKey(keyCode);
					if(keyCode == 32768 || keyCode == 16)
						hits = (byte) (hits + 1);
					if(stepStartTime == 0L &&
							hits >= subStepRequired[subStep]) {
						hits = 0;
						stepStartTime = System.currentTimeMillis();
					}
					break;
				}
				}
				break;
			// Only code 1 in the last group adds a hit; the other keys just pass to battle.
			case 2:
				switch(keyCode) {
				case 52:
				case 56:
				case 54:
				case 50:
				case 2:
				case 8: {
					battle.handleKey(keyCode);
					break;
				}
				case 32:
				case 98:
				case 128:
				case 116:
				case 104:
				case 262144:
				case 524288:
				case 131072:
				case 102:
				case 65536: {
					battle.handleKey(keyCode);
					break;
				}
				case 16:
				case 103:
				case 53:
				case 32768: {
					battle.handleKey(keyCode);
					break;
				}
				case 114:
				case 49:
				case 1: {
					battle.handleKey(keyCode);
					if(keyCode == 1) {
						// In battle state 0 the cursor effect plays at the scroll offset plus the
						// battle position, shifted left by half its width and up by its height
						// less 15, and field shows the new element.
						if(battle.getState() == 0) {
							cursor.play(playerView.getScrollX() + battle.getX() -
									(battle.getWidth() >> 1), playerView.getScrollY() +
									battle.getY() - battle.getHeight() + 15);
							field.setElement(battle.getElement());
						}
						hits = (byte) (hits + 1);
						if(stepStartTime == 0L) {
							if(hits >= subStepRequired[subStep]) {
								hits = 0;
								stepStartTime = System.currentTimeMillis();
							}
						}
						// Element 0 orbits effect images 0 and 1; any other element uses images 2
						// and 3.
						if(battle.getElement() == 0) {
							SceneManager.push(new OrbitSprites(
									new SpriteImage[] { effectImages[0], effectImages[1] }));
						} else {
							SceneManager.push(new OrbitSprites(
									new SpriteImage[] { effectImages[2], effectImages[3] }));
						}
					}
					break;
				}
				}
				break;
			// Only code 64 adds a hit, and it also stores battle's sprites in units for render.
			// The other keys run the completion check, which passes only once hits has reached 1.
			case 3:
				switch(keyCode) {
				case 52:
				case 56:
				case 54:
				case 50:
				case 2:
				case 8: {
					battle.handleKey(keyCode);
					if(stepStartTime == 0L &&
							hits >= subStepRequired[subStep]) {
						hits = 0;
						stepStartTime = System.currentTimeMillis();
					}
					break;
				}
				case 32:
				case 98:
				case 128:
				case 116:
				case 104:
				case 262144:
				case 524288:
				case 131072:
				case 102:
				case 65536: {
					battle.handleKey(keyCode);
					if(stepStartTime == 0L &&
							hits >= subStepRequired[subStep]) {
						hits = 0;
						stepStartTime = System.currentTimeMillis();
					}
					break;
				}
				case 16:
				case 103:
				case 53:
				case 32768: {
					battle.handleKey(keyCode);
					if(stepStartTime == 0L &&
							hits >= subStepRequired[subStep]) {
						hits = 0;
						stepStartTime = System.currentTimeMillis();
					}
					break;
				}
				case 114:
				case 49:
				case 1: {
					battle.handleKey(keyCode);
					if(stepStartTime == 0L &&
							hits >= subStepRequired[subStep]) {
						hits = 0;
						stepStartTime = System.currentTimeMillis();
					}
					break;
				}
				case 118:
				case 55:
				case 64: {
					battle.handleKey(keyCode);
					if(keyCode == 64) {
						units = battle.getSprites();
						hits = (byte) (hits + 1);
					}
					if(stepStartTime == 0L &&
							hits >= subStepRequired[subStep]) {
						hits = 0;
						stepStartTime = System.currentTimeMillis();
					}
					break;
				}
				}
				break;
			case 4:
				break;
			}
			// In every practice stage, each key, listed or not, also passes battle's direction and
			// the key to the background.
			playerView.setDirection(battle.direction);
			playerView.onKeyPressed(keyCode);
		}
	}

	private void loadAvatars() {
		int[] avatarIds = new int[] { 7 };
		// Slots are indexed by speaker id. Only id 7 is loaded, which matches messageSpeakers; the
		// other slots stay null.
		avatars = new SpriteImage[21];
		for(byte i = 0; i < avatarIds.length; i = (byte) (i + 1))
			avatars[avatarIds[i]] = new SpriteImage("/img/touxiang/" + avatarIds[i] + ".png");
	}

	public final void update() {
		// The position that clampPoint returns replaces battle's own before the scrolling below
		// reads it.
		int[] position = playerView.clampPoint(
				battle.getX(), battle.getY(), battle.isReverse(), battle.isStopped(),
				battle.isSkippable(), battle.isLocked());
		battle.setPosition(position[0], position[1]);
		// The view follows x while it is still scrolling or while the battle state is non-zero;
		// the vertical follow is skipped in state 3.
		if(playerView.isScrolling() || battle.getState() != 0) {
			playerView.updateScroll(battle.getX(), battle.direction);
			if(battle.getState() != 3)
				playerView.updateVertical(battle.getY());
		}
		switch(stageKinds[stage]) {
		case 0:
			// Resetting hits on every dialog frame keeps presses made during a dialog from
			// counting toward the next drill.
			hits = 0;
			switch(textIndex) {
			case 0:
				if(messages == null) {
					messages = new String[] {
						"“来来来，在你离开这里奔赴战场之前，我有一些重要的东西要教给你。" +
						"我草草的画了张示意图，我想以你的聪明才智，应该是能看懂的………”"
					};
					messageIcons = new byte[] { 1 };
					messageSpeakers = new byte[] { 7 };
					dialogBox.setContent(messages, avatars, messageIcons, messageSpeakers, null);
				}
				break;
			case 1:
				if(messages == null) {
					messages = new String[] { "“然后我们言归正传，首先最重要的就是移动。" +
							"请按2，4，6，8或者导航键来控制人物的移动。”" };
					messageIcons = new byte[] {  1 };
					messageSpeakers = new byte[] {  7 };
					dialogBox.setContent(messages, avatars, messageIcons, messageSpeakers, null);
				}
				break;
			case 2:
				if(messages == null) {
					messages = new String[] { "“很好，接下来我们来学习一下一步。”" +
							"“对面任何对手都不可以大意，俗话说先下手为强，所以要在敌人攻击之前先把敌人打的无还手之力。”" +
							"请按5键攻击，通过有节奏的攻击，会有机会对敌人造成致命的伤害。" };
					messageIcons = new byte[] { 1 };
					messageSpeakers = new byte[] { 7 };
					dialogBox.setContent(messages, avatars, messageIcons, messageSpeakers, null);
					hintPanel.setNumber(5);
				}
				break;
			case 3:
				if(messages == null) {
					messages = new String[] {
						"“不错，就是这样。”" +
						"“你所用的是传说中的日月双刀，俗称冰炎剑，具有火和冰两中属性。" +
						"冰属性可以使敌人冰冻从而无法行动，炎属性能让敌人在痛苦和绝望中更快的死亡。" +
						"灵活的运用两种属性的特点，能让你在战场上立于不败之地。”" +
						"请按1键切换武器的属性。"
					};
					messageIcons = new byte[] { 1 };
					messageSpeakers = new byte[] { 7 };
					dialogBox.setContent(messages, avatars, messageIcons, messageSpeakers, null);
					hintPanel.setNumber(1);
				}
				break;
			case 4:
				if(messages == null) {
					messages = new String[] {
						"“好的，下面我们来学习更华丽的必杀攻击。”" +
						"“无论你有多强，在战场上总有无数的意外会发生，当你面对危机的时候，" +
						"就需要激发自己体内潜在的力量来度过难关。”" +
						"请按7键发动特殊攻击"
					};
					messageIcons = new byte[] { 1 };
					messageSpeakers = new byte[] { 7 };
					dialogBox.setContent(messages, avatars, messageIcons, messageSpeakers, null);
					hintPanel.setNumber(7);
				}
				break;
			case 5:
				if(messages == null) {
					messages = new String[]	{ "“果然是武学的奇才啊，我花了一辈子研究的奥义，" +
							"你竟然一下子就学会了，我没有什么能再教你的了。去吧，孩子！去找回属于我们的荣耀！”" };
					messageIcons = new byte[] { 1 };
					messageSpeakers = new byte[] { 7 };
					dialogBox.setContent(messages, avatars, messageIcons, messageSpeakers, null);
				}
				break;
			}
			break;
		case 1:
			break;
		case 2:
			// For example, in drill 1 three hits set stepStartTime at t; the first update after
			// t+2000 moves stage 5 to 6 and subStep 1 to 2.
			if(stepStartTime > 0L) {
				if(System.currentTimeMillis() - stepStartTime > subStepDelays[subStep]) {
					stepStartTime = 0L;
					stage = (byte) (stage + 1);
					subStep = (byte) (subStep + 1);
				}
			}
			// battle is updated only in practice stages, so the action pauses during dialogs and
			// the guide.
			battle.update();
			break;
		case 3:
			// This runs on every update while the stage is 11.
			SceneManager.replace(new GameFlow());
			break;
		}
	}

}
