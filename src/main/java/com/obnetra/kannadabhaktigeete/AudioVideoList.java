package com.obnetra.kannadabhaktigeete;

import android.app.Activity;

/**
 * A screen that the deep links and notifications open; this version of the app gives it no content.
 */
public class AudioVideoList extends Activity {
}
