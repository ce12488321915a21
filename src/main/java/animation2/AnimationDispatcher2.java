/*
 * Wraps another AnimationListener2 and adds follow-up work on the adapter's main handler. Each
 * finish and error is forwarded to the delegate first. Extra runnables are then posted depending
 * on the payload type: join-chatroom content, or gift info carried by a GiftAnimationRequest. Gift
 * finishes go to the adapter's listenerA reporter, and gift errors are ignored.
 */
package animation2;

import androidx.annotation.NonNull;

import app.animation.base.AnimationTimeline;
import app.animation.player.AnimationData;
import app.animation.player.AnimationListener2;
import app.animation.player.PlayResult;
import dispatch.DispatchRunnable;
import app.gift.data.GiftInfo;
import app.gift.data.GiftParams;
import app.player.CallbackRunnable;

import com.app.immsg.msg.JoinChatroomMsgContent;
import com.beldetia.animation.vvgift.GiftAnimationRequest;
import com.galvatix.video.chat.animation.LMAnimationVersionAdapter;

import java.util.Objects;

import dispatch.AnimationDispatchListener;

public class AnimationDispatcher2 implements AnimationDispatchListener {
    public final LMAnimationVersionAdapter adapter;
    public final AnimationListener2 delegate;

    public AnimationDispatcher2(LMAnimationVersionAdapter adapter, AnimationListener2 delegate) {
        this.adapter = adapter;
        this.delegate = delegate;
    }



    @Override
    public void onFinish(@NonNull AnimationData data, @NonNull PlayResult result) {
        // The delegate sees the event before any posted runnable runs, because posting only queues
        // work for a later turn of the handler's thread.
        delegate.onFinish(data, result);
        adapter.mainHandler.post(new CallbackRunnable(adapter, true, 3));
        // Throws NullPointerException if adapter is null. This happens before the join-chatroom
        // check, so a null adapter never reaches the second post.
        Objects.requireNonNull(adapter);
        // Only join-chatroom payloads get the extra TaskRunnable. Every finish still posts the
        // CallbackRunnable above.
        if (data.data instanceof JoinChatroomMsgContent) {
            adapter.mainHandler.post(new TaskRunnable(this, 0));
        }
    }

    @Override
    public void onError(@NonNull AnimationData animationData, @NonNull PlayResult result) {
        delegate.onError(animationData, result);
        // Posts follow-up work only when the result reports success. Otherwise the error is only
        // forwarded to the delegate.
        if (result.isSuccess()) {
            // animationData must be a GiftAnimationRequest, or this cast throws
            // ClassCastException. The gift runnable is posted only when its animation is
            // GiftParams with a non-null giftInfo.
            AnimationTimeline data = ((GiftAnimationRequest) animationData).animation;
            if (data instanceof GiftParams) {
                GiftInfo gi = ((GiftParams) data).giftInfo;
                if (gi != null) {
                    adapter.mainHandler.post(new app.runnable.DispatchRunnable(adapter, gi, 2));
                }
            }
            Objects.requireNonNull(adapter);
            Object payload = animationData.data;
            if (payload instanceof JoinChatroomMsgContent) {
                JoinChatroomMsgContent jc = (JoinChatroomMsgContent) payload;
                // Join-chatroom content is handled independently of the gift branch, so one call
                // may post both runnables.
                adapter.mainHandler.post(new DispatchRunnable(this, jc, 6));
            }
        }
    }

    @Override
    public void onGiftFinish(@NonNull GiftAnimationRequest giftAnimationRequest, @NonNull PlayResult result) {
        // Forwards every gift finish to the reporter, success or failure. The reporter decides
        // what to record from the result.
        adapter.listenerA.report(giftAnimationRequest, result);
    }

    @Override
    public void onGiftError(@NonNull GiftAnimationRequest giftAnimationRequest, @NonNull PlayResult result) {

    }

}
