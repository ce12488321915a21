package com.beldetia.animation.webp;

import app.animation.player.AnimationData;
import app.gift.animation2.LayoutConfig;

/**
 * 全屏webp礼物动画的数据：资源地址、摆放方式和播放次数
 */
public class WebpAnimationData extends AnimationData {
    public String url;
    public LayoutConfig layout = new LayoutConfig(false, 0, 0, 0, 100);
    public int repeatCount = 1;

    public WebpAnimationData() {
    }

    public WebpAnimationData(AnimationDataBuilder builder) {
        super(builder);
    }
}
