package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the Unity engine's activity. It makes itself the current activity and shows one
 * plain dark view where the game would draw.
 */
public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        View game = new View(this);
        game.setBackgroundColor(Color.rgb(20, 40, 90));
        setContentView(game);
    }
}
