package com.galvatix.video.chat.msgcontent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import app.chat.input.EmojiTextView;
import app.chat.listener2.ViewUtils;
import app.chatstyle.ChatBubbleStyle;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog3.AnimatedSpanHelper;
import app.interact.ChatInteractor;
import app.main.GameItem;
import app.media2.MediaUtils;
import app.res.ResourceProvider;
import app.resutil.StringResAppender;
import app.session.UserManager;
import app.share3.WeakImageSpan;
import app.support2.AppConstants;
import app.text.TextBuilder;
import app.util.CryptoTables;
import app.widget.BitmapGuardImageView;
import app.widget.RetryImageView;
import app.widget.ShapeImageView;
import text.style.BitmapCache;
import com.app.immsg.msg.AudioInteractMsgContent;
import com.app.immsg.msg.TelneVelNotifyMsgContent;
import com.app.immsg.msg.JoinChatroomMsgContent;
import com.app.immsg.msg.LMGoldCardBidMsgContent;
import com.app.immsg.msg.PetFeedEventMessage;
import com.app.immsg.msg.PetLuckMsgContent;
import com.app.immsg.msg.PraiseMsgContent;
import com.app.immsg.msg.StarMsgContent;
import com.app.immsg.msg.SuperLuckyMsg;
import com.app.immsg.msg.SystemMsgContent;
import com.app.immsg.msg.TreasureboxMsgContent;
import com.beldetia.live.utils.classload.ImageUtils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import io.rong.imlib.model.MessageContent;
import java.nio.charset.StandardCharsets;

public class ChatMessageListController {

    public static final String PREFIX_TEXT;
    public static final int PRIMARY_COLOR;
    public static final int SECONDARY_COLOR;
    public static final String FORMAT_TEXT;
    public static final String CONFIG_KEY;
    public boolean autoScroll = true;
    public int highlightIndex = -1;
    public boolean refreshPending = false;
    @NonNull
    public final BitmapCache scrollHelper = new BitmapCache();
    public ChatInteractor interactor;
    public View rootView;
    public int itemHeight;
    public MessageAdapter adapter;
    public String currentUserId;
    public boolean isHost;
    public int mode = 1;
    public AnimatedSpanHelper cacheHolder = new AnimatedSpanHelper();
    public Handler handler;
    public ChatMessageCallback listener;
    public ChatItemActionListener actionCallback;
    public ChatItemClickListener actionListener;
    public Activity activity;
    public Runnable pendingTask;
    public LMTextView contentText;
    public LinearLayout contentLayout;
    public GameItem dialogHelper;
    public Bitmap avatarBitmap;
    public class GoldCardBidViewHolder extends BaseMessageHolder {

        public TextView textView;

        public GoldCardBidViewHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
            textView = (TextView) itemView.findViewById(R.id.gbl);
        }

        @Override
        public void reset() {
        }

