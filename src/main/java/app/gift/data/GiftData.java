/*
 * Holds one gift's display and animation settings as a ResultData subclass, filled either by
 * direct field assignment or by copying a GiftDataBuilder in the constructor. The builder
 * constructor maps builder fields onto differently named targets and lets some builder fields
 * (giftType, token, giftCount, giftId, giftName, giftUrl, giftImage) take precedence over their
 * counterparts when set. getReceiverNames and getGiftKey read the receivers list to pick out
 * single-count receivers and choose a key for the gift.
 */
package app.gift.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.model13.ResultData;

import com.app.immsg.msg.SendToAllUserGiftContent;
import com.beldetia.live.utils.CommonsSDK;

import java.util.ArrayList;
import java.util.List;

public class GiftData extends ResultData {
    public CommonsSDK.GiftType type;
    public String prefix = "";
    public int giftId;
    public String soundUrl;
    public int[] frames;
    public String giftName;
    public int repeat;
    public boolean loop;
    public boolean enabled;
    public String resourceDir;
    public int count;

    /**
     * Defaults to -1; the builder constructor copies the builder's index, which also defaults to
     * -1.
     */
    public int sortIndex = -1;
    public int duration;

    public int priority;

    public String subtitle;
    public String tag;
    public String id;
    public int parentId;
    public String param1;
    public String param2;
    public int lockType;
    public int limited;
    public int gradeCount;
    public int[] gradeCounts;
    public int price;
    public int originPrice;
    public int star;
    public String feimaiImg;
    public String feimaiWebp;
    public boolean naming;
    public String namingName;
    public String namingUrl;
    public String namingUid;
    public int giftStyleType;
    public boolean isFirstSendGift;
    public int giftRewardAmount;
    public String appContext;
    /** 礼物名称 */
    public String displayName;
    public String animationName;
    public String userName;
    /** 礼物动画地址 */
    public String animationUrl;
    public String vapUrl;
    public String localPaths;
    /** 礼物图片，动画缺失时显示 */
    public String fallbackUrl;
    /**
     * Set from the builder's giftStyleType, so it always matches giftStyleType after builder
     * construction.
     */
    public int mode;

    /**
     * May be null; getReceiverNames treats null and empty the same way, as no receivers.
     */
    @Nullable
    public List<SendToAllUserGiftContent.ReceiveUid> receivers;

    /**
     * 接收者token，只有一个接收者时为其uid
     */
    public String getGiftKey() {
        // Example: receivers [A count 1, B count 2] give names [A], so the key is A; receivers [A,
        // B] both with count 1 give two names, so namingUid is returned, which may be null.
        ArrayList<String> names = getReceiverNames();
        return names.size() == 1 ? names.get(0) : namingUid;
    }

    @NonNull
    public ArrayList<String> getReceiverNames() {
        ArrayList<String> names = new ArrayList<>();
        if (receivers != null && receivers.size() > 0) {
            for (SendToAllUserGiftContent.ReceiveUid receiver : receivers) {
                // Entries that are null, have an empty uid, or have a count other than 1 are
                // skipped, so the result can be shorter than receivers.
                if (receiver != null && !TextUtils.isEmpty(receiver.uid) && receiver.count == 1) {
                    names.add(receiver.uid);
                }
            }
        }
        // Never null, and a new list on each call, so callers may modify it freely.
        return names;
    }

    /**
     * Leaves every field at its default; GiftPlayer uses this when the request state is not a
     * GiftData.
     */
    public GiftData() {
    }

