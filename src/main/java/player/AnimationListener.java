package player;

import app.animation.player.AnimationData;
import app.animation.player.PlayResult;

/**
 * Told when an overlay animation has completed, with its result.
 */
public interface AnimationListener {

    AnimationListener EMPTY = new AnimationListener() {
        @Override
        public void onComplete(AnimationData data, PlayResult result) {
        }
    };

    void onComplete(AnimationData data, PlayResult result);
}
