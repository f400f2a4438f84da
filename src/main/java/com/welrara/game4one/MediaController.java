/*
 * Wraps a looping background MediaPlayer and a SoundPool for the chip sound effect. initBgMusic
 * and initMusic must run before the start, play and pause methods. Each of those methods
 * null-checks its player, so a call made before initialisation does nothing. Both stop methods
 * release their player, so the matching init must run again before the sound is played again.
 */
package com.welrara.game4one;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.welrara.lorrodor.R;

import java.io.IOException;

public class MediaController {
    private AudioManager audioManager;
    private int currentVol;
    private SoundPool soundPool;
    private SparseIntArray soundPoolMap;
    private int loadId;
    public MediaPlayer mediaPlayer;

    public void initBgMusic(Context context) {
        try {
            mediaPlayer = MediaPlayer.create(context, R.raw.game4one);
            // MediaPlayer.create returns null on failure; throwing here sends that case to the
            // catch, which leaves mediaPlayer null.
            if (mediaPlayer == null) throw new IOException("Unable to create background music player");
            mediaPlayer.setLooping(true);
        } catch (IOException e) {
            mediaPlayer = null;
        }
    }

    public void initMusic(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The pool allows up to 4 simultaneous streams on the music stream type.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        soundPoolMap = new SparseIntArray();
        soundPoolMap.put(1, soundPool.load(context, R.raw.chip, 1));
        // playMusic, pauseMusic and stopMusic all use loadId, not the entry stored in
        // soundPoolMap.
        loadId = soundPool.load(context, R.raw.chip, 1);
    }

    public void startBgMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void pauseBgMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void stopBgMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    public void playMusic() {
        // The music-stream volume is read on every play, so volume changes made since the last
        // play take effect.
        if (audioManager != null)
            currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (soundPool != null)
            soundPool.play(loadId, currentVol, currentVol, 1, 0, 1);
    }

    public void stopMusic() {
        if (soundPool != null) {
            soundPool.stop(loadId);
            soundPool.release();
        }
    }

    public void pauseMusic() {
        if (soundPool != null) {
            soundPool.pause(loadId);
        }
    }
}
