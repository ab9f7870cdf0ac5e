/*
 * Runs a yes/no confirmation box that grows open through a TransitionPanel and lets the player
 * move a cursor between the two answers. Once the box closes, it performs the action picked by
 * actionCode. update advances the animator each tick. When its mode reaches 4, the cursor sprite
 * is created, and only then does render draw the text and onKey accept keys. A confirm or cancel
 * key sets mode 2, and once getMode() returns 0, update either runs the yes action or leaves.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMain;
import main.mainMIDlet;

public final class YesNoDialog extends Screen {
    private String message;
    private boolean yesSelected;
    private int spriteX;
    private TransitionPanel animator;
    private byte actionCode;
    private Screen nextScreen;
    private MenuFire sprite;
    private byte[] frameSequence;
    
    public YesNoDialog(final String strMessage, final Screen nextScreen, final byte status) {
        // The cursor uses frames 0 to 6. render loops back to frame 2 after the last frame, so
        // frames 0 and 1 play again only after a cursor move resets to frame 0.
        final byte[] frameSequence = new byte[7];
        frameSequence[1] = 1;
        frameSequence[2] = 2;
        frameSequence[3] = 3;
        frameSequence[4] = 4;
        frameSequence[5] = 5;
        frameSequence[6] = 6;
        this.frameSequence = frameSequence;
        this.actionCode = status;
        this.nextScreen = nextScreen;
        this.message = strMessage;
        this.yesSelected = false;
        (this.animator = new TransitionPanel()).setMode(1);
        this.animator.resetStep(0);
        this.animator.setSlowSpeed(20);
        // The box starts as a 50 by 50 square centred on screen; on a 240 by 320 screen its corner
        // is at (95, 135).
        this.animator.setTransition((GameCanvas.screenWidth >> 1) - 25, (GameCanvas.screenHeight >> 1) - 25, 50, 50, GameCanvas.screenWidth - 50, 80);
    }
    
    public final void render(final Graphics graphics) {
        this.animator.paint(graphics);
        // The sprite doubles as the open flag. It is non-null only from reaching mode 4 until a
        // close key, so the message and labels show only in that span.
        if (this.sprite != null) {
            this.sprite.draw(graphics, this.spriteX, GameCanvas.screenHeight / 2 - 5);
            // Once the sequence reaches its last frame, the cursor loops again from frame 2.
            if (this.sprite.getFrame() >= this.frameSequence.length - 1) {
                this.sprite.setFrame(2);
            }
            SpriteImage.drawOutlinedText(graphics, this.message, GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) - 30, 17, 16777215, 16760576);
            graphics.setColor(16777215);
            GameMain.wordBank.drawText(graphics, "是", (GameCanvas.screenWidth >> 1) - 30, (GameCanvas.screenHeight >> 1) + 5, 17);
            GameMain.wordBank.drawText(graphics, "否", (GameCanvas.screenWidth >> 1) + 30, (GameCanvas.screenHeight >> 1) + 5, 17);
        }
    }
    
    public final void update() {
        this.animator.advance();
        if (this.animator.getMode() == 4 && this.sprite == null) {
            this.sprite = new MenuFire();
            this.sprite.setFrames(this.frameSequence);
            // The cursor starts on the left answer, so confirming at once chooses yes.
            this.spriteX = (GameCanvas.screenWidth >> 1) - 60;
        } else if (this.animator.getMode() == 0) {
            if (this.yesSelected) {
                // A yes with any code other than 1, 4 or 5 triggers nothing here.
                switch (this.actionCode) {
                    case 1: {
                        SceneManager.push(null);
                        SceneManager.push(new SaveDialog());
                        break;
                    }
                    case 4: {
                        SceneManager.replace(new MainMenuScreen());
                        break;
                    }
                    case 5: {
                        mainMIDlet.instance.notifyDestroyed();
                        break;
                    } 
                } 
            } else {
                // Declining while the next screen is a game scene sets GameData.stage 1 before leaving.
                if (this.nextScreen instanceof BattleScene) {
                    GameData.stage = 1;
                }
                SceneManager.push(null);
            } 
        } 
    }
    
    public final void onKey(final int n) {
        if (this.animator.getMode() == 4) {
            switch (n) {
                case 20: 
                // There is no break, so keys 20 and 17 fall into case 18 and each of them closes
                // the box. yesSelected is set only while the cursor is left of centre; for
                // example, a width of 240 puts the cursor at 60 against a centre of 120.
                case 17: {
                    if (this.spriteX < GameCanvas.screenWidth >> 1) {
                        this.yesSelected = true;
                    }
                }
                case 18: {
                    this.animator.setMode(2);
                    this.sprite = null;
                    break;
                }
                // Keys 4 and 13 move the cursor 60 pixels left of centre, near the left label at
                // centre minus 30. Keys 6 and 14 move it to the centre. Either move restarts the
                // animation at frame 0.
                case 4: 
                case 13: {
                    this.spriteX = (GameCanvas.screenWidth >> 1) - 60;
                    this.sprite.setFrame(0);
                    break;
                }
                case 6: 
                case 14: {
                    this.spriteX = GameCanvas.screenWidth >> 1;
                    this.sprite.setFrame(0);
                    break;
                }
            } 
        }
    }
}
