/*
 * Stand-in for the BugSense crash-reporting library, a service that can't be had here. It keeps
 * the session it is asked to start, and reports nothing anywhere.
 */
package com.bugsense.trace;

import android.content.Context;

public class BugSenseHandler {

    private static String apiKey;
    private static int sessionsStarted;

    public static synchronized void initAndStartSession(Context context, String key) {
        apiKey = key;
        sessionsStarted++;
    }

    /** The key of the last session started, or null before any. */
    public static synchronized String getApiKey() {
        return apiKey;
    }

    public static synchronized int getSessionsStarted() {
        return sessionsStarted;
    }
}
