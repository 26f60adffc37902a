/*
 * Runs a single MediaPlayer that can only be driven through two handlers. The service publishes
 * them in PlayerConstants when created and clears them when destroyed. A song change resets the
 * player, sets the new source and prepares it in the background. The prepared listener then starts
 * playback, and the completion listener asks Controls for the next song, which comes back through
 * SONG_CHANGE_HANDLER. Every change refreshes the ongoing notification.
 */
package com.obnetra.kannadabhaktigeete.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.obnetra.kannadabhaktigeete.PlayerConstants;
import com.obnetra.kannadabhaktigeete.R;
import com.obnetra.kannadabhaktigeete.controls.Controls;
import com.obnetra.kannadabhaktigeete.receiver.NotificationBroadcast;

/**
 * Plays PlayerConstants.songPathList[SONG_NUMBER], goes on to the next song at the end of one,
 * and shows an ongoing notification whose buttons reach NotificationBroadcast.
 */
public class SongService extends Service {
    /**
     * From Android 8 a notification must name a registered channel. onCreate registers this one
     * with low importance so the ongoing notification makes no sound.
     */
    private static final String CHANNEL_ID = "player";
    private static final int NOTIFICATION_ID = 1;
    private static final String ACTION = "com.obnetra.kannadabhaktigeete.";
    private MediaPlayer player;

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // nextControl wraps from the last index to 0 and posts to SONG_CHANGE_HANDLER,
                // which calls playSong. With three songs, the end of song 2 starts song 0.
                Controls.nextControl(SongService.this);
            }
        });
        PlayerConstants.SONG_CHANGE_HANDLER = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                playSong();
                return true;
            }
        });
        PlayerConstants.PLAY_PAUSE_HANDLER = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // If the index is past the end, playSong sets it to 0 and loads that song instead
                // of toggling. For example, index 1 with a one-song list loads song 0.
                if (PlayerConstants.SONG_NUMBER >= PlayerConstants.songPathList.size()) {
                    playSong(); // the list shown changed under the number
                    return true;
                }
                // Any message object other than the PAUSE string, null included, means play.
                PlayerConstants.SONG_PAUSED = Controls.PAUSE.equals(msg.obj);
                if (PlayerConstants.SONG_PAUSED) {
                    player.pause();
                } else {
                    player.start();
                }
                showNotification();
                return true;
            }
        });
        // Playback begins as soon as the service is created, so starting the service is enough.
        // With an empty list this stops the service again at once.
        playSong();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed. No work is done
        // here because playback begins in onCreate.
        return START_STICKY;
    }

    /** Plays SONG_NUMBER, or the first song when it is past the end of the list; stops when there is none. */
    private void playSong() {
        // reset returns the player to its idle state, so setDataSource is allowed again even while
        // a song is playing or preparing.
        player.reset();
        if (PlayerConstants.songPathList.isEmpty()) {
            stopSelf();
            return;
        }
        if (PlayerConstants.SONG_NUMBER >= PlayerConstants.songPathList.size()) {
            PlayerConstants.SONG_NUMBER = 0;
        }
        try {
            player.setDataSource(PlayerConstants.songPathList.get(PlayerConstants.SONG_NUMBER));
            player.prepareAsync();
        } catch (Exception e) {
            // A source that cannot be set is only logged; SONG_PAUSED is still cleared and the
            // notification still shown for that index.
            Log.w("SongService", "cannot play song " + PlayerConstants.SONG_NUMBER, e);
        }
        PlayerConstants.SONG_PAUSED = false;
        showNotification();
    }

    private PendingIntent broadcast(String action) {
        Intent intent = new Intent(this, NotificationBroadcast.class).setAction(ACTION + action);
        // Every action uses request code 0, but the intents differ by action string, so each gets
        // its own PendingIntent. FLAG_IMMUTABLE is required when targeting Android 12 and later.
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    private void showNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The middle button offers the opposite of the current state: Play while paused, Pause
        // while playing.
        String playPause = PlayerConstants.SONG_PAUSED ? Controls.PLAY : Controls.PAUSE;
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(Uri.parse(PlayerConstants.songPathList.get(PlayerConstants.SONG_NUMBER)).getLastPathSegment())
                .setOngoing(true)
                .setContentIntent(broadcast("thumbnail"))
                .addAction(android.R.drawable.ic_media_previous, "Previous", broadcast("previous"))
                .addAction(PlayerConstants.SONG_PAUSED ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause,
                        PlayerConstants.SONG_PAUSED ? "Play" : "Pause", broadcast(playPause))
                .addAction(android.R.drawable.ic_media_next, "Next", broadcast("next"))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Close", broadcast("delete"))
                .build());
    }

    @Override
    public void onDestroy() {
        // Clearing the handlers tells Controls the service is gone. After that, play starts a new
        // service, while pause, next and previous post nothing.
        PlayerConstants.SONG_CHANGE_HANDLER = null;
        PlayerConstants.PLAY_PAUSE_HANDLER = null;
        PlayerConstants.SONG_PAUSED = true;
        player.release();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
