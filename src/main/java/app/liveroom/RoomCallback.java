/*
 * Receives the results of the fan group dialog's requests and routes them by kind. Kind 0 checks
 * the entered name for sensitive words and, if it passes, shows the loading view and submits a
 * DetailRequest whose reply comes back as kind 1. Kind 1 and any other kind post a RoomUpdateTask
 * to the dialog's main handler: kind 1 becomes task kind 0 and all others become task kind 1.
 */
package app.liveroom;

import com.beldetia.common.http.HttpManager;
import com.galvatix.video.chat.wordcheck.WordChecker;
import com.plusme.live.R;

import app.core3.AppManager;
import app.feed2.FanGroupNameDialog;
import app.feed2.GroupManager;
import io.DetailRequest;
import app.media2.ResultCallback;
import app.util3.ToastUtils;

public final class RoomCallback implements ResultCallback {
    public final int kind;
    public final FanGroupNameDialog owner;

    public RoomCallback(FanGroupNameDialog fanGroupNameDialog, int kind) {
        this.kind = kind;
        this.owner = fanGroupNameDialog;
    }

    @Override
    public final void onResult(int resultCode, Object result) {
        FanGroupNameDialog dialog;
        switch (this.kind) {
            case 0:
                FanGroupNameDialog groupDialog = this.owner;
                // If the group info or the input view is missing, nothing happens and no request
                // is sent.
                if (groupDialog.groupInfo != null && groupDialog.inputView != null) {
                    // The check reads imageUrl. On a hit it shows a toast, removes the dialog's
                    // text watcher from the input and sends no request.
                    if (WordChecker.getInstance().containsSensitiveWord(this.owner.groupInfo.imageUrl)) {
                        ToastUtils.showToast(AppManager.getAppContext(), R.string.cms, 0);
                        this.owner.inputView.removeTextWatcher(this.owner.textWatcher);
                        return;
                    }
                    this.owner.inputView.bind(this.owner.groupInfo);
                    this.owner.inputView.clear();
                    // 0 is View.VISIBLE. RoomUpdateTask kind 0 hides the loading view again on
                    // every outcome.
                    this.owner.loadingView.setVisibility(0);
                    String text = this.owner.groupInfo.imageUrl;
                    String tag = GroupManager.TAG;
                    DetailRequest detailRequest = new DetailRequest(text, new RoomCallback(groupDialog, 1));
                    HttpManager.getInstance().submit(detailRequest);
                    return;
                }
                return;
            case 1:
                dialog = this.owner;
                // Posting to mainHandler moves every change to the views onto that handler's
                // thread.
                dialog.mainHandler.post(new RoomUpdateTask(dialog, resultCode, result, 0));
                return;
            default:
                dialog = this.owner;
                dialog.mainHandler.post(new RoomUpdateTask(dialog, resultCode, result, 1));
                return;
        }
    }
}
