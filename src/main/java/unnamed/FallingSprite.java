/*
 * Moves one sprite along a ballistic arc. launch places it at a start point and picks random
 * velocities. step advances it once per tick until it drops below that start height, which ends
 * it. draw renders the sprite bottom-centred while it is visible.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FallingSprite{
	private boolean visible;
	private SpriteImage sprite;
	private int x;//横向坐标
	private int y;//纵向坐标
	private int floorY;//落地的高度
	private byte gravity = 1;//重力加速度
	private byte velocityX;//横向运动速度
	private byte velocityY;//纵向运动速度
	private boolean finished;//运动是否结束
	private boolean launched;//飞溅效果是否已经开始
	
	public FallingSprite(SpriteImage mesh){
		sprite = mesh;
	}
	
	public final void draw(Graphics g, int ofsX, int ofsY){
		if (visible){
			g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			sprite.drawImage(g, x + ofsX, y + ofsY, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}
	
	/**
	 * Screen y grows downward, so velocityY is subtracted; it shrinks by one per tick before
	 * moving, e.g. from 8 the sprite rises 7, 6, 5 and so on, then falls.
	 */
	public final void step(){
		x += velocityX;
		velocityY -= gravity;
		y -= velocityY;
		if (y > floorY){
			visible = false;
			finished = true;
		}
	}
	
	public final boolean isFinished(){
		return finished;
	}
	
	public final void setLaunched(boolean lnchd){
		launched = lnchd;
	}
	public final void setVisible(boolean vsble){
		visible = vsble;
	}
	
	/**
	 * The launched flag makes repeat calls no-ops until setLaunched(false); an odd velocityX is
	 * negated, so 3 moves left and 4 moves right.
	 */
	public final void launch(int xPos, int yPos){
		if (!launched){
			visible = true;
			x = xPos;
			launched = true;
			floorY = y = yPos;
			velocityX = (byte)RandomUtil.nextInt(1, 5);//随机确定一个速度
			velocityX = ((velocityX % 2) == 0) ? velocityX : (byte)-velocityX;//随机的对速度进行正负两个方向赋值
			velocityY = (byte)RandomUtil.nextInt(8, 12);//随机确定一个velocityY的值
		}
	}
}
