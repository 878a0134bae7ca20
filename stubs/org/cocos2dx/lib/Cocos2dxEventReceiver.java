package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the game's native side, which takes the events that the Java side dispatches. The
 * game is not here, so each event name is logged under the tag "GameEvent".
 */
public class Cocos2dxEventReceiver {
    public static final String TAG = "GameEvent";

    public static void onEvent(String eventName) {
        Log.i(TAG, eventName);
    }
}
