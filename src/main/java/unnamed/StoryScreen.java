/*
 * Plays a story between scenes. load picks the text by pre-incrementing GameData.selectedIndex,
 * and goNext reads that same index to choose the next scene. For index 0 it first reveals a
 * four-line verse through a clip that grows one pixel per update. After that, it scrolls the text
 * upward one pixel per update; TextWrapper splits that text at '|' characters. When lineIndex_
 * reaches the wrapper's last index, or key 8192 is pressed, goNext replaces the scene. load has to
 * run before paint and update, because both use the objects it creates.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMain;

/**
 * story screen - shows an intro verse, then scrolls the story text over the background
 */
public final class StoryScreen extends Screen
{
	/**
	 * hintData_ backs hintPanel_, a MenuItem built with the byte 9 and drawn near the bottom-right
	 * corner.
	 */
	private MenuPanel hintData_;
	private MenuItem hintPanel_;
	private SpriteImage background_;
	private TextWrapper textBox_;
	private String storyText_;
	private String[] chapterIntro_;
	/**
	 * True only for story index 0; while set, paint shows the verse and update grows its clip
	 * until the flag clears.
	 */
	private boolean chapterMode_;
	/**
	 * Serves as the height of the verse clip in paint; update raises it by one per tick until it
	 * passes 120.
	 */
	private int typewriterX_;
	/**
	 * Top y passed to TextWrapper.setOrigin; it starts at screenHeight - 20 and falls by one per
	 * update in scroll mode.
	 */
	private int scrollY_;
	/**
	 * Counts wraps of scrollY_ and is compared with textBox_.getLastIndex() to end the story.
	 */
	private int lineIndex_;

	public StoryScreen()
	{
		super(1);
	}

