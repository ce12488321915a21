/*
 * Handles the result of a charge attempt for the open charge dialog. A failure code, a missing
 * result or an unknown rank shows an error message, and a rank of 0 switches the dialog to its
 * empty state. A rank of 1 sets the user's level from the total and shows a tip dialog. Dismissing
 * that tip dialog closes the charge dialog and informs its listener.
 */
package app.dialog5;

import android.app.Application;

import androidx.annotation.Nullable;

import app.callback3.ProgressListener;
import app.core3.AppManager;
import app.im.bridge.ViewUtils;
import app.renew.GuardRankInfo;
import app.session.UserManager;

import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;

public class PayStateHandler implements ProgressListener {
    public final boolean fromCache;
    public final PayOptionHolder state;

    public PayStateHandler(PayOptionHolder state, boolean flag) {
        this.state = state;
        this.fromCache = flag;
    }

    @Override // app.callback3.ProgressListener
    public void onProgress(int code, @Nullable Object data) {
        GuardRankInfo rankInfo = (GuardRankInfo) data;
        ChargeDialog chargeDlg = this.state.dialog;
        boolean flag = this.fromCache;
        ChargeOrder.ChargeGroup option = this.state.option;
        // Results that arrive after the charge dialog was dismissed are dropped, so nothing
        // appears over a closed dialog.
        if (chargeDlg.dismissed) {
            return;
        }
        Application app = AppManager.application;
        boolean success = code == 1;
        if (!success) {
            ViewUtils.showMessage(R.string.iyk, app, 0);
            return;
        }
        boolean isFail = rankInfo == null;
        if (!isFail) {
            int level = rankInfo.getRank();
            if (level != 0) {
                if (level != 1) {
                    ViewUtils.showMessage(R.string.iyk, app, 0);
                    return;
                }
                UserManager.instance.setLevel(rankInfo.getTotal());
                ChargeDialog.PayDialogListener listener = chargeDlg.listener;
                String goodsName = chargeDlg.goodsName;
                LMDialogProxy dialog = new TipDialog(chargeDlg.context, goodsName);
                // The flag this handler was built with passes unchanged to the listener's
                // onDismissed.
                dialog.dismissListener = new DismissHandler(chargeDlg, listener, option, flag);
                dialog.show();
                return;
            }
            chargeDlg.showEmptyState();
            return;
        }
        ViewUtils.showMessage(R.string.iyk, app, 0);
    }
}
