package app.pk;

import com.galvatix.video.chat.gift_v2.giftset.GiftSetSkinConfigBean;

/**
 * A reward result pushed to the room: its kind, its type and level, the title and icon shown for
 * it and the skin of the reward dialog.
 */
public class PKMatchResult {
    public final int kind;
    public int type;
    public int level;
    public String title;
    public String icon;
    public GiftSetSkinConfigBean skinConfig;

    public PKMatchResult(int kind) {
        this.kind = kind;
    }
}
