/*
 * Runs one story segment as a small opcode interpreter. load picks the script, dialog tables,
 * choice images and avatar sprites for the current GameData.phase. The index step then walks
 * scriptOps, and update, handleKey and paint each switch on scriptOps[step]. update runs the
 * opcodes that finish by themselves: loading a row, preparing choices, driving or restarting the
 * transition, loading a branch and leaving the phase. handleKey moves past the waiting opcodes 0
 * and 2, and paint draws whatever the current opcode shows. lineIndex, sceneIndex and choiceCursor
 * are shared cursors into the tables, so a phase's rows must appear in the order its opcodes use
 * them, and load must run before the other three.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameMain;

/**
 * Story scene for one GameData.phase. load builds a script of opcodes, and update, handleKey
 * and paint interpret it through step. The opcodes are -1 to leave for NextScene, 0 to wait on the
 * dialog box, 1 to load the next dialog row, 2 to show choices, 3 to prepare the next choice set,
 * 4 to play a transition, 5 to show the chosen branch and 6 to queue the next title transition.
 */
public final class StoryScene extends Screen {
    // 脚本执行状态：当前幕、当前对话段、选项光标、脚本步骤
    private byte sceneIndex, lineIndex, choiceCursor, step;

    // 菜单系统
    private MenuPanel menuData;
    /**
     * Drawn in the top-left corner on every frame; it is built with id 8 on the shared menuData.
     */
    private MenuItem menuAction;
    /**
     * Built once from menuOptions and this scene; handleKey resets it and pushes it, rather than
     * replacing this scene.
     */
    private SysMenuScreen menuUI;
    private MenuItem[] menuOptions;

    /**
     * Set once the script tables exist and again by opcode 6; update asks the transition for mode
     * 2 once more than 2000 ms have passed since this stamp.
     */
    private long startTime;            // 转场开始时间戳（用于超时判断）
    /**
     * Created on the first load only; opcode 4 drives it through its modes and opcode 6 restarts
     * it.
     */
    private TransitionPanel cutscene;   // 转场特效面板
    private DialogBox dialogBox;        // 对话框实例
    /**
     * Slots left at 0 by new byte[n] are the wait-on-dialog opcode. Every script built in load
     * ends in -1, which handleKey relies on when it jumps to the last entry.
     */
    private byte[] scriptOps;          // 剧情脚本操作码序列
    /**
     * The outer index follows the choiceIndices rows, and each file is picked by choice id plus
     * one.
     */
    private SpriteImage[][] choiceImages;  // 选项图片 [幕][选项]

    // 对话相关数据
    private String[][] dialogLines;              // 对话文本行数组 [段][行]
    /**
     * Indexed by choiceCursor, so row i is the branch for the choice shown at position i.
     */
    private String[][] narrationLines;     // 分支对话文本 [分支][行]
    private byte[][] speakerIds;      // 每行语句的说话人 ID
    private byte[][] imageIds;         // 每行语句对应的图片资源索引
    private byte[][] narrationImageIds; // 分支对话对应的图片索引
    private byte[][] narrationSpeakerIds; // 分支对话说话人 ID
    /**
     * Each phase defines at most one row, which is reached through sceneIndex after opcode 3 moves
     * it from -1 to 0.
     */
    private byte[][] choiceIndices;    // 每幕可用的选择项 ID 集合
    private int[][] lineColors;              // 对话文字颜色 [段][行]
    private int[][] narrationColors;       // 分支对话文字颜色 [分支][行]

    // UI 资源
    private SpriteImage frame;             // 右上角标图
    /**
     * Chosen by phase on the first load only.
     */
    private SpriteImage background;        // 背景图
    /**
     * Has 21 slots indexed directly by avatar id, and most of them stay null; loadAvatars rebuilds
     * it.
     */
    private SpriteImage[] avatars;         // 角色头像数组（按需加载）
    /**
     * paint draws a region of arrows[0] as the choice cursor.
     */
    private SpriteImage[] arrows;          // 选项光标箭头图片

    // 动画状态变量
    private int animFrame;             // 箭头左右晃动偏移
    /**
     * Moves toward targetScrollY by 5 px per update and snaps to it on arrival, so the arrow
     * glides instead of jumping.
     */
    private int scrollY;               // 光标当前纵向偏移量
    private int targetScrollY;         // 光标目标纵向偏移量
    /**
     * Decides which comparison update uses, so it must be set together with targetScrollY.
     */
    private boolean movingUp;     // 光标移动方向：按上键时为 true

    /**
     * Builds nothing itself; the script and all resources come from load.
     */
    public StoryScene() {
        super(1);
    }

