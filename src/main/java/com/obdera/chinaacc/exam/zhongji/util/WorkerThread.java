/*
 * Runs the loader's doInBackground, then sends an empty message so ResultHandler calls
 * onPostExecute on the handler's thread.
 */
package com.obdera.chinaacc.exam.zhongji.util;

class WorkerThread extends Thread {
    final BackgroundLoader owner;

    WorkerThread(BackgroundLoader loader) {
        super();
        owner = loader;
    }

    @Override
    public void run() {
        owner.doInBackground();
        owner.handler.sendEmptyMessage(0);
    }
}
