package com.beldetia.common.util;

/**
 * Server-side images that the app loads by a path relative to the image base URL (see
 * RetryImageView.resolveUrl).
 */
public class ImageUrl {

    public enum IMAGETYPE {
        BEAM_CLICK_GUIDE,
        PK_SUPER_SCREEN,
        DYNAMIC_NEWUSERS_TIP,
        JOIN_GROUP_RECHARGE_BG,
        DAILY_TASK_BACKGROUND,
        PK_LOADING_ANIM_IMG;

        /** The image's path under the base URL: the constant's name in lower case. */
        public String getTag() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }
}
