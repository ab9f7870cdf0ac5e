/*
 * Shows a full-screen exit prompt and maps the two soft keys to going back, plain exit, or opening
 * a web page before the MIDlet is destroyed. The constructor picks the text lines by mode and
 * loads the logo. render draws either the prompt page or the logo page according to state. onKey
 * reads mode and state together to choose the action. Mode 0 has one page. In mode 1 the right key
 * first moves from the prompt page to the logo page, where both keys end the MIDlet.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMain;
import main.mainMIDlet;

public final class ExitScreen extends Screen {
    private Image logo;
    /**
     * Page shown: 0 is the text prompt and 1 is the logo page. Only onKey in mode 1 sets it to 1,
     * and nothing sets it back.
     */
    private byte state = 0;
    private String[] promoLines = new String[] { "更多精彩游戏", "尽在游戏频道", "gamechannel.example" };
    private int mode;
    private String[] options;
    private String[] exitPrompt = new String[] { "你确定访问游戏频道", "并退出游戏吗？" };
    private String[] confirmLines = new String[] { "确认退出" };
    private String exitUrl = "http://gamechannel.example/gamecms/go/jpgd";

    public ExitScreen(int mode) {
        this.mode = mode;
        // Only modes 0 and 1 assign options, which render's state-0 page iterates over.
        if (mode == 0) {
            this.options = this.exitPrompt;
        } else if (this.mode == 1) {
            this.options = this.confirmLines;
        }
        try {
            this.logo = Image.createImage("/res/logo/last.png");
        }
        catch (IOException iOException) {
            // the logo stays unset
        }
    }

    public final void render(Graphics graphics) {
        switch (this.state) {
            case 0: {
                graphics.setColor(0);
                graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                graphics.setColor(0xFFFFFF);
                for (byte i = 0; i < this.options.length; i = (byte)(i + 1)) {
                    // Anchor 33 is BOTTOM|HCENTER. On a 320-pixel-high screen the two possible
                    // lines therefore end at y 136 and 160, 24 pixels apart.
                    graphics.drawString(this.options[i], GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) - 24 + i * 24, 33);
                }
				// Anchor 36 puts this label in the bottom-left corner and 40 puts the next one
				// bottom-right, matching keys 17 and 18 in onKey.
				GameMain.wordBank.drawText(graphics, "返回", 0, GameCanvas.screenHeight, 36);
                GameMain.wordBank.drawText(graphics, "确认", GameCanvas.screenWidth, GameCanvas.screenHeight, 40);
                break;
            }
            case 1: {
                // This page fills no background first, so it paints over whatever the previous
                // frame left around the logo.
                graphics.drawImage(this.logo, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
                graphics.setColor(0xFFFFFF);
                for (byte i = 0; i < this.promoLines.length; i = (byte)(i + 1)) {
                    // Anchor 17 is TOP|HCENTER. On a 320-pixel-high screen the three lines start
                    // at y 124, 148 and 172.
                    graphics.drawString(this.promoLines[i], GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) - 36 + i * 24, 17);
                }
				// The labels here follow onKey's state-1 branches: the left key opens the page and
				// exits, and the right key only exits.
				GameMain.wordBank.drawText(graphics, "确认", 0, GameCanvas.screenHeight, 36);
                GameMain.wordBank.drawText(graphics, "退出", GameCanvas.screenWidth, GameCanvas.screenHeight, 40);
                break;
            }
        }
    }

    public final void onKey(int i) {
        if (this.mode == 0) {
            switch (i) {
                case 17: {
                    SceneManager.push(null);
                    break;
                }
                case 18: {
                    try {
                        // The page request is issued before notifyDestroyed, while the MIDlet is
                        // still running.
                        mainMIDlet.instance.platformRequest(this.exitUrl);
                    }
                    catch (ConnectionNotFoundException connectionNotFoundException) {
                        // exit anyway
                    }
                    mainMIDlet.instance.notifyDestroyed();
                    break;
                }
            }
        } else if (this.mode == 1) {
            switch (i) {
                case 17: {
                    // In mode 1 the left key goes back only from the prompt page; from the logo
                    // page it opens the page and exits.
                    if (this.state == 0) {
                        SceneManager.push(null);
                        break;
                    }
                    if (this.state != 1) break;
                    try {
                        mainMIDlet.instance.platformRequest(this.exitUrl);
                    }
                    catch (ConnectionNotFoundException connectionNotFoundException) {
                        // exit anyway
                    }
                    mainMIDlet.instance.notifyDestroyed();
                    break;
                }
                case 18: {
                    // The right key works in two steps: the first press shows the logo page, and a
                    // second press exits without opening anything.
                    if (this.state == 0) {
                        this.state = 1;
                        break;
                    }
                    if (this.state != 1) break;
                    mainMIDlet.instance.notifyDestroyed();
                    break;
                }
            }
        }
    }
}
