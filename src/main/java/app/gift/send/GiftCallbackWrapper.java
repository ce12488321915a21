/*
 * A single ResultCallback whose behaviour, and the meaning of its four Object slots, depend on
 * typeIndex. For 0 and 1 the slots hold two targets, a send state and a downstream callback: a
 * non-list result is forwarded unchanged, while a list result posts a runnable to the main handler
 * and then walks the items. Any other typeIndex treats the slots as a navigator, a chat message
 * and two strings, and posts a GiftRewardRunnable on the navigator's UI handler.
 */
package app.gift.send;

import androidx.media3.common.util.f_2;
import androidx.media3.common.util.g_2;

import app.chat.listener.GiftRewardRunnable;
import app.data.CopyableState;
import app.media2.ResultCallback;
import app.model22.GiftSender;
import app.remote2.GiftListRequest;
import app.session.ApiClient;
import app.ui13.ChatMessage;
import app.ui13.ChatNavigator;
import app.async.MainHandler;

import com.galvatix.video.chat.gift.SendGiftTargetInfo;

import java.util.ArrayList;

public final class GiftCallbackWrapper implements ResultCallback {

    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int typeIndex;

    /**
     * The casts in onResult assume the slot types match typeIndex; a mismatch throws
     * ClassCastException when the result arrives.
     */
    public GiftCallbackWrapper(Object obj1, Object obj2, Object obj3, Object obj4, int typeIndex) {
        this.typeIndex = typeIndex;
        this.first = obj1;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    @Override
    public final void onResult(int resultCode, Object resultData) {
        switch (this.typeIndex) {
            case 0: {
                SendGiftTargetInfo targetInfo = (SendGiftTargetInfo) this.first;
                SendGiftTargetInfo targetInfo2 = (SendGiftTargetInfo) this.second;
                CopyableState state = (CopyableState) this.third;
                ResultCallback callback = (ResultCallback) this.fourth;

                if (!(resultData instanceof ArrayList)) {
                    callback.onResult(resultCode, resultData);
                    break;
                } else {
                    // The runnable is posted with tag 15 before the items are walked; case 1 posts
                    // its runnable with 14.
                    MainHandler.post(new g_2(targetInfo, targetInfo2, state, 15));

                    ArrayList items = (ArrayList) resultData;
                    boolean sent = false;
                    for (Object obj : items) {
                        // Only the first GiftItem that handleSpecialCode does not flag is posted;
                        // later ones like it are skipped. Non-GiftItem entries and flagged items
                        // go to the callback. For example, [ok A, ok B, flagged C] posts A, skips
                        // B and forwards C.
                        if (obj instanceof GiftListRequest.GiftItem && !ApiClient.BaseRequest.handleSpecialCode(((GiftListRequest.GiftItem) obj).status, false)) {
                            if (!sent) {
                                GiftSender.postGiftAsync((GiftListRequest.GiftItem) obj);
                                sent = true;
                            }
                        } else {
                            callback.onResult(resultCode, obj);
                        }
                    }
                    break;
                }
            }

            case 1: {
                SendGiftTargetInfo targetInfo = (SendGiftTargetInfo) this.first;
                SendGiftTargetInfo targetInfo2 = (SendGiftTargetInfo) this.second;
                CopyableState state = (CopyableState) this.third;
                ResultCallback callback = (ResultCallback) this.fourth;

                if (!(resultData instanceof ArrayList)) {
                    callback.onResult(resultCode, resultData);
                    break;
                } else {
                    MainHandler.post(new f_2(targetInfo, targetInfo2, state, 14));
                    // Case 1 also reports event 12 before walking the list, using the same targets
                    // and state.
                    GiftSender.reportGiftEvent(12, targetInfo, targetInfo2, state);

                    ArrayList list = (ArrayList) resultData;
                    boolean sent = false;
                    for (Object obj : list) {
                        if (obj instanceof GiftListRequest.GiftItem && !ApiClient.BaseRequest.handleSpecialCode(((GiftListRequest.GiftItem) obj).status, false)) {
                            if (!sent) {
                                GiftSender.postGiftAsync((GiftListRequest.GiftItem) obj);
                                sent = true;
                            }
                        } else {
                            callback.onResult(resultCode, obj);
                        }
                    }
                    return;
                }
            }

            // Any typeIndex other than 0 or 1 lands here, including negative values.
            default: {
                ChatNavigator navigator = (ChatNavigator) this.first;
                ChatMessage message = (ChatMessage) this.second;
                String str = (String) this.third;
                String str2 = (String) this.fourth;
                navigator.uiHandler.post(new GiftRewardRunnable(navigator, resultCode, resultData, message, str, str2));
                return;
            }
        }
    }
}