    /**
     * Check the mapping before renaming anything: code feeds both giftId and the gradeCount
     * fallback, level goes to status, iconUrl to giftName, imageUrl to soundUrl, resourceUrl to
     * imageUrl, soundUrl to resourceDir and slot to duration.
     */
    public GiftData(GiftDataBuilder b) {
        this.giftId = b.code;
        this.message = b.name;
        this.title = b.title;
        this.subtitle = b.subtitle;
        this.tag = b.tag;
        this.status = b.level;
        this.giftName = b.iconUrl;
        this.type = b.type;
        this.count = b.duration;
        this.frames = b.frames;
        this.soundUrl = b.imageUrl;
        this.imageUrl = b.resourceUrl;
        this.loop = b.loop;
        this.prefix = b.prefix;
        this.priority = b.priority;
        this.sortIndex = b.index;
        this.receivers = b.receivers;
        this.resourceDir = b.soundUrl;
        this.repeat = b.repeat;
        this.enabled = b.enabled;
        this.duration = b.slot;
        // A null giftType keeps b.type; a non-null one replaces it.
        if (b.giftType != null) {
            this.type = b.giftType;
        }
        // A non-null token list replaces the receivers copied just above.
        if (b.token != null) {
            this.receivers = b.token;
        }
        // Zero counts as unset: duration 5 with giftCount 3 yields count 3, while giftCount 0
        // keeps 5.
        if (b.giftCount != 0) {
            this.count = b.giftCount;
        }
        // The string giftId wins over id; id is used only when giftId is null.
        this.id = b.giftId != null ? b.giftId : b.id;
        this.parentId = b.parentId;
        this.param1 = b.param1;
        this.param2 = b.param2;
        this.lockType = b.lockType;
        this.limited = b.limited;
        // Zero falls back to code: gradeCount 0 with code 1001 gives 1001.
        this.gradeCount = b.gradeCount != 0 ? b.gradeCount : b.code;
        this.gradeCounts = b.gradeCounts;
        this.price = b.price;
        this.originPrice = b.originPrice;
        this.star = b.star;
        this.feimaiImg = b.feimaiImg;
        this.feimaiWebp = b.feimaiWebp;
        this.naming = b.naming;
        this.namingName = b.namingName;
        this.namingUrl = b.namingUrl;
        this.namingUid = b.namingUid;
        this.giftStyleType = b.giftStyleType;
        this.mode = b.giftStyleType;
        this.isFirstSendGift = b.isFirstSendGift;
        this.giftRewardAmount = b.giftRewardAmount;
        this.appContext = b.appContext;
        // Prefers giftName and falls back to title; animationName then copies whichever was
        // chosen.
        this.displayName = b.giftName != null ? b.giftName : b.title;
        this.animationName = this.displayName;
        this.userName = b.namingName;
        // Prefers giftUrl and falls back to soundUrl; vapUrl and localPaths receive the same
        // value.
        this.animationUrl = b.giftUrl != null ? b.giftUrl : b.soundUrl;
        this.vapUrl = this.animationUrl;
        this.localPaths = this.animationUrl;
        // Prefers giftImage and falls back to tag.
        this.fallbackUrl = b.giftImage != null ? b.giftImage : b.tag;
    }

    /**
     * Mutable holder read by the GiftData constructor; unset fields keep Java defaults, except the
     * empty-string defaults and index -1.
     */
    public static class GiftDataBuilder {
        public CommonsSDK.GiftType type;
        public String prefix = "";
        public int code;
        public String soundUrl;
        public String imageUrl;
        public String iconUrl;
        public int[] frames;
        public String name;
        public String resourceUrl;
        public int repeat;
        public boolean loop;
        public boolean enabled;
        public int duration;
        public String suffix = "";
        public String extra = "";
        public int count;
        public int priority;

        public int index = -1;

        public String title;

        public String subtitle;

        public String tag;

        public int level;

        public int slot;
        @Nullable
        public List<SendToAllUserGiftContent.ReceiveUid> receivers;

        public String id;
        public String giftId;
        public int parentId;
        public String param1;
        public String param2;
        public String giftImage;
        public String giftName;
        public String giftUrl;
        public CommonsSDK.GiftType giftType;
        public int lockType;
        public int limited;
        public int gradeCount;
        public int giftCount;
        public int[] gradeCounts;
        public int price;
        public int originPrice;
        public int star;
        public String feimaiImg;
        public String feimaiWebp;
        public boolean naming;
        public String namingName;
        public String namingUrl;
        public String namingUid;
        public int giftStyleType;
        public boolean isFirstSendGift;
        public int giftRewardAmount;
        public String appContext;
        /**
         * When non-null, replaces receivers in the built GiftData.
         */
        @Nullable
        public List<SendToAllUserGiftContent.ReceiveUid> token;
    }
}