	public final void load()
	{
		// Each member is created only while still null, so a second call to load keeps the current
		// text and scroll position.
		if (hintData_ == null)
			hintData_ = new MenuPanel();

		if (hintPanel_ == null)
			hintPanel_ = new MenuItem(hintData_, (byte) 9);

		if (background_ == null)
			background_ = new SpriteImage("/img/story/bg.png");

		// initialize text box with screen width minus margins
		if (textBox_ == null)
		{
			// On a 240-wide screen the text spans x 20 to 220. scrollY_ is set only in this block,
			// so the text starts 20 pixels above the bottom edge just once.
			textBox_ = new TextWrapper(20, GameCanvas.screenWidth - 40, GameCanvas.screenHeight);
			scrollY_ = GameCanvas.screenHeight - 20;
		}

		// load story text based on the selected index
		if (storyText_ == null)
		{
			// The index is incremented before the switch, and the new value stays in GameData for
			// goNext to read. A stored -1, as goNext leaves it after an ending, opens case 0, and
			// a stored 100 opens case 101.
			switch (++GameData.selectedIndex)
			{
			case 0:
				// Only the opening story has the verse; the other cases go straight to scrolling.
				chapterMode_ = true;
				chapterIntro_ = new String[]{
					"\u96fe\u9b13\u4e91\u9b1f\u5a07\u5973\u5c06\uff0c",
					"\u51e4\u5934\u978b\u5b9d\u956b\u659c\u8e0f\u3002",
					"\u9ec4\u91d1\u575a\u7532\u886c\u7ea2\u7eb1\uff0c",
					"\u72ee\u86ee\u5e26\u67f3\u8170\u7aef\u8de8\u3002"
				};
				// Breaks in the text are marked with '|', the separator passed to splitText below.
				storyText_ = new String("    \u591a\u5e74\u4ee5" +
						"\u524d\uff0c\u6248\u5bb6\u5e84\u662f\u4e00" +
						"\u4e2a\u5f88\u5927\u7684\u6751\u5e84\uff0c" +
						"\u795d\u59d3\u4ec5\u4ec5\u662f\u51e0\u6237" +
						"\u4ece\u5916\u9762\u8fc1\u6765\u7684\u4eba" +
						"\u5bb6\uff0c\u5f53\u65f6\u7684\u6248\u5bb6" +
						"\u5e84\u7530\u5730\u4e07\u9877\uff0c\u7269" +
						"\u5bcc\u4eba\u4e30\u3002\u540e\u6765\u7531" +
						"\u4e8e\u7a81\u53d1\u7684\u4e00\u573a\u761f" +
						"\u75ab\uff0c\u6248\u5bb6\u4e00\u4e0b\u6b7b" +
						"\u4e86\u5f88\u591a\u4eba\uff0c\u761f\u75ab" +
						"\u8fc7\u540e\uff0c\u7adf\u518d\u4e5f\u5174" +
						"\u65fa\u4e0d\u8d77\u6765\u4e86\u3002\u76f8" +
						"\u53cd\uff0c\u795d\u5bb6\u7684\u4eba\u5374" +
						"\u53d1\u8fbe\u4e86\uff0c\u6e10\u6e10\u548c" +
						"\u6248\u5bb6\u5206\u5ead\u6297\u793c\uff0c" +
						"\u4e24\u5bb6\u7684\u51b2\u7a81\u4e5f\u5f00" +
						"\u59cb\u591a\u4e86\u8d77\u6765\uff0c\u7ec8" +
						"\u4e8e\u6709\u4e00\u5929\uff0c\u53d1\u751f" +
						"\u4e86\u4e00\u573a\u5927\u89c4\u6a21\u7684" +
						"\u68b0\u6597\u3002|    \u7236\u4eb2\u662f" +
						"\u90a3\u573a\u68b0\u6597\u7684\u5e78\u5b58" +
						"\u8005\u4e4b\u4e00\uff0c\u4ed6\u544a\u8bc9" +
						"\u6211\u68b0\u6597\u6301\u7eed\u65f6\u95f4" +
						"\u4e4b\u957f\uff0c\u573a\u9762\u4e4b\u60e8" +
						"\u4ee4\u4ed6\u81f3\u4eca\u60f3\u8d77\u4f9d" +
						"\u7136\u5fc3\u60ca\u80c6\u6218\uff0c\u5f53" +
						"\u65f6\u4ed6\u624d\u516d\u5c81\uff0c\u770b" +
						"\u5230\u539f\u672c\u78a7\u7eff\u7684\u5e84" +
						"\u7a3c\u5730\u88ab\u8df5\u8e0f\u7684\u4e00" +
						"\u584c\u7cca\u6d82\uff0c\u4e0a\u9762\u6a2a" +
						"\u4e03\u7ad6\u516b\u8eba\u6ee1\u5c38\u4f53" +
						"\uff0c\u8840\u67d3\u7ea2\u4e86\u6751\u91cc" +
						"\u6d41\u8fc7\u7684\u90a3\u6761\u5c0f\u6cb3" +
						"\uff0c\u6012\u543c\u548c\u54c0\u568e\u56de" +
						"\u8361\u5728\u6574\u4e2a\u6751\u5e84\u4e0a" +
						"\u3002|\u3000\u3000\u201c\u6700\u540e\u795d" +
						"\u5bb6\u5360\u4e86\u4e0a\u98ce\uff0c\u4e24" +
						"\u5bb6\u8c08\u5224\uff0c\u4ee5\u6253\u8c37" +
						"\u573a\u4e3a\u754c\uff0c\u897f\u4e3a\u6248" +
						"\u5bb6\u5e84\uff0c\u4e1c\u4e3a\u795d\u5bb6" +
						"\u5e84\u3002\u201d\u8bf4\u8fd9\u53e5\u8bdd" +
						"\u7684\u65f6\u5019\u7236\u4eb2\u7684\u773c" +
						"\u775b\u832b\u7136\u5730\u671b\u7740\u4e1c" +
						"\u65b9\uff1a\u201c\u795d\u5bb6\u5e84\uff0c" +
						"\u662f\u6211\u770b\u7740\u4ece\u6248\u5bb6" +
						"\u5e84\u751f\u751f\u5272\u4e86\u53bb\u7684" +
						"\u3002\u6211\u5fc5\u987b\u8981\u518d\u770b" +
						"\u7740\u5b83\u56de\u6765\u3002\u201d|    \u795d" +
						"\u3001\u6248\u5206\u5bb6\u540e\uff0c\u795d" +
						"\u5bb6\u7684\u52bf\u529b\u4e00\u5929\u5929" +
						"\u5f3a\u76db\uff0c\u800c\u6248\u5bb6\u5374" +
						"\u4e00\u5929\u5929\u8870\u843d\u3002\u62ff" +
						"\u795d\u5f6a\u7236\u4eb2\u6765\u8bf4\uff0c" +
						"\u6709\u4e09\u4e2a\u4eba\u9ad8\u9a6c\u5927" +
						"\u7684\u513f\u5b50\uff0c\u800c\u6211\u7236" +
						"\u4eb2\u7684\u4e09\u4e2a\u5b69\u5b50\u8001" +
						"\u5927\u5929\u6027\u8f6f\u5f31\u3001\u8001" +
						"\u4e8c\u51fa\u751f\u4e0d\u4e45\u4fbf\u592d" +
						"\u6298\uff0c\u8001\u4e09\u8fd8\u662f\u4e2a" +
						"\u5973\u5a03\uff0c\u4ece\u6211\u61c2\u4e8b" +
						"\u8d77\uff0c\u5c31\u770b\u7740\u7236\u4eb2" +
						"\u4e00\u5929\u5929\u5728\u6211\u548c\u54e5" +
						"\u54e5\u9762\u524d\u53f9\u6c14\uff0c\u4ed6" +
						"\u521a\u8fc7\u4e2d\u5e74\uff0c\u5c31\u751f" +
						"\u51fa\u4e00\u8138\u6101\u82e6\u7684\u76b1" +
						"\u7eb9\u3002|    \u6211\u548c\u54e5\u54e5" +
						"\u6027\u683c\u4e0d\u540c\u4e4b\u5904\u5728" +
						"\u4e8e\u6211\u4ece\u5c0f\u559c\u6b22\u821e" +
						"\u67aa\u5f04\u68d2\uff0c\u516b\u5c81\u7684" +
						"\u65f6\u5019\u6751\u91cc\u8def\u8fc7\u4e00" +
						"\u540d\u53bb\u5c71\u897f\u5f53\u63d0\u8f96" +
						"\u7684\u80d6\u6c49\uff0c\u770b\u6211\u5929" +
						"\u8d44\u806a\u9896\u3001\u9aa8\u9abc\u6e05" +
						"\u5065\uff0c\u5c31\u6559\u4e86\u6211\u51e0" +
						"\u62db\u6b66\u827a\uff0c\u6211\u7adf\u80fd" +
						"\u89e6\u7c7b\u65c1\u901a\uff0c\u8eab\u624b" +
						"\u8d8a\u6765\u8d8a\u51fa\u4f17\uff0c\u65b9" +
						"\u5706\u6570\u5341\u91cc\u90fd\u6d41\u4f20" +
						"\u7740\u6248\u4e09\u5a18\u7684\u540d\u5b57" +
						"\u3002|    \u7236\u4eb2\u8bf4\u8981\u628a\u6211" +
						"\u5ac1\u5230\u90bb\u9760\u7684\u795d\u5bb6" +
						"\u5e84\u53bb\uff0c\u6211\u4e00\u70b9\u4e5f" +
						"\u4e0d\u60c5\u613f\u3002\u7236\u4eb2\u8bf4" +
						"\u54e5\u54e5\u662f\u6211\u5e94\u8be5\u5b66" +
						"\u4e60\u7684\u699c\u6837\uff0c\u9762\u5bf9" +
						"\u52bf\u529b\u5f3a\u5927\u7684\u795d\u5bb6" +
						"\uff0c\u6211\u4eec\u8981\u5fcd\u8fb1\u8d1f" +
						"\u91cd\u3002|    \u5e74\u5c11\u7684\u6211" +
						"\u5bf9\u5fcd\u8fb1\u8d1f\u91cd\u8fd9\u4e2a" +
						"\u8bcd\u8bed\u6df1\u6076\u75db\u7edd\uff0c" +
						"\u76f4\u5230\u591a\u5e74\u4e4b\u540e\uff0c" +
						"\u6211\u624d\u660e\u767d\u4e86\u5176\u80cc" +
						"\u540e\u5b9e\u5728\u5305\u542b\u4e86\u592a" +
						"\u591a\u7684\u5185\u5bb9\u3002|    \u7236" +
						"\u4eb2\u8ba9\u6211\u5ac1\u7ed9\u795d\u5f6a" +
						"\u80af\u5b9a\u6709\u4ed6\u7684\u60f3\u6cd5" +
						"\uff0c\u9057\u61be\u7684\u662f\uff0c\u8fd9" +
						"\u79cd\u60f3\u6cd5\u8fd8\u6ca1\u6709\u5b9e" +
						"\u73b0\uff0c\u5c31\u6709\u4e00\u573a\u7a7a" +
						"\u524d\u7684\u52ab\u96be\u4ece\u5929\u800c" +
						"\u964d\u3002");
				break;

			// Cases 101 to 103 are exactly the indices that goNext treats as ending stories.
			case 101:
				storyText_ = new String("    \u4ece\u4eca\u4ee5\u540e" +
						"\u5404\u8d70\u5404\u7684\u8def\uff0c|" +
						"    \u8eab\u4e0a\u7559\u8fc7\u4f60\u7684" +
						"\u6c93\u56fe\uff0c|\u3000\u3000\u600e" +
						"\u4e48\u53ef\u80fd\u4e0d\u5728\u4e4e\uff0c" +
						"|    \u4e0d\u602a\u73b0\u5728\uff0c|" +
						"    \u53ea\u602a\u5f53\u521d\u4e3a\u4f55" +
						"\u7cca\u6d82\uff0c|    \u6ca1\u6709\u56de" +
						"\u5934\u3002|    \u6e05\u9192\u4e86\u6ca1" +
						"\uff0c|    \u8d8a\u662f\u60f3\u9189\uff0c" +
						"\u5374\u4e0d\u9189\u3002|    \u7ed5\u4e86" +
						"\u4e00\u5708\u5708\uff0c|    \u7a76\u7adf" +
						"\u662f\u5728\u60f3\u5ff5\u8c01\u2026\u2026" +
						"|    \u5f53\u6211\u56de\u53bb\u7684\u65f6" +
						"\u5019\u624d\u53d1\u73b0\u6248\u5bb6\u5e84" +
						"\u548c\u795d\u5bb6\u5e84\u90fd\u5df2\u7ecf" +
						"\u4e0d\u5b58\u5728\u4e86\u3002\u7559\u4e0b" +
						"\u7684\u53ea\u6709\u4e00\u7247\u7070\u70ec" +
						"\u548c\u6f06\u9ed1\u7684\u5c38\u4f53\u3002" +
						"\u662f\u4e0d\u662f\u6881\u5c71\u624d\u662f" +
						"\u6211\u8be5\u53bb\u7684\u5730\u65b9\uff1f" +
						"\u90a3\u91cc\u81f3\u5c11\uff0c\u81f3\u5c11" +
						"\u8fd8\u6709\u4e00\u4e2a\u865a\u65e0\u7f25" +
						"\u7f08\u7684\u68a6\u2026\u2026");
				break;

			case 102:
				storyText_ = new String("    \u6ca1\u60f3\u5230\uff0c" +
						"\u6211\u5c31\u8fd9\u6837\u88ab\u64d2\u4e0a" +
						"\u4e86\u6881\u5c71\uff0c\u66f4\u6ca1\u60f3" +
						"\u5230\u7684\uff0c\u6211\u7adf\u7136\u88ab" +
						"\u8feb\u5ac1\u7ed9\u4e86\u90a3\u4e2a\u4e94" +
						"\u77ed\u8eab\u6750\uff0c\u9762\u5bb9\u7325\u7410" +
						"\u7684\u738b\u82f1\u3002\u6740\u6211\u672a" +
						"\u5a5a\u592b\u795d\u5f6a\u7684\u662f\u6881" +
						"\u5c71\u8d3c\u5bc7\uff0c\u6740\u6211\u4e00" +
						"\u5bb6\u8001\u5c0f\u7684\u662f\u6881\u5c71" +
						"\u8d3c\u5bc7\uff0c\u6211\u8fd8\u8981\u5ac1" +
						"\u7ed9\u4e00\u4e2a\u597d\u8272\u6210\u6027" +
						"\u3001\u6b66\u529f\u4f4e\u5fae\u7684\u6881" +
						"\u5c71\u8d3c\u5bc7\u3002\u8fd9\u5c31\u662f" +
						"\u547d\u8fd0\u5417\uff1f\u6211\u7ecf\u5e38" +
						"\u7ad9\u5728\u5c71\u9876\u4e00\u5757\u9ed1" +
						"\u8272\u7684\u77f3\u5934\u4e0a\uff0c\u773a" +
						"\u671b\u5bb6\u4e61\uff0c\u6211\u7275\u6302" +
						"\u7684\u4e0d\u4ec5\u662f\u76b1\u7eb9\u6ee1" +
						"\u8138\u7684\u7236\u4eb2\u548c\u5f31\u4e0d" +
						"\u7981\u98ce\u7684\u5144\u957f\uff0c\u6211" +
						"\u77e5\u9053\u8fd8\u6709\u4e00\u4e2a\u4eba" +
						"\u6b64\u65f6\u4e5f\u5728\u90a3\u91cc\u6d74" +
						"\u8840\u53ae\u6740\uff0c\u8fd9\u4e2a\u4eba" +
						"\u867d\u7136\u6211\u53ea\u89c1\u8fc7\u4e00" +
						"\u6b21\uff0c\u4ed6\u7684\u5b89\u5371\u5374" +
						"\u5e38\u5e38\u4ee4\u6211\u611f\u5230\u5fc3" +
						"\u6025\u5982\u711a\u3002\u800c\u4ed6\u65e9" +
						"\u5df2\u6210\u4e3a\u4e86\u4e00\u4e2a\u8fdc" +
						"\u53bb\u7684\u68a6\u3002\u68a6\u9192\u7684" +
						"\u65f6\u5019\uff0c\u6211\u5df2\u7ecf\u4e3a" +
						"\u8fd9\u4e00\u5207\u4ed8\u51fa\u4e86\u9c9c" +
						"\u7ea2\u7684\u4ee3\u4ef7\u2026\u2026");
				break;

			case 103:
				storyText_ = new String("    \u6248\u4e09\u5a18\uff1a" +
						"\u201c\u6797\u54e5\u54e5\uff01\u6765\u8ffd" +
						"\u6211\u554a\uff01\u201d|    \u6797\u51b2\uff1a" +
						"\u201c\u4e09\u5a18\uff01\u6211\u6765\u4e86\uff01" +
						"\u201d|    \u6248\u4e09\u5a18\uff1a\u201c\u554a" +
						"\u5440\uff01\u5f04\u75bc\u6211\u4e86\uff01\u201d" +
						"|    \u6797\u51b2\uff1a\u201c\u54ea\u75bc\uff1f" +
						"\u6211\u5e2e\u4f60\u63c9\u63c9\u3002\u201d|    " +
						"\u6248\u4e09\u5a18\uff1a\u201c\u4e0d\u7528\u4e86" +
						"\u2026\u8c22\u8c22\u2026\u201d");
				break;
			}

			// Splits the text chosen above at '|' into the lines that paint draws and that update
			// counts toward getLastIndex().
			textBox_.splitText(storyText_, '|', false);
		}

		// Starts the music only when sound is on.
		if (MusicController.getSavedState() == MusicController.DEFAULT_STATE)
			MusicController.playCurrentTrack();
	}

