/*
 * Maps each chat-room message to a StyleInfo, then turns that StyleInfo into drawables, colors,
 * padding and icon sizes for its bubble. styleOf is the entry point. It picks an integer style
 * type by testing the message class in a fixed order, fills sub-variant fields such as strokeWidth
 * and offset, and then applies per-message bubble decorations. The other public methods read only
 * the StyleInfo they are given and branch on its type, so callers run styleOf first and pass its
 * result. currentType is static state that every styleOf call overwrites.
 */
package app.chatstyle;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import app.payload.SessionInfo;
import app.res.ResourceProvider;
import app.session.UserProfile;
import app.util3.ScreenUtils;

import com.app.immsg.msg.ActressAskFollowerMsgContent;
import com.app.immsg.msg.AdminForbidMsgContent;
import com.app.immsg.msg.AnchorLevelUpMsgContent;
import com.app.immsg.msg.AnnounceMsgContent;
import com.app.immsg.msg.AudioInteractMsgContent;
import com.app.immsg.msg.BoxCommenLayerMsgContent;
import com.app.immsg.msg.ChatMsgContent;
import com.app.immsg.msg.ChatWelcomeMsgContent;
import com.app.immsg.msg.ForbidSpeakMsgContent;
import com.app.immsg.msg.GiftMsgContent;
import com.app.immsg.msg.GlobalForbidMsgContent;
import com.app.immsg.msg.GuideSendGiftMsgContent;
import com.app.immsg.msg.GuideSpeakMsgContent;
import com.app.immsg.msg.GuideTextMsgContent;
import com.app.immsg.msg.JoinChatroomMsgContent;
import com.app.immsg.msg.NewBroadcasterGuideMsgContent;
import com.app.immsg.msg.NewUserJoinMsgContent;
import com.app.immsg.msg.PKMsgHostButtonContent;
import com.app.immsg.msg.PKMsgPlayAgainContent;
import com.app.immsg.msg.PKMsgSendGiftContent;
import com.app.immsg.msg.PartyTaskPriceMsgContent;
import com.app.immsg.msg.ShareContentMessage;
import com.app.immsg.msg.ShareVideoMsgContent;
import com.app.immsg.msg.StarMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.zalvirix.immsgmodel.MessageFlowHideBean;
import com.plusme.live.R;

import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.nio.charset.StandardCharsets;

public class ChatBubbleStyle {

    /**
     * One dp rounded to whole pixels and computed once at class load. The corner radius is twelve
     * times it, so at a density of 3 the stroke is 3 px and the radius is 36 px.
     */
    public static final int STROKE_WIDTH = ScreenUtils.dpToPixelsRounded(1.0F);
    public static final int CORNER_RADIUS = STROKE_WIDTH * 12;
    /** The style type of the message styled last. */
    public static int currentType;

    /**
     * Types 7 and 8 share one drawable, and every other type gets the other one.
     */
    public static int bubbleResource(StyleInfo info) {
        return info.type == 7 || info.type == 8 ? R.drawable.ewx : R.drawable.euy;
    }

    public static int badgeResource(StyleInfo info) {
        return bubbleResource(info);
    }

    /**
     * Types 7 and 8 share one icon and type 9 has its own. Any other type yields 0, which is never
     * a valid Android resource id and so means no icon.
     */
    public static int privateIconId(StyleInfo info) {
        return info.type == 7 ? R.drawable.ark : (info.type == 8 ? R.drawable.ark : (info.type == 9 ? R.drawable.arh : 0));
    }

    /**
     * Types 7, 8 and 9 each have their own color, and any other type falls back to type 7's color.
     */
    public static int nameColor(StyleInfo info) {
        return ResourceProvider.getInstance().getColor(info.type == 7 ? R.color.it : (info.type == 8 ? R.color.iu : (info.type == 9 ? R.color.iv : R.color.it)));
    }

    public static int iconSize(StyleInfo info) {
        // Type 9 is the only type that gets 13; all others get 10.
        return info.type == 7 ? 10 : (info.type == 8 ? 10 : (info.type == 9 ? 13 : 10));
    }

    public static int textColor(StyleInfo info) {
        return bubbleTextColor(info);
    }

