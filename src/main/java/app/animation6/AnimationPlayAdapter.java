/*
 * A factory that owns one LMResourceAnimationPlayer built from the given options. For each piece
 * of animation data it creates a ResourceAnimationTask that shares that player, and it reports the
 * same player as its adapter.
 */
package app.animation6;

import androidx.annotation.NonNull;

import app.animation.player.AnimationData;
import app.animation.player.AnimationPlayer;

import com.beldetia.animation.AnimationManager;
import com.beldetia.animation.IAnimationPlayAdapter;
import com.beldetia.animation.resource.LMResourceAnimationPlayer;

public class AnimationPlayAdapter extends IAnimationPlayAdapter.Factory {

    public LMResourceAnimationPlayer player;

    public AnimationPlayAdapter(@NonNull AnimationOptions options) {
        this.player = new LMResourceAnimationPlayer(options);
    }

    @Override
    public AnimationPlayer create(@NonNull AnimationManager host, @NonNull AnimationData data) {
        // The cast assumes that all data handed to this factory is a ResourceRequest; any other
        // subtype fails here with ClassCastException.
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
