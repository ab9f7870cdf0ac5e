/*
 * Animated logo intro that loads its images, selects track 6, and then runs a three-phase sequence
 * driven only by paint calls, because update does nothing. Phase 0 holds three logo frames for
 * phaseDelay ms. Phase 1 redraws them 10 px lower for a single frame. Phase 2 spins each slot in
 * turn, and each slot then settles into a bobbing character frame. After enough spin cycles the
 * images are released and the main menu replaces this screen.
 */
package main;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameCanvas;
import unnamed.MusicController;
import unnamed.MainMenuScreen;
import unnamed.SceneManager;
import unnamed.Screen;

public final class IntroScreen extends Screen {

	public IntroScreen() {
		phaseStart = System.currentTimeMillis();
		try {
			if (bgImage == null) {
				bgImage = Image.createImage("/res/logo/bg.png");

			}
			if (logoFrames == null) {
				logoFrames = new Image[3];
				logoFrames[0] = Image.createImage("/res/logo/logo0.png");
				logoFrames[1] = Image.createImage("/res/logo/logo1.png");
				logoFrames[2] = Image.createImage("/res/logo/logo2.png");
			}
			if (spinFrames == null) {
				spinFrames = new Image[3];
				spinFrames[0] = Image.createImage("/res/logo/zhuan1.png");
				spinFrames[1] = Image.createImage("/res/logo/zhuan2.png");
				spinFrames[2] = Image.createImage("/res/logo/zhuan3.png");
			}
			if (characterFrames == null) {
				characterFrames = new Image[3];
				characterFrames[0] = Image.createImage("/res/logo/logo3.png");
				characterFrames[1] = Image.createImage("/res/logo/logo0.png");
				characterFrames[2] = Image.createImage("/res/logo/logo4.png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		MusicController.setTrackIndex(6);
		// Music starts only when the controller's saved state equals the default state; otherwise
		// nothing is played here.
		if (MusicController.getSavedState() == MusicController.DEFAULT_STATE)
			MusicController.playCurrentTrackOnce(1);

	}

	public final void update() {

	}

	public final void paint(Graphics g) {
		g.setColor(0x0e120b);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		g.drawImage(bgImage, GameCanvas.screenWidth >> 1,
				GameCanvas.screenHeight >> 1, Graphics.VCENTER
						| Graphics.HCENTER);
		switch (phase) {
		case 0:
			// Slots sit at baseX + i * spacing, which gives x positions of 68, 120 and 172 px.
			for (byte i = 0; i < logoFrames.length; i++) {
				g.drawImage(logoFrames[i], baseX + (i * spacing),
						GameCanvas.screenHeight >> 1, Graphics.VCENTER
								| Graphics.HCENTER);
			}
			// Timing uses the wall clock, so phase 0 lasts just over phaseDelay (1000 ms) whatever
			// the paint rate.
			if (System.currentTimeMillis() - phaseDelay > phaseStart) {
				phase++;
				phaseStart = System.currentTimeMillis();
			}
			break;
		case 1:
			for (byte i = 0; i < logoFrames.length; i++) {
				g.drawImage(logoFrames[i], baseX + (i * spacing),
						(GameCanvas.screenHeight >> 1) + 10, Graphics.VCENTER
								| Graphics.HCENTER);
			}
			phase++;
			break;
		case 2:
			// Slots start staggered by tick: the middle slot at 0, the left at 6 and the right at
			// 12, so they begin spinning one after another.
			if (tick >= 0) {
				// frameCount counts full spin cycles; the middle slot stops spinning after 4, the
				// left after 6 and the right after 8.
				if (frameCount <= 4) {
					g.drawImage(spinFrames[spinIndex], baseX + (1 * spacing),
							GameCanvas.screenHeight >> 1, Graphics.VCENTER
									| Graphics.HCENTER);
				} else {
					// y = centre + minOffset - offset. The offset climbs 0, 2, up to 20, then
					// falls back to 14 and stops, so the frame rises to 6 px above centre and
					// settles exactly at centre.
					g.drawImage(characterFrames[1], baseX + (1 * spacing),
							(GameCanvas.screenHeight >> 1) + minOffset
									- offsets[0], Graphics.VCENTER
									| Graphics.HCENTER);

					// rising latches to false at the peak, so a slot never climbs a second time.
					if (offsets[0] < maxOffset && rising[0]) {
						offsets[0] += step;
					} else if (offsets[0] > minOffset) {
						rising[0] = false;
						offsets[0] -= step;
					}
				}

			}
			if (tick >= 6) {
				if (frameCount <= 6) {
					g.drawImage(spinFrames[spinIndex], baseX + (0 * spacing),
							GameCanvas.screenHeight >> 1, Graphics.VCENTER
									| Graphics.HCENTER);
				} else {
					g.drawImage(characterFrames[0], baseX + (0 * spacing),
							(GameCanvas.screenHeight >> 1) + minOffset
									- offsets[1], Graphics.VCENTER
									| Graphics.HCENTER);
					if (offsets[1] < maxOffset && rising[1]) {
						offsets[1] += step;
					} else if (offsets[1] > minOffset) {
						rising[1] = false;
						offsets[1] -= step;
					}
				}

			}
			if (tick >= 12) {
				if (frameCount <= 8) {
					g.drawImage(spinFrames[spinIndex], baseX + (2 * spacing),
							GameCanvas.screenHeight >> 1, Graphics.VCENTER
									| Graphics.HCENTER);
				} else {
					g.drawImage(characterFrames[2], baseX + (2 * spacing),
							(GameCanvas.screenHeight >> 1) + minOffset
									- offsets[2], Graphics.VCENTER
									| Graphics.HCENTER);
					if (offsets[2] < maxOffset && rising[2]) {
						offsets[2] += step;
					} else if (offsets[2] > minOffset) {
						rising[2] = false;
						offsets[2] -= step;
					}
				}

			}
			// All slots share one spinIndex; each wrap from the last frame back to 0 counts as one
			// cycle.
			if (spinIndex < spinFrames.length - 1) {
				spinIndex++;
			} else {
				frameCount++;
				spinIndex = 0;
			}
			// At 22 cycles (66 paints in phase 2) the frame arrays are dropped before the switch
			// so that they can be collected.
			if (frameCount >= 22) {
				bgImage = null;
				logoFrames = spinFrames = characterFrames = null;
				System.gc();
				SceneManager.replace(new MainMenuScreen());
			}
			tick++;
			break;
		default:
			break;
		}
	}

	private Image bgImage;
	private byte phase = 0;
	private Image logoFrames[];
	private Image spinFrames[];
	private Image characterFrames[];
	private int phaseDelay = 1000;
	private long phaseStart;
	private int spinIndex = 0;
	private int tick = 0;
	private int baseX = 68;
	private int spacing = 52;
	private int frameCount = 0;
	/**
	 * Per-slot bob offsets and direction flags, indexed middle, left, right.
	 */
	private int offsets[] = new int[3];
	private int step = 2;
	private int maxOffset = 20;
	private int minOffset = 14;
	private boolean rising[] = { true, true, true };
}
