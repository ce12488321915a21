/*
 * Factory that owns a single AnimationOverlayAdapter built from the config. getAdapter returns
 * that same instance each time. Each create wraps it, with the given data, in a new
 * StartController.
 */
package animation.overlay;

import androidx.annotation.NonNull;

import app.animation.player.AnimationData;
import app.animation.player.AnimationPlayer;
import app.overlay.AnimationOverlayAdapter;

import com.beldetia.animation.AnimationManager;
import com.beldetia.animation.IAnimationPlayAdapter;

public class PlayAdapter extends IAnimationPlayAdapter.Factory {
    public AnimationOverlayAdapter player;

    public PlayAdapter(AnimationConfig config) {
        this.player = new AnimationOverlayAdapter(config);
    }

    @Override
    public IAnimationPlayAdapter getAdapter() {
        return this.player;
    }

    @Override
    public int getType() {
        // Returns the fixed type 3, the same number AnimationRequest writes into flags.
        return 3;
    }

    @Override
    public AnimationPlayer create(@NonNull AnimationManager manager, @NonNull AnimationData data) {
        // The data must be an AnimationRequest, or the cast throws ClassCastException.
        return new StartController(manager, this.player, (AnimationRequest) data);
    }
}
