/*
 * Renders the header of a user profile page and routes taps on it to other screens. The
 * constructor inflates a root layout plus two pages for a ViewFlipper and caches their child
 * views. bind(UserProfile, String) then fills every section from the profile and calls
 * updateStatusView, which setVideoDataInfo also re-runs whenever the live data changes. A
 * main-looper Handler carries two delayed UI steps: message 0 collapses the status hint after a
 * countdown, and message 2 reports the bio's line count so the expand controls can appear. onClick
 * dispatches on view id and reads the same profile, videoData, currentUserId and expand state, so
 * bind must run before any tap does anything.
 */
package app.live.widget;

import app.widget.HonerBadgeView;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.session.ApiClient;
import app.chat.util.ChatUtils;
import app.chat8.GroupDetailActivity;
import app.clipboard.ClipboardHelper;
import app.click.SwitchClickListener;
import app.common.CommonHelper;
import app.core3.AppManager;
import app.datetime.DateTimeDialog;
import app.dialog6.TextValidator;
import app.flash.FlashTextView;
import app.flash2.FlashStyle;
import app.home2.FollowListActivity;
import app.home2.ProgressRewardActivity;
import app.ui11.FragmentContainerActivity;
import app.listdetail.TagItem;
import app.ui.listeners2.DialogCallbackWrapper;
import app.live.config.LiveConstants;
import app.live.dialog.LegionDetailsActivity;
import app.live.room.LiveRoomFragment;
import app.live.ui2.UiUtils;
import app.letter.ui.ActivityBannerView;
import app.letter.ui.BannerView;
import app.letter.ui.LiveActivityView;
import app.playback.UpgradeStatusActivity;
import app.res.ResourceProvider;
import app.service.provider.ProviderFacade;
import app.session.UserManager;
import app.session.UserProfile;
import app.status.StatusBadgeView;
import app.stream.MetricsReporter;
import app.text.TextBuilder;
import app.text3.ViewUtils;
import app.textview.ExpandedDescriptionView;
import app.ui.bind.HonorInfoBinder;
import app.ui.bind.ItemBinder;
import app.ui13.ChatNavigator;
import app.ui8.WebViewActivity;
import app.util.AppUtils;
import app.util.StatsReporter;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.main.GameItem;
import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;
import app.widget.RoomLevelView;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;
import app.widget.SpeedInfoView;
import app.widget.TextHelper;
import live.widget.MediaStripView;
import live.widget.MemberListView;
import media.loader2.ImageLoader2;
import text.style.GradientStyles;
import viplevel.VipBadgeView;
import poster.banner.PosterBannerView;

import com.app.immsg.msg.base.BaseContent;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.user.account.social.presenter.util.SocialNameUtil;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements HeaderListener so that a scrolling header container can push new heights into
 * onHeaderChanged, and OnClickListener so that one onClick method serves every clickable child.
 */
public class ProfileHeaderView extends FrameLayout implements View.OnClickListener, HeaderRecyclerView.HeaderListener {
    /**
     * Used to start activities and dialogs. The group-join click casts it to Activity, so this
     * view must be built with an Activity context.
     */
    public Context context = null;
    public LayoutInflater inflater;
    public ViewGroup rootView = null;
    public RemoteImageView coverView;

    public PosterBannerView posterBanner;
    public LMTextView shareView;
    public View divider;
    public FlashTextView titleFlashPlaceholder;
    public LMTextView descriptionView = null;
    public LMTextView signatureView;
    public BitmapGuardImageView levelIconView;
    public SVGAImageView nobilityAnimView;
    public LMTextView visitorsView;
    public LMTextView followingView;
    public LMTextView likesView;
    public LMTextView guestView;

    public ShapeImageView pageIconView;
    public SafeImageView giftView;
    public VipBadgeView syviTixView;
    public RemoteImageView vipIcon;
    public ViewGroup subscribeLayout;
    public ImageView subscribeIcon;
    public TextView subscribeText;
    public BitmapGuardImageView giftEntryView;
    public ActivityBannerView activityBannerView;

    public ViewFlipper flipper;
    public ViewGroup mainPage;
    public ViewGroup secondaryPage;
    public BannerView bannerView;
    public LiveActivityView liveActivityView;
    public LMTextView loginEntryView = null;
    public HonerBadgeView avatarView = null;
    public RoomLevelView badgeView = null;
    public LMTextView countTextView;
    public ShapeImageView countIconView;

    public ViewGroup nobilityInfoContainer;
    public SpeedInfoView nobilityEntranceView;

    public BitmapGuardImageView nobilityIconView;
    public TextView nobilityNameView;

    public ExpandedDescriptionView bioView;
    public TextView locationView;
    public TextView expandTextView;
    public ShapeImageView expandIconView;

    /**
     * Stays null until bind supplies one. While it is null, onClick only records the tap and
     * returns.
     */
    public UserProfile profile = null;
    /**
     * Live-room item set through setVideoDataInfo. A non-null value, together with a room id on
     * the profile, switches the status badge into its live state.
     */
    public GameItem videoData = null;
    /**
     * Compared with UserManager's token and current user to decide whether the viewer is looking
     * at their own profile. bind replaces the value set by the constructor.
     */
    public String currentUserId = null;

    /**
     * Groups that the activity banner's click handler searches for the profile's groupId. While it
     * is null, that click does nothing.
     */
    public List<GroupDetailBo> groupList = null;
    public StatusBadgeView statusBadgeView;
    public FrameLayout statusContainer;
    public TextView statusHintView;
    public ShapeImageView statusIconView;

    public TextView statusLabelView;
    public BounceBarView statusProgressView;

    public MediaStripView mediaStripView;
    public LinearLayoutCompat anchorHeaderLayout;
    public ShapeImageView levelBadgeView;
    public LMTextView levelTextView;

    public MemberListView tagBarView;

    /**
     * Tracks whether the bio is currently expanded to maxLines. The tap handler for ids al, an and
     * byg flips it.
     */
    public boolean expanded = false;
    /**
     * Becomes true only when message 2 reports more than three bio lines. Without it, taps on the
     * bio are ignored.
     */
    public boolean descriptionExpandable = false;

