package dispatch;

import java.util.ArrayList;
import java.util.List;

import app.animation.base.GiftPlayerFactory;

/** The gift player factories an animation host picks from, in the order they were added. */
public final class DecoderHolder {
    public static final String TAG = DecoderHolder.class.getSimpleName();

    public final List<GiftPlayerFactory> factories;
    public final Object lock = new Object();

    public DecoderHolder(List<GiftPlayerFactory> factories) {
        this.factories = new ArrayList<>(factories);
    }
}
