/*
 * Builds the view holders that draw live-chat messages in a RecyclerView, and loads images that
 * are later turned into text spans. Each holder binds one MessageContent subtype to its views.
 * Most holders override bind and fill their views directly. BadgeViewHolder instead uses the base
 * bind, which stores the content and its style and then calls reset to apply the bubble look.
 * Click and long-click handlers read the message back from the adapter's list by position and pass
 * it to the host fragment held in listener. ImageLoadTask loads a ContentSpan's image, stores the
 * bitmap on it and reports to a SpannableTask callback, reporting failure instead if nothing has
 * arrived after two seconds.
 */
package com.galvatix.video.chat.msgcontent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import app.async.MainHandler;
import app.chat.input.EmojiTextView;
import app.chatstyle.ChatBubbleStyle;
import app.chatstyle.StyleInfo;
import app.checklist.SwitchClickListener;
import com.app.immsg.msg.AnnouncementMsgContent;
import com.app.immsg.msg.ApolloTaskMsgContent;
import com.app.immsg.msg.BeamActivityNotifyMessage;
import com.app.immsg.msg.ChatMsgContent;
import com.app.immsg.msg.GiftMsgContent;
import com.app.immsg.msg.LMGoldCardBidMsgContent;
import com.app.immsg.msg.StarMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.emoji.MsgInputFragment;
import com.galvatix.video.chat.presenter.nineroomtype.NineRoomLevelPresenter;
import com.plusme.live.R;
import app.media.thumb.ConfirmDialogFragment;
import app.dialog9.ClickDispatcher;
import app.ads.query.RefreshLayoutHelper;
import app.share3.ForwardingImageStateListener;
import io.rong.imlib.model.MessageContent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import app.livechat.AbstractLiveChatFragment;
import app.livechat.ChatDataSource;
import livechat.SenderInfo;
import app.live.callback2.AnnouncementReportCallback;
import app.res.ResourceProvider;
import sender.SenderUtils;
import callbacks.SpannableTask;
import app.text.TextBuilder;
import app.util3.HandlerThreads;
import app.widget.ShapeImageView;

public class ChatMessageListController {

    public static final String PREFIX_TEXT;
    public static final String FORMAT_TEXT;
    public static final String DEFAULT_TEXT;
    public static final String LABEL_TEXT;
    public static final int DEFAULT_COLOR;

    public interface ChatItemActionListener {}

    public View rootView;
    /**
     * Its messages list is what the click handlers index by adapter position, so it must hold the
     * same items, in the same order, that the adapter shows.
     */
    public MessageAdapter adapter;
    public ChatDataSource contentHelper;
    /**
     * Both click handlers cast this to AbstractLiveChatFragment, so whatever is assigned must be
     * that fragment type; null turns both handlers off.
     */
    public ChatMessageCallback listener;
    public ChatItemClickListener actionListener;
    /**
     * Cast to AbstractLiveChatFragment.LevelClickListener when a beam-activity row is clicked;
     * null makes that click do nothing.
     */
    public ChatItemActionListener actionCallback;

    public Activity activity;
    public Handler handler;
    public boolean isHost;
    public String currentUserId;

    public int itemHeight;
    public int highlightIndex = -1;
    public boolean autoScroll = true;
    public LinearLayout contentLayout;
    public LMTextView contentText;

    /**
     * Shows the text of a gold-card bid message. Its bind replaces the base one without calling
     * it, so reset is never run and nothing else on the row is restyled.
     */
    public class GoldCardBidViewHolder extends BaseMessageHolder {
        public TextView textView;

        public GoldCardBidViewHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
            textView = itemView.findViewById(R.id.gbl);
        }

        /**
         * Empty, and never reached from this holder's own bind.
         */
        @Override
        public void reset() {

        }

