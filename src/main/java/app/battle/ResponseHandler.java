package app.battle;

import app.media2.ResultCallback;
import app.task.TaskRunnable;

/**
 * The server's answer to a request of the PK control. Code 1 is success; any other code goes to
 * the main thread as TaskRunnable kind 1, which shows the server's failure, ends the request and
 * hides the live room's hint.
 */
public class ResponseHandler implements ResultCallback {
    public final RendaBexControl host;

    public ResponseHandler(RendaBexControl host) {
        this.host = host;
    }

    @Override
    public void onResult(int code, Object data) {
        if (code != 1) {
            host.uiHandler.post(new TaskRunnable(this, code, 1));
        }
    }
}
