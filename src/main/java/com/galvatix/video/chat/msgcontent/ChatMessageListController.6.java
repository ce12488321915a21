/*
 * Binds chat message rows for a list controller. BadgeViewHolder shows or hides two badge areas
 * based on a message's tags, sender and type, and ActivityMessageViewHolder lays out a message
 * bubble, picks its background and routes touches through a gesture detector. Both holders are
 * inner classes, so they read the controller's currentUserId directly. The
 * ActivityMessageViewHolder constructor must run first to find its child views, and bindItem then
 * uses them together with the inherited messageInfo, contentView, rowView and containerView.
 */
package com.galvatix.video.chat.msgcontent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.view.GestureDetectorCompat;

import app.chat.input.MessageTextView;
import app.chatlist.ChatListHelper;
import app.chatstyle.ChatBubbleStyle;
import app.event.bus.EventState;
import app.livechat.ChatDataSource;
import app.main.GameItem;
import app.res.ResourceProvider;
import app.text3.ViewUtils;
import app.translate.TranslateHelper;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.app.immsg.msg.ChatMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import io.rong.imlib.model.MessageContent;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;

public class ChatMessageListController {
    public static final String FIRST_TEXT;
    public static final String SECOND_TEXT;
    public static final String THIRD_TEXT;
    public static final String FOURTH_TEXT;
    public View rootView;
    public ChatDataSource dataSource;
    public MessageAdapter adapter;
    public boolean attached;
    /**
     * Compared case-insensitively with a message's sender id in bindBadge, so "ABC" and "abc"
     * count as the same user.
     */
    public String currentUserId;
    public MessageListCallback callback;
    public Runnable scrollRunnable;
    public MessageEventListener eventListener;
    public LinearLayout tipLayout;
    public LMTextView tipText;
    public int lastItemCount;
    public ChatListHelper chatListHelper;
    public boolean autoScroll = true;
    public int selectedPosition = -1;
    public boolean released = false;
    public Activity activity;
    public Handler handler;
    public GameItem gameItem;

    /**
     * On every call with non-null data, bindBadge sets the visibility of both badgeLayout and
     * rightContainer, so a reused row does not keep the previous row's badges.
     */
    public class BadgeViewHolder extends BaseMessageHolder {
        public LinearLayout badgeLayout;
        public LMTextView badgeText;
        public LinearLayout rightContainer;
        public LMTextView translateText;

        /**
         * Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE, so text later inserted at either edge of
         * the span takes the same color. An empty content gives a zero-length span.
         */
        public final void setDefaultText(String content) {
            int color = ResourceProvider.getInstance().getColor(R.color.jb);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(color), 0, content.length(), 18);
            this.contentView.setAppText(spannableStringBuilder);
        }

