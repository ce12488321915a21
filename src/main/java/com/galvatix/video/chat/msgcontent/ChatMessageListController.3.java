/*
 * Builds the rows of a chat message list and decorates their text with inline images. The tag
 * helpers read a TextView's current text, put placeholder characters before it or inside it, and
 * write the result back. Where they attach an image span, it covers one of those placeholder
 * characters, so the order in which helpers run decides the order of the tags. The inner view
 * holders are non-static, so they read controller state such as isHost and actionCallback, and
 * they call controller methods such as bindContentItem and applySpanList. Each bind stores the
 * content and derives messageInfo through ChatBubbleStyle.styleOf first, because applyStyle reads
 * messageInfo.
 */
package com.galvatix.video.chat.msgcontent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;
import app.widget.LinkTouchTextView;

import app.chat.input.EmojiTextView;
import app.chat.tip.ChatTipBubble;
import app.chatstyle.ChatBubbleStyle;
import app.chatstyle.PrivilegeVisibility;
import app.livechat.AbstractLiveChatFragment;
import app.livechat.AbstractLiveChatFragment.ChatActionListener;
import app.livechat.ChatDataSource;
import app.share3.WeakImageSpan;
import app.core3.AppManager;
import app.dialog3.AnimatedSpanHelper;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.text3.ViewUtils;
import app.util3.ScreenUtils;
import text.style.BitmapCache;
import imageload.LoadFailReason;
import giftparams.GiftShowParams;
import giftrequest.GiftShowRequest;

import com.app.immsg.msg.BankFlowRemindMsgContent;
import com.app.immsg.msg.GiftMsgContent;
import com.app.immsg.msg.H2hChatMsgContent;
import com.app.immsg.msg.LMGoldCardBidMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.zalvirix.immsgmodel.NameTailLightBean;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.rong.imlib.model.MessageContent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the list-wide state that the tag helpers and the inner view holders share, such as the
 * host flag, the action callback, the adapter and one cached privilege bitmap.
 */
public class ChatMessageListController {
    public static final String PREFIX_TEXT;
    public static final String CONFIG_KEY;
    public static final String NOBILITY_TEXT;
    public static final String HINT_TEXT;
    public static final String ICON_TEXT;
    public static final String FORMAT_TEXT;
    public static final String DEFAULT_TEXT;
    public static final int ICON_SIZE;
    public static final int ICON_HEIGHT;
    public View tipView;
    public ChatDataSource dataSource;
    public MessageAdapter adapter;
    public boolean isHost;
    public String currentId;
    public MessageListener messageListener;
    public Runnable pendingRunnable;
    public ChatItemActionListener actionCallback;
    public LinearLayout container;
    public LMTextView hintView;
    public int scrollOffset;
    public ChatTipBubble tipBubble;
    public ListStateListener listStateListener;
    /**
     * Filled on the first addPrivilegeTag call that can render the label, then reused by every
     * later row instead of drawing the label again.
     */
    public Bitmap privilegeBitmap;
    /**
     * Starts at -1 so that it differs from any real adapter position, all of which are 0 or
     * greater.
     */
    public int lastPosition = -1;
    public boolean isPaused = false;
    @NonNull
    public final AnimatedSpanHelper spanHelper = new AnimatedSpanHelper();
    /**
     * Starts at 1 rather than 0.
     */
    public int pageIndex = 1;
    public BitmapCache bitmapCache = new BitmapCache();
    public Activity activity;
    /**
     * Must be assigned before showTipDelayed runs, because that method posts its delayed task to
     * this handler.
     */
    public Handler handler;

    public interface ChatItemActionListener {
    }

