/*
 * Shows a profile card for one target user as a floating dialog, either screen-wide or 375dp wide,
 * with badges, counts, follow and admin controls. The constructor builds the window and wires the
 * fixed views. bindData copies the caller's DialogConfig and DialogItem, works out the viewer's
 * role, picks a style through switchDialogType, starts requests whose callbacks hold this dialog,
 * and shows the card. updateUserInfo draws the profile held in userInfo, inflating optional
 * ViewStub sections once and rebinding them later. onClick routes taps by view id behind
 * checkActionAllowed or canOperate, and release detaches everything that could call back after
 * close.
 */
package app.anchor;

import app.service.provider.ProviderFacade;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.b0_2;
import androidx.media3.common.c0_2;

import app.anchor3.DialogConfig;
import app.anchor3.DialogItem;
import app.async.pool.ParamEncoder;
import app.dratanix.ui.NobilityManager;
import app.chat.util.ChatUtils;
import app.chat3.ChatCache;
import app.chat8.GroupDetailActivity;
import app.chat9.AdminDialogCallback;
import app.chat9.AnchorDialogController;
import app.chat9.AnchorViewHolder;
import app.chat9.ReportDialogCallback;
import app.chat9.StatusResultCallback;
import app.config9.AccountManager2;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import app.dialog6.TextValidator;
import app.fansclub.FansClubUrls;
import app.flash.FlashTextView;
import app.flash2.FlashStyle;
import app.home2.ChatLauncher;
import app.home2.FollowListActivity;
import app.home2.ProgressRewardActivity;
import app.legion.ui.EventLogger;
import app.letter.ui.ActivityBannerView;
import app.letter.ui.BannerView;
import app.letter.ui.LiveActivityView;
import app.live.dialog.LegionDetailsActivity;
import app.live.dialog.LegionPowerSquareActivity;
import app.live.room.BaseActivity;
import app.live.room.LiveRoomFragment;
import app.live.widget.LabelRowView;
import app.main.GameItem;
import app.media.thumb.ConfirmDialogFragment;
import app.message.MessageHelper;
import app.model3.ParsedItem;
import app.playback.UpgradeStatusActivity;
import app.dialog20.RequestDispatcher;
import app.request15.VipInfoRequest;
import app.res.ResourceProvider;
import app.room.ui.AnchorDialogCallback;
import app.room.ui.CopyIdClickListener;
import app.room.ui.GiftHostListener;
import app.room.ui.RoomHostListener;
import app.room.ui.RoomInfoCallback;
import app.room.ui.TailLightClickListener;
import app.session.BadgeInfo;
import app.session.SummaryInfo;
import app.session.UserManager;
import app.session.UserProfile;
import app.share3.AppConstants;
import app.share3.HostConfig;
import app.share3.UrlBuilder;
import app.text.TextBuilder;
import app.ui11.FragmentContainerActivity;
import app.ui13.ChatNavigator;
import app.ui8.WebViewActivity;
import app.ui.bind.HonorInfoBinder;
import app.ui.bind.ItemBinder;
import app.util.AppUtils;
import app.util.DeviceChecks;
import app.util.StatsReporter;
import app.util.UsageIncrementCalculator;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.view.LevelView;
import app.syvitix.SyviTixView;
import app.widget.BitmapGuardImageView;
import app.widget.HonerBadgeView;
import app.widget.RemoteImageView;
import app.widget.RoomLevelView;
import app.widget.RoundRemoteImageView;
import app.widget.SafeImageView;
import app.widget.SpeedInfoView;
import live.UnityActivity;
import live.widget.MemberListView;
import elrerio.badge.ElreRioTagView;
import text.style.GradientStyles;
import viplevel.VipBadgeView;

import com.app.immsg.msg.base.BaseContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.admin.dialog.AdminManageDialog;
import com.beldetia.user.dialog.AnchorBaseDialog;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.Host;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.zalvirix.immsgmodel.NameTailLightBean;
import com.opensource.svgaplayer.SVGAImageView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

/**
 * Card dialog for one target user. The parent AnchorBaseDialog supplies the activity and dialog
 * fields that the constructor fills in. This class is also the click listener for nearly every
 * fixed view.
 */
public class UserCardDialog extends AnchorBaseDialog implements View.OnClickListener {

    /**
     * Rank page address: the base URL from HostConfig plus a fixed path, built once in the static
     * initializer. The gpt click adds the viewer's token as a query parameter; the inl click opens
     * it unchanged.
     */
    public static final String RANK_PAGE_URL;
    /**
     * Nickname colours, resolved once from resources when the class loads. updateUserInfo uses
     * NORMAL_COLOR when the profile's nameColorMode is 1 and GOLD_COLOR for any other value.
     */
    public static final int GOLD_COLOR;
    public static final int NORMAL_COLOR;
    public boolean isFollowed;
    public int roomType;
    public boolean isArtifact;
    public GameItem liveRoomInfo;
    public String liveRoomCode;
    /**
     * Group list that the mbd click searches for an entry whose user id equals the profile's
     * groupId. While it is null, that click does nothing for any target other than the viewer.
     */
    public List<GroupDetailBo> groupMembers;
    public LMTextView followerCountView;
    /**
     * Time in milliseconds of the last tap that passed the fast-click test in checkActionAllowed.
     * It is written before the remaining checks run, so a tap rejected for another reason still
     * starts a new interval.
     */
    public long lastActionTime;
    public LMTextView newFansView;
    public LMTextView followingCountView;
    public LMTextView likeCountView;
    public LMTextView visitCountView;
    public MemberListView avatarView;
    public View nobilityView;
    public RoundRemoteImageView levelImage;
    public RoundRemoteImageView badgeImage;
    public LMTextView nobilityNameView;
    public View guardView;
    public LMTextView nobilityDescView;
    public RoundRemoteImageView guardIcon;
    public ProgressBar nobilityProgress;
    public LMTextView guardText;
    public ProgressBar guardProgress;
    public SyviTixView syviTix;
    /**
     * Role the card was opened with. Only switchDialogType sets it, and bindData hands it to
     * AnchorDialogController when it creates the controller.
     */
    public AnchorBaseDialog.AnchorDialogType dialogType;
    /**
     * Source of the target's room information. bindData asks it for targetUserId with a
     * RoomInfoCallback that holds this dialog.
     */
    public RequestDispatcher requestDispatcher;
    public View nameplateContainer;
    public AnchorDialogController dialogController;
    public LMTextView nameplateView;
    public RemoteImageView adminIcon;
    public ShowListener listener;
    public TextView adminText;
    /**
     * Caller-supplied hooks. They supply the profile when the target equals myUserId, answer the
     * privilege and restriction checks for actions, and receive opened URLs and room entry.
     * release sets both this and the show listener to null.
     */
    public CloseCallback callback;
    public View adminContainer;
    /**
     * Target's profile. It stays null until a source fills it, and updateUserInfo draws nothing
     * while it is null. bindData takes it from the logged-in user when the target is the viewer,
     * or from the close callback when the target equals myUserId.
     */
    public UserProfile userInfo;
    public String roomId;
    public String targetUserId;
    public String targetNickname;
    public View extraView;
    public String targetAvatarUrl;
    public String targetSign;
    /**
     * Compared with the logged-in token to set isOwner, and with targetUserId to set isHost. It is
     * also passed as the second user id in the nobility status and VIP requests.
     */
    public String myUserId;
    /**
     * Copied from DialogConfig. In the BOZHU case of switchDialogType it lets the report log and
     * style 2 run even when myUserId differs from the token.
     */
    public boolean dismissed;
    public boolean isOwner;
    public boolean isHost;
    public boolean isMe;
    public boolean cancelable;
    public boolean visible;
    public Handler handler = null;
    public volatile boolean loaded = false;
    public boolean isLive = false;
    public int requestCount = 0;
    public long requestTime = 0L;
    /**
     * The admin entry text appears only while this is true and dialogStyle is not 0. While it
     * keeps its default of false, switchDialogType keeps the entry hidden.
     */
    public boolean isAdminOpen = false;
    /**
     * True when the target profile's playable field is 1. canOperate requires it. updateUserInfo
     * shows the group, legion and badge rows and the banner only while it holds, and shows the
     * sign prefix only while it is false.
     */
    public boolean isSelfPlayable = false;
    public boolean canShowReport = false;
    /**
     * Copied from the dialog item and true by default. When false, switchDialogType forces style 0
     * and checkActionAllowed refuses every action.
     */
    public boolean isShowable = true;
    /**
     * Style code from switchDialogType: 0 hides the admin entry, 1 and 4 show its icon and text,
     * and 2 and 3 show text only. onClick runs different admin actions for 1, for 4 and for any
     * other value.
     */
    public int dialogStyle = 0;
    /**
     * Width in pixels: the full screen width in full-width mode, otherwise 375dp converted to
     * pixels. Half of it, less 80dp, limits the nameplate width.
     */
    public int dialogWidth = 0;
    /**
     * Where the card was opened from. It is -1 until bindData copies dialogItem.position. The
     * value -99 makes checkActionAllowed refuse all actions and stops an AUDIENCE card reached
     * from BOZHU from taking style 4.
     */
    public int fromSource;
    public View tempRoute = null;
    public FlashTextView spareTitleView = null;
    public RoundRemoteImageView vipPlaceholder = null;
    public TextView tempLabel = null;
    public View closeButton;
    public LabelRowView giftEntry;
    public RoomLevelView moreButton;
    public VipBadgeView vipView;
    public LevelView avatarImage;
    public LMTextView nicknameTextView;
    public ConstraintLayout rootLayout;
    public FlashTextView titleView;
    public RoundRemoteImageView levelView;
    public View wealthBadge;
    public LMTextView wealthText;
    public HonerBadgeView honorView;
    public BitmapGuardImageView reportButton;
    public View fansBadge;
    public BitmapGuardImageView fansBadgeIcon;
    public LMTextView fansBadgeText;
    public ProgressBar loadingBar;
    public LMTextView signText;
    public RoundRemoteImageView copyButton;
    public AnchorViewHolder followHelper;
    public ActivityBannerView muteView;
    public LiveActivityView blockView;
    public BannerView giftRankView;
    public SafeImageView medalViewLeft;
    public SafeImageView medalViewRight;
    public SVGAImageView svgaView;
    public RoundRemoteImageView shareButton;
    public SpeedInfoView nobilityEntrance;
    public ViewFlipper flipper;
    public ViewGroup bannerContainer;
    public LMTextView bannerText;
    public RoundRemoteImageView bannerImage;
    public FollowView hostInfoView;
    /** Whether the card was opened over a room, and the target's state in it. */
    public boolean hasRoomInfo;
    public boolean isBanned;
    public boolean notifyEnabled;
    public boolean shouldSendTip;
    public boolean showRoomButton;

