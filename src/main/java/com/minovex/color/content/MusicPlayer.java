/*
 * Plays looping background music through one shared MediaPlayer owned by a lazily created
 * singleton. play creates the player on first use and starts it; the pause and resume methods act
 * only while a player exists. release stops and frees the player so the next play creates a new
 * one.
 */
package com.minovex.color.content;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.media.MediaPlayer;

import com.minovex.color.download.PrefsHelper;

import java.util.Random;

public class MusicPlayer {

    public static int pickRandomMusic() {
        int[] musics =
            new int[] {R.raw.course_music7};
        // With a single entry in the array, the pick always returns that track.
        int index = new Random().nextInt(musics.length);
        return musics[index];
    }

    private MediaPlayer player;

    private static MusicPlayer instance;

    private MusicPlayer() {
    }

    public void play(Context context, int musicId) {
        // musicId is used only when no player exists; calling play again with another id resumes
        // the current track instead.
        if (player == null) {
            player = MediaPlayer.create(context, musicId);
            player.setLooping(true);
        }
        player.start();
    }

    public void pauseIfPlaying() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resumeIfEnabled() {
        // Resumes only when the course_music preference is on, which it is by default.
        if (player != null && PrefsHelper.getBoolean("course_music", true)) {
            player.start();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void release() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    public static MusicPlayer getInstance() {
        // Creates the single instance on first call, with the second check done while holding the
        // class lock.
        if (instance == null) {
            synchronized (MusicPlayer.class) {
                if (instance == null) {
                    instance = new MusicPlayer();
                }
            }
        }
        return instance;
    }
}
