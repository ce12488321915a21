package app.gift.banner;

/**
 * The kinds of banner the gift panel shows above its grid; NONE shows no banner.
 */
public enum BannerType {
    NONE,
    TEXT_BANNER,
    ICON_TEXT_BANNER,
    TIPS_BANNER,
    GIFT_BANNER_STYLE,
    LUCKY_EGG_BANNER,
    EASTER_EGG_BANNER,
    UPGRADE_BANNER,
    UPGRADE_BANNER2,
    UPGRADE_BANNER_CUSTOM,
    BLIND_BOX_BANNER,
    MAGIC_BANNER,
    SET_BANNER,
    UNITY_BANNER,
    NAMING_BANNER,
    RECYCLE_VIEW_BANNER
}
