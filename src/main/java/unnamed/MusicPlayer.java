/*
 * Holds one background MIDI player for the whole program in static state. playMusic stops any
 * current track, builds a new player from a resource and starts it at the stored volume. setVolume
 * changes that volume and saves it. The saved volume is read from the record store once, on the
 * first load that finds it.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer {
    private static boolean volumeLoaded;
    private static Player player;
    private static byte volume = 100;
    private static VolumeControl volumeControl;

    /**
     * Returns a realized player and points volumeControl at it, or null if any step throws.
     */
    private static final Player loadPlayer(String name) {
        try {
            Player p;
            (p = Manager.createPlayer("".getClass().getResourceAsStream(name), "audio/midi")).realize();
            volumeControl = (VolumeControl)p.getControl("VolumeControl");
            if (!volumeLoaded && RecordStoreUtil.hasRecords("musicVol")) {
                volume = RecordStoreUtil.loadByte("musicVol", volume, 1);
                volumeLoaded = true;
            }

            return p;
        } catch (Throwable e) {
            return null;
        }
    }

    public static final void playMusic(String name, int loopCount) {
        try {
            stopMusic();
            (player = loadPlayer(name)).prefetch();
            // In the MMAPI a loop count of -1 repeats forever, and a positive count plays that
            // many times.
            player.setLoopCount(loopCount);
            if (volumeControl != null) {
                volumeControl.setLevel(volume);
            }
            if (player == null) {
            } else {
                try {
                    // This starts the player only if it is not already playing.
                    if (player.getState() != Player.STARTED) {
                        player.start();
                    }
                } catch (Exception e) {
                }

            }
        } catch (Throwable e) {
        }
    }

    public static final void setVolume(int level) {
        // The level is cast to a byte, which holds the volume control's range of 0 to 100; it is
        // applied at once and saved under musicVol.
        volume = (byte)level;
        if (volumeControl != null) {
            volumeControl.setLevel(volume);
        }

        RecordStoreUtil.saveByte("musicVol", volume, 1);
    }

    public static final void stopMusic() {
        if (player == null) {
        } else {
            try {
                // Only a started player is stopped and deallocated; close runs in every case, and
                // clearing the field makes the next track build a fresh player.
                if (player.getState() == Player.STARTED) {
                    player.stop();
                    player.deallocate();
                }

                player.close();
                player = null;
            } catch (Throwable e) {
            }
        }
    }
}
