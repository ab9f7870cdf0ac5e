/*
 * Base drawable that holds a rectangle, an enabled flag and layout fields for subclasses. getY and
 * draw are empty defaults that subclasses can override, and isAlive reports the enabled flag.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class RectSprite implements Drawable {
    protected boolean enabled;
    private int left;
    private int top;
    private int right;
    private int bottom;
    protected int width;
    protected int height;
    protected int offsetX;
    protected int offsetY;
    protected int anchor;

    /**
     * The third and fourth arguments are the right and bottom edges, not sizes. Example: (10, 20,
     * 50, 60) gives width 40 and height 40.
     */
    public final void setBounds(int x, int y, int width, int height) {
        this.left = x;
        this.top = y;
        this.right = width;
        this.bottom = height;
        this.width = width - x;
        this.height = height - y;
    }

    public final boolean contains(int x, int y) {
        // All four edges count as inside.
        return x >= this.left && x <= this.right && y >= this.top && y <= this.bottom;
    }

    public final int getHeight() {
        return this.height;
    }

    public int getY() {
        return 0;
    }

    public void draw(Graphics g, int x, int y) {
    }

    public boolean isAlive() {
        return this.enabled;
    }

    public final void setEnabled(boolean v) {
        this.enabled = v;
    }
}
