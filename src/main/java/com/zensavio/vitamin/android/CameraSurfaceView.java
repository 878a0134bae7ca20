package com.zensavio.vitamin.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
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
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Preview view built on the older android.hardware.Camera API. It opens the back camera when the
 * surface is created and releases it when the surface is destroyed.
 */
public class CameraSurfaceView extends AbstractCameraSurfaceView implements SurfaceHolder.Callback {
    /**
     * Upper limit on width when choosing the preview and picture sizes.
     */
    private static int MAX_WIDTH = 1920;

    private Camera _camera;

    /**
     * Index used in the file name "photo<N>.jpg". surfaceDestroyed deletes photo1 through
     * photo<_cnt>.
     */
    private int _cnt = 0;

    private Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            if (data != null) {
                try {
                    // 写文件
                    File file = new File(((Activity) AppActivity.getActivity()).getFilesDir(), "photo" + _cnt + ".jpg");
                    // Overwrites any earlier file with the same index. The JPEG is decoded and
                    // then re-encoded at quality 100, not written as raw bytes.
                    FileOutputStream os1 = new FileOutputStream(file);
                    Bitmap jpg = BitmapFactory.decodeByteArray(data, 0, data.length);
                    jpg.compress(Bitmap.CompressFormat.JPEG, 100, os1);
                    os1.close();

                    ((Cocos2dxActivity) AppActivity.getActivity()).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            EventDispatcherUtil.dispatchEvent("TOOK_PHOTO");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    CameraSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);

        setZOrderOnTop(false);
    }

    /**
     * Needs the camera opened in surfaceCreated.
     */
    public void restartPreview() {
        _camera.startPreview();
    }

    @Override
    public void setPhotoCnt(int cnt) {
        this._cnt = cnt;
    }

