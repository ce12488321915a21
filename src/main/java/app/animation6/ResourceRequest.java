/*
 * Animation data for a resource play request that adds a cache key, priority, retry count, an
 * opaque payload and a wait time to the base fields. The nested builder collects these along with
 * the base fields, and build() copies them into a new request. The builder constructor then sets
 * flags to all bits, whatever the builder held.
 */
package app.animation6;

import android.text.TextUtils;

import app.animation.base.AnimationTimeline;
import app.animation.player.AnimationData;
import app.animation.player.AnimationInfo;
import app.model13.ResultData;

/**
 * A 资源
 */
public class ResourceRequest extends AnimationData {

    public String cacheKey;
    public int priority;
    public int retryCount;
    /**
     * Opaque object carried with the request; ForwardingListener posts it to the manager's main
     * handler when a play finishes without success.
     */
    public Object payload;
    /** How long the request waits before it plays, as the sender set it. */
    public int bornTime;

    public ResourceRequest() {}

    @Override
    public AnimationTimeline getAnimation() {
        return animation;
    }

    public ResourceRequest(Builder builder) {
        super(builder);
        // 0xFFFF_FFFF is -1 as an int, with every bit set. The builder's setFlags stores nothing,
        // so every request built from a builder carries this value.
        this.flags = 0xFFFF_FFFF;
        this.cacheKey = builder.cacheKey;
        this.priority = builder.priority;
        this.retryCount = builder.retryCount;
        this.payload = builder.payload;
        this.bornTime = builder.bornTime;
    }

    /**
     * The setters return the base builder type, so a chain that needs build() at its end must cast
     * back to this builder.
     */
    public static class Builder<T extends Builder<T>> extends AnimationData.AnimationDataBuilder {

        public Object payload;
        public int bornTime;
        public String cacheKey;
        public int retryCount;
        public int priority;

        @Override
        public AnimationData.AnimationDataBuilder setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public AnimationData.AnimationDataBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * The height argument is dropped, and the builder's height stays at whatever it already
         * held.
         */
        @Override
        public AnimationData.AnimationDataBuilder setHeight(int height) {
            return this;
        }

        @Override
        public AnimationData.AnimationDataBuilder setAnimation(AnimationTimeline animation) {
            this.animation = animation;
            return this;
        }

        @Override
        public AnimationData.AnimationDataBuilder setData(Object data) {
            this.data = data;
            return this;
        }

        @Override
        public AnimationData.AnimationDataBuilder setState(ResultData state) {
            this.state = state;
            return this;
        }

        @Override
        public AnimationData.AnimationDataBuilder setFlags(int flags) {
            return this;
        }

        @Override
        public AnimationData.AnimationDataBuilder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        @Override
        public AnimationData.AnimationDataBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        @Override
        public AnimationData.AnimationDataBuilder setInfo(AnimationInfo info) {
            this.info = info;
            return this;
        }

        @Override
        public AnimationData.AnimationDataBuilder setExtra(AnimationInfo extra) {
            this.extra = extra;
            return this;
        }

        public ResourceRequest build() {
            TextUtils.isEmpty(cacheKey);
            return new ResourceRequest(this);
        }
    }

}
