/*
 * Renders live-room chat rows. Each holder takes a MessageContent, picks a bubble style through
 * ChatBubbleStyle, and turns each message kind into text, colors and icons on the row's views.
 * ActivityMessageViewHolder.bind is a long instanceof chain. For each kind it builds a detail
 * string from ResourceProvider resources and passes it, with the sender name and the holder's
 * textColor, to the controller's showMessage, showImageMessage or bindDetailedItem, or to the
 * holder's setColoredText or setSpannableColor. Controller state (isHost, currentUserId, flagR and
 * COLOR_H) changes which wording a row gets. Several literal strings are rebuilt at runtime by
 * XOR-ing byte arrays with a repeating two-byte key before they are compared or passed on.
 */
package com.galvatix.video.chat.msgcontent;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import app.runnable.GiftAnimUtils;
import app.chatstyle.ChatBubbleStyle;
import app.config11.ConfigKeys;
import app.core3.AppManager;
import app.data.Product;
import app.dialog3.AnimatedSpanHelper;
import app.chat.input.EmojiTextView;
import app.livechat.ChatDataSource;
import app.content.LocalizedText;
import app.main.GameItem;
import app.chat3.PaintFactory;
import app.chat.join.PromoMessages;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.session.UserProfile;
import text.style.BitmapCache;
import app.chat.tip.ChatTipBubble;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.app.immsg.msg.ActressAskFollowerMsgContent;
import com.app.immsg.msg.AdminForbidMsgContent;
import com.app.immsg.msg.AnnounceMsgContent;
import com.app.immsg.msg.AnnounceTextMsgContent;
import com.app.immsg.msg.AnnouncementMsgContent;
import com.app.immsg.msg.ArtifactNotdellMessageContent;
import com.app.immsg.msg.BeameMoticonsMsgContent;
import com.app.immsg.msg.BoxCommenLayerMsgContent;
import com.app.immsg.msg.ChatMsgContent;
import com.app.immsg.msg.ChatWelcomeMsgContent;
import com.app.immsg.msg.EasterEggsMsgContent;
import com.app.immsg.msg.ExclusiveMessageContent;
import com.app.immsg.msg.FollowActressMsgContent;
import com.app.immsg.msg.FollowActressServerMsgContent;
import com.app.immsg.msg.ForbidSpeakMsgContent;
import com.app.immsg.msg.GiftMsgContent;
import com.app.immsg.msg.GlobalForbidMsgContent;
import com.app.immsg.msg.GuestCountMsgContent;
import com.app.immsg.msg.JoinChatroomMsgContent;
import com.app.immsg.msg.LMGoldCardBidMsgContent;
import com.app.immsg.msg.LMOBSMsgContent;
import com.app.immsg.msg.LiveStatMsgContent;
import com.app.immsg.msg.MaskGameRewardMsgContent;
import com.app.immsg.msg.NewUserGiftMsgContent;
import com.app.immsg.msg.NewUserJoinMsgContent;
import com.app.immsg.msg.RendaBexWinRewardContent;
import com.app.immsg.msg.PKMsgFailTipContent;
import com.app.immsg.msg.PetFeedEventMessage;
import com.app.immsg.msg.PetLuckMsgContent;
import com.app.immsg.msg.PraiseCountMsgContent;
import com.app.immsg.msg.PraiseMsgContent;
import com.app.immsg.msg.ShareVideoMsgContent;
import com.app.immsg.msg.StarMsgContent;
import com.app.immsg.msg.SuperLuckyMsg;
import com.app.immsg.msg.SystemMsgContent;
import com.app.immsg.msg.TreasureboxMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.drarelia.UpDrareLiaDataTag;
import com.galvatix.video.gift.LMUpGradeGiftMsgContentInfo;
import com.plusme.live.R;

import io.rong.imlib.model.MessageContent;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the list-wide state that its inner row holders read while binding messages: host flag,
 * viewer id, handler, adapter and callbacks.
 */
public class ChatMessageListController {
    public static final String PREFIX_TEXT;
    public static final String MIDDLE_TEXT;
    public static final String SUFFIX_TEXT;
    /**
     * Passed as the last argument to showImageMessage and bindDetailedItem when a gift row is
     * displayed.
     */
    public static final int COLOR_H;
    /**
     * String resource ids from which a join tip is picked at random for the host; bind only ever
     * reads indexes 0 to 2 of it.
     */
    public static final int[] randomTipResIds;
    public View rootView;
    public GameItem dialogHelper;
    public MessageAdapter adapter;
    /**
     * Chooses host or viewer wording for nearby and guest join rows, and is one of the conditions
     * for the random-tip branch.
     */
    public boolean isHost;
    /**
     * Compared case-insensitively with a follow message's fuid, and passed to bindStatusTags for
     * chat rows. When it is empty, follow rows fall back to the generic follow text.
     */
    public String currentUserId;
    public ChatMessageCallback listener;
    public Runnable pendingTask;
    public ChatItemClickListener actionListener;
    public LinearLayout tipLayout;
    public LMTextView tipText;
    public int itemHeight;
    public ChatTipBubble keywordHelper;
    public ChatItemActionListener actionCallback;
    public Bitmap avatarBitmap;
    public boolean autoScroll = true;
    public int highlightIndex = -1;
    /**
     * Forwarded to GiftAnimUtils.shouldAnimate, so it helps decide whether gift rows switch to the
     * animated-gift wording.
     */
    public boolean flagR = false;
    @NonNull
    public final BitmapCache scrollHelper = new BitmapCache();
    public int mode = 1;
    public AnimatedSpanHelper cacheHolder = new AnimatedSpanHelper();
    public Activity activity;
    public Handler handler;
    public ChatDataSource contentHelper;

