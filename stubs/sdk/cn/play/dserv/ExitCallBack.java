package cn.play.dserv;

/** Stand-in for the egame exit SDK's answer to its confirmation. */
public interface ExitCallBack {
	void exit();

	void cancel();
}
