package com.galvatix.video.chat.guide;

/**
 * 新用户送礼引导的阶段，按进行的先后排列
 */
public enum GuideStage {
    NOT_SHOW,
    NEED_SHOW,
    FIRST,
    FIRST_ANIMATION_START,
    FIRST_ANIMATION_END,
    SEND_GIFT_GUIDE_END,
    FIRST_CHARGE_GUIDE_START,
    FIRST_CHARGE_GUIDE_END
}
