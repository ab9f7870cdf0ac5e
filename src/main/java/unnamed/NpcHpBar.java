/*
 * Draws an enemy health bar in the bottom-right corner and hides it after a fixed number of draws.
 * setHp stores the values and works out markerX and barOffset ahead of time. render reads them and
 * picks the bar images by which 800-hp layer hp falls in. It then calls update, so every render
 * counts toward the 40 that turn visible off.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class NpcHpBar extends Screen {

	private SpriteImage frame;
	private SpriteImage bgImage;
	private SpriteImage hpBackground;
	private SpriteImage[] hpImages;
	private int maxHp;
	private int hp;
	private int barOffset;
	private int markerX;
	private boolean visible;
	/** 帧计数器, 每满40帧隐藏一次血条 */
	private byte frameCounter;


	public NpcHpBar() {
		visible = false;
		bgImage = new SpriteImage("/img/npchp/bg.png");
		hpBackground = new SpriteImage("/img/npchp/hpbg.png");
		hpImages = new SpriteImage[3];
		hpImages[0] = new SpriteImage("/img/npchp/hp0.png");
		hpImages[1] = new SpriteImage("/img/npchp/hp1.png");
		hpImages[2] = new SpriteImage("/img/npchp/hp2.png");
	}

	public final void render(Graphics g) {
		if(visible) {
			if(frame != null)
				frame.drawImage(g, GameCanvas.screenWidth - 2, GameCanvas.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
			bgImage.drawImage(g, GameCanvas.screenWidth - 2, GameCanvas.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
			if(maxHp > 400)
				hpBackground.drawImage(g, markerX, GameCanvas.screenHeight - 7, Graphics.BOTTOM | Graphics.RIGHT);
			// The clip window is 100 px wide, from width-141 to width-41. hp 800 gives barOffset
			// width-142, so the bar drawn at barOffset+1 starts at the left edge and fills the
			// window. hp 0 starts at width-41 and shows nothing.
			g.setClip(GameCanvas.screenWidth - 141, GameCanvas.screenHeight - 15, 100, 15);
			// Above 800, the lower layer is drawn in full and the next layer is drawn partly over
			// it. hp above 2400 draws no bar image.
			if(hp <= 800)
				hpImages[0].drawImage(g, barOffset + 1, GameCanvas.screenHeight - 14, Graphics.TOP | Graphics.LEFT);
			else if(hp <= 1600) {
				hpImages[0].drawImage(g, GameCanvas.screenWidth - 141, GameCanvas.screenHeight - 14,
						Graphics.TOP | Graphics.LEFT);
				hpImages[1].drawImage(g, barOffset + 1, GameCanvas.screenHeight - 14, Graphics.TOP | Graphics.LEFT);
			} else if(hp <= 2400) {
				hpImages[1].drawImage(g, GameCanvas.screenWidth - 141, GameCanvas.screenHeight - 14,
						Graphics.TOP | Graphics.LEFT);
				hpImages[2].drawImage(g, barOffset + 1, GameCanvas.screenHeight - 14, Graphics.TOP | Graphics.LEFT);
			}
			g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		}
		update();
	}

	public final void setFrame(SpriteImage img) {
		frame = img;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final void setHp(int maxHp, int hp) {
		this.maxHp = maxHp;
		this.hp = hp;
		// For 400 < maxHp < 800, maxHp 600 gives 75-52=23, so markerX is width-64; at 800 the
		// formula would give the same width-89. maxHp of 400 or less leaves markerX as it was.
		if(maxHp >= 800)
			markerX = GameCanvas.screenWidth - 89;
		else if(maxHp > 400)
			markerX = GameCanvas.screenWidth - 41 - (maxHp / 8 - 52);
		// This reduces a positive hp to 1..800 at 8 hp per pixel. For example, 1700 gives 100,
		// so barOffset is width-54. The field keeps the unreduced hp.
		for(; hp > 800; hp -= 800);
		barOffset = GameCanvas.screenWidth - 42 - hp / 8;
	}

	public final void update() {
		frameCounter = (byte) (frameCounter + 1);
		if(frameCounter >= 40) {
			frameCounter = 0;
			this.visible = false;
		}
	}

}
