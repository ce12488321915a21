/*
 * Renders the system and event messages of a live-room chat list as styled text in recycled list
 * rows. The outer controller holds list-wide state: the current user id, adapter, scroll and
 * selection flags, activity and handler. The inner holder reads that state through its enclosing
 * instance. ContentSpan describes an inline text or image fragment with a colour and optional
 * click handling, and it is handed to the controller's span helpers. Each bind method takes one
 * message content type, builds its string from localized resources and message fields, and writes
 * it to the shared contentView in the holder's textColor. Some bind methods then call controller
 * helpers that add badges, gift images or clickable name tails.
 */
package com.galvatix.video.chat.msgcontent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import chatlist.ChatListHelper;
import app.core3.AppManager;
import dialog.SafeDialog;
import host.ChatHost;
import app.livechat.ChatDataSource;
import app.chat3.PaintFactory;
import app.payload.SessionInfo;
import app.ads.query.RefreshLayoutHelper;
import app.res.ResourceProvider;
import session.RoomImageInfo;
import app.session.UserManager;
import app.share3.WeakImageSpan;
import span.SpanUtils;
import app.ixrolix.IxroLixRenderer;
import tasks.TaskGroup;
import app.text.TextBuilder;
import app.sign.ViewUtils;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.app.immsg.msg.ActressAskFollowerMsgContent;
import com.app.immsg.msg.AdminForbidMsgContent;
import com.app.immsg.msg.AnnouncementMsgContent;
import com.app.immsg.msg.ArtifactNotdellMessageContent;
import com.app.immsg.msg.BeameMoticonsMsgContent;
import com.app.immsg.msg.ChatMsgContent;
import com.app.immsg.msg.ChatWelcomeMsgContent;
import com.app.immsg.msg.EasterEggsMsgContent;
import com.app.immsg.msg.ExclusiveMessageContent;
import com.app.immsg.msg.LMOBSMsgContent;
import com.app.immsg.msg.MaskGameRewardMsgContent;
import com.app.immsg.msg.NewUserGiftMsgContent;
import com.app.immsg.msg.NewUserJoinMsgContent;
import com.app.immsg.msg.RendaBexWinRewardContent;
import com.app.immsg.msg.PKMsgFailTipContent;
import com.app.immsg.msg.base.BaseContent;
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

import org.json.JSONArray;

/**
 * Holds the state shared by every row of one chat list. Holders are inner classes that reach this
 * state through ChatMessageListController.this, so a holder can only exist for a specific
 * controller instance.
 */
public class ChatMessageListController {
    public static final String PREFIX_TEXT;
    public static final String KEY_A;
    public static final String FORMAT_TEXT;
    public static final String KEY_C;
    public static final String CONFIG_KEY;
    public static final String HINT_TEXT;
    /**
     * COLOR_H is the colour passed for clickable name-tail spans and for PK gift images. COLOR_I
     * is passed into the moticon rendering helper.
     */
    public static final int COLOR_H;
    public static final int COLOR_I;

    public View rootView;
    public ChatHost chatHost;
    public MessageAdapter adapter;
    public boolean enabled;
    /**
     * bindStatusTags calls equalsIgnoreCase on this field, so it must be set before any status
     * tags are bound or that call throws a NullPointerException.
     */
    public String currentUserId;
    public ChatItemActionListener itemActionListener;
    public Runnable pendingTask;
    public ChatMessageCallback messageCallback;
    public LinearLayout tipLayout;
    public LMTextView tipText;
    public int scrollPosition;
    public ChatListHelper listHelper;
    public boolean autoScroll = true;
    /**
     * Starts at -1, which is below any valid list index.
     */
    public int selectedIndex = -1;
    public boolean paused = false;
    @NonNull
    public final TaskGroup taskGroup = new TaskGroup();
    public Activity activity;
    public Handler handler;
    public ChatDataSource dataSource;