    /**
     * Builds the dialog window and finds every fixed view once. The card is not shown here;
     * bindData shows it after the data is in place.
     */
    public UserCardDialog(Activity activity) {
        this.fromSource = -1;
        this.activity = activity;
        String tag = AppConstants.TAG;
        // Handler tied to the activity, created once per card.
        this.handler = ParamEncoder.newHandler(activity);
        // In full-width mode the card spans the screen; otherwise it is 375dp wide, which is 750
        // pixels at a density of 2.
        dialogWidth = ScreenUtils.isFullWidth() ? ScreenUtils.getScreenWidth() : ScreenUtils.dp2px(375.0F);
        Dialog2.BaseBuilder b = new Dialog2.BaseBuilder<>(this.activity);
        // XOR-decoded dialog tag
        byte[] data = {};
        byte[] key = {83, 79};
        int i = 0;
        int k = 0;
        while (i < 12) {
            if (k >= 2) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        b.tag = new String(data, charset);
        // Full-width mode uses MATCH_PARENT width and WRAP_CONTENT height. Otherwise the width is
        // dialogWidth and the height MATCH_PARENT.
        b.setContentView(R.layout.pi, ScreenUtils.isFullWidth() ?
                ViewGroup.LayoutParams.MATCH_PARENT : dialogWidth, ScreenUtils.isFullWidth() ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT);
        Dialog2.DialogBuilder dialogBuilder = new Dialog2.DialogBuilder(b, 2);
        dialogBuilder.blurBackground = ScreenUtils.isFullWidth();
        // The cancel, dismiss, destroy, show and view-holder hooks each get their own
        // AnchorDialogCallback holding this dialog, so every window event reaches this card.
        dialogBuilder.cancelListener = new AnchorDialogCallback(this);
        dialogBuilder.dismissListener = new AnchorDialogCallback(this);
        dialogBuilder.destroyListener = new AnchorDialogCallback(this);
        dialogBuilder.showListener = new AnchorDialogCallback(this);
        dialogBuilder.viewHolder = new AnchorDialogCallback(this);
        // No dim is drawn behind the window; in full-width mode the background is blurred instead.
        dialogBuilder.dimAmount = 0.0F;
        dialogBuilder.setCancelable(true);
        this.dialog = dialogBuilder.build();
        // The host is cast to WindowHelper to reach the inflated layout. Every findViewById below
        // searches this root, so the layout set above must contain these ids.
        View dialogView = (View) ((WindowHelper) this.dialog.getHost()).getDialogView();

        closeButton = dialogView.findViewById(R.id.uu);
        closeButton.setOnClickListener(this);
        giftEntry = (LabelRowView) dialogView.findViewById(R.id.mbh);
        moreButton = (RoomLevelView) dialogView.findViewById(R.id.gpt);
        vipView = (VipBadgeView) dialogView.findViewById(R.id.mfx);
        vipView.setOnClickListener(this);
        avatarImage = (LevelView) dialogView.findViewById(R.id.fcp);
        avatarImage.setOnClickListener(this);
        nicknameTextView = (LMTextView) dialogView.findViewById(R.id.ltf);
        rootLayout = (ConstraintLayout) dialogView.findViewById(R.id.ewm);
        nicknameTextView.setOnClickListener(this);
        titleView = (FlashTextView) dialogView.findViewById(R.id.lta);
        // The title uses size 18 and bold style (value 1). It may take the screen width less 80dp
        // before its text is constrained.
        titleView.setTextSize(18.0F);
        titleView.setTextMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(80.0F));
        titleView.innerText.setTypeface(null, 1);
        RoundRemoteImageView levelIconView = (RoundRemoteImageView) dialogView.findViewById(R.id.io);
        levelView = levelIconView;
        // The level icon is null-checked because the layout may lack it. It starts hidden, and
        // updateUserInfo shows it only when the profile has a level image URL and the level icon
        // switch is on.
        if (levelIconView != null) {
            levelIconView.setOnClickListener(this);
            levelView.setVisibility(View.GONE);
        }
        // The title does not go through this dialog's onClick; its taps go to a
        // CopyIdClickListener that holds the dialog.
        titleView.setOnClickListener(new CopyIdClickListener(this));
        wealthBadge = dialogView.findViewById(R.id.fdi);
        wealthBadge.setOnClickListener(this);
        wealthText = (LMTextView) dialogView.findViewById(R.id.llk);
        honorView = (HonerBadgeView) dialogView.findViewById(R.id.dji);
        reportButton = (BitmapGuardImageView) dialogView.findViewById(R.id.mft);
        reportButton.setOnClickListener(this);
        fansBadge = dialogView.findViewById(R.id.fuo);
        fansBadgeIcon = (BitmapGuardImageView) dialogView.findViewById(R.id.hgz);
        fansBadgeText = (LMTextView) dialogView.findViewById(R.id.hha);
        fansBadge.setOnClickListener(this);
        loadingBar = (ProgressBar) dialogView.findViewById(R.id.hvk);
        // The loading bar, sign text and copy button start hidden, and sign and copy become
        // visible once updateUserInfo draws a profile. The sign text is INVISIBLE rather than
        // GONE, so it keeps its space in the layout.
        loadingBar.setVisibility(View.GONE);
        signText = (LMTextView) dialogView.findViewById(R.id.jan);
        copyButton = (RoundRemoteImageView) dialogView.findViewById(R.id.jam);
        signText.setVisibility(View.INVISIBLE);
        copyButton.setVisibility(View.GONE);
        copyButton.setOnClickListener(this);
        // Follow-status holder built over the whole dialog view. bindData fills in its user ids
        // before the nobility status request.
        followHelper = new AnchorViewHolder(dialogView);
        muteView = (ActivityBannerView) dialogView.findViewById(R.id.mbd);
        blockView = (LiveActivityView) dialogView.findViewById(R.id.mbx);
        blockView.setOnClickListener(this);
        muteView.setOnClickListener(this);
        giftRankView = (BannerView) dialogView.findViewById(R.id.fzi);
        medalViewLeft = (SafeImageView) dialogView.findViewById(R.id.gtn);
        medalViewRight = (SafeImageView) dialogView.findViewById(R.id.enk);
        giftRankView.setOnClickListener(this);
        svgaView = (SVGAImageView) dialogView.findViewById(R.id.gzf);
        svgaView.setOnClickListener(this);
        shareButton = (RoundRemoteImageView) dialogView.findViewById(R.id.lti);
        nobilityEntrance = (SpeedInfoView) dialogView.findViewById(R.id.hbn);
        // The share, group, legion and badge rows start hidden; updateUserInfo decides their
        // visibility from the profile.
        shareButton.setVisibility(View.GONE);
        muteView.setVisibility(View.GONE);
        blockView.setVisibility(View.GONE);
        giftRankView.setVisibility(View.GONE);
        flipper = (ViewFlipper) dialogView.findViewById(R.id.lsy);
        // The flipper stays still until updateUserInfo starts it for a dual-page profile.
        flipper.stopFlipping();
        bannerContainer = (ViewGroup) dialogView.findViewById(R.id.vs);
        bannerText = (LMTextView) dialogView.findViewById(R.id.vr);
        bannerImage = (RoundRemoteImageView) dialogView.findViewById(R.id.vq);
        hostInfoView = (FollowView) dialogView.findViewById(R.id.iq);
        // The follow view reports back through a FollowHandler holding this dialog; release clears
        // that callback.
        hostInfoView.setCallBack(new FollowHandler(this));
    }

    /**
     * Dismisses the window once and drops the reference, so a second call does nothing. Afterwards
     * getDialogView returns null, no ViewStub section can be inflated, and bindData will not show
     * the card again.
     */
    @Override
    public void dismissDialog() {
        Dialog2 dialog2 = dialog;
        if (dialog2 != null) {
            dialog2.dismiss();
            dialog = null;
        }
    }

