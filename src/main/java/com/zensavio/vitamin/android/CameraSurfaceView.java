/*
 * Shows the back camera's live preview in a SurfaceView through the older android.hardware.Camera
 * API and saves each shot as a JPEG in the app's files directory. The SurfaceHolder callbacks
 * drive the camera's life: surfaceCreated opens the camera and binds it to the surface,
 * surfaceChanged picks sizes and starts the preview, and surfaceDestroyed releases it. takePhoto
 * hands the JPEG to mPictureCallback, which writes the file and then posts a "TOOK_PHOTO" event on
 * the GL thread. _camera is null before surfaceCreated and after surfaceDestroyed, so
 * restartPreview and takePhoto may only be called while the surface exists.
 */
package com.zensavio.vitamin.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.annotation.NonNull;

import com.zensavio.gpublib.EventDispatcherUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

public class CameraSurfaceView extends AbstractCameraSurfaceView implements SurfaceHolder.Callback {
    private Camera _camera;

    /**
     * Decodes the JPEG bytes to a Bitmap and re-encodes them at quality 100 into photo<_cnt>.jpg,
     * so _cnt 3 gives photo3.jpg and replaces any older file of that name. Null data writes
     * nothing and sends no event.
     */
    private Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            if (data != null) {
                try {
                    // 写文件
                    File file = new File(((Activity) AppActivity.getActivity()).getFilesDir(), "photo" + _cnt + ".jpg");
                    FileOutputStream os1 = new FileOutputStream(file);
                    try {
                        Bitmap jpg = BitmapFactory.decodeByteArray(data, 0, data.length);
                        jpg.compress(Bitmap.CompressFormat.JPEG, 100, os1);
                    } finally {
                        // Closing in finally frees the file even when decoding or compressing
                        // throws.
                        os1.close();
                    }

                    ((Cocos2dxActivity) AppActivity.getActivity()).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // Posted only after the file is closed, so a listener can read the
                            // photo as soon as it hears this event.
                            EventDispatcherUtil.dispatchEvent("TOOK_PHOTO");
                        }
                    });
                } catch (Exception e) {
                    // On any failure the error is only printed and no TOOK_PHOTO event is sent.
                    e.printStackTrace();
                }
            }
        }
    };

    CameraSurfaceView(Context context) {
        super(context);
        // Registering this view for its own surface callbacks is what opens and releases the
        // camera.
        getHolder().addCallback(this);

        // Keeps this surface below the window, so the GL view that CameraUtilInterface raises with
        // setZOrderOnTop(true) draws over the preview.
        setZOrderOnTop(false);
    }

    @Override
    public void restartPreview() {
        _camera.startPreview();
    }

    @Override
    public void takePhoto(int cnt) {
        // The count is handed over before capture because the file is written later, inside the
        // callback.
        setPhotoCnt(cnt);
        // Only the JPEG callback is given. The preview stops after a shot, and restartPreview
        // starts it again.
        _camera.takePicture(null, null, mPictureCallback);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // カメラのインスタンス化
        if (_camera == null) {
            // Stays 0 when no camera faces back, so the first camera is used.
            int cameraId = 0;
            int cameraNum = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < cameraNum; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
            _camera = Camera.open(cameraId);
            try {
                _camera.setPreviewDisplay(surfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Shutter sound is turned off only on devices that allow it.
            if (cameraInfo.canDisableShutterSound) {
                _camera.enableShutterSound(false);
            }
        } else {
            // An open camera is not opened twice; only its preview is restarted.
            _camera.startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Camera.Parameters params = _camera.getParameters();
        // chooseSizes gets the supported sizes and the surface size and returns the preview size
        // at index 0 and the picture size at index 1.
        Size[] sizes = chooseSizes(toSizes(params.getSupportedPreviewSizes()), toSizes(params.getSupportedPictureSizes()), width, height);
        Size previewSize = sizes[0];
        Size pictureSize = sizes[1];

        params.setPreviewSize(previewSize.width, previewSize.height);
        params.setPictureSize(pictureSize.width, pictureSize.height);

        // Parameters are applied before startPreview, so the preview starts at the chosen size.
        _camera.setParameters(params);
        _camera.startPreview();

        // プレビュー開始をイベントで通知する
        ((Cocos2dxActivity) AppActivity.getActivity()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Sent on every surfaceChanged, so listeners can hear it more than once while the
                // camera stays open.
                EventDispatcherUtil.dispatchEvent("cameraPreviewStart");
            }
        });
    }

    /**
     * Copies each camera size into a Size in the same order; an empty list gives an empty list.
     */
    private static List<Size> toSizes(List<Camera.Size> cameraSizes) {
        List<Size> sizes = new ArrayList<Size>();
        for (Camera.Size size : cameraSizes) {
            sizes.add(new Size(size.width, size.height));
        }
        return sizes;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        _camera.setPreviewCallback(null);
        _camera.stopPreview();
        _camera.release();
        // A released Camera cannot be reused, so the field is cleared and the next surfaceCreated
        // opens a new one.
        _camera = null;

        cameraClosed(_cnt);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            if (_camera != null) {
                _camera.startPreview();
            }
        } else {
            if (_camera != null) {
                _camera.stopPreview();
            }
        }
    }
}
