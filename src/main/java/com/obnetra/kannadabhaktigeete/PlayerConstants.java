/*
 * Static fields shared by the screens, Controls and SongService. SONG_NUMBER indexes songPathList,
 * and the two handlers also serve as the sign that the service is running.
 */
package com.obnetra.kannadabhaktigeete;

import android.os.Handler;

import com.obnetra.kannadabhaktigeete.util.Singers;

import java.util.ArrayList;

/**
 * State shared by the screens, the song service and its controls.
 */
public class PlayerConstants {
    public static boolean IsFromShare = false;
    /** The in-app subscription flag: ads show while it is false. */
    public static boolean isIABSubscribed = false;
    public static String offline, currentclass, whereGO, StAtUs, userId;
    public static int recentCount = 0;
    /** The category StreamingCategory shows, set by the screen that opens it. */
    public static String categoryId, tabName;
    /** The songPaths of the category last shown: the songs SongService plays. */
    public static ArrayList<String> songPathList = new ArrayList<>();
    public static ArrayList<Singers> SINGERS_LIST = new ArrayList<>();
    /**
     * Index into songPathList. Controls wraps it at both ends, and SongService sets it back to 0
     * when a shorter list leaves it past the end.
     */
    public static int SONG_NUMBER = 0;
    public static boolean SONG_PAUSED = true;
    /** Set by SongService while it runs, null otherwise. */
    public static Handler SONG_CHANGE_HANDLER, PLAY_PAUSE_HANDLER;
}
