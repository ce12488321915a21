/*
 * Handles taps inside a social-account bind dialog through the dialog's public presenter, account,
 * callback, context and tip fields. One button logs in through the presenter. Another binds the
 * account through the shared SnsAccountSync instance, with a type chosen from the account's
 * platform. A third only closes the dialog. Each closing path first checks that the host Activity
 * is alive and the dialog is showing, and every tap is then reported to the Sensors analytics
 * helper.
 */
package app.account.bind;

import android.app.Activity;
import android.view.View;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import social.login.SnsAccountSync;

public class BindDialogClickListener implements View.OnClickListener {
    public final SnsBindDialog dialog;

    public BindDialogClickListener(SnsBindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        final int id = view.getId();
        // Login path: loginWithBo runs before onLoginFinished, and both are skipped when no
        // presenter is attached, though the dismiss check below still runs.
        if (id == R.id.fas) {
            if (dialog.mPresenter != null) {
                dialog.mPresenter.loginWithBo(dialog.mSnsAccount, dialog.callback);
                dialog.mPresenter.onLoginFinished();
            }
            // A Context that is not an Activity is never dismissed here; only a showing dialog
            // over an unfinished Activity is closed.
            if (dialog.mContext != null
                && dialog.mContext instanceof Activity
                && !((Activity) dialog.mContext).isFinishing()
                && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (id == R.id.ffo) {
            XorCodec codec = CryptoTables.codec;
            // The platform string picks which decoded type argument goes to bindSocialAccount, and
            // the other branch also sets the tip text first.
            if (dialog.mSnsAccount.platform.equals(codec.decode(new byte[]{-13}, new byte[]{}))) {
                SnsAccountSync.Holder.INSTANCE.bindSocialAccount(codec.decode(new byte[]{-96}, new byte[]{-110, 127}),
                        dialog.mSnsAccount.openId,
                        dialog.mSnsAccount,
                        dialog.callback);
            } else {
                dialog.tvTip.setAppText(R.string.iys);
                SnsAccountSync.Holder.INSTANCE.bindSocialAccount(codec.decode(new byte[]{-114}, new byte[]{-65, 96}),
                        dialog.mSnsAccount.openId,
                        dialog.mSnsAccount,
                        dialog.callback);
            }
            if (dialog.mContext != null
                && dialog.mContext instanceof Activity
                && !((Activity) dialog.mContext).isFinishing()
                && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (id == R.id.fgl) {
            if (dialog.mContext != null
                && dialog.mContext instanceof Activity
                && !((Activity) dialog.mContext).isFinishing()
                && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Runs after every branch, so the click is tracked even for ids this listener does not
        // handle.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
