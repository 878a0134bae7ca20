/*
 * Runs the camera bridge end to end under Robolectric. Two fake cameras are registered with the
 * shadow CameraManager, and CameraUtilInterface starts a Camera2SurfaceView inside the layout
 * under the game's GL view. The test then plays the surface lifecycle and the captured frames by
 * hand. A shadowed ImageReader image hands back a fixed byte array as the captured picture, so
 * saved photo files can be checked by their length. A second test calls
 * AbstractCameraSurfaceView.chooseSizes directly with made-up size lists.
 */
package com.zensavio.vitamin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.media.Image;
import android.media.ImageReader;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.Logs;
import org.cocos2dx.lib.Cocos2dxEventReceiver;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraTest.ShadowJpegImage.class)
public class CameraTest {

    /**
     * Bytes that every captured picture yields; each saved photo must have their length.
     */
    static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};

    /** The device's camera would fill the image's plane with the JPEG; here the run does. */
    @Implements(className = "android.media.ImageReader$SurfaceImage")
    public static class ShadowJpegImage extends ShadowImageReader.ShadowSurfaceImage {
        @Implementation
        protected Image.Plane[] getPlanes() {
            // One plane with zero strides; getBuffer wraps the array anew on each call, so every
            // read starts at position 0.
            return new Image.Plane[] {new Image.Plane() {
                @Override
                public int getRowStride() {
                    return 0;
                }

                @Override
                public int getPixelStride() {
                    return 0;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return ByteBuffer.wrap(JPEG);
                }
            }};
        }
    }

    /** The builder takes the camera HAL's formats: JPEG is stored as BLOB. */
    private static final int HAL_PIXEL_FORMAT_BLOB = 0x21;

    /**
     * Each camera offers two PRIVATE output sizes and two BLOB sizes, the lists a view can pick
     * its preview and picture sizes from.
     */
    private static void addCamera(CameraManager manager, String id, int facing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder()
                        .addOutputSize(ImageFormat.PRIVATE, new Size(1920, 1080))
                        .addOutputSize(ImageFormat.PRIVATE, new Size(640, 480))
                        .addOutputSize(HAL_PIXEL_FORMAT_BLOB, new Size(1920, 1080))
                        .addOutputSize(HAL_PIXEL_FORMAT_BLOB, new Size(4000, 3000))
                        .build());
        shadowOf(manager).addCamera(id, characteristics);
    }

    private static List<String> gameEvents() {
        return Logs.of(Cocos2dxEventReceiver.TAG);
    }

    /** What the host does when the view's surface comes or goes. */
    private static void surface(Camera2SurfaceView view, boolean created) {
        // The fake holder keeps the callbacks the view registered on its SurfaceHolder.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(view)).getFakeSurfaceHolder();
        // Iterates over a copy, so a callback that adds or removes callbacks while it runs cannot
        // break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            if (created) {
                callback.surfaceCreated(holder);
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
        // Drains the main looper, so work posted by the callbacks has run before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void takePicture(Camera2SurfaceView view) {
        CameraUtilInterface.takePicture();
        // The camera delivers the captured frame to the view's ImageReader.
        Surface surface = ((ImageReader) ReflectionHelpers.getField(view, "_imageReader")).getSurface();
        // Locking and posting an empty canvas queues one frame on the reader's surface; the image
        // taken from it yields the JPEG bytes through ShadowJpegImage.
        surface.unlockCanvasAndPost(surface.lockCanvas(null));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cameraRunsUnderTheGameAndTakesPhotos() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        // The front camera is added first, under id 0, and the back camera under id 1; the view
        // later opens 1, so it picks the back camera, not the first one listed.
        addCamera(manager, "0", CameraCharacteristics.LENS_FACING_FRONT);
        addCamera(manager, "1", CameraCharacteristics.LENS_FACING_BACK);
        Cocos2dxGLSurfaceView gl = Cocos2dxGLSurfaceView.getInstance();
        // The camera layout is the first child of the GL view's parent, below the GL view.
        ViewGroup cameraLayout = (ViewGroup) ((ViewGroup) gl.getParent()).getChildAt(0);

        CameraUtilInterface.startCameraOnBackground();
        shadowOf(Looper.getMainLooper()).idle();
        Camera2SurfaceView view = (Camera2SurfaceView) cameraLayout.getChildAt(0);
        // Starting the camera turns the GL surface transparent, so the preview shows through the
        // game.
        assertEquals(PixelFormat.TRANSPARENT, ((ShadowSurfaceView) shadowOf(gl)).getFakeSurfaceHolder().getRequestedFormat());

        surface(view, true);
        // Once the surface exists, the opened device is the back camera and the game is told that
        // the preview started.
        assertEquals("1", ((CameraDevice) ReflectionHelpers.getField(view, "_camera")).getId());
        assertEquals(List.of("cameraPreviewStart"), gameEvents());

        takePicture(view);
        takePicture(view);
        // Pictures are numbered from 1 in the app's files folder, and getPhotoPath gives the
        // latest one.
        File photo1 = new File(activity.getFilesDir(), "photo1.jpg");
        File photo2 = new File(activity.getFilesDir(), "photo2.jpg");
        assertEquals(JPEG.length, photo1.length());
        assertEquals(JPEG.length, photo2.length());
        assertEquals(photo2.getPath(), CameraUtilInterface.getPhotoPath());
        assertEquals(List.of("cameraPreviewStart", "TOOK_PHOTO", "TOOK_PHOTO"), gameEvents());
        // Restarting while the camera runs keeps a single view in the layout rather than adding a
        // second one.
        CameraUtilInterface.restartPreview();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cameraLayout.getChildCount());

        // stopCamera takes the view out of the layout; after the surface is destroyed, the photos
        // are gone, the GL surface is back to RGBA_8888, and the game has been sent
        // waitingForSurfaceDestroyed.
        CameraUtilInterface.stopCamera();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, cameraLayout.getChildCount());
        surface(view, false);
        assertFalse(photo1.exists() || photo2.exists());
        assertEquals(PixelFormat.RGBA_8888, ((ShadowSurfaceView) shadowOf(gl)).getFakeSurfaceHolder().getRequestedFormat());
        assertTrue(gameEvents().contains("waitingForSurfaceDestroyed"));

        CameraUtilInterface.restartPreview();
        shadowOf(Looper.getMainLooper()).idle();
        // After a stop, restartPreview builds a new view instead of reusing the old one.
        assertNotSame(view, cameraLayout.getChildAt(0));
    }

    private static List<AbstractCameraSurfaceView.Size> sizes(int... widthsAndHeights) {
        List<AbstractCameraSurfaceView.Size> sizes = new ArrayList<>();
        // Reads the arguments as width, height pairs; an odd count fails at the last i + 1.
        for (int i = 0; i < widthsAndHeights.length; i += 2) {
            sizes.add(new AbstractCameraSurfaceView.Size(widthsAndHeights[i], widthsAndHeights[i + 1]));
        }
        return sizes;
    }

    private static String chosen(List<AbstractCameraSurfaceView.Size> previews, List<AbstractCameraSurfaceView.Size> pictures,
                                 int width, int height) {
        AbstractCameraSurfaceView.Size[] chosen = AbstractCameraSurfaceView.chooseSizes(previews, pictures, width, height);
        // Index 0 of the chooseSizes result is the preview size and index 1 is the picture size.
        return chosen[0].width + "x" + chosen[0].height + " " + chosen[1].width + "x" + chosen[1].height;
    }

    /**
     * Traced: for a 1600x900 surface, 2560x1440 is over the 1920 limit and 1920x1440 is not 16:9,
     * which leaves 1280x720 with its matching picture; for 2340x1080 both previews are narrower,
     * and 1920x1440 is the widest; of the 16:9 pictures 640x360 and 4000x2250, only 640x360 fits
     * within 1920.
     */
    @Test
    public void sizesFollowTheSurfaceRatioAndTheWidthLimit() {
        // The widest preview of at most 1920 that is at least as wide as the surface, and the
        // picture of the same size.
        assertEquals("1280x720 1280x720",
                chosen(sizes(1280, 720, 1920, 1440, 2560, 1440), sizes(1280, 720, 1920, 1440, 2560, 1440), 1600, 900));
        // No preview as wide as the surface: the widest of at most 1920.
        assertEquals("1920x1440 1920x1440",
                chosen(sizes(1280, 720, 1920, 1440), sizes(1280, 720, 1920, 1440), 2340, 1080));
        // No picture of the preview's size: the widest of its ratio up to 1920, else the narrowest above.
        assertEquals("1280x720 640x360",
                chosen(sizes(1280, 720), sizes(640, 360, 4000, 2250), 1600, 900));
        // Both pictures exceed 1920, so the narrower one above the limit, 3840x2160, is taken.
        assertEquals("1280x720 3840x2160",
                chosen(sizes(1280, 720), sizes(4000, 2250, 3840, 2160), 1600, 900));
    }
}
