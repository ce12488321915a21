/*
 * Two callbacks that announce the start of one hand-gift animation and its end with a result.
 */
package jalvivel.playback;

import app.animation.player.PlayResult;

public interface AnimationDispatcher2 {
    public void dispatchStart(GiftAnimationParams data);

    public void dispatchEnd(GiftAnimationParams data, PlayResult result);
}
