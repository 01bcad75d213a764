/*
 * Shared queue that runs AsyncTask threads one at a time: adding to an empty queue starts that
 * task, and each finishing task starts the next.
 */
package myTools;

import java.util.ArrayList;
import java.util.List;

import net.AsyncTask;

public class Task {
    public static List<AsyncTask> mAsyncTasks = new ArrayList<AsyncTask>();

    public static void putAsyncTask(AsyncTask asyncTask) {
        synchronized (mAsyncTasks) {
            mAsyncTasks.add(asyncTask);
            asyncTask.mAsyncTasks = mAsyncTasks;
            if (mAsyncTasks.size() == 1)
                mAsyncTasks.get(0).start();
        }
    }

    public static void clearAsyncTask() {
        synchronized (mAsyncTasks) {
            mAsyncTasks.clear();
        }
    }
}
