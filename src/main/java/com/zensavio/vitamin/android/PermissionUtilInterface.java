/*
 * Checks and requests single runtime permissions for the current activity.
 */
package com.zensavio.vitamin.android;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import org.cocos2dx.cpp.AppActivity;

public class PermissionUtilInterface {

    public static boolean verifyPermission(String permission) {
        // Below API 23, result stays PERMISSION_GRANTED, so the method returns true.
        int result = PackageManager.PERMISSION_GRANTED;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = ActivityCompat.checkSelfPermission((Activity) AppActivity.getActivity(), permission);
        }

        return result == PackageManager.PERMISSION_GRANTED;

    }

    public static void requestPermission(String permission, int requestCode) {
        String[] permissions = { permission };
        // The user's answer arrives later through the activity's onRequestPermissionsResult,
        // tagged with requestCode.
        ActivityCompat.requestPermissions((Activity) AppActivity.getActivity(), permissions, requestCode);
    }
}
