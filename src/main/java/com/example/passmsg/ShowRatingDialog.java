package com.example.passmsg;

import android.app.AlertDialog;

import com.unity3d.player.UnityPlayer;

/**
 * This builds the rating dialog on Unity's current activity and shows it. SHOWRATING posts it to
 * the UI thread.
 */
class ShowRatingDialog implements Runnable {

	public void run() {
		// UnityPlayer.currentActivity must already be set, because the dialog is built on it.
		AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
		// With gameTitle "Bus Parking 3D" the title reads "Rate Bus Parking 3D".
		builder.setTitle("Rate " + MainActivity.gameTitle);
		builder.setMessage("Enjoying " + MainActivity.gameTitle + "? Please take a moment to rate it.");
		builder.setPositiveButton("Rate", new RatingDialogRateListener(this));
		builder.setNegativeButton("Cancel", new RatingDialogCancelListener(this));
		builder.create().show();
	}
}
