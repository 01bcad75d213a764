package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the egame carrier billing SDK, which can't be had here. No payment is ever made:
 * every purchase is answered as unpaid through payFailed, with the tool's alias as its description.
 */
public class EgamePay {
	public static final int UNPAID = -1;

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, HashMap<String, String> params, EgamePayListener listener) {
		Map<String, String> answer = new HashMap<String, String>(params);
		answer.put("toolsDesc", params.get("toolsAlias"));
		listener.payFailed(answer, UNPAID);
	}
}
