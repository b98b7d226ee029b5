/*
 * Plays looping background MIDI tracks through one shared MIDP Player. playMusic picks the track:
 * -99 chooses by city, -1 stops, the current index restarts the existing player at the stored
 * volume, and a new index closes the old player with desMusic and builds one from a resource. The
 * volume is kept statically and clamped by setSound, then applied on the next playMusic.
 * GameCanvas.isMusic records whether music is on.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundPlay {
    Game game = null;

    static SoundPlay soundplay = null;
    /**
     * -99 means no track loaded yet.
     */
    static byte currentMusic = -99;
    static int vol = 10; // 音量
    Player gameSound = null;
    VolumeControl vc;

    public static SoundPlay getClassInstance(Game _game) {
        if (soundplay == null) {
            soundplay = new SoundPlay(_game);
        }
        return soundplay;
    }

    /**
     * Only stores the clamped level; it reaches the player on the next playMusic call.
     */
    public void setSound(int vol_) { // 音量设置
        vol = vol_;
        if (vol < 0) {
            vol = 0;
        } else if (vol > 100) {
            vol = 100;
        }
    }

    public void playMusic(byte index, int times) {
        // -99 selects track 0 in a city and track 1 elsewhere.
        if (index == -99) {
            index = 0;
            if (game.isCity == false) {
                index = 1;
            }
        }

        // Stops without closing and keeps currentMusic, so a later call with the same index
        // resumes this player.
        if (index == -1) {
            if (gameSound != null) {
                try {
                    if (GameCanvas.isMusic) {
                        gameSound.stop();
                        GameCanvas.isMusic = false;
                    }
                } catch (Exception ex) {
                }
            }
            return;
        }
        if (GameCanvas.isMusic == false) {
            GameCanvas.isMusic = true;
        }
        if (currentMusic != index) {
            desMusic();
            currentMusic = index;
        } else {
            if (gameSound != null) {
                // 音量设置
                try {
                    vc.setLevel(vol);
                    if (game.isPause == false) {
                        gameSound.start();
                    }
                } catch (final Exception e) {
                }
            }
            return;
        }
        String strPath = "";
        switch (index) {
            case 0: {
                strPath = "/1.mid";
            }
            break;
            case 1: {
                strPath = "/2.mid";
            }
            break;
            case 2: {
                strPath = "/3.mid";
            }
            break;

        }

        try {
            InputStream is = null;

            gameSound = Manager.createPlayer(is = game.gameMidlet.getClass().getResourceAsStream(strPath), "audio/midi");

            // A count of -1 makes the MIDP player loop indefinitely.
            gameSound.setLoopCount(times);
            // realize and prefetch come before getControl and start, as the player states require.
            gameSound.realize();
            gameSound.prefetch();
            // 音量设置
            vc = (VolumeControl) gameSound.getControl("VolumeControl");
            vc.setLevel(vol);

            // While paused the track is loaded but not started; a later call with the same index
            // starts it.
            if (game.isPause == false) {
                gameSound.start();
            }
            is.close();
        } catch (Exception e) {
        }
    }

    public SoundPlay(Game _game) {
        game = _game;
    }


    /**
     * Nulling gameSound makes playMusic's same-index branch skip the player.
     */
    public void desMusic() {
        if (gameSound != null) {
            try {
                gameSound.stop();
                gameSound.close();
                gameSound = null;
            } catch (Exception e) {
            }
        }
    }
}
