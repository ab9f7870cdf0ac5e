/*
 * A base drawable holding a rectangle and a visibility flag. setBounds stores the four edges and
 * derives width and height, and contains tests a point against those edges. draw does nothing and
 * getY returns 0, so subclasses supply the real behaviour, and isAlive reports the visible flag.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Widget implements Drawable {
    protected boolean visible;
    private int left;
    private int top;
    private int right;
    private int bottom;
    protected int width;
    protected int height;
    protected int marginX;
    protected int marginY;
    protected int spacing;

    public final void setBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        // Width and height are edge differences, so setBounds(10, 20, 60, 40) gives 50 by 20.
        this.width = right - left;
        this.height = bottom - top;
    }

    public final boolean contains(int x, int y) {
        // Every edge is inclusive, so in that example x from 10 to 60 is accepted, which is 51
        // columns.
        return (x >= this.left && x <= this.right && y >= this.top && y <= this.bottom);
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
        return this.visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }
}
