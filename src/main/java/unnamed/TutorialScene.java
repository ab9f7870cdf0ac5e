/*
 * Scripted tutorial scene in which loadNext builds one resource per call and the stepTypes script
 * then drives play. Text steps show a dialog and advance when it finishes. The preview step shows
 * a guide image until any key is pressed. Each attack step counts qualifying key presses until
 * subStepHits is met, waits subStepDelays ms, then advances, and the end step hands over to
 * ScriptRunner. dialogPhase picks the dialog for each text step and subStep picks the rule for
 * each attack step, both moving in lockstep with step; a null dialogTexts marks a dialog that
 * still has to be started.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TutorialScene extends Screen {
	public TutorialScene() {
		super(7);

	}

	// Loads one resource per call; returns false once everything is loaded.
	public final boolean loadNext() {
		// Order matters: skillPanel takes ticker, player takes comboCounter, and the first dialog
		// is started with portraits, so each of those is built in an earlier call.
		if (effects == null) {
			effects = new Sprite[4];
			for (byte i = 0; i < this.effects.length; ++i) {
				effects[i] = new Sprite("/img/effect/" + i + ".png");
			}
			return true;
		}
		if (hud == null) {
			hud = new Hud();
			return true;
		}
		if (tipLayer == null) {
			tipLayer = new Explosion();
			return true;
		}
		if (ticker == null) {
			ticker = new Indicator();
			return true;
		}

		if (skillPanel == null) {
			skillPanel = new MenuItem(ticker, (byte) 9);
			return true;
		}

		if (portraits == null) {
			loadPortraits();
			return true;
		}

		if (dialog == null) {
			dialog = new MessageDialog();
			// Starting the phase-0 dialog here leaves dialogTexts non-null, so the phase 0 branch
			// in update does not restart it.
			if (dialogTexts == null) {
				dialogTexts = new String[] { "“来来来，在你离开这里奔赴战场之前，我有一些重要的东西要教给你。我草草的画了张示意图，我想以你的聪明才智，应该是能看懂的………”" };
				dialogFaces = new byte[] { 1 };
				dialogTargets = new byte[] { 7 };
				dialog.start(dialogTexts, portraits, dialogFaces, dialogTargets,
						null);
			}
			return true;
		}
		if (guideImage == null) {
			guideImage = new Sprite("/img/Guide/0.png");
			return true;
		}

		if (comboCounter == null) {
			comboCounter = new ComboCounter();
			return true;
		}

		if (player == null) {
			player = new Player(comboCounter);
			return true;
		}
		if (camera == null) {
			// The map size and middle row are assigned before Camera2 is constructed.
			GameState.mapWidth = 240;
			GameState.mapHeight = 336;

			GameState.mapMiddleY = 168;
			camera = new Camera2();
			return true;
		}
		// Returning false signals that every resource above has been created.
		return false;
	}

	public final void handleKey(int keyCode) {
		// Skip the tutorial.
		if (keyCode == 18) {
			// Key 18 jumps to the last entry, STEP_END, so the switch below matches nothing and
			// the next update leaves the tutorial; subStep is left unchanged.
			this.step = (byte) (stepTypes.length - 1);
		}

		// Process key commands.
		switch (this.stepTypes[step]) {
		case STEP_PREVIEW:
			step++;
			break;

		case STEP_TEXT:

			dialog.onKey(keyCode);
			// Clearing dialogTexts lets update start the next phase's dialog; step and dialogPhase
			// advance together, so the k-th text step (steps 0, 2, 4, 6, 8, 10) uses phase k.
			if (dialog.isFinished()) {
				dialogTexts = null;
				step++;
				dialogPhase++;
			}

			break;

		case STEP_ATTACK:
			// subStep advances only with attack steps, so steps 3, 5, 7 and 9 use kinds 0 to 3,
			// with hit targets 1, 3, 1 and 1.
			switch (subStepKinds[subStep]) {
			case DRIFT_OPERATION:

				switch (keyCode) {
				case 2:
				case 4:
				case 6:
				case 8:
				case 11:
				case 12:
				case 13:
				case 14:
					player.handleKey(keyCode);
					hitCount++;
					// holdStart == 0 means the timer has not started yet; once it is set, further
					// hits do not restart it, and update advances the step after the delay.
					if (holdStart == 0 && hitCount >= this.subStepHits[subStep]) {
						hitCount = 0;
						holdStart = System.currentTimeMillis();
					}
					break;
				default:
					break;
				}
				break;
			case MOVE_ATK_OP:
				switch (keyCode) {
				case 2:
				case 4:
				case 5:
				case 6:
				case 8:
				case 11:
				case 12:
				case 13:
				case 14:
				case 20:

					player.handleKey(keyCode);
					// Only keys 20 and 5 count here, and three of them are needed; the other
					// listed keys are still passed to the player.
					if (keyCode == 20 || keyCode == 5) {
						hitCount++;
					}

					if (holdStart == 0 && hitCount >= subStepHits[subStep]) {
						hitCount = 0;
						holdStart = System.currentTimeMillis();
					}
					break;
				default:
					break;
				}
				break;
			case ATTACK_OPERATION:
				switch (keyCode) {
				case 1:
				case 2:
				case 4:
				case 5:
				case 6:
				case 8:
				case 11:
				case 12:
				case 13:
				case 14:
				case 20:

					player.handleKey(keyCode);
					if (keyCode == 1) {
						// In player state 0 the tip effect is placed half a width left of the
						// player's x and its height less 15 above its y, both shifted by the
						// camera offset, and the combo counter takes the current element.
						if (player.getState() == 0) {
							tipLayer.trigger(
									camera.getOffsetX() + player.getX() - (player.getWidth() >> 1),
									camera.getOffsetY() + player.getY() - player.getHeight() + 15);
							comboCounter.setElement(player.getElement());
						}
						hitCount++;
						if (holdStart == 0 && hitCount >= subStepHits[subStep]) {
							hitCount = 0;
							holdStart = System.currentTimeMillis();
						}

						// Element 0 plays effect sprites 0 and 1; any other element plays sprites
						// 2 and 3.
						if (player.getElement() == 0) {
							Sprite s[] = { effects[0], effects[1] };
							SceneManager.push(new SpinningEffect(s));
						} else {
							Sprite s[] = { effects[2], effects[3] };
							SceneManager.push(new SpinningEffect(s));
						}
					}
					break;

				default:
					break;
				}

				break;
			case SKILL_ATTACK:
				switch (keyCode) {
				case 1:
				case 2:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 11:
				case 12:
				case 13:
				case 14:
				case 20:

					player.handleKey(keyCode);
					if (keyCode == 7) {
						// The skill's effects are kept for paint, which draws them while the
						// player is in state 16.
						hitEffects = player.getSkillEffects();
						hitCount++;
					}
					if (holdStart == 0 && hitCount >= subStepHits[subStep]) {
						hitCount = 0;
						holdStart = System.currentTimeMillis();
					}
					break;

				default:
					break;
				}
				break;
			}
			// For every key in an attack step, the camera receives the player's direction and then
			// the raw key, even for keys the switch ignores.
			camera.handleKey(player.direction);
			camera.handleKey(keyCode);
			break;

		default:
			break;
		}
	}

	public final void releaseKey(int keyCode) {
		// Every key release is forwarded to the player, without checking the key or the current
		// step.
		player.releaseKey();
	}

	public final void paint(Graphics g) {
		camera.paint(g);
		player.paint(g, camera.getOffsetX(), camera.getOffsetY());
		tipLayer.paint(g);
		comboCounter.paint(g);
		skillPanel.paint(g, GameCanvas.screenWidth - (skillPanel.getWidth() >> 1),
				GameCanvas.screenHeight - (skillPanel.getHeight() >> 1) - 1);

		switch (this.stepTypes[this.step]) {
		case STEP_TEXT:
			dialog.paint(g);
			break;

		case STEP_PREVIEW:
			if (guideImage == null)
				guideImage = new Sprite("/img/Guide/0.png");
			guideImage.draw(g, GameCanvas.screenWidth >> 1,
					GameCanvas.screenHeight >> 1, Graphics.HCENTER
							| Graphics.VCENTER);
			break;
		case STEP_ATTACK:
			// The hud is painted only from the second attack step on, which comes after the dialog
			// that first highlights a key.
			if (subStep > 0)
				hud.paint(g);
			switch (player.getState()) {
			case 16:
				for (byte i = 0; i < this.hitEffects.length; i++) {
					hitEffects[i].draw(g, 0, 0);
				}
				break;
			}

			break;
		default:
			break;
		}

	}

	// Loads the dialog portraits.
	private void loadPortraits() {

		final int[] portraitIds = { 7 };
		// The array is indexed by portrait id, so id 7 lands in slot 7; slots with no listed id
		// stay null.
		portraits = new Sprite[21];
		for (byte i = 0; i < portraitIds.length; i++) {
			portraits[portraitIds[i]] = new Sprite("/img/touxiang/"
					+ portraitIds[i] + ".png");
		}
	}

	// Update run by the game engine.
	public final void update() {
		// The player is clamped first, so the camera follows the corrected position.
		final int[] cRec = camera.limitPosition(player.getX(), player.getY(), player.getBoundX(),
				player.getBoundY(), player.getBoundWidth(), player.getBoundHeight());
		player.setPosition(cRec[0], cRec[1]);
		// The camera follows while it is still tracking or while the player is not in state 0;
		// vertical following is skipped in state 3.
		if (camera.isTracking() || player.getState() != 0) {
			camera.followX(player.getX(), player.direction);
			if (player.getState() != 3) {
				camera.followY(player.getY());
			}
		}
		switch (this.stepTypes[this.step]) {
		case STEP_PREVIEW:
			break;
		case STEP_TEXT:
			// Presses made during a dialog never count toward the next attack step.
			hitCount = 0;
			switch (dialogPhase) {
			case 0:
				if (dialogTexts == null) {
					dialogTexts = new String[] { "“来来来，在你离开这里奔赴战场之前，我有一些重要的东西要教给你。我草草的画了张示意图，我想以你的聪明才智，应该是能看懂的………”" };
					dialogFaces = new byte[] { 1 };
					dialogTargets = new byte[] { 7 };
					dialog.start(dialogTexts, portraits, dialogFaces,
							dialogTargets, null);
				}
				break;
			case 1:
				if (dialogTexts == null) {
					dialogTexts = new String[] { "“然后我们言归正传，首先最重要的就是移动。请按2，4，6，8或者导航键来控制人物的移动。”" };
					dialogFaces = new byte[] { 1 };
					dialogTargets = new byte[] { 7 };
					dialog.start(dialogTexts, portraits, dialogFaces,
							dialogTargets, null);
				}
				break;
			case 2:
				if (dialogTexts == null) {
					dialogTexts = new String[] { "“很好，接下来我们来学习一下一步。”“对面任何对手都不可以大意，俗话说先下手为强，所以要在敌人攻击之前先把敌人打的无还手之力。”请按5键攻击，通过有节奏的攻击，会有机会对敌人造成致命的伤害。" };
					dialogFaces = new byte[] { 1 };
					dialogTargets = new byte[] { 7 };
					dialog.start(dialogTexts, portraits, dialogFaces,
							dialogTargets, null);
					hud.highlightKey(5);
				}
				break;
			case 3:
				if (dialogTexts == null) {
					dialogTexts = new String[] { "“不错，就是这样。”“你所用的是传说中的日月双刀，俗称冰炎剑，具有火和冰两中属性。冰属性可以使敌人冰冻从而无法行动，炎属性能让敌人在痛苦和绝望中更快的死亡。灵活的运用两种属性的特点，能让你在战场上立于不败之地。”请按1键切换武器的属性。" };
					dialogFaces = new byte[] { 1 };
					dialogTargets = new byte[] { 7 };
					dialog.start(dialogTexts, portraits, dialogFaces,
							dialogTargets, null);
					hud.highlightKey(1);
				}
				break;
			case 4:
				if (dialogTexts == null) {
					dialogTexts = new String[] {
							"“好的，下面我们来学习更华丽的必杀攻击。”“无论你有多强，在战场上总有无数的意外会发生，当你面对危机的时候，就需要激发自己体内潜在的力量来度过难关。”请按7键发动特殊攻击"
					};
					dialogFaces = new byte[] { 1 };
					dialogTargets = new byte[] { 7 };
					dialog.start(dialogTexts, portraits, dialogFaces,
							dialogTargets, null);
					hud.highlightKey(7);
				}
				break;
			case 5:
				if (dialogTexts == null) {
					dialogTexts = new String[] { "“果然是武学的奇才啊，我花了一辈子研究的奥义，你竟然一下子就学会了，我没有什么能再教你的了。去吧，孩子！去找回属于我们的荣耀！”" };
					dialogFaces = new byte[] { 1 };
					dialogTargets = new byte[] { 7 };
					dialog.start(dialogTexts, portraits, dialogFaces,
							dialogTargets, null);
				}
				break;
			}
			break;
		case STEP_ATTACK:
			// The step advances only after the hit target has started the timer and
			// subStepDelays[subStep] ms have passed, for example 2000 ms after the first move in
			// the first attack step.
			if (holdStart > 0
					&& System.currentTimeMillis() - holdStart > subStepDelays[subStep]) {
				holdStart = 0;
				step++;
				subStep++;

			}
			player.update();
			break;

		case STEP_END:
			// Reached through the script's last entry or through the skip key.
			SceneManager.replace(new ScriptRunner());
			break;
		}
	}

	private Hud hud;

	private Player player;
	private ComboCounter comboCounter;
	private Camera2 camera;
	private Indicator ticker;
	private MenuItem skillPanel;
	private Sprite guideImage;

	private MessageDialog dialog;
	private Explosion tipLayer;
	private Sprite[] portraits;

	private byte step = 0; // Track the current subtask
	private byte[] stepTypes = { STEP_TEXT, STEP_PREVIEW, STEP_TEXT,
			STEP_ATTACK, STEP_TEXT, STEP_ATTACK, STEP_TEXT, STEP_ATTACK,
			STEP_TEXT, STEP_ATTACK, STEP_TEXT, STEP_END };
	private byte subStep = 0;

	private byte dialogPhase;

	private String[] dialogTexts;
	private byte[] dialogFaces;
	private byte[] dialogTargets;

	private static final byte STEP_TEXT = 0, STEP_PREVIEW = STEP_TEXT + 1,
			STEP_ATTACK = STEP_PREVIEW + 1, STEP_END = STEP_ATTACK + 1;

	private static final byte DRIFT_OPERATION = 0, MOVE_ATK_OP = 1,
			ATTACK_OPERATION = 2, SKILL_ATTACK = 3;

	private byte[] subStepKinds = {DRIFT_OPERATION, MOVE_ATK_OP, ATTACK_OPERATION, SKILL_ATTACK, 4 };
	private int[] subStepDelays = { 2000, 2000, 1000,3000 };

	// How many hits needed to activate the condition.
	private byte[] subStepHits = { 1, 3, 1, 1  };
	/**
	 * Qualifying presses in the current attack step; reset to 0 when the timer starts and on every
	 * text-step update.
	 */
	private byte hitCount = 0;

	/**
	 * Time at which the hit target was met, or 0 while hits are still awaited.
	 */
	private long holdStart;

	private Sprite effects[];
	private Enemy hitEffects[];

}
