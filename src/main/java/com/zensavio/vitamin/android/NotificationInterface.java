/*
 * Static bridge that schedules or cancels timed notifications by passing the current activity as
 * context to NotificationUtil. Any exception, including a null activity, is printed and dropped.
 */
package com.zensavio.vitamin.android;

import android.content.Context;
import android.util.Log;

import org.cocos2dx.cpp.AppActivity;

public class NotificationInterface {

    static final String TAG = "NotificationInterface";

    public static void cancelNotification(String message) {
        Log.d(TAG, "cancelNotification");
        try {
            Context context = (Context) AppActivity.getActivity();
            NotificationUtil.cancelTimePush(context, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A minute of 0 or less shows the notification at once instead of scheduling it.
     */
    public static void sendNotification(int minute, String message) {
        Log.d(TAG, "sendNotification");
        try {
            Context context = (Context) AppActivity.getActivity();
            NotificationUtil.sendTimePush(context, minute, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
