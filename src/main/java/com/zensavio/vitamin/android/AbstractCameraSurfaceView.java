/*
 * Holds what the camera surfaces in this package share: the photo counter, the cleanup after a
 * camera closes, and the choice of preview and picture sizes. Subclasses supply takePhoto and
 * restartPreview. cameraClosed and chooseSizes are static and read no instance state, so the
 * caller passes in the photo count and the size lists. cameraClosed reaches the activity through
 * AppActivity.getActivity, which is set in that activity's onCreate, so it can only run after
 * onCreate.
 */
package com.zensavio.vitamin.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceView;

import com.zensavio.gpublib.EventDispatcherUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The surface both camera views extend: the camera preview shows in it, beneath the game.
 */
public abstract class AbstractCameraSurfaceView extends SurfaceView {
    /**
     * The width limit for every preview size and for most picture sizes in chooseSizes; only the
     * third and fifth picture steps let a wider size through.
     */
    static int MAX_WIDTH = 1920;

    /**
     * A camera size, whichever camera API it comes from.
     */
    static class Size {
        final int width;
        final int height;

        Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Starts at 0 and changes only through setPhotoCnt; the subclasses decide how it is used.
     */
    int _cnt = 0;

    /**
     * The constructor is package-private, so only classes in this package can extend this view.
     */
    AbstractCameraSurfaceView(Context context) {
        super(context);
    }

    /**
     * Sets the index N of the next "photo<N>.jpg".
     */
    public void setPhotoCnt(int cnt) {
        this._cnt = cnt;
    }

    /**
     * Takes one photo into "photo<cnt>.jpg" in the app's files directory.
     */
    public abstract void takePhoto(int cnt);

    /**
     * Starts the preview again on the open camera, as after a photo.
     */
    public abstract void restartPreview();

    /**
     * What both views do once their camera is closed: deletes photo1 through photo<cnt>, gives the
     * game surface back its format and tells the game.
     */
    static void cameraClosed(int cnt) {
        // The loop runs from 1 through cnt, so a cnt of 0 or less deletes nothing, and a file that
        // is already gone is skipped.
        for (int i = 1; i <= cnt; i++) {
            File file = new File(((Activity) AppActivity.getActivity()).getFilesDir(), "photo" + i + ".jpg");
            if (file.exists()) {
                file.delete();
            }
        }

        Cocos2dxGLSurfaceView.getInstance().getHolder().setFormat(PixelFormat.RGBA_8888);

        ((Cocos2dxActivity) AppActivity.getActivity()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // This runs on the GL thread after the deletions and the format change above, so
                // the game gets the event on its own thread once the Java side is done.
                EventDispatcherUtil.dispatchEvent("waitingForSurfaceDestroyed");
            }
        });
    }

    /**
     * Chooses the preview size and the picture size, in that order, for a surface of width x
     * height from the sizes the camera supports.
     */
    static Size[] chooseSizes(List<Size> supportedPreviewSizes, List<Size> supportedPictureSizes, int width, int height) {
        // These two lists run side by side: index i pairs a preview size with a picture size of
        // the same aspect ratio, so a preview size appears once for each picture size that matches
        // it.
        List<Size> prevSizes = new ArrayList<Size>();
        List<Size> pictSizes = new ArrayList<Size>();

        // AspectRatioの一致するサイズを列挙する
        for (Size prevSize : supportedPreviewSizes) {
            for (Size pictSize : supportedPictureSizes) {
                // This compares ratios exactly by cross-multiplying ints. For example, 1920x1080
                // against 1280x720 gives 1920*720 = 1080*1280 = 1382400, so they match.
                if (prevSize.width * pictSize.height == prevSize.height * pictSize.width) {
                    prevSizes.add(prevSize);
                    pictSizes.add(pictSize);
                }
            }
        }

        // For a 1920x1080 surface this is about 1.778.
        float aspectRatio = width / (float) height;

        // プレビューサイズの候補を選択する
        // 1. 幅が1920以下で画面のアスペクト比以上のもの
        // 2. 幅が1920以下

        Size previewSize = null;
        for (Size prevSize : prevSizes) {
            // This keeps the widest preview no wider than MAX_WIDTH whose ratio is at least the
            // surface's. With a 1.778 surface, 1280x720 is taken, 1440x1080 (1.333) is passed
            // over, and then 1920x1080 replaces 1280x720.
            if (prevSize.width <= MAX_WIDTH && (previewSize == null || previewSize.width < prevSize.width)) {
                float ratio = prevSize.width / (float) prevSize.height;
                if (ratio >= aspectRatio) previewSize = prevSize;
            }
        }

        // This fallback ignores the ratio. If no paired preview is at most MAX_WIDTH, or there are
        // no pairs, previewSize stays null and the dereference below throws a
        // NullPointerException.
        if (previewSize == null) {
            for (Size prevSize : prevSizes) {
                if (prevSize.width <= MAX_WIDTH && (previewSize == null || previewSize.width < prevSize.width)) {
                    previewSize = prevSize;
                }
            }
        }


        // プレビューサイズと同じAspectRatioで最大の写真撮影サイズを探す
        Size pictureSize = null;

        // まず同じ解像度を選択
        for (Size pictSize : pictSizes) {
            // The first picture size with exactly the preview's resolution wins.
            if (pictSize.width == previewSize.width && pictSize.height == previewSize.height) {
                pictureSize = pictSize;

                break;
            }
        }

        // あれば妥協の上、最大解像度のものを選択
        if (pictureSize == null) {
            for (Size pictSize : pictSizes) {
                // The ratio check is needed here because pictSizes also holds pictures paired with
                // other previews. Among those with the preview's exact ratio, the widest one no
                // wider than MAX_WIDTH is kept.
                if (pictSize.width <= MAX_WIDTH && previewSize.width * pictSize.height == pictSize.width * previewSize.height) {
                    if (pictureSize == null || pictureSize.width < pictSize.width) {
                        pictureSize = pictSize;
                    }
                }
            }
        }

        // 万が一無ければ、再度逆順に試す
        if (pictureSize == null) {
            for (Size pictSize : pictSizes) {
                // Only same-ratio pictures wider than MAX_WIDTH are left, so the narrowest of them
                // is taken.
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
            for (Size pictSize : pictSizes) {
                float ratio = pictSize.width / (float) pictSize.height;
                // A tolerance of 0.01 catches near ratios that the exact test missed. For example,
                // 854x480 (1.7792) against a 1920x1080 preview (1.7778) fails the exact test
                // (922320 against 921600) but passes this one. The narrowest such picture is kept.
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
            // This searches every supported picture size, not only the paired ones. There is no
            // width test, so the last match in the list wins, whatever its width.
            for (Size pictSize : supportedPictureSizes) {
                float ratio = pictSize.width / (float) pictSize.height;
                if (previewRatio - 0.01 <= ratio && ratio <= previewRatio + 0.01) {
                    pictureSize = pictSize;
                }
            }
        }

        // それでも無ければ、幅が1920以下で最小のものを選ぶ
        if (pictureSize == null) {
            // The ratio is ignored here. If no supported picture is at most MAX_WIDTH, pictureSize
            // stays null.
            for (Size pictSize : supportedPictureSizes) {
                if (pictSize.width <= MAX_WIDTH && (pictureSize == null || pictureSize.width > pictSize.width)) {
                    pictureSize = pictSize;
                }
            }
        }
        // Index 0 is the preview size and index 1 is the picture size. The picture size can be
        // null, as the last step above shows.
        return new Size[] { previewSize, pictureSize };
    }
}
