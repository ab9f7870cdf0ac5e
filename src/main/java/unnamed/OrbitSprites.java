/*
 * Shows four orbiting sprites as a pushed scene, spaced 90 degrees apart and alternating between
 * two images. paint resets the clip and draws them, and update advances each one.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 环绕特效
 *
 */
public final class OrbitSprites extends Screen {

	/** 环绕精灵实体 */
	private OrbitSprite[] sprites;

	/**
	 * 构造函数
	 *
	 * @param images 精灵图片数组
	 */
	public OrbitSprites(SpriteImage[] images) {
		// 初始化4个精灵，间隔90度
		sprites = new OrbitSprite[4];

		for (byte i = 0; i < sprites.length; i++) {
			// images needs at least two entries: sprites 0 and 2 use images[0] at 0 and 180
			// degrees.
			sprites[i] = new OrbitSprite(images[i % 2], i * 90);
		}
	}

	/**
	 * 绘制精灵
	 *
	 * @param g 图形对象
	 */
	@Override
	public void paint(Graphics g) {
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		// 绘制精灵
		for (byte i = 0; i < sprites.length; i++) {
			sprites[i].paint(g);
		}
	}

	/**
	 * 更新精灵状态
	 */
	@Override
	public void update() {
		// 更新精灵位置
		for (byte i = 0; i < sprites.length; i++) {
			sprites[i].update();
		}
	}
}
