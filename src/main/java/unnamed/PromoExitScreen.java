/*
 * Shows a closing screen whose behaviour depends on mode_: mode 0 lists the exit lines, and mode 1
 * shows the single confirm line and then a logo page. paint chooses what to draw from state_, and
 * only mode 1 ever moves state_ from 0 to 1. keyPressed either pushes null to SceneManager, or
 * opens the url field through platformRequest, or ends the MIDlet with notifyDestroyed.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMain;
import main.mainMIDlet;

public final class PromoExitScreen extends Screen
{
	private Image logo_;
	private byte state_ = 0;
	private String[] gift = {"更多精彩游戏", "尽在游戏频道", "mobile.example"};
	private int mode_;
	private String[] operations_;
	private String[] exit = {"你确定访问游戏频道", "并退出游戏吗？"};
	private String[] confirm = {"确认退出"};
	private String url = "http://portal.example/gamecms/go/jpgd";

	public PromoExitScreen(int mode)
	{
		mode_ = mode;

		if (mode_ == 0)
			operations_ = exit;
		else if (mode_ == 1)
			operations_ = confirm;

		// A missing or unreadable logo leaves logo_ null, because the IOException is swallowed.
		try
		{
			logo_ = Image.createImage("/res/logo/last.png");
		}
		catch (IOException e)
		{
		}
	}

	public final void paint(Graphics g)
	{
		g.setColor(0x000000);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

		switch (state_)
		{
		case 0:
			g.setColor(0xFFFFFF);

			// Lines are bottom-anchored 24 pixels apart, starting 24 above the centre; on a
			// 320-high screen the two exit lines end at y 136 and 160.
			for (byte i = 0; i < operations_.length; i++)
				g.drawString(operations_[i], GameCanvas.screenWidth >> 1,
							 (GameCanvas.screenHeight >> 1) - 24 + i * 24, Graphics.HCENTER | Graphics.BOTTOM);

			// soft key labels in the bottom corners
			GameMain.wordBank.drawText(g, "返回", 0, GameCanvas.screenHeight,
										 Graphics.LEFT | Graphics.BOTTOM);
			GameMain.wordBank.drawText(g, "确认", GameCanvas.screenWidth, GameCanvas.screenHeight,
										 Graphics.RIGHT | Graphics.BOTTOM);
			break;

		case 1:
			g.drawImage(logo_, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1,
						Graphics.HCENTER | Graphics.VCENTER);
			g.setColor(0xFFFFFF);

			for (byte i = 0; i < gift.length; i++)
				g.drawString(gift[i], GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) - 36 + i * 24,
							 Graphics.HCENTER | Graphics.TOP);

			// soft key labels in the bottom corners
			GameMain.wordBank.drawText(g, "确认", 0, GameCanvas.screenHeight, Graphics.LEFT | Graphics.BOTTOM);
			GameMain.wordBank.drawText(g, "退出", GameCanvas.screenWidth, GameCanvas.screenHeight,
										 Graphics.RIGHT | Graphics.BOTTOM);
			break;
		}
	}

	public final void keyPressed(int keyCode)
	{
		if (mode_ == 0)
		{
			switch (keyCode)
			{
			case 4096:
				SceneManager.push(null);
				break;

			case 8192:
				try
				{
					// A failed request is ignored, so the MIDlet is destroyed whether or not the
					// page could be opened.
					mainMIDlet.instance.platformRequest(url);
				}
				catch (ConnectionNotFoundException e)
				{
				}

				mainMIDlet.instance.notifyDestroyed();
				break;
			}
		}
		else if (mode_ == 1)
			switch (keyCode)
			{
			case 4096:
				if (state_ == 0)
					SceneManager.push(null);
				else if (state_ == 1)
				{
					try
					{
						mainMIDlet.instance.platformRequest(url);
					}
					catch (ConnectionNotFoundException e)
					{
					}

					mainMIDlet.instance.notifyDestroyed();
				}
				break;

			case 8192:
				// In mode 1, key 8192 first switches to the logo page. Pressed again there, it
				// exits without opening the page, while 4096 on the logo page opens it before
				// exiting.
				if (state_ == 0)
					state_ = 1;
				else if (state_ == 1)
					mainMIDlet.instance.notifyDestroyed();
				break;
			}
	}
}
