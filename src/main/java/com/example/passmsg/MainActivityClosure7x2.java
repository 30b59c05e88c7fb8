package com.example.passmsg;

import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

/**
 * This is the negative button of the rating dialog. It reports the cancel to Unity and closes the
 * dialog.
 */
class MainActivityClosure7x2 implements DialogInterface.OnClickListener {
  final MainActivityClosure7 outer;
  
  MainActivityClosure7x2(MainActivityClosure7 super1) {
    outer = super1;
  }

  
  public void onClick(DialogInterface dialog, int which) {
    UnityPlayer.UnitySendMessage("RateMeListener", "OnCancelClicked", "Cancel");
    dialog.dismiss();
  }
}