    /** Row holder for gold-card bid messages. */
    public class GoldCardBidViewHolder extends BaseMessageHolder {
        /**
         * Receives the bid text; it is looked up once in the constructor so bind only has to set
         * text.
         */
        public TextView textView;

        /**
         * Resolves the text view from the inflated row. The layout must contain that id, or
         * textView stays null and binding a bid message would fail.
         */
        public GoldCardBidViewHolder(View view, ViewGroup parent) {
            super(view, parent);
            this.textView = (TextView) view.findViewById(R.id.gbl);
        }

        /**
         * Records the message and its bubble style in the holder's fields. Only
         * LMGoldCardBidMsgContent updates the text; any other kind leaves the view's previous text
         * in place.
         */
        @Override
        public void bind(MessageContent msg) {
            this.content = msg;
            this.messageInfo = ChatBubbleStyle.styleOf(msg);
            if (msg instanceof LMGoldCardBidMsgContent) {
                LMGoldCardBidMsgContent bidContent = (LMGoldCardBidMsgContent) msg;
                this.textView.setText(bidContent.getText());
            }
        }

        /**
         * Intentionally empty, because this row keeps no extra state between binds.
         */
        @Override
        public void reset() {
        }
    }

    /** Row holder that binds each kind of activity message to its text. */
    public class ActivityMessageViewHolder extends BaseMessageHolder {
        /**
         * Sender name for the current row. Follow, praise-count, join and follow-server branches
         * set it, and the type-1 join branch uses it to find the name inside the formatted text.
         */
        public String userName;
        /**
         * Formatted body text for the current row. Each branch writes it before passing it on, so
         * it always reflects the last message bound.
         */
        public String detailText;
        public BitmapGuardImageView avatarImage;
        public Group badgeGroup;
        public ShapeImageView badgeView;
        /**
         * Shows the translated chat text; it is visible only for chat messages whose translation
         * flag is set.
         */
        public LMTextView kbdText;
        /**
         * Optional extra rows, hidden at the start of every bind when present. Code that touches
         * them assumes extraLayoutSecond exists whenever extraLayout does.
         */
        public LinearLayout extraLayout;
        public LinearLayout extraLayoutSecond;
        /**
         * Separates the original text from the translation and follows kbdText's visibility.
         */
        public View divider;
        public LMTextView ccText;
        public LMTextView cdText;

