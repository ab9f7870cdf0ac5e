/*
 * Opens a small panel, writes the game state to the record store "shuihui", and reports when it is
 * done. When the panel first reports mode 4, update sets the in-progress text and returns, which
 * gives render a chance to show it before the next update performs the blocking save. After the
 * save, the text becomes the finished message and saved is set. The next key press starts the
 * close animation with mode 2, and when the panel reports mode 0, update calls
 * SceneManager.push(null).
 */
package unnamed;

import main.GameMain;

import javax.microedition.lcdui.Graphics;

public final class SaveScene extends Screen {
    private TransitionPanel anim = new TransitionPanel();
    private String statusText;
    private boolean saved;


    public SaveScene() {
        this.anim.setMode(1);
        this.anim.resetStep(0);
        this.anim.setTransition(
                (GameCanvas.screenWidth >> 1) - 25,
                (GameCanvas.screenHeight >> 1) - 20,
                50,
                50,
                GameCanvas.screenWidth - 100,
                80
        );
    }

    public final void render(Graphics g) {
        this.anim.paint(g);
        if (this.statusText != null) {
            g.setColor(16777215);

            GameMain.wordBank.drawText(
                    g,
                    this.statusText,
                    GameCanvas.screenWidth >> 1,
                    GameCanvas.screenHeight >> 1,
                    17
            );
        }
    }

    public final void update() {
        this.anim.advance();
        // The null check sets the in-progress text only once, on the first mode-4 update.
        if (this.anim.getMode() == 4 && this.statusText == null) {
            this.statusText = "保存中";
            return;
        }

        if (this.statusText != null && this.statusText.equals("保存中")) {
            // The field order is the saved format. battleNumber is stored plus one and flowStep minus
            // one, so whatever reads this record must apply the opposite offsets.
            RecordStoreUtil.saveIntArray(
                    "shuihui",
                    new int[] {
                            GameData.battleNumber + 1,
                            GameData.selectedIndex,
                            GameData.flowStep - 1,
                            GameData.playerMaxHp,
                            GameData.playerRageGain,
                            GameData.playerAttack,
                            GameData.playerDefence,
                            GameData.kills,
                            GameData.deaths,
                            GameData.playerAttackBonus,
                            GameData.playerFireChance,
                            GameData.playerIceChance,
                            GameData.phase,
                            GameData.tutorialShown ? 1 : 0,
                            GameData.won ? 1 : 0
                    },
                    1
            );

            // Replacing the text stops the check above from matching again, so the save runs once.
            this.statusText = "保存完成";
            this.saved = true;
        }

        if (this.anim.getMode() == 0) {
            SceneManager.push(null);
        }
    }

    public final void onKeyPressed(int key) {
        // Keys are ignored until the save is done, and only the first key after it starts closing.
        if (this.saved) {
            this.saved = false;
            this.anim.setMode(2);
            this.statusText = null;
        }
    }
}