    @Override
    public void bindData(DialogItem dialogItem) {
        // Room-level values come from the item's owner config; user-level values come from the
        // item itself.
        DialogConfig dialogConfig = dialogItem.owner;
        this.requestDispatcher = dialogConfig.settings;
        this.myUserId = dialogConfig.text;
        this.roomId = dialogConfig.title;
        this.dismissed = dialogConfig.dismissed;
        this.visible = dialogConfig.visible;
        this.roomType = dialogConfig.index;
        this.cancelable = dialogConfig.cancelable;
        this.isFollowed = dialogConfig.enabled;
        this.liveRoomInfo = dialogConfig.gameItem;
        // Derived rather than copied: true exactly when a GameItem was supplied.
        this.hasRoomInfo = this.liveRoomInfo != null;
        this.isArtifact = dialogConfig.showing;
        this.listener = dialogConfig.showListener;
        this.callback = dialogConfig.closeListener;
        this.targetUserId = dialogItem.title;
        this.targetNickname = dialogItem.subtitle;
        this.targetAvatarUrl = dialogItem.tag;
        this.targetSign = dialogItem.url;
        this.isShowable = dialogItem.visible;
        this.isLive = dialogItem.selected;
        this.liveRoomCode = dialogItem.label;
        this.fromSource = dialogItem.position;
        // Three role checks by string equality, where null equals only null. isMe holds when the
        // target is the logged-in user, isOwner when myUserId is the logged-in user, and isHost
        // when the target equals myUserId.
        this.isMe = TextUtils.equals(UserManager.instance.getToken(), this.targetUserId);
        this.isOwner = TextUtils.equals(this.myUserId, UserManager.instance.getToken());
        this.isHost = TextUtils.equals(this.myUserId, this.targetUserId);
        // Reporting needs a live item with a non-empty room code, replay enabled and a viewer who
        // is not the owner. For example, a live item with a code but isOwner true gives false.
        this.canShowReport = this.isLive && !TextUtils.isEmpty(this.liveRoomCode) && ParamEncoder.isReplayEnabled() && !isOwner;
        // Role priority is fixed: viewer is target, then owner, then cancelable, then artifact,
        // else audience. Every call passes UNKNOWN as the source type. So ADMIN and ARTIFACT cards
        // get style 1 only when the target equals myUserId and 0 otherwise, and AUDIENCE cards get
        // style 1.
        if (this.isMe) {
            // userInfo is assigned only after switchDialogType returns, so the guardian rule there
            // sees whatever profile was held before, which is null on a first bind.
            switchDialogType(AnchorBaseDialog.AnchorDialogType.ME, AnchorBaseDialog.AnchorDialogType.UNKNOWN);
            // The viewer's own profile is used only when a close callback exists; without one,
            // userInfo stays as it was.
            if (this.callback != null) {
                this.userInfo = UserManager.instance.getCurrentUser();
                this.isSelfPlayable = this.userInfo.playable == 1;
            }
        } else if (this.isOwner) {
            // For the owner, myUserId equals the token, so the BOZHU case always sends the report
            // log and takes style 2.
            switchDialogType(AnchorBaseDialog.AnchorDialogType.BOZHU, AnchorBaseDialog.AnchorDialogType.UNKNOWN);
        } else if (this.cancelable) {
            switchDialogType(AnchorBaseDialog.AnchorDialogType.ADMIN, AnchorBaseDialog.AnchorDialogType.UNKNOWN);
        } else if (this.isArtifact) {
            switchDialogType(AnchorBaseDialog.AnchorDialogType.ARTIFACT, AnchorBaseDialog.AnchorDialogType.UNKNOWN);
        } else {
            switchDialogType(AnchorBaseDialog.AnchorDialogType.AUDIENCE, AnchorBaseDialog.AnchorDialogType.UNKNOWN);
        }
        // When the target equals myUserId, the close callback supplies the profile. A null result
        // leaves isSelfPlayable unchanged.
        if (this.isHost) {
            CloseCallback closeCallback = this.callback;
            if (closeCallback != null) {
                this.userInfo = closeCallback.getUserProfile();
                UserProfile userProfile = this.userInfo;
                if (userProfile != null) {
                    this.isSelfPlayable = userProfile.playable == 1;
                }
            }
        }
        // Draws the nickname and avatar from the item first, so the card has content before
        // updateUserInfo replaces them with the profile's values.
        this.titleView.setText(this.targetNickname);
        this.avatarImage.bindAvatarAndBadge(this.targetAvatarUrl, R.drawable.bzd, true, null);
        this.hostInfoView.setMyHost(this.isOwner);
        this.hostInfoView.setFrom(this.fromSource);
        this.hostInfoView.setMe(this.isMe);
        FollowView followView = this.hostInfoView;
        // The follow view is hidden on the viewer's own card unless the viewer is also flagged as
        // the room's owner.
        if (followView.me && !followView.myHost) {
            followView.setVisibility(View.GONE);
        }
        this.hostInfoView.setHost(this.isHost);
        FollowView followView2 = this.hostInfoView;
        // Room code and source id are written straight into the follow view's fields. The
        // gold-live flag is set only when room info exists.
        followView2.roomCode = this.roomId;
        followView2.sourceId = this.targetUserId;
        GameItem roomInfo = this.liveRoomInfo;
        if (roomInfo != null) {
            followView2.setIsGoldLive(roomInfo.isGoldLive());
        }
        // Live items give room type 1; anything else gives 0.
        this.hostInfoView.setOverRoomType(this.isLive ? 1 : 0);
        // Draws at once when a profile was found above. Otherwise it returns without drawing, and
        // a later refresh does the work.
        updateUserInfo();
        // Each of the next three requests runs only when its switch allows. The nobility status
        // callback holds the follow helper, which already carries both user ids.
        if (ProviderFacade.isEnabledFlag()) {
            AnchorViewHolder viewHolder = this.followHelper;
            viewHolder.targetUserId = this.targetUserId;
            viewHolder.hostUserId = this.myUserId;
            NobilityManager.getInstance().sendRequest(viewHolder.targetUserId, viewHolder.hostUserId, 0, new StatusResultCallback(viewHolder));
        }
        // The target's group list is loaded from ChatCache with a RoomListCallback holding this
        // dialog.
        ChatCache.GroupDetailStore.INSTANCE.load(this.targetUserId, new RoomListCallback(this));
        if (DeviceChecks.isVipInfoEnabled()) {
            HttpManager.getInstance().enqueue(new VipInfoRequest(this.myUserId, this.targetUserId, new SyviTixCallback(this)));
        }
        // Room information is requested on every bind, whatever the switches say.
        this.requestDispatcher.request(this.targetUserId, new RoomInfoCallback(this), 0);
        // The controller is created after the role is chosen so that it receives the final
        // dialogType. Its other fields are copied by hand right after, before any admin action can
        // use them.
        this.dialogController = new AnchorDialogController(this.activity, this.targetUserId, this.myUserId, this.roomId, this.dialogType, new RoomHostListener(this));
        AnchorDialogController anchorDialogController = this.dialogController;
        anchorDialogController.isLive = this.isLive;
        anchorDialogController.liveRoomInfo = this.liveRoomInfo;
        anchorDialogController.closeCallback = this.callback;
        anchorDialogController.fromSource = this.fromSource;
        anchorDialogController.roomType = this.roomType;
        // Shows the card only when the dialog still exists and the activity is neither finishing
        // nor destroyed.
        Dialog2 dialog2 = this.dialog;
        if (dialog2 != null) {
            Activity host = this.activity;
            if (host != null && !host.isFinishing() && !this.activity.isDestroyed()) {
                dialog2.show();
            }
        }
    }

    /**
     * Returns the dialog root, or null once the dialog is dismissed or has no host. Every lazy
     * ViewStub inflation relies on this null check.
     */
    public final View getDialogView() {
        Dialog2 dialog2 = dialog;
        if (dialog2 == null) {
            return null;
        }
        Host host = dialog2.getHost();
        if (host == null) {
            return null;
        }
        return ((WindowHelper) host).getDialogView();
    }

    /**
     * Gate for taps that open pages or start chats; checks run in a fixed order and the first
     * failure wins. For example, a privileged viewer with useToken true gets the ape toast even
     * when also the owner, because the privilege test comes before the owner test.
     */
    public final boolean checkActionAllowed(boolean useToken) {
        long lastTime = this.lastActionTime;
        String tag = AppConstants.TAG;
        if (CommonsSDK.isFastClick(lastTime)) {
            return false;
        }
        this.lastActionTime = System.currentTimeMillis();
        // A source of -99 blocks every action without a message.
        if (this.fromSource == -99) {
            return false;
        }
        // With useToken false, as for the avatar tap, the privilege test is skipped.
        if (useToken) {
            CloseCallback closeCallback = this.callback;
            if (closeCallback != null && closeCallback.isPrivileged(UserManager.instance.getToken())) {
                ToastUtils.showRes(activity, R.string.ape, 0);
                return false;
            }
        }
        if (isOwner) {
            ToastUtils.showRes(activity, R.string.evn, 0);
            return false;
        }
        if (!isShowable) {
            return false;
        }
        // A card whose profile has not arrived allows nothing.
        return userInfo != null;
    }

    /**
     * Stricter gate: the full check including the privilege test, and then the target must be
     * playable. Used for the charm badge, counts, upgrade and fans-club taps.
     */
    public final boolean canOperate() {
        if (!checkActionAllowed(true)) {
            return false;
        }
        return isSelfPlayable;
    }

    /**
     * True only when the close callback does not report the viewer as privileged and the room is
     * not a gold live. A missing callback or missing room counts as neither.
     */
    public final boolean isPlainAudience() {
        boolean privileged = callback != null && callback.isPrivileged(UserManager.instance.getToken());
        boolean goldLive = liveRoomInfo != null && liveRoomInfo.isGoldLive();
        return !privileged && !goldLive;
    }

