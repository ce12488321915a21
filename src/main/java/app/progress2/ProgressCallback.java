/*
 * Receives the StatusRequest result code and applies it on the host's handler, so the view updates
 * run there rather than on the thread that delivered the result.
 */
package app.progress2;

import app.core3.AppManager;
import app.media2.ResultCallback;
import app.util3.ToastUtils;

import com.plusme.live.R;

public class ProgressCallback implements ResultCallback {

    public final ProgressDialog2 host;

    public ProgressCallback(ProgressDialog2 paramProgressDialog2) {
        host = paramProgressDialog2;
    }

    @Override
    public void onResult(int paramInt, Object paramObject) {
        host.handler.post(new Runnable()   {
            @Override
            public void run()
            {
                // Code 1 means success: target is spent from current, so 1500 - 1000 leaves 500,
                // and the views are redrawn, which recomputes reached. Any other code restores the
                // action label and shows a toast.
                if (paramInt == 1) {
                    host.current = (host.current - host.target);
                    ProgressDialog2.updateViews(host);
                } else {
                    host.actionView.setAppText(R.string.cvs);
                    ToastUtils.showToast(AppManager.application, R.string.hoi, 0);
                }
            }
        });
    }
}
