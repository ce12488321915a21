package a4;

import app.util3.ToastUtils;

import com.galvatix.video.chat.presenter.aitools.dialog.TarotCardsSettingDialog;
import com.plusme.live.R;

/**
 * One Runnable shared by several callers: [kind] selects the work run on [target] with [result].
 * Case 3 (CardsCallbackDispatcher kind 0): the tarot settings were submitted; the dialog takes
 * taps again, and closes once the settings are saved.
 */
public final class d_2 implements Runnable {
    public final Object target;
    public final int result;
    public final int kind;

    public d_2(Object target, int result, int kind) {
        this.target = target;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                TarotCardsSettingDialog dialog = (TarotCardsSettingDialog) target;
                dialog.submitting.set(false);
                if (result == 1) {
                    dialog.dismiss();
                } else {
                    ToastUtils.showToast(dialog.context, R.string.kki, 0);
                }
                return;
            }
        }
    }
}
