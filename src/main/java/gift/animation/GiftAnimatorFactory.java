/*
 * Factory that reports type 1 and builds a new GiftBadgeElement on each call, handing it the
 * request and play adapter unchanged.
 */
package gift.animation;

import androidx.annotation.NonNull;

import app.animation.base.BaseGiftPlayer;
import app.animation.base.GiftPlayerFactory;

import com.beldetia.animation.vvgift.GiftAnimationRequest;
import com.beldetia.animation.vvgift.LMVVGiftAnimatorPlayAdapter;

public class GiftAnimatorFactory implements GiftPlayerFactory {

    @Override
    public BaseGiftPlayer createPlayer(@NonNull GiftAnimationRequest request, @NonNull LMVVGiftAnimatorPlayAdapter adapter) {
        return new GiftBadgeElement(request, adapter);
    }

    @Override
    public int getType() {
        return 1;
    }
}
