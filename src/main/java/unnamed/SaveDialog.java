/*
 * Shows a small panel that writes the game state to the record store, then waits for a key. When
 * the panel first reports mode 4, update sets the in-progress text and returns. The next update
 * writes the record, replaces the text and sets saved. A key after that starts the closing
 * transition with mode 2, and update pops the screen once the panel reports mode 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMain;

public final class SaveDialog extends Screen {
    private TransitionPanel saveMenu = new TransitionPanel();
    private String status;
    private boolean saved;

    public SaveDialog() {
        this.saveMenu.setMode(1);
        this.saveMenu.resetStep(0);
        this.saveMenu.setTransition((GameCanvas.screenWidth >> 1) - 25, (GameCanvas.screenHeight >> 1) - 20, 50, 50, GameCanvas.screenWidth - 100, 80);
    }

    public final void draw(Graphics g) {
        this.saveMenu.paint(g);
        if (this.status != null) {
            g.setColor(16777215);
            // Anchor 17 (TOP | HCENTER) centres the text horizontally.
            GameMain.wordBank.drawText(g, this.status, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 17);
        }
    }

    public final void update() {
        this.saveMenu.advance();
        if (this.saveMenu.getMode() == 4 && this.status == null) {
            this.status = "\u4fdd\u5b58\u4e2d";
            return;
        }
        // Matches only the text set above. Replacing it afterwards makes the save run once. The
        // field order, the battleNumber + 1 and the flowStep - 1 must agree with whatever reads this
        // record.
        if (this.status != null && this.status.equals("\u4fdd\u5b58\u4e2d")) {
            RecordStoreUtil.saveIntArray("shuihui", new int[]{GameData.battleNumber + 1, GameData.selectedIndex, GameData.flowStep - 1, GameData.playerMaxHp, GameData.playerRageGain, GameData.playerAttack, GameData.playerDefence, GameData.kills, GameData.deaths, GameData.playerAttackBonus, GameData.playerFireChance, GameData.playerIceChance, GameData.phase, GameData.tutorialShown ? 1 : 0, GameData.won ? 1 : 0}, 1);
            this.status = "\u4fdd\u5b58\u5b8c\u6210";
            this.saved = true;
        }
        if (this.saveMenu.getMode() == 0) {
            SceneManager.push(null);
        }
    }

    public final void onKey(int keyCode) {
        // Keys pressed before the save has finished are ignored.
        if (this.saved) {
            this.saved = false;
            this.saveMenu.setMode(2);
            this.status = null;
        }
    }
}
