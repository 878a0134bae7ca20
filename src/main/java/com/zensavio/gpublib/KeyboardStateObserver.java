/*
 * Reports soft-keyboard show and hide to one listener by measuring the window's decor view on
 * every global layout pass. addKeyboardStateListener stores the listener and hooks the layout
 * callback, and removeKeyboardStateListener unhooks it and drops the listener. Each pass compares
 * the space below the visible frame with the screen height and calls the listener only when the
 * shown state flips.
 */
package com.zensavio.gpublib;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's layout and tells its listener when the soft keyboard shows or hides.
 */
public class KeyboardStateObserver {

    public interface KeyboardStateListener {
        void onKeyboardShown(int fullScreenHeight, int keyboardHeight);

        void onKeyboardHidden(int fullScreenHeight, int keyboardHeight);
    }

    /**
     * Less of the screen than this share covered at the bottom is taken for bars, not a keyboard.
     */
    private static final float KEYBOARD_MIN_SHARE = 0.15f;

    private final View m_rootView;
    private KeyboardStateListener m_listener;
    private boolean m_keyboardShown = false;

    private final ViewTreeObserver.OnGlobalLayoutListener m_layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            m_rootView.getWindowVisibleDisplayFrame(visible);
            int fullScreenHeight = m_rootView.getRootView().getHeight();
            int keyboardHeight = fullScreenHeight - visible.bottom;
            // With a 2000 px screen and a visible bottom of 1200, the 800 px gap beats 300 (15%)
            // and counts as shown; a 100 px gap from a navigation bar does not.
            boolean shown = keyboardHeight > fullScreenHeight * KEYBOARD_MIN_SHARE;
            // The state is recorded only when a listener is set, so repeated passes with the
            // keyboard open send just one call.
            if (shown == m_keyboardShown || m_listener == null) {
                return;
            }
            m_keyboardShown = shown;
            if (shown) {
                m_listener.onKeyboardShown(fullScreenHeight, keyboardHeight);
            } else {
                // The hidden call always passes 0 as the keyboard height, not the measured gap.
                m_listener.onKeyboardHidden(fullScreenHeight, 0);
            }
        }
    };

    public KeyboardStateObserver(Activity activity) {
        m_rootView = activity.getWindow().getDecorView();
    }

    public void addKeyboardStateListener(KeyboardStateListener listener) {
        m_listener = listener;
        m_rootView.getViewTreeObserver().addOnGlobalLayoutListener(m_layoutListener);
    }

    public void removeKeyboardStateListener() {
        // m_keyboardShown is not reset, so after re-adding, a keyboard that is still open is not
        // reported again.
        m_rootView.getViewTreeObserver().removeOnGlobalLayoutListener(m_layoutListener);
        m_listener = null;
    }
}
