/*
 * Supplies a new GiftTextAnimator for each request and playback adapter it is handed, and reports
 * the fixed type value 3 for the players it creates.
 */
package app.gift.animation;

import androidx.annotation.NonNull;

import app.animation.base.BaseGiftPlayer;
import app.animation.base.GiftPlayerFactory;

import com.beldetia.animation.vvgift.GiftAnimationRequest;
import com.beldetia.animation.vvgift.LMVVGiftAnimatorPlayAdapter;

public class GiftAnimatorFactory implements GiftPlayerFactory {
    @Override
    public BaseGiftPlayer createPlayer(@NonNull GiftAnimationRequest request,
                                       @NonNull LMVVGiftAnimatorPlayAdapter adapter) {
        return new GiftTextAnimator(request, adapter);
    }

    @Override
    public int getType() {
        return 3;
    }
}
