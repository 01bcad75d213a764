package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK: a share made of a text and a picture. */
public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
}
