/*
 * Runs a side menu that slides open and shut over a parent screen. While opening, update grows
 * each item's offset in proportion to its index until item 1 has moved one item height, then marks
 * the slide done and highlights the selection. Closing shrinks the offsets the same way and pops
 * the menu at zero. onKey acts only after a slide finishes: up and down wrap the selection, select
 * dispatches on item id, and 18 starts closing. paint lays the items out at their offsets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SlideMenu extends Screen{
	private byte selectedIndex;//被选中的条目索引
	private int[] offsets;//各个条目的纵向偏移量
	private boolean slideDone;//滑动效果是否完成
	private boolean opening;//正在弹出
	private MenuItem[] items;//条目数组
	private byte[] focusFrames = new byte[7];{focusFrames[1] = 1; focusFrames[2] = 2; focusFrames[3] = 3; focusFrames[4] = 4; focusFrames[5] = 5; focusFrames[6] = 6;}//聚焦动画
	private byte[] pulseFrames = new byte[]{2, 3, 4, 5, 6};//聚焦当中的反复动画
	private int originX;//侧边栏横向位置
	private int originY;//侧边栏纵向位置
	private Screen parentScreen;
	
	/**
	 * Call reset before the first update: opening starts false, so otherwise the first update
	 * drops offset 1 to -4 and pops the menu at once.
	 */
	public SlideMenu(MenuItem[] items, Screen parentScreen){
		this.parentScreen = parentScreen;
		this.items = items;
		selectedIndex = 0;
		offsets = new int[this.items.length];
	}
	//为菜单选项设置属性（选中、动画和范围）
	private void highlightSelected(){
		items[selectedIndex].setSelected(true);
		items[selectedIndex].setFireFrames(focusFrames);
		// Uses the selected item's final offset, since every call site runs only once the slide is
		// done.
		items[selectedIndex].setLayout(originX, offsets[selectedIndex] - 3, 4, 20);
	}
	//重置方法（重置滑动和选中效果）
	public final void reset(){
		for (int idx = 0; idx < offsets.length; ++idx){
			offsets[idx] = 0;
		}
		opening = true;
		slideDone = false;
	}
	
	public final void setOrigin(int posX, int posY){
		originX = 2;
		originY = posY;
	}

	public final void onKey(int key){
		if (slideDone){//判断滑动效果已经完成
			switch (key){
			case 2: case 11://当按下2键或方向键上
				items[selectedIndex].setSelected(false);//取消被选中
				--selectedIndex;//选中条目的索引数减1
				if (selectedIndex < 0){//考虑当前的索引是否已经索引有效范围了
					selectedIndex = (byte)(items.length - 1);
				}
				highlightSelected();//选中效果（设置选项属性）
				return;
			case 8: case 12:
				items[selectedIndex].setSelected(false);
				++selectedIndex;
				if (selectedIndex > items.length - 1){
					selectedIndex = 0;
				}
				highlightSelected();
				return;
			case 5: case 17: case 20:
				// Id 6 only sets GameData.stage to 3 and leaves the menu open; ids without a case
				// also do nothing.
				switch (items[selectedIndex].getItemId()){
				case 0://返回剧情
					items[selectedIndex].setSelected(false);
					opening = false;//关闭菜单
					slideDone = false;
					return;
				case 5://退出游戏
					SceneManager.push(new ExitScreen(1));
					return;
				case 6:
					GameData.stage = 3;
					break;
				case 1://存档
					SceneManager.push(new YesNoDialog("是否保存?", parentScreen, (byte) 1));
					return;
				case 2://音乐设置
					SceneManager.push(new MusicSettingsScreen());
					return;
				case 3://帮助
					SceneManager.push(new HelpMenu((byte) 3));
					return;
				case 4://回主菜单
					SceneManager.push(new YesNoDialog("回主菜单?", parentScreen, (byte) 4));
					return;
				case 7:
					SceneManager.push(new HelpMenu((byte) 7));
					return;
				case 10://不需要执行任何动作
					return;
				}
				break;
			case 18:
				items[selectedIndex].setSelected(false);//取消选中效果
				opening = false;//关闭菜单
				slideDone = false;//把滑动效果也设为false
				return;
			}
		}
	}

	public final void paint(Graphics g){
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		if (slideDone){//已经完成滑动，说明已经弹出，可以在玩家选项下绘制反复动画
			if (items[selectedIndex].getFireFrame() == focusFrames.length - 1){//已经播完了聚焦动画，执行反复动画
				items[selectedIndex].setFireFrames(pulseFrames);
			}
		}
		//绘制各个菜单项
		for (int i = 0; i < items.length; i++) {
			// Every item is centred horizontally at originX plus half of item 0's width; item 0
			// never moves from originY.
			items[i].draw(g, originX + (items[0].getWidth() >> 1), originY + offsets[i]);
		}
	}

	public final void update(){
		if (!slideDone){
			if (opening){
				for (int idx = 1; idx < items.length; ++idx){
					// Item i moves 4*i pixels per tick, so lower items travel farther; e.g. with
					// item height 20, item 1 reaches 20 after 5 ticks while item 3 reaches 60.
					offsets[idx] += idx << 2;
				}
				// Item 1 is the only one tested, so a menu needs at least two items or offsets[1]
				// is out of range.
				if (offsets[1] >= items[0].getHeight()){
					slideDone = true;
					highlightSelected();//弹出完成以后才做选中效果
				}
			}else{
				for (int i = 1; i < items.length; i++) {
					offsets[i] -= i << 2;//收回菜单选项
				}
				// Closing reverses the opening steps. At 0 the menu pops itself, and
				// GameData.stage returns to 0 only over a BattleScene.
				if (offsets[1] <= 0){
					slideDone = true;
					// Any other parent keeps its current GameData.stage, including the 3 set by
					// item id 6.
					if (parentScreen instanceof BattleScene){
						GameData.stage = 0;
					}
					SceneManager.push(null);//使的上一个类型的界面收回
				}
			}
		}
	}
}
