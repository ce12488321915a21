/*
 * Forwards the start and end of a hand-gift animation to the adapter's two listeners,
 * animationHost and giftContext, each only when it is non-null.
 */
package jalvivel.playback;

import com.tellevio.animation.jalvivel.LMJalviVelAnimationPlayAdapter;

import app.animation.player.AnimationListener2;
import app.animation.player.PlayResult;

public class AdapterCallbackDispatcher implements AnimationDispatcher2 {
    public final LMJalviVelAnimationPlayAdapter adapter;

    public AdapterCallbackDispatcher(LMJalviVelAnimationPlayAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void dispatchStart(GiftAnimationParams params) {
        AnimationListener2 listener = this.adapter.animationHost;
        if(listener != null) {
            // Start is delivered through each listener's onError, with a new default PlayResult.
            listener.onError(params, new PlayResult());
        }

        listener = this.adapter.giftContext;
        if(listener != null) {
            listener.onError(params, new PlayResult());
        }
    }

    @Override
    public void dispatchEnd(GiftAnimationParams params, PlayResult result) {
        AnimationListener2 listener = this.adapter.animationHost;
        if(listener != null) {
            listener.onFinish(params, result);
            // animationHost is cleared after its finish, so a later end is not delivered to it
            // again; giftContext is kept and receives every end.
            this.adapter.animationHost = null;
        }

        listener = this.adapter.giftContext;
        if(listener != null) {
            listener.onFinish(params, result);
        }
    }
}
