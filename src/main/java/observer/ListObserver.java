package observer;

import androidx.lifecycle.Observer;

import app.guard.ResultInfo;
import app.legion.ui.LegionGroupManager;
import app.live.dialog.LegionDetailsActivity;
import com.beldetia.legionmodel.LegionBasicInfo;

// The legion's members changed (0), or the first menu switch answered (1): its pending flag is cleared
// and on success the legion's first switch takes the new state
public class ListObserver implements Observer<ResultInfo> {
    public final LegionDetailsActivity activity;
    public final int type;

    public ListObserver(LegionDetailsActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onChanged(ResultInfo result) {
        boolean success = result != null && result.code == 1;
        if (type == 0) {
            if (success) {
                LegionGroupManager.notifyRefresh();
            }
            return;
        }
        activity.firstSwitchPending.set(false);
        LegionBasicInfo info = LegionGroupManager.legionInfo;
        if (success && info != null) {
            info.firstSwitch = 1 - info.firstSwitch;
        }
    }
}
