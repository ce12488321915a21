package observer;

import androidx.lifecycle.Observer;

import app.guard.ResultInfo;
import app.legion.ui.LegionGroupManager;
import app.live.dialog.LegionDetailsActivity;
import com.beldetia.legionmodel.LegionBasicInfo;

// The legion's notice (0) is kept in its info, or the second menu switch answered (1): its pending
// flag is cleared and on success the legion's second switch takes the new state
public class ErrorObserver implements Observer<ResultInfo> {
    public final LegionDetailsActivity activity;
    public final int type;

    public ErrorObserver(LegionDetailsActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onChanged(ResultInfo result) {
        boolean success = result != null && result.code == 1;
        LegionBasicInfo info = LegionGroupManager.legionInfo;
        if (type == 0) {
            if (success && info != null && result.payload instanceof String) {
                info.notice = (String) result.payload;
                LegionGroupManager.notifyRefresh();
            }
            return;
        }
        activity.secondSwitchPending.set(false);
        if (success && info != null) {
            info.secondSwitch = 1 - info.secondSwitch;
        }
    }
}
