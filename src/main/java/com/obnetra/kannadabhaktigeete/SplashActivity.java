/*
 * Launch screen that, when mobile or Wi-Fi is connected, registers the device's Firebase instance
 * token with the app's web service and, at the same time, fetches landing data, which it caches in
 * the LocalCache preferences. A good landing response leads to IntentFilter, which turns any
 * Firebase Dynamic Link on the launch intent into the screen to open, with MainActivity as the
 * default. LoadMainActivity then opens that screen directly, or, while the LandingAds flag is
 * unset, routes it through LoadGoogleIntAdForContext, which shows an interstitial to
 * non-subscribers first. Every startActivity here is followed by finish; when offline, the screen
 * stays on a blocking dialog.
 */
package com.obnetra.kannadabhaktigeete;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class SplashActivity extends Activity {
    /**
     * Preferences file where registration stores UserId and onCreate reads it back;
     * StreamingCategory opens the same file name.
     */
    public final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Read from MY_PREFS_NAME in onCreate and null when none is stored yet. LoadLandingData sends
     * this value, not the one that registration stores later.
     */
    public String UserId = "";
    /**
     * The trailing space is part of the file name, and StreamingCategory declares the same string;
     * a name without the space would open a different file.
     */
    public final String MY_PREFS_INAPP = "MyPrefsFileINAPP ";
    private SplashActivity mInstance;
    private String appID;
    private InterstitialAd interstitial;
    /**
     * Holds the latest web service response; both the registration task and the LoadLandingData
     * task write it from background threads.
     */
    private String serachresult = null;
    /**
     * Activity-private preferences from getPreferences, holding the KEY_FIRST_RUN and LandingAds
     * entries.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    SharedPreferences localcache;
    SharedPreferences.Editor cacheEditor;
    private String StAtUs;
    private ImageView iv;
    private String registeredUserId;
    JSONObject jsonobject;
    /**
     * Value written under the KEY_FIRST_RUN key; only the presence of the key is ever tested.
     */
    private String KEY_FIRST_RUN = "";
    public final String TAG = SplashActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(R.layout.activity_splash);
        iv = (ImageView) findViewById(R.id.splash_image);
        appID = getResources().getString(R.string.app_id);

        Bundle bnd = new Bundle();
        bnd.putString("item_category", "Data");
        // Logs a SplashOpen event with item_category Data through FirebaseAddAnalytics.
        FirebaseAddAnalytics.AddEventLog(SplashActivity.this, bnd, "SplashOpen");

        // The status entry lives in the in-app file, while the first-run marker lives in this
        // activity's own preferences.
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_INAPP, MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        sharedPreferences = getPreferences(MODE_PRIVATE);
        // A missing KEY_FIRST_RUN key marks the first launch, which sets status to free; later
        // launches leave status as it is stored.
        if (!sharedPreferences.contains("KEY_FIRST_RUN")) {
            KEY_FIRST_RUN = "something";
            ed.putString("status", "free");
            ed.commit();
        } else {
            prefs.getString("status", "null");
        }
        // The key is written on every launch, so later launches find it present. After the first
        // launch the stored value is the empty string, because the field keeps its default.
        editor = sharedPreferences.edit();
        editor.putString("KEY_FIRST_RUN", KEY_FIRST_RUN);
        editor.commit();

        // Falls back to free if status was never written.
        StAtUs = prefs.getString("status", "free");

        SharedPreferences prefs1 = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        UserId = prefs1.getString("UserId", null);

        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(CONNECTIVITY_SERVICE);

        // Network types 0 and 1 are mobile and Wi-Fi. Landing data is fetched if either is
        // connected. A type the device lacks (no mobile radio) has no info and counts as not connected.
        if (cm.getNetworkInfo(0) != null && cm.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED
                || cm.getNetworkInfo(1) != null && cm.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
            // registration and LoadLandingData run at the same time; the landing request does not
            // wait for a newly registered UserId.
            String token = UserId;
            registration(token);
            LoadLandingData();


        } else {
            // The dialog appears one second after onCreate. It has no buttons and cannot be
            // cancelled, so without a connection the app stays on it.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            SplashActivity.this);
                    builder.setTitle("Offline Mode");
                    builder.setMessage("No Internet").setCancelable(false);
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }, 1 * 1000); // wait for 1 seconds
        }
    }

    /**
     * Returns the activity stored at the start of onCreate, or null if called before onCreate.
     */
    public synchronized SplashActivity getInstance() {
        return mInstance;
    }

    /**
     * Asks Firebase for the instance id token, then posts it with appID to the wsUserRegistration
     * operation on a background task and saves the returned UserId. A failed token lookup is only
     * logged, so no registration happens on that launch.
     */
    private void registration(String token) {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }
                        final String token = task.getResult().getToken();

                        AsyncTask<String, Void, String> task1 = new AsyncTask<String, Void, String>() {
                            private ImageView temp;

                            @Override
                            protected String doInBackground(String... s) {
                                try {
                                    // For appID A and token T the body is
                                    // {"appDevId":"A","googleDeviceId":"T"}.
                                    String requestJson = "{\"appDevId\":\"" + appID + "\",\"googleDeviceId\":\"" + token + "\"}";

                                    System.out.println("Hello");
                                    Log.d("Response", requestJson + "");
                                    // If the call throws, serachresult keeps whatever value it
                                    // held before, and the parse below reads that value.
                                    serachresult = webservice.invokeHelloWorldWS(requestJson, "wsUserRegistration", "json");

                                } catch (Exception e) {
                                }

                                try {
                                    // A null result, text that is not JSON or a missing UserId
                                    // throws here and is swallowed, which leaves any stored UserId
                                    // unchanged.
                                    JSONObject jsonobject = new JSONObject(serachresult.toString());
                                    jsonobject.getString("UserId");
                                    registeredUserId = jsonobject.getString("UserId");

                                    Log.d("Response", registeredUserId);


                                    // Stored in MY_PREFS_NAME, where every reader looks for it.
                                    getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit().putString("UserId", registeredUserId).commit();

                                } catch (Exception e) {
                                }

                                return null;
                            }

                            @Override
                            protected void onPostExecute(String result) {

                            }
                        };

                        // Started from the token callback, which the Tasks API runs on the main
                        // thread, so the network call is moved to doInBackground.
                        task1.execute(null, null, null);
                    }
                });
    }

    /**
     * Fetches landing data in the background and caches the raw response in the LocalCache
     * preferences file under the key LocalCache. Back on the main thread, it either goes on to
     * IntentFilter or shows a blocking error dialog.
     */
    private void LoadLandingData() {
        AsyncTask<String, Void, String> li = new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected String doInBackground(String... s) {
                try {
                    localcache = getSharedPreferences("LocalCache",
                            MODE_PRIVATE);

                    cacheEditor = localcache.edit();

                    // Unlike the registration request, these fields are not quoted: for appID A
                    // and UserId U the body is {appDevId:A,userId:U}, and a null UserId appears as
                    // the text null.
                    String requestJson = "{appDevId:" + appID + ",userId:" + UserId + "}";
                    serachresult = webservice.invokeHelloWorldWS(requestJson, "wsLandingDataNewUIRevamp", "json");
                    // A call that throws skips this write, which leaves the previous cache in
                    // place.
                    cacheEditor.putString("LocalCache", serachresult);
                    cacheEditor.commit();
                } catch (Exception e) {
                }

                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                // A null response, or any response text containing Error occurred, counts as a
                // failure; any other response starts the screen routing.
                if (serachresult != null && !serachresult.contains("Error occurred")) {
                    IntentFilter();
                } else {
                    Toast.makeText(SplashActivity.this, "Please check your Internet Connections.", Toast.LENGTH_LONG).show();

                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                    builder.setTitle("Obnetra");
                    builder.setMessage("Please check your Internet Connections")
                            .setCancelable(false)
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // Cancel is the dialog's only way out, and it closes this
                                    // activity without opening another screen.
                                    finish();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        };
        li.execute();
    }

    /**
     * Resolves the screen to open from a Firebase Dynamic Link on the launch intent. Query
     * parameter p1, compared in lower case, picks the screen; p2 becomes categoryId, and for
     * single-item screens p4 becomes songId. No link, an unknown p1, a failed lookup or an
     * exception all lead to MainActivity. Example: p1=Audio, p2=12, p4=345 opens ExoAudioPlayer
     * with categoryId 12 and songId 345.
     */
    public void IntentFilter() {

        try {

            // The listeners are not bound to this activity, so a lookup that finishes while it is
            // stopped still navigates.
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(getIntent())
                    .addOnSuccessListener(new OnSuccessListener<PendingDynamicLinkData>() {
                        @Override
                        public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {

                            Intent intentNext;

                            if (pendingDynamicLinkData != null) {

                                // Set whenever link data exists, even when p1 matches no screen
                                // and MainActivity opens.
                                PlayerConstants.IsFromShare = true;

                                Uri deepLink = pendingDynamicLinkData.getLink();
                                // Absent parameters become empty strings, so the toLowerCase calls
                                // below never see null, and an empty p1 falls through to
                                // MainActivity.
                                String key1 = deepLink.getQueryParameter("p1") == null ? "" : deepLink.getQueryParameter("p1");
                                String key2 = deepLink.getQueryParameter("p2") == null ? "" : deepLink.getQueryParameter("p2");
                                String key3 = deepLink.getQueryParameter("p3") == null ? "" : deepLink.getQueryParameter("p3");
                                String key4 = deepLink.getQueryParameter("p4") == null ? "" : deepLink.getQueryParameter("p4");

                                // The three list targets get only categoryId besides requestFrom
                                // set to notification.
                                if (key1.toLowerCase().equals("youtubelist")) {
                                    intentNext = new Intent(SplashActivity.this, YoutubeList.class);
                                    intentNext.putExtra("categoryId", key2);
                                    intentNext.putExtra("requestFrom", "notification");
                                } else if (key1.toLowerCase().equals("wallpaperlist")) {
                                    intentNext = new Intent(SplashActivity.this, WallpaperList.class);
                                    intentNext.putExtra("categoryId", key2);
                                    intentNext.putExtra("requestFrom", "notification");
                                } else if (key1.toLowerCase().equals("commonlist")) {
                                    intentNext = new Intent(SplashActivity.this, AudioVideoList.class);
                                    intentNext.putExtra("categoryId", key2);
                                    intentNext.putExtra("requestFrom", "notification");
                                } else if (key1.toLowerCase().equals("wallpaper")) {
                                    // Single-item targets also carry songId, taken from p4.
                                    intentNext = new Intent(SplashActivity.this, WallpaperPlayer.class);
                                    intentNext.putExtra("songId", key4);
                                    intentNext.putExtra("categoryId", key2);
                                    intentNext.putExtra("requestFrom", "notification");
                                } else if (key1.toLowerCase().equals("youtube")) {
                                    intentNext = new Intent(SplashActivity.this, youtubevideo_player.class);
                                    intentNext.putExtra("songId", key4);
                                    intentNext.putExtra("categoryId", key2);
                                    intentNext.putExtra("requestFrom", "notification");
                                } else if (key1.toLowerCase().equals("audio")) {
                                    intentNext = new Intent(SplashActivity.this, ExoAudioPlayer.class);
                                    intentNext.putExtra("songId", key4);
                                    intentNext.putExtra("categoryId", key2);
                                    intentNext.putExtra("requestFrom", "notification");
                                } else if (key1.toLowerCase().equals("video")) {
                                    intentNext = new Intent(SplashActivity.this, ExoVideoPlayer.class);
                                    intentNext.putExtra("songId", key4);
                                    intentNext.putExtra("categoryId", key2);
                                    intentNext.putExtra("requestFrom", "notification");
                                } else {
                                    intentNext = new Intent(SplashActivity.this, MainActivity.class);
                                }
                            } else {
                                intentNext = new Intent(SplashActivity.this, MainActivity.class);
                            }

                            LoadMainActivity(intentNext);

                        }

                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            LoadMainActivity(new Intent(SplashActivity.this, MainActivity.class));
                        }
                    });
        } catch (Exception e) {
            // An exception thrown while setting up the lookup also falls back to MainActivity.
            LoadMainActivity(new Intent(SplashActivity.this, MainActivity.class));
        }
    }

    /**
     * Opens the given screen and finishes the splash. While LandingAds is unset in this activity's
     * preferences, it is first set to Loaded and navigation goes through the interstitial path;
     * once it is set, navigation is direct. A null intent means MainActivity.
     */
    void LoadMainActivity(Intent intent) {
        try {
            String first = sharedPreferences.getString("LandingAds", "");
            if (first.equals("")) {
                editor = sharedPreferences.edit();
                editor.putString("LandingAds", "Loaded");
                // apply writes in the background. Because the flag is set before the ad path runs,
                // later launches skip the ad even when this one fails to load.
                editor.apply();

                LoadGoogleIntAdForContext(intent);
            } else {
                if (intent == null) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                } else {
                    startActivity(intent);
                    finish();
                }
            }
        } catch (Exception e) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    /**
     * For non-subscribers, requests an interstitial and shows a non-cancelable custom dialog while
     * it loads. The listener then replaces the dialog with the ad, and navigation to nextIntent
     * waits until the ad is closed or fails to load. Subscribers, and any exception here, navigate
     * at once.
     */
    void LoadGoogleIntAdForContext(final Intent nextIntent) {
        try {
            if (IsGoogleAdsShowing()) {
                interstitial = new InterstitialAd(SplashActivity.this);
                interstitial.setAdUnitId(getResources().getString(R.string.inter_id));
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
                LayoutInflater inflater = LayoutInflater.from(SplashActivity.this);
                View dialogView = inflater.inflate(R.layout.customalert, null);
                //Creating an alertdialog builder
                final AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                builder.setCancelable(false);
                //Adding our dialog view to the builder
                builder.setView(dialogView);
                //Creating the alert dialog
                final AlertDialog alertDialog = builder.create();
                alertDialog.show();

                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // isLoaded is checked again before show; when it is false this callback
                        // does nothing.
                        if (interstitial.isLoaded()) {
                            alertDialog.dismiss();
                            interstitial.show();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        // Dismissing again is harmless: the dialog was already dismissed in
                        // onAdLoaded, and dismiss on a hidden dialog has no effect.
                        alertDialog.dismiss();
                        startActivity(nextIntent);
                        finish();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        alertDialog.dismiss();
                        startActivity(nextIntent);
                        finish();
                    }
                });

            } else {
                startActivity(nextIntent);
                finish();
            }
        } catch (Exception e) {
            startActivity(nextIntent);
            finish();
        }
    }

    /**
     * True unless PlayerConstants.isIABSubscribed is set, so subscribers never get the
     * interstitial.
     */
    public Boolean IsGoogleAdsShowing() {
        return !PlayerConstants.isIABSubscribed ? true : false;
    }
}
