package dispatch;

import androidx.annotation.NonNull;

import app.animation.base.BaseGiftPlayer;

import com.beldetia.animation.vvgift.GiftAnimationRequest;
import com.beldetia.animation.vvgift.LMVVGiftAnimatorPlayAdapter;

/**
 * Plays a gift request that no type-specific player factory took: the request's own resource
 * when it can be prepared.
 */
public class ConversationStore extends BaseGiftPlayer {

    public ConversationStore(@NonNull GiftAnimationRequest request, LMVVGiftAnimatorPlayAdapter adapter) {
        super(request, adapter);
    }

    @Override
    public void postTask(Runnable task) {
        setStarted(prepareResources());
        task.run();
    }
}
