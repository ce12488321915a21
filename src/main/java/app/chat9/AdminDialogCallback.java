/*
 * Turns each button of the admin manage dialog into work on a shared AnchorDialogController:
 * report logs, stats events, a mute request, forbid dialogs, an admin event posted on the
 * EventBus, or a confirmation popup. Every handler acts through the controller and its room and
 * user ids, and several end by telling the controller the dialog is dismissed.
 */
package app.chat9;

import android.app.Activity;

import androidx.media3.common.c0_2;

import de.greenrobot.event.EventBus;
import app.session.UserManager;
import app.common.CommonHelper;
import app.util.StatsReporter;
import app.util3.ScreenUtils;

import com.app.immsg.msg.ManagerMsgContent;
import com.beldetia.user.admin.dialog.AdminManageDialog;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.PopupDialog;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class AdminDialogCallback implements AdminManageDialog.ActionListener {

    /**
     * Shared state read by every handler; onAdminClick also stores the popup it builds in
     * dialogComponent.
     */
    public final AnchorDialogController controller;

    public AdminDialogCallback(AnchorDialogController controller) {
        this.controller = controller;
    }

    @Override
    public void onCancelClick() {
        // 取消
        AnchorDialogController.notifyDismissed(this.controller);
        AnchorDialogController.sendReportLog(1, this.controller.roomId, 7, 2, this.controller.userId);
    }

    @Override
    public void onForbidClick() {
        // 禁言
        AnchorDialogController.sendReportLog((this.controller.isAnchor ? 1 : 2), this.controller.roomId, 11, 2, this.controller.userId);
        AnchorDialogController.showForbidDialog(this.controller, true);
    }

    @Override
    public void onMuteClick() {
        // isMuted picks both the stat code, 1912 when muted and 1911 otherwise, and the request
        // type passed below, 2 when muted and 1 otherwise.
        if (this.controller.isMuted) StatsReporter.report(1912, "");
        else StatsReporter.report(1911, "");

        CommonHelper.getInstance().postRequest(this.controller.userId, this.controller.roomId,
                (this.controller.isMuted ? 2 : 1), 0, new ErrorToastCallback(this.controller));

        AnchorDialogController.notifyDismissed(this.controller);
        AnchorDialogController.sendReportLog(1, this.controller.roomId, 5, 2, this.controller.userId);
    }

    @Override
    public void onAdminClick(boolean active) {
        // 管理员
        if (this.controller.isLoading || !active) {
            if (this.controller.adminDialog != null) {
                this.controller.adminDialog.dismiss();
            }
            final ManagerMsgContent content = new ManagerMsgContent(UserManager.instance.getToken(),
                    "", this.controller.userId, "", this.controller.roomId, active,
                    (this.controller.isLoading ? 2 : 1));
            content.setIsMine(true);
            EventBus.getDefault().post(content);
        } else {
            final ReportConfirmCallback callback = new ReportConfirmCallback(this.controller, active);
            final Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(((Activity) this.controller.context));
            // 按 key 循环异或解出对话框标记
            final byte[] data = {};
            final byte[] key = {-99, -74};
            int i = 0;
            int j = 0;
            // The same cyclic XOR as ActionRunnable.decode, written inline for 20 steps with j
            // wrapping at the key length of 2.
            while (i < 20) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            builder.tag = new String(data, StandardCharsets.UTF_8);
            // The width is 310 dp rounded to pixels.
            builder.setLayout(R.layout.oq, ScreenUtils.dpToPixelsRounded(310.0F), -2);
            builder.listener = new c0_2(callback, 17);
            ((PopupDialog) (this.controller.dialogComponent = builder.build())).show();
        }

        // 取消
        AnchorDialogController.notifyDismissed(this.controller);
    }

    @Override
    public void onForbidStateClick() {
        // If the user is already forbidden, stat 1910 is sent and the controller submits directly;
        // otherwise stat 1909 is sent and the forbid dialog opens with false, where onForbidClick
        // opens it with true.
        if (this.controller.isForbidden) {
            StatsReporter.report(1910, "");
            AnchorDialogController.submitReport(this.controller);
        } else {
            StatsReporter.report(1909, "");
            AnchorDialogController.showForbidDialog(this.controller, false);
        }
    }

    @Override
    public void onReportClick() {
        this.controller.showReportDialog();
    }
}
