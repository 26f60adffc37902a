/*
 * Builds the home screen. It sets the toolbar as the action bar and copies the cached landing
 * answer from the LocalCache preferences into Constant.LandingData. Only then does it give the
 * pager its adapter, so the value is in place before any tab fragment is created. The adapter
 * hands out three tabs in the fixed order of TAB_TITLES.
 */
package com.obnetra.kannadabhaktigeete;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Main screen: the video, wallpaper and notification tabs under a toolbar that holds the unread
 * badge (txtNCount).
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The order here matches getItem: 0 is videos, 1 is wallpapers, 2 is notifications. getCount
     * uses this array's length, so a new title needs a matching branch in getItem.
     */
    static final String[] TAB_TITLES = {"Videos", "Wallpapers", "Notifications"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The home tabs read the landing answer that SplashActivity cached.
        Constant.LandingData = getSharedPreferences("LocalCache", MODE_PRIVATE).getString("LocalCache", null);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible tab resumed; neighbouring
        // tabs are created but held at STARTED.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new Home_Video();
                } else if (position == 1) {
                    return new Home_Wallpaper();
                }
                return new Fragment_notification();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TAB_TITLES[position];
            }
        });
    }
}
