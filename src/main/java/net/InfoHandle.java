/*
 * Callback whose infohandle method ignores every SendMSG it receives.
 */
package net;

public class InfoHandle {
    public void infohandle(SendMSG receiveMsg) {
    }
}
