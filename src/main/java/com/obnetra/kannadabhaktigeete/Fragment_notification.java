/*
 * Shows a list of push notifications fetched from a web service, and opens a matching screen when
 * a row is tapped. onCreateView wires the views, loads a banner ad unless
 * PlayerConstants.isIABSubscribed is set, and starts RecentHistory. Its background task calls the
 * wsAppPushMessage service, parses the Result array into string maps, and hands them to
 * RecentHistoryAdapter on the main thread. The adapter shows each row's message and date, and its
 * click handler maps the row's type to an activity. The fetched rows live in notificationList,
 * which each fetch replaces, and the result count goes to notifyCount.
 */
package com.obnetra.kannadabhaktigeete;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_notification extends Fragment {
    /**
     * Rebuilt as a new list at the start of each background fetch and passed as is to the adapter,
     * so this field and the adapter share one list object.
     */
    ArrayList<HashMap<String, String>> notificationList;
    Context context;
    ListView lv;
    private ProgressBar pg1;
    RelativeLayout rl_moreapp2;
    private String appID;
    Context context1;
    /**
     * Set to this fragment in onCreate; getInstance returns null until then.
     */
    private Fragment_notification singleton;
    public final String MY_PREFS_NAME = "MyPrefsFile";
    public String Message = "0";
    public Uri RingtonePath;
    public String UserId;
    public String setFlage;
    public boolean isPause = false;
    /**
     * Number of entries in the last parsed Result array. It is set before rows are read, so it
     * also counts rows that later fail to parse.
     */
    public int notifyCount = 0;
    public final String MY_PREFS_INAPP = "MyPrefsFileINAPP ";
    Context mcontext;

    public Fragment_notification getInstance() {
        return this.singleton;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.singleton = this;
    }

    /**
     * pg1 and lv must be found before RecentHistory runs, because onPreExecute uses pg1
     * synchronously inside execute. context ends up as the application context, and that is the
     * context the background task and the adapter use.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = getActivity();
        View v = inflater.inflate(R.layout.fragment_notification, container, false);
        this.pg1 = (ProgressBar) v.findViewById(R.id.progressBar1);
        this.lv = (ListView) v.findViewById(R.id.list_notification);
        this.context = getActivity();
        this.appID = getResources().getString(R.string.app_id);
        this.context.getSharedPreferences("MyPrefsFileINAPP ", 0);
        this.context1 = getActivity();
        this.mcontext = getActivity();
        // UserId is null when MyPrefsFile holds no UserId entry.
        this.UserId = this.context1.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("UserId", null);
        this.context = getActivity().getApplicationContext();
        LoadGoogleBannerAd((AdView) v.findViewById(R.id.adView));
        PlayerConstants.offline = "no";
        PlayerConstants.currentclass = "main";
        RecentHistory("");
        // The counter image is in the activity's toolbar, not in this fragment's layout, so it is
        // looked up through getActivity(). Opening this list hides it.
        ImageView imgcounter = (ImageView) ((Toolbar) getActivity().findViewById(R.id.toolbar)).findViewById(R.id.txtNCount);
        imgcounter.setVisibility(View.GONE);
        return v;
    }

    /**
     * Returns the negation of PlayerConstants.isIABSubscribed; LoadGoogleBannerAd uses it to
     * choose between loading an ad and hiding the view.
     */
    public Boolean IsGoogleAdsShowing() {
        return !PlayerConstants.isIABSubscribed;
    }


    /**
     * Either requests an ad and keeps the view until a load fails, or hides the view at once when
     * ads are off. The early return keeps the two branches apart.
     */
    void LoadGoogleBannerAd(final AdView mAdView) {
        if (IsGoogleAdsShowing().booleanValue()) {
            mAdView.loadAd(new AdRequest.Builder().build());
            mAdView.setAdListener(new AdListener() {
                public void onAdLoaded() {
                }

                public void onAdClosed() {
                }

                // A failed load leaves the view in the same state as the no-ads branch below.
                public void onAdFailedToLoad(int errorCode) {
                    mAdView.setVisibility(8);
                }

                public void onAdLeftApplication() {
                }

                public void onAdOpened() {
                }
            });
            return;
        }
        mAdView.setVisibility(8);
    }

    /**
     * Shows pg1 while fetching, then hides it and binds a new adapter over the freshly filled
     * notificationList.
     */
    private void RecentHistory(final String init_url) {
        new AsyncTask<String, Void, Bitmap>() {
            private HashMap<String, String> hashMap;
            private String serachresult;

            protected void onPreExecute() {
                Fragment_notification.this.pg1.setVisibility(View.VISIBLE);
            }

            protected Bitmap doInBackground(String... params) {
                Fragment_notification.this.notificationList = new ArrayList<>();
                try {
                    // The request body is a JSON-like string built from appID; for an appID of 123
                    // it is {appDevId:123}. If the call throws, serachresult stays null, the parse
                    // below fails on toString, and the list stays empty.
                    this.serachresult = webservice.invokeHelloWorldWS("{appDevId:" + Fragment_notification.this.appID + "}", "wsAppPushMessage", "json");
                } catch (Exception e) {
                }
                try {
                    this.hashMap = new HashMap<>();
                    JSONArray result = new JSONObject(this.serachresult.toString()).getJSONArray("Result");
                    Fragment_notification.this.notifyCount = result.length();
                    Context context = Fragment_notification.this.context;
                    // Saves PlayerConstants.recentCount under "notifyCounter". This happens before
                    // any row is parsed, so it is saved even if a row fails.
                    SharedPreferences.Editor edit = context.getSharedPreferences("notifyCounter", Context.MODE_PRIVATE).edit();
                    edit.putInt("notifyCounter", PlayerConstants.recentCount);
                    edit.commit();
                    // A row missing any of the read keys throws and ends the loop, while rows
                    // before it stay in the list. For example, with five rows where the third
                    // lacks imageURL, the adapter gets two.
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject c = result.getJSONObject(i);
                        String id = c.getString("pushMessageId");
                        String title = c.getString("pushTitle");
                        String msg = c.getString("pushMessage");
                        String date = c.getString("sentDate");
                        // Key names don't match their contents: TAG_picturePath holds the title,
                        // TAG_songName the message, TAG_artistName the sent date, and time repeats
                        // the sent date. Every row added carries all ten keys, which getView and
                        // onClick read.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("TAG_songId", id);
                        map.put("TAG_picturePath", title);
                        map.put("TAG_songName", msg);
                        map.put("TAG_artistName", date);
                        map.put("type", c.getString("notificationType"));
                        map.put("time", c.getString("sentDate"));
                        map.put("categoryId", c.getString("categoryId"));
                        map.put("subCategoryId", c.getString("subCategoryId"));
                        map.put("contentId", c.getString("contentId"));
                        map.put("imageURL", c.getString("imageURL"));
                        Fragment_notification.this.notificationList.add(map);
                    }
                } catch (Exception e) {
                }
                return null;
            }

            protected void onPostExecute(Bitmap bitmap) {
                // Invisible, so the spinner keeps its space.
                Fragment_notification.this.pg1.setVisibility(View.INVISIBLE);
                // A new adapter is made on each fetch, backed by the same list object the task
                // filled.
                Fragment_notification.this.lv.setAdapter(new RecentHistoryAdapter(Fragment_notification.this.context, Fragment_notification.this.notificationList));
            }
        }.execute(null, null, null);
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Binds a list of notification maps to notification_row views, using the position as the item
     * id.
     */
    class RecentHistoryAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<HashMap<String, String>> data;

        class ViewHolder {
            ImageView mainImage;
            TextView date;
            TextView message;
            TextView tv_download;
            TextView tv_setRingtone;
            TextView tv_share;
            RatingBar rating_bar;
            int pauseIcon = R.drawable.hspause;

            ViewHolder() {
            }
        }

        public RecentHistoryAdapter(Context c, ArrayList<HashMap<String, String>> d) {
            this.context = c;
            this.data = d;
        }

        /**
         * Replaces the backing list reference without copying it, then asks the ListView to redraw
         * its rows.
         */
        public void updateNotificationList(ArrayList<HashMap<String, String>> newlist) {
            this.data = newlist;
            notifyDataSetChanged();
        }

        public int getCount() {
            return this.data.size();
        }

        public Object getItem(int position) {
            return this.data.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when given. A new row inflates the layout once and keeps its three
         * views in a ViewHolder tag, so recycled rows skip findViewById. The image is always the
         * app icon; the message and date come from TAG_songName and TAG_artistName.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View vi = convertView;
            if (convertView == null) {
                holder = new ViewHolder();
                vi = LayoutInflater.from(this.context).inflate(R.layout.notification_row, null);
                holder.message = (TextView) vi.findViewById(R.id.tv_noti_msg);
                holder.date = (TextView) vi.findViewById(R.id.tv_date);
                holder.mainImage = (ImageView) vi.findViewById(R.id.iv_image);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }
            holder.message.setText(this.data.get(position).get("TAG_songName").toString());
            holder.mainImage.setImageResource(R.drawable.app_icon);
            holder.date.setText(this.data.get(position).get("TAG_artistName").toString());
            // A new listener is set on each bind, so a recycled row opens the item at its current
            // position.
            vi.setOnClickListener(new View.OnClickListener() {
                Intent myintent;

                public void onClick(View v) {
                    // Values are read when the row is clicked, so a list swapped in by
                    // updateNotificationList is the one used. Type is matched in lowercase. For
                    // example, "Audio" and "audio" both open ExoAudioPlayer.
                    String str = RecentHistoryAdapter.this.data.get(position).get("type").toString();
                    String categoryId = RecentHistoryAdapter.this.data.get(position).get("categoryId").toString();
                    RecentHistoryAdapter.this.data.get(position).get("subCategoryId").toString();
                    String contentId = RecentHistoryAdapter.this.data.get(position).get("contentId").toString();
                    // An empty categoryId becomes "0" before it goes into any intent. For type
                    // "wallpaper" with contentId "42" and categoryId "", WallpaperPlayer gets
                    // songId "42" and categoryId "0".
                    if (categoryId.equals("")) {
                        categoryId = "0";
                    }

                        // Pick the target screen from the notification type
                        if (str.toLowerCase().equals("youtubelist")) {
                            this.myintent = new Intent(RecentHistoryAdapter.this.context, YoutubeList.class);
                            this.myintent.putExtra("categoryId", categoryId);

                        } else if (str.toLowerCase().equals("wallpaperlist")) {
                            this.myintent = new Intent(RecentHistoryAdapter.this.context, WallpaperList.class);
                            this.myintent.putExtra("categoryId", categoryId);

                        } else if (str.toLowerCase().equals("commonlist")) {
                            this.myintent = new Intent(RecentHistoryAdapter.this.context, AudioVideoList.class);
                            this.myintent.putExtra("categoryId", categoryId);

                        } else if (str.toLowerCase().equals("wallpaper")) {
                            this.myintent = new Intent(RecentHistoryAdapter.this.context, WallpaperPlayer.class);
                            this.myintent.putExtra("songId", contentId);
                            this.myintent.putExtra("categoryId", categoryId);
                        } else if (str.toLowerCase().equals("youtube")) {
                            this.myintent = new Intent(RecentHistoryAdapter.this.context, youtubevideo_player.class);
                            this.myintent.putExtra("songId", contentId);
                            this.myintent.putExtra("categoryId", categoryId);

                        } else if (str.toLowerCase().equals("audio")) {
                            this.myintent = new Intent(RecentHistoryAdapter.this.context, ExoAudioPlayer.class);
                            this.myintent.putExtra("songId", contentId);
                            this.myintent.putExtra("categoryId", categoryId);
                        } else if (str.toLowerCase().equals("video")) {
                            this.myintent = new Intent(RecentHistoryAdapter.this.context, ExoVideoPlayer.class);
                            this.myintent.putExtra("songId", contentId);
                            this.myintent.putExtra("categoryId", categoryId);

                        } else {
                            this.myintent = new Intent(RecentHistoryAdapter.this.context, MainActivity.class);

                        }

                        // Started through the fragment rather than through the adapter's context,
                        // which here is the application context.
                        Fragment_notification.this.startActivity(this.myintent);

                }
            });
            return vi;
        }
    }
}
