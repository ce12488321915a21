/*
 * Runnable posted to the launcher's main handler after a failed load. It saves a count with the
 * callback's mode, the launcher's enabled flag as 1 or 0, and the value 2. It then shows a toast
 * and reloads the page.
 */
package app.home2;

import com.plusme.live.R;

import app.ads.query.ConfirmDialog;
import app.core3.AppManager;
import app.util3.ToastUtils;

public class ChatLauncher$LoadCallback$ResultListener$FinishRunnable implements Runnable {
    public final ChatLauncher$LoadCallback$ResultListener resultListener;

    public ChatLauncher$LoadCallback$ResultListener$FinishRunnable(ChatLauncher$LoadCallback$ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void run() {
        ConfirmDialog.saveCounts(this.resultListener.loadCallback.mode, this.resultListener.loadCallback.launcher.enabled ? 1 : 0, 2);
        ToastUtils.showToast(AppManager.application, R.string.asv, 0);
        this.resultListener.loadCallback.launcher.reloadPage();
    }
}
