/*
 * A MIDP canvas that passes key and pointer events to a SceneManager. When GameLoop runs it
 * through Display.callSerially, it does one frame: key repeat, handler.tick, repaint, then
 * notifyAll to release the loop. showNotify starts a GameLoop, and hideNotify stops it and calls
 * handler.update. Key input is locked on each show and hide and unlocked only after the next
 * paint, so keys pressed before a fresh frame is drawn are dropped.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas implements Runnable, CommandListener {
    private SceneManager handler;
    private static Display display;
    private GameLoop loop;
    private static Font font;
    public static byte fontHeight;
    /**
     * GameLoop sleeps so that frames start at least frameMillis apart; 40 ms caps the rate at 25
     * frames per second.
     */
    public short frameMillis = 40;
    public static short screenHeight;
    private int pressedKeys;
    private static boolean inputLocked;
    private static int heldKeys;
    private short repeatDelay = 100;
    private long lastKeyTime;
    private byte softLeftKey = -6;
    private byte softRightKey = -7;
    public static short screenWidth = 176;

    static {
        screenHeight = 208;
        // Face 0, style 0 and size 8 are the system face, plain style and small size.
        font = Font.getFont(0, 0, 8);
        font.charWidth('\u4e00');
        fontHeight = (byte) font.getHeight();
    }

    public GameCanvas(MIDlet midlet, SceneManager manager) {
        // Display is stored statically before setCurrent, so it is set when showNotify hands it to
        // a new GameLoop.
        display = Display.getDisplay(midlet);
        display.setCurrent(this);
        this.handler = manager;
    }

    public final void commandAction(Command command, Displayable displayable) {
        // A null command is passed on as a left soft key press.
        if (command == null) {
            this.keyPressed(this.softLeftKey);
        } else if (command == null) {
            this.keyPressed(this.softRightKey);
        }
    }

    private final void lockInput() {
        inputLocked = true;
        heldKeys = 0;
        this.pressedKeys = 0;
    }

    /**
     * Returns action codes, not key bits. Soft keys give 17 and 18, '#' 16, '*' 15, '0' 10 and '1'
     * to '9' give 1 to 9. Game actions map UP 11, DOWN 12, LEFT 13, RIGHT 14, FIRE 20, and
     * anything else gives 19.
     */
    private final int keyToAction(int keyCode) {
        if (keyCode == this.softLeftKey) {
            return 17;
        } else if (keyCode == this.softRightKey) {
            return 18;
        } else {
            switch (keyCode) {
                case 35: // '#'
                    return 16;
                case 42: // '*'
                    return 15;
                case 48: // '0'
                    return 10;
                case 49: // '1'
                    return 1;
                case 50: // '2'
                    return 2;
                case 51: // '3'
                    return 3;
                case 52: // '4'
                    return 4;
                case 53: // '5'
                    return 5;
                case 54: // '6'
                    return 6;
                case 55: // '7'
                    return 7;
                case 56: // '8'
                    return 8;
                case 57: // '9'
                    return 9;
                default:
                    switch (this.getGameAction(keyCode)) {
                        case 1:
                            return 11;
                        case 2:
                            return 13;
                        case 5:
                            return 14;
                        case 6:
                            return 12;
                        case 8:
                            return 20;
                        default:
                            return 19;
                    }
            }
        }
    }

    public final void hideNotify() {
        if (this.loop != null) {
            // stopLoop only clears the running flag, so the thread ends after its current frame; a
            // later showNotify creates a fresh loop.
            this.loop.stopLoop();
            this.loop = null;
        }

        this.lockInput();
        if (this.handler != null) {
            this.handler.update();
        }

    }

    public final void keyPressed(int keyCode) {
        if (inputLocked) {
            return;
        } else {
            keyCode = this.keyToAction(keyCode);
            this.pressedKeys |= keyCode;
            this.handler.keyPressed(keyCode);
            // This timestamp starts the repeat delay that run checks before re-sending held keys.
            this.lastKeyTime = System.currentTimeMillis();
        }
    }

    public final void keyReleased(int keyCode) {
        if (inputLocked) {
            return;
        } else {
            keyCode = this.keyToAction(keyCode);
            // XOR removes the bits keyPressed ORed in. heldKeys is only toggled when it shares
            // bits with the code, so a release never adds bits to it.
            this.pressedKeys ^= keyCode;
            if ((heldKeys & keyCode) != 0) {
                heldKeys ^= keyCode;
            }

            this.handler.keyReleased(keyCode);
        }
    }

    public final void paint(Graphics graphics) {
        graphics.setFont(font);
        if (this.handler != null) {
            this.handler.render(graphics);
        }

        inputLocked = false;
    }

    public final void pointerDragged(int x, int y) {
        if (this.handler != null) {
            this.handler.pointerDragged(x, y);
        }

    }

    public final void pointerPressed(int x, int y) {
        if (this.handler != null) {
            this.handler.pointerPressed(x, y);
        }

    }

    public final void pointerReleased(int x, int y) {
        if (this.handler != null) {
            this.handler.pointerReleased(x, y);
        }

    }

    public final void run() {
        // Repeat fires at most once per repeatDelay (100 ms), only while input is unlocked and
        // heldKeys is non-zero. It sends the whole mask as a single code.
        if (!inputLocked && heldKeys != 0
                && this.lastKeyTime + this.repeatDelay < System.currentTimeMillis()) {
            this.handler.keyPressed(heldKeys);
            this.lastKeyTime = System.currentTimeMillis();
        }

        if (this.handler != null) {
            this.handler.tick();
        }

        this.repaint();
        // Lets GameLoop post the next frame.
        synchronized (this) {
            this.notifyAll();
        }
    }

    public final void showNotify() {
        if (this.loop == null) {
            this.loop = new GameLoop(display, this);
            this.loop.start();
        }

        this.lockInput();
    }
}
