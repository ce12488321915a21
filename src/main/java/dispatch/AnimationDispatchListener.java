package dispatch;

import animator.AnimatorOnErrorListener;

import app.animation.player.AnimationData;
import app.animation.player.AnimationListener2;
import app.animation.player.PlayResult;

import com.beldetia.animation.vvgift.GiftAnimationRequest;

import playback.AnimatorOnPlayListener;

/**
 * Told how a gift animation goes as it is dispatched and played. Each step has an empty default,
 * so a listener takes only the steps it cares for.
 */
public interface AnimationDispatchListener extends AnimationListener2, AnimatorOnErrorListener, AnimatorOnPlayListener {

    @Override
    default void onFinish(AnimationData data, PlayResult result) {
    }

    @Override
    default void onError(AnimationData data, PlayResult result) {
    }

    default void onGiftPrepared(AnimationData data, PlayResult result) {
    }

    default void onGiftError(AnimationData data, PlayResult result) {
    }

    default void onGiftStart(GiftAnimationRequest request, PlayResult result) {
    }

    default void onGiftStop(GiftAnimationRequest request, PlayResult result) {
    }

    /** The player reports the start of playing through invoke. */
    @Override
    default void invoke(GiftAnimationRequest request, PlayResult result) {
        onGiftStart(request, result);
    }

    default void onGiftFinish(GiftAnimationRequest request, PlayResult result) {
    }

    default void onGiftError(GiftAnimationRequest request, PlayResult result) {
    }
}
