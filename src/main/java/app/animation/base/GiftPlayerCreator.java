package app.animation.base;

import androidx.annotation.NonNull;

import com.beldetia.animation.vvgift.GiftAnimationRequest;
import com.beldetia.animation.vvgift.LMVVGiftAnimatorPlayAdapter;

/**
 * Makes the gift player for one kind of gift animation.
 */
public interface GiftPlayerCreator extends GiftPlayerFactory {
    BaseGiftPlayer createPlayer(@NonNull GiftAnimationRequest request, @NonNull LMVVGiftAnimatorPlayAdapter player);

    /** The kind of animation this creator's players play. */
    int getType();
}