    @Override
    public void takePhoto(int cnt) {
        setPhotoCnt(cnt);
        // Only the JPEG callback is given, so no shutter or raw data callbacks run.
        _camera.takePicture(null, null, mPictureCallback);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // カメラのインスタンス化
        if (_camera == null) {
            // Camera 0 is used when no back-facing camera is found.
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
                // A failure here is only printed. surfaceChanged starts the preview afterwards
                // either way.
                _camera.setPreviewDisplay(surfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cameraInfo.canDisableShutterSound) {
                _camera.enableShutterSound(false);
            }
        } else {
            // The camera is still open, so only the preview needs restarting.
            _camera.startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Camera.Parameters params = _camera.getParameters();
        List<Camera.Size> prevSizes = new ArrayList<Camera.Size>();
        List<Camera.Size> pictSizes = new ArrayList<Camera.Size>();

        // AspectRatioの一致するサイズを列挙する
        for (Camera.Size prevSize : params.getSupportedPreviewSizes()) {
            for (Camera.Size pictSize : params.getSupportedPictureSizes()) {
                // Cross-multiplying compares aspect ratios exactly, with no float rounding. For
                // example, 1920x1080 and 4000x2250 both give 4,320,000. The two lists stay
                // index-aligned, one matching pair per index, so a size can appear more than once.
                if (prevSize.width * pictSize.height == prevSize.height * pictSize.width) {
                    prevSizes.add(prevSize);
                    pictSizes.add(pictSize);
                }
            }
        }

        // For example, a 2340x1080 surface gives about 2.17.
        float aspectRatio = width / (float) height;

        // プレビューサイズの候補を選択する
        // 1. 幅が1920以下で画面のアスペクト比以上のもの
        // 2. 幅が1920以下

        Camera.Size previewSize = null;
        for (Camera.Size prevSize : prevSizes) {
            // Keeps the widest size of at most 1920 whose ratio is at least the surface's. Only a
            // wider candidate can replace the current one.
            if (prevSize.width <= MAX_WIDTH && (previewSize == null || previewSize.width < prevSize.width)) {
                float ratio = prevSize.width / (float) prevSize.height;
                if (ratio >= aspectRatio) previewSize = prevSize;
            }
        }

        // Fallback: the widest size of at most 1920, whatever its ratio. The steps below assume at
        // least one such size exists.
        if (previewSize == null) {
            for (Camera.Size prevSize : prevSizes) {
                if (prevSize.width <= MAX_WIDTH && (previewSize == null || previewSize.width < prevSize.width)) {
                    previewSize = prevSize;
                }
            }
        }


        // プレビューサイズと同じAspectRatioで最大の写真撮影サイズを探す
        Camera.Size pictureSize = null;

        // まず同じ解像度を選択
        for (Camera.Size pictSize : pictSizes) {
            // First choice: a picture size equal to the preview size.
            if (pictSize.width == previewSize.width && pictSize.height == previewSize.height) {
                pictureSize = pictSize;

                break;
            }
        }

        // あれば妥協の上、最大解像度のものを選択
        if (pictureSize == null) {
            // Next choice: the widest picture size of at most 1920 with exactly the preview's
            // ratio.
            for (Camera.Size pictSize : pictSizes) {
                if (pictSize.width <= MAX_WIDTH && previewSize.width * pictSize.height == pictSize.width * previewSize.height) {
                    if (pictureSize == null || pictureSize.width < pictSize.width) {
                        pictureSize = pictSize;
                    }
                }
            }
        }

        // 万が一無ければ、再度逆順に試す
        if (pictureSize == null) {
            // Next choice: the narrowest size wider than 1920 with exactly that ratio.
            for (Camera.Size pictSize : pictSizes) {
                if (pictSize.width > MAX_WIDTH && previewSize.width * pictSize.height == pictSize.width * previewSize.height) {
                    if (pictureSize == null || pictureSize.width > pictSize.width) {
                        pictureSize = pictSize;
                    }
                }
            }
        }

        // さらにアスペクト比が近似するものを探す
        if (pictureSize == null) {
            float previewRatio = previewSize.width / (float) previewSize.height;
            for (Camera.Size pictSize : pictSizes) {
                float ratio = pictSize.width / (float) pictSize.height;
                // A tolerance of ±0.01 accepts, for example, 1.333 against 1.3333. This step keeps
                // the narrowest match.
                if (pictSize.width <= MAX_WIDTH && previewRatio - 0.01 <= ratio && ratio <= previewRatio + 0.01) {
                    if (pictureSize == null || pictureSize.width > pictSize.width) {

                        pictureSize = pictSize;
                    }
                }
            }
        }
        // 全ての撮影サイズからアスペクト比が近似するものを選ぶ

        if (pictureSize == null) {
            float previewRatio = previewSize.width / (float) previewSize.height;
            // This step searches every supported size, not only the matched pairs. The last match
            // in list order wins.
            for (Camera.Size pictSize : params.getSupportedPictureSizes()) {
                float ratio = pictSize.width / (float) pictSize.height;
                if (previewRatio - 0.01 <= ratio && ratio <= previewRatio + 0.01) {
                    pictureSize = pictSize;
                }
            }
        }

        // それでも無ければ、幅が1920以下で最小のものを選ぶ
        if (pictureSize == null) {
            for (Camera.Size pictSize : params.getSupportedPictureSizes()) {
                // Last resort: the narrowest picture size of at most 1920, whatever its ratio.
                if (pictSize.width <= MAX_WIDTH && (pictureSize == null || pictureSize.width > pictSize.width)) {
                    pictureSize = pictSize;
                }
            }
        }

        params.setPreviewSize(previewSize.width, previewSize.height);
        params.setPictureSize(pictureSize.width, pictureSize.height);

        // The parameters are applied in one call, before the preview starts.
        _camera.setParameters(params);
        _camera.startPreview();

        // プレビュー開始をイベントで通知する
        ((Cocos2dxActivity) AppActivity.getActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventDispatcherUtil.dispatchEvent("cameraPreviewStart");
            }
        });
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The callback is cleared and the preview stopped before release. Nulling _camera makes
        // the next surfaceCreated open the camera again.
        _camera.setPreviewCallback(null);
        _camera.stopPreview();
        _camera.release();
        _camera = null;

        // Starts at 1, so photo0.jpg is never deleted here.
        for (int i = 1; i <= _cnt; i++) {
            File file = new File(((Activity) AppActivity.getActivity()).getFilesDir(), "photo" + i + ".jpg");
            if (file.exists()) {
                file.delete();
            }
        }

        // Returns the game surface to opaque, undoing the TRANSPARENT format set when the camera
        // started.
        Cocos2dxGLSurfaceView.getInstance().getHolder().setFormat(PixelFormat.RGBA_8888);

        ((Cocos2dxActivity) AppActivity.getActivity()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                EventDispatcherUtil.dispatchEvent("waitingForSurfaceDestroyed");
            }
        });

    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The null checks cover visibility changes before the surface exists or after it is
        // destroyed.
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
