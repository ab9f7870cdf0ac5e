/*
 * Moves an image around the screen centre on a widening orbit and pushes null to SceneManager once
 * the radius reaches 20.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class OrbitSprite extends Screen
{
	private SpriteImage image_;
	private int x_;
	private int y_;
	private int degree_;
	private int radius_;

	public OrbitSprite(SpriteImage image, int degree)
	{
		image_ = image;

		// circular effect area center
		x_ = GameCanvas.screenWidth >> 1;
		y_ = GameCanvas.screenHeight >> 1;
		radius_ = 1;
		degree_ = degree;
	}

	public final void paint(Graphics g)
	{
		image_.drawImage(g, x_, y_, Graphics.HCENTER | Graphics.VCENTER);
	}

	public final void update()
	{
		degree_ += 45;

		// Angles step by 45, so starting from 0 the radius grows every second update and reaches
		// 20 after 38 updates.
		if (degree_ % 90 == 0)
			radius_++;

		if (degree_ >= 360)
			degree_ = 0;

		x_ = (GameCanvas.screenWidth >> 1) + RandomUtil.scaleX(degree_, radius_);
		y_ = (GameCanvas.screenHeight >> 1) + RandomUtil.scaleY(degree_, radius_);

		if (radius_ >= 20)
			SceneManager.push(null);
	}
}
