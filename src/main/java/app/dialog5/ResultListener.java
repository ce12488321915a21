/*
 * Forwards a guard-info query result to the main thread. Code 1 posts a ResultUpdateTask that
 * applies the response to the PayHelper. Any other code posts a TaskRunnable built with this
 * listener and 27.
 */
package app.dialog5;

import app.async.MainHandler;
import app.callback3.ProgressListener;
import app.renew.GuardInfos;
import animation2.TaskRunnable;

public class ResultListener implements ProgressListener {
    public final PayHelper payHelper;

    public ResultListener(PayHelper host) {
        this.payHelper = host;
    }

    @Override // app.callback3.ProgressListener
    public void onProgress(int code, Object result) {
        GuardInfos response = (GuardInfos) result;
        if (code == 1) {
            MainHandler.post2(new ResultUpdateTask(this, response));
        } else {
            MainHandler.post2(new TaskRunnable(this, 27));
        }
    }
}