        @Override
        public void bind(MessageContent item) {
            this.content = item;
            this.messageInfo = ChatBubbleStyle.styleOf(item);
            if (item instanceof LMGoldCardBidMsgContent) {
                LMGoldCardBidMsgContent msgContent = (LMGoldCardBidMsgContent) item;
                textView.setText(msgContent.getText());
            }
        }
    }

    public class ActivityMessageViewHolder extends BaseMessageHolder {
        
        public LMTextView ccText;
       
        public LMTextView kbdText;

        public BitmapGuardImageView avatarImage;

        public View divider;

        public ShapeImageView badgeView;

        public Group badgeGroup;

        public String userName;

        public String detailText;

        public LinearLayout extraLayout;

        ActivityMessageViewHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
        }

        public final void bindSuperLucky(SuperLuckyMsg msg) {
            if (msg.getRewardType() == 1) {
                detailText = ResourceProvider.getInstance().getFormattedString(R.string.jpm, msg.getUname(), msg.getGiftName(),  msg.getRewardPower() + "");
                setColoredText(detailText, color);
            }
        }

        public final void bindSystemMsg(SystemMsgContent sysMsg){
            String msg = sysMsg.getMessage();
            // XOR-decode the embedded marker text
            byte[] markerBytes = {};
            byte[] markerKey = {-10, -109};
            for (int i = 0, k = 0; i < markerBytes.length; i++, k++) {
                if (k >= markerKey.length) {
                    k = 0;
                }
                markerBytes[i] ^= markerKey[k];
            }
            if(msg.contains(new String(markerBytes, StandardCharsets.UTF_8))) {
                String fullValue = sysMsg.getMessage();
                int rank = sysMsg.getRank();
                int hlColor = color;
                byte[] rankBytes = {};
                byte[] rankKey = {-37, 14};
                for (int i = 0, k = 0; i < 8; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    rankBytes[i] ^= rankKey[k];
                }
                String fullRankStr = new String(rankBytes, StandardCharsets.UTF_8);
                SpannableStringBuilder ssb2 = new SpannableStringBuilder(fullValue);
                int pos = fullValue.toString().indexOf(fullRankStr);
                WeakImageSpan span = null;
                switch (rank) {
                    case 1:
                        span = new WeakImageSpan(AppManager.application, R.drawable.hae);
                        break;
                    case 2:
                        span = new WeakImageSpan(AppManager.application, R.drawable.haf);
                        break;
                    case 3:
                        span = new WeakImageSpan(AppManager.application, R.drawable.hag);
                        break;
                }
                if (span != null) {
                    ViewUtils.setSpanWithRange(fullRankStr, pos, ssb2, span, pos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    ssb2.replace(pos, pos + fullRankStr.length(), "");
                }
                try {
                    ssb2.setSpan(new ForegroundColorSpan(hlColor), 0, fullValue.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                contentView.setAppText(ssb2);
            }else{
                setColoredText(sysMsg.getMessage(), color);
            }
        }

        public final void bindStar(StarMsgContent star) {
            String fullValue = star.getParam1();
            String p = ResourceProvider.getInstance().getFormattedString(R.string.itl, star.getParam2());
            String rUid = star.getrUid();
            if (ChatMessageListController.isNameShown(ChatMessageListController.this, star)) {
                if (!TextUtils.isEmpty(star.getrName())) {
                    if (rUid.equalsIgnoreCase(UserManager.instance.getToken())) {
                        int intValue;
                        if (star.getGradeCount() > 0) {
                            intValue = star.getGiftCount() * star.getGradeCount();
                        } else {
                            intValue = star.getGiftCount();
                        }
                        byte[] textBytes = {};
                        byte[] textKey = {-109, -19};
                        for (int i = 0, k = 0; i < textBytes.length; i++, k++) {
                            if (k >= textKey.length) {
                                k = 0;
                            }
                            textBytes[i] ^= textKey[k];
                        }
                        p = ResourceProvider.getInstance().getFormattedString(R.string.dbi, androidx.appcompat.view.menu.a_2.h(intValue, ""), star.getParam2(), new String(textBytes, StandardCharsets.UTF_8), star.getStar() + "");
                    } else {
                        p = ResourceProvider.getInstance().getFormattedString(R.string.itr, star.getParam2(), star.getrName());
                    }
                }
            }
            bindStatusTags(star.getCommonData(), rUid);
            int hlColor = color;
            ChatMessageListController chatMessageListController = ChatMessageListController.this;
            EmojiTextView emojiTextView = contentView;
            String name = star.getMyName();
            byte[] tagBytes = {};
            byte[] tagKey = {-2, -112};
            for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                if (k >= tagKey.length) {
                    k = 0;
                }
                tagBytes[i] ^= tagKey[k];
            }
            chatMessageListController.bindContentItem(emojiTextView, star, p, name, hlColor, fullValue, new String(tagBytes, StandardCharsets.UTF_8), PRIMARY_COLOR);
        }

        public final void bindPraise(PraiseMsgContent praise) {
            StringBuilder textBuilder = new StringBuilder();
            StringResAppender.appendString(R.string.eqa, textBuilder);
            byte[] textBytes = {};
            XorCodec codec = CryptoTables.tableL;
            String text = TextBuilder.appendXorCodec(codec, textBytes, new byte[]{50, 96}, textBuilder);
            ImageUtils.FrescoScheme scheme = ImageUtils.FrescoScheme.RES;
            StringBuilder urlBuilder = new StringBuilder();
            String base = AppConstants.base;
            StringBuilder urlPrefix = urlBuilder.append(MediaUtils.getPackageName2()).append(codec.decode(new byte[]{}, new byte[]{}));
            int color = praise.getColor();
            int iconRes = R.mipmap.aw;
            switch (color) {
                case 1:
                    iconRes = R.mipmap.at;
                    break;
                case 2:
                    iconRes = R.mipmap.au;
                    break;
                case 3:
                    iconRes = R.mipmap.av;
                    break;
                case 4:
                    break;
                case 5:
                    iconRes = R.mipmap.ax;
                    break;
                case 6:
                    iconRes = R.mipmap.ay;
                    break;
                case 7:
                    iconRes = R.mipmap.az;
                    break;
                case 8:
                    iconRes = R.mipmap.ba;
                    break;
                case 9:
                    iconRes = R.mipmap.v;
                    break;
                case 10:
                    iconRes = R.mipmap.j;
                    break;
                case 11:
                    iconRes = R.mipmap.k;
                    break;
                case 12:
                    iconRes = R.mipmap.l;
                    break;
                case 13:
                    iconRes = R.mipmap.m;
                    break;
                case 14:
                    iconRes = R.mipmap.n;
                    break;
                default:
                    break;
            }
            String imgUrl = scheme.wrap(urlPrefix.append(iconRes).toString());
            ChatMessageListController.this.bindContentItem(contentView, praise, text, praise.getName(), this.color, imgUrl,
                    codec.decode(new byte[]{}, new byte[]{}), SECONDARY_COLOR);
        }

        public final void bindTreasureBox(TreasureboxMsgContent msg) {
            if (msg.sceneType == 3) {
                if (ChatMessageListController.this.isHost) {
                    detailText = ResourceProvider.getInstance().getFormattedString(R.string.gaf, TextBuilder.appendIntAndString(new StringBuilder(), msg.anchorLevel, ""));
                } else {
                    detailText = ResourceProvider.getInstance().getFormattedString(R.string.gae, ChatMessageListController.this.dialogHelper.displayName);
                }
                setColoredText(detailText, color);
            } else {
                String txt = detailText = ResourceProvider.getInstance().getString(R.string.aeo);
                ChatMessageListController.bindTreasureItem(ChatMessageListController.this, contentView, msg, msg.senderNickName, txt, color, false);
            }
        }

        public final void bindPetLuck(PetLuckMsgContent msg) {
            String name = msg.getUName();
            String description = msg.getGiftName();
            msg.getGoodsImg();
            String goodsName = msg.getGoodsName();
            String goodsImg = msg.getGiftImage();
            String html = ResourceProvider.getInstance().getFormattedString(R.string.hcq, name, description, goodsName);
            int color = this.color;
            SpannableStringBuilder spanText = new SpannableStringBuilder(html);
            spanText.setSpan(new ForegroundColorSpan(color), 0, html.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            contentView.setAppText(spanText);
            byte[] textBytes = {};
            byte[] textKey = {-88, 10};
            for (int i = 0, k = 0; i < 10; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                textBytes[i] ^= textKey[k];
            }
            String txt = new String(textBytes, StandardCharsets.UTF_8);
            ChatMessageListController.bindGiftItem(ChatMessageListController.this, contentView, goodsImg, PRIMARY_COLOR, txt);
        }

        public final void bindPetFeed(PetFeedEventMessage msg) {
            if (msg == null) return;
            String titleName = ResourceProvider.getInstance().getFormattedString(R.string.cpb, msg.getHoney_num());
            try{
                msg.getCommonData().level = Long.valueOf(msg.getLevel());
                ImageUtils.FrescoScheme scheme = ImageUtils.FrescoScheme.RES;
                StringBuilder urlBuilder = new StringBuilder();
                String base = AppConstants.base;
                StringBuilder urlPrefix = urlBuilder.append(MediaUtils.getPackageName2());
                byte[] separatorBytes = {67};
                byte[] separatorKey = {108, 62};
                for (int i = 0, k = 0; i < separatorBytes.length; i++, k++) {
                    if (k >= separatorKey.length) {
                        k = 0;
                    }
                    separatorBytes[i] ^= separatorKey[k];
                }
                String imgUrl = scheme.wrap(urlPrefix.append(new String(separatorBytes, StandardCharsets.UTF_8)).append(R.drawable.fvm).toString());
                byte[] tagBytes = {};
                byte[] tagKey = {17, 104};
                for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                    if (k >= tagKey.length) {
                        k = 0;
                    }
                    tagBytes[i] ^= tagKey[k];
                }
                ChatMessageListController.this.bindContentItem(contentView, msg, titleName, msg.getNickname(), color, imgUrl, new String(tagBytes, StandardCharsets.UTF_8), SECONDARY_COLOR);
            }catch (Exception s){
            }
        }
    }

    public class GuideMessageViewHolder extends BaseMessageHolder {
        public static final int DEFAULT_STYLE = 0;
        public View actionView;
        public LMTextView buttonContent;
        public BitmapGuardImageView iconView;
        public BitmapGuardImageView arrowImage;
        public Group buttonGroup;
        @ColorInt
        public int paddingStart;
        public int buttonTextSize;

        public GuideMessageViewHolder(View itemView) {
            super(itemView);
            this.contentView = (EmojiTextView) itemView.findViewById(R.id.message_content);
            this.actionView = itemView.findViewById(R.id.layout_bottom_button);
            this.buttonGroup = (Group) itemView.findViewById(R.id.ezk);
            this.buttonContent = (LMTextView) itemView.findViewById(R.id.message_button_content);
            this.iconView = (BitmapGuardImageView) itemView.findViewById(R.id.img_start);
            this.arrowImage = (BitmapGuardImageView) itemView.findViewById(R.id.img_arrow);
        }

        @Override
        public void reset() {
            color = ChatBubbleStyle.bubbleTextColor(messageInfo);
            paddingStart = ChatBubbleStyle.nameColor(messageInfo);
            buttonTextSize = ChatBubbleStyle.iconSize(messageInfo);

            int strokeWidth = ChatBubbleStyle.STROKE_WIDTH;
            Rect bubblePadding = ChatBubbleStyle.bubblePadding(messageInfo);
            containerView.setBackgroundResource(R.drawable.arj);
            containerView.setPadding(bubblePadding.left, bubblePadding.top, bubblePadding.right, bubblePadding.bottom);


            buttonGroup.setVisibility(View.VISIBLE);
            actionView.setBackgroundResource(ChatBubbleStyle.badgeResource(messageInfo));
            containerView.setClickable(true);
            containerView.setEnabled(true);
            containerView.setOnClickListener(this);
            containerView.setOnLongClickListener(this);

            buttonContent.setVisibility(View.VISIBLE);
            buttonContent.setTextSize(buttonTextSize);
            buttonContent.setTextColor(paddingStart);

            if (messageInfo.hasLeftIcon){
                iconView.setVisibility(View.VISIBLE);
            }else {
                iconView.setVisibility(View.GONE);
            }
            arrowImage.setVisibility(View.VISIBLE);
            arrowImage.setImageResource(ChatBubbleStyle.bubbleResource(messageInfo));

            contentView.setVisibility(View.VISIBLE);
            contentView.setTextSize(13);
            contentView.setTextColor(color);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                contentView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
            }
        }

    }

    public class JoinRoomViewHolder extends BaseMessageHolder{

        public ShapeImageView startImage;

        public JoinRoomViewHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
            this.startImage = (ShapeImageView) itemView.findViewById(R.id.img_start);
            contentView = (EmojiTextView) itemView.findViewById(R.id.message_content);
            ShapeImageView giftImage = (ShapeImageView) itemView.findViewById(R.id.gift_img);
        }

        @Override
        public void reset() {
            
        }

        @Override
        public void bind(MessageContent item) {
            this.content = item;
            this.messageInfo = ChatBubbleStyle.styleOf(item);
            if(item instanceof JoinChatroomMsgContent)
            {
                JoinChatroomMsgContent joinChatMsg = (JoinChatroomMsgContent) item;
                if (!TextUtils.isEmpty(joinChatMsg.getLogo())) {
                    startImage.setImageUrl(joinChatMsg.getLogo(), R.drawable.bzd);
                }
                String p = ResourceProvider.getInstance().getFormattedString(R.string.gkr, joinChatMsg.getName());
                containerView.setOnClickListener(this);
                SpannableStringBuilder ss2 = new SpannableStringBuilder(p);
                byte[] prefixBytes = {-103};
                byte[] prefixKey = {-39, 72};
                for (int i = 0, k = 0; i < prefixBytes.length; i++, k++) {
                    if (k >= prefixKey.length) {
                        k = 0;
                    }
                    prefixBytes[i] ^= prefixKey[k];
                }
                int startIndex = p.indexOf(new String(prefixBytes, StandardCharsets.UTF_8) + joinChatMsg.getName());
                if (startIndex >= 0) {
                    int color = ResourceProvider.getInstance().getColor(R.color.iw);
                    // highlight the one-character prefix and the name
                    ss2.setSpan(new ForegroundColorSpan(color), startIndex, startIndex + joinChatMsg.getName().length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    contentView.setAppText(ss2);
                } else {
                    contentView.setAppText(p);
                }
            }
            else if (item instanceof TelneVelNotifyMsgContent) {
                TelneVelNotifyMsgContent msgContent = (TelneVelNotifyMsgContent) item;
                if (msgContent != null){
                    String userName = msgContent.getUserName();
                    String join_wall = ResourceProvider.getInstance().getFormattedString(R.string.avt, userName);
                    startImage.setImageResource(R.drawable.bsd);
                    contentView.setAppText(join_wall);
                    containerView.setOnClickListener(this);
                }
            }
        }
    }

    public class AudioInteractViewHolder extends BaseMessageHolder{

        public EmojiTextView messageContent;

        public RetryImageView interactView;

        public AudioInteractViewHolder(View itemView) {
            super(itemView);
            messageContent = (EmojiTextView) itemView.findViewById(R.id.message_content);
            interactView = (RetryImageView) itemView.findViewById(R.id.iys);
            itemView.setBackgroundResource(R.drawable.arj);
            messageContent.setOnClickListener(this);
        }

        @Override
        public void bind(MessageContent item) {
            if(item != null) {
                if(item instanceof AudioInteractMsgContent) {
                    AudioInteractMsgContent interactMsgContent = (AudioInteractMsgContent) item;
                    ChatMessageListController.this.setNameText(interactMsgContent, this.messageContent,interactMsgContent.getUname(), "", R.color.dz);
                    EmojiTextView levelView = this.messageContent;
                    int userLevel = interactMsgContent.getUserLevel();
                    if (levelView != null) {
                        // level is clamped to 1..250
                        ChatMessageListController.this.appendIcon(levelView, (int) Math.min(Math.max(userLevel, 1L), 250L));
                    }
                    interactView.loadUrl(interactMsgContent.getResultUrl(), 0);
                }
            }
        }

        @Override
        public void reset() {

        }
    }

    public class BlankViewHolder extends BaseMessageHolder
    {

        public BlankViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void reset() {

        }

        @Override
        public void bind(MessageContent item) {

        }
    }
}
