/*
 * Runnable that shows one fixed string resource as a toast for 2500 through the application
 * context, without ever touching the host fragment.
 */
package app.listeners2;

import com.plusme.live.R;

import app.core3.AppManager;
import app.ui8.ShareFragment;
import app.util3.ToastUtils;

public class ToastTask implements Runnable{

    public final ShareFragment host;

    public ToastTask(ShareFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        ToastUtils.showToast(AppManager.application.getApplicationContext(), R.string.gmn, 2500);
    }
}
