/*
 * Sends a named analytics event with its parameter bundle to Firebase Analytics, through the
 * instance for the given context.
 */
package com.obnetra.kannadabhaktigeete;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Records analytics events.
 */
public class FirebaseAddAnalytics {
    public static void AddEventLog(Context context, Bundle bundle, String eventName) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
    }
}
