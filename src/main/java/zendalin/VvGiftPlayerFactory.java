/*
 * Builds a new VvGiftPlayer for each request and play adapter, keeping no state between calls.
 * getType always returns 7.
 */
package zendalin;

import androidx.annotation.NonNull;

import com.beldetia.animation.vvgift.GiftAnimationRequest;
import com.beldetia.animation.vvgift.LMVVGiftAnimatorPlayAdapter;

import app.animation.base.BaseGiftPlayer;
import app.animation.base.GiftPlayerFactory;

public class VvGiftPlayerFactory implements GiftPlayerFactory {

    @Override
    public BaseGiftPlayer createPlayer(@NonNull GiftAnimationRequest request, @NonNull LMVVGiftAnimatorPlayAdapter playAdapter) {
        return new VvGiftPlayer(request, playAdapter);
    }

    @Override
    public int getType() {
        return 7;
    }
}
