/*
 * Handles two member-action buttons of the legion members dialog. Type 0 promotes, and any other
 * type demotes, the member whose uid is selected in the binder's view model. Nothing happens
 * without a selected uid. With one, the request is skipped while isRequesting reports its guard
 * value (2 for promote, 5 for demote), and the action dialog closes in either case.
 */
package app.legion.ui;

import android.text.TextUtils;
import android.view.View;

import com.beldetia.legion.viewmodel.LegionMembersViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.legion.countdown.LegionMembersBinder;

public final class MemberActionClickListener implements View.OnClickListener {
    public final int type;
    public final LegionDialogFactory.ActionListener listener;

    public MemberActionClickListener(LegionDialogFactory.ActionListener listener, int type) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                {
                    // listener must be a LegionMembersBinder; any other ActionListener throws
                    // ClassCastException here.
                    LegionMembersBinder binder = (LegionMembersBinder) this.listener;
                    if (!TextUtils.isEmpty(binder.viewModel.selectedUid)) {
                        if (!binder.viewModel.isRequesting(2)) {
                            LegionMembersViewModel viewModel = binder.viewModel;
                            viewModel.promoteMember(viewModel.selectedUid);
                        }
                        // The dialog closes whether or not the request was sent, so a tap while a
                        // request is pending only closes it.
                        binder.viewModel.actionDialog.dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
            default:
                {
                    // Same cast rule as in case 0.
                    LegionMembersBinder binder = (LegionMembersBinder) this.listener;
                    if (!TextUtils.isEmpty(binder.viewModel.selectedUid)) {
                        if (!binder.viewModel.isRequesting(5)) {
                            LegionMembersViewModel viewModel = binder.viewModel;
                            viewModel.demoteMember(viewModel.selectedUid);
                        }
                        binder.viewModel.actionDialog.dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
        }
    }
}
