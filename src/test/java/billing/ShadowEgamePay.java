package billing;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Test code alone: while a test sets paid, the billing stand-in's purchases succeed; otherwise they
 * go to the stand-in, which answers unpaid.
 */
@Implements(EgamePay.class)
public class ShadowEgamePay {
	public static boolean paid;

	@Implementation
	protected static void pay(Activity activity, HashMap<String, String> params, EgamePayListener listener) {
		if (paid)
			listener.paySuccess(params);
		else
			reflector(EgamePayReflector.class).pay(activity, params, listener);
	}

	@ForType(EgamePay.class)
	interface EgamePayReflector {
		@Static
		@Direct
		void pay(Activity activity, HashMap<String, String> params, EgamePayListener listener);
	}
}
