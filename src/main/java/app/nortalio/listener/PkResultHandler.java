/*
 * Reacts to ranked PK state changes for the presenter that owns it. Each update first refreshes
 * the chat fragment's PK hint view. It then splits the state int into a type and a code. Types 3
 * and 4 close the rank dialog, while type 0 either restarts the controller once or explains why a
 * match did not start. Finally, any rank dialog still showing gets the presenter's state as JSON.
 */
package app.nortalio.listener;

import android.text.TextUtils;
import android.widget.TextView;

import app.chat.util.ChatUtils;
import app.dialog20.DialogFactory;
import app.livechat.ChatFragment;
import app.syverio.NortaLioState;
import app.res.ResourceProvider;
import app.util3.ToastUtils;

import com.beldetia.game.pk.ranked.PkNotStartReason;
import com.galvatix.video.chat.presenter.nortalio.uplive.UpNortaLioPresenter;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public final class PkResultHandler implements NortaLioState.StateListener {

    public final UpNortaLioPresenter presenter;

    public PkResultHandler(UpNortaLioPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public final void onStateChanged(int pkResult, String resultMsg){
        UpNortaLioPresenter presenter = this.presenter;

        // If the PK view's activity is gone, the whole update is dropped, including the dialog
        // notification at the end.
        if (!presenter.pkView.isActivityAlive()) {
            return;
        }

        // Update the hint view of the hosting chat fragment
        ChatFragment fragment = ((ChatFragment.UpNortaLioCallback) presenter.callback).fragment;
        if (fragment.isActivityAlive()) {
            TextView hintView = fragment.pkHintView;
            if (hintView != null) {
                hintView.setTag(Boolean.FALSE);
                int hintType = ChatUtils.getTypeBits(pkResult);
                // The mask 0x83ffffff clears bits 26 to 30 and keeps the sign bit and the low 26
                // bits; for example, 0x0C000007 gives 7.
                int hintCode = pkResult & 0x83ffffff;
                if (hintType == 1) {
                    // Type 1 shows the masked code itself as the hint text.
                    hintView.setText(String.valueOf(hintCode));
                    hintView.setBackgroundResource(R.drawable.fyj);
                } else if (hintType == 3 || hintType == 4) {
                    hintView.setText("");
                    ChatFragment.setPkHintBackground(fragment, R.drawable.gcr);
                } else {
                    hintView.setText("");
                    ChatFragment.setPkHintBackground(fragment, R.drawable.euw);
                }
            }
        }
        // Type and code are computed again here because the hint block above is skipped when the
        // fragment is not alive.
        int pktype = ChatUtils.getTypeBits(pkResult);
        int matchcode = pkResult & 0x83ffffff;
        if (pktype == 3 || pktype == 4) {
            if(presenter.pkRankDialog != null && presenter.pkRankDialog.isShowing()) {
                presenter.pkRankDialog.closeDialog();
            }

        }


        // Under type 0, a code that matches none of the listed reasons produces no message.
        if (pktype == 0) {
            // hasStarted is a one-shot flag: it is cleared before start, so the next type-0 update
            // falls through to the reason checks instead of starting again.
            if (presenter.hasStarted) {
                presenter.hasStarted = false;
                presenter.pkController.start();
            } else if (matchcode == PkNotStartReason.MATCH_FAIL_OFTEN.reasonCode) {
                ToastUtils.showToast(presenter.pkView.getContext(), R.string.iab, 1);
            } else if (matchcode == PkNotStartReason.MATCH_FAIL_SEASON_NOT_STARTED.reasonCode) {
                ToastUtils.showToast(presenter.pkView.getContext(), R.string.iaa, 1);
            } else if (matchcode == PkNotStartReason.MATCH_FAIL_VERSION_LOW.reasonCode) {
                ToastUtils.showToast(presenter.pkView.getContext(), R.string.iac, 1);
            } else if (matchcode == PkNotStartReason.MATCH_FAIL_DAY_NOT_STARTED.reasonCode) {
                ToastUtils.showToast(presenter.pkView.getContext(), R.string.idh, 1);
            } else if (matchcode == PkNotStartReason.MATCH_FAIL_UNKNOW.reasonCode ||
                    matchcode == PkNotStartReason.MATCH_FAIL_STATUS_EXCEPTION.reasonCode ||
                    matchcode == PkNotStartReason.MATCH_FAIL_NET_ERROR.reasonCode ||
                    matchcode == PkNotStartReason.MATCH_FAIL_SELF_TIME_OUT.reasonCode ||
                    matchcode == PkNotStartReason.MATCH_FAIL_OTHER_TIME_OUT.reasonCode ||
                    matchcode == PkNotStartReason.MATCH_FAIL_OTHER_CANCEL.reasonCode) {
                // These six failure reasons all share one generic message.
                ToastUtils.showToast(presenter.pkView.getContext(), R.string.hzx, 1);
            } else if (matchcode == PkNotStartReason.PK_BLOCK_LIST.reasonCode) {
                //黑名单不能被发起pk 弹窗提醒
                DialogFactory.createTwoTextDialog(presenter.pkView.getContext(),ResourceProvider.getInstance().getString(R.string.doa),
                        ResourceProvider.getInstance().getString(R.string.dnz),false,null).show();

            } else if (matchcode == PkNotStartReason.PK_ANCHOR_LEVEL_LOW.reasonCode) {
                // A null or empty level message becomes an empty string, so the formatted text
                // never receives null.
                String levelStr = TextUtils.isEmpty(resultMsg) ? "" : resultMsg;
                ToastUtils.showToastText(presenter.pkView.getContext(),
                        ResourceProvider.getInstance().getFormattedString(R.string.dof, levelStr),
                        0);
            }
        }
        // This runs for every type, so any open rank dialog receives the latest state JSON after
        // each change.
        if(presenter.pkRankDialog != null && presenter.pkRankDialog.isShowing()) {

            byte[] event = {28, -21, 13, -6, 29, -2, 25, -16, 24, -18, 8, -9, 0, -3, 16, -14, 7, -4, 26, -17, 8, -17,
                    28, -24, 8, -8, 29, -14, 6, -11};
            // The event name is rebuilt by XOR with this two-byte repeating key before dispatch.
            byte[] eventKey = {105, -101};
            // XOR each byte with the repeating key
            for (int i = 0; i < event.length; i++) {
                event[i] ^= eventKey[i % eventKey.length];
            }
            presenter.pkRankDialog.setItemText(new String(event, StandardCharsets.UTF_8), presenter.buildStateJson());

        }
    }
}
