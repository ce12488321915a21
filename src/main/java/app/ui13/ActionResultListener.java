/*
 * Handles the outcome of a room info request by posting all work to the host's handler. A result
 * code of 1 with data passes the DetailRequest.DetailResult to the room presenter. Any other
 * result closes the room, hides the floating icon and shows a long error toast.
 */
package app.ui13;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import api2.DetailRequest;
import app.media2.ResultCallback;
import controller.RoomController;
import app.core3.AppManager;
import presenter.RoomPresenter;
import app.util3.ToastUtils;

import com.plusme.live.R;

/**
 * Passes a successful room info result on, or closes the room and shows an error.
 */
public class ActionResultListener implements ResultCallback {

    /**
     * Host that supplies the handler all work is posted to, and the floating icon that is hidden
     * on failure.
     */
    public final ChatNavigator host;

    public ActionResultListener(ChatNavigator activity) {
        this.host = activity;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        // Success needs both code 1 and non-null data, so code 1 with null data takes the failure
        // path.
        if (resultCode == 1 && data != null) {
            host.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The service is read when the runnable runs, not when the result arrives, so
                    // a service cleared in between is skipped by the null check.
                    RoomPresenter presenter = AppManager.service;
                    if (presenter != null) {
                        presenter.handleRoomInfo((DetailRequest.DetailResult) data);
                    }
                }
            });
        } else {
            host.handler.post(new Runnable() {
                @Override
                public void run() {
                    RoomController controller = AppManager.service;
                    if (controller != null) {
                        controller.closeRoom();
                    }
                    ImageView imageView = host.floatingIcon;
                    if (imageView != null) {
                        imageView.setVisibility(View.GONE);
                    }
                    ToastUtils.showToast(AppManager.getAppContext(), R.string.cic, Toast.LENGTH_LONG);
                }
            });
        }
    }
}
