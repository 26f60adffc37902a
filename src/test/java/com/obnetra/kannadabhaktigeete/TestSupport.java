/*
 * Holds the helpers shared by RunApp and SplashActivityTest. startServer sets process-wide proxy
 * properties that outlast the server. waitFor is the only wait loop, and cells and banners both
 * use it, so reading a tab first waits for its adapters. tab returns whatever view the fragment
 * has, which may be null.
 */
package com.obnetra.kannadabhaktigeete;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts stubs' server, waits for the app's background work and reads the main screen's tabs. */
final class TestSupport {
    private TestSupport() {
    }

    /** Starts the server on a free port and points the app's HTTP at it through the JVM's proxy setting. */
    static HttpServer startServer(String dataFile) throws Exception {
        HttpServer server = StubServer.start(0, dataFile);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /** Runs the main looper until done holds, while AsyncTasks work on their own threads. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for at most 10 s of wall time; each pass runs the main-looper tasks
        // that are due, so results posted by background threads are delivered before the check.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        // fail throws AssertionError, which ends the calling test or run.
        fail("timed out");
    }

    /**
     * Returns the first attached fragment of the given type; its view is null if that fragment's
     * view has not been created, as with a pager page not yet instantiated.
     */
    static View tab(FragmentActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Binds each cell of a home tab's grid once it is filled. */
    static List<View> cells(View tab) throws InterruptedException {
        final RecyclerView grid = tab.findViewById(R.id.category);
        waitFor(() -> grid.getAdapter() != null);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Uses view type 0 for every position, so all cells are assumed to share one layout;
            // binding directly means the RecyclerView does not have to be laid out.
            RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
            grid.getAdapter().bindViewHolder(holder, i);
            cells.add(holder.itemView);
        }
        return cells;
    }

    static List<String> names(List<View> cells) {
        List<String> names = new ArrayList<>();
        for (View cell : cells) {
            names.add(((TextView) cell.findViewById(R.id.grid_text)).getText().toString());
        }
        return names;
    }

    static int banners(View tab) throws InterruptedException {
        final ViewPager banner = tab.findViewById(R.id.banner);
        waitFor(() -> banner.getAdapter() != null);
        // The count is the number of banner pages at the moment the adapter is first seen.
        return banner.getAdapter().getCount();
    }
}
