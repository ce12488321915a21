package com.galvatix.video.chat.msgcontent;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.immsg.msg.GiftDiamondMsgContent;
import com.app.immsg.msg.GiftMsgContent;
import com.app.immsg.msg.LMGoldCardBidMsgContent;
import com.app.immsg.msg.SendToAllUserGiftContent;
import com.app.immsg.msg.StarMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import app.livechat.ChatDataSource;

import io.rong.imlib.model.MessageContent;
import java.nio.charset.StandardCharsets;
import app.util.StatsReporter;
import app.util.CryptoTables;
import app.util.DeviceChecks;
import app.crypto.XorCodec;
import app.res.ResourceProvider;
import app.share3.WeakImageSpan;
import app.util3.ScreenUtils;
import app.chatstyle.ChatBubbleStyle;
import app.data.Product;
import app.session.UserManager;

/**
 * 直播间消息列表。
 */
public class ChatMessageListController {
    public static final String DEFAULT_TEXT;
    public static final int COLOR_H;
    public View rootView;
    public ChatDataSource contentHelper;
    public MessageAdapter adapter;
    public boolean isHost;
    public String currentUserId;
    public ChatMessageCallback listener;
    public ChatItemActionListener actionCallback;
    public LinearLayout contentLayout;
    public int itemHeight;
    public boolean autoScroll = true;
    public int highlightIndex = -1;
    public Activity activity;
    public Handler handler;

    public class GoldCardBidViewHolder extends BaseMessageHolder {
        public TextView textView;

        public GoldCardBidViewHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
            this.textView = itemView.findViewById(R.id.gbl);
        }

        @Override
        public void reset() {
        }

