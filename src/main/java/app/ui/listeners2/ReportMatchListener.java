/*
 * Pending task for the anchor profile screen. When it is called with an id equal to the shown
 * user's id, it opens a confirm dialog whose close action finishes the screen.
 */
package app.ui.listeners2;

import app.ads.query.ConfirmDialog;
import app.home2.AnchorProfileActivity;
import app.lifecycle.observers.PendingTask;

public final class ReportMatchListener implements PendingTask {

    public final AnchorProfileActivity host;

    public ReportMatchListener(AnchorProfileActivity host) {
        this.host = host;
    }

    @Override
    public final void execute(String targetId) {
        // 当前页面用户 ID 与入参一致时弹出确认框
        if (host.userInfo != null
            && host.userInfo.userId != null && host.userInfo.userId.equals(targetId)) {
            // A null profile, a null user id or a different id shows nothing.
            new ConfirmDialog(host, 2, host.userInfo.userId, 8, new CloseForwarder(host)).show();
        }
    }
}
