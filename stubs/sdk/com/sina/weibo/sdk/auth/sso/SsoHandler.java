package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Stand-in for the Weibo SDK's single sign-on: it asks the Weibo app for a sign-in with an intent
 * and hands the extras of the Weibo app's result to the listener.
 */
public class SsoHandler {
	public static final String ACTION_SSO = "com.sina.weibo.sdk.action.SSO";
	public static final int REQUEST_CODE = 0x7010;

	private final Activity activity;
	private final WeiboAuth weiboAuth;
	private WeiboAuthListener listener;

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
		this.activity = activity;
		this.weiboAuth = weiboAuth;
	}

	public void authorize(WeiboAuthListener listener) {
		this.listener = listener;
		activity.startActivityForResult(new Intent(ACTION_SSO).putExtra("appKey", weiboAuth.appKey)
				.putExtra("scope", weiboAuth.scope), REQUEST_CODE);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || listener == null)
			return;
		if (resultCode == Activity.RESULT_OK && data != null)
			listener.onComplete(data.getExtras());
		else
			listener.onCancel();
	}
}
