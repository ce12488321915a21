/*
 * Handles the server's reply to sending room info for a ProfileHeaderView. Status 1 saves the
 * host's profile through UserManager and reports statistic 4018; any other status shows a short
 * error toast on the host's UI handler.
 */
package app.live.widget;

import android.content.Context;
import android.widget.Toast;

import callback.RequestCallback;
import app.session.UserManager;
import app.util.StatsReporter;
import app.util3.ToastUtils;

import com.plusme.live.R;

public class ResultCallback implements RequestCallback {
    public final ProfileHeaderView host;

    public ResultCallback(ProfileHeaderView host) {
        this.host = host;
    }

    @Override
    public void onResult(int status, Object data) {
        if (status == 1) {
            // The profile is saved locally only after the server accepts it, so a failed send
            // leaves the stored copy as it was.
            UserManager.instance.saveUser(host.profile);
            int id = 4018;
            String extra = "";
            StatsReporter.report(id, extra);
        } else {
            // The reply may arrive off the main thread, so the toast is posted to the host's UI
            // handler.
            host.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Context context = host.context;
                    // A host without a context skips the toast rather than failing.
                    if (context != null) {
                        ToastUtils.showToast(context, R.string.grs, Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }
}
