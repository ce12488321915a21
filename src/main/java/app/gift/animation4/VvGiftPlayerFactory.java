/*
 * Reports type 4, and each createPlayer call returns a new VvGiftPlayer built from the given
 * request and callback, which the player hands to its base class.
 */
package app.gift.animation4;

import app.animation.base.BaseGiftPlayer;
import app.animation.base.GiftPlayerFactory;

import androidx.annotation.NonNull;

import com.beldetia.animation.vvgift.GiftAnimationRequest;
import com.beldetia.animation.vvgift.LMVVGiftAnimatorPlayAdapter;

public class VvGiftPlayerFactory implements GiftPlayerFactory {
    @Override
    public BaseGiftPlayer createPlayer(@NonNull GiftAnimationRequest req, @NonNull LMVVGiftAnimatorPlayAdapter callback) {
        return new VvGiftPlayer(req, callback);
    }

    @Override
    public int getType() {
        return 4;
    }
}