    /**
     * Works only when the content implements PrivilegeVisibility and isShowPrivilege() is true;
     * otherwise the view's text is left untouched.
     */
    public final void addPrivilegeTag(BaseContent content, TextView view) {
        if (content instanceof PrivilegeVisibility) {
            PrivilegeVisibility privilege = (PrivilegeVisibility) content;
            if (privilege.isShowPrivilege()) {
                Bitmap bitmap = privilegeBitmap;
                if (bitmap == null) {
                    // Render the privilege label once and keep its drawing cache as a bitmap.
                    LMTextView label = new LMTextView(AppManager.context);
                    label.setBackgroundResource(R.drawable.kq);
                    label.setAppText(R.string.xg);
                    label.setTextSize(2, 8.0F);
                    label.getPaint().setFakeBoldText(true);
                    label.setTextColor(-1);
                    label.setGravity(17);
                    // The width spec is AT_MOST with the largest size a MeasureSpec can hold, so
                    // the label takes the width of its text. The height is exactly 14dp.
                    label.measure(View.MeasureSpec.makeMeasureSpec(1073741823, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(ScreenUtils.dpToPx(14.0F), View.MeasureSpec.EXACTLY));
                    // The view is laid out at its measured size because a drawing cache can only
                    // be built for a view that has a size.
                    label.layout(0, 0, label.getMeasuredWidth(), label.getMeasuredHeight());
                    label.buildDrawingCache();
                    bitmap = label.getDrawingCache();
                    privilegeBitmap = bitmap;
                }
                // When the drawing cache comes back null, the method ends without touching the
                // text; privilegeBitmap stays null, so the next call tries to render again.
                if (bitmap == null) {
                    return;
                }
                CharSequence text = view.getText();
                // A null text is treated as empty, so the result then holds only HINT_TEXT.
                CharSequence sequence = text == null ? "" : text;
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(HINT_TEXT);
                builder.append(sequence);
                if ((privilege.isShowPrivilegeUpgrade() ? R.drawable.kx : R.drawable.kv) == -1) {
                    return;
                }
                // The image span covers only index 0 to 1, the first character of HINT_TEXT. Flag
                // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                builder.setSpan(new WeakImageSpan(AppManager.context.getApplicationContext(), bitmap), 0, 1, 17);
                view.setText(builder);
            }
        }
    }

    /**
     * Puts ICON_TEXT in front of the text at once and loads the image in the background. The image
     * span is attached later in the callback, so until the load succeeds the placeholder shows as
     * plain text.
     */
    public final void addImageTag(@NonNull String url, @NonNull LinkTouchTextView textView) {
        CharSequence text = textView.getText();
        CharSequence sequence = text == null ? "" : text;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(ICON_TEXT);
        builder.append(sequence);
        textView.setText(builder);
        CommonsSDK.loadImage(url, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // Scales the bitmap so that its height becomes ICON_HEIGHT. For example, a
                // 60px-high bitmap with a target of 30 gives a factor of 0.5. The width is scaled
                // by the same factor.
                float scale = ChatMessageListController.ICON_HEIGHT * 1.0F / bitmap.getHeight();
                Context applicationContext = AppManager.context.getApplicationContext();
                Bitmap scaled = LMBitmapHelper.scale(bitmap, scale);
                WeakImageSpan span = new WeakImageSpan(applicationContext, scaled, 1);
                // Reads the text again when the load finishes, because it may have changed since
                // the request was made; the span is placed on what is in the view now.
                String current = textView.getText().toString();
                byte[] data = {101, -83, 12, 13};
                byte[] mask = {-121, 45};
                // Runs a repeating-key XOR: k goes back to 0 when it reaches mask.length, so
                // data[0], data[1] and data[2] are XORed with mask[0], mask[1] and mask[0]. The
                // resulting bytes are decoded as UTF-8 and used as the search string.
                for (int i = 0, k = 0; i < data.length; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    data[i] ^= mask[k];
                }
                int indexOf = current.indexOf(new String(data, StandardCharsets.UTF_8));
                // When the string is not found, nothing is set and the text keeps its placeholder
                // without an image.
                if (indexOf != -1) {
                    SpannableStringBuilder spanned = new SpannableStringBuilder(textView.getText());
                    // Only the first character of the first match is covered by the image.
                    spanned.setSpan(span, indexOf, indexOf + 1, 17);
                    textView.setText(spanned);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, LoadFailReason reason) {}
        });
    }

