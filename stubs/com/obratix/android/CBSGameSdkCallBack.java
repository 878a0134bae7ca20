package com.obratix.android;

import android.util.Log;

/**
 * Stand-in for the game receiving the SDK's results (on a device this reaches the game's native
 * side). The game is not here, so each result is logged under the tag "CBSGameSdkCallBack" as
 * "type code data".
 */
public class CBSGameSdkCallBack {
    public static final String TAG = "CBSGameSdkCallBack";

    public static void callback(String type, int code, String data) {
        Log.i(TAG, type + " " + code + " " + data);
    }
}
