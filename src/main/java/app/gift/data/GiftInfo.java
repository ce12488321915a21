/*
 * Bundles one gift event: its GiftData, the AnimationInfo resources for the animation and for
 * sender and receiver, names, room and banner display settings, all copied from a GiftInfoBuilder.
 * roomMessage and cakeModel are not set by the constructor, so they stay null until assigned
 * directly. getGiftCode and getGiftName read through giftData and fall back to fixed values when
 * it is null.
 */
package app.gift.data;

import app.animation.player.AnimationInfo;
import com.galvatix.video.chat.presenter.anniversarycake.bean.AnniversaryCakeBean;

public class GiftInfo {
    public AnimationInfo primaryResource;
    public AnimationInfo secondaryResource;
    public String senderName;

    public String receiverName;
    public String roomId;
    public GiftData giftData;
    public String language;
    public String source;
    public String tag;
    public int status;
    public String token;
    public AnimationInfo sender;
    public AnimationInfo receiver;
    public String showContent;
    public String showLogo;
    public String showContentBg;
    public String showHeadBg;
    public String showTxtColor;
    public int bannerType;
    public String showSvgaTxtColor;
    public String showSvgaUrl;
    public RoomMessage roomMessage;
    public AnniversaryCakeBean cakeModel;

    /**
     * Copies references only, so the builder's GiftData and AnimationInfo objects are shared with
     * this instance, and changes through either side are visible to both.
     */
    public GiftInfo(GiftInfoBuilder b) {
        this.primaryResource = b.primaryResource;
        this.secondaryResource = b.secondaryResource;
        this.giftData = b.giftData;
        this.status = b.status;
        this.senderName = b.senderName;
        this.receiverName = b.receiverName;
        this.roomId = b.roomId;
        this.language = b.language;
        this.tag = b.tag;
        this.token = b.token;
        this.source = b.source;
        this.sender = b.sender;
        this.receiver = b.receiver;
        this.showContent = b.showContent;
        this.showLogo = b.showLogo;
        this.showContentBg = b.showContentBg;
        this.showHeadBg = b.showHeadBg;
        this.showTxtColor = b.showTxtColor;
        this.bannerType = b.bannerType;
        this.showSvgaTxtColor = b.showSvgaTxtColor;
        this.showSvgaUrl = b.showSvgaUrl;
    }

    /**
     * Returns the GiftData's status field, not giftId; -1 when no GiftData is attached.
     */
    public int getGiftCode() {
        return giftData != null ? giftData.status : -1;
    }

    /**
     * Returns the title held by the GiftData, which the builder constructor fills from the
     * builder's title; an empty string rather than null when giftData is null.
     */
    public String getGiftName() {
        return giftData != null ? giftData.title : "";
    }

    /**
     * Holds every field the GiftInfo constructor copies; nothing is checked, so null and zero
     * values pass through unchanged.
     */
    public static class GiftInfoBuilder {
        public AnimationInfo primaryResource;
        public AnimationInfo secondaryResource;
        public String language;
        public GiftData giftData;
        public String token;
        public String source;

        public int status;
        public String senderName;
        public String receiverName;
        public String roomId;
        public String tag;
        public AnimationInfo sender;
        public AnimationInfo receiver;
        public String showContent;
        public String showLogo;
        public String showContentBg;
        public String showHeadBg;
        public String showTxtColor;
        public int bannerType;
        public String showSvgaTxtColor;
        public String showSvgaUrl;
    }
}
