/*
 * Shows a full-screen text panel whose title image and text are chosen by menuId, and lets the
 * player page through the text with keys. The constructor only sets up the TransitionPanel. The
 * first time the panel reports mode 4, update builds the title, pointer and wrapped text. Once the
 * panel reports mode 0, update pops this screen from SceneManager. pageIndex, linesPerPage and the
 * rows wrapped in textBox together decide which rows draw shows, and key 18 starts the closing
 * transition.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HelpMenu extends Screen {
    private TransitionPanel menu;
    private SpriteImage title;
    private SpriteImage arrowImage;
    private MenuPanel textLayout;
    private MenuItem pointer;
    private byte menuId;
    private String[] pages;
    private TextWrapper textBox;
    private boolean started;
    /**
     * Page numbers start at 1; page n starts at wrapped row linesPerPage * (n - 1).
     */
    private byte pageIndex;
    private byte linesPerPage;
    /**
     * Counts 0 to 7 and back to 0 on each update, which slides the page arrows toward the centre
     * to animate them.
     */
    private byte arrowOffset;

    public HelpMenu(byte menuId) {
        this.pageIndex = (byte) 1;
        // Rows per page come from the height left after a 120-pixel margin. Example: a 320-pixel
        // screen with a 20-pixel font gives (320 - 120) / 20 = 10.
        this.linesPerPage = (byte) ((GameCanvas.screenHeight - 120) / GameCanvas.fontHeight);
        this.menuId = menuId;
        this.arrowImage = new SpriteImage("/img/dialog/arrow0.png");
        // The text area is the screen less 90 pixels in width and 120 in height, the same height
        // used for linesPerPage.
        this.textBox = new TextWrapper(10, GameCanvas.screenWidth - 90, GameCanvas.screenHeight - 120);
        this.menu = new TransitionPanel();
        this.menu.setMode(4);
        this.menu.resetStep(0);
        // The panel spans the screen inset by 25 pixels on every side.
        this.menu.setTransition(25, 25, GameCanvas.screenWidth - 50, GameCanvas.screenHeight - 50, GameCanvas.screenWidth - 50, GameCanvas.screenHeight - 50);
    }

    public final void draw(Graphics g) {
        this.menu.paint(g);
        if (this.title != null) {
            // Anchor 17 is TOP | HCENTER, so the title is centred horizontally with its top at y
            // 35.
            this.title.drawImage(g, GameCanvas.screenWidth >> 1, 35, 17);
        }
        if (this.pages != null) {
            g.setColor(16777215);
            // Drawing starts at the first row of the current page. Example: page 2 at 10 lines per
            // page starts at row 10.
            this.textBox.drawLinesSpaced(g, 1, this.linesPerPage * (this.pageIndex - 1));
            // Arrows appear only when the text spans more than one page, that is when the last row
            // index is at least linesPerPage.
            if (this.textBox.getLastIndex() / this.linesPerPage > 0) {
                // The two arrows sit 60 pixels on either side of the centre and move toward it by
                // arrowOffset.
                this.arrowImage.drawRegion(g, (GameCanvas.screenWidth >> 1) - 60 + this.arrowOffset, 35, 17, 5);
                this.arrowImage.drawRegion(g, (GameCanvas.screenWidth >> 1) + 60 - this.arrowOffset, 35, 17, 6);
            }
        }
        if (this.pointer != null) {
            this.pointer.draw(g, GameCanvas.screenWidth - 50, GameCanvas.screenHeight - 22);
        }
    }

    public final void update() {
        this.menu.advance();
        // The title == null test makes this branch run once per opening; its results are cleared
        // only by key 18.
        if (this.menu.getMode() == 4 && this.title == null) {
            // The image path comes from menuId. Example: menuId 3 loads /img/sysmenu/3.png.
            this.title = new SpriteImage(new StringBuffer("/img/sysmenu/").append(this.menuId).append(".png").toString());
            this.textLayout = new MenuPanel();
            this.pointer = new MenuItem(this.textLayout, (byte) 10);
            // From here on, onKey acts on key presses.
            this.started = true;
            switch (this.menuId) {
                case 3:
                    this.textBox.setOrigin(40, 55, 20);
                    // Each text is one string, and '|' marks the forced line breaks that splitText
                    // keeps when it wraps.
                    this.pages = new String[]{"\u6545\u4e8b\u7b80\u4ecb\uff1a|    \u6545\u4e8b\u8bb2\u8ff0\u4e86\u6c34\u6d52\u4e2d\u4e00\u4e2a\u9ad8\u8d35\u7f8e\u4e3d\u7684\u5973\u5b50\u6248\u4e09\u5a18\u4e3a\u4e86\u4e0d\u5815\u843d\u4e3a\u4e00\u4ecb\u8349\u5bc7\uff0c\u8a93\u6b7b\u634d\u536b\u5bb6\u56ed\u3002\u6e38\u620f\u753b\u9762\u534e\u4e3d\uff0c\u64cd\u4f5c\u7b80\u5355\uff0c\u6253\u6597\u723d\u5feb\uff0c\u5267\u60c5\u98ce\u8da3\u5e7d\u9ed8\u3002\u6545\u4e8b\u5171\u6709\u4e09\u4e2a\u7ed3\u5c40\uff0c\u548c\u4e00\u4e9b\u9690\u85cf\u8981\u7d20\u7b49\u5f85\u73a9\u5bb6\u53d1\u89c9\u3002\u901a\u8fc7\u5bf9\u5267\u60c5\u7684\u8ba4\u8bc6\u548c\u9009\u62e9\uff0c\u6162\u6162\u7684\u8fdb\u5165\u6c34\u6d52\u7684\u4e16\u754c\u3002| |\u64cd\u4f5c\u5e2e\u52a9\uff1a|  \u786e\u5b9a\uff1a\u4e2d\u952e\u3001\u6570\u5b57\u952e5|  \u8c03\u51fa\u83dc\u5355\uff1a\u5de6\u8f6f\u952e|  \u8df3\u8fc7\uff1a\u53f3\u8f6f\u952e|  \u8fd4\u56de\uff1a\u53f3\u8f6f\u952e|  \u4eba\u7269\u5411\u4e0a\u79fb\u52a8\uff1a|  \u6570\u5b57\u952e2\u3001\u5bfc\u822a\u952e\u4e0a|  \u4eba\u7269\u5411\u4e0b\u79fb\u52a8\uff1a|  \u6570\u5b57\u952e8\u3001\u5bfc\u822a\u952e\u4e0b|  \u4eba\u7269\u5411\u5de6\u79fb\u52a8\uff1a|  \u6570\u5b57\u952e4\u3001\u5bfc\u822a\u952e\u5de6|  \u4eba\u7269\u5411\u53f3\u79fb\u52a8\uff1a|  \u6570\u5b57\u952e6\u3001\u5bfc\u822a\u952e\u53f3|  \u653b\u51fb\uff1a\u4e2d\u952e\u3001\u6570\u5b57\u952e5|  \u5207\u6362\u6b66\u5668\u5c5e\u6027\uff1a\u6570\u5b57\u952e1|  \u53d1\u52a8\u7279\u6b8a\u653b\u51fb\uff1a\u6570\u5b57\u952e7|  \u7206\u6c14\uff1a\u6570\u5b57\u952e3| |\u6b66\u5668\u5c5e\u6027\uff1a|  \u708e\u5c5e\u6027\u5a01\u529b\u5f3a\u5927\uff0c\u51b0\u5c5e\u6027\u80fd\u8ba9\u654c\u4eba\u6682\u65f6\u65e0\u6cd5\u79fb\u52a8\u3002|\u7279\u6b8a\u653b\u51fb\uff1a|  \u7279\u6b8a\u653b\u51fb\u80fd\u8ba9\u4f60\u5316\u9669\u4e3a\u5937\u3002|\u7206\u6c14\uff1a|  \u7206\u6c14\u72b6\u6001\u4e0b\u4eba\u7269\u5404\u65b9\u9762\u7684\u80fd\u529b\u90fd\u4f1a\u6709\u5f88\u5927\u63d0\u5347\u3002|\u6e38\u620f\u4fdd\u5b58\uff1a|  \u6e38\u620f\u4fdd\u5b58\u9700\u5728\u6751\u5e84\u4e2d\u8fdb\u884c\uff0c\u6218\u6597\u4e2d\u4e0d\u53ef\u5373\u65f6\u4fdd\u5b58\u6e38\u620f\u3002"};
                    // Wrapping fills textBox, and its getLastIndex then drives both the arrows and
                    // the page wrap-around.
                    this.textBox.splitText(this.pages[0], '|', false);
                    break;
                case 7:
                    // Only stage values 1 to 16 assign pages, and the splitText call below needs
                    // one.
                    switch (GameData.battleNumber - 1) {
                        // Example: battleNumber 6 makes the switch value 5, which selects the text
                        // shared by values 4 to 7.
                        case 0:
                            this.pages = new String[]{"\u5e8f\uff1a|\u7b2c\u4e00\u6b21\u4f5c\u6218\uff0c\u5148\u8bd5\u8bd5\u81ea\u5df1\u7684\u8eab\u624b\u5427\u3002"};
                            break;
                        case 1:
                        case 2:
                        case 3:
                            this.pages = new String[]{"\u7b2c\u4e00\u5173\uff1a|\u4f5c\u4e3a\u4e00\u4e2a\u5e78\u8fd0\u513f\uff0c\u4f60\u5728\u524d\u5f80\u795d\u5bb6\u5e84\u6551\u63f4\u7684\u9014\u4e2d\u78b0\u5230\u4e86\u4e00\u4e9b\u8d2a\u8d22\u597d\u8272\u7684\u6881\u5c71\u8349\u5bc7\u3002\u4f46\u662f\u4ed6\u4eec\u5bf9\u4e8e\u4f60\u6765\u8bf4\u771f\u662f\u7f8a\u5165\u4e86\u864e\u53e3\u3002\u597d\u597d\u6599\u7406\u8fd9\u4e9b\u9001\u4e0a\u95e8\u7684\u7f94\u7f8a\u5427\u3002"};
                            break;
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            this.pages = new String[]{"\u7b2c\u4e8c\u5173\uff1a|\u4f60\u90a3\u4e2a\u4e0d\u4e2d\u7528\u7684\u672a\u5a5a\u592b\u5df2\u7ecf\u4e34\u9635\u8131\u9003\u4e86\uff0c\u73b0\u5728\u4f60\u8981\u5c06\u8981\u4e00\u4e2a\u4eba\u9762\u5bf9\u4e00\u7fa4\u997f\u72fc\u822c\u7684\u6881\u5c71\u8349\u5bc7\uff0c\u5728\u6b64\u4e4b\u540e\uff0c\u4f60\u4f1a\u9047\u5230\u4e00\u4e2a\u6bd4\u8f83\u7279\u522b\u7684\u72fc\u5934\u5934\uff0c\u6253\u8d25\u4ed6\uff0c\u5728\u8fd9\u4e2a\u4e71\u4e16\u4e2d\u5c55\u73b0\u4f60\u7684\u5973\u4fa0\u98ce\u8303\u3002"};
                            break;
                        case 8:
                        case 9:
                        case 10:
                            this.pages = new String[]{"\u7b2c\u4e09\u5173\uff1a| \u5fc3\u5730\u5584\u826f\u7684\u4f60\uff0c\u6ca1\u6709\u6740\u6b7b\u8fd9\u53ea\u72fc\u5934\u5934\uff0c\u800c\u662f\u9009\u62e9\u5e26\u4ed6\u56de\u5bb6\uff0c\u6ca1\u60f3\u5230\u5374\u5728\u8def\u4e0a\u9047\u5230\u4e86\u53f7\u79f0\u81ea\u5df1\u662f\u53ca\u65f6\u96e8\u5b8b\u6c5f\u7684\u72fc\u8001\u5927\uff0c\u8fd9\u53ea\u72fc\u8001\u5927\u610f\u5916\u7684\u867d\u7136\u597d\u8272\u4f46\u662f\u6ca1\u6709\u6218\u6597\u529b\u3002\u8fd9\u6837\u7684\u4eba\u662f\u6700\u53ef\u6076\u7684\uff0c\u6240\u4ee5\u8bf7\u4ee3\u8868\u65e5\u6708\u60e9\u7f5a\u4ed6\u3002"};
                            break;
                        case 11:
                        case 12:
                        case 13:
                            this.pages = new String[]{"\u7b2c\u56db\u5173\uff1a| \u5c31\u5728\u4f60\u51c6\u5907\u60e9\u7f5a\u72fc\u8001\u5927\u5b8b\u6c5f\u7684\u65f6\u5019\uff0c\u534a\u8def\u6740\u51fa\u4e86\u4e00\u4e2a\u6539\u53d8\u4f60\u4e00\u751f\u547d\u8fd0\u7684\u4eba\uff0c\u8c79\u5b50\u5934\u6797\u51b2\u3002\u4ed6\u8ba9\u4f60\u770b\u5230\u4e86\u4eca\u751f\u4eca\u4e16\u3002\u6545\u610f\u8f93\u7ed9\u4ed6\uff1f\u8fd8\u662f\u6218\u80dc\u4ed6\uff1f\u8fd8\u662f\u4fd8\u864f\u4ed6\u7684\u5fc3\uff1f\u672a\u6765\u638c\u63e1\u5728\u4f60\u7684\u624b\u4e2d\u3002"};
                            break;
                        case 14:
                        case 15:
                            this.pages = new String[]{"\u7b2c\u4e94\u5173\uff1a| \u8fd9\u662f\u6700\u540e\u7684\u6218\u5f79\uff0c\u5835\u4e0a\u5973\u4fa0\u7684\u79f0\u53f7\u7684\u8363\u8000\u4e4b\u6218\uff0c\u7edd\u5bf9\u4e0d\u53ef\u4ee5\u8f93\uff0c\u4e0d\u7136\u53c8\u4f1a\u56de\u5230\u90a3\u4e2a\u4ee4\u4eba\u6000\u5ff5\u7684\u5c0f\u9ed1\u5c4b\u91cc\u4e86\u3002\u80dc\u5229\u4e4b\u540e\uff0c\u4f60\u4f1a\u770b\u5230\uff0c\u4f60\u60f3\u770b\u5230\u7684\u4e00\u5207\u3002"};
                            break;
                    }
                    this.textBox.setOrigin(40, 55, 20);
                    this.textBox.splitText(this.pages[0], '|', false);
                    break;
                case 11:
                    this.textBox.setOrigin(40, 55, 20);
                    this.pages = new String[]{"\u8fd0\u8425\u5546\uff1a|  \u793a\u4f8b\u8fd0\u8425\u65b9|\u5ba2\u670d\u7535\u8bdd:|  000-00000000|\u5ba2\u670d\u90ae\u7bb1:|  support@operator.example|\u5f00\u53d1\u5546\uff1a|  \u793a\u4f8b\u5de5\u4f5c\u5ba4"};
                    this.textBox.splitText(this.pages[0], '|', false);
                    break;
                // Any other menu id leaves pages null, so draw shows only the panel, title and
                // pointer.
                default:
                    break;
            }
        } else if (this.menu.getMode() == 0) {
            // The panel reaches mode 0 after the closing transition that key 18 starts; popping
            // then removes this screen from the stack.
            SceneManager.push(null);
        }
        this.arrowOffset = (byte) (this.arrowOffset + 1);
        if (this.arrowOffset >= 8) {
            this.arrowOffset = (byte) 0;
        }
    }

    public final void onKey(int keyCode) {
        // Keys are ignored until update has built the content, and again after key 18 has cleared
        // it.
        if (this.started) {
            switch (keyCode) {
                case 4:
                case 13:
                    // Stepping back from page 1 wraps to the last page, which is getLastIndex() /
                    // linesPerPage + 1. Example: 25 rows at 10 per page gives pages 1..3.
                    this.pageIndex = (byte) (this.pageIndex - 1);
                    if (this.pageIndex == (byte) 0) {
                        this.pageIndex = (byte) ((this.textBox.getLastIndex() / this.linesPerPage) + 1);
                        return;
                    }
                    return;
                case 6:
                case 14:
                    // Keys 6 and 14 go forward, and stepping past the last page wraps to page 1.
                    // Example: with pages 1 to 3, page 3 plus one gives 4, which resets to 1.
                    this.pageIndex = (byte) (this.pageIndex + 1);
                    if (this.pageIndex > (this.textBox.getLastIndex() / this.linesPerPage) + 1) {
                        this.pageIndex = (byte) 1;
                        return;
                    }
                    return;
                case 18:
                    // Mode 2 starts the closing transition. Clearing pages, pointer and title
                    // stops draw from showing them while it runs, and update pops the screen at
                    // mode 0.
                    this.menu.setMode(2);
                    this.pages = null;
                    this.pointer = null;
                    this.title = null;
                    this.started = false;
                    return;
                default:
                    return;
            }
        }
    }
}
