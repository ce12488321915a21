/*
 * Listener wrapper that forwards each finish or error event first to the listener it was built
 * with. It then forwards the event to the adapter's callback, if one is set at that moment.
 */
package app.gift.animation2;

import androidx.annotation.NonNull;

import app.animation.player.AnimationData;
import app.animation.player.AnimationListener2;
import app.animation.player.PlayResult;

import com.beldetia.animation.webp.LMWebpAnimationPlayAdapter;

public class DelegatingAnimListener implements AnimationListener2
{
    public final LMWebpAnimationPlayAdapter adapter;
    public final AnimationListener2 listener;

    public DelegatingAnimListener(LMWebpAnimationPlayAdapter adapter, AnimationListener2 listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onFinish(@NonNull AnimationData data, @NonNull PlayResult result)
    {
        // The wrapped listener is called first, so it sees each event before the adapter's
        // callback does.
        listener.onFinish(data, result);

        int state = LMWebpAnimationPlayAdapter.state;

        // callback is read when the event arrives, not at construction, so a callback set or
        // cleared after this wrapper was built still takes effect.
        AnimationListener2 delegate = adapter.callback;

        if (delegate != null)
        {
            delegate.onFinish(data, result);
        }
    }



    @Override
    public void onError(@NonNull AnimationData data, @NonNull PlayResult result)
    {

        // Errors follow the same order and null rule as onFinish; the wrapped listener has no null
        // check, so it must be non-null.
        listener.onError(data, result);

        int state = LMWebpAnimationPlayAdapter.state;

        AnimationListener2 delegate = adapter.callback;

        if (delegate != null)
        {
            delegate.onError(data, result);
        }
    }





}
