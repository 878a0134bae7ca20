package com.obratix.android.uo.callback;

/**
 * Stand-in for the channel SDK's exit listener: the SDK either has no exit screen of its own
 * (onNo3rdExiterProvide) or confirms the exit (onExit).
 */
public interface ExiterListener {
    void onNo3rdExiterProvide();

    void onExit();
}
