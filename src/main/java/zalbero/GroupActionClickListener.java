/*
 * Handles taps on a group action view. When the fragment allows it, the listener marks the action
 * as clicked and picks a path from the action item's posA. A value of 1 opens group invites for
 * the group id in posD. A value of 2 opens the item's text as a web page. A value of 0 with extraH
 * 1 shows a confirm dialog: its positive button goes to GroupDeleteConfirmListener and its
 * negative button to GroupDialogConfirmListener. The dialog is kept in the fragment's securityUtil
 * field, which both buttons and the dismiss listener clear.
 */
package zalbero;

import android.text.TextUtils;
import android.view.View;

import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.security.util.CustomAlertDialog;
import com.beldetia.user.fra.GroupFra;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat8.GroupInviteActivity;

import app.res.ResourceProvider;

import app.ui8.WebViewActivity;

public class GroupActionClickListener implements View.OnClickListener {
    public final GroupFra fragment;

    public GroupActionClickListener(GroupFra fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (this.fragment.canPerformAction()) {
            this.fragment.actionClicked = true;
            if (this.fragment.actionItem != null) {
                if (this.fragment.actionItem.posA == 1) {
                    GroupDetailBo group = new GroupDetailBo();
                    group.groupId = String.valueOf(this.fragment.actionItem.posD);
                    GroupInviteActivity.startWithGroup(this.fragment.context, group);
                } else if (this.fragment.actionItem.posA == 2 && !TextUtils.isEmpty(this.fragment.actionItem.text)) {
                    WebViewActivity.startWithFlag(this.fragment.context, this.fragment.actionItem.text, true);
                } else if (this.fragment.actionItem.posA == 0 && this.fragment.actionItem.extraH == 1) {
                    // A new dialog is built only when none is stored or the stored one is not
                    // showing, so repeated taps never stack dialogs.
                    if (this.fragment.securityUtil == null || !this.fragment.securityUtil.isShowing()) {
                        CustomAlertDialog.Builder alertBuilder = new CustomAlertDialog.Builder(this.fragment.context);
                        String message = ResourceProvider.getInstance().getString(R.string.ayk);
                        alertBuilder.params.message = message;
                        alertBuilder.setPositiveButton(ResourceProvider.getInstance().getString(R.string.dgf).toUpperCase(), new GroupDeleteConfirmListener(this.fragment));
                        alertBuilder.setNegativeButton(ResourceProvider.getInstance().getString(R.string.ayx).toUpperCase(), new GroupDialogConfirmListener(this.fragment));
                        CustomAlertDialog securityUtil = alertBuilder.create();
                        this.fragment.securityUtil = securityUtil;
                        // The dismiss listener is attached before show, so a dismissal clears the
                        // fragment's field.
                        securityUtil.dismissListener = new GroupDialogDismissListener(this.fragment);
                        this.fragment.securityUtil.show();
                    }
                }
            }
        }
        // Analytics tracking runs on every tap, including when canPerformAction is false or
        // actionItem is null.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
