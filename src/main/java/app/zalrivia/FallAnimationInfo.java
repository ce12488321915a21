/*
 * Animation data for the fall effect that carries an image URL. The builder constructor fixes
 * flags at 6, the same type FallAnimationProvider.getType returns. It takes height from the High
 * priority and copies the URL; the no-argument constructor sets none of these.
 */
package app.zalrivia;

import com.beldetia.animation.AnimationPriority;

import app.animation.player.AnimationData;

public class FallAnimationInfo extends AnimationData {

    public String imageUrl;

    public FallAnimationInfo() {
    }

    public FallAnimationInfo(Builder builder) {
        super(builder);
        this.flags = 6;
        this.height = AnimationPriority.High.getPriority();
        this.imageUrl = builder.url;
    }

    public static class Builder extends AnimationData.AnimationDataBuilder<Builder> {
        public String url;
    }
}
