/*
 * One menu entry that draws an icon over the background of the MenuPanel it is given. When the
 * entry is selected, it draws a row of that panel's fire animations. Fire positions come only from
 * setLayout, and the entry's size comes from the panel background rather than from the icon.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MenuItem {

    private SpriteImage icon;
    private MenuPanel panel;
    private boolean selected;
    private int rowX;
    private int rowY;
    private int rowCount;
    private int rowSpacing;
    private byte itemId;

    /**
     * The byte id is appended as a decimal number, so id 3 loads "/img/sysmenu/3.png".
     */
    public MenuItem(MenuPanel panel, byte itemId) {
        this.panel = panel;
        this.itemId = itemId;
        StringBuffer path = new StringBuffer();
        path.append("/img/sysmenu/");
        path.append(itemId);
        path.append(".png");
        this.icon = new SpriteImage(path.toString());
        this.selected = false;
    }

    /**
     * Order matters: background first, then fires, then the icon on top. The fire row ignores x
     * and y and uses the setLayout position. Before setLayout is called, rowCount is 0 and no fire
     * is drawn.
     */
    public final void draw(Graphics g, int x, int y) {
        this.panel.drawBackground(g, x, y, 3);
        if (this.selected) {
            for (int i = 0; i < this.rowCount; i++) {
                this.panel.drawFire(g, this.rowX + i * this.rowSpacing, this.rowY);
            }
        }
        this.icon.drawImage(g, x, y, 3);
    }

    public final int getItemId() {
        return this.itemId;
    }

    /**
     * Width and height come from the shared background image, not the icon, so entries on the same
     * panel report the same size.
     */
    public final int getWidth() {
        return this.panel.getBackground().getImage().getWidth();
    }

    public final int getHeight() {
        return this.panel.getBackground().getImage().getHeight();
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Fixes four fires 20 pixels apart starting at posX. With posX 10, they are drawn at x = 10,
     * 30, 50 and 70 on row posY.
     */
    public final void setLayout(int posX, int posY, int width, int height) {
        this.rowCount = 4;
        this.rowSpacing = 20;
        this.rowX = posX;
        this.rowY = posY;
    }

    public final void setFireFrames(byte[] frames) {
        this.panel.getFire().setFrames(frames);
    }

    public final int getFireFrame() {
        return this.panel.getFire().getFrame();
    }
}
