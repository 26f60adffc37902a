/*
 * Helpers for the favorites player. listOfSongs turns each row of the local song database into a
 * MediaItem, isServiceRunning checks whether a service class is running, and getDuration formats
 * milliseconds as a clock string. Two further checks compare the SDK level. listOfSongs also loads
 * the URL saved by CustomPagerAdapter into the static URL field, but here it only logs it. Every
 * call overwrites the static fields, so all callers share them.
 */
package com.obnetra.kannadabhaktigeete.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.obnetra.kannadabhaktigeete.MyDataBaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Util Functions used to handle various operations on favorites.
 */

public class UtilFunctionsForFavorites {

    public static SharedPreferences prefs;
    static String URL = "http://content-host.example/images/song_list.xml",prefName="SONGLISTURL";

    static final String KEY_SONG = "song";
    static final String KEY_ID = "id";

    static final String KEY_INDEX = "index";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";
    static final String KEY_MP3_URL = "mp3";
    static final String KEY_THUMB_URL = "thumbnail";
    static final String KEY_THUMB_URL_SMALL = "thumb_url_small";
    static final String KEY_RINGTONE = "ringtone";
    static final String KEY_RATED_USER_COUNT = "user_rated_count";
    static final String KEY_RATING = "rating";
    static final String KEY_URL = "url";
    static MyDataBaseHelper mDbHelper;

    static ArrayList<HashMap<String, String>> songsList = new ArrayList<>();

    public static boolean isServiceRunning(String serviceName, Context context) {
        boolean isRunning = false;

        ActivityManager manager = (ActivityManager) context.getSystemService
                (Context.ACTIVITY_SERVICE);

        // Integer.MAX_VALUE asks for every running service; the loop keeps going after a match,
        // which does not change the result.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(
                Integer.MAX_VALUE)) {
            // The match is on the full class name, so serviceName must be fully qualified.
            if (serviceName.equals(service.service.getClassName())) {
                isRunning = true;
            }
        }
        return isRunning;
    }

    public static ArrayList<MediaItem> listOfSongs(Context context) {
        ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();
        songsList = new ArrayList<HashMap<String, String>>();
        prefs = context.getSharedPreferences(prefName, context.MODE_PRIVATE);
        // The stored URL replaces the field only when the key exists; otherwise the previous value
        // stays.
        URL = prefs.getString("URL", URL);

        System.out.println("------------------------------>"+URL);
        mDbHelper = new MyDataBaseHelper(context);
        try {
            // A failed createDataBase is only printed, and openDataBase still runs afterwards.
            mDbHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mDbHelper.openDataBase();
        int countRecords = mDbHelper.getRecordCount();
        // An empty table skips the loop and yields an empty list.
        if (countRecords > 0) {
            songsList = mDbHelper.getAllrecord();
            for (int i = 0; i < songsList.size(); i++) {
                MediaItem songData = new MediaItem();
                songData.setTitle((songsList.get(i)).get("title"));
                // Album and artist both take the artist column, and composer repeats the title.
                songData.setAlbum((songsList.get(i)).get("artist"));
                songData.setArtist((songsList.get(i)).get("artist"));
                songData.setDuration((songsList.get(i)).get("duration"));
                songData.setPath((songsList.get(i)).get("mp3"));
                songData.setThumbUrl((songsList.get(i)).get("thumbnail"));
                songData.setThumbnailsmall((songsList.get(i)).get("thumb_url_small"));
                // The id column must hold a whole number; anything else makes parseLong throw
                // NumberFormatException.
                songData.setAlbumId(Long.parseLong((songsList.get(i)).get("id")));
                songData.setComposer((songsList.get(i)).get("title"));
                songData.setIndex((songsList.get(i)).get("index"));
                listOfSongs.add(songData);
            }

        }
        // The database is closed before the list is returned, so the items rely only on the values
        // already read.
        mDbHelper.close();
        return listOfSongs;
    }

    public static String getDuration(long milliseconds) {
        // Example: 3725000 ms gives sec 5, min 62 % 60 = 2 and hour 1, formatted "1:02:05", while
        // 125000 ms gives "02:05". Hours are never padded.
        long sec = (milliseconds / 1000) % 60;
        long min = (milliseconds / (60 * 1000)) % 60;
        long hour = milliseconds / (60 * 60 * 1000);

        String s = (sec < 10) ? "0" + sec : "" + sec;
        String m = (min < 10) ? "0" + min : "" + min;
        String h = "" + hour;

        String time = "";
        if (hour > 0) {
            time = h + ":" + m + ":" + s;
        } else {
            time = m + ":" + s;
        }
        return time;
    }


    /**
     * Jelly Bean is API 16 and Ice Cream Sandwich is API 14, so each check returns true from its
     * level up.
     */
    public static boolean currentVersionSupportBigNotification() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean currentVersionSupportLockScreenControls() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