    /**
     * A non-empty fontColor from the message wins over every type default. It goes through
     * Color.parseColor, which throws IllegalArgumentException for a string it cannot parse, and
     * this method does not catch it.
     */
    public static int bubbleTextColor(StyleInfo info) {
        if (!TextUtils.isEmpty(info.fontColor)) {
            return Color.parseColor(info.fontColor);
        } else {
            if (info.type == 4) {
                return ResourceProvider.getInstance().getColor(R.color.ix);
            }
            if (info.type == 3) {
                return ResourceProvider.getInstance().getColor(R.color.iw);
            }
            if (info.type == 1) {
                return ResourceProvider.getInstance().getColor(R.color.iw);
            }
            // For type 5, strokeWidth holds a variant code set by styleOf rather than a width, and
            // that code picks the color. For example, a tag type of 10 makes messageType return 1,
            // which selects R.color.po; unknown codes fall back to R.color.iw.
            if (info.type == 5) {
                switch (info.strokeWidth) {
                    case 1:
                        return ResourceProvider.getInstance().getColor(R.color.po);
                    case 2:
                        return ResourceProvider.getInstance().getColor(R.color.ry);
                    case 3:
                        return ResourceProvider.getInstance().getColor(R.color.adl);
                    case 4:
                        return ResourceProvider.getInstance().getColor(R.color.iw);
                    case 5:
                        return ResourceProvider.getInstance().getColor(R.color.ix);
                    case 6:
                        return ResourceProvider.getInstance().getColor(R.color.jb);
                    default:
                        return ResourceProvider.getInstance().getColor(R.color.iw);
                }
            }
            if (info.type == 7) {
                return ResourceProvider.getInstance().getColor(R.color.iw);
            }

            if (info.type == 8) {
                return ResourceProvider.getInstance().getColor(R.color.ix);
            }

            if (info.type == 9) {
                return ResourceProvider.getInstance().getColor(R.color.iy);
            }
            // Type 2 and any other unlisted type land here.
            return ResourceProvider.getInstance().getColor(R.color.iw);
        }
    }


