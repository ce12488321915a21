/*
 * Handles two further buttons of the legion members action dialog for the selected member. Type 0
 * calls removeMember, and any other type sends a ListQueryRequest for that uid and the view
 * model's legion id. Each path needs a non-empty selected uid and is guarded by its own
 * isRequesting value (1 and 4). Once a uid is selected, the action dialog closes whether or not
 * the request went out.
 */
package app.legion.ui;

import android.text.TextUtils;
import android.view.View;

import com.beldetia.common.http.HttpManager;
import com.beldetia.legion.viewmodel.LegionMembersViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import legion.request.ListQueryRequest;

import app.session.ApiClient;

import app.legion.countdown.LegionMembersBinder;

public final class MemberReportClickListener implements View.OnClickListener {
    public final int type;
    public final LegionDialogFactory.ActionListener listener;

    public MemberReportClickListener(LegionDialogFactory.ActionListener listener, int type) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                {
                    // listener must be a LegionMembersBinder, or this cast throws.
                    LegionMembersBinder binder = (LegionMembersBinder) this.listener;
                    if (!TextUtils.isEmpty(binder.viewModel.selectedUid)) {
                        if (!binder.viewModel.isRequesting(1)) {
                            LegionMembersViewModel viewModel = binder.viewModel;
                            viewModel.removeMember(viewModel.selectedUid);
                        }
                        binder.viewModel.actionDialog.dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
            default:
                {
                    LegionMembersBinder binder = (LegionMembersBinder) this.listener;
                    if (!TextUtils.isEmpty(binder.viewModel.selectedUid)) {
                        if (!binder.viewModel.isRequesting(4)) {
                            LegionMembersViewModel viewModel = binder.viewModel;
                            String uid = viewModel.selectedUid;
                            // Built here rather than through a view model method; the arguments 1
                            // and 1 are passed as they stand, and the response is routed to the
                            // view model's shared requestCallback.
                            ApiClient.BaseRequest request = new ListQueryRequest(uid, 1, 1, viewModel.legionId);
                            request.callback = viewModel.requestCallback;
                            HttpManager.getInstance().execute(request);
                        }
                        binder.viewModel.actionDialog.dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
        }
    }
}