    /**
     * Checks one of two tag sources: the flow-hide bean's tag when fromFlowHide is true, otherwise
     * getGiftMessageTag(). Returns true only when it has changed the text.
     */
    public final boolean addGiftTag(BaseContent content, LinkTouchTextView textView, String tagUrl, boolean fromFlowHide) {
        if (fromFlowHide) {
            // The null check on the bean has to come before reading its tag.
            if (content.getMessageFlowHideBean() == null) {
                return false;
            }
            if (TextUtils.isEmpty(content.getMessageFlowHideBean().tag)) {
                return false;
            }
        } else if (TextUtils.isEmpty(content.getGiftMessageTag())) {
            return false;
        }
        // Besides the source check, tagUrl must be non-empty; its value is not used here.
        if (!TextUtils.isEmpty(tagUrl)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText());
            String placeholder = FORMAT_TEXT;
            // Inserts FORMAT_TEXT at index 0 and then a space right after it, so the text reads
            // FORMAT_TEXT, a space, and then the original text.
            builder.insert(0, placeholder);
            builder.insert(placeholder.length(), " ");
            textView.setText(builder);
            return true;
        }
        return false;
    }

    /**
     * Needs a tail-light bean that has both lightUrl and lightName, a non-null view and a
     * non-empty name; if any is missing, it returns false and leaves the text as it was.
     */
    public final boolean addNameTailLight(BaseContent content, LinkTouchTextView textView, String name) {
        NameTailLightBean nameTailLightBean = content.getNameTailLightBean();
        if (nameTailLightBean == null) {
            return false;
        }
        if (!TextUtils.isEmpty(nameTailLightBean.lightUrl) && !TextUtils.isEmpty(nameTailLightBean.lightName)
                && textView != null && !TextUtils.isEmpty(name)) {
            // Finds only the first place where the name occurs in the text.
            int indexOf = textView.getText().toString().indexOf(name);
            if (indexOf == -1) {
                return false;
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText());
            // Inserts CONFIG_KEY right after the name. For example, with the text "Bob sent a
            // gift" and the name "Bob", indexOf is 0, so the insertion point is 3, between "Bob"
            // and " sent a gift".
            builder.insert(name.length() + indexOf, CONFIG_KEY);
            textView.setText(builder);
            return true;
        }
        return false;
    }

    /**
     * Returns the nobility icon URL only when it has put the prefix in front of the text; it
     * returns null, with the text unchanged, when there is no common data, no nobility info or an
     * empty iconUrl.
     */
    public final String addNobilityTag(BaseContent content, TextView view) {
        BaseContent.CommonData commonData = content.getCommonData();
        if (commonData == null) {
            return null;
        }
        BaseContent.NobilityResourceInfo nobilityInfo = commonData.nobilityInfo;
        if (nobilityInfo != null && !TextUtils.isEmpty(nobilityInfo.iconUrl)) {
            CharSequence text = view.getText();
            CharSequence sequence = text == null ? "" : text;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The text now begins with "\b ", then NOBILITY_TEXT, then the original text.
            builder.append("\b ");
            builder.append(NOBILITY_TEXT);
            builder.append(sequence);
            view.setText(builder);
            return nobilityInfo.iconUrl;
        }
        return null;
    }

    /**
     * Returns false whenever getMessageCount() is below 10. For example, with 9 messages the list
     * is never inspected.
     */
    public boolean isLastMessageSpecial(List list) {
        if (getMessageCount() < 10) {
            return false;
        }
        if (list != null && !list.isEmpty()) {
            // Only the last element is checked, and it is cast to MessageContent, so the list must
            // hold that type.
            return isSpecialMessage((MessageContent) list.get(list.size() - 1));
        }
        return false;
    }

    /**
     * Rebinds every row. When no adapter is set yet, it does nothing.
     */
    public void refreshList() {
        RecyclerView.Adapter currentAdapter = adapter;
        if (currentAdapter != null) {
            currentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The Boolean is unboxed, so it must not be null. When it is true, tipView is made visible
     * after 3000 ms; nothing here ever hides it again.
     */
    public void showTipDelayed(Boolean show) {
        if (show) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChatMessageListController.this.tipView.setVisibility(View.VISIBLE);
                }
            }, 3000L);
        }
    }

    /**
     * Shows a bank-flow reminder as one 13sp line of text.
     */
    public class BankFlowRemindViewHolder extends BaseMessageHolder {
        public TextView messageText;

        public BankFlowRemindViewHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
            messageText = itemView.findViewById(R.ViewIds.ksg);
        }

        @Override
        public void bind(MessageContent messageContent) {
            this.content = messageContent;
            this.messageInfo = ChatBubbleStyle.styleOf(messageContent);
            if (messageContent instanceof BankFlowRemindMsgContent) {
                BankFlowRemindMsgContent bankFlowRemindMsgContent = (BankFlowRemindMsgContent) messageContent;
                messageText.setTextSize(13.0F);
                messageText.setText(bankFlowRemindMsgContent.getShowMsg());
            }
        }

        @Override
        public void applyStyle() {
        }
    }

    /**
     * Shows the text of a gold card bid.
     */
    public class GoldCardBidViewHolder extends BaseMessageHolder {
        public TextView textView;

        public GoldCardBidViewHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
            textView = itemView.findViewById(R.ViewIds.gbl);
        }

        @Override
        public void bind(MessageContent messageContent) {
            this.content = messageContent;
            this.messageInfo = ChatBubbleStyle.styleOf(messageContent);
            if (messageContent instanceof LMGoldCardBidMsgContent) {
                LMGoldCardBidMsgContent giftContent = (LMGoldCardBidMsgContent) messageContent;
                textView.setText(giftContent.getText());
            }
        }

        @Override
        public void applyStyle() {
        }
    }

    /**
     * Shows a gift message that can have a bottom button; when the viewer may act on the gift, the
     * button opens the gift panel.
     */
    public class GiftButtonViewHolder extends BaseMessageHolder {
        public Group buttonGroup;
        public LMTextView buttonContent;
        public View bottomButton;
        public int buttonTextColor;

        public GiftButtonViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.ViewIds.message_content);
            bottomButton = itemView.findViewById(R.ViewIds.layout_bottom_button);
            buttonGroup = itemView.findViewById(R.ViewIds.ezk);
            buttonContent = itemView.findViewById(R.ViewIds.message_button_content);
            BitmapGuardImageView imgStart = itemView.findViewById(R.ViewIds.img_start);
            BitmapGuardImageView imgArrow = itemView.findViewById(R.ViewIds.img_arrow);
        }

        @Override
        @SuppressLint("WrongConstant")
        public void applyStyle() {
            Rect p = ChatBubbleStyle.bubblePadding(messageInfo);
            buttonTextColor = ResourceProvider.getInstance().getColor(R.color.it);
            itemRoot.setClickable(true);
            itemRoot.setEnabled(true);
            itemRoot.setOnClickListener(this);
            itemRoot.setOnLongClickListener(this);
            bottomButton.setBackgroundResource(R.drawable.ark);
            buttonContent.setVisibility(View.VISIBLE);
            buttonContent.setTextSize(10);
            buttonContent.setTextColor(buttonTextColor);
            // Uses the style's background drawable when there is one; otherwise it falls back to a
            // frame drawable resource.
            Drawable b = ChatBubbleStyle.bubbleBackground(messageInfo);
            if (b != null) {
                itemRoot.setBackground(b);
            } else {
                int res = ChatBubbleStyle.frameResource(messageInfo);
                itemRoot.setBackgroundResource(res);
            }
            this.textColor = ChatBubbleStyle.bubbleTextColor(messageInfo);
            contentView.setPadding(p.left, p.top, p.right, p.bottom);
            contentView.setTextSize(13.0F);
            contentView.setTextColor(this.textColor);

            // setBreakStrategy exists only from API 23 onward, so older devices keep their default
            // line breaking.
            if (Build.VERSION.SDK_INT >= 23) {
                contentView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
            }
        }

        @Override
        public void bind(MessageContent messageContent) {
            this.content = messageContent;
            messageInfo = ChatBubbleStyle.styleOf(content);
            applyStyle();
            if (content instanceof GiftMsgContent) {
                GiftMsgContent giftContent = (GiftMsgContent) content;
                String param1 = giftContent.getName();
                String param2 = giftContent.getParam2();
                // When the gift is a grade gift, the count is multiplied by the grade count. For
                // example, 3 gifts with a grade count of 5 give 15.
                int gradeNum = giftContent.getGiftCount();
                if (giftContent.isGradeGift()) {
                    gradeNum = giftContent.getGradeCount() * gradeNum;
                }
                String token = UserManager.instance.getToken();
                int giftNum;
                String giftIcon;
                // With upgrade info, its icon and grade are used; without it, the icon is empty
                // and the number is 1.
                if (giftContent.getUpGradeGiftInfo() != null) {
                    giftIcon = giftContent.getUpGradeGiftInfo().iconUrl;
                    giftNum = giftContent.getUpGradeGiftInfo().grade;
                } else {
                    giftIcon = "";
                    giftNum = 1;
                }
                String text = ResourceProvider.getInstance().getFormattedString(R.string.khx, param1, param2, gradeNum, giftNum);
                // The token is compared with equals, so it must not be null. Only a viewer who is
                // not the host and did not send the gift sees the button and the khx text;
                // everyone else gets the khy text and a hidden button group.
                if (!ChatMessageListController.this.isHost && !token.equals(giftContent.getUid())) {
                    buttonContent.setVisibility(View.VISIBLE);
                    ViewUtils.setTextFromId(R.string.hae, buttonContent);
                    buttonGroup.setVisibility(View.VISIBLE);
                    // A new listener is set on every bind and captures this bind's giftContent, so
                    // a reused row opens the panel for the gift it shows now.
                    bottomButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // actionCallback is cast to ChatActionListener to reach its fragment,
                            // so any callback set here must be that type.
                            if (ChatMessageListController.this.actionCallback != null) {
                                GiftShowParams params = new GiftShowParams(1);
                                params.type = 3;
                                params.source = 8;
                                GiftShowRequest request = new GiftShowRequest(params);
                                ChatItemActionListener listener = ChatMessageListController.this.actionCallback;
                                int giftTabId = giftContent.getGiftTabId();
                                String giftId = giftContent.getGiftId();
                                AbstractLiveChatFragment fragment = ((ChatActionListener) listener).fragment;
                                fragment.showGiftPanel(giftTabId, giftId, request);
                            }
                            // Click tracking runs even when no callback is set.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    text = ResourceProvider.getInstance().getFormattedString(R.string.khy, param1, param2, gradeNum, giftNum);
                    buttonGroup.setVisibility(View.GONE);
                }
                // Uses the same repeating-key XOR as addImageTag; the decoded string becomes the
                // label argument of bindContentItem.
                byte[] data = {101, -72, 100, -91, 93, -72, 111, -80, 101, -76};
                byte[] mask = {2, -47};
                for (int i = 0, k = 0; i < data.length; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    data[i] ^= mask[k];
                }
                bindContentItem(contentView, giftContent, text, giftContent.getName(), textColor, giftIcon,
                        new String(data, StandardCharsets.UTF_8), ICON_SIZE);
            }
        }
    }

    /**
     * Shows two text bubbles: a tip line in contentView, and the gift description with an icon in
     * secondaryText.
     */
    public class StyleTwoViewHolder extends BaseMessageHolder {
        public EmojiTextView secondaryText;

        public StyleTwoViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.ViewIds.message_content);
            secondaryText = itemView.findViewById(R.ViewIds.gmk);
        }

        @Override
        @SuppressLint("WrongConstant")
        public void applyStyle() {
            Rect p = ChatBubbleStyle.bubblePadding(messageInfo);
            // The bubble padding is applied to the root and to both inner text views.
            itemRoot.setPadding(p.left, p.top, p.right, p.bottom);
            itemRoot.setOnClickListener(this);
            itemRoot.setOnLongClickListener(this);
            Drawable b = ChatBubbleStyle.bubbleBackground(messageInfo);
            if (b != null) {
                itemRoot.setBackground(b);
            } else {
                int res = ChatBubbleStyle.frameResource(messageInfo);
                itemRoot.setBackgroundResource(res);
            }
            this.textColor = ChatBubbleStyle.bubbleTextColor(messageInfo);

            int framePadding = ChatBubbleStyle.STROKE_WIDTH;
            contentView.setBackgroundResource(R.drawable.arj);
            secondaryText.setBackgroundResource(R.drawable.arj);
            contentView.setPadding(p.left, p.top, p.right, p.bottom);
            secondaryText.setPadding(p.left, p.top, p.right, p.bottom);
            contentView.setTextSize(13.0F);
            secondaryText.setTextSize(13.0F);
            contentView.setTextColor(this.textColor);
            secondaryText.setTextColor(this.textColor);
            if (Build.VERSION.SDK_INT >= 23) {
                contentView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
                secondaryText.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
            }
        }

        @Override
        public void bind(MessageContent messageContent) {
            this.content = messageContent;
            messageInfo = ChatBubbleStyle.styleOf(content);
            applyStyle();
            String param1 = "";
            String param2 = "";
            String realName = "";
            int gradeNum = 0;
            int giftNum = 1;
            if (content instanceof GiftMsgContent) {
                GiftMsgContent giftContent = (GiftMsgContent) content;
                param1 = giftContent.getName();
                param2 = giftContent.getParam1();
                realName = giftContent.getParam2();
                // gradeNum is mGiftKValue times the gift count, and giftNum is the count, times
                // the grade count for grade gifts. For example, K 10 and count 2 give 20; with a
                // grade count of 3, giftNum is 6.
                gradeNum = giftContent.mGiftKValue * giftContent.getGiftCount();
                giftNum = giftContent.getGiftCount();
                if (giftContent.isGradeGift()) {
                    giftNum = giftContent.getGradeCount() * giftNum;
                }
            }
            String senderPrefix = ResourceProvider.getInstance().getFormattedString(R.string.dsr, param1, realName, gradeNum, giftNum);
            String tipText = ResourceProvider.getInstance().getFormattedString(R.string.hah, param1, realName);

            // Drops the first param1.length() characters of the formatted text. For example, the
            // name "Ann" removes 3 characters. The formatted text must be at least that long.
            String finalText = senderPrefix.substring(param1.length());
            // The content is cast without a check, so it must extend BaseContent.
            BaseContent baseContent = (BaseContent) content;
            byte[] data = {-50, 102, -49, 123, -10, 102, -60, 110, -50, 106};
            byte[] mask = {-87, 15};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= mask.length) {
                    k = 0;
                }
                data[i] ^= mask[k];
            }
            // param2, which comes from getParam1(), is passed in the slot where
            // GiftButtonViewHolder passes its gift icon.
            bindContentItem(secondaryText, baseContent, finalText, param1, textColor, param2,
                    new String(data, StandardCharsets.UTF_8), ICON_SIZE);
            contentView.setAppText(tipText);
        }
    }

    /**
     * Shows an h2h chat message, with one span built from the message's face value.
     */
    public class H2hChatViewHolder extends BaseMessageHolder {
        public EmojiTextView textView;

        public H2hChatViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.ViewIds.dfv);
        }

        @Override
        public void applyStyle() {
            textColor = ChatBubbleStyle.bubbleTextColor(messageInfo);
        }

        @Override
        public void bind(MessageContent messageContent) {
            this.content = messageContent;
            messageInfo = ChatBubbleStyle.styleOf(content);
            applyStyle();
            if (content instanceof H2hChatMsgContent) {
                H2hChatMsgContent msgContent = (H2hChatMsgContent) content;
                textView.setText(msgContent.getmContent());
                textView.setTextColor(textColor);
                // The list holds one ContentSpan: the face value, a label decoded from the XOR
                // bytes, ICON_SIZE in the third slot, and checked set to true. applySpanList then
                // applies it to textView.
                ArrayList<ContentSpan> spanList = new ArrayList<>();
                String face = msgContent.getmSface();
                byte[] data = {-100, -55, -13, -85, -2, -62, 94, 106};
                byte[] mask = {126, 73};
                for (int i = 0, k = 0; i < data.length; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    data[i] ^= mask[k];
                }
                String label = new String(data, StandardCharsets.UTF_8);
                spanList.add(new ContentSpan(face, label, ICON_SIZE, true));
                ChatMessageListController.this.applySpanList(textView, spanList);
            }
        }
    }

    /**
     * Carries the data for one span: text, a label, an int in the colorRes slot, and either a
     * checked flag or a click span. No constructor sets bitmap or file.
     */
    public static class ContentSpan {
        public boolean checked;
        public Bitmap bitmap;
        public String text;
        public int colorRes;
        public File file;
        public ClickableSpan clickSpan;
        public String label;

        public ContentSpan(String text, String label, int colorRes, boolean checked) {
            this.text = text;
            this.label = label;
            this.colorRes = colorRes;
            this.checked = checked;
        }

        /**
         * Leaves checked false and clickSpan null.
         */
        public ContentSpan(String text, String label, int colorRes) {
            this.text = text;
            this.label = label;
            this.colorRes = colorRes;
        }

        /**
         * Leaves checked false.
         */
        public ContentSpan(String text, String label, int colorRes, ClickableSpan span) {
            this.text = text;
            this.label = label;
            this.colorRes = colorRes;
            this.clickSpan = span;
        }
    }
}
