package com.example.passmsg;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the engine's part for both activities and prints what reached Unity and the
 * intents they started. Run it with `mvn -q test -Dtest=StartExample`; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void run() {
		// Sends all log output to stdout, so the Unity messages print.
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(AccountManager.get(app)).addAccount(new Account("player@example.com", "com.google"));

		// launch idles 3 s, so the strip exists before GPLUS runs.
		MainActivityTest.launch(MainActivity.class);
		MainActivity.GPLUS("true");
		MainActivity.GETMAILID();
		MainActivity.SHOWRATING();

		garvilix.velsalia.myapplication.MainActivity other =
				MainActivityTest.launch(garvilix.velsalia.myapplication.MainActivity.class);
		garvilix.velsalia.myapplication.MainActivity.GPLUS("true", other);
		garvilix.velsalia.myapplication.MainActivity.shareText("New high score", "I scored 1200!", other);

		// Drains every intent started across the app in start order; null ends the loop.
		for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;) {
			System.out.println("started: " + started + " " + started.getExtras());
		}
	}
}