    /**
     * Largest bio line count reported so far, where 0 means none has arrived yet. The expand tap
     * falls back to 5 lines in that case.
     */
    public int maxLines = 0;
    /**
     * The width animation that collapses the status hint. onDetachedFromWindow cancels it.
     */
    public ValueAnimator expandAnimator;
    /**
     * Passed to ApiClient.isAllowed before most click actions run. setCanOnClick changes it.
     */
    public boolean canClick = true;
    /**
     * Bound to the main looper, so both messages touch views on the UI thread even when they are
     * posted from elsewhere.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0: collapse the status hint, 2: line count of the bio reported
            if (msg.what == 0) {
                // Drops every other pending message on this handler before animating, including
                // any later collapse request.
                uiHandler.removeCallbacksAndMessages(null);
                if (statusBadgeView != null) {
                    int limitWidth = statusHintView.getMeasuredWidth();
                    // A hint that was never measured has nothing to shrink, so it is hidden at
                    // once and no animator is built.
                    if (limitWidth <= 0) {
                        if (statusHintView != null) {
                            statusHintView.setVisibility(View.GONE);
                        }
                        return;
                    }
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) statusHintView.getLayoutParams();
                    // Shrinks the hint's width from its measured value to 0 over 250 ms at a
                    // linear rate. The update listener receives the hint's ConstraintLayout
                    // params, and a second listener is attached for the animation's lifecycle.
                    expandAnimator = ValueAnimator.ofInt(limitWidth, 0);
                    expandAnimator.setDuration(250);
                    UiUtils.setLinearInterpolator(expandAnimator);
                    expandAnimator.addUpdateListener(new WidthAnimationListener(ProfileHeaderView.this,lp));
                    expandAnimator.addListener(new VisibilityAnimatorListener(ProfileHeaderView.this));
                    expandAnimator.start();
                }
            } else if (msg.what == 2) {
                // maxLines only ever grows. For example, reports of 6 and then 4 leave it at 6, so
                // a smaller count taken after the bio has been cut to three lines cannot undo the
                // expandable state.
                if ((int) msg.obj < maxLines) return;
                maxLines = (int) msg.obj;
                // More than three lines makes the bio expandable. For example, a count of 5 stores
                // maxLines 5, shows the expand icon and text, and clips the bio to 3 lines until
                // it is tapped.
                if (((int) msg.obj) > 3) {
                    descriptionExpandable = true;
                    expandIconView.setVisibility(VISIBLE);
                    expandTextView.setVisibility(VISIBLE);
                    bioView.setMaxLines(3);
                } else {
                    descriptionExpandable = false;
                    expandIconView.setVisibility(GONE);
                    expandTextView.setVisibility(GONE);
                }
            }
        }
    };

    /**
     * Passed unchanged, together with pageType, to LiveRoomFragment when the status badge opens a
     * room.
     */
    public byte sourceType;
    public byte pageType;

    /**
     * Must be a DialogCallbackWrapper, because the tap on id jr casts it to that type to show the
     * subscription dialog.
     */
    public AnchorHeaderListener anchorHeaderListener;

    /**
     * Inflates with a null parent, so the layout's own root layout attributes are dropped and
     * addView supplies default params. onHeaderChanged later rewrites the height of those params.
     */
    public ProfileHeaderView(Context context, String uid) {
        super(context);
        this.context = context;
        this.currentUserId = uid;
        inflater = LayoutInflater.from(context);
        rootView = (ViewGroup) inflater.inflate(R.layout.bgs, null);
        addView(rootView);

        // Views in the root layout can be found either through rootView or through this view,
        // because rootView has already been added as a child.
        posterBanner =rootView.findViewById(R.id.sy);

        shareView = (LMTextView) rootView.findViewById(R.id.lfu);
        shareView.setOnClickListener(this);
        divider = rootView.findViewById(R.id.fvm);

        descriptionView = (LMTextView) rootView.findViewById(R.id.lhr);
        levelIconView = (BitmapGuardImageView) rootView.findViewById(R.id.dqn);
        signatureView =  rootView.findViewById(R.id.lhv);
        nobilityAnimView =  findViewById(R.id.gzf);

        titleFlashPlaceholder = (FlashTextView) findViewById(R.id.hds);
        coverView = (RemoteImageView) findViewById(R.id.dpe);
        // The title starts disabled at 26sp with a 154dp width cap. bind enables it once a
        // nickname is set.
        titleFlashPlaceholder.setTextSize(26f);
        titleFlashPlaceholder.setTextMaxWidth(ScreenUtils.dpToPixelsRounded(154f));
        titleFlashPlaceholder.setEnabled(false);

        visitorsView = (LMTextView) findViewById(R.id.lkf);
        followingView =  findViewById(R.id.lko);
        likesView =  findViewById(R.id.lji);
        guestView = (LMTextView) findViewById(R.id.loc);

        visitorsView.setOnClickListener(this);
        followingView.setOnClickListener(this);
        likesView.setOnClickListener(this);
        guestView.setOnClickListener(this);
        nobilityAnimView.setOnClickListener(this);

        bioView = (ExpandedDescriptionView) findViewById(R.id.an);
        locationView = (TextView) findViewById(R.id.am);
        expandIconView = findViewById(R.id.byg);
        expandTextView =  findViewById(R.id.al);
        expandTextView.setOnClickListener(this);
        bioView.setOnClickListener(this);
        expandIconView.setOnClickListener(this);

        statusBadgeView = findViewById(R.id.gya);
        statusContainer = findViewById(R.id.fss);
        statusHintView = (TextView) findViewById(R.id.gyc);
        statusIconView = (ShapeImageView) findViewById(R.id.gxz);
        statusLabelView = (TextView) findViewById(R.id.gyb);
        statusProgressView = findViewById(R.id.gxy);
        mediaStripView = findViewById(R.id.gbj);
        // Receives the constructor's uid, not the id that bind passes in later.
        mediaStripView.setMySelf(this.currentUserId);

        statusBadgeView.setOnClickListener(this);
        statusContainer.setOnClickListener(this);

        anchorHeaderLayout =  findViewById(R.id.jr);
        anchorHeaderLayout.setOnClickListener(this);
        levelBadgeView =  findViewById(R.id.jq);
        levelTextView = (LMTextView) findViewById(R.id.jp);

        flipper = (ViewFlipper) rootView.findViewById(R.id.lsy);
        // The flipper changes page every 5 seconds. Flipping only starts in bind, and only when
        // the profile has two pages.
        flipper.setInAnimation(AppManager.application, R.anim.ep);
        flipper.setOutAnimation(AppManager.application, R.anim.eq);
        flipper.setFlipInterval(5 * 1000);

        // Both flipper pages are inflated with attachToRoot false, so their children must be
        // looked up through mainPage or secondaryPage. They only join the view tree when bind adds
        // them to the flipper.
        mainPage = (ViewGroup) inflater.inflate(R.layout.beg, flipper, false);

        loginEntryView = mainPage.findViewById(R.id.llk);
        // Hidden until bind checks whether support entry is enabled for the current user.
        loginEntryView.setVisibility(View.GONE);
        loginEntryView.setOnClickListener(this);

        avatarView = (HonerBadgeView) mainPage.findViewById(R.id.dji);
        badgeView = (RoomLevelView) mainPage.findViewById(R.id.gpt);
        avatarView.setOnClickListener(this);

        giftEntryView = mainPage.findViewById(R.id.jv);
        nobilityEntranceView = mainPage.findViewById(R.id.hbn);
        activityBannerView = mainPage.findViewById(R.id.mbd);
        activityBannerView.setTextSize(10);

        liveActivityView = mainPage.findViewById(R.id.mbw);
        giftEntryView.setOnClickListener(this);

        syviTixView = (VipBadgeView) mainPage.findViewById(R.id.mim);
        vipIcon = (RemoteImageView) mainPage.findViewById(R.id.header_vip_icon);
        subscribeLayout = (ViewGroup) mainPage.findViewById(R.id.header_subscribe_layout);
        subscribeIcon = (ImageView) mainPage.findViewById(R.id.header_subscribe_icon);
        subscribeText = (TextView) mainPage.findViewById(R.id.header_subscribe_text);
        syviTixView.setOnClickListener(this);
        nobilityInfoContainer = mainPage.findViewById(R.id.fuo);

        nobilityIconView = mainPage.findViewById(R.id.hgz);
        nobilityNameView = (TextView) mainPage.findViewById(R.id.hha);

        nobilityInfoContainer.setOnClickListener(this);
        bannerView = mainPage.findViewById(R.id.fyn);
        pageIconView = (ShapeImageView) mainPage.findViewById(R.id.lti);
        // Hidden here, and nothing in this class shows it again.
        pageIconView.setVisibility(View.GONE);

        giftView = (SafeImageView) mainPage.findViewById(R.id.enk);
        // The second flipper page. It holds only the count text and icon that bind fills for
        // two-page profiles.
        secondaryPage = (ViewGroup) inflater.inflate(R.layout.bee, flipper, false);

        countTextView = (LMTextView) secondaryPage.findViewById(R.id.vr);
        countIconView = (ShapeImageView) secondaryPage.findViewById(R.id.vq);

        tagBarView = (MemberListView) rootView.findViewById(R.id.js);
    }

