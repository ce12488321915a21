/*
 * Carries a gift animation's request data plus a transparency flag and decode type. Requests are
 * built through the nested builder, whose defaults are non-transparent and hard decoding.
 */
package com.beldetia.animation.vvgift;

import android.text.TextUtils;

import app.animation6.ResourceRequest;

import com.beldetia.animation.AnimationPriority;

public class GiftAnimationRequest extends   ResourceRequest  {
    public   boolean transparent;
    public  DecodeType decodeType;
    public static class GiftAnimationRequestBuilder extends Builder<GiftAnimationRequestBuilder> {
        public  boolean transparent = false;
        public  DecodeType decodeType = DecodeType.HARD;
        @Override
        public final GiftAnimationRequest build() {

            TextUtils.isEmpty(this.cacheKey);
            return new GiftAnimationRequest(this);
        }


    }

    /**
     * The no-argument form leaves transparent false and decodeType null, by Java field defaults.
     */
    public GiftAnimationRequest() {
    }
    /**
     * Copies the base fields through super, then always overrides repeatCount and priorityLevel
     * whatever the builder held. Only decodeType and transparent come from the builder.
     */
    public GiftAnimationRequest(GiftAnimationRequestBuilder builder) {
        super(builder);
        this.repeatCount =-2 ;
        this.priorityLevel= AnimationPriority.High.getPriority() ;
        this.decodeType = builder.decodeType ;
        this.transparent = builder.transparent ;
    }




}
