package com.sina.weibo.sdk.exception;

/** Stand-in for the Weibo SDK: a failed sign-in. */
public class WeiboException extends RuntimeException {
}
