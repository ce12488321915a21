/*
 * One animation to play on the room's animation player: its type, the sender shown with it, the
 * play options and config, the keys of its resource and of the request, and the scene it plays in.
 * Made by its Builder.
 */
package app.anim.task;

import app.anim.config.PlayConfig;
import app.anim.config.PlayOptions;
import app.anim.user.SenderProfile;

public class AnimationTask {
    public final int animType;
    public final SenderProfile sender;
    public final PlayOptions options;
    public final PlayConfig config;
    public final String resourceKey;
    public final String requestKey;
    public final int scene;

    public AnimationTask(Builder builder) {
        this.animType = builder.animType;
        this.sender = builder.sender;
        this.options = builder.options;
        this.config = builder.config;
        this.resourceKey = builder.resourceKey;
        this.requestKey = builder.requestKey;
        this.scene = builder.scene;
    }

    public static class Builder<T> {
        public int animType;
        public SenderProfile sender;
        public PlayOptions options;
        public PlayConfig config;
        public String resourceKey;
        public String requestKey;
        public int scene;

        public AnimationTask build() {
            return new AnimationTask(this);
        }
    }
}
