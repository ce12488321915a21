/*
 * Forwards a request result to a BoxOpenDialog by posting a ResultDispatch on the dialog's
 * handler, so the views are updated on that handler's thread.
 */
package app.live.room2;

import app.leaderboard.BoxOpenDialog;
import app.media2.ResultCallback;

public class PanelResultPoster implements ResultCallback {
    public final BoxOpenDialog panel;

    public PanelResultPoster(BoxOpenDialog boxOpenDialog) {
        this.panel = boxOpenDialog;
    }

    @Override
    public void onResult(int i, Object obj) {
        this.panel.handler.post(new ResultDispatch(this.panel, i, obj));
    }
}