	public final void paint(Graphics g)
	{
		// draw background image centered
		background_.drawImage(g, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);

		// draw hint panel at bottom right
		hintPanel_.draw(g, GameCanvas.screenWidth - (hintPanel_.getWidth() >> 1), GameCanvas.screenHeight - (hintPanel_.getHeight() >> 1) - 1);

		if (chapterMode_)
			// chapter intro: reveal the verse as the clip grows
		{
			// The clip starts 40 above the centre and grows with typewriterX_. The verse lines
			// start at centre - 30 + 30 i, so the fourth line's top is 100 below the clip top,
			// inside the 121 the clip reaches before the mode ends.
			g.setClip(0, (GameCanvas.screenHeight >> 1) - 40, GameCanvas.screenWidth, typewriterX_);
			g.setColor(0xFFFFFF);

			for (int i = 0; i < chapterIntro_.length; i++)
			{
				// Anchor 17 is Graphics.HCENTER | Graphics.TOP, so each line is centred
				// horizontally on the screen.
				GameMain.wordBank.drawText(g, chapterIntro_[i],
						GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) - 30 + i * 30, 17);
			}
		}
		else
			// normal vertical scroll
		{
			// The clip spans y 10 to screenHeight - 35, so scrolled text is cut off above the
			// bottom strip where the hint panel is drawn.
			g.setClip(0, 10, GameCanvas.screenWidth, GameCanvas.screenHeight - 45);
			g.setColor(0xFFFFFF);
			// Origin x 20 matches the left margin given to the TextWrapper in load. The current
			// scrollY_ and lineIndex_ are passed on every frame, so the two together set which
			// lines appear where.
			textBox_.setOrigin(20, scrollY_, 20);
			textBox_.drawLinesSpaced(g, 2, lineIndex_);
		}
	}

	public final void keyPressed(int keyCode)
	{
		switch (keyCode)
		{
		// Key 8192 ends the story at once through goNext, in either the verse or the scroll phase.
		case 8192:
			goNext();
			break;
		}
	}

	public final void update()
	{
		// Checked before any movement, so once the last line is reached goNext runs on this update
		// and nothing else changes.
		if (lineIndex_ >= textBox_.getLastIndex())
		{
			goNext();
			return;
		}

		if (chapterMode_)
		{
			// After 121 updates the flag clears, and scrolling begins from the scrollY_ set in
			// load.
			typewriterX_++;

			if (typewriterX_ > 120)
				chapterMode_ = false;
		}
		else
		{
			// On a 320-high screen scrollY_ starts at 300 and, with fontHeight 14, first wraps
			// after 305 updates when it reaches -5.
			scrollY_--;

			// The first wrap comes after the text has risen from screenHeight - 20. After that
			// each line takes fontHeight + 1 updates; with fontHeight 14, scrollY_ goes from 10
			// down to -4, then is reset.
			if (scrollY_ < 10 - GameCanvas.fontHeight)
			{
				scrollY_ = 10;
				// Each wrap moves on by one line; once lineIndex_ reaches getLastIndex(), the next
				// update calls goNext.
				lineIndex_++;
			}
		}
	}

	/**
	 * go to next screen
	 */
	private static void goNext()
	{
		// These are the indices set by load's cases 101 to 103; any other index, including 0 from
		// the opening story, goes on to GameFlow.
		if (GameData.selectedIndex == 101
				|| GameData.selectedIndex == 102
				|| GameData.selectedIndex == 103)
		{
			// one of the ending stories: reset the selection
			GameData.selectedIndex = -1;
			// With the index back at -1, the next StoryScreen load increments it to 0 and shows
			// the opening story with its verse again.
			SceneManager.replace(new TitleScreen2());
		}
		else
			SceneManager.replace(new GameFlow());
	}
}