    /**
     * Describes one inline fragment: the text to place, a label, and a colour resource. None of
     * the constructors set bitmap or file, so callers that need an image must assign those fields
     * afterwards.
     */
    public static class ContentSpan {
        public ClickableSpan clickSpan;
        public Bitmap bitmap;
        public String text;
        public File file;
        public String label;
        public int colorRes;
        public boolean checked;

        /**
         * Only this constructor sets checked. The other two leave it at the Java default of false.
         */
        public ContentSpan(String str, String str2, int resId, boolean checked) {
            this.text = str;
            this.label = str2;
            this.colorRes = resId;
            this.checked = checked;
        }

        public ContentSpan(String str, String str2, int resId) {
            this.text = str;
            this.label = str2;
            this.colorRes = resId;
        }

        /**
         * Used for clickable fragments. bindMaskReward passes the name-tail image URL as the text
         * here, together with a click span that opens the name-tail dialog.
         */
        public ContentSpan(String str, String str2, int resId, ClickableSpan listener) {
            this.text = str;
            this.label = str2;
            this.colorRes = resId;
            this.clickSpan = listener;
        }
    }

    /**
     * Binds one message to a row. Each bind method below handles one content type and writes
     * mainly to the inherited contentView and actionView.
     */
    public class ActivityMessageViewHolder extends BaseMessageHolder {
        public LMTextView kbdText;
        public LMTextView ccText;
        public LMTextView cdText;
        public String userName;
        public String detailText;
        public LinearLayout extraLayout;
        public LinearLayout extraLayoutSecond;
        public Group badgeGroup;
        public ShapeImageView badgeView;
        public View divider;
        public BitmapGuardImageView avatarImage;

        /**
         * Refreshes only the translation line of a chat message: its visibility, colour and text.
         * Any other content type leaves these views exactly as the previous binding left them.
         */
        @Override
        public void onRecycle() {
            MessageContent content = this.content;
            if (content instanceof ChatMsgContent) {
                ChatMsgContent chatContent = (ChatMsgContent) content;
                // Both a non-empty translation and the show flag are needed. For example, a
                // translation that exists but has isShowTranslate false hides the text and the
                // divider, yet the text is still written below.
                boolean showDivider = !TextUtils.isEmpty(chatContent.getTranslateContent()) && chatContent.isShowTranslate();
                kbdText.setVisibility(showDivider ? View.VISIBLE : View.GONE);
                divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
                kbdText.setTextColor(textColor);
                kbdText.setText(chatContent.getTranslateContent());
            }
        }

