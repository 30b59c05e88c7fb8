/*
 * Hosts the Unity player and, two seconds after creation, lays a white strip over it with a +1
 * button on the left and a text button on the right. onCreate stores the activity, a static self
 * reference and the "Plugins" preferences in static fields, then starts the timer that builds the
 * strip. Unity calls the static GPLUS, which appends the package id to the share links once, swaps
 * in the caller's activity and has checkButtons relabel the right-hand text on the UI thread.
 * checkButtons picks SHARE or the subscribe label from a stored preference flag, and the timer
 * also forwards a stored referrer string to Unity once.
 */
package garvilix.velsalia.myapplication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.PlusShare;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * State lives in static fields so that the static GPLUS entry point can reach the running instance
 * through mee and the current activity through activity.
 */
public class MainActivity extends UnityPlayerActivity {


    public static final int PLUS_ONE_REQUEST_CODE = 0;
    public static PlusOneButton plusOneButton;
    public static RelativeLayout layout;
    static ArrayList<HashMap<String, String>> appList;
    static Context context;
    static SharedPreferences preferences;
    static SharedPreferences.Editor editor;
    public static Activity activity = null;
    public static MainActivity mee = null;
    /**
     * Already part of URL, and appended by GPLUS to ratingLink, shareText and GPlusshareText.
     */
    private static String packageID = "velsaLia.TheDarkManFree";
    private static String gameTitle = "TheDarkManFree";
    private static String subscribename = "SUBSCRIBE";
    /**
     * These three links end at the id parameter, and GPLUS completes them with packageID, so they
     * carry no id before its first call.
     */
    private static String shareText = "Download now https://play.google.com/store/apps/details?id=";
    private static String GPlusshareText = "https://play.google.com/store/apps/details?id=";
    private static String ratingLink = "market://details?id=";
    public static final String TAG_NAME = "gamename";
    public static final String TAG_APPDESC = "gdesc";
    public static final String TAG_ICON = "gimage";
    public static final String TAG_ICON_PATH = "gimage_path";
    public static final String TAG_LINKTO_ID = "gplayid";
    static ArrayList<HashMap<String, String>> exitApplist;
    /**
     * The +1 button is initialized with this URL, completed with packageID here, since GPLUS does
     * not append it.
     */
    public String URL = "https://market.android.com/details?id=" + packageID;
    PlusOneButton.OnPlusOneClickListener listener;
    PlusOneButton mPbutton_standard;
    RelativeLayout.LayoutParams plusButtonParams, googleShareParams;
    static RelativeLayout.LayoutParams gameAdParams, closeBtnParams;
    static LinearLayout buttonLayout;
    TextView googleShare;
    private static final int REQUEST_CODE = 0;
    private static String possibleEmail;
    ArrayList<String> sscreenArrayList;
    String news_subcribed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        mee = this;
        activity = this;
        // checkButtons reads the news_subcribed flag from this same preference file.
        preferences = this.getSharedPreferences("Plugins", Context.MODE_PRIVATE);
        editor = preferences.edit();


        // Layout rules for the strip's children: the +1 button is pinned left and the share text
        // right, each with a 10 px margin.
        plusButtonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        plusButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        plusButtonParams.leftMargin = 10;

        googleShareParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        googleShareParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        googleShareParams.rightMargin = 10;

        gameAdParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gameAdParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        closeBtnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeBtnParams.topMargin = 20;

        // Starts the +1 flow for a result under PLUS_ONE_REQUEST_CODE. It goes through the static
        // activity, which onCreate sets and GPLUS may replace with the caller's.
        listener = new PlusOneButton.OnPlusOneClickListener() {
            @Override
            public void onPlusOneClick(Intent intent) {
                activity.startActivityForResult(intent, PLUS_ONE_REQUEST_CODE);
            }
        };

