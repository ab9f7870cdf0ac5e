/*
 * Holds the music state in statics shared by every caller. setTrackIndex chooses a path from
 * trackNames, and the play methods hand that path to MusicPlayer at volume 50. turnMusicOn and
 * turnMusicOff record the saved state and set a pending request in playMode, which takes effect
 * only when updatePlayback runs. Screens read getSavedState to decide whether to start music.
 */
package unnamed;

public final class MusicController {
	private static byte savedState = 0;
	public static byte DEFAULT_STATE = 1;
	private static byte spareState = 0;
	private static byte trackIndex = 0;
	private static String[] trackNames = { "/mid/fengmian.mid",
			"/mid/over.mid", "/mid/fengmian.mid", "/mid/juqing.mid",
			"/mid/battle.mid", "/mid/boss.mid", "/res/logo/sound.mid" };
	private static byte playMode = 0;

	public static void stopMusic() {
		playMode = 0;
		MusicPlayer.stopMusic();
	}

	public static void playCurrentTrack() {
		playMode = 0;
		MusicPlayer.playMusic(trackNames[trackIndex], -1);
		MusicPlayer.setVolume(50);
	}

	public static void playCurrentTrackOnce(int i) {
		playMode = 0;
		MusicPlayer.playMusic(trackNames[trackIndex], 1);
		MusicPlayer.setVolume(50);
	}

	/**
	 * The index must be 0 to 6 to match trackNames. It is only read when a play method runs.
	 */
	public static void setTrackIndex(int i) {
		trackIndex = (byte) i;
	}

	public static byte getSavedState() {
		return savedState;
	}

	public static void turnMusicOn() {
		savedState = DEFAULT_STATE;
		playMode = 1;
	}

	public static void turnMusicOff() {
		savedState = 0;
		playMode = 2;
	}

	// Carries out a pending play (1) or stop (2) request.
	public static void updatePlayback() {
		switch (playMode) {
		case 1:
			// playCurrentTrack sets playMode back to 0, so a pending play request starts the track
			// on one call only.
			playCurrentTrack();
			break;
		case 2:
			playMode = 0;
			MusicPlayer.stopMusic();
		}
	}

}
