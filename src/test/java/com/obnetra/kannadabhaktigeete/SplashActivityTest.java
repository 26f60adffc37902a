/*
 * Checks SplashActivity's launch paths against StubServer: an online start, a WiFi-only device,
 * offline mode, a service that rejects the app, deep links routed by their p1 parameter, and a
 * link lookup that ends while the activity is stopped. Each online test starts its own server, and
 * stopServer shuts it after the test. The next screen is judged by the Intent the splash starts,
 * without running that screen. Robolectric gives each test a fresh application, so shared
 * preferences and shadow state start empty.
 */
package com.obnetra.kannadabhaktigeete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The application context, so getSharedPreferences here reads the same files the activity
     * writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Stays null in the offline tests, which start no server; stopServer checks for that.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the splash's startup work has
     * begun when this returns.
     */
    private SplashActivity launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /**
     * Waits until the splash has started something, then consumes that Intent, so a later call on
     * the same splash would wait for another.
     */
    private Intent next(final SplashActivity splash) throws InterruptedException {
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Reads the title from appcompat's alertTitle view, because Dialog has no getter for its
     * title.
     */
    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void onlineLaunchRegistersCachesLandingAndMovesOnAfterTheAdWait() throws Exception {
        server = TestSupport.startServer(StubServer.DATA_FILE);
        SplashActivity splash = launch(new Intent(context, SplashActivity.class));

        // next waits, so this passes only once the startup work has finished and chosen
        // MainActivity.
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The latest dialog is the interstitial wait, and it is already hidden by the time the
        // splash has moved on.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof AlertDialog);
        assertFalse(wait.isShowing());
        // Both the file and the key are named LocalCache; the four Landing entries come from the
        // stub's data file.
        String cached = context.getSharedPreferences("LocalCache", Context.MODE_PRIVATE).getString("LocalCache", null);
        assertEquals(4, new JSONObject(cached).getJSONArray("Landing").length());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("SplashOpen")));
        // The file name ends in a space and must match the app's name exactly, or this read finds
        // nothing.
        assertEquals("free", context.getSharedPreferences("MyPrefsFileINAPP ", Context.MODE_PRIVATE).getString("status", null));
        // Registration may finish after navigation, so the user id is awaited rather than read at
        // once; StubServer gives the first device its data's firstUserId, which this expects to be
        // 1001.
        TestSupport.waitFor(() -> context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("UserId", null) != null);
        assertEquals("1001", context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("UserId", null));

        // The interstitial wait shows on the first pass only.
        SplashActivity second = launch(new Intent(context, SplashActivity.class));
        assertEquals(MainActivity.class.getName(), next(second).getComponent().getClassName());
        // The same object means the second launch created no dialog at all, not just a hidden one.
        assertSame(wait, ShadowDialog.getLatestDialog());
    }

    @Test
    public void wifiOnlyDeviceWithoutMobileNetworkInfoLaunchesOnline() throws Exception {
        server = TestSupport.startServer(StubServer.DATA_FILE);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(MainActivity.class.getName(), next(launch(new Intent(context, SplashActivity.class))).getComponent().getClassName());
    }

    /**
     * Marks both mobile and WiFi disconnected, so no network counts as online.
     */
    private void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    @Test
    public void offlineLaunchShowsOfflineModeAfterOneSecondAndStays() {
        goOffline();
        SplashActivity splash = launch(new Intent(context, SplashActivity.class));
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        assertEquals("Offline Mode", title(ShadowDialog.getLatestDialog()));
        // Nothing is started and the splash is not finishing, so offline mode keeps it open.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void failingServiceShowsTheDialogWhoseCancelClosesTheSplash() throws Exception {
        File noApps = File.createTempFile("service-data", ".json");
        Files.write(noApps.toPath(), "{\"apps\":[]}".getBytes());
        server = TestSupport.startServer(noApps.getPath());
        SplashActivity splash = launch(new Intent(context, SplashActivity.class));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Obnetra", title(dialog));
        // Both the toast and the dialog come from that one failure.
        assertEquals("Please check your Internet Connections.", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        // Idling the looper after the click runs the negative button's handler, which finishes the
        // splash without starting another screen.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void deepLinkPicksTheScreenFromP1() throws Exception {
        server = TestSupport.startServer(StubServer.DATA_FILE);
        Intent link = new Intent(context, SplashActivity.class)
                .setData(Uri.parse("http://share.example/open?p1=Audio&p2=14&p4=401"));
        Intent audio = next(launch(link));
        assertEquals(ExoAudioPlayer.class.getName(), audio.getComponent().getClassName());
        // p4 becomes songId and p2 becomes categoryId; p1 Audio picks ExoAudioPlayer.
        assertEquals("401", audio.getStringExtra("songId"));
        assertEquals("14", audio.getStringExtra("categoryId"));
        assertEquals("notification", audio.getStringExtra("requestFrom"));
        // The link path also sets this static flag.
        assertTrue(PlayerConstants.IsFromShare);

        Intent unknown = new Intent(context, SplashActivity.class)
                .setData(Uri.parse("http://share.example/open?p1=nothing&p2=14"));
        // An unrecognised p1 falls back to MainActivity.
        assertEquals(MainActivity.class.getName(), next(launch(unknown)).getComponent().getClassName());
    }

    @Test
    public void linkLookupEndingWhileTheSplashIsStoppedStillMovesOn() throws Exception {
        // Offline, so the launch itself looks nothing up and only this lookup can navigate.
        goOffline();
        Intent link = new Intent(context, SplashActivity.class)
                .setData(Uri.parse("http://share.example/open?p1=youtubelist&p2=12"));
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, link).setup();
        // Called directly to start the lookup after setup; the activity is then paused and
        // stopped, and idling lets the lookup finish while it is stopped.
        controller.get().IntentFilter();
        controller.pause().stop();
        ShadowLooper.idleMainLooper();
        controller.restart().start().resume();
        // The shadow records the start made while the activity was stopped, so after resume next
        // finds YoutubeList, which p1 youtubelist routes to.
        assertEquals(YoutubeList.class.getName(), next(controller.get()).getComponent().getClassName());
    }
}