    /**
     * The first matching branch decides the type, so a class that matches two branches gets the
     * earlier one. For example, a JoinChatroomMsgContent whose common data code is 121 becomes
     * type 7 with both icons and never reaches the general join branch below. Anything unmatched
     * becomes type 2.
     */
    public static StyleInfo styleOf(MessageContent content) {
        StyleInfo styleInfo;
        if (content instanceof CmMessageContent) {
            styleInfo = new StyleInfo(7);
            styleInfo.hasLeftIcon = true;
            styleInfo.hasRightIcon = true;
        } else if (content instanceof CmMessageTagged) {
            boolean guide = content instanceof GuideTextMsgContent && ((GuideTextMsgContent) content).getType() == 2;
            if (!guide && content instanceof NewBroadcasterGuideMsgContent) {
                String action = ((NewBroadcasterGuideMsgContent) content).getAction();
                // Compare the action with an XOR-masked constant
                byte[] data = {};
                byte[] key = {-76, 20};
                for (int i = 0, k = 0; i < 6; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                }
                guide = new String(data, StandardCharsets.UTF_8).equals(action);
            }
            // Guide content gets type 7 with a left icon; other tagged content gets type 8 without
            // one.
            if (guide) {
                styleInfo = new StyleInfo(7);
                styleInfo.hasLeftIcon = true;
            } else {
                styleInfo = new StyleInfo(8);
                styleInfo.hasLeftIcon = false;
            }
            // A party task price message gets the left icon even as type 8.
            if (content instanceof PartyTaskPriceMsgContent) {
                styleInfo.hasLeftIcon = true;
            }
            styleInfo.hasRightIcon = true;
        } else if (content instanceof CmMessageContentV2) {
            styleInfo = new StyleInfo(9);
            styleInfo.hasLeftIcon = true;
        } else if (content instanceof JoinChatroomMsgContent
                && ((JoinChatroomMsgContent) content).getCommonData().code == 121) {
            styleInfo = new StyleInfo(7);
            styleInfo.hasLeftIcon = true;
            styleInfo.hasRightIcon = true;
        } else if (content instanceof AnnounceMsgContent
                || content instanceof BoxCommenLayerMsgContent) {
            styleInfo = new StyleInfo(1);
        } else if (content instanceof AdminForbidMsgContent
                || content instanceof ForbidSpeakMsgContent
                || content instanceof GlobalForbidMsgContent) {
            styleInfo = new StyleInfo(3);
        } else if (content instanceof ActressAskFollowerMsgContent
                || (content instanceof ShareVideoMsgContent && ((ShareVideoMsgContent) content).getIsGuideButton())) {
            styleInfo = new StyleInfo(4, 0, 0, true, false);
        } else if (content instanceof PKMsgPlayAgainContent
                || content instanceof ShareContentMessage
                || content instanceof PKMsgSendGiftContent
                || content instanceof PKMsgHostButtonContent
                || content instanceof AnchorLevelUpMsgContent) {
            styleInfo = new StyleInfo(4, 0, 0, true, true);
        } else if (content instanceof GuideSpeakMsgContent
                || content instanceof GuideSendGiftMsgContent) {
            styleInfo = new StyleInfo(4);
        } else if (content instanceof ChatMsgContent
                || content instanceof NewUserJoinMsgContent
                || content instanceof ChatWelcomeMsgContent) {
            styleInfo = new StyleInfo(5);
            // strokeWidth carries the variant that bubbleTextColor reads. Chat-like messages
            // default to 5, and gift, star, join and audio messages default to 4, unless
            // messageType maps the sender's tag type to 6 or 1.
            styleInfo.strokeWidth = messageType((BaseContent) content, 5);
        } else if (content instanceof GiftMsgContent) {
            GiftMsgContent GiftMsgContent = (GiftMsgContent) content;
            // A count type of 514 promotes the gift to type 7 with both icons.
            if (GiftMsgContent.mCountType == 514) {
                styleInfo = new StyleInfo(7);
                styleInfo.hasLeftIcon = true;
                styleInfo.hasRightIcon = true;
            } else {
                styleInfo = new StyleInfo(5);
                styleInfo.strokeWidth = messageType((BaseContent) content, 4);
            }
        } else if (content instanceof StarMsgContent) {
            styleInfo = new StyleInfo(5);
            styleInfo.strokeWidth = messageType((BaseContent) content, 4);
        } else if (content instanceof JoinChatroomMsgContent) {
            styleInfo = new StyleInfo(5);
            JoinChatroomMsgContent joinChatroomMsgContent = (JoinChatroomMsgContent) content;
            // The first matching join condition fixes the variant. Message type 1 gives 3 and
            // nearby gives 2. The NVIP case switches the whole style to type 4 with both icons.
            if (joinChatroomMsgContent.getMessageType() == 1) {
                styleInfo.strokeWidth = 3;
            } else if (joinChatroomMsgContent.is_nearby == 1) {
                styleInfo.strokeWidth = 2;
            } else if (joinChatroomMsgContent.isNVIPToolsBtnShow() && joinChatroomMsgContent.isNVIPPotential()) {
                styleInfo.type = 4;
                styleInfo.strokeWidth = 3;
                styleInfo.hasLeftIcon = true;
                styleInfo.hasRightIcon = true;
            } else {
                styleInfo.strokeWidth = messageType((BaseContent) content, 4);
            }
            // The join effect sets offset, which frameResource reads only for type 5. Effect 2010
            // gives offset 1 and the frame R.drawable.ye, while an NVIP join already switched to
            // type 4 ignores offset and gets R.drawable.arh.
            if (joinChatroomMsgContent.getJoinEffect() == 2010) {
                styleInfo.offset = 1;
            } else if (joinChatroomMsgContent.getJoinEffect() == 2020) {
                styleInfo.offset = 2;
            }
        } else if (content instanceof AudioInteractMsgContent) {
            styleInfo = new StyleInfo(5);
            styleInfo.strokeWidth = messageType((BaseContent) content, 4);
        } else {
            styleInfo = new StyleInfo(2);
        }

        // Only these three message kinds get personal decoration, and only when they are
        // BaseContent. The else-if chain applies just the first decoration present: the chat
        // bubble URL, then the artifact frame, then the hidden-flow tag, then the exclusive title,
        // then the VIP background.
        if (content instanceof TextMessage
                || content instanceof ChatMsgContent
                || content instanceof AudioInteractMsgContent) {
            if ((content instanceof BaseContent)) {
                BaseContent baseContent = (BaseContent) content;
                if (baseContent != null && !TextUtils.isEmpty(baseContent.getChatBubbleUrl())) {
                    MessageFlowHideBean messageFlowHideBean = baseContent.getMessageFlowHideBean();
                    // A non-empty hidden-flow tag replaces the bubble URL. In that case the bubble
                    // font color is not copied, so the text color falls back to the type default.
                    if (messageFlowHideBean != null && !TextUtils.isEmpty(messageFlowHideBean.tag)) {
                        styleInfo.bubbleUrl = messageFlowHideBean.tag;
                    } else {
                        styleInfo.bubbleUrl = baseContent.getChatBubbleUrl();
                        styleInfo.fontColor = baseContent.getChatBubbleFontColor();
                    }
                } else if ((content instanceof BaseContent) && (baseContent != null && baseContent.getArtifactStatus())) {
                    styleInfo.artifact = baseContent.getArtifactStatus();
                    styleInfo.chatFrame = baseContent.getChatFrame();
                } else if ((content instanceof BaseContent) && (baseContent != null) && (baseContent.getMessageFlowHideBean() != null)) {
                    MessageFlowHideBean messageFlowHideBean = baseContent.getMessageFlowHideBean();
                    if (!TextUtils.isEmpty(messageFlowHideBean.tag)) {
                        styleInfo.bubbleUrl = messageFlowHideBean.tag;
                    }
                } else if (baseContent.getCommonData() != null && !TextUtils.isEmpty(baseContent.getExclusiveTitle())) {
                    // The exclusive title is parsed as a SessionInfo. Its avatar field fills
                    // bubbleUrl and its nickname field fills fontColor, and a null parse result
                    // leaves the style unchanged.
                    SessionInfo sessionInfo = SessionInfo.parse(baseContent.getExclusiveTitle());
                    if (sessionInfo != null) {
                        styleInfo.bubbleUrl = sessionInfo.avatar;
                        styleInfo.fontColor = sessionInfo.nickname;
                    }
                } else if (baseContent.getCommonData() != null && baseContent.getCommonData().vipLevelInfo != null) {
                    BaseContent.VipLevelInfo vipInfo = baseContent.getCommonData().vipLevelInfo;
                    if (!TextUtils.isEmpty(vipInfo.vipBackground)) {
                        // A non-empty exclusiveColor is the only thing that makes bubbleBackground
                        // return a drawable.
                        styleInfo.exclusiveColor = vipInfo.vipBackground;
                    }
                }
            }
        }
        currentType = styleInfo.type;
        return styleInfo;
    }

