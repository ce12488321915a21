/*
 * Carries a gift animation's request data plus a transparency flag and decode type. Requests are
 * built through the nested builder, whose defaults are non-transparent and hard decoding.
 */
package com.beldetia.animation.vvgift;

import android.text.TextUtils;

import app.animation.player.AnimationInfo;
import app.animation6.ResourceRequest;
import app.gift.anim.GiftAnimInfo;
import app.gift.data.GiftData;
import app.gift.data.GiftParams;

import com.beldetia.animation.AnimationPriority;

public class GiftAnimationRequest extends   ResourceRequest  {
    public   boolean transparent;
    public  DecodeType decodeType;
    public String mp4Url;
    public int renderType;
    public GiftParams params;
    public String orderKey;
    public int type;
    public long gold;
    public AnimationInfo sender;
    public AnimationInfo receiver;
    public GiftAnimInfo divideAnimInfo;
    public GiftData giftData;
    public static class GiftAnimationRequestBuilder extends Builder<GiftAnimationRequestBuilder> {
        public  boolean transparent = false;
        public  DecodeType decodeType = DecodeType.HARD;
        public String mp4Url;
        public int renderType;
        public GiftParams params;
        public String orderKey;
        public int type;
        public long gold;
        public AnimationInfo sender;
        public AnimationInfo receiver;
        public GiftAnimInfo divideAnimInfo;
        public GiftData giftData;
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
     * Copies the base fields through super, then always overrides retryCount (the repeat count) and
     * priority whatever the builder held. The gift's own fields come from the builder.
     */
    public GiftAnimationRequest(GiftAnimationRequestBuilder builder) {
        super(builder);
        this.retryCount =-2 ;
        this.priority= AnimationPriority.High.getPriority() ;
        this.decodeType = builder.decodeType ;
        this.transparent = builder.transparent ;
        this.mp4Url = builder.mp4Url;
        this.renderType = builder.renderType;
        this.params = builder.params;
        this.orderKey = builder.orderKey;
        this.type = builder.type;
        this.gold = builder.gold;
        this.sender = builder.sender;
        this.receiver = builder.receiver;
        this.divideAnimInfo = builder.divideAnimInfo;
        this.giftData = builder.giftData;
    }




}
