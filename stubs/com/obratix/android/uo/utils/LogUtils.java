package com.obratix.android.uo.utils;

import android.util.Log;

/**
 * Stand-in for the channel SDK's logger, tag "UO-SDK".
 */
public class LogUtils {
    public static final String TAG = "UO-SDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /** Logs the name of the method that calls it. */
    public static void printCurrentMethod() {
        d(Thread.currentThread().getStackTrace()[2].getMethodName());
    }
}