        /**
         * Shows the two status rows only on the current user's own messages. Another sender, or a
         * null tag array, hides both rows. A null data object returns before touching visibility,
         * so the rows keep their previous state.
         */
        public final void bindStatusTags(BaseContent.CommonData data, String senderUid) {
            if (data == null) return;
            if (!ChatMessageListController.this.currentUserId.equalsIgnoreCase(senderUid)) {
                extraLayout.setVisibility(View.GONE);
                extraLayoutSecond.setVisibility(View.GONE);
                return;
            }
            JSONArray tags = data.tags;
            if (tags == null) {
                extraLayout.setVisibility(View.GONE);
                extraLayoutSecond.setVisibility(View.GONE);
                return;
            }
            int flag = data.type;
            int count = data.count;
            boolean hasTagS = false;
            boolean hasTagF = false;
            // Scans every tag and compares it, ignoring case, against two masked strings. A flag
            // that is set is never cleared by a later tag, and tags matching neither string are
            // ignored.
            for (int i = 0; i < tags.length(); i++) {
                String s = tags.optString(i);
                // strings are stored XOR-masked with a repeating key
                byte[] key1 = {110, 0, 108, 0, 108, 0, 104};
                byte[] key2 = {92, 48};
                // The key bytes are rebuilt on every pass of the outer loop. k wraps to 0 whenever
                // it reaches the key length, so with a 2-byte key the seven bytes use key indexes
                // 0,1,0,1,0,1,0.
                for (int j = 0, k = 0; j < key1.length; j++, k++) {
                    if (k >= key2.length) k = 0;
                    key1[j] ^= key2[k];
                }
                byte[] key3 = {38, -80, 36, -80, 36, -80, 37};
                byte[] key4 = {20, -128};
                for (int j = 0, k = 0; j < key3.length; j++, k++) {
                    if (k >= key4.length) k = 0;
                    key3[j] ^= key4[k];
                }
                if (s.equalsIgnoreCase(new String(key1, StandardCharsets.UTF_8))) {
                    hasTagS = true;
                } else if (s.equalsIgnoreCase(new String(key3, StandardCharsets.UTF_8))) {
                    hasTagF = true;
                }
            }
            // The first row appears whenever the F tag is present. Type 1 selects one background
            // with white text. Every other type selects the other background and a text colour
            // parsed from a masked string.
            if (hasTagF) {
                extraLayout.setVisibility(View.VISIBLE);
                if (flag == 1) {
                    extraLayout.setBackgroundResource(R.drawable.brx);
                    extraLayout.setVisibility(View.VISIBLE);
                    cdText.setTextColor(Color.WHITE);
                    ViewUtils.setTextFromId(R.string.bnh, cdText);
                } else {
                    extraLayout.setVisibility(View.VISIBLE);
                    ViewUtils.setTextFromId(R.string.bnj, cdText);
                    extraLayout.setBackgroundResource(R.drawable.brz);
                    byte[] key5 = {67, -51, 89, -78, 38, -78, 38, -78, 38};
                    byte[] key6 = {96, -12};
                    // Same repeating-key unmask as above, here over nine bytes with a two-byte
                    // key.
                    for (int j = 0, k = 0; j < key5.length; j++, k++) {
                        if (k >= key6.length) k = 0;
                        key5[j] ^= key6[k];
                    }
                    cdText.setTextColor(Color.parseColor(new String(key5, StandardCharsets.UTF_8)));
                }
            } else {
                extraLayout.setVisibility(View.GONE);
            }
            // The second row's text is R.string.bni formatted with the count from the common data,
            // so a count of 0 still shows the row whenever the S tag is present.
            if (hasTagS) {
                extraLayoutSecond.setVisibility(View.VISIBLE);
                ccText.setAppText(ResourceProvider.getInstance()
                        .getFormattedString(R.string.bni, androidx.appcompat.view.menu.a_2.h(count, "")));
            } else {
                extraLayoutSecond.setVisibility(View.GONE);
            }
        }

        /**
         * Empties the shared text and hides the action view. Some bind methods below write text
         * only in certain branches, so without this call those branches would leave the earlier
         * row text in place.
         */
        public final void clearContent() {
            contentView.setAppText("");
            actionView.setVisibility(View.GONE);
        }

        /**
         * A clickable message gets the active icon and a listener that sends the follower action
         * for this content. Otherwise the view is made unclickable and shows the other icon. The
         * text is the localized prefix, a space, then the name.
         */
        public final void bindAskFollower(ActressAskFollowerMsgContent askFollowerMsgContent) {
            if (askFollowerMsgContent.clickable) {
                actionView.setClickable(true);
                avatarImage.setImageResource(R.drawable.fni);
                actionView.setOnClickListener(new SendFollowerClickListener(this, askFollowerMsgContent));
            } else {
                actionView.setClickable(false);
                avatarImage.setImageResource(R.drawable.cqv);
            }
            detailText = ResourceProvider.getInstance().getString(R.string.abg);
            setColoredText(detailText + " " + askFollowerMsgContent.getName(), textColor);
        }

