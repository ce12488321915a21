/*
 * A resource request for SVGA playback; built through its builder it gets high priority and a
 * retry limit of five.
 */
package com.tellevio.animation.svga;

import android.text.TextUtils;

import com.beldetia.animation.AnimationPriority;

import app.animation6.ResourceRequest;

public class SvgaAnimation extends ResourceRequest
{
    /**
     * Sets no priority or retry values, unlike the builder path.
     */
    public SvgaAnimation()
    {
    }
    
    public SvgaAnimation(Builder builder)
    {
        super(builder);
        this.priority = AnimationPriority.High.getPriority();
        this.retryCount = 5;
    }
    
    public static class Builder extends ResourceRequest.Builder<Builder>
    {
        @Override
        public SvgaAnimation build()
        {
            TextUtils.isEmpty(this.cacheKey);
            return new SvgaAnimation(this);
        }
    }
}
