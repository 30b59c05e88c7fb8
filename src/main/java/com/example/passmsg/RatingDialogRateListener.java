/*
 * Rate button of the rating dialog: reports "yes" to RateMeListener.OnRateClicked, then opens the
 * store details page for MainActivity.packageID from Unity's current activity.
 */
package com.example.passmsg;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

class RatingDialogRateListener implements DialogInterface.OnClickListener {
	final ShowRatingDialog outer;

  RatingDialogRateListener(ShowRatingDialog outer) {
    this.outer = outer;
  }

	public void onClick(DialogInterface dialog, int which) {
		// Built from packageID itself rather than the static ratingLink, so the link does not
		// depend on a MainActivity constructor having run.
		String link = "market://details?id=" + MainActivity.packageID;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		UnityPlayer.UnitySendMessage("RateMeListener", "OnRateClicked", "yes");
		UnityPlayer.currentActivity.startActivity(intent);
	}
}
