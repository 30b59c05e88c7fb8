/*
 * Robolectric tests for com.example.passmsg.MainActivity that act as the Unity engine would. Each
 * test launches the activity, sets stored preferences or accounts, and calls the static entry
 * points or clicks the strip's views. It then checks what reached the game and which intents were
 * started. Messages to the game are read back from the log, because UnityPlayer.UnitySendMessage
 * logs each one under UnityPlayer.TAG as "object.method(message)". The static helpers are also
 * used by the other package's test class.
 */
package com.example.passmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.plus.PlusOneButton;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Launches an activity as the engine does and lets the strip's 2 s timer run out. */
	public static <T extends Activity> T launch(Class<T> type) {
		// setup() runs create, start and resume; the 3 s idle is longer than the 2 s delay, so
		// tasks posted within that delay have run before the activity is returned.
		T activity = Robolectric.buildActivity(type).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return activity;
	}

	static MainActivity launch() {
		return launch(MainActivity.class);
	}

	static List<String> unity() {
		List<String> messages = new ArrayList<>();
		// The log is kept in call order, so a list of several messages also checks their order.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			messages.add(item.msg);
		}
		return messages;
	}

	static SharedPreferences prefs(String name) {
		// Mode 0 is Context.MODE_PRIVATE; each test begins with empty preferences under
		// Robolectric.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	/** Clicks a dialog button; the dialog hands the click on through the main looper. */
	static void press(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		// Without this idle, the Unity message and intent from the button's listener would not
		// exist yet when the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static TextView label() {
		// Child 1 is the text label; child 0 is the +1 button, as
		// launchBuildsHiddenStripOnUnityActivity asserts.
		return (TextView) MainActivity.layout.getChildAt(1);
	}

	/** Calls in as Unity does, from its own thread, then runs what that posted to the UI thread. */
	public static void fromUnityThread(Runnable call) throws InterruptedException {
		// join() returns only after the call has finished on its own thread; the idle afterwards
		// then runs anything it posted to the paused main looper.
		Thread unity = new Thread(call);
		unity.start();
		unity.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchBuildsHiddenStripOnUnityActivity() {
		MainActivity activity = launch();
		// The strip must be attached directly to the content frame, so this compares identity, not
		// equality.
		assertTrue(MainActivity.layout.getParent() == activity.findViewById(android.R.id.content));
		assertEquals(View.GONE, MainActivity.layout.getVisibility());
		assertTrue(MainActivity.layout.getChildAt(0) instanceof PlusOneButton);
		assertEquals("SUBSCRIBE", label().getText().toString());
		assertEquals(Color.RED, label().getCurrentTextColor());
	}

	@Test
	public void referrerReachesUnityOnceWhenLongerThanTwo() {
		// "utm_source=ad" has 13 characters; the test name puts the limit at more than two.
		prefs("balutm").edit().putString("referrer", "utm_source=ad").commit();
		launch();
		// A second launch must not send it again, because "tracked" was set to "yes" after the
		// first.
		launch();
		assertEquals(List.of("RateMeListener.myreferrer(utm_source=ad)"), unity());
		assertEquals("yes", prefs("balutm").getString("tracked", "no"));
	}

	@Test
	public void shortReferrerIsNotSent() {
		// "ab" has only 2 characters, so no message of any kind may be logged.
		prefs("balutm").edit().putString("referrer", "ab").commit();
		launch();
		assertEquals(List.of(), unity());
	}

	@Test
	public void gplusShowsOnTrueHidesOtherwiseAndRefreshesLabel() throws InterruptedException {
		// This activity is never idled, so its 2 s delay has not run; GPLUS is then called from a
		// non-UI thread before the launched activity exists.
		Robolectric.buildActivity(MainActivity.class).setup();
		fromUnityThread(() -> MainActivity.GPLUS("true"));
		launch();
		// The flag is stored after launch, so the label reads SHARE only if GPLUS("true")
		// refreshes it.
		prefs("Plugins").edit().putString("news_subcribed", "news_yes").commit();
		MainActivity.GPLUS("true");
		assertEquals(View.VISIBLE, MainActivity.layout.getVisibility());
		assertEquals("SHARE", label().getText().toString());
		// Only the exact lower-case "true" shows the strip; "TRUE" and null both hide it.
		MainActivity.GPLUS("TRUE");
		assertEquals(View.GONE, MainActivity.layout.getVisibility());
		MainActivity.GPLUS(null);
		assertEquals(View.GONE, MainActivity.layout.getVisibility());
	}

	@Test
	public void getMailIdSendsLastEmailShapedAccount() {
		AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
		shadowOf(accounts).addAccount(new Account("first@example.com", "com.google"));
		shadowOf(accounts).addAccount(new Account("last@example.com", "com.google"));
		shadowOf(accounts).addAccount(new Account("player one", "com.other"));
		launch();
		MainActivity.GETMAILID();
		assertEquals(List.of("JavaMsg.fromJavaCall(email__last@example.com)"), unity());
	}

	@Test
	public void ratingDialogRateOpensStorePage() {
		MainActivity activity = launch();
		MainActivity.SHOWRATING();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getTitle().toString().contains("Bus Parking 3D"));
		// The positive button must send OnRateClicked(yes) and also open the store page through
		// ACTION_VIEW.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of("RateMeListener.OnRateClicked(yes)"), unity());
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.example.busparking3d", market.getDataString());
	}

	@Test
	public void ratingDialogCancelCloses() {
		launch();
		MainActivity.SHOWRATING();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(List.of("RateMeListener.OnCancelClicked(Cancel)"), unity());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void subscribeYesStoresFlagAndTurnsLabelIntoShare() {
		launch();
		// With no "news_subcribed" flag, the label reads SUBSCRIBE, and a click opens the
		// subscribe dialog.
		label().performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of("RateMeListener.OnEmail(" + MainActivity.possibleEmail + ")"), unity());
		assertEquals("news_yes", prefs("Plugins").getString("news_subcribed", ""));
		assertEquals("SHARE", label().getText().toString());
	}

	@Test
	public void subscribeNoKeepsLabel() {
		launch();
		label().performClick();
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(List.of("RateMeListener.OnEmail(no)"), unity());
		assertEquals("", prefs("Plugins").getString("news_subcribed", ""));
		assertEquals("SUBSCRIBE", label().getText().toString());
	}

	@Test
	public void shareLabelAndStripStartGooglePlusShare() {
		// The flag is stored before launch, so the label already reads SHARE.
		prefs("Plugins").edit().putString("news_subcribed", "news_yes").commit();
		MainActivity activity = launch();
		label().performClick();
		MainActivity.layout.performClick();
		// The label click and the strip click each start one ACTION_SEND, so both intents are read
		// back in order.
		for (int i = 0; i < 2; i++) {
			Intent share = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals("Download now https://play.google.com/store/apps/details?id=com.example.busparking3d",
					share.getStringExtra(Intent.EXTRA_TEXT));
			assertEquals("https://play.google.com/store/apps/details?id=com.example.busparking3d", share.getDataString());
		}
	}

	@Test
	public void plusOneNamesAppOnEveryLaunch() {
		launch();
		// The +1 click is made on the second launch, so the button must be set up with the app URL
		// each time the activity is created.
		MainActivity second = launch();
		MainActivity.plusOneButton.performClick();
		IntentForResult plusOne = shadowOf(second).getNextStartedActivityForResult();
		assertEquals(MainActivity.PLUS_ONE_REQUEST_CODE, plusOne.requestCode);
		assertEquals("https://market.android.com/details?id=com.example.busparking3d", plusOne.intent.getDataString());
	}
}
