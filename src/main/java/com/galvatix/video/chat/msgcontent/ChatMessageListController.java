/*
 * Builds the rows of a chat message list and decorates their text with inline images. The tag
 * helpers read a TextView's current text, put placeholder characters before it or inside it, and
 * write the result back. Where they attach an image span, it covers one of those placeholder
 * characters, so the order in which helpers run decides the order of the tags. The inner view
 * holders are non-static, so they read controller state such as isHost and actionCallback, and
 * they call controller methods such as bindContentItem and applySpanList. Each bind stores the
 * content and derives messageInfo through ChatBubbleStyle.styleOf first, because reset reads
 * messageInfo.
 */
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
/*
 * Binds chat message rows for a list controller. BadgeViewHolder shows or hides two badge areas
 * based on a message's tags, sender and type, and ActivityMessageViewHolder lays out a message
 * bubble, picks its background and routes touches through a gesture detector. Both holders are
 * inner classes, so they read the controller's currentUserId directly. The
 * ActivityMessageViewHolder constructor must run first to find its child views, and reset then
 * uses them together with the inherited messageInfo, contentView, rowView and containerView.
 */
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
/*
 * Turns incoming live-room chat message objects into bound row views. Each inner view holder's
 * bind takes a MessageContent, records it and its bubble style, then picks a branch by the
 * content's runtime type and fills in the text, icon, button label, visibility and click handlers.
 * The guide holder also reads shared controller state (isHost, currentUserId, roomId and
 * dialogHelper), so these must be set before rows are bound. Several display strings are built at
 * runtime from byte arrays XORed with a repeating two-byte mask. ContentSpan carries the data for
 * each span passed to the controller's span-binding methods.
 */
/*
 * Turns chat message objects into RecyclerView rows. The inner MessageAdapter holds the message
 * list and picks a numeric view type for each message in getItemViewType, using its class, gift
 * count and lock fields, the host flag and the mode. onCreateViewHolder maps that number to a
 * layout and a holder, and onBindViewHolder passes the message to the holder's bind. The outer
 * fields activity, isHost and mode are read during these calls, so they must be set before rows
 * are created. A delayed runnable removes a trailing follow-task row and hands control back to the
 * follow-guide presenter.
 */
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
import app.chat.message2.ChatControllerListener;
import app.payload.SessionInfo;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.session.UserProfile;
import strings.StringBuilders;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import app.session.ShopStatus;
import com.app.immsg.msg.ApolloTaskMsgContent;
import com.app.immsg.msg.LiveStatMsgContent;
import com.zalvirix.immsgmodel.MessageFlowHideBean;
import viplevel.VipBadgeView;
import elrerio.badge.ElreRioTagView;
import app.livechat.LiveChatRoom;
import app.chat.message.ChatMessage;
import app.dialog6.TextValidator;
import app.service.provider.ProviderFacade;
import app.async.MainHandler;
import app.text.TextBuilder;
import app.chat.message2.NameTailClickSpan;
import app.chat.message2.ChatScrollListener;
import app.chat.message2.ChatTouchListener;
import java.util.Iterator;
import java.util.List;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import app.widget.BitmapGuardImageView;
import app.chat.input.EmojiTextView;
import app.chatstyle.PrivilegeVisibility;
import app.livechat.AbstractLiveChatFragment;
import app.livechat.AbstractLiveChatFragment.ChatActionListener;
import app.text3.ViewUtils;
import app.image.LoadFailReason;
import app.camera.MemoryStats;
import app.navigation.Version;
import com.app.immsg.msg.BankFlowRemindMsgContent;
import com.app.immsg.msg.H2hChatMsgContent;
import com.beldetia.common.resource.LMBitmapHelper;
import com.zalvirix.immsgmodel.NameTailLightBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import android.os.Bundle;
import android.widget.EditText;
import androidx.fragment.app.FragmentManager;
import app.chatstyle.StyleInfo;
import app.checklist.SwitchClickListener;
import com.app.immsg.msg.AnnouncementMsgContent;
import com.app.immsg.msg.BeamActivityNotifyMessage;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.galvatix.video.chat.emoji.MsgInputFragment;
import com.galvatix.video.chat.presenter.nineroomtype.NineRoomLevelPresenter;
import app.media.thumb.ConfirmDialogFragment;
import app.dialog9.ClickDispatcher;
import java.util.concurrent.atomic.AtomicBoolean;
import livechat.SenderInfo;
import app.live.callback2.AnnouncementReportCallback;
import sender.SenderUtils;
import app.widget.ShapeImageView;
import android.text.style.ImageSpan;
import com.app.immsg.msg.GiftDiamondMsgContent;
import app.util.StatsReporter;
import app.util.DeviceChecks;
import app.data.Product;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import androidx.core.view.GestureDetectorCompat;
import app.chatlist.ChatListHelper;
import app.event.bus.EventState;
import app.translate.TranslateHelper;
import org.json.JSONArray;
import app.runnable.GiftAnimUtils;
import app.config11.ConfigKeys;
import app.content.LocalizedText;
import app.chat3.PaintFactory;
import app.chat.join.PromoMessages;
import com.app.immsg.msg.ActressAskFollowerMsgContent;
import com.app.immsg.msg.AdminForbidMsgContent;
import com.app.immsg.msg.AnnounceMsgContent;
import com.app.immsg.msg.AnnounceTextMsgContent;
import com.app.immsg.msg.ArtifactNotdellMessageContent;
import com.app.immsg.msg.BeameMoticonsMsgContent;
import com.app.immsg.msg.BoxCommenLayerMsgContent;
import com.app.immsg.msg.EasterEggsMsgContent;
import com.app.immsg.msg.ExclusiveMessageContent;
import com.app.immsg.msg.FollowActressMsgContent;
import com.app.immsg.msg.FollowActressServerMsgContent;
import com.app.immsg.msg.ForbidSpeakMsgContent;
import com.app.immsg.msg.GlobalForbidMsgContent;
import com.app.immsg.msg.GuestCountMsgContent;
import com.app.immsg.msg.LMOBSMsgContent;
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
import com.app.immsg.msg.SuperLuckyMsg;
import com.app.immsg.msg.SystemMsgContent;
import com.app.immsg.msg.TreasureboxMsgContent;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.galvatix.video.chat.drarelia.UpDrareLiaDataTag;
import com.galvatix.video.gift.LMUpGradeGiftMsgContentInfo;
import app.dialog9.SafeDialog;
import host.ChatHost;
import span.SpanUtils;
import androidx.annotation.ColorInt;
import app.interact.ChatInteractor;
import app.media2.MediaUtils;
import resutil.StringAppender;
import app.support2.AppConstants;
import app.widget.RetryImageView;
import com.app.immsg.msg.AudioInteractMsgContent;
import com.app.immsg.msg.TelneVelNotifyMsgContent;
import app.payload.Banner;
import app.selvitec.ClickRouter;
import app.remote2.PraiseReporter;
import app.chat.message2.GuideClickListener;
import com.app.immsg.msg.AnchorAssistanceTaskMsgContent;
import com.app.immsg.msg.AnchorLevelUpMsgContent;
import com.app.immsg.msg.BonusMsgContent;
import com.app.immsg.msg.BonusMsgContentNew;
import com.app.immsg.msg.ChatUpLiveGuideMessage;
import com.app.immsg.msg.EmbeddedGameWinningMsgContent;
import com.app.immsg.msg.GetFansTagMsgContent;
import com.app.immsg.msg.GuessShareMsgContent;
import com.app.immsg.msg.GuideFollowMsgContent;
import com.app.immsg.msg.GuideSendGiftMsgContent;
import com.app.immsg.msg.GuideTextMsgContent;
import com.app.immsg.msg.LiveBlindBoxBufferMsgContent;
import com.app.immsg.msg.LiveRoomCommonMessageContent;
import com.app.immsg.msg.MagicRewardMsg;
import com.app.immsg.msg.ManagerMsgContent;
import com.app.immsg.msg.NewBroadcasterGuideMsgContent;
import com.app.immsg.msg.NormalStyleOneMsgContent;
import com.app.immsg.msg.PKAgainTipMessage;
import com.app.immsg.msg.PKMsgHostButtonContent;
import com.app.immsg.msg.PKMsgSendGiftContent;
import com.app.immsg.msg.PKRidiculeMsgContent;
import com.app.immsg.msg.PKSuperScreenMessage;
import com.app.immsg.msg.PartyTaskPriceMsgContent;
import com.app.immsg.msg.PrivatePayLiveUpLiveMsgContent;
import com.app.immsg.msg.SpanTextMsgContent;
import com.app.immsg.msg.SubscriptionGuideContent;
import com.app.immsg.msg.SysmsgControlMsgContent;
import com.app.immsg.msg.TravelWithYouMsgContent;
import com.app.immsg.msg.GarteViaTipContent;
import com.app.immsg.msg.GuideSpeakMsgContent;
import com.app.immsg.msg.NormalStyleThreeMsgContent;
import com.app.immsg.msg.PKMsgPlayAgainContent;
import com.app.immsg.msg.ShareContentMessage;
import dispatch.DispatchRunnable;
import app.chat.message2.GuideMessageClickListener;
import app.chat.message2.GuideMessageRunnable;
import livechat.ChatPanel;
import app.params.UrlParams;
import strings.StringOutline;
import app.checklist.UrlConfig;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.LayoutInflater;
import app.chatstyle.CmMessageContent;
import app.chatstyle.CmMessageContentV2;
import app.chatstyle.CmMessageTagged;
import delegate.ChatListDelegate;
import com.app.immsg.msg.BlankMessageContent;
import com.galvatix.video.chat.vcall.followguide.LMVCallFollowGuidePresenter;

/**
 * Holds the list-wide state that the tag helpers and the inner view holders share, such as the
 * host flag, the action callback, the adapter and one cached privilege bitmap.
 */
/**
 * 直播间消息列表。
 */
/**
 * Holds the list-wide state that its inner row holders read while binding messages: host flag,
 * viewer id, handler, adapter and callbacks.
 */
/**
 * Holds the state shared by every row of one chat list. Holders are inner classes that reach this
 * state through ChatMessageListController.this, so a holder can only exist for a specific
 * controller instance.
 */
/**
 * Holds the per-room state that the inner, non-static holders read through
 * ChatMessageListController.this, so every holder built from one controller shares the same host
 * flag, user id, room id and dialogHelper.
 */
public class ChatMessageListController {
    public static final String TAG = "ChatMessageListController";
    /** The most lines a message row shows. */
    public int maxLines;
    /** True when the list sits in the floating input window of the home feed. */
    public boolean floatingWindow;
    public static final String PREFIX_TEXT;
    public static final String TITLE_KEY;
    public static final String CONFIG_KEY;
    public static final String FLAG_KEY;
    public static final String LABEL_KEY;
    public static final String TAG_KEY;
    public static final String FORMAT_TEXT;
    public static final String DEFAULT_TEXT;
    /**
     * Passed as the last argument to showImageMessage and bindDetailedItem when a gift row is
     * displayed.
     */
    /**
     * COLOR_H is the colour passed for clickable name-tail spans and for PK gift images. COLOR_I
     * is passed into the moticon rendering helper.
     */
    public static final int COLOR_H;
    public static final int COLOR_I;

