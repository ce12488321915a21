/*
 * Links the animation player's completion callbacks to the live chat screen through an
 * LMAnimationVersionAdapter. isBusy reports busy while the adapter's callback is playing or
 * loading. onFinish reports failed results to listenerA and then advances the gift banner queue,
 * whether or not the animation succeeded.
 */
package animation2;

import androidx.annotation.NonNull;

import app.animation.player.AnimationData;
import app.animation.player.AnimationListener2;
import app.animation.player.PlayResult;
import app.chat4.ChatAnimationHandler;
import app.gift.animation3.GiftContextHolder;
import app.live.giftbanner.GiftBannerController;
import app.livechat.AbstractLiveChatFragment;
import app.runnable.AnimationStateHolder;
import app.runnable.CommandHandler;

import com.galvatix.video.chat.animation.LMAnimationVersionAdapter;

import cupid.animation.AnimationCallback;

public class AnimationBusyListener implements AnimationListener2, AnimationCallback, ChatAnimationHandler, AnimationStateHolder, GiftContextHolder, CommandHandler {

    public final LMAnimationVersionAdapter adapter;

    public AnimationBusyListener(LMAnimationVersionAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean isBusy() {
        return adapter.callback.isPlaying() || adapter.callback.isLoading();
    }

    @Override
    public void onFinish(@NonNull AnimationData data, @NonNull PlayResult result) {
        // A null result returns before both the report and the banner advance.
        if (result == null) {
            return;
        }
        if (!result.isSuccess()) {
            adapter.listenerA.report(data, result);
        }
        // adapter.callback must be an AbstractLiveChatFragment, or this cast throws
        // ClassCastException. A null chatInputHolder skips the dispatch.
        GiftBannerController controller = ((AbstractLiveChatFragment)adapter.callback).chatInputHolder;
        if (controller != null) {
            controller.bannerQueue.dispatchNext();
        }
    }

    @Override
    public void onError(@NonNull AnimationData data, @NonNull PlayResult result) {

    }
}
