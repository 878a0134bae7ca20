package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.bugly.crashreport.CrashReport;
import com.zensavio.vitamin.android.CameraUtilInterface;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The activity Android starts. It holds the game's GL view, puts the camera layer beneath it and
 * forwards its lifecycle to the SDK through CommonSDK.
 */
public class AppActivity extends Cocos2dxActivity {

    /** The app's id on Bugly, the crash-report service. */
    static final String BUGLY_APP_ID = "0000000000";

    private static AppActivity sActivity = null;

    /**
     * The running AppActivity; set in onCreate before any bridge reads it.
     */
    public static Object getActivity() {
        return sActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sActivity = this;
        super.onCreate(savedInstanceState);

        // The camera preview is added to this layer, which lies under the game's GL view.
        FrameLayout cameraLayout = new FrameLayout(this);
        ((ViewGroup) Cocos2dxGLSurfaceView.getInstance().getParent()).addView(cameraLayout, 0);
        CameraUtilInterface.init(cameraLayout);

        CommonSDK.getIntance(this).init(savedInstanceState);
    }

    /**
     * Called by CommonSDK once the SDK's init succeeds.
     */
    public void initBugly() {
        CrashReport.initCrashReport(getApplicationContext(), BUGLY_APP_ID, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonSDK.m_CommonSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonSDK.m_CommonSDK.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        CommonSDK.m_CommonSDK.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CommonSDK.m_CommonSDK.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonSDK.m_CommonSDK.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CommonSDK.m_CommonSDK.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CommonSDK.m_CommonSDK.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CommonSDK.m_CommonSDK.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommonSDK.m_CommonSDK.onActivityResult(requestCode, resultCode, data);
    }
}
