/*
 * Thread-based task base class: doInBackground's result goes to onPostExecute on the same thread,
 * then end drops the queue head and starts the next task under the queue's lock.
 */
package net;

import java.util.List;

public class AsyncTask extends Thread {
    public List<AsyncTask> mAsyncTasks;

    public AsyncTask() {
        onPreExecute();
    }

    @Override
    public void run() {
        onPostExecute(doInBackground());
        end();
    }

    protected void onPreExecute() {

    }

    private void end() {
        synchronized (mAsyncTasks) {
            mAsyncTasks.remove(0);
            if (mAsyncTasks.size() != 0)
                mAsyncTasks.get(0).start();
        }
    }

    protected Object doInBackground() {
        return null;
    }

    protected void onPostExecute(Object result) {
    }
}