        @Override
        public void bind(MessageContent msg) {
            this.content = msg;
            this.messageInfo = ChatBubbleStyle.styleOf(msg);
            if (msg instanceof LMGoldCardBidMsgContent) {
                LMGoldCardBidMsgContent content = (LMGoldCardBidMsgContent) msg;
                this.textView.setText(content.getText());
            }
        }
    }

    public class BadgeViewHolder extends BaseMessageHolder {
        public final View rewardLayout;
        public final LMAppCompatTextView messageText;
        public LinearLayout badgeLayout;
        public LinearLayout rightContainer;
        public LMTextView badgeText;

        @Override
        public void bind(MessageContent msg) {
            this.content = msg;
            this.messageInfo = ChatBubbleStyle.styleOf(msg);
            reset();
            boolean isGift = msg instanceof GiftMsgContent;
            String senderName;
            String giftImage;
            String giftName;
            String receiverUid;
            String rName;
            int keyType;
            int type;
            int jewel;
            int isRecharge;
            int lockType;
            if (isGift) {
                GiftMsgContent giftMsgContent = (GiftMsgContent) msg;
                senderName = giftMsgContent.getName();
                giftImage = giftMsgContent.getParam1();
                giftName = giftMsgContent.getParam2();
                jewel = giftMsgContent.getGiftCount() * giftMsgContent.mGiftKValue;
                keyType = giftMsgContent.mCountType;
                receiverUid = giftMsgContent.getrUid();
                rName = giftMsgContent.getrName();
                lockType = giftMsgContent.getLockType();
                if (giftMsgContent.isGradeGift()) {
                    int gradeCount = giftMsgContent.getGradeCount();
                    type = giftMsgContent.getGiftCount() * gradeCount;
                } else {
                    type = giftMsgContent.getGiftCount();
                }
                if (isHost && giftMsgContent.getIsFirstSendGift() && DeviceChecks.isFlagO()) {
                    XorCodec codec = CryptoTables.codec;
                    String right = codec.decode(new byte[]{}, new byte[]{});
                    int amount = giftMsgContent.getGiftRewardAmount();
                    this.rewardLayout.setVisibility(View.VISIBLE);
                    if (amount > 0) {
                        try {
                            String text = ResourceProvider.getInstance().getFormattedString(R.string.csj, new Object[]{amount});
                            int index = text.indexOf(right);
                            if (index > 0) {
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text + " ");
                                Drawable drawable = ResourceProvider.getInstance().getDrawable(R.drawable.fmi);
                                ImageSpan imageSpan = new WeakImageSpan(drawable);
                                Rect bounds = imageSpan.getDrawable().getBounds();
                                Drawable spanDrawable = imageSpan.getDrawable();
                                int left = bounds.left;
                                int rightEdge = left + ScreenUtils.dpToPixelsRounded(8.0F);
                                int bottom = ScreenUtils.dpToPixelsRounded(8.0F);
                                spanDrawable.setBounds(left, 0, rightEdge, bottom);
                                spannableStringBuilder.setSpan(imageSpan, index, right.length() + index, 33);
                                messageText.setAppText(spannableStringBuilder);
                            }
                            StatsReporter.report(5031, codec.decode(new byte[]{}, new byte[]{}) + amount
                                    + codec.decode(new byte[]{}, new byte[]{}));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        messageText.setAppText(ResourceProvider.getInstance().getString(R.string.csi) + " ");
                        StatsReporter.report(5031, codec.decode(new byte[]{}, new byte[]{}));
                    }
                } else {
                    this.rewardLayout.setVisibility(View.GONE);
                }
                isRecharge = 0;
            } else if (msg instanceof SendToAllUserGiftContent) {
                SendToAllUserGiftContent giftMsgContent = (SendToAllUserGiftContent) msg;
                senderName = giftMsgContent.getSenderName();
                giftImage = giftMsgContent.getGiftImg();
                giftName = giftMsgContent.getGiftName();
                jewel = giftMsgContent.getSendNum();
                type = giftMsgContent.getSendNum();
                lockType = giftMsgContent.getLockType();
                keyType = 513;
                rName = "";
                receiverUid = "";
                isRecharge = 0;
            } else if (msg instanceof StarMsgContent) {
                StarMsgContent giftMsgContent = (StarMsgContent) msg;
                senderName = giftMsgContent.getMyName();
                giftImage = giftMsgContent.getParam1();
                giftName = giftMsgContent.getParam2();
                int starCount;
                try {
                    starCount = Integer.parseInt(giftMsgContent.getStar());
                } catch (Exception e) {
                    byte[] data = {};
                    byte[] key = {-43, 33};
                    for (int i = 0, j = 0; i < data.length; i++, j++) {
                        if (j >= key.length) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                    }
                    new String(data, StandardCharsets.UTF_8);
                    e.getMessage();
                    starCount = 0;
                }
                jewel = giftMsgContent.getGiftCount() * starCount;
                isRecharge = giftMsgContent.getIsRecharge() == 1 ? 1 : 0;
                if (giftMsgContent.isGradeGift()) {
                    int gradeCount = giftMsgContent.getGradeCount();
                    type = giftMsgContent.getGiftCount() * gradeCount;
                } else {
                    type = giftMsgContent.getGiftCount();
                }
                receiverUid = giftMsgContent.getrUid();
                rName = giftMsgContent.getrName();
                lockType = giftMsgContent.getLockType();
                keyType = 260;
            } else if (!(msg instanceof GiftDiamondMsgContent)) {
                isRecharge = 0;
                lockType = 0;
                jewel = 0;
                keyType = 0;
                giftName = "";
                receiverUid = "";
                senderName = "";
                rName = "";
                giftImage = "";
                type = 1;
            } else {
                GiftMsgContent giftMsgContent = (GiftDiamondMsgContent) msg;
                senderName = giftMsgContent.getName();
                giftImage = giftMsgContent.getParam1();
                giftName = giftMsgContent.getParam2();
                jewel = giftMsgContent.getGiftCount() * giftMsgContent.mGiftKValue;
                keyType = giftMsgContent.mCountType;
                if (giftMsgContent.isGradeGift()) {
                    int gradeCount = giftMsgContent.getGradeCount();
                    type = giftMsgContent.getGiftCount() * gradeCount;
                } else {
                    type = giftMsgContent.getGiftCount();
                }
                receiverUid = giftMsgContent.getrUid();
                rName = giftMsgContent.getrName();
                lockType = giftMsgContent.getLockType();
                isRecharge = 0;
            }
            String leftText = "";
            if (!TextUtils.isEmpty(receiverUid) && !UserManager.instance.getUid().equalsIgnoreCase(receiverUid)
                    && keyType != 272 && keyType != 273) {
                byte[] data = {};
                byte[] key = {-1, -119};
                for (int i = 0, j = 0; i < data.length; i++, j++) {
                    if (j >= key.length) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                }
                leftText = ResourceProvider.getInstance().getFormattedString(R.string.hjx, senderName,
                        new String(data, StandardCharsets.UTF_8), rName, type);
            } else {
                if (keyType == 512) {
                    if (isGift) {
                        String giftReceiverUid = ((GiftMsgContent) msg).getrUid();
                        if (TextUtils.equals(giftReceiverUid, UserManager.instance.getUid())) {
                            leftText = ResourceProvider.getInstance().getFormattedString(R.string.fqe, senderName, type, giftName,
                                    senderName);
                        } else {
                            leftText = ResourceProvider.getInstance().getFormattedString(R.string.fqf, senderName, type, giftName,
                                    senderName);
                        }
                    }
                } else if (keyType == 513) {
                    byte[] data = {};
                    byte[] key = {126, -55};
                    for (int i = 0, j = 0; i < data.length; i++, j++) {
                        if (j >= key.length) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                    }
                    leftText = ResourceProvider.getInstance().getFormattedString(R.string.itw, senderName, giftName,
                            new String(data, StandardCharsets.UTF_8), type);
                } else {
                    switch (keyType) {
                        case 257:
                            leftText = ResourceProvider.getInstance().getFormattedString(R.string.dsu, senderName, giftName, jewel, senderName, type);
                            break;
                        case 258:
                            leftText = ResourceProvider.getInstance().getFormattedString(R.string.dsv, senderName, giftName, jewel, type);
                            break;
                        case 259:
                            leftText = ResourceProvider.getInstance().getFormattedString(R.string.dsr, senderName, giftName, jewel, type);
                            break;
                        case 260:
                            if (isRecharge != 0) {
                                leftText = ResourceProvider.getInstance().getFormattedString(R.string.jrw, senderName, jewel);
                            } else {
                                leftText = ResourceProvider.getInstance().getFormattedString(R.string.jrv, senderName, jewel, type);
                            }
                            break;
                        case 261:
                        case 263:
                            leftText = ResourceProvider.getInstance().getFormattedString(R.string.bab, senderName);
                            break;
                        case 262:
                            leftText = ResourceProvider.getInstance().getFormattedString(R.string.bac, senderName);
                            break;
                        case 264:
                            if (isGift) {
                                String string = ((GiftMsgContent) msg).getGold();
                                try {
                                    jewel = Integer.parseInt(string);
                                } catch (Exception e) {
                                    byte[] data = {};
                                    byte[] key = {-72, -36};
                                    for (int i = 0, j = 0; i < data.length; i++, j++) {
                                        if (j >= key.length) {
                                            j = 0;
                                        }
                                        data[i] ^= key[j];
                                    }
                                    new String(data, StandardCharsets.UTF_8);
                                    e.getMessage();
                                }
                            }
                            leftText = ResourceProvider.getInstance().getFormattedString(R.string.dst, senderName, giftName, jewel, senderName, type);
                            break;
                        case 265:
                            if (isGift) {
                                GiftMsgContent giftMsgContent = (GiftMsgContent) msg;
                                try {
                                    jewel = Integer.parseInt(giftMsgContent.getGold());
                                } catch (Exception e) {
                                    byte[] data = {};
                                    byte[] key = {38, 99};
                                    for (int i = 0, j = 0; i < data.length; i++, j++) {
                                        if (j >= key.length) {
                                            j = 0;
                                        }
                                        data[i] ^= key[j];
                                    }
                                    new String(data, StandardCharsets.UTF_8);
                                    e.getMessage();
                                }
                                String param_2 = giftMsgContent.getParam2();
                                String eggName = giftMsgContent.getEggName();
                                leftText = ResourceProvider.getInstance().getFormattedString(R.string.dss, senderName, eggName, type, param_2, jewel, senderName);
                            }
                            break;
                        case 272:
                            if (isGift) {
                                GiftMsgContent giftMsgContent = (GiftMsgContent) msg;
                                String param_2 = giftMsgContent.getParam2();
                                String eggName = giftMsgContent.getEggName();
                                int expAdd = giftMsgContent.getExpAdd();
                                leftText = ResourceProvider.getInstance().getFormattedString(R.string.aby, senderName, eggName, type, param_2, expAdd);
                            }
                            break;
                        case 273:
                            if (isGift) {
                                GiftMsgContent giftMsgContent = (GiftMsgContent) msg;
                                leftText = ResourceProvider.getInstance().getFormattedString(R.string.jie, giftMsgContent.getName(), giftMsgContent.getGiftCount(),
                                        giftMsgContent.getEggName());
                            }
                            break;
                        case 274:
                            if (isGift) {
                                GiftMsgContent giftMsgContent = (GiftMsgContent) msg;
                                jewel = giftMsgContent.getPrice();
                                leftText = ResourceProvider.getInstance().getFormattedString(R.string.daj, giftMsgContent.getName(), 1,
                                        giftMsgContent.getParam2(), giftMsgContent.getGradeCount(), jewel);
                            }
                            break;
                        default:
                            break;
                    }
                }
                //如果是礼物显示相应的文本
                if (isGift) {
                    GiftMsgContent giftMsgContent = (GiftMsgContent) msg;
                    int giftLockType = giftMsgContent.getLockType();
                    if (Product.isTextOnlyLock(giftLockType)) {
                        leftText = ResourceProvider.getInstance().getFormattedString(R.string.fyg, senderName, giftName);
                    } else if (Product.isGoldLock(giftLockType)) {
                        try {
                            jewel = Integer.parseInt(giftMsgContent.getGold());
                        } catch (Exception e) {
                            byte[] data = {};
                            byte[] key = {55, 118};
                            for (int i = 0, j = 0; i < data.length; i++, j++) {
                                if (j >= key.length) {
                                    j = 0;
                                }
                                data[i] ^= key[j];
                            }
                            new String(data, StandardCharsets.UTF_8);
                        }
                        leftText = ResourceProvider.getInstance().getFormattedString(R.string.fye, senderName,
                                giftName, jewel);
                    } else if (Product.isGradeLock(giftLockType)) {
                        int gradeLevel = giftMsgContent.getGradeCount() <= 0 ? 1 : giftMsgContent.getGradeCount();
                        leftText = ResourceProvider.getInstance().getFormattedString(R.string.fyf, senderName,
                                giftName, androidx.appcompat.view.menu.a_2.h(gradeLevel, ""), giftMsgContent.getGold());
                    } else if (giftMsgContent.isNaming() && !TextUtils.isEmpty(giftMsgContent.getNamingUid())) {
                        try {
                            jewel = Integer.parseInt(giftMsgContent.getGold());
                        } catch (Exception e) {
                            byte[] data = {};
                            byte[] key = {13, -11};
                            for (int i = 0, j = 0; i < data.length; i++, j++) {
                                if (j >= key.length) {
                                    j = 0;
                                }
                                data[i] ^= key[j];
                            }
                            new String(data, StandardCharsets.UTF_8);
                        }
                        int gradeLevel = giftMsgContent.getGradeCount() <= 0 ? 1 : giftMsgContent.getGradeCount();
                        leftText = ResourceProvider.getInstance().getFormattedString(R.string.gfo, senderName, giftName,
                                String.valueOf(gradeLevel), androidx.appcompat.view.menu.a_2.h(jewel, ""), giftMsgContent.getNamingName());
                    } else if (Product.isSenderLock(giftLockType)) {
                        leftText = ResourceProvider.getInstance().getFormattedString(R.string.kfe, senderName);
                    }
                }
            }
            BaseContent baseContent = (BaseContent) msg;
            bindCommonData(baseContent.getCommonData(), receiverUid, keyType);
            if (lockType == 58 && msg instanceof SendToAllUserGiftContent) {
                SendToAllUserGiftContent sendToAllUserGiftContent = (SendToAllUserGiftContent) msg;
                boolean isReceiver = false;
                for (SendToAllUserGiftContent.ReceiveUid uid : sendToAllUserGiftContent.getReceiveUids()) {
                    if (uid != null && uid.count == 1 && uid.uid.equals(UserManager.instance.getUid())) {
                        isReceiver = true;
                        break;
                    }
                }

                if (isHost || isReceiver) {
                    leftText = ResourceProvider.getInstance().getFormattedString(R.string.itr, giftName, UserManager.instance.getCurrentUser().nickname);
                    byte[] data = {};
                    byte[] key = {51, 50};
                    for (int i = 0, j = 0; i < data.length; i++, j++) {
                        if (j >= key.length) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                    }
                    showGiftMessage(messageHost, baseContent, leftText, senderName, keyTypeC, giftImage,
                            new String(data, StandardCharsets.UTF_8), COLOR_H);
                } else {
                    leftText = ResourceProvider.getInstance().getFormattedString(R.string.itl, giftName);
                    byte[] data = {};
                    byte[] key = {-75, -89};
                    for (int i = 0, j = 0; i < data.length; i++, j++) {
                        if (j >= key.length) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                    }
                    showGiftMessage(messageHost, baseContent, leftText, senderName, keyTypeC, giftImage,
                            new String(data, StandardCharsets.UTF_8), COLOR_H);
                }
            } else {
                if (keyType == 273) {
                    showText(leftText);
                } else {
                    leftText = leftText.substring(senderName.length());
                    byte[] data = {};
                    byte[] key = {74, -123};
                    for (int i = 0, j = 0; i < data.length; i++, j++) {
                        if (j >= key.length) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                    }
                    showGiftMessage(messageHost, baseContent, leftText, senderName, keyTypeC, giftImage,
                            new String(data, StandardCharsets.UTF_8), COLOR_H);
                }
            }
        }

        public BadgeViewHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
            this.rewardLayout = itemView.findViewById(R.id.chat_announcementLayout);
            this.messageText = itemView.findViewById(R.id.chat_live_announcement_text);
        }
    }
}
