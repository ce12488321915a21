/*
 * Completes a follow or unfollow request sent from TopicDetailActivity and carries the state that
 * was requested. UI work is posted to the activity's main handler and skipped if the activity is
 * closing. On result code 1 it stores the requested state in topicInfo. A follow then shows a
 * PromptDialog, and an unfollow shows a toast.
 */
package topic;

import android.widget.Toast;

import callback.ResultCallback;
import app.core3.AppManager;
import app.dialog17.PromptDialog;
import ui.listeners.DismissClearListener;
import app.util3.ToastUtils;

import com.plusme.live.R;

public class TopicStatusCallback implements ResultCallback {

    public final TopicDetailActivity activity;
    public final int status;

    public TopicStatusCallback(TopicDetailActivity activity, int followStatus) {
        this.activity = activity;
        this.status = followStatus;
    }

    @Override
    public void onResult(final int resultCode, Object parameter) {

        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.dismissLoading();
                    if (resultCode == 1) {
                        // topicInfo changes only on success, so after a failed request the next
                        // click asks for the same change again.
                        activity.topicInfo.followState = status;
                        if (status == 1) {
                            // The dialog is built and shown only while menuDialog is null, and its
                            // dismiss listener is given the activity.
                            if (activity.menuDialog == null) {
                                activity.menuDialog = new PromptDialog(activity);
                                activity.menuDialog.dismissListener = new DismissClearListener(activity);
                                activity.menuDialog.show();
                            }
                        } else {
                            ToastUtils.showToast(AppManager.application,
                                    R.string.kbn, Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        });
    }
}
