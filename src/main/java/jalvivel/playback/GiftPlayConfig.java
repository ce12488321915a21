/*
 * Animation item configuration that also carries the JalviVelView player and the
 * AnimationSettings, both copied from its builder when it is constructed.
 */
package jalvivel.playback;

import androidx.annotation.NonNull;

import app.gift.hand.JalviVelView;
import app.animation.player.AnimationItem;
import app.animation.player.AnimationSettings;

public class GiftPlayConfig extends AnimationItem {
    public JalviVelView player;
    public AnimationSettings options;

    public GiftPlayConfig(@NonNull GiftPlayConfigBuilder builder) {
        super(builder);
        this.player = builder.player;
        this.options = builder.options;
    }

    /**
     * Builder holding the same two fields, for callers to fill before the config is built.
     */
    public static class GiftPlayConfigBuilder extends AnimationItem.Builder<GiftPlayConfigBuilder> {
        public JalviVelView player;
        public AnimationSettings options;
    }
}