    /**
     * Detaches everything that could call back into the card after close: caller hooks, title
     * flash, flipper, the follow view's handler and callback, the controller's listener and
     * handler, any open admin dialog, and the follow helper's messages. Each part is null-checked,
     * so this also works before bindData has run.
     */
    public final void release() {
        listener = null;
        callback = null;
        FlashTextView title = this.titleView;
        if (title != null) {
            title.stopFlash();
        }
        ViewFlipper viewFlipper = this.flipper;
        if (viewFlipper != null && viewFlipper.isFlipping()) {
            this.flipper.stopFlipping();
        }
        FollowView followView = hostInfoView;
        if (followView != null) {
            followView.handler.removeCallbacksAndMessages(null);
            followView.callback = null;
        }
        AnchorDialogController anchorDialogController = this.dialogController;
        if (anchorDialogController != null) {
            anchorDialogController.listener = null;
            anchorDialogController.handler.removeCallbacksAndMessages(null);
            AdminManageDialog adminDialog = anchorDialogController.adminDialog;
            if (adminDialog != null && adminDialog.isShowing()) {
                anchorDialogController.adminDialog.dismiss();
            }
        }
        AnchorViewHolder viewHolder = this.followHelper;
        if (viewHolder != null) {
            viewHolder.handler.removeCallbacksAndMessages(null);
        }
    }

    /** The name tail light is a badge, shown where the badge features are on. */
    public final boolean isTailLightEnabled() {
        return ProviderFacade.isEnabledFlag();
    }

    /**
     * Redraws from userInfo only while the dialog is showing, so callbacks that arrive after close
     * change nothing.
     */
    @Override
    public void refresh() {
        if (isDialogShowing()) {
            updateUserInfo();
        }
    }

