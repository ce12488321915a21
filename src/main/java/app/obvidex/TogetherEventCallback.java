/*
 * Handles a room-detail result for the together fragment on the fragment's mainHandler. Code 1
 * with a DetailResult, while the activity is alive, goes to the together panel's handleRoomInfo;
 * any other outcome shows an error toast.
 */
package app.obvidex;

import api2.DetailRequest;
import app.core3.AppManager;
import app.media2.ResultCallback;
import app.util3.ToastUtils;
import com.melvono.fragment.EllatiaTogetherFragment;
import com.plusme.live.R;

public class TogetherEventCallback implements ResultCallback {
    public final EllatiaTogetherFragment fragment;
    public TogetherEventCallback(EllatiaTogetherFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onResult(final int i, final Object obj) {
        this.fragment.mainHandler.post(new Runnable() {
            public void run() {
                // A valid result that arrives after the activity is gone also takes the toast
                // path.
                if (i == 1 && (obj instanceof DetailRequest.DetailResult) && fragment.isActivityAlive()) {
                    fragment.togetherPanel.handleRoomInfo((DetailRequest.DetailResult) obj);
                    return;
                }
                ToastUtils.showToast(AppManager.getAppContext(), (int) R.string.cic, 1);
            }
        });
    }
}
