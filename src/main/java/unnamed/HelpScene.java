/*
 * Shows a help panel that opens with an animation and pages through wrapped text. update advances
 * the TransitionPanel and, while it reports mode 4, loads content once: the title image chosen by
 * helpId, a hint item, and text for helpId 3 (story and controls), 7 (stage introduction) or 11
 * (publisher details). render draws the panel, title, current page and hint item, and adds paging
 * arrows when the text spans more than one page. Keys flip pages only once content is loaded. The
 * close key sets mode 2 and clears the content, and when the panel reports mode 0, update calls
 * SceneManager.push(null).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HelpScene extends Screen {
    private TransitionPanel anim;
    private SpriteImage titleImage;
    private SpriteImage arrowImage;
    private MenuPanel hintData;
    private MenuItem hintPanel;
    private byte helpId;
    private String[] helpLines;
    private TextWrapper textBox;
    private boolean active;
    private byte page = 1;
    /**
     * This is the number of text lines that fit in the screen height less 128 px; for example, a
     * 320 px screen with a 16 px font gives (320 - 128) / 16 = 12.
     */
    private byte linesPerPage = (byte) ((GameCanvas.screenHeight - 128) /
            GameCanvas.fontHeight);
    /**
     * Cycles 0 to 7, one step per update, to slide the paging arrows.
     */
    private byte arrowOffset;

    public HelpScene(byte helpId) {
        this.helpId = helpId;
        this.arrowImage = new SpriteImage("/img/dialog/arrow0.png");

        this.textBox = new TextWrapper(10, GameCanvas.screenWidth - 90, GameCanvas.screenHeight - 90);
        this.anim = new TransitionPanel();
        this.anim.setMode(4);
        this.anim.resetStep(0);
        this.anim.setTransition(
                25, 25,
                GameCanvas.screenWidth - 50, GameCanvas.screenHeight - 50,
                GameCanvas.screenWidth - 50, GameCanvas.screenHeight - 50);
    }

    public final void render(Graphics g) {
        this.anim.paint(g);

        // The title image is null until content is loaded and again after closing, so nothing is
        // drawn during those animations.
        if (this.titleImage != null) {
            this.titleImage.drawImage(g, GameCanvas.screenWidth >> 1, 35, 17);
        }

        if (this.helpLines != null) {
            g.setColor(16777215);

            this.textBox.drawLinesSpaced(g, 1, (this.linesPerPage * (this.page - 1)));

            // Integer division is above zero only when there is more than one page, e.g. lastIndex
            // 15 with 12 lines per page gives 1, so the arrows appear.
            if ((this.textBox.getLastIndex() / this.linesPerPage) > 0) {
                // The left arrow moves right by arrowOffset and the right arrow moves left by it,
                // so both creep toward the title and jump back every 8 updates.
                this.arrowImage.drawRegion(g, (GameCanvas.screenWidth >> 1) - 60 + this.arrowOffset, 35,
                        17, 5);

                this.arrowImage.drawRegion(g, (GameCanvas.screenWidth >> 1) + 60 - this.arrowOffset, 35,
                        17, 6);
            }
        }

        if (this.hintPanel != null)
            this.hintPanel.draw(g, GameCanvas.screenWidth - 50, GameCanvas.screenHeight - 22);

    }

    public final void update() {
        this.anim.advance();

        if (this.anim.getMode() == 4) {
            // The null check makes loading happen once per opening, although update runs every
            // frame while the mode stays 4.
            if (this.titleImage == null) {
                this.titleImage = new SpriteImage(
                        (new StringBuffer()).append("/img/sysmenu/").append(this.helpId).append(".png")
                                .toString());

                this.hintData = new MenuPanel();
                this.hintPanel = new MenuItem(this.hintData, (byte) 10);

                // Key handling is enabled only here, after the content exists.
                this.active = true;

                String tip;
                // Any other helpId loads the title and enables keys but leaves helpLines null, so
                // no text or arrows are drawn.
                switch (this.helpId) {
                    case 3:
                        this.textBox.setOrigin(
                                40, 55,
                                20);
                        // The '|' characters are the separator passed to splitText below.
                        tip = new String(
                                "故事简介："
                                        + "|    故事讲述了水浒中一个高贵美丽的女子扈三娘为了不堕落为一介草寇，誓死捍卫家园。游戏画面华丽，操作简单，打斗爽快，剧情风趣幽默。故事共有三个结局，和一些隐藏要素等待玩家发觉。通过对剧情的认识和选择，慢慢的进入水浒的世界。"
                                        +
                                        "| |操作帮助："
                                        + "|  确定：中键、数字键5"
                                        + "|  调出菜单：左软键"
                                        + "|  跳过：右软键"
                                        + "|  返回：右软键"
                                        + "|  人物向上移动："
                                        + "|  数字键2、导航键上"
                                        + "|  人物向下移动："
                                        + "|  数字键8、导航键下"
                                        + "|  人物向左移动："
                                        + "|  数字键4、导航键左"
                                        + "|  人物向右移动："
                                        + "|  数字键6、导航键右"
                                        + "|  攻击：中键、数字键5"
                                        + "|  切换武器属性：数字键1"
                                        + "|  发动特殊攻击：数字键7"
                                        + "|  爆气：数字键3"
                                        +
                                        "| |武器属性："
                                        + "|  炎属性威力强大，冰属性能让敌人暂时无法移动。"
                                        +
                                        "|特殊攻击："
                                        + "|  特殊攻击能让你化险为夷。"
                                        +
                                        "|爆气："
                                        + "|  爆气状态下人物各方面的能力都会有很大提升。"
                                        +
                                        "|游戏保存："
                                        + "|  游戏保存需在村庄中进行，战斗中不可即时保存游戏。");
                        // splitText fills the text box that render draws; helpLines holds only the
                        // whole string and serves as the non-null check in render.
                        this.textBox.splitText(tip, '|', false);

                        this.helpLines = new String[] { tip };
                        break;
                    case 7:
                        // The stage introduction follows GameData.battleNumber - 1. Value 0 is the
                        // prologue, 1-3 stage one, 4-7 stage two, 8-10 stage three, 11-13 stage
                        // four and 14-15 stage five.
                        switch (GameData.battleNumber - 1) {
                            // The stage text for each value range is stored in helpLines, then
                            // split after the switch, so the cases share one origin and split
                            // call.
                            case 8:
                            case 9:
                            case 10:
                                tip = new String(
                                        "第三关："
                                                + "| 心地善良的你，没有杀死这只狼头头，而是选择带他回家，没想到却在路上遇到了号称自己是及时雨宋江的狼老大，这只狼老大意外的虽然好色但是没有战斗力。这样的人是最可恶的，所以请代表日月惩罚他。");

                                this.helpLines = new String[] {
                                        tip
                                };
                                break;

                            case 11:
                            case 12:
                            case 13:
                                tip = new String(
                                        "第四关："
                                                + "| 就在你准备惩罚狼老大宋江的时候，半路杀出了一个改变你一生命运的人，豹子头林冲。他让你看到了今生今世。故意输给他？还是战胜他？还是俘虏他的心？未来掌握在你的手中。");

                                this.helpLines = new String[] {
                                        tip
                                };
                                break;

                            case 14:
                            case 15:
                                tip = new String(
                                        "第五关："
                                                + "| 这是最后的战役，堵上女侠的称号的荣耀之战，绝对不可以输，不然又会回到那个令人怀念的小黑屋里了。胜利之后，你会看到，你想看到的一切。");

                                this.helpLines = new String[] {
                                        tip
                                };
                                break;

                            case 1:
                            case 2:
                            case 3:
                                tip = new String(
                                        "第一关："
                                                + "|作为一个幸运儿，你在前往祝家庄救援的途中碰到了一些贪财好色的梁山草寇。但是他们对于你来说真是羊入了虎口。好好料理这些送上门的羔羊吧。");

                                this.helpLines = new String[] {
                                        tip
                                };
                                break;

                            case 4:
                            case 5:
                            case 6:
                            case 7:
                                tip = new String(
                                        "第二关："
                                                + "|你那个不中用的未婚夫已经临阵脱逃了，现在你要将要一个人面对一群饿狼般的梁山草寇，在此之后，你会遇到一个比较特别的狼头头，打败他，在这个乱世中展现你的女侠风范。");

                                this.helpLines = new String[] {
                                        tip
                                };
                                break;

                            case 0:
                                tip = new String(
                                        "序："
                                                + "|第一次作战，先试试自己的身手吧。");

                                this.helpLines = new String[] {
                                        tip
                                };
                                break;
                        }
                        this.textBox.setOrigin(
                                40, 55,
                                20);
                        // The stage cases leave their text in helpLines[0], which is why the split
                        // reads from there and not from tip.
                        this.textBox.splitText(this.helpLines[0], '|', false);
                        break;

                    case 11:
                        tip = new String(
                                "运营商："
                                        + "|  示例发行团队"
                                        + "|"
                                        + "客服电话:"
                                        + "|  000-00000000"
                                        + "|"
                                        + "客服邮箱:"
                                        + "|  support@publisher.example"
                                        +
                                        "|"
                                        + "开发商："
                                        + "|  示例制作团队");
                        this.textBox.setOrigin(
                                40, 55,
                                20);
                        this.textBox.splitText(tip, '|', false);

                        this.helpLines = new String[] {
                                tip
                        };
                        break;
                }
            }


        } else if (this.anim.getMode() == 0) {
            // Mode 0 is reached after the close key has set mode 2.
            SceneManager.push(null);
        }

        // arrowOffset runs 0 to 7 and wraps to 0 on reaching 8.
        this.arrowOffset = (byte) (this.arrowOffset + 1);

        if (this.arrowOffset >= 8) {
            this.arrowOffset = 0;
        }
    }

    public final void onKeyPressed(int key) {
        if (this.active) {
            switch (key) {
                case 8:
                case 52:
                case 102:
                case 262144:
                    // Moving back from page 1 wraps to the last page. The page count is lastIndex
                    // / linesPerPage + 1, so with lastIndex 15 and 12 lines per page there are 2
                    // pages, and left from page 1 lands on page 2.
                    this.page = (byte) (this.page - 1);

                    if (this.page == 0) {
                        this.page = (byte) (this.textBox.getLastIndex() / this.linesPerPage +
                                1);
                    }
                    break;
                case 32:
                case 54:
                case 104:
                case 524288:
                    // Moving forward past the last page wraps to page 1, using the same page
                    // count.
                    this.page = (byte) (this.page + 1);

                    if (this.page > (this.textBox.getLastIndex() / this.linesPerPage + 1)) {
                        this.page = 1;
                    }
                    break;
                case 8192:
                    // close the panel and release its content
                    this.anim.setMode(2);
                    this.helpLines = null;
                    this.hintPanel = null;
                    this.titleImage = null;
                    // Clearing active ignores further keys while the panel closes.
                    this.active = false;
                    break;
            }
        }
    }
}
