package observers;

import androidx.lifecycle.Observer;

import app.guard.ResultInfo;
import app.live.dialog.LegionMembersActivity;
import app.legion.ui.LegionGroupManager;
import legion.request.CountRequest;

// The legion's member count (0), shown as the screen's title, and the answer of a member action (1),
// after which the list is loaded again
public class MembersEventObserver implements Observer<ResultInfo> {
    public final LegionMembersActivity activity;
    public final int type;

    public MembersEventObserver(LegionMembersActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onChanged(ResultInfo result) {
        if (result == null || result.code != 1) {
            return;
        }
        LegionMembersActivity activity = this.activity;
        if (type == 0) {
            if (result.payload instanceof CountRequest.CountResult) {
                activity.setTitle(String.valueOf(((CountRequest.CountResult) result.payload).count));
            }
            return;
        }
        if (activity.viewModel.actionDialog != null) {
            activity.viewModel.actionDialog.dismiss();
        }
        activity.viewModel.loadMembers(activity.legionId);
        LegionGroupManager.notifyRefresh();
    }
}
