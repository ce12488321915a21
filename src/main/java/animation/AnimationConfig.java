/*
 * A resource request for gift animations. Instances built through ConfigBuilder get high priority
 * and a loop count of 1. getState never returns null: a missing or non-GiftData state becomes an
 * empty GiftData.
 */
package animation;

import android.text.TextUtils;

import com.beldetia.animation.AnimationPriority;

import app.animation6.ResourceRequest;
import app.gift.data.GiftData;

/**
 * 资源动画配置
 */
public class AnimationConfig extends ResourceRequest {

    /**
     * This constructor skips the builder path, so priority and loop count keep the defaults of
     * ResourceRequest.
     */
    public AnimationConfig() {

    }


    @Override
    public GiftData getState() {

        if (this.state instanceof GiftData) {
            return (GiftData) state;

        } else {

            // The fallback is a new object on each call, so changes to it are not kept.
            return new GiftData();
        }
    }

    public AnimationConfig(ConfigBuilder builder) {

        super(builder);

        this.priority = AnimationPriority.High.getPriority();

        this.retryCount = 1;

    }

    public static class ConfigBuilder extends ResourceRequest.Builder<ConfigBuilder> {

        @Override
        public AnimationConfig build() {

            // The result of this check is discarded, so an empty or null cacheKey still builds a
            // config.
            TextUtils.isEmpty(cacheKey);

            return new AnimationConfig(this);
        }
    }
}
