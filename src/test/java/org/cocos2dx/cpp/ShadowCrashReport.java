package org.cocos2dx.cpp;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Bugly under Robolectric: the real initCrashReport starts threads and calls out to its upload
 * host, and no run here may call out. The members the app calls only record what they were given.
 * Registered for every run in robolectric.properties.
 */
@Implements(CrashReport.class)
public class ShadowCrashReport {
    public static String appId;
    public static String userId;

    @Implementation
    protected static void initCrashReport(Context context, String appId, boolean isDebug) {
        ShadowCrashReport.appId = appId;
        Log.i("Bugly", "initCrashReport " + appId);
    }

    @Implementation
    protected static void setUserId(String userId) {
        ShadowCrashReport.userId = userId;
        Log.i("Bugly", "setUserId " + userId);
    }
}
