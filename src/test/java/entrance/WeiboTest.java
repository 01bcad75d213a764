/*
 * Tests that the Weibo sign-in started at launch stores a valid answer's uid and token in
 * AccessTokenKeeper's preferences. A later answer without a token leaves the stored values as they
 * were.
 */
package entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import device.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import sina.AccessTokenKeeper;

/** The Weibo sign-in keeps its token (the share's answer: GameOverTest). */
@RunWith(RobolectricTestRunner.class)
public class WeiboTest {
	Device device;

	@Before
	public void menu() throws Exception {
		device = Device.atMenu();
	}

	SharedPreferences token() {
		return device.activity.getSharedPreferences(AccessTokenKeeper.PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	@Test
	public void aValidSignInKeepsItsToken() {
		// The sign-in that launch started is the next activity started for a result.
		IntentForResult signIn = shadowOf(device.activity).getNextStartedActivityForResult();
		shadowOf(device.activity).receiveResult(signIn.intent, Activity.RESULT_OK,
				new Intent().putExtra("uid", "u1").putExtra("access_token", "t1").putExtra("expires_in", "3600"));
		assertEquals("t1", token().getString("access_token", null));
		assertEquals("u1", token().getString("uid", null));
		// A valid answer does not finish the activity.
		assertFalse(device.activity.isFinishing());

		// An answer with only a uid is not stored, so uid stays u1.
		shadowOf(device.activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("uid", "u2"));
		assertEquals("u1", token().getString("uid", null));
	}
}