        public final void bindBadge(BaseContent.CommonData data, String senderId, int type) {
            // With null data both views keep whatever visibility the last bind gave them.
            if (data == null) {
                return;
            }

            // Only the current user's own messages, or messages of type 513 from anyone, go on to
            // the tag checks. Any other message hides both areas (8 is View.GONE).
            if (!senderId.equalsIgnoreCase(ChatMessageListController.this.currentUserId) && type != 513) {
                this.badgeLayout.setVisibility(8);
                this.rightContainer.setVisibility(8);
                return;
            }
            
            JSONArray tags = data.tags;
            if (tags == null) {
                this.rightContainer.setVisibility(8);
                this.badgeLayout.setVisibility(8);
                return;
            }
            
            int style = data.style;
            int level = data.level;
            // Two flags collected over the whole array: primary controls rightContainer and
            // secondary controls badgeLayout.
            boolean hasSecondaryTag = false;
            boolean hasPrimaryTag = false;
            
            // The loop never breaks, so a matching tag anywhere in the array counts and duplicates
            // change nothing. A tag that matches the first string is not checked against the
            // second.
            for (int i = 0; i < tags.length(); i++) {
                // optString never returns null, so the equalsIgnoreCase calls below always have a
                // string to work on.
                String tagStr = tags.optString(i);
                // tag names are XOR-masked and decoded here
                byte[] keyABytes = {-30, 98, -32, 98, -32, 98, -28};
                byte[] keyAMask = {-48, 82};
                for (int j = 0; j < keyABytes.length; j++) {
                    // Each byte is XORed with the mask byte at j mod 2, alternating the two mask
                    // bytes. Applying the same mask twice would undo it, so the arrays are
                    // declared inside the loop to give every pass fresh bytes.
                    keyABytes[j] ^= keyAMask[j % keyAMask.length];
                }
                String keyA = new String(keyABytes, StandardCharsets.UTF_8);
                if (!tagStr.equalsIgnoreCase(keyA)) {
                    byte[] keyCBytes = {-52, 7, -50, 7, -50, 7, -49};
                    byte[] keyCMask = {-2, 55};
                    for (int j = 0; j < keyCBytes.length; j++) {
                        keyCBytes[j] ^= keyCMask[j % keyCMask.length];
                    }
                    String keyC = new String(keyCBytes, StandardCharsets.UTF_8);
                    if (tagStr.equalsIgnoreCase(keyC)) {
                        hasSecondaryTag = true;
                    }
                } else {
                    hasPrimaryTag = true;
                }
            }
            
            // When style is 1, one background is used with white text (-1 is 0xFFFFFFFF). Any
            // other style uses a different background and a text color parsed from a string
            // decoded the same way.
            if (hasSecondaryTag) {
                this.badgeLayout.setVisibility(View.VISIBLE);
                if (style == 1) {
                    this.badgeLayout.setBackgroundResource(R.drawable.brx);
                    this.badgeLayout.setVisibility(View.VISIBLE);
                    this.badgeText.setTextColor(-1);
                    ViewUtils.setTextFromId(R.string.bnh, this.badgeText);
                } else {
                    this.badgeLayout.setVisibility(View.VISIBLE);
                    ViewUtils.setTextFromId(R.string.bnj, this.badgeText);
                    this.badgeLayout.setBackgroundResource(R.drawable.brz);
                    LMTextView textView = this.badgeText;
                    byte[] colorBytes = {52, 21, 46, 106, 81, 106, 81, 106, 81};
                    byte[] colorMask = {23, 44};
                    for (int j = 0; j < colorBytes.length; j++) {
                        colorBytes[j] ^= colorMask[j % colorMask.length];
                    }
                    String str = new String(colorBytes, StandardCharsets.UTF_8);
                    // Color.parseColor throws IllegalArgumentException if the decoded string is
                    // not a color format it accepts.
                    textView.setTextColor(Color.parseColor(str));
                }
            } else {
                this.badgeLayout.setVisibility(View.GONE);
            }
            
            // The level is formatted into R.string.bni and shown in rightContainer.
            if (hasPrimaryTag) {
                this.rightContainer.setVisibility(View.VISIBLE);
                LMTextView levelTextView = this.translateText;
                ResourceProvider resourceProvider = ResourceProvider.getInstance();
                String levelStr = androidx.appcompat.view.menu.a_2.h(level, "");
                levelTextView.setAppText(resourceProvider.getFormattedString(R.string.bni, levelStr));
                // Returning here keeps the GONE below from hiding the container just made visible.
                return;
            }
            this.rightContainer.setVisibility(View.GONE);
        }
    }

    public class ActivityMessageViewHolder extends BaseMessageHolder {
        public String detailText;
        public BitmapGuardImageView avatarImage;
        public ShapeImageView badgeView;
        public View divider;
        public Group badgeGroup;
        public String userName;
        public LinearLayout extraLayoutSecond;
        public LMTextView ccText;
        public LinearLayout extraLayout;
        public LMTextView cdText;
        public LMTextView kbdText;

        /**
         * findViewById returns null for an id missing from the inflated layout. bindItem toggles
         * badgeGroup, badgeView, kbdText and divider without null checks, so the layout must
         * contain those ids.
         */
        public ActivityMessageViewHolder(View inflate, ViewGroup parent) {
            super(inflate, parent);
            this.avatarImage = (BitmapGuardImageView) inflate.findViewById(R.id.follow_btn);
            this.badgeGroup = (Group) inflate.findViewById(R.id.follow_group);
            this.contentView = (MessageTextView) inflate.findViewById(R.id.message_content);
            this.badgeView = (ShapeImageView) inflate.findViewById(R.id.gift_img);
            this.kbdText = (LMTextView) inflate.findViewById(R.id.kbd);
            this.extraLayout = (LinearLayout) inflate.findViewById(R.id.cf);
            this.extraLayoutSecond = (LinearLayout) inflate.findViewById(R.id.ce);
            this.divider = inflate.findViewById(R.id.line);
            this.cdText = (LMTextView) inflate.findViewById(R.id.cd);
            this.ccText = (LMTextView) inflate.findViewById(R.id.cc);
        }

        public final void setColoredText(String text, int color) {
            android.text.SpannableStringBuilder spannable = new android.text.SpannableStringBuilder(text);
            spannable.setSpan(new ForegroundColorSpan(color), 0, text.length(), 18);
            this.contentView.setAppText(spannable);
        }

        /**
         * Unlike setColoredText, this takes any CharSequence. SpannableStringBuilder keeps the
         * spans of a Spanned input, and the new color span is laid over the whole text.
         */
        public final void setSpannableColor(CharSequence charSequence, int i) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(i), 0, charSequence.length(), 18);
            this.contentView.setAppText(spannableStringBuilder);
        }

        @Override
        @SuppressLint("WrongConstant")
        public void bindItem() {
            Rect bubblePadding = ChatBubbleStyle.bubblePadding(this.messageInfo);
            // The text width limit is the container width minus its own padding, the bubble's left
            // and right padding and a per-style extra width.
            int width = (this.containerView.getWidth() - this.containerView.getPaddingStart()) - this.containerView.getPaddingEnd();
            int leftPadding = bubblePadding.left;
            int rightPadding = bubblePadding.right;
            int paddingWidth = ChatBubbleStyle.paddingWidth(this.messageInfo);
            // Example: a 1080 px container with 24 px padding on each side gives 1032. Bubble
            // padding of 30 on each side and a paddingWidth of 100 then give a maximum text width
            // of 872.
            int i = (width - leftPadding) - rightPadding - paddingWidth;
            // Index 0 of the flags drives badgeGroup and index 1 drives badgeView.
            boolean badgeVisible = ChatBubbleStyle.visibilityFlags(this.messageInfo)[0];
            boolean giftVisible = ChatBubbleStyle.visibilityFlags(this.messageInfo)[1];
            this.textColor = ChatBubbleStyle.bubbleTextColor(this.messageInfo);

            // Background priority is imageUrl first, then fallbackUrl when useFallback is set and
            // EventState is not active, then a style drawable, then a frame resource. In the two
            // URL cases no background is set here, and ImageLoadListener receives the holder.
            if (!TextUtils.isEmpty(this.messageInfo.imageUrl)) {
                CommonsSDK.loadImage(this.messageInfo.imageUrl, new ImageLoadListener(this));
            } else if (this.messageInfo.useFallback && !EventState.getInstance().isActive()) {
                CommonsSDK.loadImage(this.messageInfo.fallbackUrl, new ImageLoadListener(this));
            } else {
                Drawable drawable = ChatBubbleStyle.bubbleBackground(this.messageInfo);
                if (drawable != null) {
                    this.rowView.setBackground(drawable);
                } else {
                    int resource = ChatBubbleStyle.frameResource(this.messageInfo);
                    this.rowView.setBackgroundResource(resource);
                }
            }

            // A new detector is built on every bind. Setting the touch listener below replaces the
            // old one, so only the latest detector receives events.
            final GestureDetectorCompat gestureDetectorCompat = new GestureDetectorCompat(this.contentView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
                    ActivityMessageViewHolder activityMessageViewHolder = ActivityMessageViewHolder.this;
                    activityMessageViewHolder.onClick(activityMessageViewHolder.rowView);
                    return true;
                }

                // If a translation already exists, the original/translated view is toggled and
                // onRecycle refreshes the row. Otherwise a translation is requested only when
                // TranslateHelper allows it. The tap is consumed either way, even for content that
                // is not a ChatMsgContent.
                @Override
                public boolean onDoubleTap(@NonNull MotionEvent e) {
                    ActivityMessageViewHolder activityMessageViewHolder = ActivityMessageViewHolder.this;
                    MessageContent messageContent = activityMessageViewHolder.content;
                    if (messageContent instanceof ChatMsgContent) {
                        ChatMsgContent chatMsgContent = (ChatMsgContent) messageContent;
                        if (!TextUtils.isEmpty(chatMsgContent.getTranslateContent())) {
                            chatMsgContent.setShowTranslate(!chatMsgContent.isShowTranslate());
                            activityMessageViewHolder.onRecycle();
                        } else if (TranslateHelper.isTranslateEnabled()) {
                            TranslateHelper.translate(chatMsgContent, new TranslateToggleConsumer(activityMessageViewHolder, chatMsgContent));
                        }
                    }
                    return true;
                }

                @Override
                public void onLongPress(@NonNull MotionEvent e) {
                    BaseMessageHolder baseMessageHolder = ActivityMessageViewHolder.this;
                    baseMessageHolder.onLongClick(baseMessageHolder.rowView);
                }
            });
            // Returning true consumes every touch on rowView, so clicks and long clicks reach
            // onClick and onLongClick only through the detector callbacks above.
            this.rowView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    gestureDetectorCompat.onTouchEvent(motionEvent);
                    return true;
                }
            });
            this.rowView.setPadding(bubblePadding.left, bubblePadding.top, bubblePadding.right, bubblePadding.bottom);
            this.badgeGroup.setVisibility(badgeVisible ? View.VISIBLE : View.GONE);
            this.badgeView.setVisibility(giftVisible ? View.VISIBLE : View.GONE);
            // Reset every styling property a previous bind may have changed, so recycled views
            // start from the same state. setTextSize(float) uses sp units.
            this.contentView.setTextSize(13.0f);
            this.contentView.setBackground(null);
            this.contentView.setPadding(0, 0, 0, 0);
            this.contentView.setTag(null);
            this.contentView.setSingleLine(false);
            this.contentView.setEllipsize(null);
            this.contentView.setMaxWidth(i);
            // setBreakStrategy exists only from API 23. The value 0 is
            // Layout.BREAK_STRATEGY_SIMPLE.
            if (Build.VERSION.SDK_INT >= 23) {
                this.contentView.setBreakStrategy(0);
            }
            // kbdText takes the bubble text color and size, but it is hidden for this row type, as
            // is the divider.
            this.kbdText.setTextColor(this.textColor);
            this.kbdText.setTextSize(13.0f);
            this.kbdText.setVisibility(View.GONE);
            this.divider.setVisibility(View.GONE);
        }
    }
}
