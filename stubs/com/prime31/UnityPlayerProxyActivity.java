package com.prime31;

import com.unity3d.player.UnityPlayerActivity;

/**
 * Stand-in for the engine plug-in's launcher activity, which no registry serves. Here it is itself
 * the Unity activity, so UnityPlayer.currentActivity is set when the launcher starts.
 */
public class UnityPlayerProxyActivity extends UnityPlayerActivity {
}
