/*
 * Runnable that calls CommonHelper.applyVisibility on the preview activity's pager with argument
 * 0.
 */
package app.ui.listeners2;

import app.common.CommonHelper;
import app.home2.ImagePreviewActivity;

/** 对 ImagePreviewActivity 的 pager 调用 CommonHelper.applyVisibility */
public class DelayedRefreshTask implements Runnable {

    public final ImagePreviewActivity activity;

    public DelayedRefreshTask(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Reads activity.pager when the task runs, not when it is built, so it acts on whatever
        // pager the activity holds at that moment.
        CommonHelper.applyVisibility(activity.pager, 0);
    }
}
