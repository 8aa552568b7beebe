/*
 * Calls onPreExecute on the caller's thread, doInBackground on a new WorkerThread, then
 * onPostExecute through handler on the thread that created the loader.
 */
package com.obdera.chinaacc.exam.zhongji.util;

import android.os.Handler;

public abstract class BackgroundLoader {

    Handler handler = new ResultHandler(this);

    public void execute() {
        onPreExecute();
        new WorkerThread(this).start();
    }

    public abstract void onPreExecute();

    public abstract void onPostExecute();

    public abstract void doInBackground();

}