    /**
     * Returns null for a null info and also when exclusiveColor is empty, so callers must handle
     * null. Otherwise it builds a rounded rectangle with a STROKE_WIDTH border in the exclusive
     * color over a fill of 0x4D000000, which is black at about 30 percent alpha.
     */
    public static Drawable bubbleBackground(StyleInfo info) {
        if (info == null) {
            return null;
        }
        GradientDrawable drawable = null;
        if (!TextUtils.isEmpty(info.exclusiveColor)) {
            drawable = new GradientDrawable();
            // Used when the color string cannot be parsed, so a bad string gives a border matching
            // the fill instead of an exception.
            int strokeColor = 0x4D000000;
            try {
                strokeColor = Color.parseColor(info.exclusiveColor);
            } catch (Exception e) {
                // keep the default stroke color
            }
            drawable.setStroke(STROKE_WIDTH, strokeColor);
            drawable.setCornerRadius(CORNER_RADIUS);
            drawable.setColor(0x4D000000);
        }
        return drawable;
    }

    /**
     * Type 4 gets R.drawable.arh regardless of offset, and type 5 chooses by offset 1 or 2. Every
     * other case gets R.drawable.arj.
     */
    public static int frameResource(StyleInfo info) {
        if (info.type == 4)
            return R.drawable.arh;
        else if (info.type == 5)
            switch (info.offset) {
                case 1:
                    return R.drawable.ye;
                case 2:
                    return R.drawable.yd;
                default:
                    return R.drawable.arj;
            }
        return R.drawable.arj;
    }

    /**
     * Returns a new Rect of left, top, right and bottom in pixels. Every type gets 8 dp sides and
     * a 5 dp top; the bottom is 8 dp only for types 7 and 8 and 5 dp otherwise.
     */
    public static Rect bubblePadding(StyleInfo info) {
        if (info.type == 7 || info.type == 8) {
            return new Rect(ScreenUtils.dpToPixelsRounded(8.0F), ScreenUtils.dpToPixelsRounded(5.0F), ScreenUtils.dpToPixelsRounded(8.0F), ScreenUtils.dpToPixelsRounded(8.0F));
        } else {
            if (info.type == 4) {
                return new Rect(ScreenUtils.dpToPixelsRounded(8.0F), ScreenUtils.dpToPixelsRounded(5.0F), ScreenUtils.dpToPixelsRounded(8.0F), ScreenUtils.dpToPixelsRounded(5.0F));
            } else {
                return new Rect(ScreenUtils.dpToPixelsRounded(8.0F), ScreenUtils.dpToPixelsRounded(5.0F), ScreenUtils.dpToPixelsRounded(8.0F), ScreenUtils.dpToPixelsRounded(5.0F));
            }
        }


    }

    /**
     * Index 0 is the left icon and index 1 the right icon, in a new array each call.
     */
    public static boolean[] visibilityFlags(StyleInfo info) {
        return new boolean[]{info.hasLeftIcon, info.hasRightIcon};
    }

    /**
     * Width reserved for icons: 19 dp for the left and 14 dp for the right, each rounded
     * separately. Both icons add the sum of the two rounded values, and no icons add 0.
     */
    public static int paddingWidth(StyleInfo info) {
        boolean[] flags = visibilityFlags(info);
        return (flags[0] ? ScreenUtils.dpToPixelsRounded(19.0F) : 0) + (flags[1] ? ScreenUtils.dpToPixelsRounded(14.0F) : 0);
    }

    /**
     * Maps the sender's tag type from the common data to a variant code. Tag types 1, 4 and 11
     * give 6 and tag type 10 gives 1; anything else returns the caller's default unchanged.
     */
    public static int messageType(BaseContent content, int result) {
        switch (UserProfile.getTagType(content.getCommonData())) {
            case 1:
            case 4:
            case 11:
                return 6;
            case 10:
                return 1;
            default:
                return result;
        }
    }
}
