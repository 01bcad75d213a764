/*
 * Holds network-related state: whether external storage is mounted, plus short- and long-lived
 * NetWorkUtil connections. The constructor sets hasSDCard and creates shortnetwork only when some
 * network is connected, and longnetwork exists only after getLongNetWork.
 */
package net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

public class NetData {
    public NetWorkUtil longnetwork;
    public NetWorkUtil shortnetwork;

    public boolean hasSDCard = false;

    public String gameID = "4";

    Activity app;

    public NetData(Activity app) {
        this.app = app;
        hasSDCard = hasSDCard();
        if (isNetworkAvailable()) {
            getNetWork();
        }
    }

    public void getLongNetWork(InfoHandle myHandler) {
        longnetwork = new NetWorkUtil(myHandler, 5000, 5000, 30000);
        longnetwork.start();
    }

    /**
     * getLongNetWork must run first, or longnetwork is null here.
     */
    public void setLongnetHandler(InfoHandle myHandler) {
        longnetwork.infohandle = null;
        longnetwork.infohandle = myHandler;
    }

    public void getNetWork() {
        shortnetwork = new NetWorkUtil(new InfoHandle());
    }

    public boolean hasSDCard() {
        // Without an Activity, storage counts as absent.
        if (app == null)
            return false;
        else
            return Environment.MEDIA_MOUNTED
                    .equals(Environment.getExternalStorageState());
    }

    // 没有Activity时视为网络可用
    public boolean isNetworkAvailable() {
        if (app != null) {
            ConnectivityManager mgr = (ConnectivityManager) app
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] info = mgr.getAllNetworkInfo();
            if (info == null)
                return false;
            // True as soon as any listed network is CONNECTED.
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
