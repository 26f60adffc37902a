/*
 * Robolectric tests of the home screen against a local stub HTTP server. Before each test, the
 * landing answer from the server is stored in the LocalCache preferences and MainActivity is
 * built, so its tabs read that cache. The tests cover both home tabs' categories and banners, a
 * screen closed before its background reads finish, the notifications tab with its badge and row
 * taps, and a category tap through to StreamingCategory.
 */
package com.obnetra.kannadabhaktigeete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private HttpServer server;
    private MainActivity main;

    @Before
    public void startFromTheCachedLandingAnswer() throws Exception {
        server = TestSupport.startServer(StubServer.DATA_FILE);
        // Fetches the landing answer from the stub server, using the method name and json field
        // that the app uses.
        String landing = webservice.invokeHelloWorldWS("{appDevId:A1,userId:null}", "wsLandingDataNewUIRevamp", "json");
        // commit writes synchronously, so the value is stored before MainActivity.onCreate reads
        // it in the next step.
        RuntimeEnvironment.getApplication().getSharedPreferences("LocalCache", Context.MODE_PRIVATE)
                .edit().putString("LocalCache", landing).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void homeTabsListTheirOwnCategoriesAndTheBanners() throws Exception {
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals("Videos", pager.getAdapter().getPageTitle(0));
        // Each tab is expected to show only its own categories (two for videos, one for
        // wallpapers) with two banners on each.
        assertEquals(Arrays.asList("Devotional Videos", "Bhajans on YouTube"), TestSupport.names(TestSupport.cells(TestSupport.tab(main, Home_Video.class))));
        assertEquals(2, TestSupport.banners(TestSupport.tab(main, Home_Video.class)));
        assertEquals(Arrays.asList("Temple Wallpapers"), TestSupport.names(TestSupport.cells(TestSupport.tab(main, Home_Wallpaper.class))));
        assertEquals(2, TestSupport.banners(TestSupport.tab(main, Home_Wallpaper.class)));
    }

    @Test
    public void homeTabsWhoseScreenClosesBeforeTheirDataIsReadDoNotCrash() {
        List<Runnable> pending = new ArrayList<>();
        // Each AsyncTask's work is collected instead of run, so it can be run by hand later. The
        // test passes if running that work and draining the main looper throw nothing.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        // The tabs' background reads run only after the main screen is gone.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        pending.forEach(Runnable::run);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void notificationsTabListsMessagesHidesTheBadgeAndOpensTheirScreens() throws Exception {
        // The unread badge is expected to show before the notifications tab is opened and to hide
        // once it is.
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtNCount).getVisibility());
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        View tab = TestSupport.tab(main, Fragment_notification.class);
        assertEquals(View.GONE, main.findViewById(R.id.txtNCount).getVisibility());
        final ListView list = tab.findViewById(R.id.list_notification);
        // The list's adapter arrives after the tab's background read, so the test waits for it
        // instead of reading at once.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(View.GONE, tab.findViewById(R.id.adView).getVisibility());

        ListAdapter rows = list.getAdapter();
        assertEquals(4, rows.getCount());
        // Row 1 is a wallpaper message. A tap on it is expected to open WallpaperPlayer with
        // songId 501 and categoryId 13 from the stub data.
        View wallpaper = rows.getView(1, null, list);
        assertEquals("Festival wallpaper of the day", ((TextView) wallpaper.findViewById(R.id.tv_noti_msg)).getText().toString());
        assertEquals("2026-12-05", ((TextView) wallpaper.findViewById(R.id.tv_date)).getText().toString());
        wallpaper.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WallpaperPlayer.class.getName(), opened.getComponent().getClassName());
        assertEquals("501", opened.getStringExtra("songId"));
        assertEquals("13", opened.getStringExtra("categoryId"));

        // Row 2 is expected to open YoutubeList with no songId extra.
        rows.getView(2, null, list).performClick();
        opened = shadowOf(main).getNextStartedActivity();
        assertEquals(YoutubeList.class.getName(), opened.getComponent().getClassName());
        assertNull(opened.getStringExtra("songId"));

        // An unknown type opens the main screen.
        rows.getView(3, null, list).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryTapOpensStreamingCategoryWithThatCategorysSongs() throws Exception {
        TestSupport.cells(TestSupport.tab(main, Home_Video.class)).get(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(StreamingCategory.class.getName(), opened.getComponent().getClassName());
        // The tap hands the category over through PlayerConstants rather than intent extras, so
        // the test checks those fields.
        assertEquals("11", PlayerConstants.categoryId);
        assertEquals("VideoList", PlayerConstants.tabName);

        // Built from the intent the tap started, StreamingCategory is expected to list the
        // category's two songs and copy their paths into songPathList for SongService.
        StreamingCategory category = Robolectric.buildActivity(StreamingCategory.class, opened).setup().get();
        final GridView grid = category.findViewById(R.id.category);
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        // A positive height shows that the grid was laid out with its rows and not left collapsed.
        assertTrue(grid.getHeight() > 0);
        assertEquals("Mangalarati", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.grid_text)).getText().toString());
        assertEquals(Arrays.asList("http://media.example/v1.mp4", "http://media.example/v2.mp4"), PlayerConstants.songPathList);

        // The back and search buttons on the custom action bar, and the system back key, are each
        // expected to return to MainActivity.
        for (int button : new int[]{R.id.back, R.id.search}) {
            ((View) category.getSupportActionBar().getCustomView().findViewById(button)).performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(category).getNextStartedActivity().getComponent().getClassName());
        }
        category.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(category).getNextStartedActivity().getComponent().getClassName());
    }
}
