/*
 * Turns play, pause, next and previous into messages on the handlers that SongService publishes in
 * PlayerConstants. With no service running, play starts one; pause posts nothing, and next and
 * previous still move SONG_NUMBER but post nothing.
 */
package com.obnetra.kannadabhaktigeete.controls;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.obnetra.kannadabhaktigeete.PlayerConstants;
import com.obnetra.kannadabhaktigeete.service.SongService;

/**
 * Drives the running SongService through PlayerConstants' handlers.
 */
public class Controls {
    public static final String PLAY = "play", PAUSE = "pause";

    /** Resumes the song, or starts SongService when it isn't running. */
    public static void playControl(Context context) {
        if (PlayerConstants.PLAY_PAUSE_HANDLER == null) {
            context.startService(new Intent(context, SongService.class));
        } else {
            send(PlayerConstants.PLAY_PAUSE_HANDLER, PLAY);
        }
    }

    public static void pauseControl(Context context) {
        send(PlayerConstants.PLAY_PAUSE_HANDLER, PAUSE);
    }

    /** Moves on one song, from the last back to the first. */
    public static void nextControl(Context context) {
        changeSong(1);
    }

    /** Moves back one song, from the first to the last. */
    public static void previousControl(Context context) {
        changeSong(-1);
    }

    /**
     * Adding count before the modulo keeps the result non-negative. With 3 songs, previous from 0
     * gives (0-1+3)%3 = 2, and next from 2 gives (2+1+3)%3 = 0. An empty list leaves SONG_NUMBER
     * unchanged.
     */
    private static void changeSong(int step) {
        int count = PlayerConstants.songPathList.size();
        if (count == 0) {
            return;
        }
        PlayerConstants.SONG_NUMBER = (PlayerConstants.SONG_NUMBER + step + count) % count;
        send(PlayerConstants.SONG_CHANGE_HANDLER, null);
    }

    private static void send(Handler handler, String what) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(0, what));
        }
    }
}
