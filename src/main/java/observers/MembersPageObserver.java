package observers;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

import app.guard.ResultInfo;
import app.live.dialog.LegionMembersActivity;
import app.model20.TaskInfo;
import legion.request.ItemListRequest;

// Shows a page of the members list (0) or of the search (1): the first page replaces the list, later pages add to it
public class MembersPageObserver implements Observer<ResultInfo> {
    public final LegionMembersActivity activity;
    public final int type;

    public MembersPageObserver(LegionMembersActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onChanged(ResultInfo result) {
        LegionMembersActivity activity = this.activity;
        activity.dismissLoading();
        activity.binding.refreshView.setRefreshing(false);
        if (result == null || result.code != 1 || !(result.payload instanceof ItemListRequest.ItemResult)) {
            // the failed page is asked again by the next load-more
            if (activity.viewModel.page > 1) {
                activity.viewModel.page--;
            }
            activity.binding.refreshView.finishLoadMore(true);
            return;
        }
        ArrayList<TaskInfo> items = ((ItemListRequest.ItemResult) result.payload).items;
        if (activity.viewModel.page <= 1) {
            activity.members.clear();
        }
        if (type == 1) {
            activity.viewModel.listMode = 6;
        }
        if (items != null) {
            activity.members.addAll(items);
        }
        activity.adapter.items = activity.members;
        activity.binding.refreshView.adapter.notifyChanged();
        activity.binding.refreshView.finishLoadMore(items != null && !items.isEmpty());
    }
}
