/*
 * Factory that plugs gift animations into AnimationManager. It builds one
 * GiftResourceAnimationPlayer from the params, and every GiftAnimationTask this factory creates
 * shares that player.
 */
package app.gift.animation3;

import androidx.annotation.NonNull;

import com.beldetia.animation.AnimationManager;
import com.beldetia.animation.IAnimationPlayAdapter;

import animation.AnimationConfig;
import animation.GiftResourceAnimationPlayer;
import app.animation.player.AnimationData;
import app.animation.player.AnimationPlayer;

public class GiftAnimationAdapter extends IAnimationPlayAdapter.Factory {

    public final GiftResourceAnimationPlayer animationPlayer;

    public GiftAnimationAdapter(@NonNull app.gift.animation3.GiftAnimationParams params) {
        // Built once per adapter, so every task and getAdapter refer to this same player instance.
        animationPlayer = new GiftResourceAnimationPlayer(params);
    }

    @Override
    public AnimationPlayer create(@NonNull AnimationManager manager, @NonNull AnimationData data) {
        // The cast assumes the manager hands this factory only AnimationConfig data; any other
        // AnimationData throws ClassCastException.
        AnimationConfig config = (AnimationConfig) data;
        return new GiftAnimationTask(manager, animationPlayer, config);
    }

    @Override
    public IAnimationPlayAdapter getAdapter() {
        return animationPlayer;
    }

    @Override
    public int getType() {
        return 1;
    }
}