        /**
         * Picks one of four strings. If the logged-in token equals the forbidden uid, role 0 names
         * the admin and any other role uses a fixed string. For other viewers, role 0 names both
         * the forbidden user and the admin, while any other role names only the forbidden user.
         */
        public final void bindAdminForbid(AdminForbidMsgContent adminForbidMsgContent) {
            if (UserManager.instance.getToken().equals(adminForbidMsgContent.getForbidUid())) {
                if (adminForbidMsgContent.getRole() == 0) {
                    detailText =
                            ResourceProvider.getInstance().getFormattedString(R.string.gee, adminForbidMsgContent.getAdminName());
                } else {
                    detailText = ResourceProvider.getInstance().getString(R.string.gef);
                }
            } else {
                if (adminForbidMsgContent.getRole() == 0) {
                    detailText = ResourceProvider.getInstance()
                            .getFormattedString(R.string.ho, adminForbidMsgContent.getForbidName(),
                                    adminForbidMsgContent.getAdminName());
                } else {
                    detailText =
                            ResourceProvider.getInstance().getFormattedString(R.string.pr, adminForbidMsgContent.getForbidName());
                }
            }
            setColoredText(detailText, textColor);
        }

        /**
         * Colours the whole string with textColor, then recolours the prefix range. A null content
         * leaves the row unchanged.
         */
        public final void bindAnnouncement(AnnouncementMsgContent content) {
            if (content != null) {
                String prefix = ResourceProvider.getInstance().getString(R.string.zm);
                String fullString = TextBuilder.newBuilderWith(prefix).append(content.getContent()).toString();
                SpannableStringBuilder builder = new SpannableStringBuilder(fullString);
                int pos = builder.toString().indexOf(prefix);
                builder.setSpan(new ForegroundColorSpan(textColor), 0, fullString.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                if (pos != -1) {
                    // -1 as an ARGB int is 0xFFFFFFFF, so the prefix is drawn opaque white over
                    // the base colour.
                    PaintFactory.applySpan(prefix, pos, builder,
                            new ForegroundColorSpan(-1), pos, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                contentView.setAppText(builder);
            }
        }

        public final void bindArtifactNotice(ArtifactNotdellMessageContent artifactContent) {
            // Formats the sender's name into a single localized notice.
            setColoredText(ResourceProvider.getInstance().getFormattedString(R.string.abc, artifactContent.getUname()), textColor);
        }

        /**
         * Attaches a fresh CommonData carrying only the level, then renders up to two images. The
         * first image is read unconditionally, so the image array must hold at least one entry.
         */
        public final void bindBeameMoticons(BeameMoticonsMsgContent beameMoticonsMsgContent) {
            if (beameMoticonsMsgContent != null) {
                BaseContent.CommonData data = new BaseContent.CommonData();
                data.level = beameMoticonsMsgContent.getLevel();
                beameMoticonsMsgContent.setCommonData(data);
                String firstImage = beameMoticonsMsgContent.getImg()[0];
                String typeText;
                String secondImage;
                // Exactly two images select the two-image type text and use the second image. Any
                // other length takes the other branch with an empty second image. For example, an
                // array of three images also lands there and its later entries are ignored.
                if (beameMoticonsMsgContent.getImg().length == 2) {
                    byte[] key0 = {-3, 116, -100, 49, -86, 59, -83, 61, -102, 15, -94, 57, -88, 62, -82, 101, -102};
                    byte[] key1 = {-57, 84};
                    for (int i = 0, k = 0; i < key0.length; i++, k++) {
                        if (k >= key1.length) k = 0;
                        key0[i] ^= key1[k];
                    }
                    typeText = new String(key0, StandardCharsets.UTF_8);
                    secondImage = beameMoticonsMsgContent.getImg()[1];
                } else {
                    byte[] key0 = {50, -108, 83, -47, 101, -37, 98, -35, 85};
                    byte[] key1 = {8, -76};
                    for (int i = 0, k = 0; i < key0.length; i++, k++) {
                        if (k >= key1.length) k = 0;
                        key0[i] ^= key1[k];
                    }
                    typeText = new String(key0, StandardCharsets.UTF_8);
                    secondImage = "";
                }
                // The nickname, the two masked strings built next, and COLOR_I are all passed to
                // the controller's shared moticon renderer.
                String nickName = beameMoticonsMsgContent.getNickname();
                byte[] key2 = {87, 114, 97, 120, 102, 126, 81};
                byte[] key3 = {12, 23};
                for (int i = 0, k = 0; i < key2.length; i++, k++) {
                    if (k >= key3.length) k = 0;
                    key2[i] ^= key3[k];
                }
                String extraText = new String(key2, StandardCharsets.UTF_8);
                byte[] key4 = {21, -4, 35, -10, 36, -16, 127, -60};
                byte[] key5 = {78, -103};
                for (int i = 0, k = 0; i < key4.length; i++, k++) {
                    if (k >= key5.length) k = 0;
                    key4[i] ^= key5[k];
                }
                String suffixText = new String(key4, StandardCharsets.UTF_8);
                ChatMessageListController.bindMoticonContent(ChatMessageListController.this, contentView,
                        beameMoticonsMsgContent, typeText, nickName, textColor, firstImage, extraText, secondImage,
                        suffixText, ChatMessageListController.COLOR_I);
            }
        }

        /**
         * Delegates to the controller with the anchor name and welcome text read from the content.
         */
        public final void bindWelcome(ChatWelcomeMsgContent welcomeMsgContent) {
            String welCome = welcomeMsgContent.getMessage();
            String anchor = welcomeMsgContent.getAnchorName();
            ChatMessageListController.this.bindWelcomeText(welcomeMsgContent, contentView, anchor, welCome, textColor);
        }

        /**
         * Only gift-combo eggs produce text: sender name plus gift name. Other eggs leave the
         * previous text in place.
         */
        public final void bindEasterEgg(EasterEggsMsgContent easterEggsMsgContent) {
            if (easterEggsMsgContent.isGiftCombo()) {
                String nick = easterEggsMsgContent.getsName();
                String giftName = easterEggsMsgContent.getGiftName();
                String text = ResourceProvider.getInstance().getFormattedString(R.string.daa, nick,
                        giftName);
                setColoredText(text, textColor);
            }
        }

        /**
         * Shows the formatted text at once, then loads the badge image asynchronously and swaps it
         * in at the marker string. The image load starts only when the badge URL is non-empty and
         * the marker occurs in the text.
         */
        public final void bindExclusive(ExclusiveMessageContent exclusiveMessageContent) {
            if (exclusiveMessageContent != null) {
                byte[] key0 = {-99, -124, -93, -58, -91, -46, -77, -51, -81, -56, -93, -29};
                byte[] key1 = {-58, -66};
                for (int i = 0, k = 0; i < key0.length; i++, k++) {
                    if (k >= key1.length) k = 0;
                    key0[i] ^= key1[k];
                }
                final String format = new String(key0, StandardCharsets.UTF_8);
                RoomImageInfo info = exclusiveMessageContent.getAccountInfo();
                final SessionInfo sessionInfo = exclusiveMessageContent.getExclusiveInfo();
                // A missing account info falls back to an empty nickname instead of failing.
                String nick = info != null ? info.nickname : "";
                String content = ResourceProvider.getInstance().getFormattedString(R.string.cdt, nick);
                int indexStart = content.indexOf(format);
                SpannableStringBuilder span = new SpannableStringBuilder(
                        content);
                final LMTextView textView = contentView;
                textView.setTextColor(textColor);
                textView.setAppText(span);
                if (!TextUtils.isEmpty(sessionInfo.message) && indexStart != -1) {
                    // The load result arrives later, and by then the view may have been rebound to
                    // another message. The callback therefore reads the view's current text and
                    // looks for the marker again, replacing it only if it is still there.
                    CommonsSDK.H(sessionInfo.message, null, new ImageUtils.ImageLoadListener() {
                        @Override
                        public void onImageLoaded(String s, View view, Bitmap bitmap) {
                            WeakImageSpan tagSpan = new WeakImageSpan(AppManager.getAppContext(),
                                    IxroLixRenderer.renderTag(sessionInfo, bitmap), 1);
                            String content = textView.getText().toString();
                            int indexStart = content.indexOf(format);
                            if (indexStart != -1) {
                                // The new builder is made from the plain string, so only the image
                                // span is applied to the re-read text.
                                SpannableStringBuilder span = new SpannableStringBuilder(
                                        content);
                                SpanUtils.setSpanWithRange(format, indexStart, span, tagSpan,
                                        indexStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                textView.setAppText(span);
                            }
                        }

                        @Override
                        public void onImageFailed(String s, View view, RefreshLayoutHelper failReason) {
                        }
                    });
                }
            }
        }

        /**
         * Null content or empty text leaves the row as it was.
         */
        public final void bindObsMessage(LMOBSMsgContent lmobsMsgContent) {
            if (lmobsMsgContent != null) {
                String text = lmobsMsgContent.getTextMsg();
                if (!TextUtils.isEmpty(text)) {
                    setColoredText(text, textColor);
                }
            }
        }

        /**
         * Builds the reward line, then optionally appends a clickable name-tail image.
         * showMessages is called even when no span was added.
         */
        public final void bindMaskReward(final MaskGameRewardMsgContent maskGameRewardMsgContent) {
            byte[] key0 = {117, -10, 126, -3};
            byte[] key1 = {18, -103};
            for (int i = 0, k = 0; i < key0.length; i++, k++) {
                if (k >= key1.length) k = 0;
                key0[i] ^= key1[k];
            }
            String winType = new String(key0, StandardCharsets.UTF_8);

            // Reward types 1 to 3 replace the masked default label with a localized one. Any other
            // type keeps the default.
            switch (maskGameRewardMsgContent.getRewardType()) {
                case 1:
                    winType = ResourceProvider.getInstance().getString(R.string.cwi);
                    break;
                case 2:
                    winType = ResourceProvider.getInstance().getString(R.string.cwl);
                    break;
                case 3:
                    winType = ResourceProvider.getInstance().getString(R.string.cwj);
                    break;
            }
            String message;
            // Content types 1 to 3 use name-only strings, so the reward label matters only in the
            // default branch. For example, content type 0, reward type 2 and value 50 give
            // cwk(name, "50", the cwl string).
            switch (maskGameRewardMsgContent.getContentType()) {
                case 1:
                    message = ResourceProvider.getInstance()
                            .getFormattedString(R.string.baj, maskGameRewardMsgContent.getUname());
                    break;
                case 2:
                    message = ResourceProvider.getInstance()
                            .getFormattedString(R.string.bak, maskGameRewardMsgContent.getUname());
                    break;
                case 3:
                    message = ResourceProvider.getInstance()
                            .getFormattedString(R.string.bal, maskGameRewardMsgContent.getUname());
                    break;
                default:
                    message = ResourceProvider.getInstance().getFormattedString(R.string.cwk,
                            maskGameRewardMsgContent.getUname(),
                            "" + maskGameRewardMsgContent.getRewardValue(), winType);
                    break;
            }
            setColoredText(message, textColor);

            ArrayList<ContentSpan> spans = new ArrayList<>();
            // The tail is added only when the controller says the name tail should be shown for
            // this message and name.
            if (ChatMessageListController.this.checkNameTailShown(maskGameRewardMsgContent, contentView,
                    maskGameRewardMsgContent.getUname())) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View view) {
                        // buildDialog may return null, for example when there is nothing to show,
                        // so the dialog is shown only when one was built. The click is reported to
                        // the tracking helper either way.
                        SafeDialog dialog = NameTailLightBean
                                .buildDialog(ChatMessageListController.this.activity,
                                        maskGameRewardMsgContent.getNameTailLightBean());
                        if (dialog != null) {
                            dialog.show();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                };
                // The image URL becomes the fragment text and a masked string becomes its label.
                String label = maskGameRewardMsgContent.getNameTailLightBean().imageUrl;
                byte[] key2 = {-118, 76, 104};
                byte[] key3 = {72, -24};
                for (int i = 0, k = 0; i < key2.length; i++, k++) {
                    if (k >= key3.length) k = 0;
                    key2[i] ^= key3[k];
                }
                String hint = new String(key2, StandardCharsets.UTF_8);
                spans.add(new ContentSpan(label, hint, ChatMessageListController.COLOR_H, clickableSpan));
            }
            ChatMessageListController.this.showMessages(contentView, spans);
        }

        /**
         * Stores the name and detail text in holder fields, renders them through the controller,
         * then appends an icon whose value comes from the controller's clamping helper.
         */
        public final void bindNewUserGift(NewUserGiftMsgContent newUserGiftMsgContent) {
            userName = newUserGiftMsgContent.getName();
            detailText = ResourceProvider.getInstance().getString(R.string.gki);
            ChatMessageListController.bindNewUserGiftItem(ChatMessageListController.this, contentView,
                    newUserGiftMsgContent, userName, detailText, textColor, false);
            if (contentView != null) {
                ChatMessageListController.this.appendIcon(contentView,
                        ChatMessageListController.this.getClampedValue(newUserGiftMsgContent));
            }
        }

        public final void bindNewUserJoin(NewUserJoinMsgContent newUserJoinMsgContent) {
            setColoredText(newUserJoinMsgContent.getContent(), textColor);
        }

        /**
         * Types 6, 9, 1 and 3 each choose a pair of strings. When getBozhuMe is true, the diamond
         * count is formatted in; for example, type 3 with 120 diamonds gives hkw with "120".
         * Otherwise a fixed string is used.
         */
        public final void bindPkWinReward(RendaBexWinRewardContent content) {
            switch (content.type) {
                case 6:
                    if (content.getBozhuMe()) {
                        detailText = ResourceProvider.getInstance()
                                .getFormattedString(R.string.hkx,
                                        TextBuilder.appendIntAndString(new StringBuilder(), content.diamonds, ""));
                    } else {
                        detailText = ResourceProvider.getInstance().getString(R.string.hke);
                    }
                    break;
                case 9:
                    if (content.getBozhuMe()) {
                        detailText = ResourceProvider.getInstance().getFormattedString(R.string.hky,
                                TextBuilder.appendIntAndString(new StringBuilder(), content.diamonds, ""));
                    } else {
                        detailText = ResourceProvider.getInstance().getString(R.string.hkf);
                    }
                    break;
                case 1:
                    if (content.getBozhuMe()) {
                        detailText = ResourceProvider.getInstance().getFormattedString(R.string.hkv,
                                TextBuilder.appendIntAndString(new StringBuilder(), content.diamonds, ""));
                    } else {
                        detailText = ResourceProvider.getInstance().getString(R.string.hkc);
                    }
                    break;
                case 3:
                    if (content.getBozhuMe()) {
                        detailText = ResourceProvider.getInstance().getFormattedString(R.string.hkw,
                                TextBuilder.appendIntAndString(new StringBuilder(), content.diamonds, ""));
                    } else {
                        detailText = ResourceProvider.getInstance().getString(R.string.hkd);
                    }
                    break;
                // Other types leave detailText as the holder last stored it, and that earlier
                // value is what gets displayed.
                default:
                    break;
            }
            setColoredText(detailText, textColor);
        }

        /**
         * Shows the tip text as is. When a gift image URL is present, the controller inserts that
         * image in COLOR_H at a masked marker string.
         */
        public final void bindPkFailTip(PKMsgFailTipContent content) {
            contentView.setTextColor(textColor);
            contentView.setAppText(content.getText());
            if (!TextUtils.isEmpty(content.getGift_image())) {
                byte[] key0 = {-40, -96, -39, -67, -32, -96, -46, -88, -40, -84};
                byte[] key1 = {-65, -55};
                // Same repeating-key unmask as in the other bind methods, over ten bytes with a
                // two-byte key.
                for (int i = 0, k = 0; i < key0.length; i++, k++) {
                    if (k >= key1.length) k = 0;
                    key0[i] ^= key1[k];
                }
                ChatMessageListController.bindGiftImage(ChatMessageListController.this, contentView,
                        content.getGift_image(), ChatMessageListController.COLOR_H,
                        new String(key0, StandardCharsets.UTF_8));
            }
        }
    }
}
