package r0;

import android.view.View;

import app.ranking.Bundle2;

import com.galvatix.video.chat.presenter.aitools.dialog.TarotCardsSettingDialog;

/**
 * One Runnable shared by several callers: [kind] selects the work run on [target] with [result]
 * and [data]. Case 15 (CardsCallbackDispatcher kind 1): the card catalog arrived; it becomes the
 * dialog's card config and each selector shows its seat's cards for the user's gender.
 */
public final class l_2 implements Runnable {
    public final Object target;
    public final int result;
    public final Object data;
    public final int kind;

    public l_2(Object target, int result, Object data, int kind) {
        this.target = target;
        this.result = result;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 15: {
                TarotCardsSettingDialog dialog = (TarotCardsSettingDialog) target;
                dialog.progressBar.setVisibility(View.GONE);
                if (result == 1 && data instanceof Bundle2) {
                    dialog.cardConfig = (Bundle2) data;
                    dialog.sexSelector.setData(dialog.getCards(0, 0));
                    dialog.firstSelector.setData(dialog.getCards(1, 0));
                    dialog.secondSelector.setData(dialog.getCards(2, 0));
                }
                return;
            }
        }
    }
}
