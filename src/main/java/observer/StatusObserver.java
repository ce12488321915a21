package observer;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.guard.ResultInfo;
import app.legion.ui.LegionGroupManager;
import app.live.dialog.LegionDetailsActivity;
import app.util3.ToastUtils;
import com.beldetia.legionmodel.LegionBasicInfo;

// The legion details answered (0): loading ends and the new info is kept; the member count (1) is
// kept in the legion's info; an error (2) ends loading and shows its message
public class StatusObserver implements Observer<ResultInfo> {
    public final LegionDetailsActivity activity;
    public final int type;

    public StatusObserver(LegionDetailsActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onChanged(ResultInfo result) {
        boolean success = result != null && result.code == 1;
        switch (type) {
            case 0:
                activity.dismissLoading();
                if (success && result.payload instanceof LegionBasicInfo) {
                    LegionGroupManager.INSTANCE.updateLegionInfo((LegionBasicInfo) result.payload);
                    activity.viewModel.legionStatus.set(activity.isSelfLegion());
                    LegionGroupManager.notifyRefresh();
                }
                break;
            case 1:
                LegionBasicInfo info = LegionGroupManager.legionInfo;
                if (success && info != null && result.payload instanceof Number) {
                    info.memberCount = ((Number) result.payload).intValue();
                    LegionGroupManager.notifyRefresh();
                }
                break;
            default:
                activity.dismissLoading();
                if (result != null && result.payload instanceof CharSequence) {
                    ToastUtils.showToastText(activity, (CharSequence) result.payload, Toast.LENGTH_SHORT);
                }
                break;
        }
    }
}
