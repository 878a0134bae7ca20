/*
 * Checks the static bridge classes the game calls on Android, each against a freshly started
 * AppActivity and the Robolectric shadows of the system services it touches. It covers
 * notifications and their alarms, copying a photo into the public Pictures folder, permission
 * checks, store and browser intents, URL escaping, the clipboard and the backup agent's file list.
 */
package com.zensavio.vitamin.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.backup.BackupHelper;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VitaminBridgesTest {

    private AppActivity activity;

    @Before
    public void startApp() {
        // The bridge methods take no context, so an activity is started before each test.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private String shownNotificationText() {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the text of the first posted notification; it fails if none has been posted.
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        return shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void notificationsShowNowOrWhenTheAlarmComes() throws Exception {
        // A delay of 0 posts the notification at once.
        NotificationInterface.sendNotification(0, "a");
        assertEquals("a", shownNotificationText());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        long now = System.currentTimeMillis();
        NotificationInterface.sendNotification(5, "b");
        // The delay counts minutes: 5 gives 5 * 60 * 1000 = 300000 ms from now, with 2 seconds
        // allowed for the time the call takes.
        assertEquals(now + 5 * 60 * 1000, alarms.getNextScheduledAlarm().triggerAtTime, 2000);
        // Cancelling with the same text removes the pending alarm.
        NotificationInterface.cancelNotification("b");
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        NotificationInterface.sendNotification(5, "b");
        // Firing the alarm's PendingIntent and draining the looper plays the alarm going off,
        // which posts the notification.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("b", shownNotificationText());
    }

    @Test
    public void imageIsCopiedToTheGallery() throws Exception {
        // On a device the public Pictures folder lies in shared storage; Robolectric keeps them apart.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        File photo = new File(activity.getFilesDir(), "photo1.jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});

        // The copy keeps the file name, and the returned content URI ends in pictures/ followed by
        // that name.
        String uri = ImageUtilInterface.saveToExternalStorage(photo.getPath());
        assertEquals("content://com.bilibili.meng.cn.mi/pictures/photo1.jpg", uri);
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo1.jpg");
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(copy.toPath()));
        // The media store insert records the copy's path in its DATA column, and a scan broadcast
        // carries the returned URI.
        assertEquals(copy.getPath(), shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DATA));
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.parse(uri), scan.getData());

        // An empty path copies nothing and returns an empty string.
        assertEquals("", ImageUtilInterface.saveToExternalStorage(""));
    }

    @Test
    public void permissionsAreCheckedAndRequested() {
        assertFalse(PermissionUtilInterface.verifyPermission(Manifest.permission.CAMERA));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // verifyPermission reflects the current grant, read at each call.
        assertTrue(PermissionUtilInterface.verifyPermission(Manifest.permission.CAMERA));

        PermissionUtilInterface.requestPermission(Manifest.permission.CAMERA, 7);
        // The request code passes through unchanged.
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void reviewOpensTheStoreAndBrowserEncodesAndCopies() throws Exception {
        ReviewInterface.openReviewPage();
        // The store page is opened through a market details URI that names the app's package.
        assertEquals(Uri.parse("market://details?id=com.bilibili.meng.cn.mi"), shadowOf(activity).getNextStartedActivity().getData());
        ReviewInterface.openWebView("https://example.com/review");
        assertEquals(Uri.parse("https://example.com/review"), shadowOf(activity).getNextStartedActivity().getData());

        // Escaping example: the space becomes %20, the three UTF-8 bytes of あ become %E3%81%82,
        // and the quote and braces become %22, %7B and %7D, while slash, question mark and equals
        // sign stay as they are.
        assertEquals("a%20b/?x=%E3%81%82%22%7B%7D",
                ReviewInterface.stringByAddingPercentEscapesUsingEncoding("a b/?x=あ\"{}", "UTF-8"));

        ReviewInterface.copyToClipBorad("invite code");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite code", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void backupTakesTheUserFile() {
        FileBackupAgent agent = Robolectric.buildBackupAgent(FileBackupAgent.class).create().get();
        // The agent's dispatcher keeps its helpers by key; the helper under files holds the names
        // it backs up, read by reflection.
        Map<String, BackupHelper> helpers = ReflectionHelpers.getField(agent.getDispatcher(), "mHelpers");
        String[] files = ReflectionHelpers.getField(helpers.get("files"), "mFiles");
        // Exactly one file is backed up.
        assertArrayEquals(new String[] {"PRODUCTION001.bin"}, files);
    }
}
