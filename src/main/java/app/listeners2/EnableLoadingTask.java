/*
 * Runnable that calls ShareFragment.showConfirmDialog(page, true); SendMessagesTask posts it after
 * the delay of its whole batch.
 */
package app.listeners2;

import app.ui8.ShareFragment;

public class EnableLoadingTask implements Runnable {

    public final ShareFragment page;

    public EnableLoadingTask(ShareFragment page) {
        this.page = page;
    }

    @Override
    public void run() {
        ShareFragment.showConfirmDialog(page, true);
    }
}