    /**
     * String resource ids from which a join tip is picked at random for the host; bind only ever
     * reads indexes 0 to 2 of it.
     */
    public static final int[] randomTipResIds;
    /**
     * Used as the LayoutInflater context in onCreateViewHolder, so it must be non-null before the
     * first row is created.
     */
    public Activity activity;
    public Bitmap avatarBitmap;
    @NonNull
    public final BitmapCache scrollHelper = new BitmapCache();
    public GameItem dialogHelper;
    public ChatItemClickListener actionListener;
    /**
     * Chooses host or viewer wording for nearby and guest join rows, and is one of the conditions
     * for the random-tip branch.
     */
    /**
     * Selects the host or viewer path in several branches. For the host, the magic reward button
     * is hidden, the PK branches use the logged-in user's own token and nickname, and the
     * join-chatroom button appears only for the host.
     */
    /**
     * When true, several gift and star branches in getItemViewType become reachable; when false
     * those messages fall through to later branches.
     */
    public boolean isHost;
    /**
     * Both click handlers cast this to AbstractLiveChatFragment, so whatever is assigned must be
     * that fragment type; null turns both handlers off.
     */
    public ChatMessageCallback listener;
    public View rootView;
    /**
     * Cast to AbstractLiveChatFragment.ChatActionListener when a beam-activity row is clicked;
     * null makes that click do nothing.
     */
    public ChatItemActionListener actionCallback;
    /**
     * Must be assigned before showTipDelayed runs, because that method posts its delayed task to
     * this handler.
     */
    public Handler handler;
    public Runnable pendingTask;
    /**
     * Starts at -1, which is outside any valid list position.
     */
    public int highlightIndex = -1;
    public LinearLayout contentLayout;
    public LMTextView contentText;
    /**
     * Its messages list is what the click handlers index by adapter position, so it must hold the
     * same items, in the same order, that the adapter shows.
     */
    public MessageAdapter adapter;
    public int itemHeight;
    /**
     * Starts at 1; only the value 10 is tested, and it routes remaining gift and star messages to
     * view type 7.
     */
    public int mode = 1;
    public ChatDataSource contentHelper;
   // 是否自动滚动到底部
    public boolean autoScroll = true;
    /**
     * Compared case-insensitively with a message's sender id in bindBadge, so "ABC" and "abc"
     * count as the same user.
     */
    /**
     * Compared case-insensitively with a follow message's fuid, and passed to bindStatusTags for
     * chat rows. When it is empty, follow rows fall back to the generic follow text.
     */
    /**
     * bindStatusTags calls equalsIgnoreCase on this field, so it must be set before any status
     * tags are bound or that call throws a NullPointerException.
     */
    /**
     * The viewer-side user id. PKAgainTipMessage uses it to build its text, and the PK branches
     * use it when isHost is false.
     */
    public String currentUserId;
    public ChatTipBubble keywordHelper;
    /**
     * Forwarded to GiftAnimUtils.shouldAnimate, so it helps decide whether gift rows switch to the
     * animated-gift wording.
     */
    public boolean flagR = false;
    /**
     * Passed to the reportShow calls and to PraiseReporter, so reports made while binding are
     * tagged with the current room.
     */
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
                            && root.getHeight() >= ChatTipBubble.tipHeight) {
                        controller.keywordHelper = new ChatTipBubble(controller.roomId);
                        controller.keywordHelper.callback = new ChatControllerListener(controller);
                    }
                }
            }
            ChatTipBubble bubble = controller.keywordHelper;
            if (bubble != null) {
                bubble.container = (ViewGroup) controller.rootView;
            }
        }
    };

   public static final String ICON_PLACEHOLDER;
   public static final String TAG_TEXT;
   public static final String HINT_TEXT;
   public static final String EXTRA_TEXT;
   public static final int PRIMARY_COLOR;
   public static final int SECONDARY_COLOR;
   public boolean isDetached = false;
    public static final String NOBILITY_TEXT;
    public static final String ICON_TEXT;
    public static final int ICON_SIZE;
    public static final int ICON_HEIGHT;
    public View tipView;
    public ChatDataSource dataSource;
    public String currentId;
    public Runnable pendingRunnable;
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
    public static final String LABEL_TEXT;
    public static final int DEFAULT_COLOR;
    public static final String FIRST_TEXT;
    public static final String SECOND_TEXT;
    public static final String THIRD_TEXT;
    public static final String FOURTH_TEXT;
    public boolean attached;
    public Runnable scrollRunnable;
    public LinearLayout tipLayout;
    public LMTextView tipText;
    public int lastItemCount;
    public ChatListHelper chatListHelper;
    public int selectedPosition = -1;
    public boolean released = false;
    public GameItem gameItem;
    public static final String MIDDLE_TEXT;
    public static final String SUFFIX_TEXT;
    public static final String KEY_A;
    public static final String KEY_C;
    public ChatHost chatHost;
    public boolean enabled;
    public ChatItemActionListener itemActionListener;
    public ChatMessageCallback messageCallback;
    public int scrollPosition;
    public ChatListHelper listHelper;
    /**
     * Starts at -1, which is below any valid list index.
     */
    public int selectedIndex = -1;
    public boolean paused = false;
    public boolean refreshPending = false;
    public ChatInteractor interactor;
    public ChatListDelegate chatDelegate;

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
        ICON_PLACEHOLDER = x.decode(new byte[]{}, new byte[]{});
        TAG_TEXT = x.decode(new byte[]{}, new byte[]{});
        HINT_TEXT = x.decode(new byte[]{}, new byte[]{});
        EXTRA_TEXT = x.decode(new byte[]{}, new byte[]{});
        NOBILITY_TEXT = x.decode(new byte[]{}, new byte[]{});
        ICON_TEXT = x.decode(new byte[]{}, new byte[]{});
        LABEL_TEXT = x.decode(new byte[]{}, new byte[]{});
        FIRST_TEXT = x.decode(new byte[]{}, new byte[]{});
        SECOND_TEXT = x.decode(new byte[]{}, new byte[]{});
        THIRD_TEXT = x.decode(new byte[]{}, new byte[]{});
        FOURTH_TEXT = x.decode(new byte[]{}, new byte[]{});
        MIDDLE_TEXT = x.decode(new byte[]{}, new byte[]{});
        SUFFIX_TEXT = x.decode(new byte[]{}, new byte[]{});
        KEY_A = x.decode(new byte[]{}, new byte[]{});
        KEY_C = x.decode(new byte[]{}, new byte[]{});
        PRIMARY_COLOR = ScreenUtils.dpToPixelsRounded(16f);
        SECONDARY_COLOR = ScreenUtils.dpToPixelsRounded(16f);
        ICON_SIZE = ScreenUtils.dpToPixelsRounded(16f);
        ICON_HEIGHT = ScreenUtils.dpToPixelsRounded(16f);
        DEFAULT_COLOR = ScreenUtils.dpToPixelsRounded(16f);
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
                } else if (!TextUtils.isEmpty(content.getCommonData().familyBadgeUrl)) {
                    String tagUrl = content.getCommonData().familyBadgeUrl;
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
        /**
         * Defaults to false unless the four-argument boolean constructor set it.
         */
        public boolean checked;
        public Bitmap bitmap;
        public File file;

        public ContentSpan(String url, String label, int colorRes, boolean isEnabled) {
            this.text = url;
            this.label = label;
            this.colorRes = colorRes;
            this.checked = isEnabled;
        }

        /**
         * Leaves checked false and clickSpan null.
         */
        public ContentSpan(String text, String label, int colorRes) {
            this.text = text;
            this.label = label;
            this.colorRes = colorRes;
        }

      public ContentSpan(String text, String label,
                         int colorRes,
                         ClickableSpan clickSpan) {
         this.text = text;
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
                || (tagInfo = SessionInfo.parse(tagImageUrl)) == null || TextUtils.isEmpty(tagInfo.message)) {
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
        /**
         * Receives the bid text; it is looked up once in the constructor so bind only has to set
         * text.
         */
        public TextView textView;

        public GoldCardBidViewHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
            this.textView = (TextView) itemView.findViewById(R.id.gbl);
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

        /**
         * Empty, and never reached from this holder's own bind.
         */
        /**
         * Intentionally empty, because this row keeps no extra state between binds.
         */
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
                if (controller.addGiftTag(content, textView, message2, false)) {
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
                controller.addImageTag(honorUrl, textView);
            }
            if (UserManager.instance.getCurrentUser().isLevelVisible()) {
                controller.appendIcon(textView, controller.getClampedValue(content));
            }
            if (!TextUtils.isEmpty(fanIcon) && !TextUtils.isEmpty(fanName) && vipLevel > 0) {
                spans2.add(new ContentSpan(fanIcon, fanName, vipLevel));
            }
            if (!TextUtils.isEmpty(vipIcon) && !TextUtils.isEmpty(vipName) && vipLevel > 0) {
                spans2.add(new ContentSpan(vipIcon, vipName, vipLevel));
            }
            if (controller.addNameTailLight(content, textView, message2)) {
                NameTailSpan nameTailSpan = new NameTailSpan(controller, content);
                spans2.add(new ContentSpan(content.getNameTailLightBean().lightUrl, CONFIG_KEY, vipLevel, nameTailSpan));
            }
            String extraText = controller.addNobilityTag(content, textView);
            if (!TextUtils.isEmpty(extraText)) {
                spans2.add(new ContentSpan(extraText, "", vipLevel, (ClickableSpan) null));
            } else {
                controller.addVipLevelIcon(content, textView);
            }
            controller.addPrivilegeTag(content, textView);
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

   public void bindView(View rootView) {
      this.rootView = rootView;
      contentHelper = rootView.findViewById(R.id.ing);
      contentLayout = this.rootView.findViewById(R.id.aly);
      contentText = this.rootView.findViewById(R.id.gwa);

      LinearLayoutManager layoutManager =
              new LinearLayoutManager(activity);
      layoutManager.setStackFromEnd(true);
      layoutManager.setAutoMeasureEnabled(false);
      contentHelper.setLayoutManager(layoutManager);
      this.contentHelper = contentHelper;
      adapter = new MessageAdapter();
      contentHelper.setAdapter(adapter);
      contentHelper.setVerticalFadingEdgeEnabled(true);
      pendingTask = new ScrollToBottomRunnable(this);
      contentHelper.addOnScrollListener(new ChatScrollListener(this));
      if (contentLayout == null) {
         contentLayout = null;
         contentHelper.setOnTouchListener(new ChatTouchListener(this));
      }
      if (contentLayout != null) {
         contentLayout.setOnClickListener(new ScrollButtonClickListener(this));
      }
      if (this.rootView.isLaidOut()) {
         tipInitTask.run();
      } else {
         this.rootView.post(tipInitTask);
      }
   }

   public final void setColoredText(LinkTouchTextView targetText, String text, int color) {
      if (TextUtils.isEmpty(text)) {
         text = "";
      }
      SpannableStringBuilder ssb = new SpannableStringBuilder(text);
      ssb.setSpan(new ForegroundColorSpan(color), 0, text.length(),
              SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
      targetText.setAppText(ssb);
   }

   public final void addVipLevelIcon(BaseContent msg, TextView textView) {
      if (msg.getCommonData() != null && msg.getCommonData().vipLevelInfo != null) {
         boolean showVipLevel = msg.getCommonData().vipLevelInfo.vipRank > 0 ||
                 msg.getCommonData().vipLevelInfo.vipLevel != 1;
         if (showVipLevel) {
            final BaseContent.VipLevelInfo vipInfo = msg.getCommonData().vipLevelInfo;
            CharSequence oldText = textView.getText() == null ? "" : textView.getText();
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("");
            ssb.append(oldText);
            textView.setText(ssb);
            CommonsSDK.loadImage(vipInfo.vipCode, null, new ImageUtils.ImageLoadListener() {
               @Override
               public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
                  WeakImageSpan span = new WeakImageSpan(AppManager.getAppContext(),
                          VipBadgeView.renderBadge(vipInfo, loadedImage, true, 0), 1);
                  int startIndex = textView.getText().toString().indexOf("");
                  if (startIndex != -1) {
                     SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText());
                     ssb.setSpan(span, startIndex, startIndex + 1,
                             SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
                     textView.setText(ssb);
                  }
               }

               @Override
               public void onLoadFailed(String imageUri, View view, RefreshLayoutHelper failReason) {

               }
            });
         }
      }
   }

   public void addMessage(MessageContent content) {
      if (content instanceof LiveStatMsgContent) {
         return;
      }
      if (content instanceof GiftMsgContent) {
         GiftMsgContent giftContent = (GiftMsgContent) content;
         if (!giftContent.isShowMsg()) {
            return;
         }
      }

      if (content instanceof SendToAllUserGiftContent) {
         SendToAllUserGiftContent giftContent = (SendToAllUserGiftContent) content;
         if (!giftContent.isShowMsg()) {
            return;
         }
      }

      if (content instanceof StarMsgContent) {
         StarMsgContent starMsgContent = (StarMsgContent) content;
         if (!starMsgContent.isShowMsg()) {
            return;
         }
      }

      ArrayList temp = new ArrayList<MessageContent>();
      temp.add(content);
      addMessages(temp);
   }

   public void addMessages(ArrayList<MessageContent> messages) {
      if (messages == null || messages.isEmpty()) {
         return;
      }
      if (getListSize() >= 10) {
         if (adapter.messages != null && !adapter.messages.isEmpty() && adapter.messages.size() >= 2) {
            if (isSpecialMessage(adapter.messages.get(adapter.messages.size() - 2))) {
               int last = adapter.messages.size() - 2;
               adapter.messages.remove(last);
               adapter.notifyItemRemoved(last);
            }
         }
      }
      MessageContent last = messages.get(0);
      if (isLastMessageSpecial(adapter.messages)) {
         try {
            int lastPos = adapter.messages.size() - 1;
            adapter.messages.remove(adapter.messages.size() - 1);
            adapter.notifyItemRemoved(lastPos);
         } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
         }
      }
      if (messages.size() > 0) {
         // 消息个数满了，就删除前面250个
         if (adapter.messages.size() >= 500) {
            List<MessageContent> oldMessages = adapter.messages;
            if (oldMessages != null && oldMessages.size() > 250) {
               Iterator<MessageContent> messageIterator = adapter.messages.iterator();
               int count = 0;
               for (int i = 0; i < 250 && messageIterator.hasNext(); i++) {
                  messageIterator.next();
                  messageIterator.remove();
                  count++;
               }
               adapter.notifyItemRangeRemoved(0, count);
            }
         }
         if (messages.get(0) instanceof ApolloTaskMsgContent) {
            ApolloTaskMsgContent task = (ApolloTaskMsgContent) messages.get(0);
            int start = adapter.messages.size();
            adapter.messages.addAll(messages);
            adapter.notifyItemRangeInserted(start, messages.size());
            adapter.guideShowing = true;
            autoScroll = true;
            highlightIndex = -1;
            if (contentLayout != null) {
               contentLayout.setVisibility(View.GONE);
            }
            if (task != null) {
               adapter.followTask = task;
               MainHandler.removeCallbacks(adapter.delayEndRunnable);
               // follow 类型展示10s，其他展示20s
               long delayTime = (ApolloTaskMsgContent.TYPE_FOLLOW.equals(task.getType()))
                       ? 10 * 1000L : 20 * 1000L;
               MainHandler.postDelayed(adapter.delayEndRunnable, delayTime);
            }
         } else if (adapter.guideShowing && adapter.messages.size() > 0) {
            int start = adapter.messages.size() - 1;
            adapter.messages.addAll(start, messages);
            adapter.notifyItemRangeInserted(start, messages.size());
         } else {
            int start = adapter.messages.size();
            adapter.messages.addAll(messages);
            adapter.notifyItemRangeInserted(start, messages.size());
         }
         adapter.counter += messages.size();
         MessageContent lastShowContent =
                 (MessageContent) androidx.appcompat.view.menu.a_2.f(messages, 1);
         // 最后一条消息是自己发出的，恢复自动滚动到底部
         if (lastShowContent != null && lastShowContent instanceof ChatMsgContent &&
                 TextUtils.equals(((ChatMsgContent) lastShowContent).getsUid(),
                         UserManager.instance.getToken())) {
            autoScroll = true;
            highlightIndex = -1;
            if (contentLayout != null) {
               contentLayout.setVisibility(View.GONE);
            }
         }

         if (autoScroll) {
            contentHelper.scrollToPosition(adapter.getItemCount() - 1);
         } else {
            if (highlightIndex < 0) {
               highlightIndex = adapter.messages.size() - 2;
            }
            updateTipVisibility(this, true);
         }

         if (keywordHelper != null && !messages.isEmpty()) {
            int count = 200 - keywordHelper.contents.size();
            if (count <= 0) {
               return;
            }
            ArrayList<BaseContent> newSearchMatches = new ArrayList<BaseContent>();
            String expectUrl = keywordHelper.buildUrl();
            for (MessageContent message : messages) {
               if (count <= 0) {
                  break;
               }
               if (!(message instanceof BaseContent)) {
                  continue;
               }
               BaseContent boxMessage = (BaseContent) message;
               String oldText = boxMessage.getMessageContent();
               if (TextUtils.isEmpty(oldText)) {
                  continue;
               }
               int pos = oldText.indexOf(expectUrl);
               int ulen = expectUrl.length();
               int len = oldText.length();
               while (pos != -1) {
                  int next = pos + ulen;
                  if ((next < len && ' ' == oldText.charAt(next))
                          || next == len) {
                     newSearchMatches.add(boxMessage);
                     count--;
                     break;
                  }
                  pos = oldText.indexOf(expectUrl, next);
               }
            }
            if (!newSearchMatches.isEmpty()) {
               if (keywordHelper.dismissed) {
                  if (keywordHelper.tipView != null) {
                     keywordHelper.tipView.setVisibility(View.VISIBLE);
                  }
               }
               keywordHelper.contents.addAll(newSearchMatches);
               keywordHelper.refresh();
            }
         }
      }
   }

   public void appendIcon(TextView textView, int resid) {
      if (textView == null) {
         return;
      }
      if (!ProviderFacade.isEnabledFlag()) {
         return;
      }
      CharSequence oldContent = textView.getText() == null ? "" : textView.getText();
      SpannableStringBuilder ssb = new SpannableStringBuilder();
      ssb.append(ICON_PLACEHOLDER).append(oldContent);
      ssb.setSpan(new WeakImageSpan(AppManager.application.getApplicationContext(),
              TextValidator.loadIcon(resid), 1), 0, 1,
              SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
      textView.setText(ssb);
   }

   public final void setLevelIcon(BaseContent content, TextView textView) {
      int discount = getLevelIndex(content);
      switch (discount) {
         case 0: {
            appendIcon(textView, R.drawable.hae);
            break;
         }
         case 1: {
            appendIcon(textView, R.drawable.haf);
            break;
         }
         case 2: {
            appendIcon(textView, R.drawable.hag);
            break;
         }
         default: {
            break;
         }
      }
   }

   public final void bindContentItem(LinkTouchTextView textView, BaseContent content,
                                     String textContent, String sender,
                                     int senderTextColor, String hintContent,
                                     String linkUrl, int hintColor) {
      if (textView == null || content == null) {
         return;
      }
      if (TextUtils.isEmpty(textContent)) {
         textContent = "";
      }
      if (TextUtils.isEmpty(sender)) {
         sender = "";
      }
      if (TextUtils.isEmpty(textContent)) {
         textContent = "";
      }
      if (TextUtils.isEmpty(sender)) {
         sender = "";
      }

      boolean hiddenCommerceFlow = false;
      do {
         MessageFlowHideBean hideMessage = content.getMessageFlowHideBean();
         if (content instanceof ChatMsgContent && hideMessage != null &&
                 !TextUtils.isEmpty(hideMessage.hideName)) {
            bindNameText(content, textView, hideMessage.hideName,
                    textContent, senderTextColor);
            ArrayList<ContentSpan> spans = new ArrayList<>();
            if (addGiftTag(content, textView, hideMessage.hideName,
                    true)) {
               spans.add(new ContentSpan(hideMessage.tagText,
                       FORMAT_TEXT, hintColor));
            }
            bindSpans(textView, spans);
            break;
         }

         if ((content instanceof GiftMsgContent &&
                 ((GiftMsgContent) content).isWearSendGiftHideCard())
                 || (content instanceof SendToAllUserGiftContent
                 && ((SendToAllUserGiftContent) content).isWearSendGiftHideCard())
                 || (content instanceof StarMsgContent &&
                 ((StarMsgContent) content).isWearSendGiftHideCard())
         ) {
            setColoredText(textView, androidx.appcompat.view.menu.a_2.l(sender, " ", textContent),
                    senderTextColor);
            if (!TextUtils.isEmpty(hintContent)
                    && !TextUtils.isEmpty(linkUrl) &&
                    hintColor > 0) {
               ArrayList<ContentSpan> spans = new ArrayList<>();
               spans.add(new ContentSpan(hintContent,
                       linkUrl, hintColor));
               if (addGiftTag(content, textView, sender, false)) {
                  spans.add(new ContentSpan(content.getGiftMessageTag(),
                          FORMAT_TEXT, hintColor));
               }
               bindSpans(textView, spans);
            }
            break;
         }
         if (content instanceof JoinChatroomMsgContent &&
                 ((JoinChatroomMsgContent) content).isMysterious()) {
            String res = TextBuilder.newBuilderWithTwo(sender, " ")
                    .append(ResourceProvider.getInstance().getString(R.string.dkh))
                    .toString();
            setColoredText(textView, res, senderTextColor);
            break;
         }
         bindNameText(content, textView,
                 sender, textContent, senderTextColor);

         // ElreRio 标签图片按 hash 缓存
         ShopStatus elreRioInfo = content.getCommonData().shopStatus;
         CharSequence text = textView.getText();
         if (elreRioInfo != null && elreRioInfo.isEnabled()) {
            ShopStatus.ShowSwitch showSwitch = elreRioInfo.showSwitch;
            if (showSwitch != null) {
               int infoId = elreRioInfo.id;
               byte[] bs = {31};
               XorCodec codec = CryptoTables.codec;
               int hashCode = (infoId + codec.decode(bs, new byte[]{}) + showSwitch.status).hashCode();
               if (showSwitch.status == 0) {
                  scrollHelper.bitmaps.remove(hashCode);
                  textView.setText(text);
               } else {
                  Bitmap bitmap = scrollHelper.bitmaps.get(hashCode);
                  if (bitmap == null || bitmap.isRecycled()) {
                     ElreRioTagView tagView = new ElreRioTagView(textView.getContext(), null);
                     tagView.setElreRioInfoChatList(elreRioInfo);
                     tagView.setScaleRatio(0.75F);
                     tagView.measure(0, 0);
                     tagView.layout(0, 0, tagView.getMeasuredWidth(), tagView.getMeasuredHeight());
                     tagView.buildDrawingCache(false);
                     bitmap = tagView.getDrawingCache();
                     scrollHelper.bitmaps.put(hashCode, bitmap);
                  }
                  SpannableStringBuilder builder = new SpannableStringBuilder(codec.decode(new byte[]{}, new byte[]{}));
                  builder.setSpan(new WeakImageSpan(textView.getContext(), bitmap), 0, builder.length(),
                          SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
                  builder.append(codec.decode(new byte[]{}, new byte[]{})).append(text);
                  textView.setText(builder);
               }
            } else {
               textView.setText(text);
            }
         } else {
            textView.setText(text);
         }

         // Show rank icon for the top three
         setLevelIcon(content, textView);
         ArrayList<ContentSpan> spans = new ArrayList<>();
         bindBadges(content, textView, sender);
         final String honerText = getHonerText(content);
         if (!TextUtils.isEmpty(honerText)) {
            addImageTag(honerText, textView);
         }
         if (UserManager.instance.getCurrentUser().isLevelVisible()) {
            appendIcon(textView, getClampedValue(content));
         }
         if (!TextUtils.isEmpty(hintContent) && !TextUtils.isEmpty(linkUrl) && hintColor > 0) {
            spans.add(new ContentSpan(hintContent, linkUrl, hintColor));
         }

         if (addNameTailLight(content, textView, sender)) {
            NameTailClickSpan nameTailClickSpan = new NameTailClickSpan(this, content);
            spans.add(new ContentSpan(content.getNameTailLightBean().iconUrl, CONFIG_KEY,
                    hintColor, nameTailClickSpan));
         }
         String topUrl = addNobilityTag(content, textView);
         if (!TextUtils.isEmpty(topUrl)) {
            spans.add(new ContentSpan(topUrl, "", hintColor, null));
         } else {
            addVipLevelIcon(content, textView);
         }
         addPrivilegeTag(content, textView);
         bindExclusiveTitle(content, textView);
         bindSpans(textView, spans);
         break;
      } while (!hiddenCommerceFlow);
   }

   public final boolean isAtBottom() {
      return contentHelper == null || adapter == null ||
              contentLayout == null ||
              contentHelper.computeVerticalScrollRange() - contentHelper.computeVerticalScrollOffset()
                      - contentHelper.computeVerticalScrollExtent() <
                      contentHelper.computeVerticalScrollExtent() / 2
              || adapter.getItemCount() <= 1;
   }

   public final String getHonerText(@NonNull BaseContent content) {
      BaseContent.CommonData commonData = content.getCommonData();
      if (commonData == null) {
         return "";
      }
      BaseContent.ScreenInfo screenInfo = commonData.screenInfo;
      if (screenInfo == null) {
         return "";
      }
      BaseContent.HonerInfo honerInfo = screenInfo.honerInfo;
      if (honerInfo != null && !TextUtils.isEmpty(honerInfo.text)) {
         if (honerInfo.hidden) {
            return "";
         }
         return honerInfo.text;
      }
      return "";
   }

   public final int getLevelIndex(BaseContent message) {
      if (message == null) {
         return -1;
      }
      String userId = message.getCommonData().userId;
      if (TextUtils.isEmpty(userId) && message instanceof ChatMsgContent) {
         userId = ((ChatMsgContent) message).getsUid();
      }
      if (TextUtils.isEmpty(userId)) {
         return -1;
      }
      int ret = -1;
      if (actionCallback != null && ((LiveChatRoom.RankSource) actionCallback).getRankList() != null &&
              ((LiveChatRoom.RankSource) actionCallback).getRankList().size() != 0) {
         List<ChatMessage> list = ((LiveChatRoom.RankSource) actionCallback).getRankList();
         int index = list.indexOf(new ChatMessage(userId));
         if (index >= 0 && index <= 2) {
            if (list.get(index).rank > 0) {
               ret = index;
            }
         }
      }
      return ret;
   }

   public final int getListSize() {
      int ret = 0;
      if (actionCallback != null && ((LiveChatRoom.RankSource) actionCallback).getRankList() != null &&
              ((LiveChatRoom.RankSource) actionCallback).getRankList().size() != 0) {
         List<ChatMessage> list = ((LiveChatRoom.RankSource) actionCallback).getRankList();
         if (list != null) {
            ret = list.size();
         }
      }
      return ret;
   }

   public int getClampedValue(MessageContent history) {
      if (history == null || !(history instanceof BaseContent)) {
         return 0;
      }
      return (int) Math.min(Math.max(((BaseContent) history)
              .getCommonData().level, 1L), 250L);
   }

   public final int getLevelColor(BaseContent content) {
      int index = getLevelIndex(content);
      int styleType = ChatBubbleStyle.currentType;
      return index != 0 ? index != 1 ? index != 2
              ? ResourceProvider.getInstance().getColor(R.color.iy) : -608115 : -7287553 : -8091;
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
                    LMTextView label = new LMTextView(AppManager.getAppContext());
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
                builder.setSpan(new WeakImageSpan(AppManager.getAppContext().getApplicationContext(), bitmap), 0, 1, 17);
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
                Context applicationContext = AppManager.getAppContext().getApplicationContext();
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
            public void onLoadingFailed(String imageUri, View view, RefreshLayoutHelper reason) {}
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
        BaseContent.NobilityResourceInfo nobilityInfo = commonData.nobilityResourceInfo;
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
     * Returns false whenever getListSize() is below 10. For example, with 9 messages the list
     * is never inspected.
     */
    public boolean isLastMessageSpecial(List list) {
        if (getListSize() < 10) {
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
     * The blank spacer row that closes the list; it is taken out before new messages are added.
     */
    public static boolean isSpecialMessage(MessageContent content) {
        return content instanceof BlankMessageContent;
    }

    /** Takes every message off the list and forgets the unread position. */
    public void clear() {
        if (adapter != null) {
            adapter.messages.clear();
            adapter.notifyDataSetChanged();
        }
        highlightIndex = -1;
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /** Stops every pending task of the list once its page goes away. */
    public void release() {
        released = true;
        cancelPendingTask();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (rootView != null) {
            rootView.removeCallbacks(tipInitTask);
        }
        if (adapter != null) {
            MainHandler.removeCallbacks(adapter.delayEndRunnable);
        }
    }

    /** With auto scroll on, the list follows each new message to the bottom. */
    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        if (autoScroll && contentHelper != null && adapter != null && adapter.getItemCount() > 0) {
            highlightIndex = -1;
            contentHelper.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /** The chat list shows only while chat is enabled in the room. */
    public void setChatEnabled(boolean enabled) {
        this.enabled = enabled;
        if (rootView != null) {
            rootView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows a tip's message after its sender's name, the name in the sender's level colour. */
    public static void bindTipMessage(ChatMessageListController controller, TextView view, BaseContent content, String message, String sender, int color) {
        if (view == null) {
            return;
        }
        String name = sender == null ? "" : sender;
        String text = message == null ? "" : message;
        String merged = androidx.appcompat.view.menu.a_2.l(name, " ", text);
        SpannableStringBuilder builder = new SpannableStringBuilder(merged);
        builder.setSpan(new ForegroundColorSpan(controller.getLevelColor(content)), 0, name.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color), name.length() + 1, merged.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        view.setText(builder);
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

        public BankFlowRemindViewHolder(View itemview, ViewGroup adapter) {
            super(itemview, adapter);
            messageText = (TextView) itemview.findViewById(R.id.ksg);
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
        public void reset() {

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
            contentView = itemView.findViewById(R.id.message_content);
            bottomButton = itemView.findViewById(R.id.layout_bottom_button);
            buttonGroup = itemView.findViewById(R.id.ezk);
            buttonContent = itemView.findViewById(R.id.message_button_content);
            BitmapGuardImageView imgStart = itemView.findViewById(R.id.img_start);
            BitmapGuardImageView imgArrow = itemView.findViewById(R.id.img_arrow);
        }

        @Override
        @SuppressLint("WrongConstant")
        public void reset() {
            Rect p = ChatBubbleStyle.bubblePadding(messageInfo);
            buttonTextColor = ResourceProvider.getInstance().getColor(R.color.it);
            rowView.setClickable(true);
            rowView.setEnabled(true);
            rowView.setOnClickListener(this);
            rowView.setOnLongClickListener(this);
            bottomButton.setBackgroundResource(R.drawable.ark);
            buttonContent.setVisibility(View.VISIBLE);
            buttonContent.setTextSize(10);
            buttonContent.setTextColor(buttonTextColor);
            // Uses the style's background drawable when there is one; otherwise it falls back to a
            // frame drawable resource.
            Drawable b = ChatBubbleStyle.bubbleBackground(messageInfo);
            if (b != null) {
                rowView.setBackground(b);
            } else {
                int res = ChatBubbleStyle.frameResource(messageInfo);
                rowView.setBackgroundResource(res);
            }
            this.textColor = ChatBubbleStyle.textColor(messageInfo);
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
            reset();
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
                    ViewUtils.setTextWithID(R.string.hae, buttonContent);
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
                                MemoryStats params = new MemoryStats(1);
                                params.type = 3;
                                params.source = 8;
                                Version request = new Version(params);
                                ChatItemActionListener listener = ChatMessageListController.this.actionCallback;
                                int giftTabId = giftContent.getGiftTabId();
                                String giftId = giftContent.getGiftId();
                                AbstractLiveChatFragment fragment = ((AbstractLiveChatFragment.ChatActionListener) listener).fragment;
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
            contentView = itemView.findViewById(R.id.message_content);
            secondaryText = itemView.findViewById(R.id.gmk);
        }

        @Override
        @SuppressLint("WrongConstant")
        public void reset() {
            Rect p = ChatBubbleStyle.bubblePadding(messageInfo);
            // The bubble padding is applied to the root and to both inner text views.
            rowView.setPadding(p.left, p.top, p.right, p.bottom);
            rowView.setOnClickListener(this);
            rowView.setOnLongClickListener(this);
            Drawable b = ChatBubbleStyle.bubbleBackground(messageInfo);
            if (b != null) {
                rowView.setBackground(b);
            } else {
                int res = ChatBubbleStyle.frameResource(messageInfo);
                rowView.setBackgroundResource(res);
            }
            this.textColor = ChatBubbleStyle.textColor(messageInfo);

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
            reset();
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
            textView = itemView.findViewById(R.id.dfv);
        }

        @Override
        public void reset() {
            textColor = ChatBubbleStyle.textColor(messageInfo);
        }

        @Override
        public void bind(MessageContent messageContent) {
            this.content = messageContent;
            messageInfo = ChatBubbleStyle.styleOf(content);
            reset();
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
                ChatMessageListController.this.bindSpans(textView, spanList);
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
                        // The cast assumes actionCallback is a ChatActionListener. The host flag
                        // comes from that listener's own fragment, not from this controller's
                        // isHost.
                        AbstractLiveChatFragment.ChatActionListener levelListener =
                                (AbstractLiveChatFragment.ChatActionListener) actionCallback;
                        levelListener.showLevelInfo(NineRoomLevelPresenter.buildPrefixedKey(levelListener.fragment.isHost));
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
        /** The list this row belongs to. */
        public final ChatMessageListController controller = ChatMessageListController.this;

        public MessageContent content;
        public View rowView;
        public View containerView;
        public EmojiTextView contentView;
        public StyleInfo messageInfo;
        public int textColor;

        /**
         * Two-view form: the item root becomes rowView and the second view is kept as
         * containerView.
         */
        public BaseMessageHolder(final View rootView, View linearLayoutChatMsg) {
            super(rootView);
            rowView = rootView;
            containerView = linearLayoutChatMsg;
        }

        /**
         * Single-view form: the item itself is the bubble and its own container.
         */
        public BaseMessageHolder(View itemView) {
            super(itemView);

            rowView = itemView;
            containerView = itemView;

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
                                    confirmDialog.listener = new AnnouncementReportCallback(fragment, announcement);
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
                bindNameText(msgContent, messageView, msgContent.getName(), "", R.color.dz);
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
                bindNameText(msgContent, messageView, msgContent.getMyName(), "", R.color.dz);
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

    public class BadgeViewHolder extends BaseMessageHolder {

        public final View containerView;
        public final LMAppCompatTextView messageText;
        public LinearLayout badgeLayout;
        public LinearLayout rightContainer;
        public LMTextView badgeText;
        public LMTextView translateText;
        public final View rewardLayout;

        public BadgeViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.message_content);
            containerView = itemView.findViewById(R.id.fve);
            messageText = itemView.findViewById(R.id.klv);
            rewardLayout = itemView.findViewById(R.id.chat_announcementLayout);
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
            rowView.setPadding(bubbleLayout.left, bubbleLayout.top, bubbleLayout.right, bubbleLayout.bottom);

            // Listeners are attached on every reset; setting them again replaces the old ones
            // rather than adding more.
            rowView.setOnClickListener(this);
            rowView.setOnLongClickListener(this);

            // set bubble background
            Drawable frame = ChatBubbleStyle.bubbleBackground(messageInfo);
            // A drawable from the style wins; otherwise the style's frame resource id is used.
            if (frame != null) {
                rowView.setBackground(frame);
            } else {
                int frameRes = ChatBubbleStyle.frameResource(messageInfo);
                rowView.setBackgroundResource(frameRes);
            }
            // Stored for later use when text is colored; reset itself does not apply it.
            textColor = ChatBubbleStyle.textColor(messageInfo);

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
                    if (Product.isKindCode23(giftLockType)) {
                        leftText = ResourceProvider.getInstance().getFormattedString(R.string.fyg, senderName, giftName);
                    } else if (Product.isKindCode100(giftLockType)) {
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
                    } else if (Product.isKindCode40(giftLockType)) {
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
                    } else if (Product.isKindCode50(giftLockType)) {
                        leftText = ResourceProvider.getInstance().getFormattedString(R.string.kfe, senderName);
                    }
                }
            }
            BaseContent baseContent = (BaseContent) msg;
            bindBadge(baseContent.getCommonData(), receiverUid, keyType);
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
                    bindContentItem(contentView, baseContent, leftText, senderName, textColor, giftImage,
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
                    bindContentItem(contentView, baseContent, leftText, senderName, textColor, giftImage,
                            new String(data, StandardCharsets.UTF_8), COLOR_H);
                }
            } else {
                if (keyType == 273) {
                    setDefaultText(leftText);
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
                    bindContentItem(contentView, baseContent, leftText, senderName, textColor, giftImage,
                            new String(data, StandardCharsets.UTF_8), COLOR_H);
                }
            }
        }

        public BadgeViewHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
            this.rewardLayout = itemView.findViewById(R.id.chat_announcementLayout);
            this.messageText = itemView.findViewById(R.id.chat_live_announcement_text);
            this.containerView = itemView.findViewById(R.id.fve);
        }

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
            long level = data.level;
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
                    ViewUtils.setTextWithID(R.string.bnh, this.badgeText);
                } else {
                    this.badgeLayout.setVisibility(View.VISIBLE);
                    ViewUtils.setTextWithID(R.string.bnj, this.badgeText);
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

    /** Row holder that binds each kind of activity message to its text. */
    public class ActivityMessageViewHolder extends BaseMessageHolder {
        /**
         * Formatted body text for the current row. Each branch writes it before passing it on, so
         * it always reflects the last message bound.
         */
        public String detailText;
        public BitmapGuardImageView avatarImage;
        public ShapeImageView badgeView;
        /**
         * Separates the original text from the translation and follows kbdText's visibility.
         */
        public View divider;
        public Group badgeGroup;
        /**
         * Sender name for the current row. Follow, praise-count, join and follow-server branches
         * set it, and the type-1 join branch uses it to find the name inside the formatted text.
         */
        public String userName;
        public LinearLayout extraLayoutSecond;
        public LMTextView ccText;
        /**
         * Optional extra rows, hidden at the start of every bind when present. Code that touches
         * them assumes extraLayoutSecond exists whenever extraLayout does.
         */
        public LinearLayout extraLayout;
        public LMTextView cdText;
        /**
         * Shows the translated chat text; it is visible only for chat messages whose translation
         * flag is set.
         */
        public LMTextView kbdText;

        /**
         * findViewById returns null for an id missing from the inflated layout. reset toggles
         * badgeGroup, badgeView, kbdText and divider without null checks, so the layout must
         * contain those ids.
         */
        public ActivityMessageViewHolder(View inflate, ViewGroup parent) {
            super(inflate, parent);
            this.avatarImage = (BitmapGuardImageView) inflate.findViewById(R.id.follow_btn);
            this.badgeGroup = (Group) inflate.findViewById(R.id.follow_group);
            this.contentView = (EmojiTextView) inflate.findViewById(R.id.message_content);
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
        public void reset() {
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
            this.textColor = ChatBubbleStyle.textColor(this.messageInfo);

            // Background priority is the bubble url first, then the chat frame when the artifact is
            // worn and EventState is not active, then a style drawable, then a frame resource. In the two
            // URL cases no background is set here, and ImageLoadListener receives the holder.
            if (!TextUtils.isEmpty(this.messageInfo.bubbleUrl)) {
                CommonsSDK.loadImage(this.messageInfo.bubbleUrl, new ImageLoadListener(this));
            } else if (this.messageInfo.artifact && !EventState.getInstance().isActive()) {
                CommonsSDK.loadImage(this.messageInfo.chatFrame, new ImageLoadListener(this));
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
                ChatMessageListController.bindSimpleItem(ChatMessageListController.this, this.contentView, chatContent, chatContent.getMessage(), chatContent.getName(), this.textColor);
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
                ChatMessageListController.bindSimpleItem(ChatMessageListController.this, this.contentView, followContent, this.detailText, followContent.getName(), this.textColor);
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
                    ChatMessageListController.bindSimpleItem(ChatMessageListController.this, this.contentView, praiseCountContent, this.detailText, praiseCountContent.getName(), this.textColor);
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
                    ChatMessageListController.bindSimpleItem(ChatMessageListController.this, this.contentView, shareContent, shownText, shareContent.getMyName(), this.textColor);
                } else {
                    this.rowView.setClickable(true);
                    this.avatarImage.setImageResource(R.drawable.gqx);
                    // The click listener is built around this holder and attached to rowView,
                    // not to the avatar image.
                    this.rowView.setOnClickListener(new EventPostClickListener(this));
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
                    if (ChatMessageListController.isVcallGift(ChatMessageListController.this, giftMsg) && !TextUtils.isEmpty(giftMsg.getrName())) {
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
                        ChatMessageListController.bindChatItem(controller, view, giftMsg, giftText, name, color, imageUrl, firstText, extraText,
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
                        controller.bindContentItem(view, giftMsg, giftText, name, color, imageUrl, new String(detailBytes, StandardCharsets.UTF_8),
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
                    int userType = UserProfile.getTagType(data);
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
                            ChatMessageListController.bindSimpleItem(ChatMessageListController.this, this.contentView, joinContent, this.detailText, joinContent.getName(), this.textColor);
                        } else if (isly) {
                            this.detailText = ResourceProvider.getInstance().getFormattedString(R.string.jgf, this.userName);
                            ChatMessageListController.bindSimpleItem(ChatMessageListController.this, this.contentView, joinContent, this.detailText, joinContent.getName(), this.textColor);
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
                            ChatMessageListController.bindSimpleItem(ChatMessageListController.this, this.contentView, joinContent, this.detailText, joinContent.getName(), this.textColor);
                        } else if (userType == 11) {
                            this.detailText = ResourceProvider.getInstance().getString(R.string.dhb);
                            ChatMessageListController.bindSimpleItem(ChatMessageListController.this, this.contentView, joinContent, this.detailText, joinContent.getName(), this.textColor);
                        } else if (UserManager.instance.getCurrentUser().isAnchor() && UserManager.instance.getCurrentUser().canSpeak() && isHost) {
                            // Math.random() is in [0,1), so index runs from 0 to length-1. Any
                            // value above 2 is reset to 0, so with five ids an index of 3 or 4
                            // shows the first tip.
                            int index = (int) (Math.random() * (double) randomTipResIds.length);
                            if (index > 2 || index < 0) {
                                index = 0;
                            }

                            this.detailText = ResourceProvider.getInstance().getString(randomTipResIds[index]);
                            ChatMessageListController.bindSimpleItem(ChatMessageListController.this, this.contentView, joinContent, this.detailText, joinContent.getName(), this.textColor);
                        } else if (joinContent.isGuest()) {
                            // Guest joins pick the host or the viewer string.
                            if (isHost) {
                                this.detailText = ResourceProvider.getInstance().getString(R.string.dks);
                            } else {
                                this.detailText = ResourceProvider.getInstance().getString(R.string.dkr);
                            }

                            ChatMessageListController.bindSimpleItem(ChatMessageListController.this, this.contentView, joinContent, this.detailText, joinContent.getName(), this.textColor);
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
                            ChatMessageListController.bindSimpleItem(ChatMessageListController.this, this.contentView, joinContent, this.detailText, joinContent.getName(), this.textColor);
                        } else {
                            // Fallback: find a tag whose height equals the common data code. The
                            // first match wins; with no match, or a null or empty list, extraText
                            // stays empty.
                            String defaultTag = HomePageDataMgr.DEFAULT_TAG;
                            HomePageDataMgr manager = HomePageDataMgr.Holder.INSTANCE;
                            int status = data.code;
                            List<UpDrareLiaDataTag> tags = manager.cachedTags;
                            if (tags != null && !tags.isEmpty()) {
                                Iterator<UpDrareLiaDataTag> iterator = manager.cachedTags.iterator();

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

                            ChatMessageListController.bindSimpleItem(ChatMessageListController.this, this.contentView, joinContent, this.detailText, joinContent.getName(), this.textColor);
                        }
                    } else {
                        // Admin 2 uses iv, and admin 1 uses ii.
                        if (joinContent.getAdmin() == 2) {
                            this.detailText = ResourceProvider.getInstance().getString(R.string.iv);
                        } else {
                            this.detailText = ResourceProvider.getInstance().getString(R.string.ii);
                        }

                        ChatMessageListController.bindSimpleItem(ChatMessageListController.this, this.contentView, joinContent, this.detailText, joinContent.getName(), this.textColor);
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

                    ChatMessageListController.bindSimpleItem(ChatMessageListController.this, this.contentView, followServerMsgContent, this.detailText, followServerMsgContent.getName(), this.textColor);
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
            int flag = data.code;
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
                    ViewUtils.setTextWithID(R.string.bnh, cdText);
                } else {
                    extraLayout.setVisibility(View.VISIBLE);
                    ViewUtils.setTextWithID(R.string.bnj, cdText);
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
            avatarImage.setVisibility(View.GONE);
        }

        /**
         * A clickable message gets the active icon and a listener that sends the follower action
         * for this content. Otherwise the view is made unclickable and shows the other icon. The
         * text is the localized prefix, a space, then the name.
         */
        public final void bindAskFollower(ActressAskFollowerMsgContent askFollowerMsgContent) {
            if (askFollowerMsgContent.clickable) {
                avatarImage.setClickable(true);
                avatarImage.setImageResource(R.drawable.fni);
                avatarImage.setOnClickListener(new SendFollowerClickListener(this, askFollowerMsgContent));
            } else {
                avatarImage.setClickable(false);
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
                ChatMessageListController.bindChatItem(ChatMessageListController.this, contentView,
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
            ChatMessageListController.this.bindNameText(welcomeMsgContent, contentView, anchor, welCome, textColor);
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
                UserProfile info = exclusiveMessageContent.getAccountInfo();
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
            if (ChatMessageListController.this.addNameTailLight(maskGameRewardMsgContent, contentView,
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
            ChatMessageListController.this.bindSpans(contentView, spans);
        }

        /**
         * Stores the name and detail text in holder fields, renders them through the controller,
         * then appends an icon whose value comes from the controller's clamping helper.
         */
        public final void bindNewUserGift(NewUserGiftMsgContent newUserGiftMsgContent) {
            userName = newUserGiftMsgContent.getName();
            detailText = ResourceProvider.getInstance().getString(R.string.gki);
            ChatMessageListController.setDualColoredText(ChatMessageListController.this, contentView,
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
                ChatMessageListController.setImageSpan(ChatMessageListController.this, contentView,
                        content.getGift_image(), ChatMessageListController.COLOR_H,
                        new String(key0, StandardCharsets.UTF_8));
            }
        }

        public final void bindSuperLucky(SuperLuckyMsg msg) {
            if (msg.getRewardType() == 1) {
                detailText = ResourceProvider.getInstance().getFormattedString(R.string.jpm, msg.getUname(), msg.getGiftName(),  msg.getRewardPower() + "");
                setColoredText(detailText, textColor);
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
                int hlColor = textColor;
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
                setColoredText(sysMsg.getMessage(), textColor);
            }
        }

        public final void bindStar(StarMsgContent star) {
            String fullValue = star.getParam1();
            String p = ResourceProvider.getInstance().getFormattedString(R.string.itl, star.getParam2());
            String rUid = star.getrUid();
            if (ChatMessageListController.isVcallGift(ChatMessageListController.this, star)) {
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
            int hlColor = textColor;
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
            StringAppender.appendString(R.string.eqa, textBuilder);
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
            ChatMessageListController.this.bindContentItem(contentView, praise, text, praise.getName(), this.textColor, imgUrl,
                    codec.decode(new byte[]{}, new byte[]{}), SECONDARY_COLOR);
        }

        public final void bindTreasureBox(TreasureboxMsgContent msg) {
            if (msg.sceneType == 3) {
                if (ChatMessageListController.this.isHost) {
                    detailText = ResourceProvider.getInstance().getFormattedString(R.string.gaf, TextBuilder.appendIntAndString(new StringBuilder(), msg.anchorLevel, ""));
                } else {
                    detailText = ResourceProvider.getInstance().getFormattedString(R.string.gae, ChatMessageListController.this.dialogHelper.displayName);
                }
                setColoredText(detailText, textColor);
            } else {
                String txt = detailText = ResourceProvider.getInstance().getString(R.string.aeo);
                ChatMessageListController.setDualColoredText(ChatMessageListController.this, contentView, msg, msg.senderNickName, txt, textColor, false);
            }
        }

        public final void bindPetLuck(PetLuckMsgContent msg) {
            String name = msg.getUName();
            String description = msg.getGiftName();
            msg.getGoodsImg();
            String goodsName = msg.getGoodsName();
            String goodsImg = msg.getGiftImage();
            String html = ResourceProvider.getInstance().getFormattedString(R.string.hcq, name, description, goodsName);
            int color = this.textColor;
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
            ChatMessageListController.setImageSpan(ChatMessageListController.this, contentView, goodsImg, PRIMARY_COLOR, txt);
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
                ChatMessageListController.this.bindContentItem(contentView, msg, titleName, msg.getNickname(), textColor, imgUrl, new String(tagBytes, StandardCharsets.UTF_8), SECONDARY_COLOR);
            }catch (Exception s){
            }
        }
}

    /**
     * One reusable row with a leading icon, a content text, a button group (label plus optional
     * arrow) and a clickable action view, shared by many guide-style message types. Only the
     * branch that matches the content's type sets values. Anything that branch leaves alone stays
     * as reset() left it.
     */
    public class GuideMessageViewHolder extends BaseMessageHolder {
        public static final int DEFAULT_STYLE = 0;
        /** The adapter's view type of the rows this holder draws. */
        public static final int VIEW_TYPE = 4;

        public ChatMessageListController getOuter() {
            return ChatMessageListController.this;
        }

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
            textColor = ChatBubbleStyle.textColor(messageInfo);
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
            contentView.setTextColor(textColor);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                contentView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
            }
        }

        @Override
        public void bind(MessageContent content) {
            // Stored first because later steps read this.content, for example the cast passed to
            // bindContentItem, and the listeners built here receive this holder.
            this.content = content;
            this.messageInfo = ChatBubbleStyle.styleOf(content);
            // Runs before any type branch changes views. Whatever reset restores is therefore in
            // place before this message's values are applied, which matters because holders are
            // reused across different message types.
            reset();
            // The instanceof chain is checked in order, and instanceof also matches subclasses, so
            // a type listed earlier takes precedence over a later supertype.
            if (content instanceof GuideFollowMsgContent) {
                GuideFollowMsgContent gfmc = (GuideFollowMsgContent) content;
                // the texts around the nickname are stored XOR-masked
                byte[] prefixBytes = {-108};
                byte[] prefixMask = {-44, -114};
                int prefixIndex = 0;
                int prefixMaskIndex = 0;
                // The mask index wraps to 0 after reaching 2, so byte i is XORed with mask[i % 2].
                // With a single-byte array only the first mask byte is ever used.
                while (prefixIndex < 1) {
                    if (prefixMaskIndex >= 2) {
                        prefixMaskIndex = 0;
                    }
                    prefixBytes[prefixIndex] ^= prefixMask[prefixMaskIndex];
                    prefixIndex++;
                    prefixMaskIndex++;
                }
                // Decodes the unmasked bytes as UTF-8. The prefix must be unmasked before this
                // line, because the constructor copies the bytes as they are now.
                String prefix = new String(prefixBytes, StandardCharsets.UTF_8);
                // Needs a current user to be logged in. A null user here throws before anything is
                // shown.
                String nickname = UserManager.instance.getCurrentUser().nickname;
                byte[] suffixBytes = {-57, 117, -57};
                byte[] suffixMask = {-25, 89};
                int suffixIndex = 0;
                int suffixMaskIndex = 0;
                // Same alternating mask as the prefix: bytes 0 and 2 use the first mask byte, byte
                // 1 uses the second.
                while (suffixIndex < 3) {
                    if (suffixMaskIndex >= 2) {
                        suffixMaskIndex = 0;
                    }
                    suffixBytes[suffixIndex] ^= suffixMask[suffixMaskIndex];
                    suffixIndex++;
                    suffixMaskIndex++;
                }
                // The logged-in user's nickname is wrapped between the two decoded pieces. The
                // message text from gfmc.getText() is then appended to form the full line.
                String name = prefix + nickname + new String(suffixBytes, StandardCharsets.UTF_8);
                String des = name + gfmc.getText();
                // The full line is handed over together with the message's own name and this row's
                // position, so the static helper formats it against the sender's name.
                ChatMessageListController.bindSimpleItem(ChatMessageListController.this, contentView, gfmc, des, gfmc.getName(), paddingStart);
                iconView.setImageResource(R.drawable.fni);
                buttonContent.setAppText(R.string.csr);
                // The follow button only appears while the message reports the user as not yet
                // followed. A followed state hides it on each rebind.
                buttonGroup.setVisibility(gfmc.isFollowed() ? View.GONE : View.VISIBLE);
                actionView.setOnClickListener(new GuideFollowClickListener(this, gfmc));
            } else if (content instanceof BonusMsgContent) {
                BonusMsgContent bmc = (BonusMsgContent) content;
                iconView.setImageResource(R.drawable.eex);
                buttonContent.setAppText(R.string.jii);
                // The formatted resource must begin with the nickname for the cut below to work.
                String des = ResourceProvider.getInstance().getFormattedString(R.string.atf, bmc.getUserNickname());
                // Drops the first nickname.length() characters, keeping only the text after the
                // name. For example, nickname "Ann" (3 chars) and "Ann opened a bonus" leave "
                // opened a bonus". A formatted string shorter than the nickname throws
                // StringIndexOutOfBoundsException.
                String suffix = des.substring(bmc.getUserNickname().length());
                String base = AppConstants.base;
                String packageName = MediaUtils.getPackageName2();
                byte[] pathBytes = {111};
                byte[] pathMask = {64, 49};
                int pathIndex = 0;
                int pathMaskIndex = 0;
                // One byte, so only the first mask byte applies.
                while (pathIndex < 1) {
                    if (pathMaskIndex >= 2) {
                        pathMaskIndex = 0;
                    }
                    pathBytes[pathIndex] ^= pathMask[pathMaskIndex];
                    pathIndex++;
                    pathMaskIndex++;
                }
                // Builds a resource reference from the package name, one decoded character and the
                // drawable id. Because the id is an int, it is appended in decimal: an id of
                // 2131230000 adds the digits "2131230000".
                String url = ImageUtils.FrescoScheme.RES.wrap(packageName + new String(pathBytes, StandardCharsets.UTF_8) + R.drawable.fpx);
                byte[] tipBytes = {-125, 36, -123, 63, -108, 19, -119, 33, -127, 43, -123};
                byte[] tipMask = {-32, 76};
                int tipIndex = 0;
                int tipMaskIndex = 0;
                // Eleven bytes. Even indices 0 to 10 use the first mask byte and odd indices 1 to
                // 9 use the second.
                while (tipIndex < 11) {
                    if (tipMaskIndex >= 2) {
                        tipMaskIndex = 0;
                    }
                    tipBytes[tipIndex] ^= tipMask[tipMaskIndex];
                    tipIndex++;
                    tipMaskIndex++;
                }
                // Gets the text after the name, the nickname kept separate, the row position, the
                // icon reference, the decoded label and the COLOR_H color, all for the current
                // message.
                ChatMessageListController.this.bindContentItem(contentView, (BaseContent) this.content, suffix, bmc.getUserNickname(), paddingStart, url, new String(tipBytes, StandardCharsets.UTF_8), COLOR_H);
                actionView.setOnClickListener(new BonusMsgClickListener(this, bmc));
            } else if (content instanceof BonusMsgContentNew) {
                BonusMsgContentNew bmcn = (BonusMsgContentNew) content;
                iconView.setImageResource(R.drawable.eex);
                buttonContent.setAppText(R.string.jii);
                String des = ResourceProvider.getInstance().getFormattedString(R.string.atf, bmcn.getUserNickname());
                String suffix = des.substring(bmcn.getUserNickname().length());
                String base = AppConstants.base;
                String packageName = MediaUtils.getPackageName2();
                byte[] pathBytes = {49};
                byte[] pathMask = {30, -98};
                int pathIndex = 0;
                int pathMaskIndex = 0;
                while (pathIndex < 1) {
                    if (pathMaskIndex >= 2) {
                        pathMaskIndex = 0;
                    }
                    pathBytes[pathIndex] ^= pathMask[pathMaskIndex];
                    pathIndex++;
                    pathMaskIndex++;
                }
                String url = ImageUtils.FrescoScheme.RES.wrap(packageName + new String(pathBytes, StandardCharsets.UTF_8) + R.drawable.fpx);
                byte[] tipBytes = {-111, -76, -105, -81, -122, -125, -101, -79, -109, -69, -105};
                byte[] tipMask = {-14, -36};
                int tipIndex = 0;
                int tipMaskIndex = 0;
                while (tipIndex < 11) {
                    if (tipMaskIndex >= 2) {
                        tipMaskIndex = 0;
                    }
                    tipBytes[tipIndex] ^= tipMask[tipMaskIndex];
                    tipIndex++;
                    tipMaskIndex++;
                }
                // The decoded label comes from this branch's own eleven bytes and mask, not from
                // the ones in the branch above.
                ChatMessageListController.this.bindContentItem(contentView, (BaseContent) this.content, suffix, bmcn.getUserNickname(), paddingStart, url, new String(tipBytes, StandardCharsets.UTF_8), COLOR_H);
                actionView.setOnClickListener(new BonusMsgNewClickListener(this, bmcn));
            } else if (content instanceof GuessShareMsgContent) {
                GuessShareMsgContent gsmc = (GuessShareMsgContent) content;
                buttonContent.setAppText(R.string.kdx);
                if (!TextUtils.isEmpty(gsmc.shareTxt)) {
                    contentView.setAppText(gsmc.shareTxt);
                }
            } else if (content instanceof SpanTextMsgContent) {
                SpanTextMsgContent from = (SpanTextMsgContent) content;
                iconView.setImageResource(from.getBtnResource());
                buttonContent.setAppText(from.getBtnText());
                contentView.setAppText(from.getContent());
                // The content area is made non-clickable and disabled, so only the action view
                // responds. Its clicks go to this holder's own onClick.
                actionView.setClickable(false);
                actionView.setEnabled(false);
                actionView.setOnClickListener(this);
                // Reported on every bind, so scrolling the row back into view reports it again.
                from.reportShow(roomId);
            } else if (content instanceof GuideTextMsgContent) {
                GuideTextMsgContent from = (GuideTextMsgContent) content;
                iconView.setImageResource(from.getStartImageResource());
                if (buttonContent != null)
                    buttonContent.setPadding(0, 0, 0, 0);

                // The content view is forced visible for this type, whatever reset left.
                contentView.setVisibility(View.VISIBLE);
                buttonContent.setAppText(from.getBtnText());
                contentView.setAppText(from.getText());
                actionView.setClickable(false);
                actionView.setEnabled(false);
                actionView.setOnClickListener(this);
                from.reportShow(roomId);
            } else if (content instanceof GetFansTagMsgContent) {
                GetFansTagMsgContent fmc = (GetFansTagMsgContent) content;
                iconView.setImageResource(R.drawable.cnb);
                buttonContent.setAppText(R.string.clk);
                // Forced visible on every bind. The click listener receives only the holder, not
                // the message.
                buttonGroup.setVisibility(View.VISIBLE);
                actionView.setOnClickListener(new StartInputClickListener(this));
                if (!TextUtils.isEmpty(fmc.content)) {
                    contentView.setAppText(fmc.content);
                }
            } else if (content instanceof ManagerMsgContent) {
                ManagerMsgContent mmc = (ManagerMsgContent) content;
                // Only type 1 fills the row. Other manager message types keep the reset state.
                if (mmc.getType() == 1) {
                    String des = "";
                    // The special wording is used only for a non-host viewer when the message
                    // marks a super admin whose uid matches the current token, compared ignoring
                    // case. getAdminUid() must be non-null here and below.
                    if (!isHost && mmc.getIsSuper() && mmc.getAdminUid().equalsIgnoreCase(UserManager.instance.getToken())) {
                        des = ResourceProvider.getInstance().getString(R.string.it);
                    } else {
                        des = ResourceProvider.getInstance().getFormattedString(R.string.iq, mmc.getAdminName());
                    }
                    // Uses a single shared listener instance rather than one built per message.
                    actionView.setOnClickListener(GuideClickListener.guideClickFirst);
                    buttonContent.setAppText(R.string.iss);
                    iconView.setImageResource(R.drawable.fkc);
                    contentView.setAppText(des);
                    // The button is shown only when the admin uid equals the current token
                    // exactly. This comparison is case-sensitive, unlike the one above.
                    if (mmc.getAdminUid().equals(UserManager.instance.getToken())) {
                        buttonGroup.setVisibility(View.VISIBLE);
                        actionView.setOnClickListener(new app.click.ClickDispatcher(this, mmc, 9));
                    } else {
                        buttonGroup.setVisibility(View.GONE);
                    }
                }
            } else if (content instanceof MagicRewardMsg) {
                MagicRewardMsg magicRewardMsg = (MagicRewardMsg) content;
                if (magicRewardMsg != null) {
                    String aChar = ResourceProvider.getInstance().getFormattedString(
                            R.string.dcs, magicRewardMsg.getsName(), magicRewardMsg.getsGiftName(), magicRewardMsg.getrGiftName());
                    contentView.setAppText(aChar);
                    // Viewers see the reward button, hosts do not.
                    buttonGroup.setVisibility(isHost ? View.GONE : View.VISIBLE);
                    iconView.setImageResource(R.drawable.dss);
                    buttonContent.setAppText(R.string.dcr);
                    actionView.setOnClickListener(new MagicRewardClickListener(this, magicRewardMsg));
                }
            } else if (content instanceof PKAgainTipMessage) {
                PKAgainTipMessage pkAgainTipMessage = (PKAgainTipMessage) content;
                if (pkAgainTipMessage != null) {
                    // The message builds its own list text relative to the viewer's currentUserId.
                    String aChar = pkAgainTipMessage.getShowToMessageListText(currentUserId);
                    contentView.setAppText(aChar);
                    buttonGroup.setVisibility(View.GONE);
                }
            } else if (content instanceof PKSuperScreenMessage) {
                PKSuperScreenMessage pkSuperScreenMessage = (PKSuperScreenMessage) content;
                if (pkSuperScreenMessage != null) {
                    String curUserId;
                    String curNickName;
                    // The host identifies as the logged-in user. A viewer identifies by
                    // currentUserId and dialogHelper's nickname, so dialogHelper must already be
                    // set.
                    if (isHost) {
                        curUserId = UserManager.instance.getToken();
                        curNickName = UserManager.instance.getCurrentUser().nickname;
                    } else {
                        // Returning here exits bind, so the row keeps its reset state with no text
                        // for this message.
                        if (dialogHelper == null) return;
                        curUserId = currentUserId;
                        curNickName = dialogHelper.nickname;
                    }
                    // An empty id or nickname also skips the text, because the message needs both
                    // to personalise it.
                    if (TextUtils.isEmpty(curUserId) || TextUtils.isEmpty(curNickName)) return;
                    String chat = pkSuperScreenMessage.getChatText(curUserId, curNickName);
                    contentView.setAppText(chat);
                    buttonGroup.setVisibility(View.GONE);
                }
            } else if (content instanceof PKRidiculeMsgContent) {
                PKRidiculeMsgContent ridiculeContent = (PKRidiculeMsgContent) content;
                if (ridiculeContent != null) {
                    String curUserId;
                    String curNickName;
                    if (isHost) {
                        curUserId = UserManager.instance.getToken();
                        curNickName = UserManager.instance.getCurrentUser().nickname;
                    } else {
                        if (dialogHelper == null) return;
                        curUserId = currentUserId;
                        curNickName = dialogHelper.nickname;
                    }
                    if (TextUtils.isEmpty(curUserId) || TextUtils.isEmpty(curNickName)) return;
                    contentView.setAppText(ridiculeContent.getChatText(curUserId, curNickName));
                    // A viewer sees the button only when the message says it applies to this user.
                    // In that case the icon is hidden so the label stands alone.
                    if (!isHost && ridiculeContent.needShowBtn(curUserId)) {
                        buttonGroup.setVisibility(View.VISIBLE);
                        iconView.setVisibility(View.GONE);
                        buttonContent.setAppText(R.string.hiy);
                        actionView.setOnClickListener(new PostEventClickListener(this));
                    } else {
                        buttonGroup.setVisibility(View.GONE);
                    }
                    String ridiculeThumbnail = ridiculeContent.getRidiculeThumbnail();
                    // The thumbnail is loaded only when the message provides one. Otherwise the
                    // row stays text-only.
                    if (!TextUtils.isEmpty(ridiculeThumbnail)) {
                        byte[] labelBytes = {62, 48, 8, 58, 56};
                        byte[] labelMask = {101, 85};
                        int labelIndex = 0;
                        int labelMaskIndex = 0;
                        // Five bytes, alternating between the two mask bytes starting with the
                        // first.
                        while (labelIndex < 5) {
                            if (labelMaskIndex >= 2) {
                                labelMaskIndex = 0;
                            }
                            labelBytes[labelIndex] ^= labelMask[labelMaskIndex];
                            labelIndex++;
                            labelMaskIndex++;
                        }
                        // Gets the content view, the thumbnail reference, COLOR_H and the decoded
                        // label, via the static helper on the controller.
                        ChatMessageListController.setImageSpan(ChatMessageListController.this, contentView, ridiculeThumbnail, COLOR_H, new String(labelBytes, StandardCharsets.UTF_8));
                    }
                }
            } else if (content instanceof LiveBlindBoxBufferMsgContent) {
                LiveBlindBoxBufferMsgContent msgContent = (LiveBlindBoxBufferMsgContent) content;
                String text = msgContent.getContent();
                // Uses plain setText rather than setAppText for this text.
                contentView.setText(text);
                iconView.setImageResource(R.drawable.fnh);
                buttonContent.setAppText(R.string.jbg);
                // The button is hidden based on the message's own isHost flag, not the
                // controller's isHost field.
                buttonGroup.setVisibility(msgContent.isHost() ? View.GONE : View.VISIBLE);
                actionView.setOnClickListener(new BlindBoxClickListener(this, msgContent));
            } else if (content instanceof ChatUpLiveGuideMessage) {
                ChatUpLiveGuideMessage guideMsg = (ChatUpLiveGuideMessage) content;
                if (guideMsg != null) {
                    // Content, button group, label and arrow are all forced visible. The message's
                    // content becomes the button label, while the body uses a fixed string
                    // resource. No click listener is set in this branch.
                    contentView.setVisibility(View.VISIBLE);
                    buttonGroup.setVisibility(View.VISIBLE);
                    buttonContent.setVisibility(View.VISIBLE);
                    arrowImage.setVisibility(View.VISIBLE);
                    buttonContent.setAppText(guideMsg.content);
                    contentView.setAppText(R.string.ghv);
                    iconView.setImageResource(R.drawable.gnk);
                }
            } else if (content instanceof EmbeddedGameWinningMsgContent) {
                EmbeddedGameWinningMsgContent ggwm = (EmbeddedGameWinningMsgContent) content;
                // Type 7 always shows the button. For other types, the message's isShowButton flag
                // decides.
                if (ggwm.isShowButton() || ggwm.getType() == 7) {
                    buttonGroup.setVisibility(View.VISIBLE);
                } else {
                    buttonGroup.setVisibility(View.GONE);
                }
                String des = "";
                // Type 7 uses the gift wording with user and gift name. Other types choose between
                // two gold-winning formats, depending on whether a pid is present.
                if (ggwm.getType() == 7) {
                    buttonGroup.setVisibility(View.VISIBLE);
                    iconView.setImageResource(R.drawable.dwr);
                    buttonContent.setAppText(R.string.gcb);
                    des = ResourceProvider.getInstance().getFormattedString(R.string.ftp, ggwm.getUser_name(), ggwm.getGift_name());
                } else {
                    iconView.setImageResource(R.drawable.dwr);
                    buttonContent.setAppText(R.string.cyi);
                    // A non-empty pid selects the kec format, and an empty pid selects cyh. Both
                    // take user name, gold amount and game name in that order.
                    if (!TextUtils.isEmpty(ggwm.getPid())) {
                        des = ResourceProvider.getInstance()
                                .getFormattedString(R.string.kec, ggwm.getUser_name(), ggwm.getGet_gold_number(), ggwm.getGame_name());
                    } else {
                        des = ResourceProvider.getInstance()
                                .getFormattedString(R.string.cyh, ggwm.getUser_name(), ggwm.getGet_gold_number(), ggwm.getGame_name());
                    }
                }
                contentView.setAppText(des);
                // The click is routed through the shared dispatcher with code 11 and this message.
                actionView.setOnClickListener(new app.dialog15.ClickDispatcher(this, ggwm, 11));
            } else if (content instanceof JoinChatroomMsgContent) {
                JoinChatroomMsgContent jcmc = (JoinChatroomMsgContent) content;
                // Only messages with enterType 121 fill the row. getCommonData() must not return
                // null.
                if (jcmc != null && jcmc.getCommonData().code == 121) {
                    String des = ResourceProvider.getInstance().getString(R.string.dwu);
                    ChatMessageListController.bindSimpleItem(ChatMessageListController.this, contentView, jcmc, des, jcmc.getName(), paddingStart);
                    // Only the host sees the button. It is enabled or disabled from the message's
                    // isCanClick flag, and the listener is attached in both cases.
                    if (isHost) {
                        buttonGroup.setVisibility(View.VISIBLE);
                        iconView.setImageResource(R.drawable.bsn);
                        buttonContent.setAppText(R.string.aqn);
                        if (jcmc.isCanClick()) {
                            actionView.setEnabled(true);
                        } else {
                            actionView.setEnabled(false);
                        }
                        actionView.setOnClickListener(new SwitchClickListener(this, jcmc, 11));
                    } else {
                        buttonGroup.setVisibility(View.GONE);
                    }
                }
            } else if (content instanceof SysmsgControlMsgContent) {
                // Control messages are filled by a separate method on this holder.
                bindControlMessage((SysmsgControlMsgContent) content);
            } else if (content instanceof AnchorAssistanceTaskMsgContent) {
                AnchorAssistanceTaskMsgContent assistanceTaskMsgContent = (AnchorAssistanceTaskMsgContent) content;
                iconView.setImageResource(R.drawable.ik);
                contentView.setAppText(assistanceTaskMsgContent.getContent());
                // The button label depends on the message's isUplive flag, choosing between the
                // abi and abk strings.
                if (assistanceTaskMsgContent.isUplive()) {
                    ViewUtils.setTextWithID(R.string.abi, buttonContent);
                } else {
                    ViewUtils.setTextWithID(R.string.abk, buttonContent);
                }
                // The content area and the action view get separate handlers: a router with code
                // 19 on one, a dedicated listener on the other.
                actionView.setOnClickListener(new ClickRouter(assistanceTaskMsgContent, 19));
                actionView.setOnClickListener(new AnchorAssistanceClickListener(this, assistanceTaskMsgContent));
            } else if (content instanceof AnchorLevelUpMsgContent) {
                AnchorLevelUpMsgContent levelUpMsgContent = (AnchorLevelUpMsgContent) content;
                // Unlike the PK branches, this branch does not check dialogHelper for null before
                // reading its nickname. The level is appended to an empty string, so level 5
                // becomes "5" in the format.
                String contents = ResourceProvider.getInstance().getFormattedString(R.string.rs, dialogHelper.nickname, TextBuilder.appendIntAndString(new StringBuilder(), levelUpMsgContent.getAnchorLevelUpData().level, ""));
                contentView.setAppText(contents);
                ViewUtils.setTextWithID(R.string.rr, buttonContent);
                iconView.setImageResource(R.drawable.dss);
                // Counted on every bind of this row, with fixed arguments 12, 1 and 2.
                PraiseReporter.reportCount(roomId, 12, 1, 2);
            } else if (content instanceof PKMsgHostButtonContent) {
                PKMsgHostButtonContent pkMsgHostButtonContent = (PKMsgHostButtonContent) content;
                // Only the icon and label are set. No text or listener is assigned in this branch.
                iconView.setImageResource(R.drawable.eay);
                ViewUtils.setTextWithID(R.string.dlw, buttonContent);
            } else if (content instanceof NewBroadcasterGuideMsgContent) {
                NewBroadcasterGuideMsgContent msgContent = (NewBroadcasterGuideMsgContent) content;
                String action = msgContent.getAction();
                // maps the action to a branch: 0, 1 or 2, -1 for unknown actions
                int actionType = 0;
                // The action must be non-null, or hashCode throws. The hash only narrows the
                // choice to one candidate, and equals against the decoded string confirms it,
                // because different strings can share a hash.
                int hashCode = action.hashCode();
                if (hashCode == -1268958287) {
                    byte[] actionBytes = {-3, -123, -9, -122, -12, -99};
                    byte[] actionMask = {-101, -22};
                    int actionIndex = 0;
                    int actionMaskIndex = 0;
                    while (actionIndex < 6) {
                        if (actionMaskIndex >= 2) {
                            actionMaskIndex = 0;
                        }
                        actionBytes[actionIndex] ^= actionMask[actionMaskIndex];
                        actionIndex++;
                        actionMaskIndex++;
                    }
                    // A hash match with unequal text yields -1, so the row is not filled.
                    if (action.equals(new String(actionBytes, StandardCharsets.UTF_8))) {
                        actionType = 1;
                    } else {
                        actionType = -1;
                    }
                } else if (hashCode == 109400031) {
                    byte[] actionBytes = {46, -15, 60, -21, 56};
                    byte[] actionMask = {93, -103};
                    int actionIndex = 0;
                    int actionMaskIndex = 0;
                    while (actionIndex < 5) {
                        if (actionMaskIndex >= 2) {
                            actionMaskIndex = 0;
                        }
                        actionBytes[actionIndex] ^= actionMask[actionMaskIndex];
                        actionIndex++;
                        actionMaskIndex++;
                    }
                    // This candidate keeps the default 0 on a match, and any mismatch falls to -1.
                    if (!action.equals(new String(actionBytes, StandardCharsets.UTF_8))) {
                        actionType = -1;
                    }
                } else if (hashCode == 112903375) {
                    byte[] actionBytes = {31, -32, 28, -30, 0};
                    byte[] actionMask = {104, -127};
                    int actionIndex = 0;
                    int actionMaskIndex = 0;
                    while (actionIndex < 5) {
                        if (actionMaskIndex >= 2) {
                            actionMaskIndex = 0;
                        }
                        actionBytes[actionIndex] ^= actionMask[actionMaskIndex];
                        actionIndex++;
                        actionMaskIndex++;
                    }
                    if (action.equals(new String(actionBytes, StandardCharsets.UTF_8))) {
                        actionType = 2;
                    } else {
                        actionType = -1;
                    }
                } else {
                    actionType = -1;
                }
                // Case 0 and case 2 differ only in the button label, and both send whole-row
                // clicks to this holder. Case 1 also sets an icon and routes clicks through the
                // dispatcher with code 13. For -1, nothing is bound for this message.
                switch (actionType) {
                    case 0:
                        CharSequence text1 = msgContent.getContent();
                        contentView.setText(text1);
                        ViewUtils.setTextWithID(R.string.sc, buttonContent);
                        itemView.setOnClickListener(this);
                        break;
                    case 2:
                        CharSequence text = msgContent.getContent();
                        contentView.setText(text);
                        ViewUtils.setTextWithID(R.string.abz, buttonContent);
                        itemView.setOnClickListener(this);
                        break;
                    case 1:
                        contentView.setText(msgContent.getContent());
                        ViewUtils.setTextWithID(R.string.pq, buttonContent);
                        iconView.setImageResource(R.drawable.fni);
                        itemView.setOnClickListener(new app.dialog15.ClickDispatcher(this, msgContent, 13));
                        break;
                    default:
                        break;
                }
            } else if (content instanceof GuideSendGiftMsgContent) {
                GuideSendGiftMsgContent gsgmc = (GuideSendGiftMsgContent) content;
                iconView.setImageResource(R.drawable.dss);
                // Shares the itm button label with the PK send-gift branch below. Neither branch
                // attaches a listener.
                contentView.setAppText(gsgmc.getContent());
                ViewUtils.setTextWithID(R.string.itm, buttonContent);
            } else if (content instanceof PKMsgSendGiftContent) {
                PKMsgSendGiftContent pkMsgSendGiftContent = (PKMsgSendGiftContent) content;
                iconView.setImageResource(R.drawable.dss);
                // The PK message's hostname fills the hmc format.
                String text = ResourceProvider.getInstance().getFormattedString(R.string.hmc, pkMsgSendGiftContent.hostname);
                contentView.setAppText(text);
                ViewUtils.setTextWithID(R.string.itm, buttonContent);
            } else if (content instanceof NormalStyleOneMsgContent) {
                NormalStyleOneMsgContent nsomc = (NormalStyleOneMsgContent) content;
                iconView.setImageResource(nsomc.getStartImageResource());
                contentView.setVisibility(View.VISIBLE);
                buttonContent.setAppText(nsomc.getBtnText());
                contentView.setAppText(nsomc.getText());
                // The content area is disabled, so only the action view, handled by this holder,
                // reacts to taps.
                actionView.setClickable(false);
                actionView.setEnabled(false);
                actionView.setOnClickListener(this);
                // Types 4 and 5 get the adl text color.
                if (nsomc.getType() == 4 || nsomc.getType() == 5) {
                    iconView.setVisibility(View.GONE);
                    contentView.setTextColor(ResourceProvider.getInstance().getColor(R.color.adl));
                }
                if (nsomc.getType() == 5) {
                    iconView.setVisibility(View.VISIBLE);
                    contentView.setTextColor(ResourceProvider.getInstance().getColor(R.color.adl));
                } else {
                    iconView.setVisibility(View.VISIBLE);
                }
                // The extra must be a GiftMsgContent, or the cast throws. The token must be
                // non-null. The button is hidden for the host, or when the logged-in user sent the
                // gift. Otherwise it keeps its current visibility.
                if (nsomc.getType() == 2) {
                    String token = UserManager.instance.getToken();
                    GiftMsgContent giftMsgContent = (GiftMsgContent) nsomc.getExtra();
                    if (isHost) {
                        buttonGroup.setVisibility(View.GONE);
                    } else if (token.equals(giftMsgContent.getUid())) {
                        buttonGroup.setVisibility(View.GONE);
                    }
                }
            } else if (content instanceof PrivatePayLiveUpLiveMsgContent) {
                PrivatePayLiveUpLiveMsgContent msgContent = (PrivatePayLiveUpLiveMsgContent) content;
                contentView.setAppText(msgContent.getContent());
                buttonContent.setAppText(msgContent.getButton());
                // The content area routes through ClickRouter with code 18, and the action view
                // gets its own listener.
                actionView.setOnClickListener(new ClickRouter(msgContent, 18));
                actionView.setOnClickListener(new PrivatePayLiveUpClickListener(this, msgContent));
            } else if (content instanceof PartyTaskPriceMsgContent) {
                PartyTaskPriceMsgContent partyTaskPriceMsgContent = (PartyTaskPriceMsgContent) content;
                Banner taskDoneInfo = partyTaskPriceMsgContent.getTaskDoneInfo();
                // A message without task-done info leaves the row in its reset state.
                if (taskDoneInfo != null) {
                    // The body text is taken from the banner's targetUrl field, and its label
                    // becomes the button text.
                    String text = taskDoneInfo.targetUrl;
                    contentView.setAppText(text);
                    buttonContent.setAppText(taskDoneInfo.label);
                    iconView.setImageResource(R.drawable.dss);
                }
            } else if (content instanceof TravelWithYouMsgContent) {
                TravelWithYouMsgContent msgContent = (TravelWithYouMsgContent) content;
                buttonContent.setAppText(msgContent.getBtnText());
                contentView.setAppText(msgContent.getText());
                // Same text-plus-button pattern as the guide text branch, but no icon is set here.
                actionView.setClickable(false);
                actionView.setEnabled(false);
                actionView.setOnClickListener(this);
            } else if (content instanceof SubscriptionGuideContent) {
                SubscriptionGuideContent msgContent = (SubscriptionGuideContent) content;
                buttonContent.setAppText(R.string.jor);
                // Needs dialogHelper set. The format receives the anchor's nickname and the
                // message's subscription count.
                contentView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.jos, dialogHelper.nickname, msgContent.subscriptionNum));
                actionView.setClickable(false);
                actionView.setEnabled(false);
                actionView.setOnClickListener(new SubscriptionGuideClickListener(this, msgContent));
                buttonGroup.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.gup);
                iconView.setVisibility(View.VISIBLE);
                // This type alone also sets the action background and the arrow image, and makes
                // both visible.
                actionView.setBackgroundResource(R.drawable.ark);
                arrowImage.setImageResource(R.drawable.ewx);
                arrowImage.setVisibility(View.VISIBLE);
            } else if (content instanceof GiftMsgContent) {
                GiftMsgContent giftMsgContent = (GiftMsgContent) content;
                if (giftMsgContent.mCountType == 514) {
                    contentView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.dch, giftMsgContent.getName()));
                    buttonContent.setAppText(R.string.kdh);
                    iconView.setImageResource(R.drawable.dss);
                    actionView.setOnClickListener(this);
                    // A view keeps a single click listener, so clicks on the action view reach
                    // GiftExtraClickListener.
                    actionView.setOnClickListener(new GiftExtraClickListener(this, giftMsgContent));
                }
            } else if (content instanceof LiveRoomCommonMessageContent) {
                LiveRoomCommonMessageContent messageContent = (LiveRoomCommonMessageContent) content;
                String aChar = "";
                int styleNo = messageContent.getStyleNo();
                // Styles 1 to 3 each pick a format string plus a decoded three-byte argument. Any
                // other style number leaves the text empty.
                if (styleNo == 1) {
                    String senderName = messageContent.getSenderName();
                    byte[] styleBytes = {72, -109, -86};
                    byte[] styleMask = {-118, 51};
                    int styleIndex = 0;
                    int styleMaskIndex = 0;
                    // Three bytes: indices 0 and 2 use the first mask byte, index 1 the second.
                    while (styleIndex < 3) {
                        if (styleMaskIndex >= 2) {
                            styleMaskIndex = 0;
                        }
                        styleBytes[styleIndex] ^= styleMask[styleMaskIndex];
                        styleIndex++;
                        styleMaskIndex++;
                    }
                    aChar = ResourceProvider.getInstance().getFormattedString(R.string.kyz, senderName, new String(styleBytes, StandardCharsets.UTF_8));
                } else if (styleNo == 2) {
                    String senderName = messageContent.getSenderName();
                    byte[] styleBytes = {118, -84, -108};
                    byte[] styleMask = {-76, 12};
                    int styleIndex = 0;
                    int styleMaskIndex = 0;
                    while (styleIndex < 3) {
                        if (styleMaskIndex >= 2) {
                            styleMaskIndex = 0;
                        }
                        styleBytes[styleIndex] ^= styleMask[styleMaskIndex];
                        styleIndex++;
                        styleMaskIndex++;
                    }
                    aChar = ResourceProvider.getInstance().getFormattedString(R.string.kzb, senderName, new String(styleBytes, StandardCharsets.UTF_8));
                } else if (styleNo == 3) {
                    String senderName = messageContent.getSenderName();
                    byte[] styleBytes = {-24, 20, 10};
                    byte[] styleMask = {42, -76};
                    int styleIndex = 0;
                    int styleMaskIndex = 0;
                    while (styleIndex < 3) {
                        if (styleMaskIndex >= 2) {
                            styleMaskIndex = 0;
                        }
                        styleBytes[styleIndex] ^= styleMask[styleMaskIndex];
                        styleIndex++;
                        styleMaskIndex++;
                    }
                    aChar = ResourceProvider.getInstance().getFormattedString(R.string.kza, senderName, new String(styleBytes, StandardCharsets.UTF_8));
                }
                contentView.setAppText(aChar);
                // A single span is built from the gift image reference, a decoded label and
                // COLOR_H, then passed to the controller's span binding after the text has been
                // set.
                ArrayList<ContentSpan> contentSpans = new ArrayList<>();
                String giftImg = messageContent.getGiftImg();
                byte[] spanBytes = {-34, 28, 60};
                byte[] spanMask = {28, -68};
                int spanIndex = 0;
                int spanMaskIndex = 0;
                while (spanIndex < 3) {
                    if (spanMaskIndex >= 2) {
                        spanMaskIndex = 0;
                    }
                    spanBytes[spanIndex] ^= spanMask[spanMaskIndex];
                    spanIndex++;
                    spanMaskIndex++;
                }
                contentSpans.add(new ContentSpan(giftImg, new String(spanBytes, StandardCharsets.UTF_8), COLOR_H));
                ChatMessageListController.this.bindSpans(contentView, contentSpans);
                buttonContent.setAppText(R.string.kdh);
                // The label is forced white for this type, whatever color reset or an earlier
                // message left.
                buttonContent.setTextColor(Color.WHITE);
                iconView.setImageResource(R.drawable.dss);
                actionView.setOnClickListener(this);
                // This listener replaces the one set on the line above, so clicks go to the jump
                // listener with this message.
                actionView.setOnClickListener(new LiveRoomJumpClickListener(this, messageContent));
            }
        }

        public GuideMessageViewHolder(View itemView, ViewGroup card) {
            super(itemView, null);
            actionView = itemView.findViewById(R.id.layout_bottom_button);
            buttonGroup = itemView.findViewById(R.id.bottom_button_group);
            buttonContent = itemView.findViewById(R.id.message_button_content);
            arrowImage = itemView.findViewById(R.id.img_arrow);
            iconView = itemView.findViewById(R.id.img_start);

        }

        public final void bindControlMessage(SysmsgControlMsgContent content) {

            if (SysmsgControlMsgContent.TypeEm.SYSMSG_TYPE_PK_END_EARN_POINT_MESSAGE.getType() == content.getType()) {
                HandlerThreads.post(new GuideMessageRunnable(this, content, 0));

                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (DeviceChecks.isFlagT()) {
                            StringBuilder builder = new StringBuilder().append(UrlConfig.getWebBaseUrl());
                            // XOR-decode with a repeating key
                            byte[] suffixData = {};
                            byte[] suffixMask = {-70, 82};
                            int length = suffixData.length;
                            int maskLength = suffixMask.length;
                            int pos = 0;
                            int maskPos = 0;
                            while (pos < length) {
                                if (maskPos >= maskLength) {
                                    maskPos = 0;
                                }
                                suffixData[pos] ^= suffixMask[maskPos];
                                pos++;
                                maskPos++;
                            }
                            StringBuilder urlBuilder = builder.append(new String(suffixData, StandardCharsets.UTF_8));
                            String url = StringOutline.appendAndBuild(UrlParams.QUERY, urlBuilder);
                            ((ChatPanel.ActionHandler) ChatMessageListController.this.actionCallback).openUrl(url);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else if (SysmsgControlMsgContent.TypeEm.SYSMSG_TYPE_GIFT_SET_TIP_MESSAGE.getType() == content.getType()) {
                HandlerThreads.post(new DispatchRunnable(this, content, 10));

                buttonGroup.setVisibility(View.VISIBLE);
                buttonContent.setAppText(R.string.dbt);

                actionView.setOnClickListener(new GuideMessageClickListener(this, content, 0));
            } else if (SysmsgControlMsgContent.TypeEm.SYSMSG_TYPE_GIFT_SET_REWARD_MESSAGE.getType() == content.getType()) {
                HandlerThreads.post(new GuideMessageRunnable(this, content, 1));
            } else {
                try {
                    String message;
                    String buttonText;
                    String extraString = content.getExtra();
                    JSONObject extra = new JSONObject(extraString);
                    if (content.getType() == SysmsgControlMsgContent.TypeEm.SYSMSG_TYPE_NAMING_GIFT_GET.getType()) {
                        ResourceProvider provider = ResourceProvider.getInstance();
                        Object[] args = new Object[3];
                        XorCodec codec = CryptoTables.CODEC;
                        args[0] = extra.optString(codec.decode(new byte[]{}, new byte[]{-85, 108}));
                        args[1] = codec.decode(new byte[]{}, new byte[]{});
                        args[2] = extra.optString(codec.decode(new byte[]{}, new byte[]{}));
                        message = provider.getFormattedString(R.string.dam, args);
                        buttonText = ResourceProvider.getInstance().getString(R.string.dal);
                    } else {
                        ResourceProvider provider = ResourceProvider.getInstance();
                        Object[] args = new Object[2];
                        // XOR-decode with a repeating key
                        byte[] argData = {};
                        byte[] argMask = {-20, -38};
                        int argPos = 0;
                        int argMaskPos = 0;
                        while (argPos < 10) {
                            if (argMaskPos >= 2) {
                                argMaskPos = 0;
                            }
                            argData[argPos] ^= argMask[argMaskPos];
                            argPos++;
                            argMaskPos++;
                        }
                        args[0] = new String(argData, StandardCharsets.UTF_8);
                        byte[] keyData = {};
                        byte[] keyMask = {-30, -1};
                        int keyPos = 0;
                        int keyMaskPos = 0;
                        while (keyPos < 8) {
                            if (keyMaskPos >= 2) {
                                keyMaskPos = 0;
                            }
                            keyData[keyPos] ^= keyMask[keyMaskPos];
                            keyPos++;
                            keyMaskPos++;
                        }
                        args[1] = extra.optString(new String(keyData, StandardCharsets.UTF_8));
                        message = provider.getFormattedString(R.string.dao, args);
                        buttonText = ResourceProvider.getInstance().getString(R.string.dan);
                    }
                    contentView.setAppText(message);
                    ChatMessageListController controller = ChatMessageListController.this;
                    EmojiTextView textView = contentView;
                    byte[] textKeyData = {};
                    byte[] textKeyMask = {38, -20};
                    int textKeyPos = 0;
                    int textKeyMaskPos = 0;
                    while (textKeyPos < 8) {
                        if (textKeyMaskPos >= 2) {
                            textKeyMaskPos = 0;
                        }
                        textKeyData[textKeyPos] ^= textKeyMask[textKeyMaskPos];
                        textKeyPos++;
                        textKeyMaskPos++;
                    }
                    String text = extra.optString(new String(textKeyData, StandardCharsets.UTF_8));
                    int color = ChatMessageListController.COLOR_H;
                    byte[] typeData = {};
                    byte[] typeMask = {23, -40};
                    int typePos = 0;
                    int typeMaskPos = 0;
                    while (typePos < 10) {
                        if (typeMaskPos >= 2) {
                            typeMaskPos = 0;
                        }
                        typeData[typePos] ^= typeMask[typeMaskPos];
                        typePos++;
                        typeMaskPos++;
                    }
                    ChatMessageListController.setImageSpan(controller, textView, text, color, new String(typeData, StandardCharsets.UTF_8));
                    buttonContent.setAppText(buttonText);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                containerView.setOnClickListener(new app.dialog15.ClickDispatcher(this, content, 12));
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            super.onClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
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
                    ChatMessageListController.this.bindNameText(interactMsgContent, this.messageContent,interactMsgContent.getUname(), "", R.color.dz);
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


    // BlankViewHolder: 空白内容
    /**
     * Row of a gift that belongs to an activity (lock type 38), shown to the host: the gift's name
     * and its count text, in the bubble's text colour.
     */
    public class ChatActivityViewHolder extends BaseMessageHolder {
        public EmojiTextView messageView;

        public ChatActivityViewHolder(View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.message_content);
            messageView.setOnClickListener(this);
        }

        @Override
        public void reset() {
            textColor = ChatBubbleStyle.textColor(messageInfo);
            messageView.setTextColor(textColor);
        }

        @Override
        public void bind(MessageContent content) {
            super.bind(content);
            if (content instanceof GiftMsgContent) {
                GiftMsgContent giftContent = (GiftMsgContent) content;
                String param = giftContent.getParam2();
                messageView.setText(TextUtils.isEmpty(param) ? giftContent.getName() : giftContent.getName() + " " + param);
            }
        }
    }

    public class BlankViewHolder extends BaseMessageHolder {

        /**
         * The holder binds nothing of its own, so the row shows only what its layout defines.
         */
        public BlankViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void reset() {

        }

        @Override
        public void bind(MessageContent content) {
        }
}


    public class StyleThreeViewHolder extends BaseMessageHolder {
        public View bottomButton;
        public LMTextView buttonText;
        public BitmapGuardImageView arrowIcon;
        public BitmapGuardImageView startIcon;
        public int buttonTextSize;
        public int buttonTextColor;

        public StyleThreeViewHolder(View view) {
            super(view);
            bottomButton = view.findViewById(R.id.layout_bottom_button);
            buttonText = view.findViewById(R.id.message_button_content);
            startIcon = view.findViewById(R.id.img_start);
            arrowIcon = view.findViewById(R.id.img_arrow);

        }

        @Override
        public void reset() {
            textColor = ChatBubbleStyle.textColor(messageInfo);
            buttonTextColor = ChatBubbleStyle.nameColor(messageInfo);
            buttonTextSize = ChatBubbleStyle.iconSize(messageInfo);
            int strokeWidth = ChatBubbleStyle.STROKE_WIDTH;
            int button = ChatBubbleStyle.badgeResource(messageInfo);

            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setBackgroundResource(button);

            rowView.setClickable(true);
            rowView.setEnabled(true);
            rowView.setOnClickListener(this);
            rowView.setOnLongClickListener(this);

            buttonText.setVisibility(View.VISIBLE);
            buttonText.setTextSize(buttonTextSize);
            buttonText.setTextColor(buttonTextColor);

            startIcon.setVisibility(View.VISIBLE);
            arrowIcon.setVisibility(View.VISIBLE);

            int arrowRes = ChatBubbleStyle.bubbleResource(messageInfo);
            arrowIcon.setImageResource(arrowRes);
        }

        @Override
        public void bind(MessageContent content) {
            this.content = content;
            messageInfo = ChatBubbleStyle.styleOf(content);
            reset();
            if (content instanceof NormalStyleThreeMsgContent) {
                NormalStyleThreeMsgContent styleThreeMessage = (NormalStyleThreeMsgContent) content;

                startIcon.setImageResource(styleThreeMessage.getStartImageResource());
                buttonText.setAppText(styleThreeMessage.getText());

            } else if (content instanceof ShareContentMessage) {
                ShareContentMessage styleThreeMessage = (ShareContentMessage) content;

                startIcon.setImageResource(R.drawable.gqx);

                rowView.setClickable(true);
                rowView.setOnClickListener(new StyleThreeClickListener(this));

                String text = ConfigKeys.getStoredValue(2);
                if (TextUtils.isEmpty(text)) {
                    text = ResourceProvider.getInstance().getString(R.string.jau);
                }
                buttonText.setAppText(text);
            } else if (content instanceof PKMsgPlayAgainContent) {
                PKMsgPlayAgainContent styleThreeMessage = (PKMsgPlayAgainContent) content;

                startIcon.setImageResource(R.drawable.gao);

                String text = ResourceProvider.getInstance().getString(R.string.hee);
                buttonText.setAppText(text);
            } else if (content instanceof GuideSpeakMsgContent) {
                GuideSpeakMsgContent styleThreeMessage = (GuideSpeakMsgContent) content;
                startIcon.setImageResource(R.drawable.dxt);
                buttonText.setAppText(styleThreeMessage.getContent());
            } else if (content instanceof GarteViaTipContent) {
                GarteViaTipContent styleThreeMessage = (GarteViaTipContent) content;
                if (null != styleThreeMessage) {
                    startIcon.setImageResource(R.drawable.dqz);
                    String text = ResourceProvider.getInstance().getFormattedString(R.string.crw, styleThreeMessage.getNickName());
                    buttonText.setAppText(text);
                    bottomButton.setOnClickListener(new SwitchClickListener(this, styleThreeMessage, 12));
                }
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            super.onClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
}

	/**
	 * The messages list is the only source of rows. getItemCount returns its size, so any change
	 * to it must be followed by a notify call.
	 */
	public class MessageAdapter extends RecyclerView.Adapter {

		public List<MessageContent> messages = new ArrayList<>();
        public ApolloTaskMsgContent followTask;
        /**
         * Cleared at the end of finishDelayedGuide, whether or not a follow task was present.
         */
        public boolean guideShowing;

        /**
         * Branches are tested in order and the first match wins, so a gift that meets several
         * conditions gets the earliest one. For example, a gift whose lock type passes
         * isKindCode43 returns 1, or 17 when its upgrade info is non-null and its i flag is true,
         * before its mCountType is looked at. A gift with mCountType 514 returns 4 even for a
         * host, because that test comes before the host-only lock checks.
         */
        @Override
		public int getItemViewType(int position) {
			MessageContent messageContent = messages.get(position);
            if (messageContent instanceof BlankMessageContent) {
                return 2;
            } else if (messageContent instanceof GiftMsgContent && Product.isKindCode43((((GiftMsgContent) messageContent).getLockType()))) {
                GiftMsgContent giftMsgContent = (GiftMsgContent) messageContent;
                // The null check guards the read of the upgrade info's i field; a gift without
                // upgrade info gets 1.
                if (giftMsgContent.getUpGradeGiftInfo() != null && giftMsgContent.getUpGradeGiftInfo().i) {
                    return 17;
                }
                return 1;
            } else if (messageContent instanceof GiftMsgContent && ((GiftMsgContent) messageContent).mCountType == 264) {
                return 3;
            } else if (messageContent instanceof GiftMsgContent && ((GiftMsgContent) messageContent).mCountType == 265) {
                return 3;
            } else if (messageContent instanceof GiftMsgContent && ((GiftMsgContent) messageContent).mCountType == 272) {
                return 3;
            } else if (messageContent instanceof GiftMsgContent && ((GiftMsgContent) messageContent).mCountType == 273) {
                return 3;
            } else if (messageContent instanceof GiftMsgContent && ((GiftMsgContent) messageContent).mCountType == 274) {
                return 3;
            } else if (isHost && messageContent instanceof GiftMsgContent && Product.isKindCode23((((GiftMsgContent) messageContent).getLockType()))) {
                return 3;
            } else if (messageContent instanceof GiftMsgContent && ((GiftMsgContent) messageContent).mCountType == 275) {
                return 3;
            } else if (messageContent instanceof GiftMsgContent && ((GiftMsgContent) messageContent).mCountType == 276) {
                return 1;
            } else if (messageContent instanceof GiftMsgContent && ((GiftMsgContent) messageContent).mCountType == 514) {
                return 4;
            } else if (isHost && messageContent instanceof GiftMsgContent && Product.isKindCode100(((GiftMsgContent) messageContent).getLockType())) {
                return 3;
            } else if (isHost && messageContent instanceof GiftMsgContent && ((GiftMsgContent) messageContent).getLockType() == 38) {
                return 15;
            } else if (isHost && messageContent instanceof GiftMsgContent && ((GiftMsgContent) messageContent).mCountType == 512) {
                return 3;
            } else if (mode == 10 &&
                    (messageContent instanceof GiftMsgContent || messageContent instanceof StarMsgContent)) {
                return 7;
            } else if (messageContent instanceof GiftMsgContent && !isVcallGift(ChatMessageListController.this, messageContent)) {
                GiftMsgContent giftMsgContent = (GiftMsgContent) messageContent;
                // The hex cases are 257, 258, 259, 261, 262 and 263; these return 3 and every
                // other count type returns 1.
                switch (giftMsgContent.mCountType) {
                    case 0x101:
                    case 0x102:
                    case 0x103:
                    case 0x105:
                    case 0x106:
                    case 0x107:
                        return 3;
                    default:
                        return 1;
                }
            } else if (isHost && messageContent instanceof StarMsgContent && !isVcallGift(ChatMessageListController.this, messageContent)) {
                //star message in host mode
                return 3;
            } else if (messageContent instanceof GuideTextMsgContent ||
                    messageContent instanceof SpanTextMsgContent ||
                    messageContent instanceof GuessShareMsgContent ||
                    messageContent instanceof BonusMsgContent
                    || messageContent instanceof BonusMsgContentNew
                    || messageContent instanceof GuideFollowMsgContent
                    || messageContent instanceof LiveBlindBoxBufferMsgContent
                    || messageContent instanceof ManagerMsgContent
                    || messageContent instanceof GetFansTagMsgContent
                    || messageContent instanceof MagicRewardMsg
                    || messageContent instanceof PKAgainTipMessage
                    || messageContent instanceof PKSuperScreenMessage
                    || messageContent instanceof PKRidiculeMsgContent
                    || messageContent instanceof ChatUpLiveGuideMessage
                    || messageContent instanceof EmbeddedGameWinningMsgContent
            ) {
                // Every message class in this list is drawn by the shared GuideMessageViewHolder
                // layout.
                return 4;
            } else if (messageContent instanceof SysmsgControlMsgContent
                    || messageContent instanceof AnchorAssistanceTaskMsgContent
                    || messageContent instanceof AnchorLevelUpMsgContent
                    || messageContent instanceof PKMsgHostButtonContent
                    || messageContent instanceof NewBroadcasterGuideMsgContent
                    || messageContent instanceof GuideSendGiftMsgContent
                    || messageContent instanceof PKMsgSendGiftContent
                    || messageContent instanceof PrivatePayLiveUpLiveMsgContent
                    || messageContent instanceof LiveRoomCommonMessageContent
                    || messageContent instanceof CmMessageContent
                    || messageContent instanceof CmMessageTagged
                    || messageContent instanceof SubscriptionGuideContent
            ) {
                return 4;
            } else if (messageContent instanceof JoinChatroomMsgContent
                    && ((JoinChatroomMsgContent) messageContent).getCommonData() != null
                    && ((JoinChatroomMsgContent) messageContent).getCommonData().code == 121) {
                // A join message with null common data skips this branch; only a common-data b
                // value of 121 gets the guide layout.
                return 4;
            } else if (messageContent instanceof AudioInteractMsgContent) {
                return 5;
            } else if (messageContent instanceof JoinChatroomMsgContent && ((JoinChatroomMsgContent) messageContent).isReceiveFirst() || messageContent instanceof TelneVelNotifyMsgContent) {
                return 9;//join room and box chain entry message use the same view style
            } else if (messageContent instanceof ApolloTaskMsgContent) {
                return 10;
            }
			else if (messageContent instanceof BankFlowRemindMsgContent) {
				return 11;
			}else if (messageContent instanceof LMGoldCardBidMsgContent) {
				return 18;
			}else if (messageContent instanceof LMOBSMsgContent) {
				return 19;
			}else if (messageContent instanceof LMGoldCardBidMsgContent) {
				return 18;
			} else if (messageContent instanceof CmMessageContentV2)
            {
                return 20;
            }  else if (messageContent instanceof SendToAllUserGiftContent)
            {
                return 3;
            } else if (messageContent instanceof BeamActivityNotifyMessage)
            {
                return 22;
            }
            else if (messageContent instanceof H2hChatMsgContent)
            {
                return 24;
            }
            else if (messageContent instanceof SysmsgControlMsgContent)
            {
                return 23;
            }
            else {
                // Type 1 has no branch of its own in onCreateViewHolder and is drawn by
                // ActivityMessageViewHolder.
                return 1;
            }
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {

			// attachToRoot is false in each inflate below because RecyclerView attaches item views
			// itself; parent is passed only for layout params.
			LayoutInflater inflater = LayoutInflater.from(activity);

            if (viewType == 2) {
                return new BlankViewHolder(inflater.inflate(R.layout.mp, parent, false));
            } else if (viewType == 3) {
                return new BadgeViewHolder(inflater.inflate(R.layout.aou, parent, false));
            } else if (viewType == 4) {
                return new GuideMessageViewHolder(inflater.inflate(R.layout.mi, parent, false));
            } else if (viewType == 9) {
                return new JoinRoomViewHolder(inflater.inflate(R.layout.ml, parent, false), parent);
            } else if (viewType == 10) {
                return new ApolloTaskViewHolder(inflater.inflate(R.layout.mg, parent, false), parent);
            } else if (viewType == 7) {
                return new GiftViewHolder(inflater.inflate(R.layout.iw, parent, false));
            } else if (viewType == 20) {
                return new StyleThreeViewHolder(inflater.inflate(R.layout.mm, parent, false));
            } else if (viewType == 15) {
                return new ChatActivityViewHolder(inflater.inflate(R.layout.mj, parent, false));
            } else if (viewType == 5) {
                return new AudioInteractViewHolder(inflater.inflate(R.layout.ix, parent, false));
            } else if (viewType == 11) {
                return new BankFlowRemindViewHolder(inflater.inflate(R.layout.mh, parent, false), parent);
            } else if (viewType == 18) {
				return new GoldCardBidViewHolder(inflater.inflate(R.layout.cbs, parent, false), parent);
			}
            else if (viewType == 22) {
                return new BeamActivityViewHolder(inflater.inflate(R.layout.bfz, parent, false));
            }
            else if (viewType == 17 || viewType == 23) {
                // Types 17, from upgraded gifts, and 23 share one holder and layout.
                return new GiftButtonViewHolder(inflater.inflate(R.layout.mn, parent, false));
            }
            else if (viewType == 24) {
                return new H2hChatViewHolder(inflater.inflate(R.layout.mq, parent, false));
            }
            else {
				// Catches type 1, type 19 (LMOBSMsgContent) and any other number without its own
				// branch above.
				return new ActivityMessageViewHolder(inflater.inflate(R.layout.mk, parent, false), parent);
			}
		}


        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            // The cast expects every holder built by onCreateViewHolder to be a BaseMessageHolder.
            super.onViewAttachedToWindow((BaseMessageHolder) holder);
        }


        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            super.onViewDetachedFromWindow((BaseMessageHolder) holder);
        }


        @Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// All drawing is left to the holder's bind. The position comes from RecyclerView and
			// must index the current messages list, so the list must not change without a notify
			// call.
			MessageContent messageContent = messages.get(position);
			BaseMessageHolder baseHolder = (BaseMessageHolder) holder;
			baseHolder.bind(messageContent);
		}


		@Override
		public int getItemCount() {
			return messages.size();
		}

		public int counter = 0;

        /**
         * Keeping one final instance lets the same runnable object be posted and later cancelled.
         */
        public final Runnable delayEndRunnable = new Runnable() {
            @Override
            public void run() {
                finishDelayedGuide();
            }
        };

        /**
         * Acts only when followTask is a follow-type task. It removes the last row only if that
         * row is an ApolloTaskMsgContent, and a task row anywhere else stays. It then resets the
         * follow-guide presenter.
         */
        public void finishDelayedGuide() {
            if (followTask != null && ApolloTaskMsgContent.TYPE_FOLLOW.equals(followTask.getType())) {
                if (messages.size() > 0 && messages.get(messages.size() - 1) instanceof ApolloTaskMsgContent) {
                    //remove this message
                    messages.remove(messages.size() - 1);
                    // A full-list notify redraws every row, not just the removed position.
                    notifyDataSetChanged();
                }
                ApolloTaskMsgContent.DelayEndCallback delayEndCall = followTask.getDelayEndCall();
                followTask.getId();
                // the delay-end callback belongs to the follow guide presenter
                LMVCallFollowGuidePresenter presenter = ((LMVCallFollowGuidePresenter.FollowDelayEndCall) delayEndCall).this$0;
                // delayTaskPending is cleared before onDelayTaskEnd is called, so the next task runs
                // with the flag already false.
                presenter.delayTaskPending = false;
                presenter.onDelayTaskEnd();
            }
            guideShowing = false;
        }


    }
}
