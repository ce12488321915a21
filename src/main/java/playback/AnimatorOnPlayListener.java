package playback;

import androidx.annotation.NonNull;

import app.animation.player.AnimationData;
import app.animation.player.PlayResult;

import com.beldetia.animation.vvgift.GiftAnimationRequest;

/**
 * Told when a gift animation starts playing and when it has finished.
 */
public interface AnimatorOnPlayListener {

    void onFinish(@NonNull AnimationData data, @NonNull PlayResult result);

    default void invoke(GiftAnimationRequest request, PlayResult result) {
    }
}
