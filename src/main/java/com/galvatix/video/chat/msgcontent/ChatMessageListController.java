package com.galvatix.video.chat.msgcontent;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.dialog3.AnimatedSpanHelper;
import app.async.pool.ParamEncoder;
import text.style.BitmapCache;
import app.chatstyle.ChatBubbleStyle;
import app.util.CryptoTables;
import app.util.PluralFormatter;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.livechat.ChatDataSource;
import app.dialog15.DebugFlags;
import app.main.GameItem;
import app.ads.query.RefreshLayoutHelper;
import app.share3.ForwardingImageStateListener;
import app.share3.WeakImageSpan;
import app.chat.message2.NameTailSpan;
import app.chat.message2.SpannedImageCallback;
import app.chat.message2.TextSpanImageCallback;
import app.chat.message2.TextViewImageCallback;
import message.TipBubbleCallback;
import app.payload.SessionInfo;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.session.UserProfile;
import strutil.StringBuilders;
import app.ixrolix.IxroLixRenderer;
import callbacks.SpannableTask;
import app.chat.tip.ChatTipBubble;
import app.util3.HandlerThreads;
import app.util3.ScreenUtils;
import app.widget.LinkTouchTextView;

import com.app.immsg.msg.ChatMsgContent;
import com.app.immsg.msg.ChatWelcomeMsgContent;
import com.app.immsg.msg.GiftMsgContent;
import com.app.immsg.msg.JoinChatroomMsgContent;
import com.app.immsg.msg.LMGoldCardBidMsgContent;
import com.app.immsg.msg.SendToAllUserGiftContent;
import com.app.immsg.msg.StarMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import io.rong.imlib.model.MessageContent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ChatMessageListController {
    public static final String PREFIX_TEXT;
    public static final String TITLE_KEY;
    public static final String CONFIG_KEY;
    public static final String FLAG_KEY;
    public static final String LABEL_KEY;
    public static final String TAG_KEY;
    public static final String FORMAT_TEXT;
    public static final String DEFAULT_TEXT;
    public static final int COLOR_H;
    public static final int COLOR_I;

    public static final int[] randomTipResIds;
    public Activity activity;
    public Bitmap avatarBitmap;
    @NonNull
    public final BitmapCache scrollHelper = new BitmapCache();
    public GameItem dialogHelper;
    public ChatItemClickListener actionListener;
    public boolean isHost;
    public ChatMessageCallback listener;
    public View rootView;
    public ChatItemActionListener actionCallback;
    public Handler handler;
    public Runnable pendingTask;
    public int highlightIndex = -1;
    public LinearLayout contentLayout;
    public LMTextView contentText;
    public MessageAdapter adapter;
    public int itemHeight;
    public int mode = 1;
    public ChatDataSource contentHelper;
    public boolean autoScroll = true;
    public String currentUserId;
    public ChatTipBubble keywordHelper;
    public boolean flagR = false;
    public String roomId;
    public AnimatedSpanHelper cacheHolder = new AnimatedSpanHelper();

    // Creates the tip bubble once the list is tall enough, then keeps it attached to the root view.
    public final Runnable tipInitTask = new Runnable() {
        @Override
        public void run() {
            ChatMessageListController controller = ChatMessageListController.this;
            if (controller.keywordHelper == null) {
                GameItem item = controller.dialogHelper;
                if (item == null || item.isActive() || controller.isHost) {
                    View root = controller.rootView;
                    if (UserManager.instance.getCurrentUser().displayMode != 1 && root != null
                            && root.getHeight() >= ChatTipBubble.minHeight) {
                        controller.keywordHelper = new ChatTipBubble(controller.roomId);
                        controller.keywordHelper.callback = new TipBubbleCallback(controller);
                    }
                }
            }
            ChatTipBubble bubble = controller.keywordHelper;
            if (bubble != null) {
                bubble.container = (ViewGroup) controller.rootView;
            }
        }
    };

    static {
        byte[] b1 = new byte[]{};
        XorCodec x = CryptoTables.tableL;
        PREFIX_TEXT = x.decode(b1, new byte[]{});
        TITLE_KEY = x.decode(new byte[]{}, new byte[]{});
        CONFIG_KEY = x.decode(new byte[]{}, new byte[]{});
        FLAG_KEY = x.decode(new byte[]{}, new byte[]{});
        LABEL_KEY = x.decode(new byte[]{}, new byte[]{});
        TAG_KEY = x.decode(new byte[]{}, new byte[]{});
        FORMAT_TEXT = x.decode(new byte[]{}, new byte[]{});
        DEFAULT_TEXT = x.decode(new byte[]{}, new byte[]{});
        x.decode(new byte[]{}, new byte[]{});
        COLOR_H = ScreenUtils.dpToPixelsRounded(18f);
        COLOR_I = ScreenUtils.dpToPixelsRounded(16f);
        randomTipResIds = new int[]{R.string.ggu, R.string.ggv, R.string.ggw};
    }

    public ChatMessageListController(Activity activity, GameItem dialogHelper2) {
        this.activity = activity;
        this.handler = ParamEncoder.createHandler(activity);
        this.dialogHelper = dialogHelper2;
    }

    public void clearCallbacks() {
        this.handler.removeCallbacksAndMessages(null);
    }

    public void cancelPendingTask() {
        if (this.handler != null && this.pendingTask != null) {
            this.handler.removeCallbacks(this.pendingTask);
        }
    }

    public final void bindBadges(BaseContent content, LinkTouchTextView textView, String name) {
        boolean hasTagBean = content.getCommonData() != null && content.getCommonData().tagBean != null;
        int specialType = UserProfile.getSpecialType(
                content.getCommonData().identityType, content.getCommonData().identityFlag,
                content.getCommonData().identityExtra);

        if (content.getAdmin() == 2 || content.getAdmin() == 1) {
            appendIcon(textView, content.getAdmin() == 2 ? R.drawable.fkd : R.drawable.fkc);
            itemHeight += 2;
        } else if (specialType == 11) {
            appendIcon(textView, R.drawable.cys);
            itemHeight += 2;
        } else if (specialType == 1) {
            appendIcon(textView, R.drawable.cyt);
            itemHeight += 2;
        } else if (specialType == 10) {
            appendIcon(textView, R.drawable.cms);
            itemHeight += 2;
        } else {
            if (hasTagBean) {
                BaseContent.TagBean tagBean = content.getCommonData().tagBean;
                if (tagBean != null && !TextUtils.isEmpty(tagBean.iconUrl)) {
                    CharSequence chunk = textView.getText();
                    if (chunk == null) {
                        chunk = "";
                    }

                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(PREFIX_TEXT);
                    builder.append(chunk);
                    textView.setAppText(builder);

                    CommonsSDK.loadBitmap(tagBean.iconUrl, null, new SpannableImageLoadListener(this, tagBean, textView));
                }
            } else {
                if (content.getLegionLevel() > 20) {
                    String url = PluralFormatter.buildLabel(content.getLegionLevel());
                    if (!TextUtils.isEmpty(url)) {
                        CharSequence tmp = textView.getText();
                        if (tmp == null) {
                            tmp = "";
                        }
                        SpannableStringBuilder celebritySpan = new SpannableStringBuilder();
                        celebritySpan.append("  ");
                        celebritySpan.append(tmp);
                        textView.setText(celebritySpan);

                        int side = COLOR_H;
                        ImageUtils.loadImage(url, side, side,
                                new ForwardingImageStateListener(new TextSpanImageCallback(this, textView)));
                    }
                } else if (!TextUtils.isEmpty(content.getCommonData().badgeUrl)) {
                    String tagUrl = content.getCommonData().badgeUrl;
                    if (!TextUtils.isEmpty(tagUrl)) {
                        CharSequence tmp2 = textView.getText();
                        if (tmp2 == null) {
                            tmp2 = "";
                        }
                        SpannableStringBuilder tagSpan = new SpannableStringBuilder();
                        tagSpan.append("  ");
                        tagSpan.append(tmp2);
                        textView.setText(tagSpan);

                        int side = COLOR_H;
                        ImageUtils.loadImage(tagUrl, side, side,
                                new ForwardingImageStateListener(new TextViewImageCallback(this, textView)));
                    }
                } else if (content.isNewUser()) {
                    appendIcon(textView, R.drawable.dfz);
                    itemHeight += 2;
                }
            }
        }
    }

    public static class ContentSpan {
        public String text;
        public String label;
        public int colorRes;
        public ClickableSpan clickSpan;
        public boolean checked;
        public Bitmap bitmap;
        public File file;

        public ContentSpan(String url, String label, int colorRes, boolean isEnabled) {
            this.text = url;
            this.label = label;
            this.colorRes = colorRes;
            this.checked = isEnabled;
        }

        public ContentSpan(String url, String label, int colorRes) {
            this.text = url;
            this.label = label;
            this.colorRes = colorRes;
        }

        public ContentSpan(String url, String label, int colorRes, ClickableSpan clickSpan) {
            this.text = url;
            this.label = label;
            this.colorRes = colorRes;
            this.clickSpan = clickSpan;
        }
    }

    public interface ChatMessageCallback {}

    public interface ChatItemActionListener {}

    public interface ChatItemClickListener {}

    public static void setImageSpan(ChatMessageListController controller, LMTextView textView, String imageUrl, int imageSize, String targetText) {
        if (textView == null || TextUtils.isEmpty(targetText) || TextUtils.isEmpty(textView.getText())) {
            return;
        }
        SpannableStringBuilder spannable = new SpannableStringBuilder(textView.getText());
        int start = spannable.toString().indexOf(targetText);
        int end = start + targetText.length();
        if (start < 0 || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        SpannedImageCallback callback = new SpannedImageCallback(controller, spannable, start, end, textView);
        ImageUtils.loadImage(imageUrl, imageSize, imageSize, new ForwardingImageStateListener(callback));
    }

    public final void bindSpans(LinkTouchTextView textView, ArrayList<ContentSpan> spans) {
        if (spans == null || spans.size() <= 0) {
            return;
        }
        int listSize = spans.size();
        AtomicInteger futureCount = new AtomicInteger(listSize);
        SpannableTask callback = new SpannableTask(this, futureCount, textView, spans);

        for (int i = 0; i < listSize; i++) {
            ContentSpan span = spans.get(i);
            HandlerThreads.getPrimaryHandler().post(new ImageLoadTask(span, callback));
        }
    }

    public final void bindExclusiveTitle(BaseContent content, LinkTouchTextView textView) {
        String tagImageUrl;
        SessionInfo tagInfo;
        if (content.getCommonData() == null || TextUtils.isEmpty(tagImageUrl = content.getExclusiveTitle())
                || (tagInfo = SessionInfo.fromString(tagImageUrl)) == null || TextUtils.isEmpty(tagInfo.message)) {
            return;
        }
        CharSequence baseText = textView.getText();
        if (baseText == null) {
            baseText = "";
        }
        SpannableStringBuilder prefixSpan = new SpannableStringBuilder();
        prefixSpan.append(DEFAULT_TEXT);
        prefixSpan.append(baseText);
        textView.setAppText(prefixSpan);

        CommonsSDK.loadBitmap(tagInfo.message, null, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingFailed(String imageUrl, View view, RefreshLayoutHelper reason) {
            }

            @Override
            public void onLoadingComplete(String imageUrl, View view, Bitmap loaded) {
                Context context = AppManager.getAppContext();
                Bitmap tagBitmap = IxroLixRenderer.renderTag(tagInfo, loaded);
                WeakImageSpan tagSpan = new WeakImageSpan(context, tagBitmap, 1);
                String contentText = textView.getText().toString();
                byte[] markerBytes = new byte[]{};
                byte[] markerKey = new byte[]{-27, -25};
                for (int i = 0; i < markerBytes.length; i++) {
                    markerBytes[i] ^= markerKey[i % markerKey.length];
                }
                int startIdx = contentText.indexOf(new String(markerBytes, StandardCharsets.UTF_8));
                if (startIdx != -1) {
                    CharSequence current = textView.getText();
                    SpannableStringBuilder builder = new SpannableStringBuilder(current);
                    byte[] endBytes = new byte[]{};
                    byte[] endKey = new byte[]{-15, 121};
                    for (int i = 0; i < endBytes.length; i++) {
                        endBytes[i] ^= endKey[i % endKey.length];
                    }
                    int endIdx = new String(endBytes, StandardCharsets.UTF_8).length();
                    builder.setSpan(tagSpan, startIdx, endIdx, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    textView.setAppText(builder);
                }
            }
        });
    }

    public final void bindNameText(BaseContent content, LinkTouchTextView textView, String prefix, String displayName, int level) {
        if (textView == null || content == null) {
            return;
        }
        String displayName2 = TextUtils.isEmpty(displayName) ? "" : displayName;
        String prefix2 = TextUtils.isEmpty(prefix) ? "" : prefix;
        int color = getLevelColor(content);
        itemHeight = prefix2.length();
        if (content instanceof ChatMsgContent || content instanceof ChatWelcomeMsgContent) {
            StringBuilder nameBuilder = StringBuilders.startWith(prefix2);
            byte[] separatorBytes = new byte[]{107};
            byte[] separatorKey = new byte[]{81, 12};
            for (int i = 0; i < separatorBytes.length; i++) {
                separatorBytes[i] ^= separatorKey[i % separatorKey.length];
            }
            prefix2 = nameBuilder.append(new String(separatorBytes, StandardCharsets.UTF_8)).toString();
        }
        String merged = androidx.appcompat.view.menu.a_2.l(prefix2, " ", displayName2);
        SpannableStringBuilder builder = new SpannableStringBuilder(merged);
        builder.setSpan(new ForegroundColorSpan(color), 0, prefix2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(level), prefix2.length() + 1, merged.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        itemHeight = prefix2.length() + 1;
        textView.setAppText(builder);
    }

    public class GoldCardBidViewHolder extends BaseMessageHolder {
        public TextView textView;

        public GoldCardBidViewHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
            this.textView = (TextView) itemView.findViewById(R.ViewIds.gbl);
        }

        @Override
        public void bind(MessageContent data) {
            this.content = data;
            this.messageInfo = ChatBubbleStyle.styleOf(data);
            if (data instanceof LMGoldCardBidMsgContent) {
                this.textView.setText(((LMGoldCardBidMsgContent) data).getText());
            }
        }

        @Override
        public void reset() {
        }
    }

    public static void bindSimpleItem(ChatMessageListController controller, LinkTouchTextView textView, BaseContent content, String label, String message, int level) {
        controller.bindContentItem(textView, content, label, message, level, "", "", -1);
    }

    public static void bindChatItem(ChatMessageListController controller, LinkTouchTextView textView, BaseContent content, String label, String message, int level, String fanIcon, String fanName, String vipIcon, String vipName, int vipLevel) {
        if (textView == null) {
            return;
        }
        String label2 = TextUtils.isEmpty(label) ? "" : label;
        String message2 = TextUtils.isEmpty(message) ? "" : message;
        if ((content instanceof GiftMsgContent && ((GiftMsgContent) content).isWearSendGiftHideCard())
                || (content instanceof SendToAllUserGiftContent && ((SendToAllUserGiftContent) content).isWearSendGiftHideCard())
                || (content instanceof StarMsgContent && ((StarMsgContent) content).isWearSendGiftHideCard())) {
            controller.setColoredText(textView, androidx.appcompat.view.menu.a_2.l(message2, " ", label2), level);
            if (!TextUtils.isEmpty(fanIcon) && !TextUtils.isEmpty(fanName) && vipLevel > 0) {
                ArrayList<ContentSpan> spans = new ArrayList<>();
                spans.add(new ContentSpan(fanIcon, fanName, vipLevel));
                if (controller.shouldAddTag(content, textView, message2, false)) {
                    spans.add(new ContentSpan(content.getGiftMessageTag(), FORMAT_TEXT, vipLevel));
                }
                controller.bindSpans(textView, spans);
            }
        } else {
            controller.bindNameText(content, textView, message2, label2, level);
            controller.setLevelIcon(content, textView);
            ArrayList<ContentSpan> spans2 = new ArrayList<>();
            controller.bindBadges(content, textView, message2);
            String honorUrl = controller.getHonerText(content);
            if (!TextUtils.isEmpty(honorUrl)) {
                controller.loadTagImage(honorUrl, textView);
            }
            if (UserManager.instance.getCurrentUser().isPinned()) {
                controller.appendIcon(textView, controller.getClampedValue(content));
            }
            if (!TextUtils.isEmpty(fanIcon) && !TextUtils.isEmpty(fanName) && vipLevel > 0) {
                spans2.add(new ContentSpan(fanIcon, fanName, vipLevel));
            }
            if (!TextUtils.isEmpty(vipIcon) && !TextUtils.isEmpty(vipName) && vipLevel > 0) {
                spans2.add(new ContentSpan(vipIcon, vipName, vipLevel));
            }
            if (controller.hasNameTail(content, textView, message2)) {
                NameTailSpan nameTailSpan = new NameTailSpan(controller, content);
                spans2.add(new ContentSpan(content.getNameTailLightBean().lightUrl, CONFIG_KEY, vipLevel, nameTailSpan));
            }
            String extraText = controller.getExtraText(content, textView);
            if (!TextUtils.isEmpty(extraText)) {
                spans2.add(new ContentSpan(extraText, "", vipLevel, (ClickableSpan) null));
            } else {
                controller.addVipLevelIcon(content, textView);
            }
            controller.applyTextStyle(content, textView);
            controller.bindExclusiveTitle(content, textView);
            controller.bindSpans(textView, spans2);
        }
    }

    public static void setDualColoredText(ChatMessageListController controller, LinkTouchTextView textView, BaseContent content, String label, String message, int level, boolean isVip) {
        if (label == null) {
            label = "";
        }
        if (message == null) {
            message = "";
        }
        String merged = androidx.appcompat.view.menu.a_2.l(label, " ", message);
        SpannableStringBuilder builder = new SpannableStringBuilder(merged);
        builder.setSpan(new ForegroundColorSpan(controller.getLevelColor(content)), 0, label.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(level), label.length() + 1, merged.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setAppText(builder);
    }

    public static boolean isVcallGift(ChatMessageListController controller, MessageContent content) {
        if (content instanceof GiftMsgContent) {
            GiftMsgContent giftContent = (GiftMsgContent) content;
            if (!DebugFlags.isEmpty(giftContent.getTrans())) {
                return giftContent.getTrans().equalsIgnoreCase(CommonsSDK.GiftType.VCALL.getKey());
            }
            if (controller.mode == 4 || controller.mode == 8) {
                return true;
            }
        } else if (content instanceof StarMsgContent) {
            StarMsgContent giftContent = (StarMsgContent) content;
            if (!DebugFlags.isEmpty(giftContent.getTrans())) {
                return giftContent.getTrans().equalsIgnoreCase(CommonsSDK.GiftType.VCALL.getKey());
            }
            if (controller.mode == 4 || controller.mode == 8) {
                return true;
            }
        }
        return false;
    }

    public static void updateTipVisibility(ChatMessageListController controller, boolean isChecked) {
        if (controller.contentLayout == null || controller.contentText == null || controller.adapter == null) {
            return;
        }
        if (isChecked && controller.keywordHelper != null && controller.keywordHelper.visible) {
            return;
        }
        controller.contentLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        if (isChecked) {
            int remaining = controller.adapter.getItemCount() - controller.highlightIndex - 1;
            if (remaining <= 0) {
                controller.contentLayout.setVisibility(View.GONE);
                controller.highlightIndex = -1;
                controller.autoScroll = controller.isAtBottom();
            } else if (remaining > 99) {
                LMTextView textView = controller.contentText;
                StringBuilder sb = new StringBuilder();
                byte[] prefixBytes = new byte[]{};
                byte[] key = new byte[]{71, -41};
                for (int i = 0; i < 4; i++) {
                    prefixBytes[i] ^= key[i % key.length];
                }
                String plusPrefix = new String(prefixBytes, StandardCharsets.UTF_8);
                textView.setAppText(sb.append(plusPrefix).append(ResourceProvider.getInstance().getString(R.string.ewi)).toString());
            } else {
                controller.contentText.setAppText(remaining + " " + ResourceProvider.getInstance().getString(R.string.ewi));
            }
        }
    }

    public static boolean isOtherUserJoin(MessageContent content) {
        if (!(content instanceof JoinChatroomMsgContent)) {
            return false;
        }
        JoinChatroomMsgContent joinContent = (JoinChatroomMsgContent) content;
        if (TextUtils.equals(joinContent.getUid(), UserManager.instance.getToken())) {
            return false;
        }
        if (joinContent.isNewUser()) {
            return false;
        }
        return true;
    }
}