    /**
     * The root takes the full header height, and the poster banner and its pager take that height
     * minus the toolbar. For example, htPath 900 with topToolBar 150 gives the banner and pager
     * 750 each, while the root gets 900.
     */
    @Override
    public void onHeaderChanged(int topHeight, int htPath, int topToolBar) {
        if (rootView != null) {
            rootView.getLayoutParams().height = htPath;
            rootView.requestLayout();
        }
        if (posterBanner != null) {
            ViewGroup.LayoutParams pb = posterBanner.getLayoutParams();
            pb.height = htPath - topToolBar;
            posterBanner.requestLayout();
            ViewGroup.LayoutParams pager = posterBanner.pager.getLayoutParams();
            pager.height = pb.height;
            posterBanner.pager.requestLayout();
        }
    }

    /**
     * Builds a send-only MetricsReporter and adds four fields in a fixed order, then sends it. A
     * null or empty argument is stored as an empty string, so each of the four keys is always
     * present.
     */
    public final void sendEvent(String name, String value, String value2, String value3) {
        MetricsReporter option;
        option = MetricsReporter.newSendOnly(
                ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        option.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(name) ? "" : name);
        option.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(value) ? "" : value);
        option.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(value2) ? "" : value2);
        option.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(value3) ? "" : value3);

        option.send();
    }

    /**
     * Reports stat 4004. The four web-link taps call it after opening their page.
     */
    public final void trackClickEvent() {
        StatsReporter.report(4004, "");
    }

    /**
     * The live state needs both videoData and profile and at least one of roomId or audioRoomId.
     * For example, videoData set with an empty roomId and audioRoomId "a1" takes the audio branch.
     * When both ids are set, the video room wins.
     */
    public final void updateStatusView() {
        boolean showed = (videoData != null && profile != null) && !(TextUtils.isEmpty(this.profile.roomId) && TextUtils.isEmpty(this.profile.audioRoomId));
        if (showed) {
            if (uiHandler != null)
                uiHandler.removeCallbacksAndMessages(null);
            statusBadgeView.setVisibility(VISIBLE);
            statusHintView.setVisibility(GONE);

            // The live label uses font h in bold at 18sp, while showCountdown switches it to font
            // i at normal weight and 16sp. Each path therefore sets all three values itself.
            Typeface tf = androidx.core.content.res.ResourcesCompat.getFont(getContext(), R.font.h);
            statusLabelView.setTypeface(tf, Typeface.BOLD);
            statusLabelView.setTextSize(18);

            if (!(TextUtils.isEmpty(this.profile.roomId))) {
                statusLabelView.setText(R.string.dpv);
                statusBadgeView.setBackgroundResource(R.drawable.jw);
                // Orientation 1 marks a video room and 2 an audio room. The audio branch repeats
                // the same steps with the other string, drawable and orientation.
                statusProgressView.setOrientation(1);
                sendEvent(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}),
                        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}),
                        TextBuilder.appendXorCodec(ChatUtils.decoderE,
                        new byte[]{-107},
                                new byte[]{-24, 125},
                                new StringBuilder().append(
                                        ChatUtils.decoderE.decode(
                                                new byte[]{}, new byte[]{})).append(this.profile.roomId)));
            } else if ((!TextUtils.isEmpty(this.profile.audioRoomId))) {
                statusLabelView.setText(R.string.eri);
                statusBadgeView.setBackgroundResource(R.drawable.in);
                statusProgressView.setOrientation(2);
                sendEvent(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}),
                        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}),
                        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}),
                        TextBuilder.appendXorCodec(ChatUtils.decoderE,
                                new byte[]{-22},
                                new byte[]{-105, -59},
                                new StringBuilder().append(
                                        ChatUtils.decoderE.decode(
                                                new byte[]{}, new byte[]{})).append(this.profile.audioRoomId)));
            }
            statusLabelView.setVisibility(VISIBLE);
            statusProgressView.setVisibility(VISIBLE);
            // INVISIBLE rather than GONE, so the icon keeps its space in the badge layout while
            // live.
            statusIconView.setVisibility(INVISIBLE);
            statusBadgeView.setFlashed(true);
        } else {
            // scheduledLiveTime is in seconds and is compared with the current time in seconds.
            // For example, now 100 and scheduled 160 shows a countdown and returns, while now 160
            // or later falls through to the self and other check. Multiplying by 1000L converts
            // seconds to milliseconds in long arithmetic.
            if (profile != null && (profile.scheduledLiveTime > 0)) {
                long currentTimeStamp = System.currentTimeMillis() / 1000;
                if (currentTimeStamp < profile.scheduledLiveTime) {
                    showCountdown(DateTimeDialog.formatCountdown(
                            DateTimeDialog.getCountdown(profile.scheduledLiveTime * 1000L)));
                    return;
                }
            }
            // Outside live and countdown states, only the profile owner sees an idle badge with a
            // hint and an 8x12dp icon. Everyone else has the badge removed.
            boolean isSelf = currentUserId.equals(UserManager.instance.getToken());
            if (isSelf) {
                statusBadgeView.setVisibility(VISIBLE);
                statusBadgeView.setFlashed(false);
                statusBadgeView.setBackgroundResource(R.drawable.hbb);

                statusHintView.setVisibility(VISIBLE);
                androidx.browser.trusted.e_2.a(R.string.gvj, statusHintView);
                ViewGroup.LayoutParams pb = statusIconView.getLayoutParams();
                pb.width = ScreenUtils.dpToPixelsRounded(8f);
                pb.height = ScreenUtils.dpToPixelsRounded(12f);
                statusIconView.setImageResource(R.drawable.dcq);
                statusBadgeView.setBackgroundResource(R.drawable.ftw);
            } else {
                statusBadgeView.setVisibility(GONE);
            }
        }
    }

    /**
     * Does nothing when statusBadgeView is null. Otherwise it reports stat 4016 and shows a
     * non-flashing badge with a 17x17dp icon and the given countdown text.
     */
    public final void showCountdown(String countdownTime) {
        if (statusBadgeView != null) {
            StatsReporter.report(4016, "");
            statusBadgeView.setVisibility(VISIBLE);
            statusBadgeView.setFlashed(false);
            statusBadgeView.setBackgroundResource(R.drawable.ftw);

            statusHintView.setVisibility(VISIBLE);
            androidx.browser.trusted.e_2.a(R.string.gvc, statusHintView);
            ViewGroup.LayoutParams pb = statusIconView.getLayoutParams();
            pb.width = ScreenUtils.dpToPixelsRounded(17f);
            pb.height = ScreenUtils.dpToPixelsRounded(17f);
            statusIconView.setImageResource(R.drawable.ftx);

            Typeface tf = androidx.core.content.res.ResourcesCompat.getFont(getContext(), R.font.i);
            statusLabelView.setTypeface(tf, Typeface.NORMAL);
            statusLabelView.setTextSize(16);
            statusLabelView.setText(countdownTime);
            statusLabelView.setVisibility(VISIBLE);

            // Posts message 0 three seconds from now, which animates the hint away. A later
            // updateStatusView that enters the live state removes it first.
            uiHandler.sendEmptyMessageDelayed(0, 3000L);
        }
    }

    /**
     * Stores both arguments before the null check, so passing a null profile clears the stored one
     * and onClick then ignores taps. The view can be bound again: the flipper pages are removed
     * before they are re-added.
     */
    public void bind(final UserProfile profile, String currentUserId) {
        this.profile = profile;
        this.currentUserId = currentUserId;
        if (profile == null) {
            return;
        }

        // Keeps a poster when it is approved or its auditInfo is empty. The owner flag compares
        // currentUserId with the session token.
        if (posterBanner != null && profile.posterItems != null) {
            ArrayList<UserProfile.PosterItem> items = new ArrayList<>();
            for (UserProfile.PosterItem poster : profile.posterItems) {
                if (poster != null && (poster.approved || poster.auditInfo.isEmpty()))
                    items.add(poster);
            }
            posterBanner.setPosters(items,
                    TextUtils.equals(currentUserId, UserManager.instance.getToken()),
                    currentUserId, profile.nickname);
        }
        // With no cover URL the cover is hidden. This method does not show it again on a later
        // bind.
        if (!TextUtils.isEmpty(profile.coverUrl)) {
            coverView.loadImage(profile.coverUrl, 0);
        } else {
            this.coverView.setVisibility(View.GONE);
        }

        titleFlashPlaceholder.setEnabled(true);
        titleFlashPlaceholder.setText(profile.nickname);
        // With no showSwitch the title is plain black. With one, a decorated style is used unless
        // the decor is switchable and its status is 0. That style comes from the avatar frame's
        // pay info, or from a decor gradient when that is null, and is paired with a fixed
        // fallback color.
        if (profile.getDecor().showSwitch == null) {
            titleFlashPlaceholder.setFlashConfigWithFallback(null, FlashStyle.ofColor(Color.BLACK));
        } else {
            if (!profile.getDecor().isSwitchable() || profile.getDecor().showSwitch == null || profile.getDecor().showSwitch.status != 0) {
                FlashStyle flashStyle = FlashStyle.ofBra(
                        profile.avatarFrameInfo != null ? profile.avatarFrameInfo.payInfo : null);
                if (flashStyle == null)
                    flashStyle = GradientStyles.createGradientStyle(profile.getDecor(), true);

                // obfuscated literal, decoded in place
                byte[] color = {};
                byte[] colorKey = {118, -71};
                for (int pos = 0, keyPos = 0; pos < 9; pos++, keyPos++) {
                    if (keyPos >= 2) keyPos = 0;
                    color[pos] ^= colorKey[keyPos];
                }
                titleFlashPlaceholder.setFlashConfigWithFallback(flashStyle,
                        FlashStyle.ofColor(Color.parseColor(new String(color,
                                StandardCharsets.UTF_8)), true));
            } else {
                titleFlashPlaceholder.setFlashConfigWithFallback(null, FlashStyle.ofColor(Color.BLACK));
            }
        }

        // Follower and following counts are always shown, formatted by TextValidator.formatCount.
        visitorsView.setAppText(TextValidator.formatCount(profile.fanCount));
        followingView.setAppText(TextValidator.formatCount(profile.followCount));
        // The visitor count is shown only to the owner or when guestCountVisible is 1. Any other
        // viewer sees a fixed placeholder string instead of the number.
        boolean bo = currentUserId.equalsIgnoreCase(UserManager.instance.getToken()) || profile.guestCountVisible == 1;
        if (!bo) {
            byte[] hidden = {};
            byte[] hiddenKey = {80, 91};
            for (int pos = 0, keyPos = 0; pos < 4; pos++, keyPos++) {
                if (keyPos >= 2) keyPos = 0;
                hidden[pos] ^= hiddenKey[keyPos];
            }
            guestView.setAppText(new String(hidden, StandardCharsets.UTF_8));
        } else {
            guestView.setAppText(TextValidator.formatCount(profile.visitorCount));
        }

        // Same rule for likes with likeCountVisible. A negative likeCount is clamped, so -3
        // displays as 0.
        bo = currentUserId.equalsIgnoreCase(UserManager.instance.getToken()) || profile.likeCountVisible == 1;
        if (!bo) {
            byte[] hidden = {};
            byte[] hiddenKey = {-124, 26};
            for (int pos = 0, keyPos = 0; pos < 4; pos++, keyPos++) {
                if (keyPos >= 2) keyPos = 0;
                hidden[pos] ^= hiddenKey[keyPos];
            }
            likesView.setAppText(new String(hidden, StandardCharsets.UTF_8));
        } else {
            likesView.setAppText(TextValidator.formatCount(Math.max(profile.likeCount, 0)));
        }

        // Passes the signature through fallbackIfMasked, with string jgq as the fallback, before
        // showing it in the expandable bio.
        String description = UserProfile.fallbackIfMasked(this.profile.signature,
                ResourceProvider.getInstance().getString(R.string.jgq));
        bioView.setText(description);
        // Adds a pre-draw listener that receives this view. Bio line counts reach the handler as
        // message 2, which drives maxLines and the expand controls.
        bioView.getViewTreeObserver().addOnPreDrawListener(new LineCountPreDrawListener(this));

        // bioColorType 1 uses the color resource ij. Any other value uses a fixed color parsed at
        // bind time.
        if (this.profile.bioColorType == 1) {
            int c = ResourceProvider.getInstance().getColor(R.color.ij);
            bioView.setTextColor(c);
        } else {
            byte[] color = {};
            byte[] colorKey = {-100, 62};
            for (int pos = 0, keyPos = 0; pos < 7; pos++, keyPos++) {
                if (keyPos >= 2) keyPos = 0;
                color[pos] ^= colorKey[keyPos];
            }
            bioView.setTextColor(Color.parseColor(new String(color, StandardCharsets.UTF_8)));
        }
        // An empty locationDesc hides the location row. Otherwise it passes through the same
        // masking fallback as the bio.
        if (!TextUtils.isEmpty(this.profile.locationDesc)) {
            locationView.setVisibility(View.VISIBLE);
            locationView.setText(UserProfile.fallbackIfMasked(this.profile.locationDesc,
                    ResourceProvider.getInstance().getString(R.string.jgq)));
        } else {
            locationView.setVisibility(GONE);
        }
        // Refreshes the status badge for the new profile, using whatever videoData was set
        // earlier. setVideoDataInfo repeats this call when the live data arrives later.
        updateStatusView();

        // When the link text equals a fixed one-character value, nothing is written to shareView.
        // Otherwise shareView shows a fixed prefix followed by the link.
        if (profile.linkText != null && !TextUtils.isEmpty(profile.linkText)) {
            byte[] data = {41};
            byte[] key = {25, 50};
            for (int pos = 0, keyPos = 0; pos < 1; pos++, keyPos++) {
                if (keyPos >= 2) keyPos = 0;
                data[pos] ^= key[keyPos];
            }
            if (!profile.linkText.equals(new String(data, StandardCharsets.UTF_8))) {
                StringBuilder builder = new StringBuilder();
                byte[] prefix = {};
                byte[] prefixKey = {-42, 85};
                for (int pos = 0, keyPos = 0; pos < 4; pos++, keyPos++) {
                    if (keyPos >= 2) keyPos = 0;
                    prefix[pos] ^= prefixKey[keyPos];
                }
                TextHelper.setAppTextFromAppend(
                        builder.append(new String(prefix, StandardCharsets.UTF_8)),
                        profile.linkText,
                        shareView);
            }
        }

        // Looks up the badge drawable for badgeLevel with a second argument of 4. A result of -1
        // means no drawable, and the level icon is hidden.
        int levelRes = UserProfile.getBadgeRes(String.valueOf(profile.badgeLevel),4);
        if (levelRes != -1) {
            levelIconView.setVisibility(View.VISIBLE);
            levelIconView.setImageResource(levelRes);
        } else {
            levelIconView.setVisibility(View.GONE);
        }

        divider.setVisibility(profile.shouldHideDivider() ? View.GONE : View.VISIBLE);
        // The signature view is only written when there is text, so an empty signature leaves
        // whatever it already showed.
        if (!(profile.signature == null || TextUtils.isEmpty(profile.signature))) {
            signatureView.setAppText(profile.signature);
        }
        // Fills in a default VIP level on the profile object itself, so the level check below
        // never reads a null vipLevelInfo.
        if (profile.vipLevelInfo == null)
            profile.vipLevelInfo = profile.createDefaultVipLevel();
        if (syviTixView != null) {
            // The VIP badge needs VIP enabled for the logged-in user. Then it shows for the owner,
            // or for any profile whose level is above 0.
            if (UserManager.instance.getCurrentUser().isVipEnabled()) {
                bo = currentUserId.equals(UserManager.instance.getToken()) ||
                        profile.vipLevelInfo.level > 0;

                if (!bo)
                    syviTixView.setVisibility(GONE);
                else {
                    syviTixView.setVisibility(View.VISIBLE);
                    syviTixView.setVipLevelInfo(profile.vipLevelInfo);
                }
            } else
                syviTixView.setVisibility(GONE);
        }

        if (giftView != null) {
            // The gift badge needs badgeEnabled and badgeVisible both equal to 1 and a non-empty
            // URL. This method only shows it and never hides it.
            if (profile.badgeEnabled == 1 && profile.badgeVisible == 1 && !TextUtils.isEmpty(profile.badgeUrl)) {
                giftView.setVisibility(View.VISIBLE);
                giftView.showBadge(profile.badgeUrl, -1);
            }
        }

        // The nobility animation view is made visible before loading. A malformed animUrl is
        // caught and printed, which leaves the view visible with nothing loaded into it.
        if (nobilityAnimView != null && profile.nobilityInfo != null && profile.nobilityInfo.resourceInfo != null
                && !TextUtils.isEmpty(profile.nobilityInfo.resourceInfo.animUrl)) {
            nobilityAnimView.setVisibility(View.VISIBLE);
            try {
                Objects.requireNonNull(ImageLoader2.Companion);
                ImageLoader2.instance.load(new URL(profile.nobilityInfo.resourceInfo.animUrl),
                        new ImageLoadCallback(this),
                        null);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        // The info container appears only when liveCount is not -1 and ProviderFacade's flag is
        // on. Its background, icon and label are all looked up from liveCount.
        if (profile.liveCount != -1 &&
                ProviderFacade.isEnabledFlag()) {
            nobilityInfoContainer.setVisibility(View.VISIBLE);

            String liveTag = LiveConstants.TAG;
            nobilityInfoContainer.setBackgroundResource(
                    TextValidator.getBackgroundRes(profile.liveCount));
            nobilityIconView.setImageResource(
                    TextValidator.getIconRes(profile.liveCount));
            nobilityNameView.setText(TextValidator.getLabelText(profile.liveCount));

        } else {
            nobilityInfoContainer.setVisibility(View.GONE);
        }

        // Anonymous profiles show string ggd. Otherwise the text is province, a separator and
        // city, and string ggd is used when either part is empty.
        if (profile.anonymousFlag) {
            descriptionView.setVisibility(View.VISIBLE);
            ViewUtils.setTextWithID(R.string.ggd, descriptionView);
        } else {
            StringBuffer buffer = new StringBuffer();
            if (profile.city == null ||
                    TextUtils.isEmpty(profile.city)) {
                buffer.append(ResourceProvider.getInstance().getString(R.string.ggd));
            } else if (profile.province == null ||
                    TextUtils.isEmpty(profile.province)) {
                buffer.append(ResourceProvider.getInstance().getString(R.string.ggd));
            } else {
                StringBuilder builder = new StringBuilder().append(profile.province);
                byte[] separator = {112};
                byte[] separatorKey = {92, 4};
                for (int pos = 0, keyPos = 0; pos < 1; pos++, keyPos++) {
                    if (keyPos >= 2) keyPos = 0;
                    separator[pos] ^= separatorKey[keyPos];
                }
                String locationText = builder.append(new String(separator, StandardCharsets.UTF_8))
                                        .append(profile.city)
                                        .toString();
                // Text over 15 characters is cut to its first 15 and followed by a fixed suffix.
                // For example, a 20-character province and city string becomes 15 characters plus
                // the suffix, while 15 or fewer are kept whole.
                if (locationText.length() > 15) {
                    StringBuilder shortened = new StringBuilder().append(locationText.substring(0, 15));
                    byte[] ellipsis = {};
                    byte[] ellipsisKey = {-94, 30};
                    for (int pos = 0, keyPos = 0; pos < 3; pos++, keyPos++) {
                        if (keyPos >= 2) keyPos = 0;
                        ellipsis[pos] ^= ellipsisKey[keyPos];
                    }
                    buffer.append(shortened.append(new String(ellipsis, StandardCharsets.UTF_8)).toString());
                } else {
                    buffer.append(locationText);
                }
            }
            if (buffer.length() > 0) {
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setAppText(buffer);
            }
        }

        // Visibility follows the logged-in user's support-entry flag. The level style comes from
        // statusValue cast to int, and the text is then cleared.
        loginEntryView.setVisibility(UserManager.instance.getCurrentUser().isSupportEntryEnabled() ? View.VISIBLE : View.GONE);
        TextValidator.setLevelStyle(loginEntryView, (int) profile.statusValue);
        loginEntryView.setAppText("");

        HonorInfoBinder.bindHonor(avatarView, profile);
        ItemBinder.bind(badgeView, profile.honorList, true);

        if (profile.giftEntryFlag == 1) {
            giftEntryView.setVisibility(View.VISIBLE);
        } else {
            giftEntryView.setVisibility(View.GONE);
        }

        // An empty groupLink shows the activity banner with a group-join handler and hides the
        // live activity view. A non-empty one does the reverse and opens legion details.
        final String groupUrl = profile.groupLink;
        if (TextUtils.isEmpty(groupUrl)) {
            activityBannerView.bind(profile.bannerUrl, profile.bannerLink);
			activityBannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ApiClient.isAllowed(canClick))
                        return;
                    // Takes the first group whose user id equals the profile's groupId. A position
                    // of 0 or more opens the group chat directly. A missing group or a negative
                    // position opens the group detail screen. Stat 2000 is reported in both cases.
                    if (groupList != null) {
                        int i = 0;
                        boolean isCanJoin = false;
                        GroupDetailBo temp = null;
                        for (; i < groupList.size(); i++) {
                            if (groupList.get(i).getUserInfo().userId.equals(ProfileHeaderView.this.profile.groupId)) {
                                isCanJoin = groupList.get(i).position >= 0;
                                temp = groupList.get(i);
                                break;
                            }
                        }

                        StatsReporter.report(2000, "");

                        if (isCanJoin && temp != null) {
                            // Changes the found group's UserInfo in place, setting rank 4 plus the
                            // member limits and province, before handing it to ChatNavigator.
                            UserInfo params = temp.getUserInfo();
                            params.rank = 4;
                            params.maxCount = temp.maxMembers;
                            params.groupCount = temp.memberCount;
                            params.province = temp.provinceName;
                            ChatNavigator.openChat((Activity) context, 201, params, 10, false);
                        } else {
                            GroupDetailActivity.launch(context, ProfileHeaderView.this.profile.groupId, 8);
                        }
                    }
                }
            });
            liveActivityView.setVisibility(GONE);
        } else {
            liveActivityView.bind(profile.groupBadgeUrl, profile.groupBadgeRes);
            liveActivityView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ApiClient.isAllowed(canClick))
                        return;
                    LegionDetailsActivity.startWithIndex(context, groupUrl, 2);
                }
            });
            activityBannerView.setVisibility(GONE);
        }

        // Without a liveBadge the banner is hidden. With one, its taps go to a SwitchClickListener
        // built with this view and 5.
        if (profile.liveBadge != null) {
            bannerView.bind(profile.liveBadge.iconUrl, profile.liveBadge.title, profile.liveBadge.subtitle);
            bannerView.setOnClickListener(new SwitchClickListener(this,5));
        } else {
            bannerView.setVisibility(GONE);
        }

        // Flipping stops and all children are removed before pages are re-added. A View can only
        // have one parent, so adding mainPage again on a second bind would otherwise throw.
        if (flipper != null) {
            if (flipper.isFlipping())
                flipper.stopFlipping();
            // Two-page profiles put secondaryPage first and flip every 5 seconds. This path reads
            // avatarFrameInfo.info, so isDualPage must only be true when that is set.
            if (profile.isDualPage() ) {
                countTextView.setAppText(ResourceProvider.getInstance().getFormattedString(
                        R.string.dhd,
                        profile.avatarFrameInfo.info.label));
                countIconView.loadImage(profile.avatarFrameInfo.info.url,
                        R.drawable.bzd);

                flipper.removeAllViews();
                flipper.addView(secondaryPage);
                flipper.addView(mainPage);
                flipper.startFlipping();
            } else {
                flipper.removeAllViews();
                flipper.addView(mainPage);
            }
            flipper.setVisibility(VISIBLE);
        }

        // The tag bar is rebuilt from the profile each bind. setTagList reuses the same call after
        // replacing the tags.
        tagBarView.bindMembers(profile, currentUserId);
        // The entrance view appears only when the nobility entrance info has non-empty speedText.
        // Every other case hides it.
        if (profile.nobilityInfo == null || profile.nobilityInfo.entranceInfo == null) {
            nobilityEntranceView.setVisibility(GONE);
        } else {
            BaseContent.NobilityEntranceInfo vipEntranceInfo = profile.nobilityInfo.entranceInfo;
            if (!TextUtils.isEmpty(vipEntranceInfo.speedText)) {
                nobilityEntranceView.setSpeedText(vipEntranceInfo.speedText);
                nobilityEntranceView.setVisibility(VISIBLE);
            }
            else
                nobilityEntranceView.setVisibility(GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every return path, including this one, calls trackViewOnClick exactly once. New branches
        // must keep that pattern.
        if (profile == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        int i = v.getId();
        // The bio expand ids al, an and byg bypass the canClick gate, so the bio can still be
        // toggled while other clicks are blocked.
        if (i != R.id.al &&
                i != R.id.an &&
                i != R.id.byg) {
            if (!ApiClient.isAllowed(canClick)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        }
        // The four link ids dri, duh, dvn and dpy open the String URL stored in the tapped view's
        // tag, with a social-name subtitle, and then report stat 4004.
        if (i == R.id.dri) {
            byte[] data = {};
            byte[] key = {113, 30};
            for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) {
                if (keyPos >= key.length) keyPos = 0;
                data[pos] ^= key[keyPos];
            }
            WebViewActivity.startWithSubtitle(context, (String) v.getTag(),
                    SocialNameUtil.toSnsName(new String(data, StandardCharsets.UTF_8)));
            trackClickEvent();
        } else if (i == R.id.duh) {
            byte[] data = {};
            byte[] key = {-127, -26};
            for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) {
                if (keyPos >= key.length) keyPos = 0;
                data[pos] ^= key[keyPos];
            }
            WebViewActivity.startWithSubtitle(context, (String) v.getTag(),
                    SocialNameUtil.toSnsName(new String(data, StandardCharsets.UTF_8)));
            trackClickEvent();
        }
        else if (i == R.id.dvn) {
            byte[] data = {};
            byte[] key = {-50, -82};
            for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) {
                if (keyPos >= key.length) keyPos = 0;
                data[pos] ^= key[keyPos];
            }
            WebViewActivity.startWithSubtitle(context, (String) v.getTag(),
                    SocialNameUtil.toSnsName(new String(data, StandardCharsets.UTF_8)));
            trackClickEvent();
        }
        else if (i == R.id.dpy) {
            byte[] data = {};
            byte[] key = {75, -28};
            for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) {
                if (keyPos >= key.length) keyPos = 0;
                data[pos] ^= key[keyPos];
            }
            WebViewActivity.startWithSubtitle(context, (String) v.getTag(),
                    SocialNameUtil.toSnsName(new String(data, StandardCharsets.UTF_8)));
            trackClickEvent();
        } else if (i == R.id.fuo) {
            WebViewActivity.startWithSubtitleAndFlag(context, CommonHelper.appendTag(profile.userId),
                    "", true);
        }
        else if (i == R.id.jv) {
            UpgradeStatusActivity.launch(context, 1000, null);
        }
        else if (i == R.id.lfu) {
            if (profile != null && profile.linkText != null) {
                ClipboardHelper.copyToClipboard(profile.linkText, AppManager.application);
                ToastUtils.showToast(AppManager.application, R.string.klc, 0);
            }
        }
        else if (i == R.id.gya || i == R.id.fss) {
            if (videoData != null) {
                if (profile != null &&
                        (TextUtils.isEmpty(videoData.title) || TextUtils.isEmpty(videoData.subtitle))) {
                    videoData.title = this.profile.videoTitle;
                    videoData.subtitle = this.profile.videoSubtitle;
                }

                if (!TextUtils.isEmpty(this.profile.roomId)) {
                    sendEvent(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}),
                            ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}),
                            ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}),
                            new StringBuilder()
                                    .append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))
                                    .append(this.profile.roomId)
                                    .append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).toString());
                } else if (!TextUtils.isEmpty(this.profile.audioRoomId)) {
                    sendEvent(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}),
                            ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}),
                            ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}),
                            new StringBuilder()
                                    .append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))
                                    .append(this.profile.audioRoomId)
                                    .append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).toString());
                }

                // A video room opens through startLiveRoomWithPosition. An audio room opens
                // through startLiveRoomWithTimes with the extra argument 112. Both pass sourceType
                // and pageType.
                if (!TextUtils.isEmpty(this.profile.roomId)) {
                    LiveRoomFragment.startLiveRoomWithPosition(
                            context, videoData,
                            null,
                            null, 2,
                            -1, sourceType,
                            pageType);
                } else if (!TextUtils.isEmpty(this.profile.audioRoomId)) {
                    LiveRoomFragment.startLiveRoomWithTimes(
                            context, videoData,
                            null,
                            null, 2,
                            -1, sourceType,
                            pageType, 112);
                }
            } else if (TextUtils.equals(profile.userId, UserManager.instance.getToken())) {
                DateTimeDialog dialog = new DateTimeDialog(context);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.dismissListener = dialog;
                dialog.setOnShowListener(dialog);
                dialog.scheduleListener = new PlayTimeReporter(this);
                dialog.show();

                StatsReporter.report(4017, "");
            }
        }
        else if (i == R.id.lkf) {
            // Follower and following lists need followable equal to 1. When the list is hidden,
            // each tap shows its own toast, cjp or ctu, instead of opening.
            if (profile.followable != 1) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (profile.isFollowHidden()) {
                ToastUtils.showToast(getContext(), R.string.cjp, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            FollowListActivity.launchUserPage(context,
                    TextValidator.PageKind.FOLLOWERS, profile, 3);
        }
        else if (i == R.id.lko) {
            if (profile.followable != 1) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (profile.isFollowHidden()) {
                ToastUtils.showToast(getContext(), R.string.ctu, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            FollowListActivity.launchUserPage(context,
                    TextValidator.PageKind.FOLLOWING, profile, 3);
        }
        else if (i == R.id.lji) {
            // Stat 4019 is reported before the restriction check, so blocked taps are counted too.
            // This check compares currentUserId with the current user's userId, not the token.
            StatsReporter.report(4019, "");
            if (profile.isLikesRestricted()
                    && !TextUtils.equals(currentUserId, UserManager.instance.getCurrentUser().userId)) {
                ToastUtils.showToast(getContext(), R.string.bpk, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (profile != null) {
                FragmentContainerActivity.startWithOptions(context, profile.userId, profile.nickname, profile.avatar, false);
            }
        }
        else if (i == R.id.loc) {
            ToastUtils.showToast(getContext(), R.string.sb, 0);
        }
        else if (i == R.id.al || i == R.id.an || i == R.id.byg) {
            // Taps do nothing until message 2 has marked the bio expandable. Collapsing returns to
            // 3 lines, and expanding uses maxLines. For example, maxLines 7 shows 7 lines, and a
            // maxLines of 0 shows 5.
            if (!descriptionExpandable) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (expanded) {
                expanded = false;
                expandIconView.setImageResource(
                        R.drawable.dco);
                bioView.setMaxLines(3);
            } else {
                expanded = true;
                expandIconView.setImageResource(
                        R.drawable.dcr);
                if (maxLines == 0) maxLines = 5;
                bioView.setMaxLines(maxLines);
            }
        }
        else if (i == R.id.gzf) {
            // This local variable hides the field and reads the logged-in user's nobility info,
            // not the displayed profile's. Type 1 toasts the required level, type 2 toasts the
            // expiry month from seconds, and type 3 opens jumpUrl.
            UserProfile profile = UserManager.instance.getCurrentUser();
            if (profile != null && profile.nobilityInfo != null && profile.nobilityInfo.entranceInfo != null) {
                BaseContent.NobilityEntranceInfo vipEntranceInfo = profile.nobilityInfo.entranceInfo;
                if (vipEntranceInfo.type == 1) {
                    ToastUtils.showToastText(context,
                            ResourceProvider.getInstance().getFormattedString(R.string.gnv,
                            vipEntranceInfo.requiredLevel, vipEntranceInfo.privilegeName), 0);
                }
                else if (vipEntranceInfo.type == 2) {
                    final String timeFormat = AppUtils.monthName(vipEntranceInfo.expireTime * 1000L);
                    ToastUtils.showToastText(context, ResourceProvider.getInstance().getFormattedString(R.string.gns, timeFormat),
                            0);
                } else if (vipEntranceInfo.type == 3 && !TextUtils.isEmpty(vipEntranceInfo.jumpUrl)) {
                    WebViewActivity.
                            startWithFlag(context,
                            vipEntranceInfo.jumpUrl,
                            false);
                }

                // Uses the displayed profile through this.profile: stat 4033 when it belongs to
                // the logged-in user, 4032 otherwise.
                if (this.profile.userId.equals(UserManager.instance.getToken())) {
                    StatsReporter.report(4033, "");
                } else {
                    StatsReporter.report(4032, "");
                }
            }
        }
        else if (i == R.id.llk) {
            ProgressRewardActivity.openSupportPage(context);
        }
        else if (i == R.id.mim) {
            // Opens the logged-in user's VIP detail page, with suffix 2002, only when VIP is
            // enabled and a detail URL exists.
            UserProfile profile = UserManager.instance.getCurrentUser();
            if (!profile.isVipEnabled()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (profile.vipLevelInfo != null && !TextUtils.isEmpty(profile.vipLevelInfo.detailUrl)) {
                String url = ChatUtils.appendSuffix(profile.vipLevelInfo.detailUrl, 2002);
                WebViewActivity.startWithFlag(context, url, true);
            }
        }
        else if (i == R.id.jr) {
            // Casts the listener to DialogCallbackWrapper to reach its dialog, so any other
            // AnchorHeaderListener implementation would fail here.
            if (anchorHeaderListener != null) {
                ((DialogCallbackWrapper) anchorHeaderListener).dialog.showSubscriptionDialog();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Stops poster playback and cancels a running hint-collapse animation when the view leaves the
     * window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (posterBanner != null)
            posterBanner.stopPlayback();
        if (expandAnimator != null) {
            expandAnimator.cancel();
            expandAnimator = null;
        }
    }

    public void setCanOnClick(boolean canOnClick) {
        canClick = canOnClick;
    }

    /**
     * Supplies the groups the activity banner's click handler searches. Until it is set, that
     * click does nothing.
     */
    public void setGroupList(List<GroupDetailBo> list) {
        groupList = list;
    }

    public void setIOnAnchorHeaderSubListener(AnchorHeaderListener listener) {
        this.anchorHeaderListener = listener;
    }

    /**
     * Has no effect before bind has stored a profile. Otherwise it replaces the profile's tags and
     * rebuilds the tag bar.
     */
    public void setTagList(ArrayList<TagItem> tagList) {
        if (tagBarView != null && profile != null) {
            profile.tags = tagList;
            tagBarView.bindMembers(profile, currentUserId);
        }
    }

    /**
     * Re-runs updateStatusView at once. Passing null drops the live badge and goes back to the
     * countdown or owner state.
     */
    public void setVideoDataInfo(GameItem data) {
        videoData = data;
        updateStatusView();
    }

    /**
     * Has no methods. The jr tap reaches its dialog only by casting the instance to
     * DialogCallbackWrapper.
     */
    public interface AnchorHeaderListener {
    }
}
