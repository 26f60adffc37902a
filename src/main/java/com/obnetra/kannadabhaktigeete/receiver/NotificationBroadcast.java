/*
 * Turns media-button key events and the notification's custom actions into calls on Controls.
 * Play/pause and headset-hook toggle on PlayerConstants.SONG_PAUSED, while next and previous map
 * directly. Delete stops SongService before opening MainActivity, and thumbnail only opens
 * MainActivity. Any action not listed is ignored.
 */
package com.obnetra.kannadabhaktigeete.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.obnetra.kannadabhaktigeete.MainActivity;
import com.obnetra.kannadabhaktigeete.controls.Controls;
import com.obnetra.kannadabhaktigeete.service.SongService;
import com.obnetra.kannadabhaktigeete.PlayerConstants;

/**
 * BroadCastReceiver for various operations on Notification
 */

public class NotificationBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(
                Intent.ACTION_MEDIA_BUTTON)) {
            // The key event travels in the intent extras under EXTRA_KEY_EVENT.
            KeyEvent event = (KeyEvent) intent.getExtras().get(
                    Intent.EXTRA_KEY_EVENT);

            // One press delivers both a down and an up event, so acting only on ACTION_DOWN keeps
            // a single press from being handled twice.
            if (event.getAction() != KeyEvent.ACTION_DOWN)
                return;

            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // When SONG_PAUSED is false the song is playing, so the button pauses it;
                    // otherwise it resumes.
                    if (!PlayerConstants.SONG_PAUSED) {
                        Controls.pauseControl(context);
                    } else {
                        Controls.playControl(context);
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");
                    Controls.nextControl(context);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");
                    Controls.previousControl(context);
                    break;
            }
        } else if (intent.getAction().equals("com.obnetra.kannadabhaktigeete.play")) {
            // These custom actions call the same Controls methods as the media keys, without
            // checking SONG_PAUSED.
            Controls.playControl(context);
        } else if (intent.getAction().equals("com.obnetra.kannadabhaktigeete.pause")) {
            Controls.pauseControl(context);
        } else if (intent.getAction().equals("com.obnetra.kannadabhaktigeete.next")) {
            Controls.nextControl(context);
        } else if (intent.getAction().equals("com.obnetra.kannadabhaktigeete.delete")) {
            // Delete stops SongService first, then brings MainActivity to the front.
            Intent i = new Intent(context, SongService.class);
            context.stopService(i);

            Intent in = new Intent(context, MainActivity.class);
            // NEW_TASK is needed because a receiver's context is not an Activity.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        } else if (intent.getAction().equals("com.obnetra.kannadabhaktigeete.previous")) {
            Controls.previousControl(context);
        } else if (intent.getAction().equals("com.obnetra.kannadabhaktigeete.thumbnail")) {
            Intent in = new Intent(context, MainActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        }
    }

    /**
     * Returns the fully qualified class name of this receiver.
     */
    public String ComponentName() {
        return this.getClass().getName();
    }
}
