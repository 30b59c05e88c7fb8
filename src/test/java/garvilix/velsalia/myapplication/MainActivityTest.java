/*
 * Robolectric tests for garvilix.velsalia.myapplication.MainActivity. They reuse launch and
 * fromUnityThread from com.example.passmsg.MainActivityTest. Against that class, these tests
 * expect the strip to be visible after launch with a grey label. Here GPLUS takes the activity as
 * an argument and shows the strip for any value other than "true", and shareText opens a chooser.
 * Messages to the game are checked through the log tag UnityPlayer.TAG.
 */
package garvilix.velsalia.myapplication;

import static com.example.passmsg.MainActivityTest.fromUnityThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.plus.PlusOneButton;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity launch() {
        return com.example.passmsg.MainActivityTest.launch(MainActivity.class);
    }

    static TextView label() {
        return (TextView) MainActivity.layout.getChildAt(1);
    }

    @Test
    public void launchBuildsVisibleStripAndSkipsShortReferrer() {
        // A 2-character referrer must not be sent, so the log for the Unity tag stays empty.
        RuntimeEnvironment.getApplication().getSharedPreferences("balutm", 0).edit()
                .putString("referrer", "ab").commit();
        MainActivity activity = launch();
        assertTrue(MainActivity.layout.getParent() == activity.findViewById(android.R.id.content));
        assertEquals(View.VISIBLE, MainActivity.layout.getVisibility());
        assertTrue(MainActivity.layout.getChildAt(0) instanceof PlusOneButton);
        assertEquals("SUBSCRIBE", label().getText().toString());
        // parseColor turns "#bdbdbd" into the same ARGB int that getCurrentTextColor returns.
        assertEquals(Color.parseColor("#bdbdbd"), label().getCurrentTextColor());
        assertTrue(ShadowLog.getLogsForTag(UnityPlayer.TAG).isEmpty());
    }

    @Test
    public void gplusCompletesLinksOnceShowsStripOnOtherValuesAndCatchesNull() throws InterruptedException {
        // The first activity is not idled, so its delayed tasks have not run; both GPLUS values
        // are sent from another thread before the launched activity exists.
        MainActivity early = Robolectric.buildActivity(MainActivity.class).setup().get();
        fromUnityThread(() -> MainActivity.GPLUS("true", early));
        fromUnityThread(() -> MainActivity.GPLUS("no", early));
        MainActivity activity = launch();
        // The strip is hidden by hand, so the next two calls show which value changes its
        // visibility.
        MainActivity.layout.setVisibility(View.GONE);
        MainActivity.GPLUS("true", activity);
        assertEquals(View.GONE, MainActivity.layout.getVisibility());
        MainActivity.GPLUS("no", activity);
        assertEquals(View.VISIBLE, MainActivity.layout.getVisibility());
        // The test name expects null to be caught; the following share still has to carry the app
        // link in its text and its data URL.
        MainActivity.GPLUS(null, activity);
        MainActivity.layout.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("Download now https://play.google.com/store/apps/details?id=velsaLia.TheDarkManFree",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://play.google.com/store/apps/details?id=velsaLia.TheDarkManFree", share.getDataString());
    }

    @Test
    public void shareTextOpensChooser() {
        MainActivity activity = launch();
        // The chooser wraps a text/plain ACTION_SEND intent, which is read back through
        // EXTRA_INTENT.
        MainActivity.shareText("Subject", "Body", activity);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareLabelStartsGooglePlusShareAndSubscribeOnlyLogs() {
        MainActivity activity = launch();
        label().performClick();
        // With no stored flag, the SUBSCRIBE label starts no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        RuntimeEnvironment.getApplication().getSharedPreferences("Plugins", 0).edit()
                .putString("news_subcribed", "news_yes").commit();
        // Storing the flag alone does not change the label; it reads SHARE after GPLUS("true") has
        // run.
        MainActivity.GPLUS("true", activity);
        assertEquals("SHARE", label().getText().toString());
        label().performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
    }

    @Test
    public void plusOneStartsForResultWithPackageUrl() {
        MainActivity activity = launch();
        // The +1 click must start an activity for a result, with PLUS_ONE_REQUEST_CODE and the
        // package's store URL.
        MainActivity.plusOneButton.performClick();
        IntentForResult plusOne = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainActivity.PLUS_ONE_REQUEST_CODE, plusOne.requestCode);
        assertEquals("https://market.android.com/details?id=velsaLia.TheDarkManFree", plusOne.intent.getDataString());
    }
}