    /**
     * 处理按键事件
     * @param keyState 当前按键状态码
     */
    public final void handleKey(final int keyState) {
        // 转场阶段：任意按键将转场模式设为 2
        if (scriptOps[step] == 4 /* 转场 */) {
            // Returns at once so a key pressed during a transition is not also read as a menu,
            // choice or dialog key. Mode 2 is the same mode that the 2000 ms timeout in update
            // requests.
            cutscene.setMode(2);
            return;
        }

        // Up, down and confirm each accept four codes. Codes not listed here fall through with no
        // effect.
        switch (keyState) {
            // 向上选择
            case 65536:
            case 2:
            case 116 /* 't' */:
            case 50 /* '2' */:
                // Up matters only on a choice screen; anywhere else it does nothing.
                if (scriptOps[step] == 2/* 选项 */) {
                    movingUp = true;
                    // The cursor stops at 0 rather than wrapping to the last choice.
                    if (choiceCursor > 0) {
                        --choiceCursor;    // 光标上移
                    }
                    // The row pitch is the first choice image's height plus 5 px, the same spacing
                    // paint uses for the images. With a 20 px image, cursor 1 gives 25 and cursor
                    // 2 gives 50.
                    targetScrollY = choiceCursor * (5 + choiceImages[0][0].getImage().getHeight());   // 计算目标位置
                    return;
                }
                break;

            // 向下选择
            case 131072:
            case 128:
            case 98 /* 'b' */:
            case 56 /* '8' */:
                if (scriptOps[step] == 2) {
                    movingUp = false;
                    // Clamped to the last choice of the current row, so with the three choices of
                    // phase 2 the cursor stops at 2.
                    if (choiceCursor < choiceIndices[sceneIndex].length - 1) {
                        ++choiceCursor;
                    }
                    targetScrollY = choiceCursor * (5 + choiceImages[0][0].getImage().getHeight());
                }
                break;

            case 32768:
            case 16:
            case 103 /* 'g' */:
            case 53 /* '5' */:
                // 确认键：推进对话或确认所选选项
                if (scriptOps[step] == 0 /* 对话中 */) {
                    // Confirm is always passed on as 16, whichever of the four codes arrived. The
                    // script stays on opcode 0 until the box reports that it is finished.
                    dialogBox.onKeyPressed(16);
                    if (dialogBox.isFinished()) {
                        ++step;
                    }
                } else if (scriptOps[step] == 2) {
                    // step moves past opcode 2 first, so the ordinary case lands on opcode 5,
                    // which loads narrationLines[choiceCursor]. choiceCursor is deliberately left
                    // as it is, because opcode 5 still needs it.
                    ++step;
                    byte choice = choiceIndices[sceneIndex][choiceCursor];
                    // Choice 10 marks the game as won and still plays its branch, while choices 4
                    // and 7 skip their branch and end the phase. In phase 2, choice 4 sits at
                    // position 2 and there is no narrationLines row 2. In phase 5, choice 7 sits
                    // at position 0, whose colour, image and speaker arrays are empty. The jump
                    // keeps opcode 5 from reading either of them.
                    if (choice != 4 && choice != 7) {
                        if (choice == 10) {
                            GameData.won = true;
                        }
                    } else {
                        // 选项 4 与 7 直接跳到脚本末尾
                        step = (byte) (scriptOps.length - 1);
                    }
                }
                break;
            case 4096:
                // 打开菜单：重置菜单并推入场景堆栈
                menuUI.reset();
                // Pushed on top instead of replacing this scene. The cursors, step and tables stay
                // in this object, and load skips every block whose field is already set.
                SceneManager.push(menuUI);
                return;
            // Ignored outright.
            case 8192:
                return;
        }
    }

    /**
     * 渲染当前场景画面
     * @param graphics 绘图上下文
     */
    public final void paint(final Graphics graphics) {
        // 绘制背景图
        background.drawImage(graphics,
                GameCanvas.screenWidth >> 1 /* 屏幕中央 X */,
                GameCanvas.screenHeight >> 1 /* 屏幕中央 Y */,
                /* VCENTER | HCENTER */ 3);

        // 绘制右上角标图
        frame.drawImage(graphics,
                GameCanvas.screenWidth - 5 /* 距右边缘 5px */,
                5 /* 距上边缘 5px */,
                24 /* Graphics.TOP | Graphics.RIGHT */);

        // 左上角绘制菜单项
        menuAction.draw(graphics,
                (menuAction.getWidth() >> 1) + 2 /* 中心 X 偏移量 */,
                (menuAction.getHeight() >> 1) + 2 /* 中心 Y 偏移量 */);

        // 依据脚本操作码渲染对应内容
        switch (scriptOps[step]) {
            // Opcode 0 only draws the box; handleKey is what advances it.
            case 0:   // 对话：显示对话框
                dialogBox.render(graphics);
                break;
            // The box is drawn under the choices, so the last dialog row stays visible while the
            // player picks.
            case 2:   // 选项：显示选项列表
                dialogBox.render(graphics);
                // The outer loop runs over every choiceIndices row, but the inner bound comes from
                // sceneIndex's row and the position from i2 alone. Each phase defines a single
                // row, so one column of images is drawn.
                for (int i1 = 0; i1 < choiceIndices.length; ++i1) {
                    for (int i2 = 0; i2 < choiceIndices[sceneIndex].length; ++i2) {
                        // Row i2 is drawn at x 30 and y H/2 - 30 + i2 * pitch. The arrow drawn
                        // after the loop uses H/2 - 28 + scrollY, 2 px lower, and x 20 plus
                        // animFrame, so it wobbles between 20 and 25.
                        choiceImages[i1][i2].drawImage(graphics,
                                30 /* 选项图标 X 坐标 */,
                                (GameCanvas.screenHeight >> 1) - 30 +
                                        i2 * (5 + choiceImages[0][0].getImage().getHeight()),
                                20 /* TOP | LEFT */);
                    }
                }
                // 绘制选项光标箭头
                arrows[0].drawRegion(graphics,
                        20 + animFrame /* 箭头动画偏移 */,
                        (GameCanvas.screenHeight >> 1) - 28 + scrollY,
                        17,
                        6);
                break;
            case 4:   // 转场：绘制转场效果，模式 4 时显示标题
                cutscene.paint(graphics);
                // The title shows only while the panel reports mode 4, drawn at screen centre in
                // white (16777215 is 0xFFFFFF). dialogLines[lineIndex] must then be a title row.
                // That is why transition phases start lineIndex at 0, and why opcode 6 moves it
                // onto the next title before restarting.
                if (cutscene.getMode() == 4) {
                    graphics.setColor(16777215);
                    GameMain.wordBank.drawText(graphics,
                            dialogLines[lineIndex][0],
                            GameCanvas.screenWidth >> 1,
                            GameCanvas.screenHeight >> 1,
                            17 /* TOP | HCENTER */);
                }
                break;
        }
    }

