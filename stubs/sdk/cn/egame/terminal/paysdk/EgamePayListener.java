package cn.egame.terminal.paysdk;

import java.util.Map;

/** Stand-in for the egame billing SDK's purchase callback. */
public interface EgamePayListener {
	void paySuccess(Map params);

	void payFailed(Map params, int errorInt);

	void payCancel(Map params);
}
