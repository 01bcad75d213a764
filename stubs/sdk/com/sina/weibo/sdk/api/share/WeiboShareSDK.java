package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Weibo SDK's share API. A share is handed to the Weibo app as an intent; the
 * Weibo app answers with an intent whose EXTRA_ERRCODE says how the share went.
 */
public class WeiboShareSDK {
	public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.SHARE";
	public static final String EXTRA_ERRCODE = "com.sina.weibo.sdk.errcode";

	public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
		return new IWeiboShareAPI() {
			boolean registered;

			public boolean registerApp() {
				registered = true;
				return true;
			}

			public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
				if (!registered)
					return false;
				context.startActivity(new Intent(ACTION_SHARE).putExtra("appKey", appKey)
						.putExtra("transaction", request.transaction)
						.putExtra("text", request.multiMessage.textObject.text));
				return true;
			}

			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERRCODE))
					return false;
				BaseResponse response = new BaseResponse();
				response.errCode = intent.getIntExtra(EXTRA_ERRCODE, 0);
				handler.onResponse(response);
				return true;
			}
		};
	}
}
