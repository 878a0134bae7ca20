/*
 * Tests the static device bridges (build info, sensors, camera, file listing, screen and storage)
 * against a running AppActivity under Robolectric. Each test first builds the activity, since the
 * bridges reach it through static state. Shadows stand in for the device: sensors are added, a
 * secure setting is written, the camera's open is forced to fail and storage stats are registered.
 */
package com.zensavio.gpublib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeviceBridgesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppActivity activity;

    @Before
    public void startApp() {
        // Running the activity through setup sets the static instance that the bridges read.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void buildInfoReadsThePackageAndDevice() {
        // The version code and name are those of the test build's package.
        assertEquals(1, BuildInfo.getVersionCode());
        assertEquals("1.0", BuildInfo.getVersionName());
        assertEquals(activity.getApplicationInfo().sourceDir, BuildInfo.getAppBinaryPath());
        assertEquals(android.os.Build.MODEL, BuildInfo.getModelName());
        assertEquals(android.os.Build.VERSION.RELEASE, BuildInfo.getOSVersion());

        // The user agent returned is the device's ANDROID_ID as stored.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", BuildInfo.getUseragent());

        // With no sensors registered the check is false, and it becomes true once sensors are
        // added.
        assertFalse(BuildInfo.getSensorInfo());
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(accelerometer).setName("Accel");
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(light).setName("Light");
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(light);
        assertTrue(BuildInfo.getSensorInfo());
        // Names are joined in registration order, with no separator.
        assertEquals("AccelLight", BuildInfo.getSensor());
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        // The gyroscope has no name set but still counts, making three.
        assertEquals(3, BuildInfo.getSensorCount());
    }

    /** A camera that another app holds: opening it fails, as on a device. */
    @Implements(Camera.class)
    public static class ShadowBusyCamera {
        @Implementation
        protected static Camera open() {
            // The same exception a device gives when the camera is held elsewhere.
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = ShadowBusyCamera.class)
    public void cameraInfoIsFalseWhenTheCameraIsBusy() {
        // The failed open comes back as false instead of an exception.
        assertFalse(BuildInfo.getCameraInfo());
    }

    @Test
    public void fileListKeepsOnlyFilesWithTheExtension() throws Exception {
        folder.newFile("a.txt");
        folder.newFile("b.txt");
        folder.newFile("c.png");
        // A directory named with the extension must not be listed.
        folder.newFolder("d.txt");

        String[] found = BuildInfo.getFileList(folder.getRoot().getPath(), ".txt");
        // Sorted because listing order is not fixed.
        Arrays.sort(found);
        assertArrayEquals(new String[] {"a.txt", "b.txt"}, found);
        // A directory that does not exist gives an empty array.
        assertEquals(0, BuildInfo.getFileList(new File(folder.getRoot(), "missing").getPath(), ".txt").length);
    }

    @Test
    public void screenKeepsOnAndTurns() {
        // 2 maps to landscape and 1 to portrait; the looper is idled so the changes made on the UI
        // thread are applied before checking.
        Screen.keepScreen(true);
        Screen.setRequestedOrientation(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        Screen.keepScreen(false);
        Screen.setRequestedOrientation(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // Any other value leaves the orientation alone.
        Screen.setRequestedOrientation(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void freeStorageIsAvailableBlocksTimesBlockSize() {
        // 100 total, 40 free and 30 available blocks, so the expected size uses the 30 available
        // blocks and not the 40 free ones.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 40, 30);
        assertEquals(30L * ShadowStatFs.BLOCK_SIZE, Storage.getFreeStorageSize());
    }
}
