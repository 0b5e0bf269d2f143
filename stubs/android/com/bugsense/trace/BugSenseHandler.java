/*
 * Stand-in for the BugSense crash-reporting library, a service that can't be had here. It counts
 * the sessions it is asked to start, and reports nothing anywhere.
 */
package com.bugsense.trace;

import android.content.Context;

public class BugSenseHandler {

    private static int sessionsStarted;

    public static synchronized void initAndStartSession(Context context, String key) {
        sessionsStarted++;
    }

    public static synchronized int getSessionsStarted() {
        return sessionsStarted;
    }
}
