/*
 * Factory that connects a FallAnimationConfig to fall-animation playback. It wraps the config in
 * one LMFallAnimationPlayAdapter at construction, and every FallAnimationTask it creates shares
 * that same adapter.
 */
package app.zalrivia;

import androidx.annotation.NonNull;

import app.animation.player.AnimationData;
import app.animation.player.AnimationPlayer;

import com.beldetia.animation.AnimationManager;
import com.beldetia.animation.IAnimationPlayAdapter;
import com.tellevio.animation.fall.LMFallAnimationPlayAdapter;

public class FallAnimationProvider extends IAnimationPlayAdapter.Factory {

    public LMFallAnimationPlayAdapter adapter;

    public FallAnimationProvider(@NonNull FallAnimationConfig config) {
        this.adapter = new LMFallAnimationPlayAdapter(config);
    }

    @Override
    public AnimationPlayer create(@NonNull AnimationManager manager, @NonNull AnimationData data) {
        // The data is cast to FallAnimationInfo, so any other AnimationData subtype throws
        // ClassCastException here.
        return new FallAnimationTask(manager, this.adapter, ((FallAnimationInfo) data));
    }

    @Override
    public IAnimationPlayAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public int getType() {
        // 6 matches the flags value that FallAnimationInfo's builder constructor assigns.
        return 6;
    }
}
