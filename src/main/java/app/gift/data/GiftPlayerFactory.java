/*
 * Reports type 0 and returns a new GiftPlayer on each createPlayer call, passing the request and
 * adapter through unchanged.
 */
package app.gift.data;

import androidx.annotation.NonNull;

import app.animation.base.BaseGiftPlayer;
import app.animation.base.GiftPlayerCreator;

import com.beldetia.animation.vvgift.GiftAnimationRequest;
import com.beldetia.animation.vvgift.LMVVGiftAnimatorPlayAdapter;

public class GiftPlayerFactory implements GiftPlayerCreator {
    @Override
    public int getType() {
        return 0;
    }

    @Override
    public BaseGiftPlayer createPlayer(@NonNull GiftAnimationRequest request, @NonNull LMVVGiftAnimatorPlayAdapter animatorAdapter) {
        return new GiftPlayer(request, animatorAdapter);
    }
}
