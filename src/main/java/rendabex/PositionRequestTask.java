/*
 * Sends a profile request for the manager's hostUid and hands the result to the UI handler as a
 * MainThreadTask. The follow-up work therefore runs on the handler's thread and not on the network
 * callback thread. run itself only builds and sends the request.
 */
package rendabex;

import com.beldetia.common.http.HttpManager;

import app.request16.ProfileRequest;

import app.media2.ResultCallback;

import app.content.MainThreadTask;

public class PositionRequestTask implements Runnable {
    public final PkManager owner;

    public PositionRequestTask(PkManager pkManager) {
        this.owner = pkManager;
    }

    @Override // java.lang.Runnable
    public void run() {
        ProfileRequest request = new ProfileRequest(this.owner.hostUid, new ResultCallback() {
            @Override // media.ResultCallback
            public void onResult(final int i2, final Object obj) {
                // The result code and payload go through unchanged, together with the callback
                // instance and the fixed value 28.
                PositionRequestTask.this.owner.uiHandler.post(new MainThreadTask(this, i2, obj, 28));
            }
        });
        HttpManager.getInstance().send(request);
    }
}
