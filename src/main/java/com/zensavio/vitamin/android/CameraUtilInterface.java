/*
 * Static entry points that let the game engine show a live camera view behind its GL view, take
 * photos and find the latest photo's path. init must be called first with the layout that
 * startCameraOnBackground fills, on the UI thread, with a camera view; stopCamera removes that
 * view again. The current view and a photo counter are shared state: takePicture raises the
 * counter and passes it to the view, and getPhotoPath builds the file name from the same counter.
 */
package com.zensavio.vitamin.android;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class CameraUtilInterface {

	static final String TAG = "CameraUtilInterface";
	public static boolean isRunningCamera = false;
    static String _msg;
    private  static FrameLayout _cameraLayout;
    private  static AbstractCameraSurfaceView _cameraView;

    /**
     * Starts at 0 and only rises, so after three takePicture calls getPhotoPath names photo3.jpg.
     */
    private static int cnt = 0;

    public static void init(FrameLayout cameraLayout) {
		_cameraLayout = cameraLayout;
    }

    public static void startCameraOnBackground() {
        ((Cocos2dxActivity) AppActivity.getActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GLSurfaceViewを前面にする
                Cocos2dxGLSurfaceView glSurfaceView = Cocos2dxGLSurfaceView.getInstance();
                // A transparent GL surface lets the camera view beneath it show through.
                glSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);

                // API 23 and up gets Camera2SurfaceView, which is given cnt + 1, the number the
                // next takePicture will use; older devices get CameraSurfaceView.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    _cameraView = new Camera2SurfaceView((Activity) AppActivity.getActivity());
                    _cameraView.setPhotoCnt(cnt + 1);
                } else {
                    _cameraView = new CameraSurfaceView((Activity) AppActivity.getActivity());
                }

                _cameraLayout.addView(_cameraView);

                // Puts the GL surface above the camera surface, so the game draws over the
                // preview.
                glSurfaceView.setZOrderOnTop(true);

                // 一度非表示にしてから再表示する
                glSurfaceView.setVisibility(View.INVISIBLE);
                glSurfaceView.setVisibility(View.VISIBLE);
            }
        });
    }

	public static void stopCamera() {
        // Removing the view destroys its surface, which for CameraSurfaceView runs
        // surfaceDestroyed and releases the camera.
        if (_cameraView != null) {
            ((Cocos2dxActivity) AppActivity.getActivity()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _cameraLayout.removeView(_cameraView);
                    _cameraView = null;

                    Cocos2dxGLSurfaceView glSurfaceView = Cocos2dxGLSurfaceView.getInstance();
                    glSurfaceView.setZOrderOnTop(false);
                }
            });
        }
	}

    public static void takePicture() {
        cnt += 1;
        // Needs a view, so the UI task posted by startCameraOnBackground must already have run.
        _cameraView.takePhoto(cnt);
    }

    public static void restartPreview() {
        // Restarts the preview on the running camera view; a new view is built only when none runs.
        ((Cocos2dxActivity) AppActivity.getActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_cameraView != null) {
                    _cameraView.restartPreview();
                } else {
                    startCameraOnBackground();
                }
            }
        });
    }

    public static String getPhotoPath() {
        // Points at the file only once the view's callback has written it; after the second
        // takePicture this is <filesDir>/photo2.jpg.
        return ((Activity) AppActivity.getActivity()).getFilesDir() + "/photo" + cnt + ".jpg";
    }

}