    /**
     * 每帧更新逻辑
     */
    public final void update() {
        // Opcode 0 has no case here and falls to default, so only handleKey moves past it.
        switch (scriptOps[step]) {
            default:
                break;
            case -1:
                // 进入下一阶段：切换到 NextScene
                ++GameData.phase;
                SceneManager.replace(new GameFlow());
                break;
            case 1:
                // 载入下一段对话：累加段索引，设置对话框内容
                ++lineIndex;
                dialogBox.setContent(dialogLines[lineIndex], avatars, speakerIds[lineIndex],
                        imageIds[lineIndex], lineColors[lineIndex]);
                // Opcode 1 finishes in one frame; the entry after it in every script is a 0 slot,
                // which waits for the box.
                ++step;
                break;
            case 2:
                // 选项动画：箭头左右晃动，并向目标位置移动
                ++animFrame;
                // animFrame runs 1, 2, 3, 4, 5, 0 and repeats, a six-frame wobble.
                if (animFrame > 5) {
                    animFrame = 0;
                }
                // Either direction can overshoot by up to 4 px before snapping back. With a 22 px
                // image the pitch is 27, so moving down goes 0, 5, ... 25, 30 and then snaps to
                // 27.
                if (movingUp) {
                    if (scrollY > targetScrollY) {
                        scrollY -= 5 /* 移动速度 */;
                    } else {
                        scrollY = targetScrollY;
                    }
                } else if (scrollY < targetScrollY) {
                    scrollY += 5;
                } else {
                    scrollY = targetScrollY;
                }
                break;
            case 3:
                // 重置光标与偏移，进入下一幕的选项
                choiceCursor = 0;
                scrollY = 0;
                ++sceneIndex;
                ++step;
                break;
            case 4:
                // 转场表演：启动并推进转场动画
                if (cutscene.getMode() == 0) {
                    cutscene.setMode(1);
                }
                cutscene.advance();        // 推进转场动画
                // The step advances only once advance has brought the panel back to mode 0.
                if (cutscene.getMode() == 0) {
                    ++step;               // 转场结束，进入下一步
                }
                // Checked on every frame, so once 2000 ms have passed since load or the last
                // opcode 6, mode 2 is requested on each frame until the panel returns to mode 0.
                if (System.currentTimeMillis() - startTime > 2000 /* 转场超时 2s */) {
                    cutscene.setMode(2);
                }
                break;
            case 5:
                // 分支对话：显示所选分支的内容
                dialogBox.setContent(
                        narrationLines[choiceCursor],
                        avatars,
                        narrationSpeakerIds[choiceCursor],
                        narrationImageIds[choiceCursor],
                        narrationColors[choiceCursor]);
                ++step;
                break;
            case 6:
                // 切换到下一段标题并重新开始转场
                startTime = System.currentTimeMillis();
                ++step;
                ++lineIndex;
                cutscene.setMode(1);
                // This is the same rectangle load sets, so every transition covers the same
                // area.
                cutscene.setTransition(
                        (GameCanvas.screenWidth >> 1) - 15,
                        (GameCanvas.screenHeight >> 1) - 5,
                        30, 30, 180, 80);
        }
    }