        /**
         * Binds one row. It records the content and style, calls reset, applies the
         * subscribe-privilege background for joins, then walks an instanceof chain where the first
         * matching class wins, so the order matters if one message class extends another. Each
         * branch ends by writing text into contentView, either directly or through a controller
         * helper. Kinds with no branch fall through to clearContent.
         */
        @Override
        public void bind(final MessageContent msg) {
            this.content = msg;
            this.messageInfo = ChatBubbleStyle.styleOf(msg);
            // Called after content and messageInfo are stored and before any branch writes, so
            // whatever reset restores cannot overwrite the new row's text.
            this.reset();
            // Key cursor for the price-label decode in the gift branch. It starts at 0, and that
            // loop is its only user.
            int keyIndex = 0;
            // Both flags stay false for non-join messages, so only join rows can change the
            // background here.
            boolean showSubPri = false;
            boolean showSubPriUp = false;
            if (msg instanceof JoinChatroomMsgContent) {
                JoinChatroomMsgContent joinContent = (JoinChatroomMsgContent) msg;
                showSubPri = joinContent.isShowSubscribePrivilege();
                showSubPriUp = joinContent.isShowSubscribePrivilegeUpgrade();
            }

            // The upgrade background is applied only when showSubPri is also set. Without
            // showSubPri, the row's background is left as it was.
            if (showSubPri) {
                if (showSubPriUp) {
                    this.itemView.setBackgroundResource(R.drawable.kw);
                } else {
                    this.itemView.setBackgroundResource(R.drawable.ku);
                }
            }

            // Null-checked because not every row layout has the extra layouts. Value 8 is GONE, so
            // the hidden layouts take no space.
            if (this.extraLayout != null) {
                this.extraLayout.setVisibility(8);
                this.extraLayoutSecond.setVisibility(8);
            }

            if (msg instanceof ChatMsgContent) {
                final ChatMsgContent chatContent = (ChatMsgContent) msg;
                // Chat rows pass the raw message and the sender name. showMessage is a static
                // helper that takes the controller as its first argument.
                ChatMessageListController.showMessage(ChatMessageListController.this, this.contentView, chatContent, chatContent.getMessage(), chatContent.getName(), this.textColor);
                if (this.extraLayout != null) {
                    this.extraLayout.setVisibility(8);
                    this.extraLayoutSecond.setVisibility(8);
                }

                // Status tags are keyed to the viewing user here, whereas gift rows pass the
                // receiver id.
                this.bindStatusTags(chatContent.getCommonData(), currentUserId);
                // 0 is VISIBLE and 8 is GONE, so the translation text and its divider show and
                // hide together.
                this.kbdText.setVisibility(chatContent.isShowTranslate() ? 0 : 8);
                this.divider.setVisibility(chatContent.isShowTranslate() ? 0 : 8);
                this.kbdText.setText(chatContent.getTranslateContent());
            } else if (msg instanceof FollowActressMsgContent) {
                FollowActressMsgContent followContent = (FollowActressMsgContent) msg;
                boolean followOrUnfollow;
                // Follow text selection, traced. If both ids are present and equal ignoring case,
                // the sType comparison picks either the generic text (bek, flag true) or text
                // naming getFName (bem, flag false). If the ids are present but differ, the result
                // is bem. If either id is missing, the result is bek. The flag later decides
                // whether the row is shown at all.
                if (!TextUtils.isEmpty(currentUserId) && !TextUtils.isEmpty(followContent.getFuid())) {
                    if (currentUserId.equalsIgnoreCase(followContent.getFuid())) {
                        // XOR-decode the stored type value
                        byte[] selfType = new byte[]{-117};
                        byte[] selfKey = new byte[]{-70, -79};
                        int selfPos = 0;
                        int selfKeyPos = 0;
                        // The key index wraps back to 0 when it passes the key's end, so values
                        // longer than the key cycle through it. For this one-byte value, only the
                        // first key byte is applied.
                        while (selfPos < selfType.length) {
                            if (selfKeyPos >= selfKey.length) {
                                selfKeyPos = 0;
                            }
                            selfType[selfPos] = (byte) (selfType[selfPos] ^ selfKey[selfKeyPos]);
                            ++selfPos;
                            ++selfKeyPos;
                        }

                        // A type different from the decoded value gives the generic follow text; a
                        // matching type names the followed person instead.
                        if (!TextUtils.equals(followContent.getsType(), new String(selfType, StandardCharsets.UTF_8))) {
                            this.userName = followContent.getName();
                            this.detailText = ResourceProvider.getInstance().getString(R.string.bek);
                            followOrUnfollow = true;
                        } else {
                            this.userName = followContent.getName();
                            this.detailText = ResourceProvider.getInstance().getFormattedString(R.string.bem, followContent.getFName());
                            followOrUnfollow = false;
                        }
                    } else {
                        this.userName = followContent.getName();
                        this.detailText = ResourceProvider.getInstance().getFormattedString(R.string.bem, followContent.getFName());
                        followOrUnfollow = false;
                    }
                } else {
                    this.userName = followContent.getName();
                    this.detailText = ResourceProvider.getInstance().getString(R.string.bek);
                    followOrUnfollow = true;
                }

                // A second decoded type can override detailText with ewq, whatever the branches
                // above chose, but it leaves followOrUnfollow unchanged.
                byte[] serverType = new byte[]{26};
                byte[] serverKey = new byte[]{40, 95};
                int serverPos = 0;
                int serverKeyPos = 0;
                while (serverPos < serverType.length) {
                    if (serverKeyPos >= serverKey.length) {
                        serverKeyPos = 0;
                    }
                    serverType[serverPos] = (byte) (serverType[serverPos] ^ serverKey[serverKeyPos]);
                    ++serverPos;
                    ++serverKeyPos;
                }

                if (TextUtils.equals(followContent.getsType(), new String(serverType, StandardCharsets.UTF_8))) {
                    this.userName = followContent.getName();
                    this.detailText = ResourceProvider.getInstance().getString(R.string.ewq);
                }

                // When the text names a followed person, the row is shown only if sType equals a
                // third decoded value. Otherwise bind returns without ever calling showMessage.
                if (!followOrUnfollow) {
                    byte[] followType = new byte[]{-122};
                    byte[] followKey = new byte[]{-73, -18};
                    int followPos = 0;
                    int followKeyPos = 0;
                    while (followPos < followType.length) {
                        if (followKeyPos >= followKey.length) {
                            followKeyPos = 0;
                        }
                        followType[followPos] = (byte) (followType[followPos] ^ followKey[followKeyPos]);
                        ++followPos;
                        ++followKeyPos;
                    }

                    if (!TextUtils.equals(followContent.getsType(), new String(followType, StandardCharsets.UTF_8))) {
                        return;
                    }
                }
                // Reached for the generic follow text, or for the named variant whose type
                // matched.
                ChatMessageListController.showMessage(ChatMessageListController.this, this.contentView, followContent, this.detailText, followContent.getName(), this.textColor);
            } else if (msg instanceof PraiseCountMsgContent) {
                PraiseCountMsgContent praiseCountContent = (PraiseCountMsgContent) msg;
                // Rows with getIsbozhu() equal to 1 show a count-only line without a sender. Other
                // rows go through showMessage with the sender's name.
                if (praiseCountContent.getIsbozhu() == 1) {
                    this.detailText = ResourceProvider.getInstance().getFormattedString(R.string.bfg, praiseCountContent.getCount());
                    this.setColoredText(this.detailText, this.textColor);
                } else {
                    this.userName = praiseCountContent.getName();
                    this.detailText = ResourceProvider.getInstance().getFormattedString(R.string.bfi, praiseCountContent.getCount());
                    ChatMessageListController.showMessage(ChatMessageListController.this, this.contentView, praiseCountContent, this.detailText, praiseCountContent.getName(), this.textColor);
                }
            } else if (msg instanceof GuestCountMsgContent) {
                GuestCountMsgContent guestCountContent = (GuestCountMsgContent) msg;
                this.detailText = ResourceProvider.getInstance().getFormattedString(R.string.bfm, guestCountContent.getCount());
                this.setColoredText(this.detailText, this.textColor);
            } else if (msg instanceof ShareVideoMsgContent) {
                ShareVideoMsgContent shareContent = (ShareVideoMsgContent) msg;
                // Regular share rows show the sharer with an optional diamond count. Guide-button
                // rows instead become clickable and show a fixed avatar.
                if (!shareContent.getIsGuideButton()) {
                    int diamond = 0;

                    // Gold arrives as text, and any parse failure, including null, counts as zero.
                    // For example, "12" selects ksg with 12, while "" or "abc" selects kse.
                    try {
                        diamond = Integer.parseInt(shareContent.getGold());
                    } catch (Exception ignored) {
                        diamond = 0;
                    }

                    if (diamond > 0) {
                        this.detailText = ResourceProvider.getInstance().getFormattedString(R.string.ksg, shareContent.getMyName(), diamond);
                    } else {
                        this.detailText = ResourceProvider.getInstance().getFormattedString(R.string.kse, shareContent.getMyName());
                    }

                    // Drops as many leading characters as the sharer's name has, because
                    // showMessage receives the name separately. With name "Ann" and text "Ann
                    // shared", the body becomes " shared". A text shorter than the name throws.
                    String shownText = this.detailText.substring(shareContent.getMyName().length());
                    ChatMessageListController.showMessage(ChatMessageListController.this, this.contentView, shareContent, shownText, shareContent.getMyName(), this.textColor);
                } else {
                    this.clickView.setClickable(true);
                    this.avatarImage.setImageResource(R.drawable.gqx);
                    // The click listener is built around this holder and attached to clickView,
                    // not to the avatar image.
                    this.clickView.setOnClickListener(new EventPostClickListener(this));
                    // The configured guide text wins; an empty or missing value falls back to the
                    // jau string.
                    String guideText = ConfigKeys.getStoredValue(2);
                    if (TextUtils.isEmpty(guideText)) {
                        guideText = ResourceProvider.getInstance().getString(R.string.jau);
                    }

                    this.detailText = guideText;
                    this.setColoredText(guideText, this.textColor);
                }
            } else {
                // image URL for gifts, tag label for joins
                String extraText = "";
                if (msg instanceof GiftMsgContent) {
                    GiftMsgContent giftMsg = (GiftMsgContent) msg;
                    // param1 is passed on to the display helpers as the gift image, and param2
                    // fills the gift-name slot of every format below.
                    String imageUrl = giftMsg.getParam1();
                    // Default wording. Later steps may each replace it and the last assignment
                    // wins: receiver wording first, then animated wording, then the lock-type
                    // chain.
                    String giftText = ResourceProvider.getInstance().getFormattedString(R.string.itl, giftMsg.getParam2());
                    String rid = giftMsg.getrUid();
                    // Receiver wording needs a valid gift and a receiver name. When the receiver
                    // matches the signed-in user's token, the text also carries the count and the
                    // price.
                    if (ChatMessageListController.isGiftValid(ChatMessageListController.this, giftMsg) && !TextUtils.isEmpty(giftMsg.getrName())) {
                        if (rid.equalsIgnoreCase(UserManager.instance.getToken())) {
                            int giftNum;
                            // Graded gifts multiply the counts: gradeCount 3 with giftCount 5
                            // yields 15. A gradeCount of 0 or less uses giftCount alone.
                            if (giftMsg.getGradeCount() > 0) {
                                int giftCount = giftMsg.getGiftCount();
                                giftNum = giftMsg.getGradeCount() * giftCount;
                            } else {
                                giftNum = giftMsg.getGiftCount();
                            }

                            ResourceProvider provider = ResourceProvider.getInstance();
                            Object[] formatArgs = new Object[4];
                            formatArgs[0] = androidx.appcompat.view.menu.a_2.h(giftNum, "");
                            formatArgs[1] = giftMsg.getParam2();
                            // The label in the third format slot is rebuilt using the keyIndex
                            // cursor declared at the top of bind.
                            byte[] priceBytes = new byte[]{36, 23, 109, 22, 112, 47, 106, 17, 105, 21};
                            byte[] priceKey = new byte[]{4, 112};
                            int pricePos = 0;
                            while (pricePos < priceBytes.length) {
                                if (keyIndex >= priceKey.length) {
                                    keyIndex = 0;
                                }
                                priceBytes[pricePos] = (byte) (priceBytes[pricePos] ^ priceKey[keyIndex]);
                                ++pricePos;
                                ++keyIndex;
                            }
                            formatArgs[2] = new String(priceBytes, StandardCharsets.UTF_8);
                            // The price is concatenated into a string, so the format receives text
                            // rather than a number.
                            formatArgs[3] = "" + giftMsg.getPrice();
                            giftText = provider.getFormattedString(R.string.dbf, formatArgs);
                        } else {
                            giftText = ResourceProvider.getInstance().getFormattedString(R.string.itr, giftMsg.getParam2(), giftMsg.getrName());
                        }
                    }

                    // Animated gifts replace the wording above with dai. It is always formatted
                    // with a count of 1, the gift name and the grade count.
                    if (GiftAnimUtils.shouldAnimate(giftMsg.getAnimationType(), giftMsg.getGradeCount(), flagR, false)) {
                        giftText = ResourceProvider.getInstance().getFormattedString(R.string.dai, 1, giftMsg.getParam2(), giftMsg.getGradeCount());
                    }

                    int lockType = giftMsg.getLockType();
                    // A null name becomes empty, so the substring calls below strip nothing
                    // instead of throwing.
                    String shownickname = giftMsg.getName() == null ? "" : giftMsg.getName();
                    // Only the first matching test in this chain applies. Most formats take the
                    // nickname as their first argument and then cut that many leading characters
                    // off. That leaves the part after the name for the display helpers, which
                    // receive the name separately.
                    if (Product.isKindCode23(lockType)) {
                        giftText = ResourceProvider.getInstance().getFormattedString(R.string.fxu, shownickname, giftMsg.getParam2()).substring(shownickname.length());
                    } else if (Product.isKindCode100(lockType)) {
                        giftText = ResourceProvider.getInstance().getFormattedString(R.string.fxs, shownickname, giftMsg.getParam2()).substring(shownickname.length());
                    } else if (giftMsg.isNaming() && !TextUtils.isEmpty(giftMsg.getNamingUid())) {
                        int namingCount = giftMsg.getGradeCount() <= 0 ? 1 : giftMsg.getGradeCount();
                        giftText = ResourceProvider.getInstance()
                                .getFormattedString(R.string.gfn, shownickname, giftMsg.getParam2(), String.valueOf(namingCount), giftMsg.getNamingName())
                                .substring(shownickname.length());
                    } else if (Product.isKindCode40(lockType)) {
                        int gradeNum = giftMsg.getGradeCount() <= 0 ? 1 : giftMsg.getGradeCount();
                        giftText = ResourceProvider.getInstance()
                                .getFormattedString(R.string.fxt, shownickname, giftMsg.getParam2(), androidx.appcompat.view.menu.a_2.h(gradeNum, ""))
                                .substring(shownickname.length());
                    } else if (Product.isKindCode43(lockType) && giftMsg.getUid().equals(UserManager.instance.getToken())
                            && giftMsg.getUpGradeGiftInfo() != null) {
                        LMUpGradeGiftMsgContentInfo info = giftMsg.getUpGradeGiftInfo();
                        int sendCount;
                        // Sent count: for grade gifts, gift count times grade count, so 2 × 4
                        // gives 8; otherwise the gift count alone.
                        if (giftMsg.isGradeGift()) {
                            int gradeCount = giftMsg.getGradeCount();
                            sendCount = giftMsg.getGiftCount() * gradeCount;
                        } else {
                            sendCount = giftMsg.getGiftCount();
                        }

                        String upgradeText;
                        // At the last level the gift's own image is shown. Below it, the next
                        // level's image is shown along with the remaining count; for example,
                        // targetCount 10 and currentCount 7 give need 3.
                        if (info.currentLevel == info.maxLevel) {
                            extraText = giftMsg.getGiftImage();
                            upgradeText = ResourceProvider.getInstance().getFormattedString(R.string.khv, shownickname, giftMsg.getParam2(), sendCount, giftMsg.getParam2());
                        } else {
                            int need = info.targetCount - info.currentCount;
                            extraText = info.nextImage;
                            upgradeText = ResourceProvider.getInstance().getFormattedString(R.string.khw, shownickname, giftMsg.getParam2(), sendCount, need, info.nextName);
                        }

                        giftText = upgradeText.substring(shownickname.length());
                    } else if (Product.isKindCode42(lockType)) {
                        String giftName = giftMsg.getParam2();
                        // An out count below 1 is shown as 1.
                        int outCount = giftMsg.getOutCnt() <= 0 ? 1 : giftMsg.getOutCnt();
                        giftText = ResourceProvider.getInstance().getFormattedString(R.string.arx, shownickname, giftMsg.getOriginGiftName(), giftName, outCount)
                                .substring(shownickname.length());
                    } else if (Product.isKindCode48(lockType)) {
                        // This format has no nickname argument, so nothing is stripped.
                        giftText = ResourceProvider.getInstance().getFormattedString(R.string.kda, giftMsg.getOriginGiftName(), giftMsg.getParam2());
                    } else if (Product.isKindCode50(lockType)) {
                        // Formatted with the nickname and the receiver name, and left unstripped.
                        giftText = ResourceProvider.getInstance().getFormattedString(R.string.kfd, shownickname, giftMsg.getrName());
                    }

                    // Tags here are keyed to the receiver id rather than to the viewer.
                    this.bindStatusTags(giftMsg.getCommonData(), rid);
                    // Within the gift branch, only the upgrade case sets extraText. A non-empty
                    // value selects the two-image helper; otherwise bindDetailedItem shows the
                    // single gift image.
                    if (!TextUtils.isEmpty(extraText)) {
                        ChatMessageListController controller = ChatMessageListController.this;
                        EmojiTextView view = this.contentView;
                        String name = giftMsg.getName();
                        int color = this.textColor;
                        // Two decoded strings, each built with its own two-byte key, go to
                        // showImageMessage alongside the gift image and extraText.
                        byte[] firstBytes = new byte[]{-116, 1, -115, 28, -76, 1, -122, 9, -116, 13};
                        byte[] firstKey = new byte[]{-21, 104};
                        int firstPos = 0;
                        int firstKeyPos = 0;
                        while (firstPos < firstBytes.length) {
                            if (firstKeyPos >= firstKey.length) {
                                firstKeyPos = 0;
                            }
                            firstBytes[firstPos] = (byte) (firstBytes[firstPos] ^ firstKey[firstKeyPos]);
                            ++firstPos;
                            ++firstKeyPos;
                        }
                        String firstText = new String(firstBytes, StandardCharsets.UTF_8);
                        byte[] secondBytes = new byte[]{25, 29, 24, 0, 33, 29, 19, 21, 25, 17, 33, 27, 10, 28, 27, 6};
                        byte[] secondKey = new byte[]{126, 116};
                        int secondKeyPos = 0;
                        int secondPos = 0;
                        while (secondPos < secondBytes.length) {
                            if (secondKeyPos >= secondKey.length) {
                                secondKeyPos = 0;
                            }
                            secondBytes[secondPos] = (byte) (secondBytes[secondPos] ^ secondKey[secondKeyPos]);
                            ++secondPos;
                            ++secondKeyPos;
                        }
                        ChatMessageListController.showImageMessage(controller, view, giftMsg, giftText, name, color, imageUrl, firstText, extraText,
                                new String(secondBytes, StandardCharsets.UTF_8), ChatMessageListController.COLOR_H);
                    } else {
                        ChatMessageListController controller = ChatMessageListController.this;
                        EmojiTextView view = this.contentView;
                        String name = giftMsg.getName();
                        int color = this.textColor;
                        // A single decoded string is passed to bindDetailedItem with the gift
                        // image.
                        byte[] detailBytes = new byte[]{29, 16, 28, 13, 37, 23, 27, 20, 31};
                        byte[] detailKey = new byte[]{122, 121};
                        int detailPos = 0;
                        int detailKeyPos = 0;
                        while (detailPos < detailBytes.length) {
                            if (detailKeyPos >= detailKey.length) {
                                detailKeyPos = 0;
                            }
                            detailBytes[detailPos] = (byte) (detailBytes[detailPos] ^ detailKey[detailKeyPos]);
                            ++detailPos;
                            ++detailKeyPos;
                        }
                        controller.bindDetailedItem(view, giftMsg, giftText, name, color, imageUrl, new String(detailBytes, StandardCharsets.UTF_8),
                                ChatMessageListController.COLOR_H);
                    }
                } else if (msg instanceof JoinChatroomMsgContent) {
                    JoinChatroomMsgContent joinContent = (JoinChatroomMsgContent) msg;
                    this.userName = joinContent.getName();
                    boolean hasJoinSuccess = AppManager.ready;
                    int messageType = joinContent.getMessageType();
                    BaseContent.CommonData data = joinContent.getCommonData();
                    // Tag type resolved from the common data; values 1 and 11 select dedicated
                    // join texts further down.
                    int userType = UserProfile.resolveTagType(data);
                    // The common data must be non-null, because its code is read directly here.
                    int code = data.code;
                    // Codes 81 and 212 get fixed join texts before any other non-admin join rule
                    // is tried.
                    boolean isRobot = code == 81;
                    final boolean isly = code == 212;
                    // Admin values 1 and 2 skip every rule below and use the admin join text
                    // instead.
                    if (joinContent.getAdmin() != 2 && joinContent.getAdmin() != 1) {
                        if (isRobot) {
                            this.detailText = ResourceProvider.getInstance().getString(R.string.aoa);
                            ChatMessageListController.showMessage(ChatMessageListController.this, this.contentView, joinContent, this.detailText, joinContent.getName(), this.textColor);
                        } else if (isly) {
                            this.detailText = ResourceProvider.getInstance().getFormattedString(R.string.jgf, this.userName);
                            ChatMessageListController.showMessage(ChatMessageListController.this, this.contentView, joinContent, this.detailText, joinContent.getName(), this.textColor);
                        } else if (messageType == 1) {
                            this.detailText = ResourceProvider.getInstance().getFormattedString(R.string.gjp, this.userName);
                            SpannableStringBuilder builder = new SpannableStringBuilder(this.detailText);
                            int pos = builder.toString().indexOf(this.userName);
                            // 18 is SPAN_INCLUSIVE_INCLUSIVE, so the span also covers text
                            // inserted at either end.
                            builder.setSpan(new ForegroundColorSpan(this.textColor), 0, this.detailText.length(), 18);
                            // If the name is not found in the formatted text, only the base color
                            // applies.
                            if (pos != -1) {
                                byte[] colorBytes = new byte[]{-42, 32, -77, 32, -59, 81, -74};
                                byte[] colorKey = new byte[]{-11, 102};
                                int colorPos = 0;
                                int colorKeyPos = 0;
                                while (colorPos < colorBytes.length) {
                                    if (colorKeyPos >= colorKey.length) {
                                        colorKeyPos = 0;
                                    }
                                    colorBytes[colorPos] = (byte) (colorBytes[colorPos] ^ colorKey[colorKeyPos]);
                                    ++colorPos;
                                    ++colorKeyPos;
                                }

                                // Color.parseColor throws IllegalArgumentException on text it
                                // cannot parse, so the decoded string must be a valid color.
                                int parsedColor = Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8));
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(parsedColor);
                                PaintFactory.applySpan(this.userName, pos, builder, colorSpan, pos, 18);
                            }

                            this.contentView.setAppText(builder);
                            ChatMessageListController controller = ChatMessageListController.this;
                            EmojiTextView view = this.contentView;
                            if (view != null) {
                                controller.appendIcon(view, controller.getClampedValue(joinContent));
                            }
                        } else if (joinContent.getIs_nearby() == 1) {
                            String nearbyText;
                            if (isHost) {
                                nearbyText = ResourceProvider.getInstance().getFormattedString(R.string.dki, this.userName);
                            } else {
                                nearbyText = ResourceProvider.getInstance().getFormattedString(R.string.dkj, this.userName);
                            }

                            this.detailText = nearbyText;
                            this.setColoredText(nearbyText, this.textColor);
                            ChatMessageListController.this.appendIcon(this.contentView, R.drawable.ewy);
                        } else if (userType == 1) {
                            this.detailText = ResourceProvider.getInstance().getString(R.string.dha);
                            ChatMessageListController.showMessage(ChatMessageListController.this, this.contentView, joinContent, this.detailText, joinContent.getName(), this.textColor);
                        } else if (userType == 11) {
                            this.detailText = ResourceProvider.getInstance().getString(R.string.dhb);
                            ChatMessageListController.showMessage(ChatMessageListController.this, this.contentView, joinContent, this.detailText, joinContent.getName(), this.textColor);
                        } else if (UserManager.instance.getCurrentUser().isAnchor() && UserManager.instance.getCurrentUser().canSpeak() && isHost) {
                            // Math.random() is in [0,1), so index runs from 0 to length-1. Any
                            // value above 2 is reset to 0, so with five ids an index of 3 or 4
                            // shows the first tip.
                            int index = (int) (Math.random() * (double) randomTipResIds.length);
                            if (index > 2 || index < 0) {
                                index = 0;
                            }

                            this.detailText = ResourceProvider.getInstance().getString(randomTipResIds[index]);
                            ChatMessageListController.showMessage(ChatMessageListController.this, this.contentView, joinContent, this.detailText, joinContent.getName(), this.textColor);
                        } else if (joinContent.isGuest()) {
                            // Guest joins pick the host or the viewer string.
                            if (isHost) {
                                this.detailText = ResourceProvider.getInstance().getString(R.string.dks);
                            } else {
                                this.detailText = ResourceProvider.getInstance().getString(R.string.dkr);
                            }

                            ChatMessageListController.showMessage(ChatMessageListController.this, this.contentView, joinContent, this.detailText, joinContent.getName(), this.textColor);
                        } else if (joinContent.isNewUser()) {
                            // New users get a one-character decoded prefix placed before the gjq
                            // text.
                            StringBuilder builder = new StringBuilder();
                            byte[] prefixBytes = new byte[]{55};
                            byte[] prefixKey = new byte[]{119, -112};
                            int prefixPos = 0;
                            int prefixKeyPos = 0;
                            while (prefixPos < prefixBytes.length) {
                                if (prefixKeyPos >= prefixKey.length) {
                                    prefixKeyPos = 0;
                                }
                                prefixBytes[prefixPos] = (byte) (prefixBytes[prefixPos] ^ prefixKey[prefixKeyPos]);
                                ++prefixPos;
                                ++prefixKeyPos;
                            }

                            this.detailText = builder.append(new String(prefixBytes, StandardCharsets.UTF_8))
                                    .append(ResourceProvider.getInstance().getFormattedString(R.string.gjq, this.userName)).toString();
                            ChatMessageListController.showMessage(ChatMessageListController.this, this.contentView, joinContent, this.detailText, joinContent.getName(), this.textColor);
                        } else {
                            // Fallback: find a tag whose height equals the common data code. The
                            // first match wins; with no match, or a null or empty list, extraText
                            // stays empty.
                            String defaultTag = HomePageDataMgr.DEFAULT_TAG;
                            HomePageDataMgr manager = HomePageDataMgr.Holder.INSTANCE;
                            int status = data.code;
                            List<UpDrareLiaDataTag> tags = manager.tags;
                            if (tags != null && !tags.isEmpty()) {
                                Iterator<UpDrareLiaDataTag> iterator = manager.tags.iterator();

                                while (iterator.hasNext()) {
                                    UpDrareLiaDataTag dataTag = iterator.next();
                                    if (status == dataTag.height) {
                                        extraText = dataTag.label;
                                        break;
                                    }
                                }
                            }

                            // With a label, the join text includes it (esx); without one, the
                            // plain dkh text is used.
                            if (!TextUtils.isEmpty(extraText)) {
                                this.detailText = ResourceProvider.getInstance().getFormattedString(R.string.esx, extraText);
                            } else {
                                this.detailText = ResourceProvider.getInstance().getString(R.string.dkh);
                            }

                            ChatMessageListController.showMessage(ChatMessageListController.this, this.contentView, joinContent, this.detailText, joinContent.getName(), this.textColor);
                        }
                    } else {
                        // Admin 2 uses iv, and admin 1 uses ii.
                        if (joinContent.getAdmin() == 2) {
                            this.detailText = ResourceProvider.getInstance().getString(R.string.iv);
                        } else {
                            this.detailText = ResourceProvider.getInstance().getString(R.string.ii);
                        }

                        ChatMessageListController.showMessage(ChatMessageListController.this, this.contentView, joinContent, this.detailText, joinContent.getName(), this.textColor);
                    }
                } else if (msg instanceof ForbidSpeakMsgContent) {
                    ForbidSpeakMsgContent speakContent = (ForbidSpeakMsgContent) msg;
                    // Removal is checked before muting. A message with neither flag set leaves the
                    // row untouched by this branch.
                    if (speakContent.getIsRemoveRoom() == 1) {
                        // Role 1 names only the user. Role 2 also names the admin and, if present,
                        // the artifact, whose name passes through LocalizedText first. Other roles
                        // use the two-name text.
                        if (speakContent.getRole() == 1) {
                            this.detailText = ResourceProvider.getInstance().getFormattedString(R.string.ry, speakContent.getName());
                        } else if (speakContent.getRole() == 2) {
                            if (!TextUtils.isEmpty(speakContent.getArtifactName())) {
                                String artifactName = LocalizedText.extractLocalized(speakContent.getArtifactName());
                                this.detailText = ResourceProvider.getInstance().getFormattedString(R.string.sa, speakContent.getName(), artifactName, speakContent.getAdminName());
                            } else {
                                this.detailText = ResourceProvider.getInstance().getFormattedString(R.string.rz, speakContent.getName(), speakContent.getAdminName());
                            }
                        } else {
                            this.detailText = ResourceProvider.getInstance().getFormattedString(R.string.rz, speakContent.getName(), speakContent.getAdminName());
                        }

                        this.setColoredText(this.detailText, this.textColor);
                    } else if (speakContent.getForbid() == 1) {
                        // Role 1 mutes name only the user; other roles also name the admin.
                        if (speakContent.getRole() == 1) {
                            this.detailText = ResourceProvider.getInstance().getFormattedString(R.string.oz, speakContent.getName());
                        } else {
                            this.detailText = ResourceProvider.getInstance().getFormattedString(R.string.pa, speakContent.getName(), speakContent.getAdminName());
                        }

                        this.setColoredText(this.detailText, this.textColor);
                    }
                } else if (msg instanceof AnnounceMsgContent) {
                    AnnounceMsgContent announceContent = (AnnounceMsgContent) msg;
                    // Supported announcements show their content as is. Others are matched by type
                    // against two decoded one-character values, and an empty type shows nothing.
                    if (announceContent.isSupportType()) {
                        this.setColoredText(announceContent.getContent(), this.textColor);
                    } else {
                        if (!TextUtils.isEmpty(announceContent.getType())) {
                            String type = announceContent.getType();
                            byte[] iconType = new byte[]{114};
                            byte[] iconKey = new byte[]{70, -119};
                            int iconKeyPos = 0;
                            int iconPos = 0;
                            while (iconPos < iconType.length) {
                                if (iconKeyPos >= iconKey.length) {
                                    iconKeyPos = 0;
                                }
                                iconType[iconPos] = (byte) (iconType[iconPos] ^ iconKey[iconKeyPos]);
                                ++iconPos;
                                ++iconKeyPos;
                            }

                            // The icon notice returns early, so the header check is never reached
                            // for it.
                            if (type.equals(new String(iconType, StandardCharsets.UTF_8))) {
                                this.setSpannableColor(PromoMessages.buildIconNotice(), this.textColor);
                                return;
                            }
                        }

                        if (!TextUtils.isEmpty(announceContent.getType())) {
                            String type = announceContent.getType();
                            byte[] headerType = new byte[]{42};
                            byte[] headerKey = new byte[]{31, 27};
                            int headerPos = 0;
                            int headerKeyPos = 0;
                            while (headerPos < headerType.length) {
                                if (headerKeyPos >= headerKey.length) {
                                    headerKeyPos = 0;
                                }
                                headerType[headerPos] = (byte) (headerType[headerPos] ^ headerKey[headerKeyPos]);
                                ++headerPos;
                                ++headerKeyPos;
                            }

                            if (type.equals(new String(headerType, StandardCharsets.UTF_8))) {
                                this.setSpannableColor(PromoMessages.buildHeaderNotice(), this.textColor);
                            }
                        }
                    }
                } else if (msg instanceof SystemMsgContent) {
                    // The remaining kinds each delegate to a per-kind bind helper on this holder,
                    // which receives the cast message.
                    this.bindSystemMsg((SystemMsgContent) msg);
                } else if (msg instanceof AnnounceTextMsgContent) {
                    this.setSpannableColor(((AnnounceTextMsgContent) msg).getText(), this.textColor);
                } else if (msg instanceof BoxCommenLayerMsgContent) {
                    BoxCommenLayerMsgContent boxContent = (BoxCommenLayerMsgContent) msg;
                    if (!TextUtils.isEmpty(boxContent.msgContent)) {
                        // Box-layer rows use a fixed color resource instead of textColor and are
                        // skipped when msgContent is empty.
                        this.setColoredText(boxContent.msgContent, ResourceProvider.getInstance().getColor(R.color.xd));
                    }
                } else if (msg instanceof PraiseMsgContent) {
                    this.bindPraise((PraiseMsgContent) msg);
                } else if (msg instanceof PetFeedEventMessage) {
                    this.bindPetFeed((PetFeedEventMessage) msg);
                } else if (msg instanceof ActressAskFollowerMsgContent) {
                    this.bindAskFollower((ActressAskFollowerMsgContent) msg);
                } else if (msg instanceof LiveStatMsgContent) {
                    // Live-statistics rows use their own description text and a fixed color
                    // resource.
                    this.setColoredText(((LiveStatMsgContent) msg).toDescString(), ResourceProvider.getInstance().getColor(R.color.yh));
                } else if (msg instanceof GlobalForbidMsgContent) {
                    this.detailText = ((GlobalForbidMsgContent) msg).sForbidContent;
                    this.setColoredText(this.detailText, this.textColor);
                } else if (msg instanceof AdminForbidMsgContent) {
                    this.bindAdminForbid((AdminForbidMsgContent) msg);
                } else if (msg instanceof StarMsgContent) {
                    this.bindStar((StarMsgContent) msg);
                } else if (msg instanceof MaskGameRewardMsgContent) {
                    this.bindMaskReward((MaskGameRewardMsgContent) msg);
                } else if (msg instanceof FollowActressServerMsgContent) {
                    FollowActressServerMsgContent followServerMsgContent = (FollowActressServerMsgContent) msg;
                    this.userName = followServerMsgContent.getName();
                    // Type 1 uses bei; any other type uses bel.
                    if (followServerMsgContent.getType() == 1) {
                        this.detailText = ResourceProvider.getInstance().getString(R.string.bei);
                    } else {
                        this.detailText = ResourceProvider.getInstance().getString(R.string.bel);
                    }

                    ChatMessageListController.showMessage(ChatMessageListController.this, this.contentView, followServerMsgContent, this.detailText, followServerMsgContent.getName(), this.textColor);
                } else if (msg instanceof RendaBexWinRewardContent) {
                    this.bindPkWinReward((RendaBexWinRewardContent) msg);
                } else if (msg instanceof NewUserGiftMsgContent) {
                    this.bindNewUserGift((NewUserGiftMsgContent) msg);
                } else if (msg instanceof TreasureboxMsgContent) {
                    this.bindTreasureBox((TreasureboxMsgContent) msg);
                } else if (msg instanceof NewUserJoinMsgContent) {
                    this.bindNewUserJoin((NewUserJoinMsgContent) msg);
                } else if (msg instanceof PKMsgFailTipContent) {
                    this.bindPkFailTip((PKMsgFailTipContent) msg);
                } else if (msg instanceof SuperLuckyMsg) {
                    this.bindSuperLucky((SuperLuckyMsg) msg);
                } else if (msg instanceof EasterEggsMsgContent) {
                    this.bindEasterEgg((EasterEggsMsgContent) msg);
                } else if (msg instanceof ArtifactNotdellMessageContent) {
                    this.bindArtifactNotice((ArtifactNotdellMessageContent) msg);
                } else if (msg instanceof PetLuckMsgContent) {
                    this.bindPetLuck((PetLuckMsgContent) msg);
                } else if (msg instanceof LMOBSMsgContent) {
                    this.bindObsMessage((LMOBSMsgContent) msg);
                } else if (msg instanceof BeameMoticonsMsgContent) {
                    this.bindBeameMoticons((BeameMoticonsMsgContent) msg);
                } else if (msg instanceof AnnouncementMsgContent) {
                    this.bindAnnouncement((AnnouncementMsgContent) msg);
                } else if (msg instanceof ExclusiveMessageContent) {
                    this.bindExclusive((ExclusiveMessageContent) msg);
                } else if (msg instanceof ChatWelcomeMsgContent) {
                    this.bindWelcome((ChatWelcomeMsgContent) msg);
                } else {
                    // Any message kind without a branch above goes to clearContent.
                    this.clearContent();
                }
            }
        }
    }
}
