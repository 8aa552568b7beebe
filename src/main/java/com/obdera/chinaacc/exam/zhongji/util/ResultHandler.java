/*
 * Calls its loader's onPostExecute for any message it gets. This runs on the thread whose Looper
 * was current when the handler was created.
 */
package com.obdera.chinaacc.exam.zhongji.util;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
    final BackgroundLoader owner;

    ResultHandler(BackgroundLoader backgroundLoader) {
        super();
        owner = backgroundLoader;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.onPostExecute();
    }
}
