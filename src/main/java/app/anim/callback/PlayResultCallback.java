package app.anim.callback;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import app.animation.player.AnimationData;
import app.animation.player.AnimationListener2;
import app.animation.player.PlayResult;

import com.galvatix.video.chat.animation.LMAnimationVersionAdapter;

/**
 * Hands the end of a played animation to a consumer on the adapter's main thread: true when it
 * played through, false when it failed.
 */
public class PlayResultCallback implements AnimationListener2 {
    public final LMAnimationVersionAdapter adapter;
    public final Consumer<Boolean> callback;

    public PlayResultCallback(LMAnimationVersionAdapter adapter, Consumer<Boolean> callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public void onFinish(@NonNull AnimationData data, @NonNull PlayResult result) {
        deliver(result.isSuccess());
    }

    @Override
    public void onError(@NonNull AnimationData data, @NonNull PlayResult result) {
        deliver(false);
    }

    public final void deliver(final boolean success) {
        if (callback == null) {
            return;
        }
        adapter.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.accept(success);
            }
        });
    }
}