        // Passes the activity just stored, and checkButtons later starts share intents from it.
        viewAdding(activity);

    }

    private void viewAdding(final Activity thist) {

        // Builds the white strip with the +1 button and share text after a short delay
        new CountDownTimer(2000, 1000) {

            // Ticks about once a second and only logs; the real work happens in onFinish.
            public void onTick(long millisUntilFinished) {
                System.out.println("unityy counting.." + millisUntilFinished / 1000);
            }

            public void onFinish() {
                System.out.println("unityy Done..");
                // Uses the static activity, which GPLUS may have replaced during the delay, so the
                // strip can attach to the caller's activity instead of this one.
                plusOneButton = new PlusOneButton(activity);
                plusOneButton.setAnnotation(PlusOneButton.ANNOTATION_INLINE);
                plusOneButton.setSize(2);


                // Clicks go to listener, which starts the +1 flow for a result.
                plusOneButton.initialize(URL, listener);


                layout = new RelativeLayout(activity);
                System.out.println("unityy found activity " + activity);
                layout.setBackgroundColor(Color.parseColor("#ffffff"));
                // Added on top of the Unity content, full width and as tall as its children.
                activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layout.addView(plusOneButton, plusButtonParams);

                googleShare = new TextView(activity);
                googleShare.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                googleShare.setTextColor(Color.parseColor("#bdbdbd"));

                layout.addView(googleShare, googleShareParams);

                layout.setVisibility(View.VISIBLE);


                // A tap on the strip outside its two children opens a share with shareText and the
                // store link, and until GPLUS has run these lack the package id.
                layout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        System.out.println("balatm onClick 1_ White Strip");
                        Intent shareIntent = new PlusShare.Builder(activity).setType("text/plain")
                                .setText(shareText)
                                .setContentUrl(Uri.parse(GPlusshareText))
                                .getIntent();

                        // Start an activity that can handle the Share intent
                        activity.startActivity(shareIntent);
                        System.out.println("balatm onClicked 2_ White Strip");
                    }
                });


                // Runs only once googleShare exists; GPLUS relies on the same order by returning
                // early while googleShare is null.
                checkButtons(thist);
                System.out.println("unityy viewAdding 2");

                // A separate preference file from "Plugins", holding the referrer string and a
                // tracked marker.
                final SharedPreferences referrersharedpref = context.getSharedPreferences("balutm", Context.MODE_PRIVATE);

                // Skips when the referrer was already sent or has two characters or fewer; for
                // example, a missing referrer reads as "" with length 0 and is skipped.
                if ((referrersharedpref.getString("tracked", "no").equals("yes")) || (referrersharedpref.getString("referrer", "").length() <= 2)) {

                    System.out.println("balutm referrer already sent or no referrer..");
                } else {


                    // Delivers the referrer to the myreferrer method of the Unity object
                    // RateMeListener.
                    UnityPlayer.UnitySendMessage("RateMeListener", "myreferrer", referrersharedpref.getString("referrer", ""));
                    System.out.println("balutm jar sent referrer to unity");
                    SharedPreferences.Editor edit = referrersharedpref.edit();
                    edit.putString("tracked", "yes"); // value to store
                    // commit writes synchronously, so the marker is stored before onFinish returns
                    // and the referrer is not sent again on later launches.
                    edit.commit();
                }

            }

        }.start();

    }


    /**
     * Shows the system chooser for a plain-text send, started from the given activity.
     */
    public static void shareText(String subject, String body, Activity thist) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
        thist.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }


    /**
     * Called from Unity; appends the package id to the share links once and refreshes the strip's buttons.
     */

    public static void GPLUS(final String needToShow, final Activity thist) {
        // The base market link is 20 characters long, so a length under 23 means packageID is not
        // yet appended; the static strings are therefore extended only on the first call in a
        // process.
        if (ratingLink.length() < 23) {
            System.out.println("jak");
            ratingLink += packageID;
            shareText += packageID;
            GPlusshareText += packageID;
        }
        System.out.println("Jak" + ratingLink);
        // Later UI work and the strip's share intents use this activity.
        MainActivity.activity = thist;
        System.out.println("showGplusBoolean=" + needToShow);

        // Only exceptions thrown here are caught, such as a null needToShow; code inside the
        // posted runnables runs later on the UI thread, outside this try.
        try {
            // Any value other than "true" takes the else branch, which also forces the strip
            // visible.
            if (needToShow.equals("true")) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        System.out.println("Here is Here");
                        // Until the strip's timer has built googleShare there is nothing to refresh.
                        if (mee.googleShare == null) return;
                        mee.checkButtons(thist);
                        System.out.println("Here is Here2");
                    }
                });

            }


            else {

                activity.runOnUiThread(new Runnable() {
                    public void run() {


                        // onFinish assigns layout before it creates googleShare, so once
                        // googleShare is non-null layout is too.
                        if (mee.googleShare == null) return;
                        layout.setVisibility(View.VISIBLE);

                        mee.checkButtons(thist);

                    }
                });
            }
        } catch (Exception e) {
            System.out.println("balatm .gplus error..");
        }
    }

    /**
     * Must run on the UI thread after the strip exists, because it dereferences googleShare; each
     * call sets a new click listener in place of the previous one.
     */
    public void checkButtons(final Activity thisT) {
        news_subcribed = preferences.getString("news_subcribed", "");
        // The check uses contains, not equals, so any stored value holding news_yes counts; a
        // missing key reads as "" and shows the subscribe label.
        if (news_subcribed.contains("news_yes")) {
            googleShare.setText("SHARE");
            googleShare.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    System.out.println("balatm onClick 1_ White Strip");
                    // The builder takes the static activity, while the intent is started from
                    // thisT, which was captured when checkButtons ran.
                    Intent shareIntent = new PlusShare.Builder(activity).setType("text/plain")
                            .setText(shareText)
                            .setContentUrl(Uri.parse(GPlusshareText))
                            .getIntent();

                    // Start an activity that can handle the Share intent
                    thisT.startActivity(shareIntent);
                    System.out.println("balatm onClicked 2_ White Strip");
                }
            });
        } else {
            googleShare.setText(subscribename);
            // In the subscribe state a tap only logs.
            googleShare.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    System.out.println("JAK");

                    System.out.println("JAK");
                }
            });
        }


    }


}
