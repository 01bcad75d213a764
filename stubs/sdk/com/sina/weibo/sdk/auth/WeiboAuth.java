package com.sina.weibo.sdk.auth;

import android.content.Context;

/** Stand-in for the Weibo SDK: the app's key and the rights that a sign-in asks for. */
public class WeiboAuth {
	public final String appKey;
	public final String scope;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.scope = scope;
	}
}
