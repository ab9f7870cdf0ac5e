/*
 * Contract for things that report a y position and liveness, and draw at an offset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Drawable {
	public int getY();
	public boolean isAlive();
	public void draw(Graphics g, int x0, int y0);
}
