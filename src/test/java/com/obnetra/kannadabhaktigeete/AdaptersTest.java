/*
 * Robolectric tests of two adapters, the singers slide pager and the singers grid, with a
 * YoutubeList activity as their context. The singer helper fills in only name, likes and total
 * plays, so each test sets any other field it depends on.
 */
package com.obnetra.kannadabhaktigeete;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obnetra.kannadabhaktigeete.adapter.CustomAdapterForGrid;
import com.obnetra.kannadabhaktigeete.adapter.CustomPagerAdapter;
import com.obnetra.kannadabhaktigeete.util.Singers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * YoutubeList has no content of its own, so it works as a plain host for inflating views and
     * recording started activities.
     */
    private final Activity activity = Robolectric.buildActivity(YoutubeList.class).setup().get();

    private static Singers singer(String name, String likes, String plays) {
        Singers singer = new Singers();
        singer.setSinger(name);
        singer.setFavorite(likes);
        singer.setTotalplays(plays);
        return singer;
    }

    @Test
    public void slideTapStoresThatSingersUrlAndTitleAndOpensTheMainScreen() {
        Singers first = singer("A", "1", "1"), second = singer("B", "2", "2");
        second.setShowads("N");
        second.setMP3UrlSlider("http://media.example/slide.mp3");
        second.setSinger_Slider("Dasara Pada");
        // The test expects a tap on slide 1 to use the second entry of
        // PlayerConstants.SINGERS_LIST. That is why showads, the slider URL and the title are set
        // only on second.
        PlayerConstants.SINGERS_LIST = new ArrayList<>(Arrays.asList(first, second));
        CustomPagerAdapter adapter = new CustomPagerAdapter(activity,
                new ArrayList<>(Arrays.asList("http://images.example/1.jpg", "http://images.example/2.jpg")));

        View slide = (View) adapter.instantiateItem(new FrameLayout(activity), 1);
        slide.findViewById(R.id.imageView).performClick();

        // A tap is expected to store the slide's URL and title in the SONGLISTURL preferences
        // under the keys URL and title, and then start MainActivity.
        SharedPreferences stored = activity.getSharedPreferences("SONGLISTURL", Context.MODE_PRIVATE);
        assertEquals("http://media.example/slide.mp3", stored.getString("URL", null));
        assertEquals("Dasara Pada", stored.getString("title", null));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void singersGridShowsNameLikesAndCappedPlays() {
        CustomAdapterForGrid adapter = new CustomAdapterForGrid(activity, R.layout.grid_single, new ArrayList<>(Arrays.asList(
                singer("Singer One", "12", "2500000"), singer("Singer Two", "3", "1000000"))), 100, 100);
        FrameLayout parent = new FrameLayout(activity);

        View capped = adapter.getView(0, null, parent);
        assertEquals("Singer One", ((TextView) capped.findViewById(R.id.grid_text)).getText().toString());
        assertEquals("12 Likes", ((TextView) capped.findViewById(R.id.favorites_main_text)).getText().toString());
        // Plays above 1000000 are expected to show as 1000000+, while exactly 1000000 shows
        // without the plus. So 2500000 gives 1000000+ Total plays, and 1000000 gives 1000000 Total
        // plays.
        assertEquals("1000000+ Total plays", ((TextView) capped.findViewById(R.id.tvTotalPlays)).getText().toString());
        View exact = adapter.getView(1, null, parent);
        assertEquals("1000000 Total plays", ((TextView) exact.findViewById(R.id.tvTotalPlays)).getText().toString());
    }
}
