/*
 * Applies the result of an upgrade request to UpgradeStatusActivity on its main handler. It hides
 * the loading panel, reads an upgrade value and a level from a RangeInfo result, and stores the
 * level for values 1 and 2. Value 1 posts a dialog task and syncs user info, 2 opens the upgrade
 * dialog, and anything else shows a message.
 */
package app.playback;

import android.view.View;

import app.media2.ResultCallback;

import app.session.UserManager;

import app.confirm.ActionCallback;
import app.confirm.ShowDialogTask;

import app.core3.AppManager;

import app.im.bridge.ViewUtils;

import app.session.UserHelper;

import com.plusme.live.R;

import remoteconfig.StrategyRequest;

public class PlayResultHandler implements ResultCallback {

    public final UpgradeStatusActivity activity;
    public PlayResultHandler(UpgradeStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int code, final Object obj) {
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The posted task can run after the activity starts finishing or is destroyed, and
                // returning then keeps it from touching the views.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.getLoadingPanel().setVisibility(View.GONE);

                // upgrade stays 0 when code isn't 1 or obj isn't a RangeInfo. For example, code 1
                // with maxValue 2 and minValue 5 sets the level to 5 and opens the upgrade dialog.
                int upgrade = 0;
                if (code == 1) {
                    if (obj instanceof StrategyRequest.RangeInfo ) {
                        StrategyRequest.RangeInfo info = (StrategyRequest.RangeInfo) obj;
                        upgrade = info.maxValue;
                        // The level is stored only for results 1 and 2; any other maxValue leaves
                        // it unchanged.
                        if (upgrade == 1 || upgrade == 2) {
                            UserManager.instance.setLevel(info.minValue);
                        }
                    }
                }

                if (upgrade == 1) {
                    activity.mainHandler.post(new ShowDialogTask(activity));
                    UserHelper.syncUserInfo(new ActionCallback(activity), null);
                } else if (upgrade == 0) {
                    ViewUtils.showMessage(R.string.ifi, AppManager.application, 1);
                } else if (upgrade == 2) {
                    activity.showUpgradeDialog();
                } else {
                    // Unexpected values show the same message as result 0.
                    ViewUtils.showMessage(R.string.ifi, AppManager.application, 1);
                }
            }
        });
    }
}
