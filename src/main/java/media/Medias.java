/*
 * Static libGDX audio helpers: one shared Music track held in music, plus play, loop and stop
 * calls for Sound effects. The master volume scales everything. Methods that take a Music argument
 * replace the held track before acting, so later pause, resume and dispose calls affect that new
 * track.
 */
package media;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class Medias {
    public static Music music;
    public static float volume = 1;

    /**
     * Music plays at 0.4 of the master volume, here as in playMusic.
     */
    public static void setVolume(float v) {
        volume = v;
        if (music != null) {
            music.setVolume(volume * 0.4f);
        }
    }

    /**
     * Stores the given track as the held one before checking it, so a null argument clears the
     * held track and yields false.
     */
    public static boolean isMusicPlaying(Music newMusic) {
        music = newMusic;
        return music != null ? music.isPlaying() : false;
    }

    /**
     * If loading throws, null is returned and the previously held track stays.
     */
    public static Music loadMusic(String path) {
        try {
            music = Gdx.audio.newMusic(Gdx.files.internal(path));
        } catch (Exception e) {
            return null;
        }
        return music;
    }

    public static void playMusic(Music newMusic, boolean isLooping) {
        music = newMusic;
        if (music != null && !music.isPlaying()) {
            music.setLooping(isLooping);
            music.setVolume(volume * 0.4f);
            music.play();
        }
    }

    public static void pauseMusic() {

        if (music != null) {
            music.pause();
        }
    }

    public static void resumeMusic() {
        if (music != null && !music.isPlaying()) {
            music.play();
        }
    }

    /**
     * After stopping, the held reference becomes null, so pauseMusic and resumeMusic do nothing
     * until a track is stored again.
     */
    public static void stopMusic(Music newMusic) {
        music = newMusic;
        if (music != null) {
            music.stop();
            music = null;
        }
    }

    public static Sound loadSound(String path) {
        return Gdx.audio.newSound(Gdx.files.internal(path));
    }

    public static void disposeMusic() {
        if (music != null) {
            music.dispose();
        }
    }

    /* 播放指定音效 */
    public static void playSound(Sound sound, float v) {
        if (sound != null) {
            sound.play(volume * v);
        }
    }

    public static void playSound(Sound sound) {
        if (sound != null) {
            sound.play(volume);
        }
    }

    /* 播放指定音效 */
    public static void playSoundTime(Sound sound, int time, int spendTime) {
        int n = 0;
        while (sound != null && n < time) {
            n++;
            sound.play(volume);
            try {
                Thread.sleep(spendTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static void playSoundLoop(Sound sound) {
        if (sound != null) {
            sound.loop(volume);
            sound.play(volume);
        }
    }

    public static void playSoundLoop(Sound sound, float v) {
        if (sound != null) {
            sound.loop(volume * v);
            sound.play(volume * v);
        }
    }

    public static void stopSound(Sound sound) {
        if (sound != null) {
            sound.stop();
        }
    }
}
