/*
 * Saves the Weibo uid, token and expiry time in the private weibo_token preferences.
 */
package sina;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo sign-in token in SharedPreferences.
 */
public class AccessTokenKeeper {
	public static final String PREFERENCES_NAME = "weibo_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// MODE_PRIVATE limits the preferences file to this app.
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putString("uid", token.getUid());
		editor.putString("access_token", token.getToken());
		editor.putLong("expires_time", token.getExpiresTime());
		// commit writes to disk before returning; its boolean result is not checked.
		editor.commit();
	}
}
