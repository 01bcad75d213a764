/*
 * Background thread that keeps a clock corrected to server time. The constructor queues a request
 * for the server's time through Task, then starts a loop that, once an offset is known, sets
 * nowDate to local time plus that offset about every 900 ms. Until the reply arrives nowDate keeps
 * its construction time, and setting isFinish ends the loop.
 */
package net;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import myTools.Task;

import obj.GameData;

public class CurDate extends Thread {
    public boolean isFinish = false;
    boolean isTongBu = false;
    Date nowDate = new Date();
    long longtonew;

    public CurDate() {
        resetLongToNow();
        start();
    }

    /**
     * With haveRiqi false, formatting to HH:mm:ss and parsing back keeps only the time of day,
     * with the date fields at their defaults; with true it returns the shared nowDate that the
     * loop keeps changing.
     */
    public Date getDate(boolean haveRiqi) {
        Date returnD = null;
        if (!haveRiqi) {
            DateFormat df = new SimpleDateFormat("HH:mm:ss");
            try {
                returnD = df.parse(df.format(nowDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            returnD = nowDate;
        }

        return returnD;
    }

    public void setLongToNow(long longtonew_) {
        longtonew = longtonew_;
    }

    @Override
    public void run() {

        while (!isFinish) {
            if (isTongBu) {
                Date date = new Date();
                nowDate.setTime(date.getTime() + longtonew);
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");// 设置日期格式

            try {
                sleep(900);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    public void resetLongToNow() {
        // Clearing the flag first stops the loop from updating nowDate until a new offset arrives.
        isTongBu = false;
        Task.putAsyncTask(new AsyncTask() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Object doInBackground() {
                ReceiveMSG sendMsg = new ReceiveMSG();
                sendMsg.setMsgType(NetUtils.RECEIVE_GETTIME);
                return GameData.netData.shortnetwork.sendShortMsg(sendMsg);
            }

            @Override
            protected void onPostExecute(Object result) {
                // This runs on the task's thread; a null reply or an unparseable time leaves the
                // clock unsynchronised.
                SendMSG msg = (SendMSG) result;
                if (msg != null) {
                    // 从服务器得到系统时间
                    // 解析时间
                    String time = msg.getSystime();
                    DateFormat df = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
                    Date dateSystem = null;// 系统时间
                    Date hereNow = new Date();// 自己机器的时间
                    try {
                        dateSystem = df.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (dateSystem != null) {
                        // 计算时间差
                        CurDate.this.setLongToNow(dateSystem.getTime() - hereNow.getTime());
                        CurDate.this.isTongBu = true;
                    }
                }
            }
        });
    }
}
