package observers;

import androidx.lifecycle.Observer;

import app.live.dialog.LegionMembersActivity;
import app.legion.ui.LegionGroupManager;
import app.model20.TaskInfo;
import com.beldetia.legion.viewmodel.LegionMembersViewModel;

// A finished request (0) reloads the list; a removal (1) takes the picked member off the list;
// a role change (2) switches the picked member between elite and member
public class MembersStateObserver implements Observer<Boolean> {
    public final LegionMembersActivity activity;
    public final int type;

    public MembersStateObserver(LegionMembersActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onChanged(Boolean success) {
        if (success == null || !success) {
            return;
        }
        LegionMembersActivity activity = this.activity;
        LegionMembersViewModel viewModel = activity.viewModel;
        if (viewModel.actionDialog != null) {
            viewModel.actionDialog.dismiss();
        }
        switch (type) {
            case 0:
                viewModel.loadMembers(activity.legionId);
                break;
            case 1:
                TaskInfo selected = viewModel.selectedMember.get();
                if (selected != null && activity.members.remove(selected)) {
                    activity.binding.refreshView.adapter.notifyChanged();
                }
                viewModel.selectedMember.set(null);
                LegionGroupManager.notifyRefresh();
                break;
            default:
                TaskInfo member = viewModel.selectedMember.get();
                if (member != null) {
                    activity.updateCurrentRole(member.status == LegionMembersViewModel.ROLE_ELITE
                            ? LegionMembersViewModel.ROLE_MEMBER : LegionMembersViewModel.ROLE_ELITE);
                }
                break;
        }
    }
}
