/*
 * Wraps each response, together with the refresh flag of its request, in a ResultRunnable and
 * posts it to the dialog's handler. View updates therefore run there, and results still queued
 * when dismiss clears the handler never run.
 */
package app.vcall.rank;

import app.media2.ResultCallback;

public class ResponseCallback implements ResultCallback {
    public final VCallRankDialog rankDialog;
    public final boolean refresh;

    public ResponseCallback(VCallRankDialog rankDialog, boolean refresh) {
        this.rankDialog = rankDialog;
        this.refresh = refresh;
    }

    @Override
    public void onResult(int reason, Object objectResponse) {
        this.rankDialog.handler.post(new ResultRunnable(this, reason, objectResponse));
    }
}
