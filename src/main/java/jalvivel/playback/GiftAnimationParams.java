/*
 * Animation data for one hand-gift play: json holds the drawing payload that GiftPlayTask parses,
 * and extras carry the GiftInfo that is posted when a play fails.
 */
package jalvivel.playback;

import com.beldetia.animation.AnimationPriority;

import app.animation.player.AnimationData;
import app.runnable.GiftInfo;

public class GiftAnimationParams extends AnimationData {
    public GiftInfo extras;
    public String json;

    public GiftAnimationParams() {
    }

    public GiftAnimationParams(GiftAnimationParamsBuilder builder) {
        super(builder);
        // Every instance built from a builder gets flags 4 and the High priority value in height,
        // overriding what the base builder set; the no-argument constructor leaves both untouched.
        this.flags = 4;
        this.height = AnimationPriority.High.getPriority();
        this.json = builder.json;
        this.extras = builder.extras;
    }

    public static class GiftAnimationParamsBuilder extends AnimationData.AnimationDataBuilder<GiftAnimationParamsBuilder> {
        public String json;
        public GiftInfo extras;
    }
}
