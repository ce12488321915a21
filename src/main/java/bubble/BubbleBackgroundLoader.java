package bubble;

import android.content.Context;
import android.view.View;

/**
 * Loads a chat bubble's nine-patch background for the item that owns the bubble view.
 */
public class BubbleBackgroundLoader {
    public final Owner owner;

    public BubbleBackgroundLoader(Owner owner) {
        this.owner = owner;
    }

    /** The item whose bubble view takes the loaded background. */
    public static class Owner {
        public final Context context;
        public View bubbleView;

        public Owner(Context context, View bubbleView) {
            this.context = context;
            this.bubbleView = bubbleView;
        }
    }
}
