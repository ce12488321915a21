/*
 * Turns animation finish and error callbacks into Consumer calls run on the adapter's main
 * handler. A finish posts the show consumer with the PlayResult, and an error posts the hide
 * consumer with it. The two paths use DispatchRunnable classes from different packages, each
 * chosen by its trailing int.
 */
package animation2;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import app.animation.player.AnimationData;
import app.animation.player.AnimationListener2;
import app.animation.player.PlayResult;
import dispatch.DispatchRunnable;

import com.galvatix.video.chat.animation.LMAnimationVersionAdapter;

public class AnimationEventNotifier implements AnimationListener2 {
    public final LMAnimationVersionAdapter adapter;
    public final Consumer hideConsumer;
    public final Consumer showConsumer;

    public AnimationEventNotifier(LMAnimationVersionAdapter adapter, Consumer hideConsumer, Consumer showConsumer) {
        this.adapter = adapter;
        this.hideConsumer = hideConsumer;
        this.showConsumer = showConsumer;
    }

    @Override
    public void onFinish(@NonNull AnimationData data, @NonNull PlayResult result) {
        // Posting instead of calling showConsumer directly moves the consumer onto the main
        // handler's thread, whichever thread reported the finish.
        adapter.mainHandler.post(new DispatchRunnable(showConsumer, result, 5));
    }

    @Override
    public void onError(@NonNull AnimationData data, @NonNull PlayResult result) {
        // The error path uses the app.attribute DispatchRunnable rather than the dispatch one, and
        // passes hideConsumer.
        adapter.mainHandler.post(new app.attribute.DispatchRunnable(hideConsumer, result, 15));
    }
}
