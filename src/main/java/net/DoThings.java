/*
 * Callback with one untyped argument for code run later.
 */
package net;

/**
 * 回调方法接口
 */
public interface DoThings {
    public void doThing(Object obj);
}
