/*
 * Intercepts a gift-list result before it reaches a delegate callback. When the result is an
 * ArrayList, it first posts a main-thread task built from both targets and the listener. It then
 * walks the elements: the first GiftItem whose status handleSpecialCode returns false for goes to
 * GiftSender.postGiftAsync, and every other element is forwarded to the delegate with the original
 * code. Any result that isn't a list goes to the delegate unchanged.
 */
package gift.send;

import androidx.media3.exoplayer.drm.i_2;

import app.session.ApiClient;
import app.remote2.GiftListRequest;
import app.async.MainHandler;
import app.data.CopyableState;
import app.media2.ResultCallback;
import app.model22.GiftSender;

import com.galvatix.video.chat.gift.SendGiftTargetInfo;

import java.util.ArrayList;

public final class GiftListFilterCallback implements ResultCallback {
    public final SendGiftTargetInfo target;
    public final CopyableState listener;
    public final ResultCallback delegate;
    public final SendGiftTargetInfo secondaryTarget;

    public GiftListFilterCallback(SendGiftTargetInfo target, SendGiftTargetInfo secondaryTarget, CopyableState listener, ResultCallback delegate) {
        this.target = target;
        this.secondaryTarget = secondaryTarget;
        this.listener = listener;
        this.delegate = delegate;
    }

    @Override
    public final void onResult(int code, Object value) {
        SendGiftTargetInfo target = this.target;
        SendGiftTargetInfo secondaryTarget = this.secondaryTarget;
        CopyableState listener = this.listener;
        ResultCallback delegate = this.delegate;
        if (value instanceof ArrayList) {
            MainHandler.post(new i_2(target, secondaryTarget, listener, 15));
            // The flag limits postGiftAsync to one call per result. With three qualifying items,
            // the first is posted and the other two are neither posted nor forwarded.
            boolean posted = false;
            for (Object item : (ArrayList) value) {
                if ((item instanceof GiftListRequest.GiftItem) && !ApiClient.BaseRequest.handleSpecialCode(((GiftListRequest.GiftItem) item).status, false)) {
                    if (!posted) {
                        posted = true;
                        GiftSender.postGiftAsync((GiftListRequest.GiftItem) item);
                    }
                } else {
                    // Non-GiftItem elements and items whose status handleSpecialCode accepts
                    // arrive here, one delegate call per element rather than one call for the
                    // whole list.
                    delegate.onResult(code, item);
                }
            }
        } else {
            delegate.onResult(code, value);
        }
    }
}
