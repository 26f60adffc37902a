/*
 * Robolectric tests of the player path from broadcast to sound. Broadcasts with the player action
 * prefix, or media-button key events, reach the receiver; it calls Controls, which posts to
 * SongService's handlers, and the shadow MediaPlayer and NotificationManager show the result. Each
 * test starts from three songs at index 0, each registered as sixty seconds long.
 */
package com.obnetra.kannadabhaktigeete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;

import com.obnetra.kannadabhaktigeete.service.SongService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MediaControlsTest {
    /**
     * Must match SongService's action prefix, because the receiver is expected to act on the same
     * action names that the notification buttons send.
     */
    private static final String ACTION = "com.obnetra.kannadabhaktigeete.";
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void threeSongs() {
        PlayerConstants.songPathList = new ArrayList<>(Arrays.asList(
                "http://media.example/a.mp3", "http://media.example/b.mp3", "http://media.example/c.mp3"));
        for (String song : PlayerConstants.songPathList) {
            // ShadowMediaPlayer needs media info for a data source before it can prepare it. Here
            // 60000 ms is the duration and 0 is the preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        PlayerConstants.SONG_NUMBER = 0;
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Broadcast delivery and handler messages both run on the main looper, so idling it lets
        // the whole chain finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent key(int action, int code) {
        return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code));
    }

    /** Starts the song service as a play broadcast asks for it. */
    private ServiceController<SongService> play() {
        broadcast(new Intent(ACTION + "play"));
        // Robolectric records startService instead of running it, so the test builds and creates
        // the service itself from the recorded intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SongService.class.getName(), started.getComponent().getClassName());
        ServiceController<SongService> service = Robolectric.buildService(SongService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private static ShadowMediaPlayer player(ServiceController<SongService> service) {
        // Reads SongService's private player field by reflection, so renaming that field breaks
        // these tests.
        return shadowOf((MediaPlayer) ReflectionHelpers.getField(service.get(), "player"));
    }

    @Test
    public void playStartsTheServiceAndTheHeadsetKeyTogglesPause() {
        ServiceController<SongService> service = play();
        assertEquals(DataSource.toDataSource("http://media.example/a.mp3"), player(service).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player(service).getState());
        assertFalse(PlayerConstants.SONG_PAUSED);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Pause", shown.actions[1].title);

        // Only ACTION_DOWN of the headset hook or play-pause key is expected to toggle. The first
        // DOWN pauses, the UP after it leaves the state unchanged, and the next DOWN resumes.
        broadcast(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        assertTrue(PlayerConstants.SONG_PAUSED);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player(service).getState());
        assertEquals("Play", shadowOf(notifications).getAllNotifications().get(0).actions[1].title);
        broadcast(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        assertTrue(PlayerConstants.SONG_PAUSED);
        broadcast(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertFalse(PlayerConstants.SONG_PAUSED);
        assertEquals(ShadowMediaPlayer.State.STARTED, player(service).getState());

        service.destroy();
        assertNull(PlayerConstants.PLAY_PAUSE_HANDLER);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void nextAndPreviousWrapAtTheEndsAndAFinishedSongGoesOn() {
        ServiceController<SongService> service = play();
        // Previous from index 0 wraps to 2, and next from 2 wraps back to 0; each loads that song
        // into the player.
        broadcast(new Intent(ACTION + "previous"));
        assertEquals(2, PlayerConstants.SONG_NUMBER);
        assertEquals(DataSource.toDataSource("http://media.example/c.mp3"), player(service).getDataSource());
        broadcast(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
        assertEquals(0, PlayerConstants.SONG_NUMBER);
        assertEquals(DataSource.toDataSource("http://media.example/a.mp3"), player(service).getDataSource());

        // Advancing the clock 61 seconds passes the end of the 60-second song, so the completion
        // listener moves on from a.mp3 at index 0 to b.mp3 at index 1.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(1, PlayerConstants.SONG_NUMBER);
        assertEquals(DataSource.toDataSource("http://media.example/b.mp3"), player(service).getDataSource());

        // Another category's shorter list: pause starts from its first song.
        PlayerConstants.songPathList = new ArrayList<>(Arrays.asList("http://media.example/a.mp3"));
        // Pause with index 1 past the end of the one-song list does not pause. The service starts
        // again from index 0 and loads a.mp3.
        broadcast(new Intent(ACTION + "pause"));
        assertEquals(0, PlayerConstants.SONG_NUMBER);
        assertEquals(DataSource.toDataSource("http://media.example/a.mp3"), player(service).getDataSource());
        service.destroy();
    }

    @Test
    public void playWithNoSongsStopsTheServiceAndShowsNothing() {
        // With an empty list, playSong stops the service and returns before clearing SONG_PAUSED
        // or showing a notification.
        PlayerConstants.songPathList = new ArrayList<>();
        ServiceController<SongService> service = play();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(PlayerConstants.SONG_PAUSED);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        service.destroy();
    }

    @Test
    public void deleteStopsTheServiceAndOpensTheMainScreenInANewTask() {
        // Delete needs no running service. The receiver is expected to stop SongService and start
        // MainActivity with FLAG_ACTIVITY_NEW_TASK, which a start from a non-activity context
        // requires.
        broadcast(new Intent(ACTION + "delete"));
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
