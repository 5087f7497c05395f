/*
 * Keeps one Google Analytics tracker per application, created lazily from the global_tracker XML.
 * It is synchronized so that concurrent first calls build only one. The Firebase instance is
 * fetched from its own singleton on every call.
 */
package com.dravonor.android;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ViOroApplication extends Application {
    private Tracker mTracker;

    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }

    public FirebaseAnalytics getFirebaseTracker() {
        return FirebaseAnalytics.getInstance(this);
    }
}
