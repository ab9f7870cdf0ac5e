/*
 * Shows a panel where the player turns music on or off. Once the panel's mode reads 4, update
 * builds the banner, the toggle view and the knob animator. It places the knob from the saved
 * music state and sets ready, and only then does onKey act. Keys 4/13 and 6/14 move the knob, call
 * MusicController and restart the slide animation; paint swaps that animation to a shorter looping
 * range once it reaches its last frame. Key 18 sets panel mode 2, and when the mode reaches 0 the
 * screen pops itself.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMain;

public final class MusicSettingsScreen extends Screen {
	private MenuPanel toggleModel;//开关模型
	private MenuItem toggleView;//开关视图
	private MenuFire toggleAnimator;
	private int toggleX;//开关的横向位置
	/**
	 * Frame indices 0 to 6 form the full slide; paint treats frame 6, the last index, as the end
	 * of it.
	 */
	private byte[] toggleFrames = new byte[7];{toggleFrames[1] = 1; toggleFrames[2] = 2; toggleFrames[3] = 3; toggleFrames[4] = 4; toggleFrames[5] = 5; toggleFrames[6] = 6;}//开关滑动动画
	private byte[] toggleFrameHold = new byte[]{2, 3, 4, 5, 6};//开关滑动到位后反复的短动画范围
	private boolean ready;//是否准备好了
	private boolean frameChanged = true;//动画是否需要切换
	private SpriteImage banner;//标题
	private TransitionPanel panel;//面板
    public MusicSettingsScreen(){
   	 	panel = new TransitionPanel();
		panel.setMode(4);
		panel.resetStep(0);
		// Insets the panel 25 pixels from each screen edge, so its width and height are the screen
		// size minus 50.
		panel.setTransition(25, 25, GameCanvas.screenWidth - 50, GameCanvas.screenHeight - 50, GameCanvas.screenWidth - 50, GameCanvas.screenHeight - 50);
    }
	@Override
	public final void paint(Graphics g) {
        panel.paint(g);
        if (banner != null){
           banner.drawImage(g, GameCanvas.screenWidth >> 1, 30, Graphics.TOP | Graphics.HCENTER);
        }
        if (toggleView != null){
    	  toggleView.draw(g, GameCanvas.screenWidth - 50, GameCanvas.screenHeight - 25);
        }
        if (toggleAnimator != null){//控件已经准备好了
		   	if (frameChanged){//动画是否需要切换
			   	if (toggleAnimator.getFrame() == toggleFrames.length - 1){//判断滑动效果是否已执行完毕
		    	 	toggleAnimator.setFrames(toggleFrameHold);//切换为小范围动画
		    	 	frameChanged = false;
			   	}			    
			}
		    
		    toggleAnimator.draw(g, toggleX, (GameCanvas.screenHeight >> 1) + 13);
		    SpriteImage.drawOutlinedText(g, "音乐设置", GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) - 30, Graphics.TOP | Graphics.HCENTER, 0xffffff, 0xffbf00);
		    g.setColor(0xffffff);
		    GameMain.wordBank.drawText(g, "开", (GameCanvas.screenWidth >> 1) - 30, (GameCanvas.screenHeight >> 1) + 30, Graphics.TOP | Graphics.HCENTER);
		    GameMain.wordBank.drawText(g, "关", (GameCanvas.screenWidth >> 1) + 30, (GameCanvas.screenHeight >> 1) + 30, Graphics.TOP | Graphics.HCENTER);
        }
	}

	@Override
	public final void update() {
		panel.advance();
		if (panel.getMode() == 4){//展开动画完成
			// banner doubles as a built-once flag, so the widgets are created on the first update
			// after the mode reads 4.
			if (banner == null){
			    banner = new SpriteImage("/img/sysmenu/2.png");
    		    toggleModel = new MenuPanel();
    	    	toggleView = new MenuItem(toggleModel, (byte) 10);//开关视图
	    	    toggleAnimator = new MenuFire();
	        	toggleAnimator.setFrames(toggleFrames);
	    	    // These are the same two knob positions that keys 4 and 6 set. Sound on starts
	    	    // on the left, sound off on the right.
	    	    toggleX = MusicController.getSavedState() == MusicController.DEFAULT_STATE ? (GameCanvas.screenWidth >> 1) - 60 : (GameCanvas.screenWidth >> 1);
	    	    ready = true;
			}
		}else if (panel.getMode() == 0){//收起动画完成
		   	 SceneManager.push(null);//关闭当前界面
		}
		MusicController.updatePlayback();
	}

	@Override
	public final void onKey(int key) {
		if (!ready){//没有准备好，不允许接受按键
			return;
		}
		switch (key) {
			case 4: case 13://按下4键
			    toggleX = (GameCanvas.screenWidth >> 1) - 60;//开关移到左侧
			    MusicController.turnMusicOn();
		    	frameChanged = true;//允许切换动画
		    	toggleAnimator.setFrames(toggleFrames);//切换为大范围滑动动画
		        break;
			case 6: case 14:
				toggleX = GameCanvas.screenWidth >> 1;//开关移到右侧
			    MusicController.turnMusicOff();
		    	frameChanged = true;//允许切换动画
		    	toggleAnimator.setFrames(toggleFrames);//切换为大范围滑动动画
			    break;
			case 18:
			    ready = false;//不再接受按键
		    	panel.setMode(2);//折叠面板
		    	// Only the view and banner are cleared; toggleAnimator stays, so the knob, title
		    	// and labels keep drawing while the panel folds.
		    	toggleView = null;//把视图和标题删除
		    	banner = null;
		        break;
		}
	}
}
