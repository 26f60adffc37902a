/*
 * Follows the app's own navigation: each pass takes the Intent the current screen started, builds
 * that Activity class with that Intent, and stops at MainActivity. The three tabs are then read
 * through TestSupport's helpers, each of which idles the main looper until the adapter it needs is
 * set. The proxy properties set by TestSupport.startServer stay set after the server stops at the
 * end.
 */
package com.obnetra.kannadabhaktigeete;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Starts the app as a device would, with Robolectric as its host: stubs' server on a free port, the
 * app pointed at it through the JVM's proxy setting, then the launcher and each screen it starts in
 * turn until MainActivity shows, printing what a user sees there. Not a test: it asserts nothing, and
 * the default test run leaves it out (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void start() throws Exception {
        HttpServer server = TestSupport.startServer(StubServer.DATA_FILE);
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Each pass handles one screen; a screen that never starts another makes waitFor fail
        // after its ten-second limit.
        while (!(screen instanceof MainActivity)) {
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            // The lambda needs an effectively final copy because screen is reassigned at the end
            // of the pass.
            final Activity current = screen;
            TestSupport.waitFor(() -> shadowOf(current).peekNextStartedActivity() != null);
            // peekNextStartedActivity only looks, while getNextStartedActivity also takes the
            // Intent off the shadow's queue.
            Intent next = shadowOf(current).getNextStartedActivity();
            // The class named by the Intent's component is loaded by name, and the Intent itself
            // is passed in, so the next screen gets the same data and extras the app put on it.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        MainActivity main = (MainActivity) screen;
        ViewPager pager = main.findViewById(R.id.pager);
        PagerAdapter tabs = pager.getAdapter();
        // The code pairs title 0 with Home_Video, title 1 with Home_Wallpaper and title 2 with
        // Fragment_notification.
        System.out.println("Screen: MainActivity, tabs " + tabs.getPageTitle(0) + " | " + tabs.getPageTitle(1) + " | " + tabs.getPageTitle(2));
        System.out.println("Tab " + tabs.getPageTitle(0) + ": " + TestSupport.banners(TestSupport.tab(main, Home_Video.class)) + " banners, categories "
                + TestSupport.names(TestSupport.cells(TestSupport.tab(main, Home_Video.class))));
        System.out.println("Tab " + tabs.getPageTitle(1) + ": " + TestSupport.banners(TestSupport.tab(main, Home_Wallpaper.class)) + " banners, categories "
                + TestSupport.names(TestSupport.cells(TestSupport.tab(main, Home_Wallpaper.class))));
        // ViewPager keeps only one page on each side of the current one by default, so page 2's
        // fragment has no view until the pager moves there.
        pager.setCurrentItem(2);
        final ListView list = TestSupport.tab(main, Fragment_notification.class).findViewById(R.id.list_notification);
        // Waits until the list has an adapter, idling the looper so results from background work
        // can be delivered.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        System.out.println("Tab " + tabs.getPageTitle(2) + ":");
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Passing no recycled view inflates a fresh row each time, which is enough to read its
            // text without laying the list out.
            View row = rows.getView(i, null, list);
            System.out.println("  " + ((TextView) row.findViewById(R.id.tv_noti_msg)).getText()
                    + "  (" + ((TextView) row.findViewById(R.id.tv_date)).getText() + ")");
        }
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }
}
