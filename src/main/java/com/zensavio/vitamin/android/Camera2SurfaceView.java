/*
 * Shows the back camera's preview in this surface and saves still photos as JPEG files through
 * camera2. surfaceCreated picks the camera and sizes, builds the ImageReader and opens the camera.
 * onOpened then creates a session with the preview surface and the reader, starts the repeating
 * preview and tells the game. takePhoto sends one still capture to the reader, whose listener
 * writes the file. surfaceDestroyed closes everything and runs the shared clean-up.
 */
package com.zensavio.vitamin.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.annotation.NonNull;

import com.zensavio.gpublib.EventDispatcherUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Preview view built on android.hardware.camera2, used from API 23. It opens the back camera when
 * the surface is created and closes it when the surface is destroyed. Camera results arrive on
 * the main looper.
 */
public class Camera2SurfaceView extends AbstractCameraSurfaceView implements SurfaceHolder.Callback {

    private final Activity _activity;
    /**
     * Every camera, session and image callback is posted here, so they all run on the main thread,
     * one at a time.
     */
    private final Handler _handler = new Handler(Looper.getMainLooper());
    private CameraDevice _camera;
    private CameraCaptureSession _session;
    private CaptureRequest _previewRequest;
    private ImageReader _imageReader;
    private Surface _previewSurface;

    private final ImageReader.OnImageAvailableListener mImageListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            // The latest image is taken and older queued ones are skipped; the reader holds two at
            // most.
            Image image = reader.acquireLatestImage();
            try {
                // The JPEG bytes are written as they come, overwriting an earlier file of this index.
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                byte[] data = new byte[buffer.remaining()];
                buffer.get(data);
                // The index is read when the image arrives, so it is the value takePhoto set
                // before its capture.
                FileOutputStream os = new FileOutputStream(new File(_activity.getFilesDir(), "photo" + _cnt + ".jpg"));
                try {
                    os.write(data);
                } finally {
                    os.close();
                }

                ((Cocos2dxActivity) _activity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        EventDispatcherUtil.dispatchEvent("TOOK_PHOTO");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing the image frees its slot in the reader, so further captures can be
                // delivered.
                image.close();
            }
        }
    };

    private final CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            _camera = camera;
            // Needs _previewSurface and _imageReader, which surfaceCreated sets before it opens
            // the camera.
            createSession();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            camera.close();
            _camera = null;
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            camera.close();
            _camera = null;
        }
    };

    Camera2SurfaceView(Activity activity) {
        super(activity);
        _activity = activity;
        getHolder().addCallback(this);

        // Keeps this surface behind the window, so the game's GL view draws over the preview.
        setZOrderOnTop(false);
    }

    @Override
    public void takePhoto(int cnt) {
        // Sets the file index first, since the image listener reads _cnt when the JPEG arrives.
        setPhotoCnt(cnt);
        try {
            // _camera and _session must already exist, which holds once the "cameraPreviewStart"
            // event has been sent.
            CaptureRequest.Builder builder = _camera.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(_imageReader.getSurface());
            // No capture callback is given; the result arrives only through mImageListener.
            _session.capture(builder.build(), null, _handler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        _previewSurface = surfaceHolder.getSurface();
        CameraManager manager = (CameraManager) _activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            // The first camera is used when no back-facing camera is found.
            String[] cameraIds = manager.getCameraIdList();
            String cameraId = cameraIds[0];
            for (String id : cameraIds) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    cameraId = id;
                    break;
                }
            }
            StreamConfigurationMap map = manager.getCameraCharacteristics(cameraId)
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // Preview sizes come from the SurfaceHolder outputs and picture sizes from the JPEG
            // outputs, fitted to the view's current width and height.
            Size[] sizes = chooseSizes(toSizes(map.getOutputSizes(SurfaceHolder.class)),
                    toSizes(map.getOutputSizes(ImageFormat.JPEG)), getWidth(), getHeight());
            // Makes the surface buffers exactly the chosen preview size.
            surfaceHolder.setFixedSize(sizes[0].width, sizes[0].height);

            _imageReader = ImageReader.newInstance(sizes[1].width, sizes[1].height, ImageFormat.JPEG, 2);
            _imageReader.setOnImageAvailableListener(mImageListener, _handler);
            // Opening is asynchronous; onOpened continues with createSession on the main-thread
            // handler. The camera permission must already be granted.
            manager.openCamera(cameraId, mStateCallback, _handler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void createSession() {
        try {
            // Both surfaces must be outputs of the session, or the still request aimed at the
            // reader could not be submitted.
            _camera.createCaptureSession(Arrays.asList(_previewSurface, _imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession session) {
                            _session = session;
                            try {
                                CaptureRequest.Builder builder = _camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                                builder.addTarget(_previewSurface);
                                // Built once and kept, so startPreview can resend it after a photo
                                // or when the view becomes visible again.
                                _previewRequest = builder.build();
                            } catch (CameraAccessException e) {
                                e.printStackTrace();
                                return;
                            }
                            startPreview();

                            // プレビュー開始をイベントで通知する
                            ((Cocos2dxActivity) _activity).runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    EventDispatcherUtil.dispatchEvent("cameraPreviewStart");
                                }
                            });
                        }

                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                            // On failure no event is sent and _session stays null.
                            session.close();
                        }
                    }, _handler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void restartPreview() {
        startPreview();
    }

    private void startPreview() {
        try {
            // A repeating request replaces any earlier one, so calling this again is harmless.
            _session.setRepeatingRequest(_previewRequest, null, _handler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private static List<Size> toSizes(android.util.Size[] cameraSizes) {
        List<Size> sizes = new ArrayList<Size>();
        for (android.util.Size size : cameraSizes) {
            sizes.add(new Size(size.getWidth(), size.getHeight()));
        }
        return sizes;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Closing the camera also closes its session. The next surfaceCreated opens it again.
        if (_camera != null) {
            _camera.close();
            _camera = null;
        }
        _session = null;
        // The reader is closed here and a new one is built in the next surfaceCreated.
        _imageReader.close();

        // Deletes photo1 through photo<_cnt>, restores the game surface format and sends
        // "waitingForSurfaceDestroyed".
        cameraClosed(_cnt);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The session is null before the camera is open and after the surface is destroyed.
        if (_session == null) {
            return;
        }
        // Hiding stops the repeating preview while the session stays open, and showing resends the
        // stored request.
        if (visibility == View.VISIBLE) {
            startPreview();
        } else {
            try {
                _session.stopRepeating();
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
