/*
 * Category screen that loads the items of one category from the wsCategoryDataNewUI web service
 * and shows them in a grid. onCreate sets up the custom action bar, reads the UserId saved in
 * MyPrefsFile, and reads the tab name and category id from PlayerConstants, then starts
 * categoryGridView. Its background task parses the Result array into one map per row plus a
 * parallel list of song paths. Back on the main thread it hides the progress bar, publishes that
 * list to PlayerConstants.songPathList and binds the rows through liststreamingadapter; both the
 * back icon and the back key return to MainActivity.
 */
package com.obnetra.kannadabhaktigeete;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class StreamingCategory extends AppCompatActivity {
    GridView gv;
    liststreamingadapter adapter;
    public String serachresult;
    /**
     * Both fields are bound to the same progressBar1 view.
     */
    ProgressBar pg, pg1;
    public String setFlage;
    private Context context;
    /**
     * The same file name SplashActivity stores the registered UserId in.
     */
    public String MY_PREFS_NAME = "MyPrefsFile";
    private Toolbar mToolbar;
    private AutoScrollViewPager mPager;
    final String TAG = "INAPPTESTING";
    public final String MY_PREFS_INAPP = "MyPrefsFileINAPP ";
    private String appID, UserId;
    String SKU_INAPPITEM_ID, dispType, categoryId;
    JSONObject jsonobject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_streaming_category);
        overridePendingTransition(R.anim.trans_left_in,R.anim.trans_left_out);
        // This detection policy is replaced by the permitAll policy below whenever SDK_INT is
        // above GINGERBREAD, so it only holds on older versions.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()   // or .detectAll() for all detectable problems
                .penaltyLog()
                .build());

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        /*Set Action Bar*/
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The custom view is set twice: first from the layout id here, then as the inflated
        // instance below. That instance replaces the first view, so the click listeners attached
        // to back and search act on the view actually shown.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar_layout);
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LinearLayout imageButton = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.actionbar_layout, null);

        ImageView back = (ImageView) imageButton.findViewById(R.id.back);
        ImageView search = (ImageView) imageButton.findViewById(R.id.search);


        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setCustomView(imageButton);

        gv = (GridView) findViewById(R.id.category);
        mPager = (AutoScrollViewPager) findViewById(R.id.banner);
        pg = (ProgressBar) findViewById(R.id.progressBar1);
        pg1 = (ProgressBar) findViewById(R.id.progressBar1);

        appID = getResources().getString(R.string.app_id);

        // The search icon opens a new MainActivity without any flags, unlike the back icon below.
        search.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent myIntent = new Intent(StreamingCategory.this, MainActivity.class);
                        StreamingCategory.this.startActivity(myIntent);
                    }
                }
        );

        back.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent myIntent = new Intent(context, MainActivity.class);
                        // CLEAR_TOP returns to a MainActivity already in the stack and removes the
                        // screens above it.
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        StreamingCategory.this.startActivity(myIntent);
                    }
                }
        );

        SharedPreferences prefs2 = context.getSharedPreferences(MY_PREFS_NAME,
                Context.MODE_PRIVATE);
        UserId = prefs2.getString("UserId", null);
        // Published for other screens; it is null when no UserId has been saved.
        PlayerConstants.userId = UserId;
        dispType = PlayerConstants.tabName;
        // categoryId decides which category the request fetches, so PlayerConstants must hold it
        // before this activity starts.
        categoryId = PlayerConstants.categoryId;
        categoryGridView("");
    }

    private void categoryGridView(String flage) {
        AsyncTask<String, Void, Bitmap> getData = new AsyncTask<String, Void, Bitmap>() {
            private ArrayList<String> songPathList;
            private HashMap<String,String> map;
            // One map per grid row, keyed TAG_songName, TAG_categoryName, TAG_picturePath,
            // TAG_songPath, TAG_lyricsImagePath, TAG_songId and TAG_categoryId.
            ArrayList<HashMap<String, String>> category = new ArrayList<HashMap<String, String>>();

            @Override
            protected void onPreExecute() {
                pg.setVisibility(View.VISIBLE);
            }

            @Override
            protected Bitmap doInBackground(String... params) {
                try {

                    // For appID A, UserId U and categoryId C the body is
                    // {"appDevId":"A","userId":"U","categoryId":"C"}; a null value is written as
                    // the text null.
                    String requestJson = "{\"appDevId\":\"" + appID + "\",\"userId\":\"" + UserId + "\",\"categoryId\":\"" + categoryId + "\"}";


                    // A call that throws leaves serachresult as it was; if it was still null, the
                    // parse below yields an empty grid.
                    serachresult = webservice.invokeHelloWorldWS(requestJson, "wsCategoryDataNewUI", "json");
                    Log.d("serachresult", serachresult + "");

                } catch (Exception e) {

                }

                // songPathList is created before parsing, so it is never null afterwards. A missing
                // field or malformed row stops the loop, but rows parsed before it are kept. A
                // null response yields an empty grid.
                try {
                    songPathList = new ArrayList<String>();
                    JSONObject jsonobject = new JSONObject(serachresult
                            .toString());
                    JSONArray jarray = jsonobject.getJSONArray("Result");
                    for (int i = 0; i < jarray.length(); i++) {
                        map = new HashMap<String, String>();
                        JSONObject jb = jarray.getJSONObject(i);
                        map.put("TAG_songName", jb.getString("songName"));
                        map.put("TAG_categoryName", jb.getString("categoryName"));
                        map.put("TAG_picturePath", jb.getString("picturePath"));
                        map.put("TAG_songPath", jb.getString("songPath"));
                        map.put("TAG_lyricsImagePath", jb.getString("lyricsImagePath"));
                        map.put("TAG_songId", jb.getString("songId"));
                        map.put("TAG_categoryId", jb.getString("categoryId"));
                        category.add(map);
                        // songPathList stays index-aligned with category, so entry i is the
                        // songPath of grid row i.
                        songPathList.add(jb.getString("songPath"));
                    }

                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                pg.setVisibility(View.INVISIBLE);
                // Replaces the shared list on every load. For example, two parsed rows with song
                // paths a and b make it [a, b], and the grid shows two cells.
                PlayerConstants.songPathList=songPathList;
                // A new adapter is built on each load instead of the old one being updated.
                adapter = new liststreamingadapter(context, category);
                gv.setAdapter(adapter);


            }
        };
        getData.execute(null, null, null);
    }

    /**
     * Back always opens MainActivity instead of doing the default back navigation, closing the
     * screens above the main screen already open, so main screens do not pile up.
     */
    @Override
    public void onBackPressed() {
        Intent myIntent = new Intent(context, MainActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        StreamingCategory.this.startActivity(myIntent);
    }
}
