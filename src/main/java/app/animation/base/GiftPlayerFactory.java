/*
 * Contract for building gift players: each implementation reports a type id and creates the
 * matching BaseGiftPlayer for a request and play adapter.
 */
package app.animation.base;

import androidx.annotation.NonNull;

import com.beldetia.animation.vvgift.GiftAnimationRequest;
import com.beldetia.animation.vvgift.LMVVGiftAnimatorPlayAdapter;

public interface GiftPlayerFactory {

    int getType();

    BaseGiftPlayer createPlayer(@NonNull GiftAnimationRequest giftInfo, @NonNull LMVVGiftAnimatorPlayAdapter playAdapter);
}
