/*
 * Result callback for UpgradeStatusActivity: only result code 1 triggers fetchVipInfo, and every
 * other code is ignored along with the result object.
 */
package app.confirm;

import app.media2.ResultCallback;
import app.playback.UpgradeStatusActivity;

public class ActionCallback implements ResultCallback {

    public final UpgradeStatusActivity activity;

    public ActionCallback(UpgradeStatusActivity paramUpgradeStatusActivity) {
        activity = paramUpgradeStatusActivity;
    }

    @Override
    public void onResult(int paramInt, Object paramObject) {
        if (paramInt == 1) {
            activity.fetchVipInfo();
        }
    }
}
