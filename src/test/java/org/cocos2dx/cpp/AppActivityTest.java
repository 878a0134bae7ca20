/*
 * Starts AppActivity under Robolectric and checks what its start-up wires together: the activity
 * and the SDK's static instance, crash reporting, the SDK's log of each lifecycle step, and the
 * layering of the camera and GL views. A second test checks that the ClipBoard activity copies its
 * text and then finishes.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obratix.android.uo.utils.LogUtils;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startInitialisesTheSdkAndBuglyAndForwardsTheLifecycle() {
        // Clearing the static SDK instance makes the assertions below prove that start-up created
        // it, with this activity as its context.
        CommonSDK.m_CommonSDK = null;
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();

        assertSame(activity, AppActivity.getActivity());
        assertSame(activity, CommonSDK.m_CommonSDK.m_Context);
        assertEquals(AppActivity.BUGLY_APP_ID, ShadowCrashReport.appId);
        // containsAll ignores order and any other SDK log lines.
        assertTrue(Logs.of(LogUtils.TAG).containsAll(List.of("init onSuccess", "onCreate", "onStart", "onResume")));

        // The camera layer lies under the game's GL view.
        ViewGroup frame = (ViewGroup) Cocos2dxGLSurfaceView.getInstance().getParent();
        assertTrue(frame.getChildAt(0) instanceof FrameLayout);
        assertSame(Cocos2dxGLSurfaceView.getInstance(), frame.getChildAt(1));

        // Drives every remaining lifecycle step, so each forwarded step shows up in the log.
        controller.newIntent(new Intent()).saveInstanceState(new android.os.Bundle()).pause().stop().restart().destroy();
        assertTrue(Logs.of(LogUtils.TAG).containsAll(List.of("onNewIntent", "onSaveInstanceState", "onPause", "onStop",
                "onRestart", "onDestroy")));
    }

    @Test
    public void clipBoardCopiesItsTextAndFinishes() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ClipBoard.copy("copied text");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClipBoard.class.getName(), started.getComponent().getClassName());
        // Creating the ClipBoard activity with the started intent is enough for it to copy the
        // text and finish.
        ClipBoard clipBoard = Robolectric.buildActivity(ClipBoard.class, started).create().get();

        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied text", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(clipBoard.isFinishing());
    }
}
