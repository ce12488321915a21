/*
 * Resource request for a cupid animation that fixes its type and priority and adds an index, which
 * is set through its own Builder alongside the base builder's fields.
 */
package com.tellevio.animation.cupid;

import android.text.TextUtils;

import com.beldetia.animation.AnimationPriority;

import app.animation6.ResourceRequest;

public class CupidAnimation extends ResourceRequest {

    public int index;

    /**
     * Leaves index at 0; type and priority are not set by this constructor.
     */
    public CupidAnimation() {
    }

    public CupidAnimation(Builder builder) {
        super(builder);
        this.type = 2;
        this.priority = AnimationPriority.High.getPriority();
        this.index = builder.index;
    }

    public static class Builder extends ResourceRequest.Builder<Builder> {

        public int index;

        @Override
        public CupidAnimation build() {
            TextUtils.isEmpty(this.cacheKey);
            return new CupidAnimation(this);
        }
    }
}
