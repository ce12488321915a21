package pet;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A pet's avatar drawn over a background view, whose frame its loader sets once the avatar is
 * loaded.
 */
public class PetAvatarView extends FrameLayout {
    public final View backgroundView;

    public PetAvatarView(Context context) {
        super(context);
        backgroundView = new View(context);
        addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Loads the avatar of its owner; a TaskRunnable of kind 19 built with it sets the frame. */
    public static class AvatarLoader {
        public final PetAvatarView owner;

        public AvatarLoader(PetAvatarView owner) {
            this.owner = owner;
        }
    }
}
