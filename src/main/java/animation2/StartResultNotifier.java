/*
 * Delivers true to a Consumer on the adapter's main handler once an animation finishes. Errors are
 * ignored, so the consumer hears nothing when playback fails.
 */
package animation2;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import app.animation.player.AnimationData;
import app.animation.player.AnimationListener2;
import app.animation.player.PlayResult;

import com.galvatix.video.chat.animation.LMAnimationVersionAdapter;

public class StartResultNotifier implements AnimationListener2 {
    public final LMAnimationVersionAdapter adapter;
    public final Consumer consumer;

    public StartResultNotifier(LMAnimationVersionAdapter adapter, Consumer consumer) {
        this.adapter = adapter;
        this.consumer = consumer;
    }

    @Override
    public void onFinish(@NonNull AnimationData data, @NonNull PlayResult result) {
        // BooleanResultTask with value 0 calls consumer.accept(true). Posting it runs the consumer
        // on the main handler's thread, not the player's.
        adapter.mainHandler.post(new BooleanResultTask(consumer, 0));
    }

    /**
     * Nothing is posted on error, so a caller waiting on the consumer gets no answer for failed
     * animations.
     */
    @Override
    public void onError(@NonNull AnimationData data, @NonNull PlayResult result) {

    }
}