    /**
     * 按需加载资源：仅在首次进入场景时加载脚本与图片
     */
    public final void load() {
        // 初始化转场面板
        if (cutscene == null) {
            // The panel is created once and kept across later load calls.
            cutscene = new TransitionPanel();
            // Step 0, slow speed 20 and the rectangle are set only once here; later transitions
            // reuse the same panel.
            cutscene.resetStep(0);
            cutscene.setSlowSpeed(20);
            cutscene.setTransition(
                    (GameCanvas.screenWidth >> 1) - 15,
                    (GameCanvas.screenHeight >> 1) - 5,
                    30, 30, 180, 80);
        }

        // Each block below is guarded by a null check, so a repeated load call keeps the current
        // script position and images instead of restarting the phase.
        if (this.arrows == null) {
            this.arrows = new SpriteImage[2];
            this.arrows[0] = new SpriteImage("/img/dialog/arrow0.png");
            this.arrows[1] = new SpriteImage("/img/dialog/arrow1.png");
        }

        // 根据剧情阶段加载背景和角标图片
        if (background == null) {
            // Phases 0 through 9 each have a case here and in the frame switch below.
            switch (GameData.phase) {
                case 0:
                    this.background = new SpriteImage("/img/dialog/bg0.png");
                    break;
                case 1:
                case 3:
                case 4:
                    this.background = new SpriteImage("/img/dialog/bg1.png");
                    break;
                case 2:
                    this.background = new SpriteImage("/img/dialog/bg2.png");
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    this.background = new SpriteImage("/img/dialog/bg3.png");
                    break;
            }
        }

        if (frame == null) {
            switch (GameData.phase) {
                case 0:
                    this.frame = new SpriteImage("/img/dialog/0.png");
                    break;
                case 1:
                case 3:
                    this.frame = new SpriteImage("/img/dialog/1.png");
                    break;
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    this.frame = new SpriteImage("/img/dialog/3.png");
                    break;
            }
        }

        // 初始化菜单系统
        if (menuData == null) {
            menuData = new MenuPanel();
        }
        if (menuAction == null) {
            // menuAction is the top-left item that paint draws. menuOptions holds the six items
            // handed to the system menu, built with ids 0, 3, 2, 1, 4 and 5 in that order.
            menuAction = new MenuItem(menuData, (byte)8);
        }
        if (menuOptions == null) {
            menuOptions = new MenuItem[6];
            menuOptions[0] = new MenuItem(menuData, (byte)0);
            menuOptions[1] = new MenuItem(menuData, (byte)3);
            menuOptions[2] = new MenuItem(menuData, (byte)2);
            menuOptions[3] = new MenuItem(menuData, (byte)1);
            menuOptions[4] = new MenuItem(menuData, (byte)4);
            menuOptions[5] = new MenuItem(menuData, (byte)5);
        }
        if (menuUI == null) {
            // The menu screen receives this scene along with the options; handleKey only resets it
            // and pushes it.
            menuUI = new SysMenuScreen(menuOptions, this);
            menuAction.getHeight();
        }

        // 初始化对话框实例
        if (dialogBox == null) {
            this.dialogBox = new DialogBox();
        }

        // dialogLines also marks that the script exists: step and the cursors are reset, and the
        // phase's tables built, only while it is null.
        if (this.dialogLines == null) {
            this.step = 0;
            // Starts at -1 so that the first opcode 3 makes it 0 before any choice is read.
            this.sceneIndex = -1;
            this.lineIndex = 0;
            this.choiceCursor = 0;
            int[] avatarIds;
            switch (GameData.phase) {
                case 0:
                    // The script is {1, 0, -1}: load row 0, wait on the box, then leave. lineIndex
                    // is -1 so that opcode 1 lands on row 0.
                    this.scriptOps = new byte[3];
                    this.scriptOps[0] = 1 /* 载入对话 */;
                    this.scriptOps[2] = -1 /* 进入下一阶段 */;

                    this.lineIndex = -1;
                    this.dialogLines = new String[][]{
                            {"这身衣服感觉不错吧？", "恩，承蒙父亲厚爱，你究竟想说什么？", "祝家最近好像惹了点是非，明儿你去问个究竟。", "好！"}};
                    this.speakerIds = new byte[][]{{1, 0, 1, 0}};
                    this.lineColors = new int[][]{{16777215, 16777215, 16777215, 16777215}};
                    this.imageIds = new byte[][]{{7, 4, 7, 4}};

                    // Slot 0 is left at 0, so this 13-entry list loads avatar ids 0 to 8 and 15 to
                    // 18.
                    avatarIds = new int[13];
                    avatarIds[1] = 1;
                    avatarIds[2] = 2;
                    avatarIds[3] = 3;
                    avatarIds[4] = 4;
                    avatarIds[5] = 5;
                    avatarIds[6] = 6;
                    avatarIds[7] = 7;
                    avatarIds[8] = 8;
                    avatarIds[9] = 15;
                    avatarIds[10] = 16;
                    avatarIds[11] = 17;
                    avatarIds[12] = 18;
                    this.loadAvatars(avatarIds);
                    break;
                case 1:
                    // 第一章：转场、对话与分支选项
                    this.scriptOps = new byte[12];
                    this.scriptOps[0] = 4 /* 转场 */;
                    this.scriptOps[1] = 1 /* 载入对话 */;
                    this.scriptOps[3] = 6 /* 下一标题转场 */;
                    this.scriptOps[4] = 4 /* 转场 */;
                    this.scriptOps[5] = 1 /* 载入对话 */;
                    this.scriptOps[7] = 3 /* 重置选项 */;
                    this.scriptOps[8] = 2 /* 选项 */;
                    this.scriptOps[9] = 5 /* 分支对话 */;
                    this.scriptOps[11] = -1 /* 进入下一阶段 */;

                    this.dialogLines = new String[][]{
                            {"第一章：初登宝踏"},
                            {"哟！娘子，大老远来，难不成想我了？", "少来，听说有个梁山当山贼的汉子偷鸡被你们抓了？",
                                    "诶，此等小事何必娘子挂心。", "他们好像带了人要来攻打你们庄啊。梁山的势力强大，不如把人放了，求和算了。",
                                    "娘子不必担心，什么凉山热山的，只要敢对祝家庄不冷不热，定教他们水深火热！",
                                    "（。。。什么东西，你就吹吧你）"},
                            {"若干天后，祝家庄…"},
                            {"祝，祝家庄支撑不住了…", "（意料之中嘛…这倒是个借刀杀人的好机会。）",
                                    "不必惊慌，随后我就派人去帮忙。", "父亲…",
                                    "不必多言，这是祖传的虎吞连环甲，我一直幻想着那么一天，你能穿着这套盔甲，重整扈家雄风。让扈家的麦田再像从前那样望不到边。",
                                    "（这年头怎么都爱幻想）"},
                    };
                    // Speaker and image -1 mark the title rows 0 and 2. opcode 1 always steps past
                    // them, so they reach the screen only through paint during a transition.
                    this.speakerIds = new byte[][]{{-1}, {2, 0, 2, 0, 2, 0}, {-1},
                            {6, 0, 1, 0, 1, 0}};
                    this.lineColors = new int[][]{
                            {16777215}, {16777215, 16777215, 16777215, 16777215, 16777215, 16769863},
                            {16777215}, {16777215, 16769863, 16777215, 16777215, 16777215, 16769863}};

                    this.imageIds = new byte[][]{
                            {-1}, {15, 4, 15, 4, 16, 4},
                            {-1}, {18, 4, 7, 4, 7, 1}};

                    this.narrationLines = new String[][]{
                            {"父亲啊，人家是女儿身诶，出去打打杀杀的，影响形象啊。以后嫁不出去怎么办那？",
                                    "皮之不存，毛将安附？你去也得去不去也得去！", "……"},
                            {"是！父亲大人的话有道理，为了扈家的未来，小女子我愿意出生入死！",
                                    "这孩子…长…长大了。真是欣慰啊。扈家就全指望你拉。",
                                    "（诶，要是男儿身不知道要多惨了…）"}};
                    this.narrationColors = new int[][]{{16777215, 16777215, 16777215},
                            {16777215, 16777215, 16769863}};
                    this.narrationImageIds = new byte[][]{{4, 8, 4}, {4, 7, 2}};
                    this.narrationSpeakerIds = new byte[][]{{0, 1, 0}, {0, 1, 0}};

                    avatarIds = new int[13];
                    avatarIds[1] = 1;
                    avatarIds[2] = 2;
                    avatarIds[3] = 3;
                    avatarIds[4] = 4;
                    avatarIds[5] = 5;
                    avatarIds[6] = 6;
                    avatarIds[7] = 7;
                    avatarIds[8] = 8;
                    avatarIds[9] = 15;
                    avatarIds[10] = 16;
                    avatarIds[11] = 17;
                    avatarIds[12] = 18;
                    this.loadAvatars(avatarIds);

                    // Choice ids 0 and 1 load choose1.png and choose2.png, and position i plays
                    // narrationLines[i].
                    this.choiceIndices = new byte[][]{{0, 1}};
                    break;
                case 2:
                    // 祝家庄林道，伴随选项与分支
                    this.scriptOps = new byte[8];
                    this.scriptOps[0] = 4 /* 转场 */;
                    this.scriptOps[1] = 1 /* 载入对话 */;
                    this.scriptOps[3] = 3 /* 重置选项 */;
                    this.scriptOps[4] = 2 /* 选项 */;
                    this.scriptOps[5] = 5 /* 分支对话 */;
                    this.scriptOps[7] = -1 /* 进入下一阶段 */;

                    // Three choices but only two branch rows; choice 4 at position 2 ends the
                    // phase through the jump in handleKey.
                    this.choiceIndices = new byte[][]{{2, 3, 4}};

                    this.dialogLines = new String[][]{{"祝家庄林道"},
                            {"哟~来了个送人的。", "人财爷都要了！"}};
                    this.speakerIds = new byte[][]{{-1}, {7, 8}};

                    this.imageIds = new byte[][]{{-1}, {12, 13}};
                    this.lineColors = new int[][]{{16777215}, {16777215, 16777215}};
                    this.narrationLines = new String[][]{
                            {"大爷，小女子出生贫寒，自幼丧母，上有百岁老人在家病入膏肓，正等我去买药呢。",
                                    "好可怜…我感动都要哭了…",
                                    "傻子，仔细看她的打扮，怎么都是富家子弟，少废话，这妞我要了！",
                                    "看来我的说谎技术还有待提高…"},
                            {"我说你们几个，装备没我好，武功也没我高，找我麻烦是自寻死路，还是早点回家该干嘛干嘛去。",
                                    "我还真没注意，这不是当年战神吕布所穿的虎吞连环甲吗?难不成这女人是？",
                                    "别被这娘们忽悠了！你可别忘了我们在山上过的那日子！好不容易天赐美女！怎能轻易放过！话说玫瑰花下死，做鬼也风流啊！啊哈哈！",
                                    "人不做想做鬼，老娘就送你们一程！"}};
                    this.narrationColors = new int[][]{{16777215, 16777215, 16777215, 16777215},
                            {16777215, 16777215, 16777215, 16777215}};
                    this.narrationImageIds = new byte[][]{{1, 12, 13, 1}, {1, 12, 13, 5}};
                    this.narrationSpeakerIds = new byte[][]{{0, 7, 8, 0}, {0, 7, 8, 0}};
                    // 加载角色头像
                    this.loadAvatars(new int[]{1, 4, 5, 12, 13});
                    break;
                case 3:
                    // 第二章：鬟娇女将，分支选项
                    this.scriptOps = new byte[8];

                    this.scriptOps[0] = 4 /* 转场 */;
                    this.scriptOps[1] = 1 /* 载入对话 */;
                    this.scriptOps[3] = 3 /* 重置选项 */;
                    this.scriptOps[4] = 2 /* 选项 */;
                    this.scriptOps[5] = 5 /* 分支对话 */;
                    this.scriptOps[7] = -1 /* 进入下一阶段 */;

                    this.choiceIndices = new byte[][]{{5, 6}};
                    this.dialogLines = new String[][]{{"第二章：鬟娇女将"},
                            {"娘…娘子…你终于来啦…", "恩是啊。（这个没出息的…）", "带了多少人啊？"}};

                    this.speakerIds = new byte[][]{{-1}, {2, 0, 2}};
                    this.lineColors = new int[][]{{16777215}, {16777215, 16777215, 16777215}};
                    this.imageIds = new byte[][]{{-1}, {17, 1, 17}};
                    this.narrationLines = new String[][]{
                            {"就我一个。", "……娘子即便你武功盖世也敌不过梁山的人海战术啊！", "不是还有你吗？你当初还说让他们水生火热的呢！",
                                    "也…也是哦…（还是找个好时机佯装倒下吧）", "他们来了！"},
                            {"兄弟们腿短，走的慢，我怕你受伤所以就快马加鞭的赶来了。",
                                    "娘子真是为我着想啊，我太感动了，就让我们双剑合并让那些梁山草寇回娘胎里去吧！",
                                    "（谁要和你双剑合并啊，要不是父亲的命令，回娘胎的应该是你才对！）",
                                    "娘子…我肚子有点不舒服…我去去就来！",
                                    "（多你我还怕碍手碍脚，早走早好。）"},
                    };
                    this.narrationColors = new int[][]{{16777215, 16777215, 16777215, 16777215, 16777215},
                            {16777215, 16777215, 16777215, 16777215, 16777215}};
                    this.narrationImageIds = new byte[][]{{1, 17, 1, 17, 5}, {1, 15, 5, 15, 5}};
                    this.narrationSpeakerIds = new byte[][]{{0, 2, 0, 2, 0}, {0, 2, 0, 2, 0}};

                    this.loadAvatars(new int[]{1, 5, 15, 17});
                    break;
                case 4:
                    // 对话后进入分支选项
                    this.scriptOps = new byte[7];
                    this.scriptOps[0] = 1 /* 载入对话 */;
                    this.scriptOps[2] = 3 /* 重置选项 */;
                    this.scriptOps[3] = 2 /* 选项 */;
                    this.scriptOps[4] = 5 /* 分支对话 */;
                    this.scriptOps[6] = -1 /* 进入下一阶段 */;

                    this.lineIndex = -1;
                    // Choice ids 11 and 12 load choose12.png and choose13.png.
                    this.choiceIndices = new byte[][]{{11, 12}};
                    this.dialogLines = new String[][]{
                            {"美…美美…美人…", "（这人谁啊，好恶心，好猥琐，就像马背上的苍蝇。）",
                                    "跟…跟…跟我回去做压寨夫人吧！"}};
                    this.speakerIds = new byte[][]{{5, 0, 5}};

                    this.lineColors = new int[][]{{16777215, 16777215, 16777215}};
                    this.imageIds = new byte[][]{{14, 4, 14}};
                    this.narrationLines = new String[][]{
                            {"就你这样的？五短身材，面容猥琐，活着就是浪费资源。还是早点从这个世界上消失吧。",
                                    "美…美美…美人…你今天是什么颜色的啊？",
                                    "（这人是白痴吗？）想知道吗?你看到的将是一片鲜红！之后，你什么颜色都不会看到了！"},
                            {"哈哈，你是演杂技的还是出来搞笑的？你想笑死老娘啊！",
                                    "太…太太…太美了…",
                                    "（白痴一个嘛…）大哥，你知道吗？长的丑不是你的错，但是出来吓人就不对了。所以今天我要代表日月！审判你！"}};
                    this.narrationColors = new int[][]{{16777215, 16777215, 16777215},
                            {16777215, 16777215, 16777215}};
                    this.narrationImageIds = new byte[][]{{4, 14, 4}, {5, 14, 5}};
                    this.narrationSpeakerIds = new byte[][]{{0, 5, 0}, {0, 5, 0}};

                    this.loadAvatars(new int[]{4, 5, 14});
                    break;
                case 5:
                    // 第三章：凤头鞋宝，分支选项
                    this.scriptOps = new byte[8];
                    this.scriptOps[0] = 4 /* 转场 */;
                    this.scriptOps[1] = 1 /* 载入对话 */;
                    this.scriptOps[3] = 3 /* 重置选项 */;
                    this.scriptOps[4] = 2 /* 选项 */;
                    this.scriptOps[5] = 5 /* 分支对话 */;
                    this.scriptOps[7] = -1 /* 进入下一阶段 */;

                    this.dialogLines = new String[][]{{"第三章：凤头鞋宝"},
                            {"美…美美…美人…你要带我回家吗？", "（真搞不懂我抓他来有何用？）你给我闭嘴，看我回去怎么收拾你！（咦？我怎么说了那么没脑子的话？难道？）"
                            , "是王英弟弟！兄弟几个！快去救他！（咦！那凤头鞋宝的女人是谁？好漂亮…恩…）别伤了那女的！要活捉！"}};

                    this.choiceIndices = new byte[][]{{7, 8}};
                    this.speakerIds = new byte[][]{{-1}, {5, 0, 4}};
                    this.lineColors = new int[][]{{16777215}, {16777215, 16777215, 16777215}};
                    this.imageIds = new byte[][]{{-1}, {14, 4, 19}};
                    // Row 0 sits under choice 7, which jumps to the final -1, so its entry and
                    // empty arrays never reach setContent. Row 1 belongs to choice 8.
                    this.narrationLines = new String[][]{
                            {""},
                            {"来者何人？报上名来！", "在下宋江！字公明。江湖绰号及时雨！",
                                    "（他就是及时雨宋江？怎么跟个煤炭似的，梁山都这样的人？话说擒贼先擒王！）你来了不该来的地方！做了不该做的事！赎罪吧！",
                                    "（这娘们咋那么凶狠！真是母夜叉？论武功我可不在行。）护驾！！快去找林…林教头！就说这边有美女！不…不对…被抓的王英找着了！需要支援！",},
                    };
                    this.narrationColors = new int[][]{new int[0], {16777215, 16777215, 16777215, 16777215}};
                    this.narrationImageIds = new byte[][]{new byte[0], {4, 19, 4, 19}};
                    this.narrationSpeakerIds = new byte[][]{new byte[0], {0, 4, 0, 4}};

                    this.loadAvatars(new int[]{4, 14, 19});
                    break;
                case 6:
                    // 第四章：红纱扬扬，仅转场与对话
                    this.scriptOps = new byte[4];
                    this.scriptOps[0] = 4 /* 转场 */;
                    this.scriptOps[1] = 1 /* 载入对话 */;
                    this.scriptOps[3] = -1 /* 进入下一阶段 */;

                    this.dialogLines = new String[][]{{"第四章：红纱扬扬"},
                            {"黑皮！哪里走！", "我是黑，但是我不叫黑皮，在下姓宋名江！绰号及时雨！美女可否留下姓名！",
                                    "等我逮着你了自然会告诉你！", "（我的妈呀，这女人有些棘手啊，要抓她，看来还得另思良策。）"}
                    };
                    this.speakerIds = new byte[][]{{-1}, {0, 4, 0, 4}};

                    this.lineColors = new int[][]{{16777215}, {16777215, 16777215, 16777215, 16777215}};
                    this.imageIds = new byte[][]{{-1}, {4, 19, 4, 19}};

                    this.loadAvatars(new int[]{4, 19});
                    break;
                case 7:
                    // 林冲登场，仅对话
                    this.scriptOps = new byte[3];
                    this.scriptOps[0] = 1 /* 载入对话 */;
                    this.scriptOps[2] = -1 /* 进入下一阶段 */;

                    this.lineIndex = -1;
                    this.dialogLines = new String[][]{{"今日老娘定要擒了你！",
                            "（好厉害的女子!不愧为我未来的压寨夫人！）兄弟们！顶住！顶住！", "大哥勿惊！林冲在此！妖女！休得无礼！",
                            "（这人是谁？没想到梁山草寇中也有人中之龙？难道他就是传说中的八十万禁军教头豹子头林冲？）",
                            "（那一瞬间，这个人杀入我的生命中，俘虏了我和我的爱情。林冲闪过我眼帘的时候就像一头猎豹，他长着一双不怒自威的眼睛，眼神如同利箭刺穿了我的心。这世间，没有一个女子不曾对自己爱情进行美好幻想，我想这就是缘分，如果可以令我和林冲从此厮守，如能这样，生死又有何欢忧？）",
                            "林冲兄弟！小心别伤了姑娘！王英还在他们手里！", "在下豹子头林冲！姑娘可否报上姓名！", "一丈青扈三娘！"}
                };
                    this.speakerIds = new byte[][]{{0, 4, 3, 0, 0, 4, 3, 0}};
                    this.lineColors = new int[][]{
                            {16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215}};
                    this.imageIds = new byte[][]{{4, 20, 10, 5, 5, 19, 9, 4}};

                    // Seven avatars; the highest id, 20, still fits the 21 slots that loadAvatars
                    // allocates.
                    this.loadAvatars(new int[]{4, 5, 9, 10, 11, 19, 20});
                    break;
                case 8:
                    // 林冲出马，双线选择
                    this.scriptOps = new byte[7];
                    this.scriptOps[0] = 1 /* 载入对话 */;
                    this.scriptOps[2] = 3 /* 重置选项 */;
                    this.scriptOps[3] = 2 /* 选项 */;
                    this.scriptOps[4] = 5 /* 分支对话 */;
                    this.scriptOps[6] = -1 /* 进入下一阶段 */;

                    this.lineIndex = -1;
                    // Choice 10 at position 1 sets GameData.won and still plays narrationLines[1];
                    // choice 9 plays row 0.
                    this.choiceIndices = new byte[][]{{9, 10}};
                    this.dialogLines = new String[][]{{"姑娘好身手！林冲甘拜下风！"}};
                    this.speakerIds = new byte[][]{{3}};
                    this.lineColors = new int[][]{{16777215}};
                    this.imageIds = new byte[][]{{11}};

                    this.narrationLines = new String[][]{
                            {"英雄不必过谦！还望英雄海量，就此罢兵，三日之后定将彼将送还府上！",
                                    "（林冲这小子到哪都受女人欢迎，我是黑皮，他是英雄。我决不能让他坏了我的好事！）姑娘，之前若有得罪之处还请见谅！不知姑娘可否愿意来府上一叙！此事就此罢了！",
                                    "（威胁我？这黑皮难不成还想摆鸿门宴啊？傻子才上当！）来日方长！林冲兄弟！有缘再见！",
                                    "（没想到我就这样拍马而走，头也不回……）"},
                            {"既然如此，还不滚回你们的梁山去！", "不行！你一定要跟我回去做压寨夫人！（呀糟糕！心急说漏嘴了！）哦是回去做大哥的压寨夫人！",
                                    "（这女人好有性格，也难怪大哥会…）姑娘且慢！大哥并非姑娘所说之人！",
                                    "是狼心！还是狗肺！切开来就知道了！",
                                    "那在下只能以命相搏了！"}
                    };
                    // Colours are stored per line and passed unchanged to setContent along with
                    // the text.
                    this.narrationColors = new int[][]{{16777215, 16777215, 16777215, 4709119},
                            {16777215, 16777215, 16777215, 16777215, 16777215}};
                    this.narrationImageIds = new byte[][]{{4, 19, 4, 4}, {4, 19, 11, 4, 11}};
                    this.narrationSpeakerIds = new byte[][]{{0, 4, 0, 0}, {0, 4, 3, 0, 3}};

                    this.loadAvatars(new int[]{4, 11, 19});
                    break;
                case 9:
                    // 仅对话
                    this.scriptOps = new byte[3];
                    this.scriptOps[0] = 1 /* 载入对话 */;

                    this.scriptOps[2] = -1 /* 进入下一阶段 */;
                    this.lineIndex = -1;
                    this.dialogLines = new String[][]{
                            {"姑娘为何手下留情？", "曾经沧海难为水，除去巫山不是云…", "林冲是个粗人，不知姑娘说的是哪国语言？",
                                    "只有我们才懂的语言…", "（什么意思？难不成？）姑娘的意思是……", "你…能追上我背后的红纱吗？", "！！",},
                    };
                    this.speakerIds = new byte[][]{{3, 0, 3, 0, 3, 0, 3}};

                    this.lineColors = new int[][]{
                            {16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215}};
                    this.imageIds = new byte[][]{{11, 4, 11, 4, 11, 4, 11}};

                    this.loadAvatars(new int[]{4, 11});
            }
            // Stamped after the tables exist, so the 2000 ms transition timeout counts from the
            // end of loading. Load calls that skip the script leave it unchanged.
            this.startTime = System.currentTimeMillis();
        }

        // Built only for phases that define choices, one image per choice id, with file number id
        // + 1: id 0 gives /img/dialog/choose1.png.
        if (this.choiceIndices != null && this.choiceImages == null) {
            this.choiceImages = new SpriteImage[this.choiceIndices.length][];

            for (int i = 0; i < choiceImages.length; ++i) {
                choiceImages[i] = new SpriteImage[this.choiceIndices[i].length];
                for (int j = 0; j < this.choiceIndices[i].length; ++j) {
                    choiceImages[i][j] = new SpriteImage(
                            new StringBuffer("/img/dialog/choose").append(choiceIndices[i][j] + 1).append(".png").toString());
                }
            }
        }

        // playCurrentTrack is called only when the saved music state equals DEFAULT_STATE.
        if (MusicController.getSavedState() == MusicController.DEFAULT_STATE) {
            MusicController.playCurrentTrack();
        }
    }

    /**
     * 加载角色头像数组
     * @param ids 需要加载的头像 ID 数组
     */
    private void loadAvatars(int[] ids) {
        // Replaces the whole array on each call, so only the ids passed now are loaded. The 21
        // slots take ids 0 to 20; a larger id would throw ArrayIndexOutOfBoundsException.
        this.avatars = new SpriteImage[21];
        for (byte idx = 0; idx < ids.length; ++idx) {
            // Files are named by id: id 12 loads /img/touxiang/12.png into avatars[12].
            this.avatars[ids[idx]] = new SpriteImage(
                    new StringBuffer("/img/touxiang/").append(ids[idx]).append(".png").toString());
        }
    }
}
