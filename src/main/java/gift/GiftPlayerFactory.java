/*
 * Creator that builds a new GiftPlayer for each request and player adapter, and reports 5 as its
 * type.
 */
package gift;

import androidx.annotation.NonNull;

import app.animation.base.BaseGiftPlayer;
import app.animation.base.GiftPlayerCreator;

import com.beldetia.animation.vvgift.GiftAnimationRequest;
import com.beldetia.animation.vvgift.LMVVGiftAnimatorPlayAdapter;

public class GiftPlayerFactory implements GiftPlayerCreator {

    public GiftPlayerFactory() {}

    @Override
    public BaseGiftPlayer createPlayer(@NonNull GiftAnimationRequest request, @NonNull LMVVGiftAnimatorPlayAdapter player) {
        return new GiftPlayer(request ,player);
    }

    @Override
    public int getType() {
        return 5;
    }
}
