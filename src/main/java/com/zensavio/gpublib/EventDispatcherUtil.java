package com.zensavio.gpublib;

import org.cocos2dx.lib.Cocos2dxEventReceiver;

/**
 * Tells the game's native side that something happened on the Java side, by event name.
 */
public class EventDispatcherUtil {

    public static void dispatchEvent(String eventName) {
        Cocos2dxEventReceiver.onEvent(eventName);
    }
}
