package org.cocos2dx.lib;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Stand-in for the cocos2d-x engine's GL view, where the game draws. Nothing renders here: it is
 * a plain surface that the Java side can find, reformat and put on top.
 */
public class Cocos2dxGLSurfaceView extends SurfaceView {
    private static Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        mCocos2dxGLSurfaceView = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return mCocos2dxGLSurfaceView;
    }
}
