/*
 * Reports the outcome of a gift request inside a ChatNavigator. Both outcomes refresh the chat
 * adapter and report event 42, with 2 as the last argument on failure and 1 on success. On failure
 * nothing at all happens if the activity is already destroyed. Otherwise a message is chosen from
 * the error code or the returned item's status.
 */
package app.chat.listener;

import com.plusme.live.R;

import java.util.Objects;

import androidx.media3.common.f0_2;
import app.core3.AppManager;
import listener.ErrorCallback;
import app.gift.panel.GiftUtils;
import app.remote2.GiftListRequest;
import app.dialog6.AppServiceImpl;
import app.ui13.ChatNavigator;

public class LiveErrorHandler implements ErrorCallback {
    public final ChatNavigator activity;

    public LiveErrorHandler(ChatNavigator navigator) {
        super();
        this.activity = navigator;
    }

    @Override
    public void onFailure(Object data, int code) {
        if (this.activity.isDestroyed()) {
            return;
        }

        if (this.activity.chatAdapter != null) {
            this.activity.chatAdapter.refresh();
            this.activity.chatAdapter.reportEvent(42, 2, 2);
        }

        // Code 4101 wins over any item status. For a GiftItem, status 0 shows a message and closes
        // the screen, 50005 has its own message, 50006 and 50007 share one, and any other status
        // gets a general one. Data that is not a GiftItem, including null, goes to
        // GiftUtils.showGiftSentToast.
        if (code == 4101) {
            f0_2.n(R.string.kvc, this.activity, 1000);
        }
        else if (data != null && data instanceof GiftListRequest.GiftItem) {
            int status = ((GiftListRequest.GiftItem) data).status;

            if (status == 0) {
                f0_2.n(R.string.das, this.activity, 1000);
                this.activity.closeAfterSuccess();
            }
            else if (status == 50005) {
                f0_2.n(R.string.ejg, this.activity, 1000);
            }
            else if (status == 50006) {
                f0_2.n(R.string.ejf, this.activity, 1000);
            }
            else if (status == 50007) {
                f0_2.n(R.string.ejf, this.activity, 1000);
            }
            else {
                f0_2.n(R.string.ber, this.activity, 1000);
            }
        }
        else {
            Objects.requireNonNull((AppServiceImpl) AppManager.service);
            GiftUtils.showGiftSentToast(data);
        }
    }

    @Override
    public void onSuccess(Object data) {
        if (this.activity.chatAdapter != null) {
            this.activity.chatAdapter.refresh();
            this.activity.chatAdapter.reportEvent(42, 2, 1);
        }
    }
}