    /**
     * Draws every section from userInfo and can be called repeatedly. Each ViewStub is inflated at
     * most once, guarded by its first view field, and later calls only rebind. vipLevelInfo is
     * given a default before vipView reads its level.
     */
    public final void updateUserInfo() {
        UserProfile profile = this.userInfo;
        if (profile != null) {
            avatarImage.bindAvatarAndBadge(profile.avatar, R.drawable.bzd, true, profile.avatarBadgeUrl);
            NameTailLightBean tailLight = this.userInfo.nameTailLight;
            // The left medal needs a tail-light icon URL and the badge switch. This method only
            // ever makes it visible and never hides it again.
            if (tailLight != null && !TextUtils.isEmpty(tailLight.iconUrl) && isTailLightEnabled()) {
                ImageView medalView = medalViewLeft;
                if (medalView != null) {
                    medalView.setVisibility(View.VISIBLE);
                    medalViewLeft.loadUrl(this.userInfo.nameTailLight.iconUrl, -1);
                    medalViewLeft.setOnClickListener(new TailLightClickListener(this));
                }
            }
            // The right medal needs an extra badge of type 1 with a non-empty URL.
            if (medalViewRight != null && userInfo.hasExtraBadge() && userInfo.extraBadgeType == 1 && !TextUtils.isEmpty(userInfo.extraBadgeUrl)) {
                medalViewRight.setVisibility(View.VISIBLE);
                medalViewRight.loadUrl(userInfo.extraBadgeUrl, -1);
            }
            titleView.setText(userInfo.nickname);
            // An active decoration of style type 0 drops any flash style and falls back to opaque
            // black; -16777216 is 0xFF000000.
            if (userInfo.getDecor().isActive() && userInfo.getDecor().style != null && userInfo.getDecor().style.type == 0) {
                titleView.setFlashConfigWithFallback(null, FlashStyle.ofColor(-16777216));
            } else {
                // Otherwise the avatar frame's pay info supplies the flash style. When that yields
                // null, a gradient built from the decoration is used.
                FlashStyle style = FlashStyle.ofBra(userInfo.avatarFrameInfo != null ? userInfo.avatarFrameInfo.payInfo : null);
                if (style == null) {
                    style = GradientStyles.createGradientStyle(userInfo.getDecor(), false);
                }
                titleView.setFlashConfigWithFallback(style, FlashStyle.ofColor(-16777216));
            }
            LMTextView signView = signText;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String prefix = userInfo.prefixText;
            String copyText = userInfo.copyText;
            // The prefix is shown only when it is non-empty and the target is not playable.
            boolean showPrefix = !TextUtils.isEmpty(prefix) && !isSelfPlayable && !TextUtils.isEmpty(prefix);
            // The sign line always carries the copy text, formatted into a string resource. When
            // shown, the prefix with a fixed suffix is inserted ahead of it.
            builder.append(ResourceProvider.getInstance().getFormattedString(R.string.jej, copyText));
            if (showPrefix) {
                StringBuilder prefixBuilder = TextBuilder.newBuilderWith(prefix);
                byte[] data = {};
                byte[] key = {70, 17};
                int i = 0;
                int k = 0;
                while (i < 3) {
                    if (k >= 2) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                builder.insert(0, prefixBuilder.append(new String(data, charset)).toString());
            }
            // A trailing space follows the text, and LinkMovementMethod lets any clickable spans
            // in it respond to taps.
            builder.append(" ");
            signView.setAppText(builder);
            signText.setMovementMethod(LinkMovementMethod.getInstance());
            signText.setVisibility(View.VISIBLE);
            copyButton.setVisibility(View.VISIBLE);
            nicknameTextView.setVisibility(View.VISIBLE);
            // The nickname line shows the user code, or the jgq string wherever fallbackIfMasked
            // substitutes it.
            nicknameTextView.setAppText(UserProfile.fallbackIfMasked(this.userInfo.userCode, ResourceProvider.getInstance().getString(R.string.jgq)));
            if (userInfo.nameColorMode == 1) {
                nicknameTextView.setTextColor(NORMAL_COLOR);
            } else {
                nicknameTextView.setTextColor(GOLD_COLOR);
            }
            if (this.userInfo != null) {
                // The nameplate section is inflated from its ViewStub on the first draw. After
                // inflation the stub leaves the hierarchy, so a non-null nameplateView is what
                // prevents a second attempt.
                if (this.nameplateView == null) {
                    View dialogView = getDialogView();
                    if (dialogView != null) {
                        ViewStub viewStub = (ViewStub) dialogView.findViewById(R.id.ggj);
                        if (viewStub != null) {
                            View inflate = viewStub.inflate();
                            this.nameplateContainer = inflate.findViewById(R.id.je);
                            this.nameplateView = (LMTextView) inflate.findViewById(R.id.lls);
                            this.nameplateContainer.setOnClickListener(this);
                            // Width limit example: with dialogWidth at 750 pixels and 80dp at 160
                            // pixels, the nameplate may be 375 - 160 = 215 pixels wide.
                            this.nameplateView.setMaxWidth(this.dialogWidth / 2 - ScreenUtils.dp2px(80.0F));
                        }
                    }
                }
                if (!(this.nameplateView == null || this.nameplateContainer == null)) {
                    StringBuffer labels = new StringBuffer();
                    // Shows the ggd placeholder when tags are hidden or both labels are empty.
                    // Otherwise it shows the first label, a separator only when both labels are
                    // present, then the second label.
                    if (userInfo.hideTags || (TextUtils.isEmpty(userInfo.secondLabel) && TextUtils.isEmpty(userInfo.firstLabel))) {
                        labels.append(ResourceProvider.getInstance().getString(R.string.ggd));
                    } else {
                        labels.append(userInfo.firstLabel);
                        if (!TextUtils.isEmpty(userInfo.firstLabel) && !TextUtils.isEmpty(userInfo.secondLabel)) {
                            byte[] data = {97};
                            byte[] key = {77, -57};
                            int i = 0;
                            int k = 0;
                            while (i < 1) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                data[i] ^= key[k];
                                i++;
                                k++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            labels.append(new String(data, charset));
                        }
                        labels.append(userInfo.secondLabel);
                    }
                    this.nameplateView.setAppText(labels);
                    this.nameplateContainer.setVisibility(View.VISIBLE);
                }
            }
            // The label row is hidden when the profile says so. Otherwise its background and icon
            // follow the gender field, compared against fixed values: the first two matches show
            // an icon, the third hides it, and a value matching none leaves the previous look.
            if (this.userInfo.isLabelHidden()) {
                this.giftEntry.setVisibility(View.GONE);
            } else {
                LabelRowView labelRow = this.giftEntry;
                String labelTitle = userInfo.labelTitle;
                String safeName = userInfo.gender;
                labelRow.titleView.setAppText(labelTitle);
                byte[] data = {5};
                XorCodec codec = ChatUtils.codec;
                if (TextUtils.equals(safeName, codec.decode(data, new byte[]{52, 73}))) {
                    labelRow.setBackgroundResource(R.drawable.aka);
                    labelRow.avatarView.setVisibility(View.VISIBLE);
                    labelRow.avatarView.setImageResource(R.drawable.fjv);
                } else if (TextUtils.equals(safeName, codec.decode(new byte[]{-120}, new byte[]{}))) {
                    labelRow.setBackgroundResource(R.drawable.ajz);
                    labelRow.avatarView.setVisibility(View.VISIBLE);
                    labelRow.avatarView.setImageResource(R.drawable.coy);
                } else if (TextUtils.equals(safeName, codec.decode(new byte[]{}, new byte[]{30, 35}))) {
                    labelRow.setBackgroundResource(R.drawable.akb);
                    labelRow.avatarView.setVisibility(View.GONE);
                }
                // The row is hidden for one further gender value when it has no title, and visible
                // in every other case.
                if (TextUtils.equals(safeName, codec.decode(new byte[]{-109, 35}, new byte[]{-66, 18})) && TextUtils.isEmpty(labelTitle)) {
                    labelRow.setVisibility(View.GONE);
                } else {
                    labelRow.setVisibility(View.VISIBLE);
                }
            }
            // A default VIP level is created when missing, so vipView and the level test below
            // never read null.
            if (userInfo.vipLevelInfo == null) {
                userInfo.vipLevelInfo = userInfo.createDefaultVipLevel();
            }
            // The VIP badge first depends on the viewer's VIP switch. It then shows for a positive
            // level, or on the viewer's own card even at level 0.
            if (vipView != null) {
                if (!UserManager.instance.getCurrentUser().isVipEnabled()) {
                    vipView.setVisibility(View.GONE);
                } else if (userInfo.vipLevelInfo.level > 0 || isMe) {
                    vipView.setVisibility(View.VISIBLE);
                    vipView.setVipLevelInfo(userInfo.vipLevelInfo);
                } else {
                    vipView.setVisibility(View.GONE);
                }
            }
            // The button appears only when showUpgrade is 1; its tap opens the upgrade status
            // page.
            reportButton.setVisibility(this.userInfo.showUpgrade == 1 ? View.VISIBLE : View.GONE);
            // Charm badge: its visibility follows the viewer's charm-visibility setting and its
            // background comes from the charm level. The number's colour switches at 120, so 119
            // takes the second colour and 120 the first.
            if (ProviderFacade.isEnabledFlag()) {
                wealthBadge.setVisibility(UserManager.instance.getCurrentUser().isCharmVisible() ? View.VISIBLE : View.GONE);
                wealthBadge.setBackgroundResource(TextValidator.charmBadgeRes((int) userInfo.charmLevel));
                if (userInfo.charmLevel >= 120L) {
                    TextView charmText = this.wealthText;
                    byte[] data = {};
                    byte[] key = {-90, 66};
                    int i = 0;
                    int k = 0;
                    while (i < 9) {
                        if (k >= 2) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    charmText.setTextColor(Color.parseColor(new String(data, charset)));
                } else {
                    TextView charmText = this.wealthText;
                    byte[] data = {};
                    byte[] key = {127, -53};
                    int i = 0;
                    int k = 0;
                    while (i < 9) {
                        if (k >= 2) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    charmText.setTextColor(Color.parseColor(new String(data, charset)));
                }
                // The charm level is shown as a plain decimal number.
                wealthText.setAppText(String.valueOf(userInfo.charmLevel));
            } else {
                wealthBadge.setVisibility(View.GONE);
                wealthText.setVisibility(View.GONE);
            }
            HonorInfoBinder.bindHonor(honorView, userInfo);
            // The fans badge background, icon and text all come from the target's live count.
            if (ProviderFacade.isSomeMode()) {
                View badge = fansBadge;
                int liveCount = this.userInfo.liveCount;
                String tag = AppConstants.TAG;
                badge.setBackgroundResource(TextValidator.fansBadgeBackground(liveCount));
                fansBadge.setVisibility(View.VISIBLE);
                fansBadgeIcon.setImageResource(TextValidator.fansBadgeIcon(this.userInfo.liveCount));
                fansBadgeText.setAppText(TextValidator.fansBadgeText(this.userInfo.liveCount));
            } else {
                fansBadge.setVisibility(View.GONE);
            }
            // For a non-playable target, the group, legion and badge rows are all hidden.
            if (!isSelfPlayable) {
                muteView.setVisibility(View.GONE);
                blockView.setVisibility(View.GONE);
                giftRankView.setVisibility(View.GONE);
            } else {
                // A blank legion id shows the group row with group name and icon. Otherwise the
                // legion row shows with game title and icon and the group row is hidden, so at
                // most one of the two appears.
                if (DebugFlags.isBlank(userInfo.legionId)) {
                    String groupIcon = userInfo.groupIcon;
                    String groupName = userInfo.groupName;
                    muteView.setVisibility(View.VISIBLE);
                    muteView.bind(groupName, groupIcon);
                    blockView.setVisibility(View.GONE);
                } else {
                    blockView.setVisibility(View.VISIBLE);
                    blockView.bind(userInfo.gameTitle, userInfo.gameIconUrl);
                    muteView.setVisibility(View.GONE);
                }
                // The badge row follows the live badge and shows its icon, title and subtitle when
                // one is present.
                BadgeInfo badgeInfo = userInfo.liveBadge;
                if (badgeInfo != null) {
                    giftRankView.setVisibility(View.VISIBLE);
                    giftRankView.bind(badgeInfo.iconUrl, badgeInfo.title, badgeInfo.subtitle);
                } else {
                    giftRankView.setVisibility(View.GONE);
                }
            }
            // Dual-page playable profiles get a banner, and the flipper cycles every 5000 ms with
            // fixed animations. The isFlipping check stops repeated draws from restarting it.
            if (this.userInfo.isDualPage() && isSelfPlayable) {
                ViewGroup container = bannerContainer;
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                    // The avatar frame info and its inner info are read here without null checks,
                    // so a dual-page profile must carry both.
                    bannerText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.dhd, userInfo.avatarFrameInfo.info.label));
                    bannerImage.load(userInfo.avatarFrameInfo.info.url, R.drawable.bzd);
                    bannerImage.setBorder(1, Color.WHITE);
                    if (!flipper.isFlipping()) {
                        flipper.setInAnimation(AppManager.application, R.anim.ep);
                        flipper.setOutAnimation(AppManager.application, R.anim.eq);
                        flipper.setFlipInterval(5000);
                        flipper.startFlipping();
                    }
                }
            } else {
                // Otherwise the flipper is stopped and, if still on child 0, moved to the next
                // child, so the non-banner child stays shown.
                if (flipper.isFlipping()) {
                    flipper.stopFlipping();
                }
                if (flipper.getDisplayedChild() == 0) {
                    flipper.showNext();
                }
            }
            this.flipper.setVisibility(View.VISIBLE);
            // The nobility entrance shows its text only when an entrance URL is present; any
            // missing link in the chain hides it.
            if (!(userInfo == null || userInfo.nobilityInfo == null || userInfo.nobilityInfo.entranceInfo == null)) {
                BaseContent.NobilityEntranceInfo nobilityEntranceInfo = userInfo.nobilityInfo.entranceInfo;
                if (!TextUtils.isEmpty(nobilityEntranceInfo.entranceUrl)) {
                    nobilityEntrance.setSpeedText(nobilityEntranceInfo.entranceUrl);
                    nobilityEntrance.setVisibility(View.VISIBLE);
                } else {
                    nobilityEntrance.setVisibility(View.GONE);
                }
            } else {
                nobilityEntrance.setVisibility(View.GONE);
            }
            // The counts section is inflated once; both fields being null means it has not been
            // inflated yet. Its label views and three of the count views forward taps to onClick.
            if (followingCountView == null && followerCountView == null) {
                View dialogView = getDialogView();
                if (dialogView != null) {
                    ViewStub viewStub = (ViewStub) dialogView.findViewById(R.id.bye);
                    if (viewStub != null) {
                        View inflate = viewStub.inflate();
                        this.followerCountView = (LMTextView) inflate.findViewById(R.id.lkf);
                        this.newFansView = (LMTextView) inflate.findViewById(R.id.lmi);
                        this.followingCountView = (LMTextView) inflate.findViewById(R.id.lkn);
                        this.likeCountView = (LMTextView) inflate.findViewById(R.id.loc);
                        this.visitCountView = (LMTextView) inflate.findViewById(R.id.lji);
                        inflate.findViewById(R.id.fbn).setOnClickListener(this);
                        inflate.findViewById(R.id.lke).setOnClickListener(this);
                        inflate.findViewById(R.id.lkm).setOnClickListener(this);
                        inflate.findViewById(R.id.loa).setOnClickListener(this);
                        inflate.findViewById(R.id.ljg).setOnClickListener(this);
                        this.followingCountView.setOnClickListener(this);
                        this.likeCountView.setOnClickListener(this);
                        this.visitCountView.setOnClickListener(this);
                    }
                }
            }
            // Counts are formatted by TextValidator. For other users whose visitsPublic or
            // likesPublic flag is not 1, visits and likes are replaced by a fixed text, while the
            // viewer's own card always shows real numbers. Negative visitor counts are clamped to
            // 0.
            if (this.followingCountView != null && userInfo != null) {
                this.followingCountView.setAppText(TextValidator.formatCount(userInfo.followCount));
                followerCountView.setAppText(TextValidator.formatCount(userInfo.fanCount));
                if (!this.targetUserId.equalsIgnoreCase(UserManager.instance.getToken()) && userInfo.visitsPublic != 1) {
                    LMTextView countView = visitCountView;
                    byte[] data = {};
                    byte[] key = {-112, 90};
                    int i = 0;
                    int k = 0;
                    while (i < 4) {
                        if (k >= 2) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    countView.setAppText(new String(data, charset));
                } else {
                    visitCountView.setAppText(TextValidator.formatCount(Math.max(this.userInfo.visitorCount, 0)));
                }
                if (!this.targetUserId.equalsIgnoreCase(UserManager.instance.getToken()) && userInfo.likesPublic != 1) {
                    LMTextView countView = likeCountView;
                    byte[] data = {};
                    byte[] key = {51, 79};
                    int i = 0;
                    int k = 0;
                    while (i < 4) {
                        if (k >= 2) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    countView.setAppText(new String(data, charset));
                } else {
                    likeCountView.setAppText(TextValidator.formatCount(this.userInfo.likeCount));
                }
                // On the viewer's own card, the new-fans badge shows a positive increment: below
                // 10000 as the plain number, so 25 shows as "25", and from 10000 as a fixed text.
                // Zero or a negative value hides it.
                if (isMe) {
                    UserProfile currentProfile = this.userInfo;
                    TextView newFansText = newFansView;
                    int increment = UsageIncrementCalculator.computeIncrement(currentProfile);
                    if (increment > 0) {
                        if (newFansText != null) {
                            newFansText.setVisibility(View.VISIBLE);
                            if (increment < 10000) {
                                newFansText.setText("" + increment);
                            } else {
                                byte[] data = {};
                                byte[] key = {-35, -65};
                                int i = 0;
                                int k = 0;
                                while (i < 5) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    data[i] ^= key[k];
                                    i++;
                                    k++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                newFansText.setText(new String(data, charset));
                            }
                        }
                    } else if (newFansText != null) {
                        newFansText.setVisibility(View.GONE);
                    }
                }
            }
            // The level icon needs a URL, its switch and the view. Event 157505 is reported each
            // time it is shown.
            if (!TextUtils.isEmpty(this.userInfo.levelImageUrl) && DeviceChecks.isLevelIconEnabled() && this.levelView != null) {
                this.levelView.setVisibility(View.VISIBLE);
                this.levelView.load(this.userInfo.levelImageUrl, -1);
                StatsReporter.report(157505, "");
            }
            if (this.userInfo != null) {
                ParsedItem parsedItem = this.userInfo.rankInfo;
                // With rank info and the rank switch on, the rank section is inflated once and
                // filled; otherwise any inflated section is hidden. The more button is bound to
                // the rank item in both cases, even when the item is null.
                if (parsedItem != null && DeviceChecks.isRankEnabled()) {
                    if (this.nobilityView == null) {
                        View dialogView2 = getDialogView();
                        if (dialogView2 != null) {
                            ViewStub viewStub2 = (ViewStub) dialogView2.findViewById(R.id.inl);
                            if (viewStub2 != null) {
                                this.nobilityView = viewStub2.inflate();
                                this.levelImage = (RoundRemoteImageView) this.nobilityView.findViewById(R.id.erp);
                                this.badgeImage = (RoundRemoteImageView) this.nobilityView.findViewById(R.id.erq);
                                this.nobilityNameView = (LMTextView) this.nobilityView.findViewById(R.id.kyq);
                                this.nobilityDescView = (LMTextView) this.nobilityView.findViewById(R.id.kyo);
                                this.nobilityProgress = (ProgressBar) this.nobilityView.findViewById(R.id.byb);
                                this.nobilityView.setOnClickListener(this);
                            }
                        }
                    }
                    if (this.nobilityView != null) {
                        // The name line formats the rank number into ipq. The description is
                        // timestamp, a separator, then length. The progress bar uses length as its
                        // max and timestamp as its progress, both cast to int.
                        this.nobilityNameView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.ipq, TextBuilder.appendIntAndString(new StringBuilder(), parsedItem.number, "")));
                        LMTextView descView = this.nobilityDescView;
                        StringBuilder descBuilder = new StringBuilder().append(parsedItem.timestamp);
                        byte[] data = {-43};
                        byte[] key = {-6, -92};
                        int i = 0;
                        int k = 0;
                        while (i < 1) {
                            if (k >= 2) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                            i++;
                            k++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        descView.setAppText(descBuilder.append(new String(data, charset)).append(parsedItem.length).toString());
                        this.badgeImage.load(parsedItem.label, 0);
                        RemoteImageView levelIcon = this.levelImage;
                        String summary = parsedItem.summary;
                        int number = parsedItem.number;
                        // Default level image by rank number, in steps of ten: up to 10 iu, 11-20
                        // iv, 21-30 iw, 31-40 ix, 41-50 iy, 51-60 iz, and above 60 it stays iu.
                        // For example, 35 gives ix.
                        int iconRes = R.drawable.iu;
                        if (number > 10) {
                            if (number <= 20) {
                                iconRes = R.drawable.iv;
                            } else if (number <= 30) {
                                iconRes = R.drawable.iw;
                            } else if (number <= 40) {
                                iconRes = R.drawable.ix;
                            } else if (number <= 50) {
                                iconRes = R.drawable.iy;
                            } else if (number <= 60) {
                                iconRes = R.drawable.iz;
                            }
                        }
                        levelIcon.load(summary, iconRes);
                        this.nobilityProgress.setMax((int) parsedItem.length);
                        this.nobilityProgress.setProgress((int) parsedItem.timestamp);
                        ItemBinder.bind(this.moreButton, parsedItem, false);
                        this.moreButton.setOnClickListener(this);
                    }
                } else {
                    if (this.nobilityView != null) {
                        this.nobilityView.setVisibility(View.GONE);
                    }
                    ItemBinder.bind(this.moreButton, parsedItem, false);
                    this.moreButton.setOnClickListener(this);
                }
            }
            // The gift wall section appears only with gift wall data and is inflated once. Its
            // progress bar runs from 0 to target and its text reads progress, a separator, then
            // target, so 3 of 10 means progress 3 and max 10.
            if (!(this.userInfo == null || this.userInfo.giftWall == null)) {
                SummaryInfo summaryInfo = this.userInfo.giftWall;
                if (this.guardView == null) {
                    View dialogView3 = getDialogView();
                    if (dialogView3 != null) {
                        ViewStub viewStub3 = (ViewStub) dialogView3.findViewById(R.id.ctw);
                        if (viewStub3 != null) {
                            this.guardView = viewStub3.inflate();
                            this.guardIcon = (RoundRemoteImageView) this.guardView.findViewById(R.id.ctt);
                            this.guardText = (LMTextView) this.guardView.findViewById(R.id.cts);
                            this.guardProgress = (ProgressBar) this.guardView.findViewById(R.id.ctu);
                            this.guardView.setOnClickListener(this);
                        }
                    }
                }
                if (this.guardView != null) {
                    int target = summaryInfo.target;
                    int progress = summaryInfo.progress;
                    String iconUrl = summaryInfo.iconUrl;
                    this.guardProgress.setMax(target);
                    this.guardProgress.setProgress(progress);
                    LMTextView progressText = this.guardText;
                    StringBuilder progressBuilder = androidx.media3.exoplayer.drm.a_2.a(progress);
                    byte[] data = {-1};
                    byte[] key = {-48, 117};
                    int i = 0;
                    int k = 0;
                    while (i < 1) {
                        if (k >= 2) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    progressText.setAppText(progressBuilder.append(new String(data, charset)).append(target).toString());
                    // The gift wall icon is hidden when no URL is given.
                    if (!TextUtils.isEmpty(iconUrl)) {
                        this.guardIcon.setVisibility(View.VISIBLE);
                        this.guardIcon.load(iconUrl, -1);
                    } else {
                        this.guardIcon.setVisibility(View.GONE);
                    }
                }
            }
            UserProfile badgeProfile = this.userInfo;
            // The SyviTix section is created once for an active VIP profile, with a
            // GiftHostListener holding this dialog for badge taps. After that it is rebound on
            // every draw.
            if (syviTix == null && badgeProfile != null && SyviTixView.isVipActive(badgeProfile)) {
                View dialogView4 = getDialogView();
                if (dialogView4 != null) {
                    ViewStub viewStub4 = (ViewStub) dialogView4.findViewById(R.id.jj);
                    if (viewStub4 != null) {
                        this.syviTix = new SyviTixView((ViewGroup) viewStub4.inflate(), 3);
                        this.syviTix.badgeListener = new GiftHostListener(this);
                    }
                }
            }
            if (this.syviTix != null) {
                this.syviTix.bind(this.userInfo);
            }
            // On each draw the tag view receives the decoration, when the layout contains the
            // view.
            UserProfile tagProfile = this.userInfo;
            if (tagProfile != null && getDialogView() != null) {
                ElreRioTagView elreRioTagView = (ElreRioTagView) getDialogView().findViewById(R.id.glt);
                if (elreRioTagView != null) {
                    elreRioTagView.setElreRioInfo(tagProfile.getDecor());
                }
            }
        }
    }

    /**
     * Sets dialogType and derives dialogStyle, then shows or hides the admin entry to match. The
     * style starts from the role, is adjusted for guardians, and is forced to 0 when the card is
     * not showable.
     */
    public final void switchDialogType(AnchorBaseDialog.AnchorDialogType currentType, AnchorBaseDialog.AnchorDialogType sourceType) {
        int hideAdmin;
        this.dialogType = currentType;
        switch (currentType) {
            // The viewer's own card never shows admin actions.
            case ME:
                this.dialogStyle = 0;
                break;
            case BOZHU:
                // When not dismissed and myUserId differs from the token, the previous style is
                // kept. Otherwise a report log is sent and style 2 is chosen.
                if (!dismissed && !myUserId.equalsIgnoreCase(UserManager.instance.getToken())) {
                    break;
                }
                AnchorDialogController.sendReportLog(1, this.roomId, 1, 1, this.targetUserId);
                this.dialogStyle = 2;
                break;
            case AUDIENCE:
                // An audience card reached from BOZHU takes style 4 unless the source is -99;
                // otherwise it takes style 1.
                if (sourceType == AnchorBaseDialog.AnchorDialogType.BOZHU && fromSource != -99) {
                    this.dialogStyle = 4;
                    break;
                }
                this.dialogStyle = 1;
                break;
            case ARTIFACT:
            case ADMIN:
                // Admin and artifact roles get style 1 from BOZHU or ADMIN, or when the target is
                // myUserId. From AUDIENCE they get style 2 with a report log, and from any other
                // source 0.
                if (sourceType == AnchorBaseDialog.AnchorDialogType.BOZHU || sourceType == AnchorBaseDialog.AnchorDialogType.ADMIN || TextUtils.equals(this.targetUserId, this.myUserId)) {
                    this.dialogStyle = 1;
                } else if (sourceType == AnchorBaseDialog.AnchorDialogType.AUDIENCE) {
                    this.dialogStyle = 2;
                    AnchorDialogController.sendReportLog(2, this.roomId, 1, 1, this.targetUserId);
                } else {
                    this.dialogStyle = 0;
                }
                break;
            default:
                break;
        }
        if (isShowable) {
            // For a guardian target, style 1 drops to 0 and style 2 becomes 3, so a guardian never
            // gets the admin icon.
            if (this.userInfo != null && this.userInfo.isGuardian()) {
                if (this.dialogStyle == 1) {
                    this.dialogStyle = 0;
                } else if (this.dialogStyle == 2) {
                    this.dialogStyle = 3;
                }
            }
        } else {
            this.dialogStyle = 0;
        }
        // hideAdmin is 0 only when the style is non-zero and isAdminOpen holds.
        if (this.dialogStyle != 0 && this.isAdminOpen) {
            hideAdmin = 0;
        } else {
            hideAdmin = 1;
        }
        // The section is inflated only when it must show. Once inflated, it is updated on every
        // call, so a later call with hideAdmin 1 hides both text and icon.
        if (hideAdmin == 0 || this.adminContainer != null) {
            if (this.adminContainer == null) {
                View dialogView = getDialogView();
                if (dialogView != null) {
                    ViewStub viewStub = (ViewStub) dialogView.findViewById(R.id.iif);
                    if (viewStub != null) {
                        View inflate = viewStub.inflate();
                        this.adminContainer = inflate.findViewById(R.id.ji);
                        this.adminIcon = (RemoteImageView) inflate.findViewById(R.id.dsx);
                        this.adminText = (TextView) inflate.findViewById(R.id.lnt);
                        this.adminContainer.setOnClickListener(this);
                    }
                }
            }
            if (this.adminContainer != null) {
                if (hideAdmin != 0) {
                    this.adminText.setVisibility(View.GONE);
                    this.adminIcon.setVisibility(View.GONE);
                } else if (this.dialogStyle == 1) {
                    this.adminText.setVisibility(View.VISIBLE);
                    this.adminIcon.setVisibility(View.VISIBLE);
                    this.adminText.setText(R.string.inf);
                } else if (this.dialogStyle == 4) {
                    this.adminText.setVisibility(View.VISIBLE);
                    this.adminIcon.setVisibility(View.VISIBLE);
                    this.adminText.setText(R.string.inf);
                } else {
                    this.adminText.setVisibility(View.VISIBLE);
                    this.adminIcon.setVisibility(View.GONE);
                    this.adminText.setText(R.string.pc);
                }
            }
        }
    }

    /**
     * Opens a chat with the target profile: mode 1 when the target is the viewer, mode 2 otherwise
     * or when the target id is empty. Nothing happens before the profile arrives.
     */
    public final void startChat() {
        if (this.userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(this.targetUserId) || !TextUtils.equals(this.targetUserId, UserManager.instance.getToken())) {
            ChatLauncher.launch(this.activity, this.userInfo.userId, this.liveRoomInfo, null, 2, true, this.userInfo, isPlainAudience());
        } else {
            ChatLauncher.launch(this.activity, this.userInfo.userId, this.liveRoomInfo, null, 1, true, this.userInfo, isPlainAudience());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Routes taps by view id. Each early return reports the click to the analytics helper
        // itself, because the single call at the end is then skipped, so every exit reports
        // exactly once.
        int id = view.getId();
        // Admin entry: style 1 opens the manage menu, style 4 asks for confirmation first, and any
        // other style builds an AdminManageDialog.
        if (id == R.id.ji) {
            if (dialogStyle == 1) {
                AnchorDialogController anchorDialogController = this.dialogController;
                Objects.requireNonNull(anchorDialogController);
                StatsReporter.report(2002, "");
                anchorDialogController.showManageMenu();
            } else if (dialogStyle == 4) {
                AnchorDialogController anchorDialogController2 = this.dialogController;
                Objects.requireNonNull(anchorDialogController2);
                b0_2 confirmAction = new b0_2(anchorDialogController2, 17);
                Context context = anchorDialogController2.context;
                // No confirmation is shown over a finishing or destroyed room activity. The
                // fragment dialog also needs an AppCompatActivity to supply its FragmentManager.
                if (context instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) context;
                    if (baseActivity.isFinishing() || baseActivity.isDestroyed() || baseActivity.destroyed) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                }
                Context hostContext = anchorDialogController2.context;
                if (hostContext instanceof AppCompatActivity) {
                    FragmentManager supportFragmentManager = ((AppCompatActivity) hostContext).getSupportFragmentManager();
                    ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                    confirmDialogFragment.listener = new ReportDialogCallback(anchorDialogController2, confirmAction);
                    confirmDialogFragment.showDialog(supportFragmentManager, ConfirmDialogFragment.class.getName());
                }
            } else {
                StatsReporter.report(1906, "");
                AnchorDialogController anchorDialogController3 = this.dialogController;
                int type = this.roomType;
                int source = this.fromSource;
                AnchorDialogController.sendReportLog(anchorDialogController3.isAnchor ? 1 : 2, anchorDialogController3.roomId, 1, 2, anchorDialogController3.userId);
                // Admin type: ANCHOR for an anchor controller. Otherwise SUPER_ADMIN when useAltId
                // is set, ARTIFACT_ADMIN when following and not showing, and ADMIN for the rest.
                AdminManageDialog.TYPE adminTypeFromUser = AdminManageDialog.TYPE.ANCHOR;
                if (!anchorDialogController3.isAnchor) {
                    if (anchorDialogController3.useAltId) {
                        adminTypeFromUser = AdminManageDialog.TYPE.SUPER_ADMIN;
                    } else {
                        adminTypeFromUser = anchorDialogController3.isFollowing && !anchorDialogController3.isShowing ? AdminManageDialog.TYPE.ARTIFACT_ADMIN : AdminManageDialog.TYPE.ADMIN;
                    }
                }
                CloseCallback closeCallback = anchorDialogController3.closeCallback;
                // Actions are unrestricted when there is no callback or the callback reports no
                // restriction.
                boolean unrestricted = closeCallback == null || !closeCallback.isRestricted();
                int role = UserManager.instance.getRoleInfo().role;
                AdminManageDialog adminManageDialog = new AdminManageDialog(anchorDialogController3.context, adminTypeFromUser, role, anchorDialogController3.canMute, anchorDialogController3.canKick, anchorDialogController3.canBlock, anchorDialogController3.canSilence, unrestricted, type, source, new AdminDialogCallback(anchorDialogController3));
                // Stored on the controller so that release can dismiss it if it is still open.
                anchorDialogController3.adminDialog = adminManageDialog;
                adminManageDialog.showDialog();
            }
        } else if (id == R.id.fcp) {
            // The avatar tap skips the privilege check but still needs every other condition.
            if (!checkActionAllowed(false)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            startChat();
            StatsReporter.report(2004, "");
        } else if (id == R.id.fdi) {
            if (!canOperate()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            ProgressRewardActivity.openSupportPage(this.activity);
            StatsReporter.report(2006, "");
        } else if (id == R.id.ltf) {
            if (!checkActionAllowed(true)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            startChat();
        } else if (id == R.id.lkn || id == R.id.lkm) {
            if (!canOperate()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // A hidden following list shows a toast instead of opening.
            if (this.userInfo.isFollowHidden()) {
                ToastUtils.showRes(this.activity, R.string.ctu, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            FollowListActivity.launchUserPage(this.activity, TextValidator.PageKind.FOLLOWING, this.userInfo, 1);
            StatsReporter.report(2009, "");
        } else if (id == R.id.fbn || id == R.id.lke) {
            if (!canOperate()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (this.userInfo.isFollowHidden()) {
                ToastUtils.showRes(this.activity, R.string.cjp, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // On the viewer's own card, the current fan count is saved under the key
            // UsageIncrementCalculator exposes before the follower list opens.
            if (isMe) {
                String prefKey = UsageIncrementCalculator.lastValueKey;
                AccountManager2 accountManager = AccountManager2.getInstance();
                String key = UsageIncrementCalculator.lastValueKey;
                int followerCount = UserManager.instance.getCurrentUser().fanCount;
                Objects.requireNonNull(accountManager);
                ParamEncoder.saveInt(key, followerCount);
            }
            FollowListActivity.launchUserPage(this.activity, TextValidator.PageKind.FOLLOWERS, this.userInfo, 1);
            StatsReporter.report(2010, "");
        } else if (id == R.id.ffe) {
            // Room entry has no gate: it reports, notifies the callback and opens the room built
            // from liveRoomCode.
            ChatUtils.reportErrorEvent(20, 1, this.roomId, 1);
            if (this.callback != null) {
                this.callback.onEnterRoom();
            }
            GameItem roomInfo = new GameItem("");
            roomInfo.videoInfo.access_vid(this.liveRoomCode, 2);
            roomInfo.prepare();
            LiveRoomFragment.startLiveRoom(this.activity, roomInfo, null, null, 2);
        } else if (id == R.id.mft) {
            if (!canOperate()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            UpgradeStatusActivity.launch(this.activity, 1000, null);
        } else if (id == R.id.fuo) {
            if (!canOperate()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            WebViewActivity.startWithSubtitleAndFlag(this.activity, FansClubUrls.forUser(this.userInfo.userId), "", true);
            StatsReporter.report(2007, "");
        } else if (id == R.id.mbx) {
            // Legion tap: without a level set, a message with empty text is shown. Otherwise it
            // needs the action checks and a non-blank legion id.
            if (!UserManager.instance.isLevelSet()) {
                MessageHelper.showMessage(this.activity, "");
            } else if (checkActionAllowed(true) && this.userInfo != null && !DebugFlags.isBlank(this.userInfo.legionId)) {
                LegionDetailsActivity.startWithIndex(this.activity, this.userInfo.legionId, 2);
            }
        } else if (id == R.id.mbd) {
            if (!UserManager.instance.isLevelSet()) {
                MessageHelper.showMessage(this.activity, "");
            } else if (checkActionAllowed(true)) {
                // Group tap: the viewer's own card opens the group chat directly, and other cards
                // look up the group in groupMembers. A usable match opens chat with its role,
                // nickname and tag; a match with a negative member state, or no match, opens group
                // details instead.
                if (isMe) {
                    UserInfo chatInfo = new UserInfo();
                    chatInfo.type = 4;
                    chatInfo.id = this.userInfo.groupId;
                    chatInfo.name = this.userInfo.groupName;
                    ChatNavigator.openChat(this.activity, 201, chatInfo, 11, false);
                } else if (this.groupMembers != null) {
                    GroupDetailBo member = null;
                    boolean canChat = true;
                    int index = 0;
                    while (true) {
                        if (index >= this.groupMembers.size()) {
                            canChat = false;
                            break;
                        }
                        if (!this.groupMembers.get(index).getUserInfo().id.equals(this.userInfo.groupId)) {
                            index++;
                            continue;
                        }
                        if (this.groupMembers.get(index).memberState < 0) {
                            canChat = false;
                        }
                        member = this.groupMembers.get(index);
                        break;
                    }
                    StatsReporter.report(2001, "");
                    if (canChat && member != null) {
                        UserInfo memberInfo = member.getUserInfo();
                        memberInfo.type = 4;
                        memberInfo.role = member.role;
                        memberInfo.nickname = member.nickname;
                        memberInfo.tag = member.tag;
                        ChatNavigator.openChat(this.activity, 201, memberInfo, 11, false);
                    } else {
                        GroupDetailActivity.launch(this.activity, this.userInfo.groupId, 9);
                    }
                }
            }
            // Event 2008 is reported for every group tap, including rejected ones.
            StatsReporter.report(2008, "");
        } else if (id == R.id.lji || id == R.id.ljg) {
            if (!canOperate()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Restricted likes show a toast; otherwise the visitor list opens.
            if (this.userInfo.isLikesRestricted()) {
                ToastUtils.showRes(this.activity, R.string.bpk, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            FragmentContainerActivity.startWithOptions(this.activity, this.targetUserId, this.userInfo.nickname, this.userInfo.avatar, false);
            StatsReporter.report(2011, "");
        } else if (id == R.id.loa || id == R.id.loc) {
            // Like-count taps only show a toast.
            ToastUtils.showRes(this.activity, R.string.sb, 0);
        } else if (id == R.id.uu) {
            dismissDialog();
        } else if (id == R.id.mfx) {
            if (!checkActionAllowed(true)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The VIP tap uses the viewer's own VIP jump URL with suffix 2003, not the target's.
            UserProfile currentUser = UserManager.instance.getCurrentUser();
            if (!currentUser.isVipEnabled()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            BaseContent.VipLevelInfo vipLevelInfo = currentUser.vipLevelInfo;
            if (vipLevelInfo != null && !TextUtils.isEmpty(vipLevelInfo.jumpUrl)) {
                String url = ChatUtils.appendSuffix(currentUser.vipLevelInfo.jumpUrl, 2003);
                WebViewActivity.startWithFlag(this.activity, url, true);
            }
        } else if (id == R.id.fzi) {
            // The badge row tap opens a fixed page under the base URL, after the same level and
            // action checks as the legion tap.
            if (!UserManager.instance.isLevelSet()) {
                MessageHelper.showMessage(this.activity, "");
            } else if (checkActionAllowed(true)) {
                Activity host = this.activity;
                StringBuilder urlBuilder = new StringBuilder().append(HostConfig.getBaseUrl());
                byte[] data = {};
                byte[] key = {-60, -51};
                int i = 0;
                int k = 0;
                while (i < 35) {
                    if (k >= 2) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                WebViewActivity.startWithFlag(host, urlBuilder.append(new String(data, charset)).toString(), false);
            }
        } else if (id == R.id.io) {
            if (!checkActionAllowed(true)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The level icon opens UnityActivity with the target's id and gender.
            UnityActivity.start(this.activity, this.userInfo.userId, this.userInfo.gender);
            StatsReporter.report(157506, "");
        } else if (id == R.id.inl) {
            // Rank section tap: opens the rank page through the callback, then closes the card.
            if (this.callback != null) {
                this.callback.openUrl(RANK_PAGE_URL);
            }
            dismissDialog();
            StatsReporter.report(12054, "");
        } else if (id == R.id.fkn) {
            if (!checkActionAllowed(true)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Legion details need both a legion id and a game title; otherwise the power square
            // opens.
            boolean hasLegion = !TextUtils.isEmpty(this.userInfo.legionId) && !TextUtils.isEmpty(this.userInfo.gameTitle);
            if (hasLegion) {
                LegionDetailsActivity.startWithIndex(this.activity, this.userInfo.legionId, 1);
                EventLogger.logDetailedEvent(this.userInfo.legionId, "", 10, "");
            } else {
                LegionPowerSquareActivity.launch(this.activity);
            }
        } else if (id == R.id.ctw) {
            // Gift wall tap: the page URL, the target's user id and fixed query text are joined
            // and opened through the callback. The card closes in every case, and the reported
            // event is 1786 for the host and 1785 for others.
            if (!(this.userInfo == null || this.userInfo.giftWall == null)) {
                SummaryInfo summaryInfo = this.userInfo.giftWall;
                StringBuilder pageBuilder = TextBuilder.newBuilderWith(summaryInfo.pageUrl);
                byte[] data = {};
                byte[] key = {84, 89};
                int i = 0;
                int k = 0;
                while (i < 5) {
                    if (k >= 2) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                StringBuilder queryBuilder = TextBuilder.newBuilderWith(pageBuilder.append(new String(data, charset))
                        .append(this.userInfo.userId).toString());
                byte[] suffixData = {};
                byte[] suffixKey = {45, 57};
                int j = 0;
                int m = 0;
                while (j < 9) {
                    if (m >= 2) {
                        m = 0;
                    }
                    suffixData[j] ^= suffixKey[m];
                    j++;
                    m++;
                }
                Charset suffixCharset = StandardCharsets.UTF_8;
                String pageUrl = queryBuilder.append(new String(suffixData, suffixCharset)).toString();
                if (!TextUtils.isEmpty(pageUrl) && this.callback != null) {
                    this.callback.openUrl(pageUrl);
                }
                StatsReporter.report(isHost ? 1786 : 1785, "");
            }
            dismissDialog();
        } else if (id == R.id.jam) {
            // The copy button puts the copy text on the clipboard with an empty label, then shows
            // a toast.
            if (this.userInfo != null) {
                String copyText = this.userInfo.copyText;
                Application application = AppManager.application;
                byte[] data = {};
                byte[] key = {46, 61};
                int i = 0;
                int k = 0;
                while (i < 9) {
                    if (k >= 2) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                ClipboardManager clipboardManager = (ClipboardManager) application.getSystemService(new String(data,
                        charset));
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("", copyText));
                }
                Toast.makeText(this.activity, ResourceProvider.getInstance().getString(R.string.ekh), 0).show();
            }
        } else if (id == R.id.gzf) {
            // Nobility entrance tap, for non-owners, reads the viewer's own entrance info. Level 1
            // shows order and type, level 2 shows the time (seconds times 1000 as milliseconds),
            // and level 3 opens the icon URL when present.
            if (!isOwner) {
                UserProfile currentUser = UserManager.instance.getCurrentUser();
                if (!(currentUser == null || currentUser.nobilityInfo == null || currentUser.nobilityInfo.entranceInfo == null)) {
                    BaseContent.NobilityEntranceInfo entranceInfo = currentUser.nobilityInfo.entranceInfo;
                    int entranceLevel = entranceInfo.entranceLevel;
                    if (entranceLevel == 1) {
                        ToastUtils.showText(this.activity, ResourceProvider.getInstance().getFormattedString(R.string.gnv, entranceInfo.entranceOrder, entranceInfo.entranceType), 0);
                    } else if (entranceLevel == 2) {
                        String time = AppUtils.formatDate(entranceInfo.entranceTime * 1000L);
                        ToastUtils.showText(this.activity, ResourceProvider.getInstance().getFormattedString(R.string.gns, time), 0);
                    } else if (entranceLevel == 3 && !TextUtils.isEmpty(entranceInfo.entranceIcon)) {
                        WebViewActivity.startWithFlag(this.activity, entranceInfo.entranceIcon, false);
                    }
                    StatsReporter.report(1790, "");
                }
            }
        } else if (id == R.id.gpt) {
            // Rank button: adds the viewer's token as a query parameter to the rank page URL, then
            // closes the card whether or not a callback exists.
            if (this.callback != null) {
                String rankUrl = RANK_PAGE_URL;
                byte[] data = {};
                byte[] key = {-72, 67};
                int i = 0;
                int k = 0;
                while (i < 5) {
                    if (k >= 2) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String url = UrlBuilder.appendQueryParam(rankUrl, new String(data, charset), UserManager.instance.getToken());
                this.callback.openUrl(url);
            }
            dismissDialog();
            StatsReporter.report(12054, "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    static {
        // Class initialisation builds RANK_PAGE_URL and reads both colours, so HostConfig and
        // ResourceProvider must be usable before this class is first used.
        byte[] data = {};
        byte[] key = {48, 28};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < dataLength) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        StringBuilder builder = new StringBuilder().append(HostConfig.getBaseUrl());
        byte[] pathData = {};
        byte[] pathKey = {100, -122};
        int pathLength = pathData.length;
        int pathKeyLength = pathKey.length;
        int j = 0;
        int m = 0;
        while (j < pathLength) {
            if (m >= pathKeyLength) {
                m = 0;
            }
            pathData[j] ^= pathKey[m];
            j++;
            m++;
        }
        Charset pathCharset = StandardCharsets.UTF_8;
        RANK_PAGE_URL = builder.append(new String(pathData, pathCharset)).toString();
        GOLD_COLOR = ResourceProvider.getInstance().getColor(R.color.ik);
        NORMAL_COLOR = ResourceProvider.getInstance().getColor(R.color.ij);
    }

}
