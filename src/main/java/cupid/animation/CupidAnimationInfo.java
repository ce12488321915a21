/*
 * Animation options extended with a CupidResource, which the constructor copies from the Builder
 * after the base options.
 */
package cupid.animation;

import app.animation6.AnimationOptions;

public class CupidAnimationInfo extends AnimationOptions {

    public CupidResource resource;

    public static class Builder extends AnimationOptions.Builder<Builder> {

        public CupidResource resource;
    }

    public CupidAnimationInfo(Builder builder) {
        super(builder);
        resource = builder.resource;
    }
}
