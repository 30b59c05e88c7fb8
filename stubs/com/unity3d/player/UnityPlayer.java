package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Unity engine's Java bridge, which loads this plug-in and is not rebuilt here.
 * It keeps the activity that the game draws in and logs each message sent to the game under the
 * tag "Unity", where a reader or a test can see what reached it.
 */
public class UnityPlayer {
    public static final String TAG = "Unity";

    public static Activity currentActivity;

    /**
     * Only logs; real Unity calls the game object.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