        @Override
        public void bind(MessageContent content) {
            // Content and style are stored by hand because the base bind is skipped; any other
            // content type leaves the text view unchanged.
            this.content = content;
            messageInfo = ChatBubbleStyle.styleOf(content);
            if (content instanceof LMGoldCardBidMsgContent) {
                LMGoldCardBidMsgContent msgContent = (LMGoldCardBidMsgContent) content;
                textView.setText(msgContent.getText());
            }
        }
    }

    /**
     * Row for beam activity notices: a title chosen by message subtype, the activity name and an
     * optional icon. A click anywhere on the row opens level info through actionCallback.
     */
    public class BeamActivityViewHolder extends BaseMessageHolder {
        public LMTextView titleView;
        public LMTextView subtitleView;
        public ShapeImageView iconView;

        public BeamActivityViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.jur);
            subtitleView = itemView.findViewById(R.id.ayt);
            iconView = itemView.findViewById(R.id.dnh);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionCallback != null) {
                        // The cast assumes actionCallback is a LevelClickListener. The host flag
                        // comes from that listener's own fragment, not from this controller's
                        // isHost.
                        AbstractLiveChatFragment.LevelClickListener levelListener =
                                (AbstractLiveChatFragment.LevelClickListener) actionCallback;
                        levelListener.showLevelInfo(NineRoomLevelPresenter.getLevelInfo(levelListener.fragment.isHost));
                    }
                }
            });
        }

        @Override
        public void reset() {

        }

        @Override
        public void bind(MessageContent content) {
            this.content = content;
            messageInfo = ChatBubbleStyle.styleOf(content);
            if (content instanceof BeamActivityNotifyMessage) {
                BeamActivityNotifyMessage msgContent = (BeamActivityNotifyMessage) content;

                // Types 1, 2 and 100 each map to their own string resource. Any other type clears
                // the title, so a recycled row does not keep an earlier title.
                switch (msgContent.getActMsgType()) {
                    case 1:
                        titleView.setAppText(ResourceProvider.getInstance().getString(R.string.ccy));
                        break;
                    case 2:
                        titleView.setAppText(ResourceProvider.getInstance().getString(R.string.ccw));
                        break;
                    case 100:
                        titleView.setAppText(ResourceProvider.getInstance().getString(R.string.ccx));
                        break;
                    default:
                        titleView.setAppText("");
                        break;
                }

                subtitleView.setAppText(msgContent.getActivityName());

                // An empty image leaves the icon view as it is; otherwise the URL is loaded with a
                // placeholder drawable.
                if (!TextUtils.isEmpty(msgContent.getActivityImage())) {
                    iconView.loadUrl(msgContent.getActivityImage(), R.drawable.fln);
                }
            }
        }
    }

    /**
     * Base for all row holders. It keeps the bound message and its bubble style, and handles taps
     * and long presses for the host fragment. Subclasses define reset to restyle their views for a
     * new message.
     */
    public abstract class BaseMessageHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public MessageContent content;
        public View bubbleView;
        public View secondView;
        public EmojiTextView contentView;
        public StyleInfo messageInfo;
        public int bubbleTextColor;

        /**
         * Two-view form: the item root becomes bubbleView and the second view is kept as
         * secondView.
         */
        public BaseMessageHolder(final View rootView, View linearLayoutChatMsg) {
            super(rootView);
            bubbleView = rootView;
            secondView = linearLayoutChatMsg;
        }

        /**
         * Single-view form: the item itself is the bubble, and there is no second view.
         */
        public BaseMessageHolder(View itemView) {
            super(itemView);

            bubbleView = itemView;
            secondView = null;

        }

        public abstract void reset();

        public void onRecycle() {
        }


        /**
         * Default binding order: store the content, derive the style from it, then reset, so reset
         * can read messageInfo. Overrides that skip this call must set both fields themselves if
         * they need them.
         */
        public void bind(MessageContent content) {
            this.content = content;
            messageInfo = ChatBubbleStyle.styleOf(content);
            reset();
        }

        @Override
        public void onClick(View v) {

            if (listener != null) {
                // The position is checked against both NO_POSITION and the list size, because the
                // row may be detached or the list may have shrunk since layout. In either case the
                // tap is ignored.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && adapter.messages.size() > position) {
                    // The message is read from the adapter's list rather than from the holder's
                    // content field, so it is whatever currently sits at that position.
                    final MessageContent message = adapter.messages.get(position);
                    ((AbstractLiveChatFragment) listener).handleMessageContent(message);
                }
            }

        }

        /**
         * Always returns true, so the long press is consumed even when nothing is done.
         */
        @Override
        public boolean onLongClick(View view) {

            if (listener != null) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && adapter.messages.size() > position) {
                    final MessageContent messageContent = adapter.messages.get(position);
                    AbstractLiveChatFragment fragment = (AbstractLiveChatFragment) listener;
                    BaseContent.CommonData commonData;
                    // Chat messages that carry extraInfo in their common data are skipped
                    // entirely: no dialog, no mention and no default action.
                    boolean hasExtraInfo = messageContent instanceof ChatMsgContent
                            && (commonData = ((ChatMsgContent) messageContent).getCommonData()) != null
                            && commonData.extraInfo != null;
                    if (!hasExtraInfo) {
                        if (messageContent != null) {
                            // A non-host who long-presses an announcement gets a confirm dialog
                            // whose callback reports that announcement. For a host, an
                            // announcement goes to the mention path below.
                            if (messageContent instanceof AnnouncementMsgContent && !fragment.isHost) {
                                String announcement = ((AnnouncementMsgContent) messageContent).getContent();
                                // The dialog is shown only when the fragment says it can show one;
                                // otherwise this long press has no effect.
                                if (fragment.canShowDialog()) {
                                    FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                                    ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
                                    Bundle bundle = new Bundle();
                                    // The argument key is made by XOR-ing each byte with the
                                    // two-byte mask in turn. The resulting text is the bundle key
                                    // for the int 10.
                                    byte[] argBytes = {-57, -106, -50, -119, -2, -112, -40, -108, -60};
                                    byte[] argMask = {-95, -28};
                                    int i = 0;
                                    int k = 0;
                                    while (i < 9) {
                                        if (k >= 2) {
                                            k = 0;
                                        }
                                        argBytes[i] ^= argMask[k];
                                        i++;
                                        k++;
                                    }
                                    bundle.putInt(new String(argBytes, StandardCharsets.UTF_8), 10);
                                    confirmDialog.applyArguments(bundle);
                                    confirmDialog.confirmCallback = new AnnouncementReportCallback(fragment, announcement);
                                    confirmDialog.showDialog(childFragmentManager, ConfirmDialogFragment.class.getName());
                                }
                            } else {
                                // A sender with both an id and a name, plus an existing input
                                // fragment, turns the long press into a mention. Anything else
                                // goes to the fragment's default long-click handling.
                                SenderInfo senderInfo = SenderUtils.getSender(messageContent);
                                if (!TextUtils.isEmpty(senderInfo.id) && !TextUtils.isEmpty(senderInfo.name)
                                        && fragment.msgInputFragment != null) {
                                    fragment.showInputPanel();
                                    MsgInputFragment inputFragment = fragment.msgInputFragment;
                                    StringBuilder builder = new StringBuilder();
                                    // The one-byte prefix is unmasked the same way; with only one
                                    // byte, only the first mask byte is used.
                                    byte[] prefixBytes = {-104};
                                    byte[] prefixMask = {-40, -22};
                                    int i = 0;
                                    int k = 0;
                                    while (i < 1) {
                                        if (k >= 2) {
                                            k = 0;
                                        }
                                        prefixBytes[i] ^= prefixMask[k];
                                        i++;
                                        k++;
                                    }
                                    // The inserted text is the prefix, then the sender name, then
                                    // a space; for a sender named Ann it is the prefix followed by
                                    // "Ann ".
                                    String inputText = TextBuilder.appendAndBuild(
                                            builder.append(new String(prefixBytes, StandardCharsets.UTF_8)), senderInfo.name, " ");
                                    EditText editText = inputFragment.editText;
                                    // The text is appended rather than replacing what the user
                                    // already typed, and the cursor moves to the end so typing
                                    // continues after the mention.
                                    if (editText != null && inputText != null) {
                                        editText.append(inputText);
                                        EditText currentEditText = inputFragment.editText;
                                        currentEditText.setSelection(currentEditText.getText().length());
                                    }
                                } else {
                                    fragment.handleDefaultLongClick();
                                }
                            }
                        } else if (fragment.isInputEnabled()) {
                            fragment.handleDefaultLongClick();
                        }
                    }
                }
            }

            return true;
        }
    }

    /**
     * Row for gift and star messages: the sender text, a gift image loaded asynchronously and a
     * parameter line. Taps on the message text go to the base onClick.
     */
    public class GiftViewHolder extends BaseMessageHolder {
        public EmojiTextView messageView;
        public ShapeImageView giftImage;
        public EmojiTextView paramView;


        public GiftViewHolder(View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.message_content);
            paramView = itemView.findViewById(R.id.gml);
            giftImage = itemView.findViewById(R.id.gift_img);
            // The background is set once here rather than per message, since reset does nothing
            // for this holder.
            itemView.setBackgroundResource(R.drawable.arj);
            messageView.setOnClickListener(this);
        }


        @Override
        public void reset() {


        }

        @Override
        public void bind(MessageContent content) {
            // Null and any other content type leave the row as it was. This bind does not call the
            // base bind, so content and messageInfo are not updated.
            if (content == null || (!(content instanceof GiftMsgContent)
                    && !(content instanceof StarMsgContent))) {
                return;
            }
            if (content instanceof GiftMsgContent) {
                GiftMsgContent msgContent = (GiftMsgContent) content;
                bindTextContent(msgContent, messageView, msgContent.getName(), "", R.color.dz);
                // The image arrives through a callback, and a fallback drawable is shown if
                // loading fails.
                CommonsSDK.loadImage(msgContent.getGiftImage(), new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onLoadFailed(String imageUri, View view, RefreshLayoutHelper reason) {
                        giftImage.setImageResource(R.drawable.ctv);
                    }

                    @Override
                    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
                        giftImage.setImageBitmap(loadedImage);

                    }
                });
                paramView.setText(msgContent.getParam2());
            }

            // Checked separately from the gift branch. Both types are handled the same way, except
            // that the name here comes from getMyName.
            if (content instanceof StarMsgContent) {
                StarMsgContent msgContent = (StarMsgContent) content;
                bindTextContent(msgContent, messageView, msgContent.getMyName(), "", R.color.dz);
                CommonsSDK.loadImage(msgContent.getGiftImage(), new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onLoadFailed(String imageUri, View view, RefreshLayoutHelper reason) {
                        giftImage.setImageResource(R.drawable.ctv);
                    }

                    @Override
                    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
                        giftImage.setImageBitmap(loadedImage);

                    }
                });
                paramView.setText(msgContent.getParam2());

            }
        }


    }

    /**
     * Row for styled text bubbles. It is the only holder that keeps the base bind, so every bind
     * ends in reset, which restyles the bubble from messageInfo.
     */
    public class BadgeViewHolder extends BaseMessageHolder {

        public final View containerView;
        public final LMAppCompatTextView messageText;
        public LinearLayout badgeLayout;
        public LinearLayout rightContainer;
        public LMTextView badgeText;
        public LMTextView translateText;

        public BadgeViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.message_content);
            containerView = itemView.findViewById(R.id.fve);
            messageText = itemView.findViewById(R.id.klv);
            badgeLayout = itemView.findViewById(R.id.cf);
            rightContainer = itemView.findViewById(R.id.ce);
            badgeText = itemView.findViewById(R.id.cd);
            translateText = itemView.findViewById(R.id.cc);

        }

        @SuppressLint("WrongConstant")
        @Override
        public void reset() {

            // Padding comes from the style of the current message, so this must run after
            // messageInfo is set.
            Rect bubbleLayout = ChatBubbleStyle.bubblePadding(messageInfo);

            // apply bubble padding
            bubbleView.setPadding(bubbleLayout.left, bubbleLayout.top, bubbleLayout.right, bubbleLayout.bottom);

            // Listeners are attached on every reset; setting them again replaces the old ones
            // rather than adding more.
            bubbleView.setOnClickListener(this);
            bubbleView.setOnLongClickListener(this);

            // set bubble background
            Drawable frame = ChatBubbleStyle.bubbleBackground(messageInfo);
            // A drawable from the style wins; otherwise the style's frame resource id is used.
            if (frame != null) {
                bubbleView.setBackground(frame);
            } else {
                int frameRes = ChatBubbleStyle.frameResource(messageInfo);
                bubbleView.setBackgroundResource(frameRes);
            }
            // Stored for later use when text is colored; reset itself does not apply it.
            bubbleTextColor = ChatBubbleStyle.bubbleTextColor(messageInfo);

            // Clears what a previous message left on a recycled row: background, tag, padding,
            // single-line mode and ellipsizing. It then sets the text size to 13sp.
            contentView.setBackground(null);
            contentView.setTag(null);
            contentView.setPadding(0, 0, 0, 0);
            contentView.setTag(null);
            contentView.setSingleLine(false);

            contentView.setEllipsize(null);
            contentView.setTextSize(13.0f);
            // setBreakStrategy exists only from API 23; 0 selects the simple line-break strategy.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                contentView.setBreakStrategy(0);
            }

        }
    }

    /**
     * Row for task messages, with two layouts. A follow task shows a face and a follow icon; every
     * other type shows an optional text button.
     */
    public class ApolloTaskViewHolder extends BaseMessageHolder {
        public static final int TYPE_DEFAULT = 0;
        public ShapeImageView faceView;
        public TextView taskText;
        public TextView buttonView;
        public ShapeImageView followView;

        public ApolloTaskViewHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
            faceView = itemView.findViewById(R.id.ene);
            taskText = itemView.findViewById(R.id.alu);
            buttonView = itemView.findViewById(R.id.alt);
            followView = itemView.findViewById(R.id.erm);
        }

        @Override
        public void reset() {

        }

        @Override
        public void bind(MessageContent content) {
            this.content = content;
            messageInfo = ChatBubbleStyle.styleOf(content);
            if (content instanceof ApolloTaskMsgContent) {
                final ApolloTaskMsgContent msgContent = (ApolloTaskMsgContent) content;
                taskText.setText(msgContent.getContent());

                // The constant is the receiver of equals, so a null type takes the button branch
                // instead of throwing.
                if (ApolloTaskMsgContent.TYPE_FOLLOW.equals(msgContent.getType())) {
                    buttonView.setVisibility(View.GONE);
                    followView.setVisibility(View.VISIBLE);
                    followView.setImageResId(R.drawable.cqk);
                    followView.setOnClickListener(new SwitchClickListener(this, msgContent, 10));

                    faceView.setVisibility(View.VISIBLE);
                    faceView.loadUrl(msgContent.getLeftFaceUrl(), R.drawable.bzd);
                } else {
                    faceView.setVisibility(View.GONE);
                    followView.setVisibility(View.GONE);
                    // A null button text hides the button and clears its listener, so a recycled
                    // row cannot fire the previous message's action.
                    if (msgContent.getButton() != null) {
                        buttonView.setVisibility(View.VISIBLE);
                        buttonView.setText(msgContent.getButton());
                        buttonView.setOnClickListener(new ClickDispatcher(msgContent, 14));
                    } else {
                        buttonView.setVisibility(View.GONE);
                        buttonView.setOnClickListener(null);
                    }
                }
            }
        }
    }

