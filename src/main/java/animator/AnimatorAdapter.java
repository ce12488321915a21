/*
 * Plugs the VV gift player into the animation manager's factories. The constructor builds one
 * LMVVGiftAnimatorPlayAdapter from the options, and each create call wraps that same player and
 * the request in a new ResourceAnimationTask.
 */
package animator;

import androidx.annotation.NonNull;

import com.beldetia.animation.AnimationManager;
import com.beldetia.animation.IAnimationPlayAdapter;
import com.beldetia.animation.vvgift.LMVVGiftAnimatorPlayAdapter;

import app.animation.player.AnimationData;
import app.animation.player.AnimationPlayer;
import app.animation6.ResourceAnimationTask;
import app.animation6.ResourceRequest;

public class AnimatorAdapter extends IAnimationPlayAdapter.Factory {

    public final LMVVGiftAnimatorPlayAdapter player;

    public AnimatorAdapter(@NonNull AnimatorBuilder builder) {
        this.player = new LMVVGiftAnimatorPlayAdapter(builder);
    }

    @Override
    public AnimationPlayer create(@NonNull AnimationManager host, @NonNull AnimationData data) {
        // The data must be a ResourceRequest, or the cast throws ClassCastException.
        return new ResourceAnimationTask(host, player, (ResourceRequest) data);
    }

    @Override
    public int getType() {
        return -1;
    }

    @Override
    public IAnimationPlayAdapter getAdapter() {
        return player;
    }
}
