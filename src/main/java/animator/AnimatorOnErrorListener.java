package animator;

import androidx.annotation.NonNull;

import app.animation.player.AnimationData;
import app.animation.player.PlayResult;

import com.beldetia.animation.vvgift.GiftAnimationRequest;

/**
 * Told when a gift animation fails, or falls back from hardware to software decoding.
 */
public interface AnimatorOnErrorListener {

    void onError(@NonNull AnimationData data, @NonNull PlayResult result);

    default void onFallback(GiftAnimationRequest request, PlayResult result) {
    }
}
