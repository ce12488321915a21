/*
 * Callback that accepts only a status of 1 with an Integer result. It hands that result to
 * ChatResultTask on the navigator's main handler and marks the navigator as having received a
 * result.
 */
package app.ui13;

import app.media2.ResultCallback;

public class ChatResultListener implements ResultCallback {

    @Override
    public void onResult(int status, Object result) {
        try {
            if (1 != status || !(result instanceof Integer)) {
                return;
            }
            outer.mainHandler.post(new ChatResultTask(this, result));
            outer.resultReceived = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final ChatNavigator outer;

    /**
     * Kept for ChatResultTask, which uses it to build the letter message.
     */
    public final int requestCode;

    public ChatResultListener(ChatNavigator by, int requestCode) {
        this.requestCode = requestCode;
        this.outer = by;
    }
}
