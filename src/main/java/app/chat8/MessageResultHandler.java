/*
 * Reacts to a paged-list summary by storing its next cursor as the host's emptyText and showing
 * the header container, with the UI work posted to the main thread.
 */
package app.chat8;

import android.text.TextUtils;
import android.view.View;

import app.media2.ResultCallback;

import app.request13.PagedListRequest;

public class MessageResultHandler implements ResultCallback {
    public final GroupDetailActivity host;

    public MessageResultHandler(GroupDetailActivity groupDetailActivity) {
        host = groupDetailActivity;
    }

    @Override
    public void onResult(int i, Object obj) {
        if (i == 1 && (obj instanceof PagedListRequest.Summary)) {
            final PagedListRequest.Summary summary = (PagedListRequest.Summary) obj;
            // All of these must hold: result code 1, a non-empty nextCursor, and a total of
            // exactly 1 or 2. For example, a total of 0 or 3 leaves the header hidden and
            // emptyText unchanged.
            if (!TextUtils.isEmpty(summary.nextCursor) && (summary.total == 1 || summary.total == 2)) {
                this.host.mainHandler.post(new Runnable() {
                    public void run() {
                        MessageResultHandler.this.host.emptyText = summary.nextCursor;
                        MessageResultHandler.this.host.headerContainer.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }
}
