/*
 * Plays one of two asset sounds through a single shared MediaPlayer that is created on first use
 * and then reused. Each play resets the player, loads the asset's file descriptor, prepares it
 * synchronously and starts it. Starting a sound cuts off whichever one was playing. Errors are
 * logged, not thrown. Nothing is synchronised, so every caller shares the player's state.
 */
package com.bratenor.huotu.utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.bratenor.huotu.App;

/**
 * Plays the app's short sounds from assets with one MediaPlayer.
 */
public class MediaManager {
    private static final String TAG = "MediaManager";
    // "happy", 7 s
    private static final String SOUND_HAPPY = "push_sound.mp3";
    // "horn", 1 s
    private static final String SOUND_HORN = "push_sound_1.mp3";

    private static final MediaManager INSTANCE = new MediaManager();

    private MediaPlayer player;

    private MediaManager() {
    }

    public static MediaManager getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the player on first use only; every later call keeps the same one.
     */
    public MediaManager initPushSound() {
        if (player == null) {
            player = new MediaPlayer();
        }
        return this;
    }

    public MediaManager stopPlayPush() {
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                // reset returns the player to its idle state, so a new data source can be set.
                player.reset();
            }
        } catch (Exception e) {
            L.e(TAG, "stop: " + e);
        }
        return this;
    }

    public void playPushHorn() {
        play(SOUND_HORN);
    }

    public void playPushHappy() {
        play(SOUND_HAPPY);
    }

    /** Sign cancelled. */
    public void playCancel() {
        initPushSound().stopPlayPush();
        play(SOUND_HORN);
    }

    /** Signed. */
    public void playActive() {
        initPushSound().stopPlayPush();
        play(SOUND_HAPPY);
    }

    private void play(String asset) {
        initPushSound();
        try (AssetFileDescriptor afd = App.appContext.getAssets().openFd(asset)) {
            // Resetting first lets a player that is still playing, or is left prepared, take the
            // new source.
            player.reset();
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.prepare();
            player.start();
        } catch (Exception e) {
            L.e(TAG, "play " + asset + ": " + e);
        }
    }
}
