/*
 * Animation listener that sends one play outcome to two places: first the listener it was given,
 * then the player's own callback when one is set. On a finish whose result is not a success, it
 * also posts a task carrying the request's payload to the manager's main handler. Every finish
 * logs the result's code and message before forwarding. Errors are forwarded in the same order,
 * without the post or the log.
 */
package app.animation6;

import androidx.annotation.NonNull;
import androidx.core.content.res.a_2;

import app.animation.player.AnimationData;
import app.animation.player.AnimationListener2;
import app.animation.player.PlayResult;
import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import app.log3.LogHelper;

import com.beldetia.animation.AnimationManager;
import com.beldetia.animation.resource.LMResourceAnimationPlayer;

public class ForwardingListener implements AnimationListener2 {

    public final LMResourceAnimationPlayer player;
    public final AnimationListener2 delegate;
    public final ResourceRequest request;

    public final AnimationManager dispatcher;

    public ForwardingListener(LMResourceAnimationPlayer player, AnimationListener2 playListener, ResourceRequest resourceRequest, AnimationManager manager) {
        this.player = player;
        this.delegate = playListener;
        this.request = resourceRequest;
        this.dispatcher = manager;
    }

    @Override
    public void onFinish(@NonNull AnimationData data, @NonNull PlayResult result) {
        // The post needs both an unsuccessful result and a non-null payload; a success or a null
        // payload goes straight on to logging.
        if (!result.isSuccess()) {
            Object payload = request.payload;
            if (payload != null) {
                AnimationManager manager = dispatcher;
                manager.mainHandler.post(new a_2(manager, payload, 24));
            }
        }
        XorCodec codec = DebugFlags.codec;
        LogHelper.logDebug(codec.decode(
                        new byte[]{},
                        new byte[]{}
                ),
                codec.decode(
                        new byte[]{},
                        new byte[]{}
                ) +
                        result.code +
                        codec.decode(
                                new byte[]{},
                                new byte[]{}
                        ) + result.message,
                true
        );
        delegate.onFinish(data, result);

        // The callback is read at call time, so one set or cleared on the player after
        // construction is honoured; the delegate always hears first.
        AnimationListener2 player_listener = player.callback;
        if (player_listener != null) {
            player_listener.onFinish(data, result);
        }
    }

    @Override
    public void onError(@NonNull AnimationData data, @NonNull PlayResult result) {
        delegate.onError(data, result);

        AnimationListener2 player_listener = player.callback;
        if (player_listener != null) {
            player_listener.onError(data, result);
        }
    }
}
