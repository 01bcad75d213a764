package com.sina.weibo.sdk.api.share;

/** Stand-in for the Weibo SDK: the Weibo app's answer to a share, 0 shared, 1 cancelled, 2 failed. */
public class BaseResponse {
	public int errCode;
}
