/*
 * Builds the wallpaper tab of the home screen from the landing JSON held in Constant.LandingData;
 * no request is made here. onCreateView copies the user id and subscription status from
 * preferences into PlayerConstants, then starts two background tasks. Banner turns the Banner
 * array into maps for an auto-scrolling SlidingImage_Adapter pager. categoryGridView keeps only
 * Landing entries whose dispType mentions wallpaper and lays them out in a two-column grid.
 * Results are bound on the main thread only if the fragment is still added when a task ends.
 */
package com.obnetra.kannadabhaktigeete;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Home_Wallpaper extends Fragment {
    String SKU_INAPPITEM_ID;
    private String StAtUs;
    private String UserId;
    categoryGridViewAdapter adapter;
    SharedPreferences.Editor cacheEditor;
    public Context context;
    RecyclerView gv;
    JSONObject jsonobject;
    SharedPreferences localcache;
    private AutoScrollViewPager mPager;
    public String serachresult;
    public String setFlage;
    public final String MY_PREFS_NAME = "MyPrefsFile";
    protected final String TAG_cat_id = null;
    protected final String TAG_picturePath = null;
    public final String MY_PREFS_INAPP = "MyPrefsFileINAPP ";

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View V = inflater.inflate(R.layout.fragment_home__wallpaper, container, false);
        this.gv = (RecyclerView) V.findViewById(R.id.category);
        this.mPager = (AutoScrollViewPager) V.findViewById(R.id.banner);
        this.context = getActivity();
        PlayerConstants.whereGO = "home";
        // UserId is null if none was stored, and is copied to PlayerConstants as is.
        this.UserId = this.context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("UserId", null);
        // The preferences name includes its trailing space, matching MY_PREFS_INAPP. A missing
        // status reads as "free".
        this.StAtUs = this.context.getSharedPreferences("MyPrefsFileINAPP ", 0).getString("status", "free");
        PlayerConstants.StAtUs = this.StAtUs;
        PlayerConstants.userId = this.UserId;
        this.localcache = this.context.getSharedPreferences("LocalCache", Context.MODE_PRIVATE);
        this.cacheEditor = this.localcache.edit();
        // Both tasks parse Constant.LandingData. When it is null or lacks the needed array, the
        // catch swallows the error and the pager or grid is bound with no items.
        Banner("");
        categoryGridView("");
        return V;
    }

    private void Banner(final String init_url) {
        new AsyncTask<String, Void, Bitmap>() {
            private HashMap<String, String> banner;
            ArrayList<HashMap<String, String>> banners = new ArrayList<>();

            protected void onPreExecute() {
            }

            protected Bitmap doInBackground(String... params) {
                try {
                    JSONArray bannerArray = new JSONObject(Constant.LandingData).getJSONArray("Banner");
                    // If a row lacks any read key, getString throws and the loop stops; banners
                    // keeps the rows parsed before it.
                    for (int i = 0; i < bannerArray.length(); i++) {
                        // Each row gets its own map because every map stays in banners. bannerType
                        // feeds both Disp_Type and Category_Mode; Version, Sub_Category_Count,
                        // Category_Language and Category_Details are fixed values.
                        this.banner = new HashMap<>();
                        JSONObject c = bannerArray.getJSONObject(i);
                        this.banner.put("Category_ID", c.getString("categoryId"));
                        this.banner.put("Category_Name", c.getString("categoryName"));
                        this.banner.put("Preference", c.getString("preference"));
                        this.banner.put("Picture_Path", c.getString("picturePath"));
                        this.banner.put("BannerImage", c.getString("bannerImage"));
                        this.banner.put("BannerName", c.getString("bannerName"));
                        this.banner.put("Disp_Type", c.getString("bannerType"));
                        this.banner.put("Version", "TopBanner");
                        this.banner.put("Song_Path", c.getString("songPath"));
                        this.banner.put("Sub_Category_Count", "0");
                        this.banner.put("Category_Language", "");
                        this.banner.put("Song_Id", c.getString("songId"));
                        this.banner.put("Category_Details", "");
                        this.banner.put("Category_Mode", c.getString("bannerType"));
                        this.banner.put("SubCategory_ID", c.getString("subCategoryId"));
                        this.banner.put("Song_Name", c.getString("songName"));
                        this.banner.put("Description", c.getString("description"));
                        this.banner.put("Lyrist_Name", c.getString("lyristName"));
                        this.banner.put("Artist_Name", c.getString("artistName"));
                        this.banner.put("RingtonePath", c.getString("ringtonePath"));
                        this.banners.add(this.banner);
                    }
                } catch (Exception e) {
                }
                return null;
            }

            protected void onPostExecute(Bitmap bitmap) {
                // A tab that has left its screen skips this; onCreateView loads it again on return.
                if (!Home_Wallpaper.this.isAdded()) {
                    return;
                }
                Home_Wallpaper.this.mPager.setAdapter(new SlidingImage_Adapter(Home_Wallpaper.this.context, this.banners));
                // After startAutoScroll, the pager moves every 3000 ms, starting at the first
                // banner.
                Home_Wallpaper.this.mPager.setInterval(3000);
                Home_Wallpaper.this.mPager.startAutoScroll();
                Home_Wallpaper.this.mPager.setCurrentItem(0);
            }
        }.execute(null, null, null);
    }

    private void categoryGridView(final String init_url) {
        new AsyncTask<String, Void, Bitmap>() {
            ArrayList<Object> category;
            private HashMap<String, String> map;

            protected void onPreExecute() {
                // Created on the main thread before doInBackground runs, so each run fills an
                // empty list.
                this.category = new ArrayList<>();
            }

            protected Bitmap doInBackground(String... params) {
                try {
                    JSONArray landingArray = new JSONObject(Constant.LandingData).getJSONArray("Landing");
                    for (int i = 0; i < landingArray.length(); i++) {
                        JSONObject c = landingArray.getJSONObject(i);
                        // Case-insensitive substring test: "Wallpaper" and "WallpaperCategory"
                        // match, "video" does not. Entries that don't match are skipped, not
                        // treated as errors.
                        if (c.getString("dispType").toLowerCase().contains("wallpaper")) {
                            this.map = new HashMap<>();
                            this.map.put("TAG_cat_name", c.getString("categoryName"));
                            this.map.put("TAG_cat_id", c.getString("categoryId"));
                            this.map.put("TAG_picturePath", c.getString("picturePath"));
                            this.map.put("TAG_version", c.getString("version"));
                            this.map.put("TAG_dispType", c.getString("dispType"));
                            this.map.put("TAG_categoryDetails", c.getString("categoryDetails"));
                            this.map.put("TAG_bckpos", "0");
                            this.category.add(this.map);
                        }
                    }
                } catch (Exception e) {
                }
                return null;
            }

            protected void onPostExecute(Bitmap bitmap) {
                if (!Home_Wallpaper.this.isAdded()) {
                    return;
                }
                Home_Wallpaper.this.adapter = new categoryGridViewAdapter(Home_Wallpaper.this.context, this.category);
                // Two columns. getActivity() is non-null here because of the isAdded check above.
                Home_Wallpaper.this.gv.setLayoutManager(new GridLayoutManager(Home_Wallpaper.this.getActivity().getApplicationContext(), 2));
                Home_Wallpaper.this.gv.setItemAnimator(new DefaultItemAnimator());
                Home_Wallpaper.this.gv.setAdapter(Home_Wallpaper.this.adapter);
            }
        }.execute(null, null, null);
    }

    public void onResume() {
        super.onResume();
    }
}