//   region this section handles the image span load and update

    public interface ImageLoadCallback {}

    /**
     * Loads the image named by one ContentSpan's text and reports the result to the callback,
     * which is cast to SpannableTask. The image result and a two-second timeout each set their own
     * flag before checking the other's. Whichever of them runs second finds the first flag already
     * set and skips the callback.
     */
    public static class ImageLoadTask implements Runnable {

        /**
         * Set by the timeout; once true, late image results are dropped.
         */
        public AtomicBoolean isLoadDone = new AtomicBoolean(false);
        /**
         * Set by any image result, including the empty-text case; once true, the timeout does
         * nothing.
         */
        public AtomicBoolean isImageDone = new AtomicBoolean(false);

        public ContentSpan request;
        public ImageLoadCallback callback;

        public ImageLoadTask(ContentSpan request, ImageLoadCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Both flags are cleared so the task can be run again as a fresh attempt.
            isLoadDone.set(false);
            isImageDone.set(false);

            // Empty text skips loading and reports failure at once.
            if (!TextUtils.isEmpty(request.text)) {
                byte[] labelBytes = {-15, 35, 19};
                byte[] labelMask = {51, -121};
                for (int i = 0, k = 0; i < labelBytes.length; i++, k++) {
                    if (k >= labelMask.length) {
                        k = 0;
                    }
                    labelBytes[i] ^= labelMask[k];
                }
                // Loading from a file is chosen only when the label equals one of two fixed labels
                // and the text ends with a fixed suffix, both made from masked bytes. Every other
                // span goes through sized bitmap loading.
                boolean loadAsFile = false;
                if (TextUtils.equals(new String(labelBytes, StandardCharsets.UTF_8), request.label)
                        || TextUtils.equals("\b ", request.label)) {
                    byte[] suffixBytes = {-106, 11, -125, 30};
                    byte[] suffixMask = {-31, 110};
                    for (int i = 0, k = 0; i < suffixBytes.length; i++, k++) {
                        if (k >= suffixMask.length) {
                            k = 0;
                        }
                        suffixBytes[i] ^= suffixMask[k];
                    }
                    loadAsFile = request.text.endsWith(new String(suffixBytes, StandardCharsets.UTF_8));
                }

                if (loadAsFile) {

                    CommonsSDK.loadImageFile(request.text, new ImageUtils.ImageFileCallback() {

                        @Override
                        public void onLoaded(String uri, final Bitmap bitmap, final File file) {

                            // Results are posted to the primary handler before the span or the
                            // callback is touched.
                            HandlerThreads.getPrimaryHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    isImageDone.set(true);
                                    request.bitmap = bitmap;
                                    request.file = file;
                                    if (callback != null && !isLoadDone.get()) {
                                        ((SpannableTask) callback).applySpans(true, request.text, request);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailed(String uri, RefreshLayoutHelper reason) {
                            // Failure reports false with a null span, after marking the image done
                            // so the timeout stays silent.
                            HandlerThreads.getPrimaryHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    isImageDone.set(true);
                                    if (callback != null && !isLoadDone.get()) {
                                        ((SpannableTask) callback).applySpans(false, request.text, null);
                                    }
                                }
                            });
                        }
                    });


                } else {
                    // colorRes serves both as the square size requested from the loader and as the
                    // largest dimension allowed when scaling below.
                    int size = request.colorRes;
                    ImageUtils.ImageLoadListener listener = new ImageUtils.ImageLoadListener() {

                        @Override
                        public void onLoadFailed(String imageUri, View view, RefreshLayoutHelper reason) {
                            HandlerThreads.getPrimaryHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    isImageDone.set(true);
                                    if (callback != null && !isLoadDone.get()) {
                                        ((SpannableTask) callback).applySpans(false, request.text, null);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onLoadComplete(String imageUri, View view, final Bitmap loadedImage) {

                            HandlerThreads.getPrimaryHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // 按最大调整缩放

                                    int width = loadedImage.getWidth();
                                    int height = loadedImage.getHeight();

                                    float scale = 1.f;
                                    // A positive limit can shrink the bitmap; zero or less keeps
                                    // the loaded bitmap. Height is tested first, and width only
                                    // when height needed no scaling. With limit 50 and a 200x40
                                    // image, height fits and width gives scale 0.25. With limit 40
                                    // and a 100x80 image, height gives scale 0.5 and width is not
                                    // checked.
                                    if (request.colorRes > 0) {

                                        if (height > request.colorRes) {

                                            scale = (float) request.colorRes / height;
                                        }
                                        if (1.f == scale) {

                                            if (width > request.colorRes) {
                                                scale = (float) request.colorRes / width;
                                            }
                                        }

                                        Bitmap newBitmap =
                                                LMBitmapHelper.scaleBitmap(loadedImage, scale, scale);
                                        request.bitmap = newBitmap;
                                    } else {
                                        request.bitmap = loadedImage;
                                    }

                                    isImageDone.set(true);
                                    if (callback != null && !isLoadDone.get()) {
                                        ((SpannableTask) callback).applySpans(true, request.text, request);
                                    }
                                }
                            });
                        }
                    };
                    // Loading only starts here. Its callbacks may arrive after run has returned,
                    // which is why they re-check the flags.
                    ImageUtils.loadSized(request.text, size, size, new ForwardingImageStateListener(listener));

                }
            } else {
                // Marking the image done before reporting means the timeout will not report a
                // second failure.
                isImageDone.set(true);
                if (callback != null && !isLoadDone.get()) {
                    ((SpannableTask) callback).applySpans(false, request.text, null);
                }
            }

            // The timeout is scheduled on every run, including the empty-text one, where it finds
            // isImageDone already set.
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 两秒后图片仍未加载完成则按失败回调
                    isLoadDone.set(true);
                    if (callback != null && !isImageDone.get()) {
                        ((SpannableTask) callback).applySpans(false, request.text, null);
                    }
                }
            }, 2000L);
        }
    }

    /**
     * One span's source and result: text is the image URI or path to load, label selects the
     * loading mode and colorRes is the size limit. bitmap and file are filled in by ImageLoadTask.
     */
    public static class ContentSpan {
        public String text;
        public String label;
        public int colorRes;
        public boolean checked;
        public Bitmap bitmap;

        public ClickableSpan clickSpan;

        public File file;

        /**
         * The icon argument is stored as label. Only this constructor sets checked; the others
         * leave it false.
         */
        public ContentSpan(String text, String icon, int colorRes, boolean checked) {
            this.text = text;
            this.label = icon;
            this.colorRes = colorRes;
            this.checked = checked;
        }

        public ContentSpan(String text, String icon, int colorRes) {
            this.text = text;
            this.label = icon;
            this.colorRes = colorRes;
        }

        /**
         * Only this form attaches a ClickableSpan; the others leave clickSpan null.
         */
        public ContentSpan(String text, String icon, int colorRes, ClickableSpan span) {
            this.text = text;
            this.label = icon;
            this.colorRes = colorRes;
            this.clickSpan = span;
        }
    }
}
