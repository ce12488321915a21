package app.click;

import android.content.Context;
import android.view.View;

import com.beldetia.common.http.HttpManager;
import com.live.lmaimode.dialog.AIDeleteConfirmDialog;
import com.live.lmaimode.dialog.AIModePreviewDialog;
import com.live.lmaimode.dialog.AIModePreviewItemListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.aimode.adapter.PreviewImgAdapter;
import app.aimode.model.StatusRequest;
import app.aimode.model.TaskStatusInfo;
import app.aimode.ui.DialogTaskCallback;
import app.list.ClickDispatchListener;
import app.session.ApiClient;

// The delete button of a preview row: a pending task is asked for its status again, a finished one
// is offered for deletion
public final class DeleteClickListener implements View.OnClickListener {
    public final Object owner;
    public final int position;
    public final Object data;
    public final int kind;

    public DeleteClickListener(Object owner, int position, Object data, int kind) {
        this.owner = owner;
        this.position = position;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 8 && owner != null) {
            AIModePreviewItemListener listener = (AIModePreviewItemListener) (PreviewImgAdapter.PreviewListener) owner;
            TaskStatusInfo info = (TaskStatusInfo) data;
            if (info.isPending()) {
                ApiClient.BaseRequest statusRequest = new StatusRequest(info.name);
                statusRequest.callback = new DialogTaskCallback(listener, position);
                HttpManager.getInstance().enqueue(statusRequest);
            } else {
                AIModePreviewDialog dialog = listener.previewDialog;
                Context context = dialog.context;
                new AIDeleteConfirmDialog(dialog.source, info, context,
                        new ClickDispatchListener(listener, position, info, 4)).showDialog();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
