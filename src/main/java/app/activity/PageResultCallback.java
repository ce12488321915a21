/*
 * Handles the result of an action started from PagedListActivity: on code 1 it turns the footer
 * off, reloads the list from page 1 and shows a success toast, and otherwise it shows a failure
 * toast.
 */
package app.activity;

import android.widget.Toast;

import app.media2.ResultCallback;
import app.res.ResourceProvider;

import com.plusme.live.R;

import app.util3.ToastUtils;

public class PageResultCallback implements ResultCallback {
        public final PagedListActivity activity;

        public PageResultCallback(PagedListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(final int code, Object content) {
            // Checked here and again inside the runnable, because the activity can be destroyed
            // between posting and running.
            if (activity.isDestroyed()) return;
            final PagedListActivity act = activity;
            activity.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (act.isDestroyed()) return;
                    if (code == 1) {
                        act.hasFooter = false;
                        act.loadMoreView.setText(ResourceProvider.getInstance().getString(R.string.pf));
                        act.updateFooter();
                        // If a load is already in flight, the reload is skipped rather than
                        // queued.
                        if (!act.loading) {
                            act.page = 1;
                            act.requestPage();
                        }
                        ToastUtils.showToastText(act, ResourceProvider.getInstance().getString(R.string.gue), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showToastText(act, ResourceProvider.getInstance().getString(R.string.gud), Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }
