/*
 * Android entry activity that starts the libGDX game and hands it a Handler, so game code can post
 * work to the UI thread. Message 0 carries a BuyNews order: doBuyMsg sends it to the pay SDK and
 * reports the outcome back through success or failure. Message 1 carries a Tishi.DoThings that
 * runs only if the user confirms the exit dialog. Share responses reach onResponse, and a
 * successful share credits the game.
 */
package com.ypy.d2048;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import entrance.MyGame;

import java.util.HashMap;
import java.util.Map;

import obj.BuyNews;
import obj.Tishi;

import screen.MainGame;

public class MainActivity extends AndroidApplication implements
		IWeiboHandler.Response {
	public static String TAG = "LocTestDemo";
	private Vibrator mVibrator01 = null;
	public static MainActivity app;
	public static Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These statics are set before initialize because EgamePay.pay uses app and the Toasts in
		// doBuyMsg's callbacks use activity.
		app = this;
		activity = this;

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useGL20 = false;
		// myHander is a field initializer, so it already exists when onCreate runs and can be
		// handed to the game here.
		initialize(new MyGame(app, myHander), cfg);

		// The launch intent is checked for a share response only when the activity is being
		// re-created.
		if (savedInstanceState != null) {
			MyGame.getWeiboShareAPI().handleWeiboResponse(getIntent(), this);
		}

		EgamePay.init(this);
	}

	Handler myHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				doBuyMsg(msg);
				break;
			case 1: {
				// msg.obj must be a Tishi.DoThings here; any other object throws
				// ClassCastException.
				Tishi.DoThings nt = (Tishi.DoThings) msg.obj;
				exit(nt);
			}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	public void doBuyMsg(Message msg) {
		final BuyNews bn = (BuyNews) msg.obj;
		String toolsAlias = bn.payAlias;
		HashMap<String, String> payParams = new HashMap<String, String>();
		payParams.put("toolsAlias", bn.payAlias);
		EgamePay.pay(app, payParams, new EgamePayListener() {
			@Override
			public void paySuccess(Map params) {
				Toast.makeText(
						activity,
						"道具(" + params.get("toolsDesc")
								+ ")支付成功。", Toast.LENGTH_LONG).show();
				bn.success();
			}

			@Override
			public void payFailed(Map params, int errorInt) {
				Toast.makeText(
						activity,
						"道具(" + params.get("toolsDesc")
								+ ")支付失败：" + errorInt, Toast.LENGTH_LONG)
						.show();
				// The failure code 0 marks a failed payment, while the cancel path below passes 1.
				bn.failure(0);
			}

			@Override
			public void payCancel(Map params) {
				Toast.makeText(
						activity,
						"道具(" + params.get("toolsDesc")
								+ ")支付操作被取消。", Toast.LENGTH_LONG).show();
				bn.failure(1);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		EgameAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EgameAgent.onResume(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		MyGame.getWeiboShareAPI().handleWeiboResponse(intent, this);
	}

	// 微博分享的回调
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Codes 0, 1 and 2 print success, cancel and failure. Only 0 calls MainGame.me.shared(),
		// and any other code is ignored.
		switch (baseResp.errCode) {
		case 0:
			System.out.println("分享成功");
			MainGame.me.shared();
			break;
		case 1:
			System.out.println("分享取消");
			break;
		case 2:
			System.out.println("分享失败");
			break;
		}

	}

	// 微博授权的回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (MyGame.getSsoHandler() != null) {
			MyGame.getSsoHandler().authorizeCallBack(requestCode, resultCode,
					data);
		}
		// After the SSO handler has seen the result, request code 0 returning RESULT_OK closes the
		// activity.
		if (requestCode == 0 && resultCode == RESULT_OK)
			finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private static int count = 1;

	/**
	 * The argument is copied into a final local so the anonymous callback can use it. doThing runs
	 * only in the exit branch, and cancel does nothing.
	 */
	public void exit(Tishi.DoThings nt) {
		final Tishi.DoThings xnt = nt;
		CheckTool.exit(this, new ExitCallBack() {
			@Override
			public void exit() {
				xnt.doThing();
			}

			public void cancel() {
			}
		});
	}

	/**
	 * The empty body with no super call means the default back behaviour of finishing the activity
	 * does not happen.
	 */
	public void onBackPressed() {

	}
}
