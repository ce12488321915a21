/*
 * Receives result callbacks for the tarot cards dialog and posts the work to the dialog's handler
 * instead of acting directly. kind picks the task: 0 forwards only the result code, and any other
 * value forwards both the result code and the payload.
 */
package app.aitools.listeners;

import callback.ResultCallback;

import com.galvatix.video.chat.presenter.aitools.dialog.TarotCardsSettingDialog;

public final class CardsCallbackDispatcher implements ResultCallback {
    public final int kind;
    public final TarotCardsSettingDialog dialog;

    public CardsCallbackDispatcher(TarotCardsSettingDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(int result, Object data) {
        switch (kind) {
            case 0:
                {
                    TarotCardsSettingDialog dialog = this.dialog;
                    // The payload is dropped in this branch; the task gets the dialog, the result
                    // code and the constant 3.
                    dialog.handler.post(new a4.d_2(dialog, result, 3));
                    return;
                }
            default:
                {
                    TarotCardsSettingDialog dialog = this.dialog;
                    dialog.handler.post(new r0.l_2(dialog, result, data, 15));
                    return;
                }
        }
    }
}
