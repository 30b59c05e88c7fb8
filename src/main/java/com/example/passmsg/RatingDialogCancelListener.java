/*
 * Cancel button of the rating dialog that ShowRatingDialog builds: reports "Cancel" to
 * RateMeListener.OnCancelClicked, then dismisses the dialog.
 */
package com.example.passmsg;

import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

class RatingDialogCancelListener implements DialogInterface.OnClickListener {
  final ShowRatingDialog outer;
  
  RatingDialogCancelListener(ShowRatingDialog outer) {
    this.outer = outer;
  }

  
  public void onClick(DialogInterface dialog, int which) {
    UnityPlayer.UnitySendMessage("RateMeListener", "OnCancelClicked", "Cancel");
    dialog.dismiss();
  }
}
