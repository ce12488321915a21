/*
 * When an animation finishes, hands a ThemeConfig captured at construction to a mixed treasure box
 * presenter. Delivery goes through a DispatchRunnable posted on the adapter's main handler. Errors
 * are ignored, so the presenter is told nothing when playback fails.
 */
package animation2;

import androidx.annotation.NonNull;

import app.animation.player.AnimationData;
import app.animation.player.AnimationListener2;
import app.animation.player.PlayResult;
import app.attribute.DispatchRunnable;
import app.payload.ThemeConfig;

import com.galvatix.video.chat.animation.LMAnimationVersionAdapter;
import com.galvatix.video.chat.presenter.mixedtreasurebox.IMixedTreasureBoxPresenter;

/**
 * 动画结束时在主线程派发宝箱回调
 */
public class TreasureBoxAnimationListener implements AnimationListener2 {
    public final LMAnimationVersionAdapter adapter;
    public final IMixedTreasureBoxPresenter presenter;
    /**
     * Fixed for the life of this listener. The data parameter of onFinish shadows it, which is why
     * onFinish reads this.data.
     */
    public final ThemeConfig data;

    public TreasureBoxAnimationListener(LMAnimationVersionAdapter adapter, IMixedTreasureBoxPresenter presenter,
            ThemeConfig data) {
        this.adapter = adapter;
        this.presenter = presenter;
        this.data = data;
    }

    @Override
    public void onFinish(@NonNull AnimationData data, @NonNull PlayResult result) {
        // Sends the stored ThemeConfig rather than the finished AnimationData. The int 16 selects
        // the DispatchRunnable branch used.
        adapter.mainHandler.post(new DispatchRunnable(presenter, this.data, 16));
    }

    @Override
    public void onError(@NonNull AnimationData data, @NonNull PlayResult result) {

    }
}
