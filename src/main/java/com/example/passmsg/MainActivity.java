/*
 * Hosts the Unity player and lays a native strip over it: a +1 button on the left and a red text
 * button on the right that reads SUBSCRIBE until the user accepts the newsletter dialog, then
 * SHARE. onCreate fills the static fields (activity, mee, preferences, editor, layout params,
 * possibleEmail) that the public static methods read later, so those methods rely on onCreate
 * having run first. A two-second timer builds the strip, which stays hidden until GPLUS("true").
 * The "news_subcribed" preference is the state shared between the subscribe dialog and
 * checkButtons. Results go to Unity through UnitySendMessage.
 */
package com.example.passmsg;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.PlusShare;
import com.prime31.UnityPlayerProxyActivity;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class MainActivity extends UnityPlayerProxyActivity {

	public static final String TAG_LINKTO_ID = "gplayid";
	public static final String TAG_APPDESC = "gdesc";
	public static final String TAG_NAME = "gamename";
	public static final String TAG_ICON = "gimage";
	public static final String TAG_ICON_PATH = "gimage_path";
	static ArrayList<HashMap<String, String>> exitApplist;
	/**
	 * Set to this in onCreate, then replaced by UnityPlayer.currentActivity when the timer fires;
	 * the strip, the +1 listener and the share intents all start from whichever activity it holds
	 * then.
	 */
	public static Activity activity;
	/**
	 * The instance whose googleShare and checkButtons the static methods reach; each new instance
	 * overwrites it in onCreate.
	 */
	public static MainActivity mee;

	/**
	 * Appended to URL and the three static link prefixes in the constructor, and read directly by
	 * RatingDialogRateListener.
	 */
	static String packageID = "com.example.busparking3d";
	static String gameTitle = "Bus Parking 3D";
	
	private static String subscribename = "SUBSCRIBE";
	private static String shareText = "Download now https://play.google.com/store/apps/details?id=";
	private static String ratingLink = "market://details?id=";
	private static String GPlusshareText = "https://play.google.com/store/apps/details?id=";
	
	public static final int PLUS_ONE_REQUEST_CODE = 0;
	static Context context;
	public String URL = "https://market.android.com/details?id=";
	PlusOneButton.OnPlusOneClickListener listener;
	TextView googleShare;
	Intent intent;
	static ArrayList<HashMap<String, String>> appList;
	public static RelativeLayout layout,gameadlayout;
	static LinearLayout buttonLayout;
	public static PlusOneButton plusOneButton;
	static SharedPreferences preferences;
	static SharedPreferences.Editor editor;
	static RelativeLayout.LayoutParams gameAdParams;
	static RelativeLayout.LayoutParams closeBtnParams;
	static ProgressDialog pDialog;
	RelativeLayout.LayoutParams googleShareParams;
	ArrayList<String> sscreenArrayList;
	RelativeLayout.LayoutParams plusButtonParams;
	PlusClient mPlusClient;
	String news_subcribed;
	static String possibleEmail;

	public MainActivity() {
		// The static links get the package id only once; URL is an instance field, so every
		// instance completes its own
		URL = URL + packageID;
		// The bare rating prefix is 20 characters, so this test passes only before the package id
		// is appended; with the package id here ratingLink becomes 44 characters, later instances
		// skip the block, and the static links are not extended twice.
		if (ratingLink.length() < 23) {
			System.out.println("balatm unityy MainActivity constructor..");
		     ratingLink = ratingLink + packageID; 
		     shareText = shareText + packageID;
		     GPlusshareText = GPlusshareText + packageID;
		 }
		System.out.println("balatm ratingLink=" + MainActivity.ratingLink);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getApplicationContext();
		activity = this;
		mee = this;
		// Private "Plugins" file holding the "news_subcribed" flag; the static editor is what the
		// subscribe dialog's Yes button commits through.
		preferences = this.getSharedPreferences("Plugins", Context.MODE_PRIVATE);
		editor = preferences.edit();
		plusButtonParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		plusButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		plusButtonParams.leftMargin = 10;
		googleShareParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		googleShareParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		googleShareParams.rightMargin = 10;
		gameAdParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		gameAdParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		closeBtnParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeBtnParams.topMargin = 20;
        // Checks every device account and keeps the last name that matches the email pattern; if
        // none matches, possibleEmail stays null and that null is what GETMAILID and the Yes
        // button pass on.
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(getApplicationContext()).getAccounts();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                possibleEmail = account.name;
            }
        }
        
		// Passed to plusOneButton.initialize; the +1 intent is started for a result with request
		// code 0 from the activity current at click time.
		listener = new PlusOneButton.OnPlusOneClickListener() {
			@Override
			public void onPlusOneClick(Intent intent) {
				activity.startActivityForResult(intent, PLUS_ONE_REQUEST_CODE);
			}
		};

		viewAdding();
	}

	private void viewAdding() {
		// The strip is built only when the 2000 ms timer ends (the 1000 ms ticks just log), using
		// the activity Unity reports at that point rather than this instance.
		new CountDownTimer(2000, 1000) {

			public void onTick(long millisUntilFinished) {
				System.out.println("unityy counting.."+ millisUntilFinished / 1000);
			}

			public void onFinish() {
				System.out.println("unityy Done..");
				activity = UnityPlayer.currentActivity;
				plusOneButton = new PlusOneButton(activity);
				plusOneButton.setAnnotation(PlusOneButton.ANNOTATION_INLINE);
				plusOneButton.setSize(2);
				plusOneButton.initialize(URL, listener);
				layout = new RelativeLayout(activity);
				System.out.println("unityy found activity "+ activity);
				layout.setBackgroundColor(Color.parseColor("#ffffff"));
				// Added as an extra content view over the Unity view: full width, wrap height,
				// white background, +1 on the left and googleShare on the right.
				activity.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
				layout.addView(plusOneButton, plusButtonParams);

				googleShare = new TextView(activity);
				googleShare.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				googleShare.setTextColor(Color.RED);
				layout.addView(googleShare,googleShareParams);
				// Starts hidden; only GPLUS with exactly "true" makes it visible.
				layout.setVisibility(View.GONE);

				// A tap anywhere on the strip opens a plain-text share whose text and content URL
				// are the static links completed in the constructor.
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println("balatm onClick 1_ White Strip");
						Intent shareIntent = new PlusShare.Builder(activity)
								.setType("text/plain").setText(shareText)
								.setContentUrl(Uri.parse(GPlusshareText))
								.getIntent();
						activity.startActivity(shareIntent);
						System.out.println("balatm onClicked 2_ White Strip");
					}
				});
                // googleShare exists only from the line above onward, and checkButtons
                // dereferences it, so the label and handler can first be set here.
                checkButtons();

				System.out.println("unityy viewAdding 2");
				SharedPreferences referrersharedpref = context.getSharedPreferences("balutm", Context.MODE_PRIVATE);
				// Sends the stored referrer to Unity at most once: only when "tracked" is not
				// "yes" and the referrer is longer than 2 characters, e.g. a 1-character value is
				// ignored; afterwards "tracked" is committed as "yes" so later launches skip it.
				if (!"yes".equals(referrersharedpref.getString("tracked","no"))&& referrersharedpref.getString("referrer","").length() > 2) {
					UnityPlayer.UnitySendMessage("RateMeListener","myreferrer",referrersharedpref.getString("referrer", ""));
					System.out.println("balutm jar sent referrer to unity");
		            SharedPreferences.Editor edit = referrersharedpref.edit();

					edit.putString("tracked", "yes");
		            edit.commit();
				} else {
					System.out.println("balutm referrer already sent or no referrer..");
				}
			}

		}.start();
	}

	/**
	 * Reads the flag on every call and replaces the click listener each time, so after Yes commits
	 * "news_yes" the next call swaps SUBSCRIBE for SHARE; because of contains(), any stored value
	 * holding "news_yes" counts.
	 */
	public void checkButtons() {
		news_subcribed = preferences.getString("news_subcribed", "");
		
		if (news_subcribed.contains("news_yes")) {
			googleShare.setText("SHARE");
			googleShare.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("balatm onClick 1_ White Strip");
					Intent shareIntent = new PlusShare.Builder(activity)
							.setType("text/plain").setText(shareText)
							.setContentUrl(Uri.parse(GPlusshareText))
							.getIntent();
					activity.startActivity(shareIntent);
					System.out.println("balatm onClicked 2_ White Strip");

				}
			});

			
		} else {
			// Any other value, including the default empty string, keeps the SUBSCRIBE label,
			// whose tap opens the subscribe dialog.
			googleShare.setText(subscribename);
			googleShare.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("balatm onClick 1_ White Strip");
					SHOWSUBCRIBE();
					System.out.println("balatm onClicked 2_ White Strip");
				}
			});
		}
	}

	/**
	 * Only the exact string "true" shows the strip. Any other value hides it. A null argument
	 * throws inside the try and is only logged. A call before this instance's strip is built
	 * changes nothing.
	 */
	public static void GPLUS(String showGplusBoolean) {
		System.out.println("showGplusBoolean=" + showGplusBoolean);
		try {
			if (showGplusBoolean.equals("true")) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mee.googleShare == null) return;
						layout.setVisibility(View.VISIBLE);
						mee.checkButtons();
					}
				});
			} else {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mee.googleShare == null) return;
						layout.setVisibility(View.GONE);
						mee.checkButtons();
					}
				});
			}
		} catch (Exception e) {
			System.out.println("balatm .gplus error..");
		}
	}

	/**
	 * Sends "email__" followed by the found address; with no matching account the null is
	 * concatenated, giving "email__null".
	 */
	public static void GETMAILID() {
		 sendMsgToUnity(possibleEmail,"email");
	}

	/**
	 * Joins type and message with a double underscore for the JavaMsg object's fromJavaCall; any
	 * exception is only logged, so the caller never sees a failure.
	 */
	public static void sendMsgToUnity(String message, String type) {
		try {
			UnityPlayer.UnitySendMessage("JavaMsg", "fromJavaCall", type + "__"
					+ message);
		} catch (final Exception e) {
			System.out.println("Balatm UnitySendMessage failed"
					+ e.getMessage());
		}

	}


	/**
	 * Posts the ShowRatingDialog runnable to the UI thread of Unity's current activity, not to
	 * this instance.
	 */
	public static void SHOWRATING() {
		Log.d("iopixel-rateme-unity", "rateMyApplication");
		UnityPlayer.currentActivity.runOnUiThread(new ShowRatingDialog());
	}

	/**
	 * Reached from the SUBSCRIBE tap; builds a cancelable dialog with a link view and shows it on
	 * the UI thread of Unity's current activity.
	 */
	private static void SHOWSUBCRIBE() {
		Log.d("iopixel-rateme-unity", "rateMyApplication");

		Runnable uiRunnable = new Runnable() {
			public void run() {
				System.out.println("balatm news step0");
				AlertDialog.Builder builder = new AlertDialog.Builder(
						UnityPlayer.currentActivity);
				builder.setCancelable(true);
				String mainText = "Subscribe to our weekly “Gaming Newsletter”! \nBy clicking yes, you agree to our privacy policy.";
				builder.setMessage(mainText);
				System.out.println("news step00");

				TextView input = new TextView(UnityPlayer.currentActivity);
				System.out.println("news step1");
				input.setText(Html
						.fromHtml("<a href=\"http://publisher.example/privacypolicy\"\">Our Privacy Policy</a>"));
				System.out.println("news step2");
				input.setClickable(true);
				System.out.println("news step3");
				// The movement method is what makes the anchor in the HTML open when tapped;
				// setClickable alone does not follow links.
				input.setMovementMethod(LinkMovementMethod.getInstance());
				builder.setView(input);

				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Yes sends the found address, possibly null, to
								// RateMeListener.OnEmail, commits "news_yes", then calls
								// checkButtons so the label turns to SHARE at once instead of on
								// the next GPLUS call.
								UnityPlayer.UnitySendMessage("RateMeListener","OnEmail", possibleEmail);
								editor.putString("news_subcribed","news_yes");
								editor.commit();
								mee.checkButtons();
							}
						});

				builder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// "No" dismisses the dialog without writing the flag, so the
								// SUBSCRIBE button stays and the prompt can be shown again.
								UnityPlayer.UnitySendMessage("RateMeListener",
										"OnEmail", "no");
								dialog.dismiss();
							}
						});

				builder.create().show();
			}
		};
		UnityPlayer.currentActivity.runOnUiThread(uiRunnable);
	}
}
