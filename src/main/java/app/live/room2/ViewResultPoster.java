/*
 * Works the same way as PanelResultPoster: each result is wrapped in a ResultDispatch and posted
 * on the dialog's handler, so the views change on that thread.
 */
package app.live.room2;

import app.leaderboard.BoxOpenDialog;
import app.media2.ResultCallback;

public class ViewResultPoster implements ResultCallback {
    public final BoxOpenDialog panel;

    public ViewResultPoster(BoxOpenDialog boxOpenDialog) {
        this.panel = boxOpenDialog;
    }

    @Override
    public void onResult(int i, Object obj) {
        this.panel.handler.post(new ResultDispatch(this.panel, i, obj));
    }
}
