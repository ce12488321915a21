/*
 * Drives the on-screen panel of a two-host PK battle in a live room: it holds references to the
 * battle views, fills them from scores, themes, countdowns, rank and bounty messages, and animates
 * the changes. bindViews must run after construction and before any other view method, because
 * nearly every method reads the fields it assigns. The rank flippers, bounty tip, snack bar and
 * host rank panel are instead inflated from ViewStubs the first time they are needed. Theme state
 * flows through setThemeData into applyTheme, and isPkStyle gates every themed branch, falling
 * back to bundled drawables otherwise. Delayed work (snack bar hides, score flashes, rank updates)
 * runs on mainHandler and is dropped by resetPanel, while prop messages are routed by room id to
 * the two overlays held in panelBinder.
 */
package app.battle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentManager;

import app.live.widget.AvatarView;

import app.live.widget2.BadgeView;
import app.live.widget2.BountyEntryView;
import app.live.widget2.CtaPanel;

import com.app.immsg.bean.RendaBexSendUserInfo;
import com.app.immsg.bean.PKPunishGift;
import com.app.immsg.bean.TopUserInfo;
import com.app.immsg.msg.H2HBountyAwardMsg;
import com.app.immsg.msg.H2HBountyResultMsg;
import com.app.immsg.msg.H2hPropFirstEffectMsgContent;
import com.app.immsg.msg.H2hUsingPropsMsgContent;
import com.app.immsg.msg.HammerMsgContent;
import com.app.immsg.msg.RendaBexHostRankContent;
import com.app.immsg.msg.base.BaseContent;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.common.util.ImageUrl;
import com.beldetia.game.pk.bountygame.dialog.H2HBountyAwardDialog;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.core3.AppManager;

import app.crypto.XorCodec;

import drawable.DrawableFactory;

import app.dialog6.TextValidator;

import app.layout2.LayoutRects;

import app.connection.FileLogger;

import app.chat3.PaintFactory;

import app.payload.Detail;
import battle.PkPairInfo;
import battle.PkSessionInfo;

import rendabex.PkLoadingFrame;
import rendabex.PkManager;
import rendabex.ResultIconButton;

import app.ads.query.RefreshLayoutHelper;

import app.chat.util.ChatUtils;

import app.res.ResourceProvider;

import app.live.room.BaseActivity;
import app.util3.ScreenUtils;

import app.session.UserManager;

import strings.StringHelper;

import app.widget5.StrokeTextView;

import text.TextChecks;

import theme.PkRecordSource;

import app.share3.AppConstants;
import app.util.AppUtils;
import app.util.ColorParser;
import app.util.CountDownTimer2;
import app.util.CountdownTimer;
import app.util.CryptoTables;

import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;
import app.widget.RetryImageView;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Every view field is public and is written by bindViews or a lazy inflater. Methods change views
 * directly, so apart from onHostRankUpdate, which posts its work to mainHandler, they are meant
 * for the UI thread that owns rootView.
 */
public class PkBountyPanel {
    /**
     * Full display width in pixels as a float, read once when the class loads, so layoutByRatio
     * always splits the width seen at that moment.
     */
    public static final float screenWidth;
    /**
     * Screen rectangle for seat 0 from LayoutRects.halfScreenRect. layoutByRatio takes the left
     * panel's height and the top margin of the hnd view from it.
     */
    public static final Rect leftBounds;
    /**
     * Screen rectangle for seat 1; layoutByRatio uses only its height, for the right panel.
     */
    public static final Rect rightBounds;
    public SafeImageView rankBadge;
    public TextView rankTitleB;
    /**
     * Which column the saved pendingTopUsers belong to. showTopUsers stores it so applyTheme can
     * replay the list on the same side.
     */
    public boolean showRightSide;
    public ViewGroup leftRankGroup;
    public Animator.AnimatorListener animatorListener;
    /**
     * Null until inflateLeftRank runs; onHostRankUpdate checks it to decide whether the stub still
     * needs inflating.
     */
    public ViewFlipper leftRankFlipper;
    /**
     * Built once by playEntryAnimation and reused. It is cancelled before each new run so two runs
     * never overlap.
     */
    public AnimatorSet slideDownAnimatorSet;
    public SafeImageView leftAvatarFrame;
    public ViewGroup rightRankGroup;
    public ShapeImageView splitFrame;
    public RetryImageView cropImage;
    public ViewFlipper rightRankFlipper;
    public PkLoadingFrame hostPanel;
    public SafeImageView rightAvatarFrame;
    public RemoteImageView iconView;
    public RetryImageView splitImage;
    public View toggleArea;
    public View inviteArea;
    /**
     * Set by showSplitView and cleared by hideSplitView; while it is false, onPanelSlide ignores
     * slide offsets.
     */
    public boolean splitVisible;
    public LMTextView countdownText;
    public RemoteImageView leftIcon;
    public SafeImageView leftBadge;
    public RemoteImageView rightIcon;
    public SafeImageView rightBadge;
    /**
     * Left win-streak count, written by updateTeamState and also by updateScore, so whichever runs
     * last decides its text.
     */
    public LMTextView leftScoreText;
    public String extraTitle;
    public LMTextView rightScoreText;
    public View leftSlotView;
    public LinearLayout leftBarLayout;
    /**
     * Last scores passed to updateProgressBars, kept so setCompactMode can redraw the bars without
     * new data.
     */
    public int lastLeftScore;
    public LinearLayout rightBarLayout;
    public int lastRightScore;
    public LinearLayout scoreLayout;
    public View rightSlotView;
    public AvatarView leftAvatarA;
    public View leftAvatarB;
    public AvatarView leftAvatarC;
    public View rightAvatarA;
    public AvatarView leftAvatarD;
    public View rightAvatarB;
    public AvatarView rightAvatarC;
    public View hostSlotA;
    public AvatarView hostSlotB;
    public View hostSlotC;
    public AvatarView hostSlotD;
    public ConstraintLayout constraintRoot;
    public ShapeImageView leftNameA;
    public View topRowView;
    public ShapeImageView leftNameB;
    public SafeImageView titleIcon;
    public ShapeImageView leftNameC;
    public TextView titleCenterView;
    public ShapeImageView leftNameD;
    public SafeImageView invite;
    public RelativeLayout timerLayoutA;
    public ShapeImageView titleCenter;
    public RelativeLayout timerLayoutB;
    public SafeImageView label;
    public ResultIconButton bountyButton;
    public TextView effectImage;
    public BitmapGuardImageView actionButtonGroup;
    /**
     * leftScoreBox, leftHostBox and rightHostBox show the scores of the left column's first,
     * second and third top users. refreshScores parses them to decide which avatar frames to show.
     */
    public LMTextView leftScoreBox;
    public Bitmap titleBitmap;
    public LinearLayout rootLayout;
    public LMTextView leftHostBox;
    public Bitmap inviteBitmap;
    public LMTextView rightHostBox;
    public Bitmap labelBitmap;
    /**
     * leftHostName, rightHostName and bottomNameText play the same role for the right column's
     * three top users, as showTopUsers and refreshScores pair them.
     */
    public TextView leftHostName;
    public SafeImageView ruleIcon;
    public ShapeImageView flagButton;
    public TextView rightHostName;
    public SafeImageView topAvatar;
    public LMTextView ruleText;
    public LMTextView bottomNameText;
    public SafeImageView hostAvatar;
    public ShapeImageView hideButton;
    /**
     * Running bounty countdown, or null; stopCountdown cancels it and detaches its listener.
     */
    public CountdownTimer countdownTask;
    public View secondAvatar;
    public FrameLayout leftFrame;
    public ProgressBar progressBar;
    public SafeImageView mask;
    public FrameLayout leftPanel;
    public FrameLayout progressFrame;
    public BountyEntryView bountyBar;
    public FrameLayout rightPanel;
    public RemoteImageView progressIcon;
    public BadgeView snackBar;
    public LMTextView progressCaption;
    public LMTextView progressText;
    public CtaPanel bountyTip;
    public LinearLayout bottomBar;
    public RemoteImageView muteIcon;
    public LinearLayout leftTextLayout;
    /**
     * Theme from setThemeData. Its URLs and colors are read only in branches where isPkStyle
     * returned true.
     */
    public PkRecordSource themeData;
    public LinearLayout rightTextLayout;
    public PkPanelAddon panelAddon;
    public LMTextView titleText;
    public ViewGroup rankBarB;
    public LMTextView scoreText;
    public View rankRootView;
    /**
     * The four name-frame styles are chosen by refreshTeamNames, either from the theme or from the
     * default values set in the constructor, and are loaded into leftNameA to leftNameD.
     */
    public String leftNameStyle;
    public RemoteImageView leftAvatar;
    public ShapeImageView rankAvatarA;
    public String rightNameStyle;
    public ShapeImageView rightAvatar;
    public TextView rankTitleA;
    public String bottomNameStyle;
    public StrokeTextView bountyHint;
    public BitmapGuardImageView rankAvatarB;
    public String rankNameStyle;
    public View progressGlowView;
    public Animation currentAnimation;
    public ViewGroup leftRankBar;
    /**
     * Raised whenever applyTheme recolors an avatar column. While it is set, showTopUsers keeps a
     * copy of its list so applyTheme can draw it again, and it drops only when that replay
     * happens.
     */
    public boolean pendingThemeUpdate;
    public LMTextView timerText;
    public ShapeImageView rankAvatarC;
    /**
     * Copy of the latest top-user list, kept while pendingThemeUpdate is set and cleared after
     * applyTheme replays it.
     */
    public ArrayList<TopUserInfo> pendingTopUsers;
    public TextView leftBarView = null;
    public TextView rightBarView = null;
    /**
     * Measured width of rootLayout in pixels. 0 means not yet measured, which makes setScoreBars
     * wait for a layout pass.
     */
    public int viewWidth = 0;
    /**
     * Set back to 3 by each playEntryAnimation.
     */
    public int rankRound = 3;
    /**
     * Raised by flashScore; while it is set, scheduleScoreFlash delays a new flash by 1500 ms.
     */
    public boolean countdownRunning = false;
    /**
     * Starts at -1, so isPkStyle stays false until the field is set to 0 or 2 from outside.
     */
    public int themeType = -1;
    /**
     * Base value for getRankOffset; 0 means no offset at all.
     */
    public int rankOffsetValue = 0;
    /**
     * Runs all delayed and posted work on the main thread; resetPanel removes everything still
     * queued on it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public String leftDefaultName;
    public String rightDefaultName;
    public String bottomDefaultName;
    public String rankDefaultName;
    /**
     * In compact mode the score bars split evenly, and the right score text shows a fixed text
     * instead of the score.
     */
    public boolean compactMode;
    /**
     * True while a bounty countdown started by startCountdown runs. setCountdownText and
     * updateCountdown act only when their own flag matches it.
     */
    public boolean countingDown;
    /**
     * Holds the text the countdown view showed before a bounty countdown, or a timer update that
     * arrived during one; stopCountdown puts it back.
     */
    public String savedTimerText;
    /**
     * True for the host's own device. It decides which snack text is shown and how the toggle area
     * and mute icon behave.
     */
    public boolean isAnchor;
    public View rootView;
    public Context appContext;
    public View.OnClickListener clickListener;
    public LoadStates statePresenter;
    /**
     * Holds the two PropEffectOverlay instances, first for the left room and second for the right.
     * It also holds the session and room ids that onPropMessage matches against.
     */
    public TwinSeatHolder panelBinder;

    static {
        // AppManager.init runs before the display metrics are read, so ScreenUtils.displayMetrics
        // and the app context are ready for the width and the two seat rectangles.
        AppManager.init();
        screenWidth = ScreenUtils.displayMetrics.widthPixels * 1.0F;
        AppManager.init();
        int widthPixels = ScreenUtils.displayMetrics.widthPixels;
        leftBounds = LayoutRects.halfScreenRect(0, AppManager.getAppContext());
        rightBounds = LayoutRects.halfScreenRect(1, AppManager.getAppContext());
    }

    public PkBountyPanel(boolean host, View view, Context context, Handler handler, View.OnClickListener l, PropEffectOverlay.OverlayListener listener) {
        // The four default name-frame values come from CryptoTables.codec; refreshTeamNames uses
        // them when isPkStyle is false. Views are not looked up here; bindViews does that later
        // using rootView and clickListener.
        String defaultValue = AppConstants.value;
        byte[] data = {};
        XorCodec codec = CryptoTables.codec;
        this.leftDefaultName = codec.decode(data, new byte[]{});
        this.rightDefaultName = codec.decode(new byte[]{}, new byte[]{});
        this.bottomDefaultName = codec.decode(new byte[]{}, new byte[]{});
        this.rankDefaultName = codec.decode(new byte[]{}, new byte[]{});
        this.compactMode = false;
        this.countingDown = false;
        this.savedTimerText = "";
        this.isAnchor = host;
        this.rootView = view;
        this.appContext = context;
        this.clickListener = l;
        // The overlay listener passed in goes only to the TwinSeatHolder, which owns the two
        // prop-effect overlays.
        this.statePresenter = new LoadStates();
        this.panelBinder = new TwinSeatHolder(listener);
    }

    public static void inflateLeftRank(PkBountyPanel panel) {
        // Inflates the left rank stub on first use. A ViewStub leaves the hierarchy once inflated,
        // so a later call finds no stub and does nothing, keeping the group it made. The group
        // starts GONE and carries the shared click listener; showRankInfo makes it visible.
        View rootView = panel.rootView;
        if (rootView != null) {
            ViewStub stub = (ViewStub) rootView.findViewById(R.id.hmj);
            if (stub != null) {
                View inflated = stub.inflate();
                panel.leftRankGroup = (ViewGroup) inflated.findViewById(R.id.hml);
                panel.leftRankFlipper = (ViewFlipper) inflated.findViewById(R.id.hmm);
                panel.leftRankGroup.setOnClickListener(panel.clickListener);
                panel.leftRankGroup.setBackgroundResource(R.drawable.avc);
                panel.leftRankGroup.setVisibility(View.GONE);
            }
        }
    }

    public static void inflateRightRank(PkBountyPanel panel) {
        // Works like inflateLeftRank for the right stub hmk. Both stub layouts use the ids hml and
        // hmm, and only the background drawable differs.
        View rootView = panel.rootView;
        if (rootView != null) {
            ViewStub stub = (ViewStub) rootView.findViewById(R.id.hmk);
            if (stub != null) {
                panel.rightRankGroup = (ViewGroup) stub.inflate().findViewById(R.id.hml);
                panel.rightRankFlipper = (ViewFlipper) panel.rightRankGroup.findViewById(R.id.hmm);
                panel.rightRankGroup.setOnClickListener(panel.clickListener);
                panel.rightRankGroup.setBackgroundResource(R.drawable.avd);
                panel.rightRankGroup.setVisibility(View.GONE);
            }
        }
    }

    public static void showRankInfo(PkBountyPanel panel, RendaBexHostRankContent.Info info, ViewFlipper viewFlipper, ViewGroup rankGroup) {
        // Builds a two-page flipper for one host: page one shows the rank, page two the score with
        // a small icon. A null info, flipper or group leaves everything untouched, so a side whose
        // stub never inflated stays hidden.
        Objects.requireNonNull(panel);
        if (info != null && viewFlipper != null && rankGroup != null) {
            // The group is hidden while its pages are rebuilt and shown again only at the end, so
            // a half-built flipper never appears.
            rankGroup.setVisibility(View.GONE);
            viewFlipper.removeAllViews();
            TextView pkTextView = new LMTextView(AppManager.getAppContext().getApplicationContext());
            pkTextView.setTextSize(10.0f);
            pkTextView.setTextColor(-1);
            int rank = info.rank;
            String rankText;
            // Only ranks 1 to 100 are shown as numbers: rank 57 becomes "57". A rank of 0, a
            // negative rank or 250 uses the fixed text from the XOR loop below, which is then
            // formatted into R.string.hny.
            if (rank > 0 && rank <= 100) {
                rankText = StringHelper.join(new StringBuilder(), info.rank, "");
            } else {
                byte[] data = {};
                byte[] key = {-115, 15};
                int index = 0;
                int keyIndex = 0;
                while (index < 4) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                rankText = new String(data, charset);
            }
            pkTextView.setText(ResourceProvider.getInstance().getFormattedString(R.string.hny, rankText));
            // Gravity 16 is Gravity.CENTER_VERTICAL; text color -1 is opaque white.
            pkTextView.setGravity(16);
            LMTextView scoreView = new LMTextView(AppManager.getAppContext().getApplicationContext());
            scoreView.setTextSize(10.0f);
            scoreView.setMaxLines(1);
            scoreView.setSingleLine(true);
            scoreView.setTextColor(-1);
            Drawable drawable = ResourceProvider.getInstance().getDrawable(R.drawable.gct);
            // The score icon is squared to 10 sp so it matches the 10 sp text beside it.
            int size = ScreenUtils.toSpPixels(10.0f);
            drawable.setBounds(0, 0, size, size);
            scoreView.setCompoundDrawables(drawable, null, null, null);
            scoreView.setText(" " + CommonsSDK.formatNumber(info.score));
            scoreView.setGravity(16);
            viewFlipper.addView(pkTextView);
            viewFlipper.addView(scoreView);
            viewFlipper.setInAnimation(AppManager.getAppContext(), R.anim.ep);
            viewFlipper.setOutAnimation(AppManager.getAppContext(), R.anim.eq);
            // Pages switch every 12 seconds. Flipping is stopped before it is started again, so a
            // flipper reused for a new update restarts its timer from zero.
            viewFlipper.setFlipInterval(12000);
            if (viewFlipper.isFlipping()) {
                viewFlipper.stopFlipping();
            }
            viewFlipper.startFlipping();
            // The rank info is stored as the group's tag so the shared click listener can read
            // which host was tapped.
            rankGroup.setTag(info);
            rankGroup.setVisibility(View.VISIBLE);
        }
    }

    public static void playRevealAnimation(PkBountyPanel panel, View view) {
        // Acts only when titleBitmap, inviteBitmap and labelBitmap are all non-null, so it can be
        // called repeatedly and shows nothing until all three images exist. Each image view is
        // null-checked separately.
        Objects.requireNonNull(panel);
        if (view != null && panel.titleBitmap != null) {
            Bitmap inviteBitmap = panel.inviteBitmap;
            if (inviteBitmap != null && panel.labelBitmap != null) {
                SafeImageView invite = panel.invite;
                if (invite != null) {
                    invite.setImageBitmap(inviteBitmap);
                }
                SafeImageView titleIcon = panel.titleIcon;
                if (titleIcon != null) {
                    titleIcon.setImageBitmap(panel.titleBitmap);
                }
                SafeImageView label = panel.label;
                if (label != null) {
                    label.setImageBitmap(panel.labelBitmap);
                }
                view.setVisibility(View.VISIBLE);
                // The entry animation db starts now. The fade_out animation is only loaded into
                // currentAnimation, and DelayedHideListener receives the entry animation's events
                // together with the view.
                Animation animation = AnimationUtils.loadAnimation(panel.appContext, R.anim.db);
                panel.currentAnimation = AnimationUtils.loadAnimation(panel.appContext, android.R.anim.fade_out);
                animation.setAnimationListener(new DelayedHideListener(panel, view));
                view.startAnimation(animation);
            }
        }
    }

    public void updateStatusVisibility(int leftScore, int rightScore, boolean active) {
        // Only viewers see the toggle area. With both scores at 0 it is shown, and error event 16
        // reported, only when active is true; with both at 0 and active false its visibility is
        // left as it was. Any non-zero score, for example 3 and 0, hides it.
        if (!this.isAnchor) {
            if (leftScore == 0 && rightScore == 0) {
                if (active) {
                    this.toggleArea.setVisibility(View.VISIBLE);
                    ChatUtils.reportErrorEvent(16, 0, "", 0);
                }
            } else {
                this.toggleArea.setVisibility(View.GONE);
            }
        }
    }

    public void setCountdownText(String text, boolean counting) {
        // Text tagged with the mode that is not current is saved instead of shown. During a bounty
        // countdown, a regular timer update (counting false) goes to savedTimerText, and
        // stopCountdown later puts the latest one back.
        if (this.countingDown == counting) {
            LMTextView view = this.countdownText;
            if (view != null) {
                view.setAppText(text);
            }
        } else {
            this.savedTimerText = text;
        }
    }

    public final void resetScoreTexts() {
        // refreshScores runs first, while the six score views still hold the old scores. Only then
        // are they overwritten with fixed texts from CryptoTables.codec: the three left-column
        // boxes through setAppText, two of the right-column views through plain setText.
        refreshScores();
        LMTextView leftScoreBox = this.leftScoreBox;
        byte[] data = {-111};
        XorCodec codec = CryptoTables.codec;
        leftScoreBox.setAppText(codec.decode(data, new byte[]{}));
        this.leftHostBox.setAppText(codec.decode(new byte[]{}, new byte[]{}));
        this.rightHostBox.setAppText(codec.decode(new byte[]{}, new byte[]{}));
        this.leftHostName.setText(codec.decode(new byte[]{}, new byte[]{}));
        this.rightHostName.setText(codec.decode(new byte[]{}, new byte[]{}));
        this.bottomNameText.setAppText(codec.decode(new byte[]{}, new byte[]{}));
    }

    public final void refreshScores() {
        // Does nothing until the avatar and name-frame views are bound. For each column it reads
        // the three score texts. Under PK style it shows the theme frame on every slot whose score
        // text parses to 0; otherwise all three slots get the default frame with an empty URL.
        if (this.leftAvatarA != null && this.rightAvatarC != null && this.leftNameA != null && this.leftNameC != null) {
            LMTextView leftScoreBox = this.leftScoreBox;
            if (leftScoreBox != null && this.leftHostName != null) {
                String aUserInfo = leftScoreBox.getText().toString();
                String bUserInfo = this.leftHostBox.getText().toString();
                String cUserInfo = this.rightHostBox.getText().toString();
                if (isPkStyle()) {
                    // A text that is not a number throws NumberFormatException, which ends the
                    // whole try block. With texts "0", "abc", "0", only leftAvatarA gets the frame
                    // and the third check never runs.
                    try {
                        if (Integer.parseInt(aUserInfo) == 0) {
                            this.leftAvatarA.showFrame(this.themeData.leftFrameUrl, R.drawable.fye);
                        }
                        if (Integer.parseInt(bUserInfo) == 0) {
                            this.leftAvatarC.showFrame(this.themeData.leftFrameUrl, R.drawable.fye);
                        }
                        if (Integer.parseInt(cUserInfo) == 0) {
                            this.leftAvatarD.showFrame(this.themeData.leftFrameUrl, R.drawable.fye);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    this.leftAvatarA.showFrame("", R.drawable.fye);
                    this.leftAvatarC.showFrame("", R.drawable.fye);
                    this.leftAvatarD.showFrame("", R.drawable.fye);
                }
                // The right column repeats the check with leftHostName, rightHostName and
                // bottomNameText, which hold the right-side scores. It uses the right frame URL
                // with fallback drawable fyd.
                String aUserInfo1 = this.leftHostName.getText().toString();
                String bUserInfo1 = this.rightHostName.getText().toString();
                String cUserInfo1 = this.bottomNameText.getText().toString();
                if (isPkStyle()) {
                    try {
                        if (Integer.parseInt(aUserInfo1) == 0) {
                            this.rightAvatarC.showFrame(this.themeData.rightFrameUrl, R.drawable.fyd);
                        }
                        if (Integer.parseInt(bUserInfo1) == 0) {
                            this.hostSlotB.showFrame(this.themeData.rightFrameUrl, R.drawable.fyd);
                        }
                        if (Integer.parseInt(cUserInfo1) == 0) {
                            this.hostSlotD.showFrame(this.themeData.rightFrameUrl, R.drawable.fyd);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    this.rightAvatarC.showFrame("", R.drawable.fyd);
                    this.hostSlotB.showFrame("", R.drawable.fyd);
                    this.hostSlotD.showFrame("", R.drawable.fyd);
                }
                // Name frames load last, from the styles refreshTeamNames chose; -1 is passed
                // where the other image calls pass a placeholder drawable.
                this.leftNameA.loadImage(this.leftNameStyle, -1);
                this.leftNameB.loadImage(this.rightNameStyle, -1);
                this.leftNameC.loadImage(this.bottomNameStyle, -1);
                this.leftNameD.loadImage(this.rankNameStyle, -1);
            }
        }
    }

    public void setScoreBars(int score1, int score2) {
        // Bar widths need rootLayout's width, so before that width is known the update waits for
        // the next layout change. The listener removes itself on its first call, and each call
        // made before measurement registers its own one-shot listener carrying its own scores.
        if (this.viewWidth == 0) {
            this.rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    PkBountyPanel.this.rootLayout.removeOnLayoutChangeListener(this);
                    PkBountyPanel panel = PkBountyPanel.this;
                    panel.viewWidth = left + right;
                    // The measured width is stored for all later calls, so from then on
                    // updateProgressBars runs at once.
                    panel.viewWidth = panel.rootLayout.getMeasuredWidth();
                    PkBountyPanel.this.updateProgressBars(score1, score2);
                }
            });
        } else {
            updateProgressBars(score1, score2);
        }
    }

    public void updateProgressBars(int leftScore, int rightScore) {
        // titleText always shows the left score. scoreText shows the right score, or a fixed text
        // in compact mode.
        TextHelper.setAppTextWithPrefix(leftScore, "", this.titleText);
        if (this.compactMode) {
            LMTextView scoreText = this.scoreText;
            byte[] data = {};
            byte[] key = {-2, -53};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            scoreText.setAppText(new String(data, charset));
        } else {
            TextHelper.setAppTextWithPrefix(rightScore, "", this.scoreText);
        }
        // The scores are stored before the widths are computed so setCompactMode can redraw with
        // the same numbers.
        this.lastLeftScore = leftScore;
        this.lastRightScore = rightScore;
        int leftWidth;
        // Proportional split: the left width is viewWidth times the left share, clamped to at
        // least 80 px and at most viewWidth minus 80 px. With viewWidth 1000: scores 30 and 10
        // give 750; scores 1 and 99 give 10, raised to 80; scores 99 and 1 give 990, cut to 920.
        if (leftScore + rightScore > 0 && !this.compactMode) {
            int minWidth = 80;
            float left = leftScore;
            int width = this.viewWidth;
            leftWidth = (int) (width * (left / (rightScore + left)));
            // The upper clamp runs before the lower one, so when viewWidth is under 160 px the
            // left bar ends at 80 px.
            if (leftWidth >= width - 80) {
                leftWidth = width - 80;
            }
            LinearLayout.LayoutParams leftBarParam = (LinearLayout.LayoutParams) this.leftBarView.getLayoutParams();
            if (leftWidth < 80) {
                leftWidth = 80;
            }
            leftBarParam.width = leftWidth;
            leftBarParam.height = ScreenUtils.dpToPixelsRounded(20.0f);
            this.leftBarView.setLayoutParams(leftBarParam);
            LinearLayout.LayoutParams rightBarParam = (LinearLayout.LayoutParams) this.rightBarView.getLayoutParams();
            // The right bar takes what is left after the left bar and a 4 dp gap, but never less
            // than 80 px. With viewWidth 1000, a left width of 750 and a 12 px gap at density 3,
            // it gets 238.
            rightBarParam.width = this.viewWidth - leftWidth - ScreenUtils.dpToPixelsRounded(4.0f) >= 80
                    ? this.viewWidth - leftWidth - ScreenUtils.dpToPixelsRounded(4.0f) : minWidth;
            rightBarParam.height = ScreenUtils.dpToPixelsRounded(20.0f);
            this.rightBarView.setLayoutParams(rightBarParam);
        } else {
            // With no points yet, or in compact mode, each bar gets half the width with no gap:
            // 500 and 500 for a width of 1000.
            LinearLayout.LayoutParams leftBarParam = (LinearLayout.LayoutParams) this.leftBarView.getLayoutParams();
            int width = this.viewWidth;
            leftBarParam.width = width / 2;
            leftWidth = width / 2;
            leftBarParam.height = ScreenUtils.dpToPixelsRounded(20.0f);
            this.leftBarView.setLayoutParams(leftBarParam);
            LinearLayout.LayoutParams rightBarParam = (LinearLayout.LayoutParams) this.rightBarView.getLayoutParams();
            rightBarParam.width = this.viewWidth / 2;
            rightBarParam.height = ScreenUtils.dpToPixelsRounded(20.0f);
            this.rightBarView.setLayoutParams(rightBarParam);
        }
        // rankBadge is moved to the boundary between the bars. Its start margin is the left width
        // minus 35 dp, so it follows the split point as the scores change.
        FrameLayout.LayoutParams headerParam = (FrameLayout.LayoutParams) this.rankBadge.getLayoutParams();
        headerParam.setMargins(leftWidth - ScreenUtils.dpToPixelsRounded(35.0f), 0, 0, 0);
        headerParam.setMarginStart(leftWidth - ScreenUtils.dpToPixelsRounded(35.0f));
        headerParam.setMarginEnd(0);
        this.rankBadge.setLayoutParams(headerParam);
    }

    public void setToggleIcon(boolean ready) {
        // Viewers see muteIcon only when ready is true, always with drawable fzl. For the host the
        // icon's visibility is left alone and only its image switches: fzl when ready, fzw
        // otherwise.
        if (!this.isAnchor) {
            this.muteIcon.setImageResource(R.drawable.fzl);
            if (ready) {
                this.muteIcon.setVisibility(View.VISIBLE);
            } else {
                this.muteIcon.setVisibility(View.GONE);
            }
        } else if (ready) {
            this.muteIcon.setImageResource(R.drawable.fzl);
        } else {
            this.muteIcon.setImageResource(R.drawable.fzw);
        }
    }

    public void setThemeData(PkRecordSource data) {
        // skinConfig is derived even from a null theme, so hasSkin turns false. A null theme skips
        // applyTheme, which leaves the views styled as they were while isPkStyle already returns
        // false.
        this.themeData = data;
        this.skinConfig = SkinConfig.from(data);
        if (data != null) {
            applyTheme();
        }
    }

    public final void applyTheme() {
        // Recolors every bound bar and score box. Under PK style each gets a left-to-right
        // gradient from the theme's left or right color list; otherwise the gradient gets null
        // colors and DrawableFactory's defaults. Each view is null-checked, so views not yet bound
        // are skipped.
        if (this.leftBarView != null) {
            if (isPkStyle()) {
                // The two bars use corner radius 0; the six score boxes below use 6.
                this.leftBarView.setBackground(DrawableFactory.createGradientDrawable(this.themeData.getLeftColors(), 0.0f, GradientDrawable.Orientation.LEFT_RIGHT,
                        CryptoTables.decode(new byte[]{}, new byte[]{}),
                        CryptoTables.decode(new byte[]{}, new byte[]{})));
            } else {
                this.leftBarView.setBackground(DrawableFactory.createGradientDrawable(null, 0.0f, GradientDrawable.Orientation.LEFT_RIGHT,
                        CryptoTables.decode(new byte[]{}, new byte[]{}),
                        CryptoTables.decode(new byte[]{}, new byte[]{})));
            }
        }
        if (this.rightBarView != null) {
            if (isPkStyle()) {
                this.rightBarView.setBackground(DrawableFactory.createGradientDrawable(this.themeData.getRightColors(), 0.0f, GradientDrawable.Orientation.LEFT_RIGHT,
                        CryptoTables.decode(new byte[]{}, new byte[]{}),
                        CryptoTables.decode(new byte[]{}, new byte[]{})));
            } else {
                this.rightBarView.setBackground(DrawableFactory.createGradientDrawable(null, 0.0f, GradientDrawable.Orientation.LEFT_RIGHT,
                        CryptoTables.decode(new byte[]{}, new byte[]{}),
                        CryptoTables.decode(new byte[]{}, new byte[]{})));
            }
        }
        if (this.leftHostBox != null) {
            if (isPkStyle()) {
                this.leftHostBox.setBackground(DrawableFactory.createGradientDrawable(this.themeData.getLeftColors(), 6.0f, GradientDrawable.Orientation.LEFT_RIGHT,
                        CryptoTables.decode(new byte[]{}, new byte[]{}),
                        CryptoTables.decode(new byte[]{}, new byte[]{})));
            } else {
                this.leftHostBox.setBackground(DrawableFactory.createGradientDrawable(null, 6.0f, GradientDrawable.Orientation.LEFT_RIGHT,
                        CryptoTables.decode(new byte[]{}, new byte[]{}),
                        CryptoTables.decode(new byte[]{}, new byte[]{})));
            }
        }
        if (this.leftScoreBox != null) {
            if (isPkStyle()) {
                this.leftScoreBox.setBackground(DrawableFactory.createGradientDrawable(this.themeData.getLeftColors(), 6.0f, GradientDrawable.Orientation.LEFT_RIGHT,
                        CryptoTables.decode(new byte[]{}, new byte[]{}),
                        CryptoTables.decode(new byte[]{}, new byte[]{})));
            } else {
                this.leftScoreBox.setBackground(DrawableFactory.createGradientDrawable(null, 6.0f, GradientDrawable.Orientation.LEFT_RIGHT,
                        CryptoTables.decode(new byte[]{}, new byte[]{}),
                        CryptoTables.decode(new byte[]{}, new byte[]{})));
            }
        }
        // rightHostBox takes the left colors because it is the left column's third score box.
        // leftHostName below takes the right colors because it is the right column's first.
        if (this.rightHostBox != null) {
            if (isPkStyle()) {
                this.rightHostBox.setBackground(DrawableFactory.createGradientDrawable(this.themeData.getLeftColors(), 6.0f, GradientDrawable.Orientation.LEFT_RIGHT,
                        CryptoTables.decode(new byte[]{}, new byte[]{}),
                        CryptoTables.decode(new byte[]{}, new byte[]{})));
            } else {
                this.rightHostBox.setBackground(DrawableFactory.createGradientDrawable(null, 6.0f, GradientDrawable.Orientation.LEFT_RIGHT,
                        CryptoTables.decode(new byte[]{}, new byte[]{}),
                        CryptoTables.decode(new byte[]{}, new byte[]{})));
            }
        }
        if (this.leftHostName != null) {
            if (isPkStyle()) {
                this.leftHostName.setBackground(DrawableFactory.createGradientDrawable(this.themeData.getRightColors(), 6.0f, GradientDrawable.Orientation.LEFT_RIGHT,
                        CryptoTables.decode(new byte[]{}, new byte[]{}),
                        CryptoTables.decode(new byte[]{}, new byte[]{})));
            } else {
                this.leftHostName.setBackground(DrawableFactory.createGradientDrawable(null, 6.0f, GradientDrawable.Orientation.LEFT_RIGHT,
                        CryptoTables.decode(new byte[]{}, new byte[]{}),
                        CryptoTables.decode(new byte[]{}, new byte[]{})));
            }
        }
        if (this.rightHostName != null) {
            if (isPkStyle()) {
                this.rightHostName.setBackground(DrawableFactory.createGradientDrawable(this.themeData.getRightColors(), 6.0f, GradientDrawable.Orientation.LEFT_RIGHT,
                        CryptoTables.decode(new byte[]{}, new byte[]{}),
                        CryptoTables.decode(new byte[]{}, new byte[]{})));
            } else {
                this.rightHostName.setBackground(DrawableFactory.createGradientDrawable(null, 6.0f, GradientDrawable.Orientation.LEFT_RIGHT,
                        CryptoTables.decode(new byte[]{}, new byte[]{}),
                        CryptoTables.decode(new byte[]{}, new byte[]{})));
            }
        }
        if (this.bottomNameText != null) {
            if (isPkStyle()) {
                this.bottomNameText.setBackground(DrawableFactory.createGradientDrawable(this.themeData.getRightColors(), 6.0f, GradientDrawable.Orientation.LEFT_RIGHT,
                        CryptoTables.decode(new byte[]{}, new byte[]{}),
                        CryptoTables.decode(new byte[]{}, new byte[]{})));
            } else {
                this.bottomNameText.setBackground(DrawableFactory.createGradientDrawable(null, 6.0f, GradientDrawable.Orientation.LEFT_RIGHT,
                        CryptoTables.decode(new byte[]{}, new byte[]{}),
                        CryptoTables.decode(new byte[]{}, new byte[]{})));
            }
        }
        // Avatar borders use the first token of the same color list, parsed to a color and drawn 1
        // wide. Recoloring a column raises pendingThemeUpdate, which lets showTopUsers keep a copy
        // of its list for the replay at the end.
        if (this.leftAvatarD != null && this.leftAvatarC != null && this.leftAvatarA != null) {
            String bgColor = DrawableFactory.firstToken(isPkStyle() ? this.themeData.getLeftColors()
                    : CryptoTables.decode(new byte[]{}, new byte[]{}),
                    CryptoTables.decode(new byte[]{}, new byte[]{}));
            this.pendingThemeUpdate = true;
            this.leftAvatarD.setBorderColor(1, ColorParser.parse(bgColor));
            this.leftAvatarC.setBorderColor(1, ColorParser.parse(bgColor));
            this.leftAvatarA.setBorderColor(1, ColorParser.parse(bgColor));
        }
        if (this.leftIcon != null) {
            if (isPkStyle()) {
                this.leftIcon.loadImage(this.themeData.getLeftIconUrl(), R.drawable.gaj);
            } else {
                this.leftIcon.loadImage(null, R.drawable.gaj);
            }
        }
        if (this.rightIcon != null) {
            if (isPkStyle()) {
                this.rightIcon.loadImage(this.themeData.getRightIconUrl(), R.drawable.gak);
            } else {
                this.rightIcon.loadImage(null, R.drawable.gak);
            }
        }
        if (this.hostSlotD != null && this.hostSlotB != null && this.rightAvatarC != null) {
            String bgColor = DrawableFactory.firstToken(isPkStyle() ? this.themeData.getRightColors()
                    : CryptoTables.decode(new byte[]{}, new byte[]{}),
                    CryptoTables.decode(new byte[]{}, new byte[]{}));
            this.pendingThemeUpdate = true;
            this.hostSlotD.setBorderColor(1, ColorParser.parse(bgColor));
            this.hostSlotB.setBorderColor(1, ColorParser.parse(bgColor));
            this.rightAvatarC.setBorderColor(1, ColorParser.parse(bgColor));
        }
        if (this.bottomBar != null) {
            if (isPkStyle()) {
                // The bottom bar background loads asynchronously. A failed load falls back to
                // drawable fyk, the same one used without PK style.
                ImageUtils.loadImage(this.themeData.getBottomBackgroundUrl(), new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onLoadingFailed(String imgUrl, View view, RefreshLayoutHelper reason) {
                        PkBountyPanel.this.bottomBar.setBackgroundResource(R.drawable.fyk);
                    }

                    @Override
                    public void onLoadingComplete(String imgUrl, View view, Bitmap loadedImage) {
                        PkBountyPanel.this.bottomBar.setBackground(new BitmapDrawable(loadedImage));
                    }
                });
            } else {
                this.bottomBar.setBackgroundResource(R.drawable.fyk);
            }
        }
        // Order matters: refreshTeamNames picks the name-frame styles that refreshScores then
        // loads, and both must run before the replay below redraws the top users.
        refreshTeamNames();
        refreshScores();
        // Replays the last top-user list so avatars and scores drawn before this theme are drawn
        // again. The flag drops only when a non-empty list is replayed; an empty or missing list
        // leaves it raised.
        if (this.pendingThemeUpdate) {
            ArrayList<TopUserInfo> pendingTopUsers = this.pendingTopUsers;
            if (pendingTopUsers != null && pendingTopUsers.size() > 0) {
                this.pendingThemeUpdate = false;
                showTopUsers(this.pendingTopUsers, this.showRightSide);
                this.pendingTopUsers.clear();
            }
        }
    }

    public void updateCountdown(long millis, boolean countDown) {
        // Acts only when countDown matches countingDown. The caption shows whole seconds,
        // truncated. 15000 ms and above show the seconds with one suffix. From 1 to 14999 ms they
        // show with another suffix and restart the pulse animation cw, so 14500 ms shows 14 and
        // 999 ms shows 0. At 0 or less the caption shows a fixed text and the pulse stops.
        if (this.countingDown == countDown) {
            if (millis >= 15000L) {
                LMTextView caption = this.progressCaption;
                StringBuilder stringBuilder = new StringBuilder().append(millis / 1000L);
                byte[] data = {3};
                byte[] key = {112, 0};
                int length = data.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                TextHelper.setAppTextFromAppend(stringBuilder, new String(data, charset), caption);
            } else if (millis > 0L) {
                LMTextView caption = this.progressCaption;
                StringBuilder stringBuilder = new StringBuilder().append(millis / 1000L);
                byte[] data = {-96};
                byte[] key = {-45, 90};
                int length = data.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                TextHelper.setAppTextFromAppend(stringBuilder, new String(data, charset), caption);
                // The running animation is cleared before the new one starts, so each tick
                // restarts the pulse instead of stacking animations.
                this.progressCaption.clearAnimation();
                AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(this.appContext, R.anim.cw);
                animation.setRepeatCount(2);
                this.progressCaption.startAnimation(animation);
            } else {
                LMTextView caption = this.progressCaption;
                byte[] data = {-16, 76};
                byte[] key = {-64, 63};
                int length = data.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                caption.setAppText(new String(data, charset));
                this.progressCaption.clearAnimation();
            }
        }
    }

    public void updateTeamState(boolean leftLead, boolean tied, int winTimes, int finalWinTimes) {
        // Chooses the lead and trail icons from the two flags as the code compares them. When the
        // flags are equal, both sides get gbh. When only leftLead is true, the left gets the lead
        // icon gcu and the right the trail icon gco; when only tied is true, the sides swap. Under
        // PK style the theme's lead and trail URLs replace those drawables, which then serve as
        // placeholders.
        if (leftLead == tied) {
            this.leftAvatar.setImageResource(R.drawable.gbh);
            this.rightAvatar.setImageResource(R.drawable.gbh);
        } else if (leftLead) {
            if (isPkStyle()) {
                this.leftAvatar.loadImage(this.themeData.leadIconUrl, R.drawable.gcu);
                this.rightAvatar.loadImage(this.themeData.trailIconUrl, R.drawable.gco);
            } else {
                this.leftAvatar.setImageResource(R.drawable.gcu);
                this.rightAvatar.setImageResource(R.drawable.gco);
            }
        } else if (isPkStyle()) {
            this.leftAvatar.loadImage(this.themeData.trailIconUrl, R.drawable.gco);
            this.rightAvatar.loadImage(this.themeData.leadIconUrl, R.drawable.gcu);
        } else {
            this.leftAvatar.setImageResource(R.drawable.gco);
            this.rightAvatar.setImageResource(R.drawable.gcu);
        }
        // A streak count of 0 or less hides the left count and shows icon gak; a positive count
        // shows the count with icon gaj. The right side uses gak and gai the same way.
        if (winTimes <= 0) {
            this.leftScoreText.setVisibility(View.GONE);
            if (isPkStyle()) {
                this.leftIcon.loadImage(this.themeData.leftStreakIconUrl, R.drawable.gak);
            } else {
                this.leftIcon.setImageResource(R.drawable.gak);
            }
        } else {
            this.leftScoreText.setVisibility(View.VISIBLE);
            if (isPkStyle()) {
                this.leftIcon.loadImage(this.themeData.leftStreakIconUrl, R.drawable.gaj);
            } else {
                this.leftIcon.setImageResource(R.drawable.gaj);
            }
            TextHelper.setAppTextWithPrefix(winTimes, "", this.leftScoreText);
        }
        if (finalWinTimes <= 0) {
            this.rightScoreText.setVisibility(View.GONE);
            if (isPkStyle()) {
                this.rightIcon.loadImage(this.themeData.rightStreakIconUrl, R.drawable.gak);
            } else {
                this.rightIcon.setImageResource(R.drawable.gak);
            }
        } else {
            this.rightScoreText.setVisibility(View.VISIBLE);
            if (isPkStyle()) {
                this.rightIcon.loadImage(this.themeData.rightStreakIconUrl, R.drawable.gai);
            } else {
                this.rightIcon.setImageResource(R.drawable.gai);
            }
            TextHelper.setAppTextWithPrefix(finalWinTimes, "", this.rightScoreText);
        }
        // rankBadge is hidden and both avatars pop in by scaling from 0 to 1 over 400 ms.
        // onAnimationStart makes them visible, so they never show at full size before the scale
        // begins.
        this.rankBadge.setVisibility(View.GONE);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                PkBountyPanel.this.rightAvatar.setScaleX(f);
                PkBountyPanel.this.rightAvatar.setScaleY(f);
                PkBountyPanel.this.leftAvatar.setScaleX(f);
                PkBountyPanel.this.leftAvatar.setScaleY(f);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                int times = winTimes;
                // After the pop-in, a left-side streak above 1 while leftLead is true shows
                // bountyHint with a prefix and the count. It then runs a 500 ms animation from 3
                // to 1 through ScaleFadeListener. A streak of exactly 1 shows nothing.
                if (times > 1 && leftLead) {
                    PkBountyPanel panel = PkBountyPanel.this;
                    LMTextView hint = panel.bountyHint;
                    StringBuilder builder = new StringBuilder();
                    byte[] data = {103, -50};
                    byte[] key = {-92, 89};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 2) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    hint.setAppText(builder.append(new String(data, charset)).append(times).toString());
                    panel.bountyHint.setVisibility(View.VISIBLE);
                    ValueAnimator animator1 = ValueAnimator.ofFloat(3.0f, 1.0f);
                    animator1.addUpdateListener(new ScaleFadeListener(panel));
                    animator1.setDuration(500L);
                    animator1.start();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                PkBountyPanel.this.rightAvatar.setVisibility(View.VISIBLE);
                PkBountyPanel.this.leftAvatar.setVisibility(View.VISIBLE);
            }
        });
        animator.setDuration(400L);
        animator.start();
    }

    public final void applyTopMargin(int margin) {
        // Clones the current constraints, changes only the top margin of the hnd view (side 3 is
        // ConstraintSet.TOP), and applies them back. bindViews binds that view as leftFrame.
        // Without constraintRoot nothing happens.
        if (this.constraintRoot != null) {
            ConstraintSet set = new ConstraintSet();
            set.clone(this.constraintRoot);
            set.setMargin(R.id.hnd, 3, margin);
            set.applyTo(this.constraintRoot);
        }
    }

    public void showUserAvatar(TopUserInfo userInfo, ShapeImageView imageView, String text) {
        // Loads the name-frame image given as text into imageView, with no placeholder. A null
        // user or an empty uid leaves the view as it was.
        if (userInfo != null && !TextChecks.isEmpty(userInfo.uid)) {
            imageView.loadImage(text, -1);
        }
    }

    public void showTopUsers(ArrayList<TopUserInfo> userInfos, boolean host) {
        // host picks the column, not the role. True fills the left column (leftAvatarA, C and D
        // with leftScoreBox, leftHostBox and rightHostBox); false fills the right (rightAvatarC,
        // hostSlotB and hostSlotD with leftHostName, rightHostName and bottomNameText). A null or
        // empty list changes nothing.
        if (userInfos != null && userInfos.size() > 0) {
            // Name styles are refreshed first so the frames below match the current theme.
            refreshTeamNames();
            // While pendingThemeUpdate is raised the list is copied, not kept by reference, so
            // later changes to the caller's list do not affect the replay in applyTheme.
            if (this.pendingThemeUpdate) {
                if (this.pendingTopUsers == null) {
                    this.pendingTopUsers = new ArrayList<>();
                }
                this.pendingTopUsers.clear();
                this.pendingTopUsers.addAll(userInfos);
                this.showRightSide = host;
            }
            // One user fills slot one, two users fill slots one and two, and three or more fill
            // all three slots. Entries after the third are ignored, and the third slot's name
            // frame is not loaded here.
            if (userInfos.size() == 1) {
                showTopUserSlot(host ? this.leftAvatarA : this.rightAvatarC, host ? this.leftScoreBox : this.leftHostName, userInfos.get(0), R.drawable.bzd);
                showUserAvatar(userInfos.get(0), host ? this.leftNameA : this.leftNameC, host ? this.leftNameStyle : this.bottomNameStyle);
            } else if (userInfos.size() == 2) {
                showTopUserSlot(host ? this.leftAvatarA : this.rightAvatarC, host ? this.leftScoreBox : this.leftHostName, userInfos.get(0), R.drawable.bzd);
                showUserAvatar(userInfos.get(0), host ? this.leftNameA : this.leftNameC, host ? this.leftNameStyle : this.bottomNameStyle);
                showTopUserSlot(host ? this.leftAvatarC : this.hostSlotB, host ? this.leftHostBox : this.rightHostName, userInfos.get(1), R.drawable.bzd);
                showUserAvatar(userInfos.get(1), host ? this.leftNameB : this.leftNameD, host ? this.rightNameStyle : this.rankNameStyle);
            } else {
                showTopUserSlot(host ? this.leftAvatarA : this.rightAvatarC, host ? this.leftScoreBox : this.leftHostName, userInfos.get(0), R.drawable.bzd);
                showUserAvatar(userInfos.get(0), host ? this.leftNameA : this.leftNameC, host ? this.leftNameStyle : this.bottomNameStyle);
                showTopUserSlot(host ? this.leftAvatarC : this.hostSlotB, host ? this.leftHostBox : this.rightHostName, userInfos.get(1), R.drawable.bzd);
                showUserAvatar(userInfos.get(1), host ? this.leftNameB : this.leftNameD, host ? this.rightNameStyle : this.rankNameStyle);
                showTopUserSlot(host ? this.leftAvatarD : this.hostSlotD, host ? this.rightHostBox : this.bottomNameText, userInfos.get(2), R.drawable.bzd);
            }
        }
    }

    public final void showTopUserSlot(AvatarView avatar, TextView scoreView, TopUserInfo userInfo, int placeholder) {
        // Shows the avatar, with the placeholder while loading, and the formatted score. A user
        // without a uid leaves the slot untouched, so its previous avatar and score remain.
        if (userInfo != null && !TextChecks.isEmpty(userInfo.uid)) {
            String avatarUrl = userInfo.avatar;
            AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
            avatar.showAvatar(avatarUrl, placeholder);
            scoreView.setText("" + TextValidator.formatCount(userInfo.score));
        }
    }

    public final void toggleOverlay(boolean partialVisibility) {
        // When both views are bound, exactly one of bountyButton and timerLayoutB is visible
        // afterwards. Showing the button slides it in over 500 ms from one of its own widths to
        // the right (type 1 is RELATIVE_TO_SELF) to its place.
        FrameLayout button = this.bountyButton;
        int hidden = View.GONE;
        if (button != null) {
            button.setVisibility(partialVisibility ? View.VISIBLE : View.GONE);
            if (partialVisibility) {
                FrameLayout frameLayout = this.bountyButton;
                // Any running animation is cleared first, so a repeated call restarts the slide
                // rather than continuing an old one.
                frameLayout.clearAnimation();
                frameLayout.setVisibility(View.VISIBLE);
                TranslateAnimation animation = new TranslateAnimation(1, 1.0f, 1, 0.0f, 1, 0.0f, 1, 0.0f);
                animation.setDuration(500L);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                frameLayout.setAnimation(animation);
                animation.startNow();
            }
        }
        RelativeLayout relativeLayout = this.timerLayoutB;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(!partialVisibility ? View.VISIBLE : hidden);
        }
    }

    public void applyHighlightColors(int colorA, int colorB) {
        // Each positive value is handed to FloatingTextPopup.show over its side's panel; 0 or less
        // shows nothing for that side. The left side passes color resource lb, the right a color
        // parsed from the text produced by the XOR loop.
        if (colorA > 0) {
            FloatingTextPopup.show(this.leftPanel, colorA, ResourceProvider.getInstance().getColor(R.color.lb));
        }
        if (colorB > 0) {
            FrameLayout panel = this.rightPanel;
            byte[] data = {};
            byte[] key = {117, -101};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            FloatingTextPopup.show(panel, colorB, Color.parseColor(new String(data, charset)));
        }
    }

    public void setLayoutVisibility(boolean rightVisible, boolean visible) {
        // Acts only when both bar layouts are bound. rightVisible picks which layout to change;
        // the other keeps its visibility, so hiding one side never shows the other.
        LinearLayout rightLayout = this.rightBarLayout;
        if (rightLayout != null) {
            LinearLayout leftLayout = this.leftBarLayout;
            if (leftLayout != null) {
                (!rightVisible ? leftLayout : rightLayout).setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    public final void showBountyStatus(Detail detail) {
        // Hides the bounty bar and tip first, so a null detail leaves both hidden. Without anchor
        // snack text the layout updates at once. With that text, a non-zero game type and a
        // non-negative status show the snack bar for 4 seconds, and only then is the layout
        // updated and the snack hidden. Otherwise the snack is hidden and the layout is not
        // updated.
        FrameLayout entry = this.bountyBar;
        if (entry != null) {
            entry.setVisibility(View.GONE);
        }
        FrameLayout tip = this.bountyTip;
        if (tip != null) {
            tip.setVisibility(View.GONE);
        }
        if (detail == null) {
            return;
        }
        int status = detail.status;
        int gameType = detail.gameType;
        if (TextUtils.isEmpty(detail.anchorSnackText)) {
            updateBountyLayout(detail);
        } else if (gameType != 0 && status >= 0) {
            // The snack bar stub is inflated on first use.
            if (this.snackBar == null) {
                inflateScorePanel();
            }
            BadgeView snackbar = this.snackBar;
            boolean isAnchor = this.isAnchor;
            if (detail.status < 0) {
                snackbar.setVisibility(View.GONE);
            } else {
                snackbar.setVisibility(View.VISIBLE);
                if (detail.status > 0) {
                    snackbar.setVisibility(View.VISIBLE);
                }
                // The host sees anchorSnackText and a viewer sees userSnackText, both as white
                // text on color iq.
                if (isAnchor) {
                    snackbar.messageText.setAppText(detail.anchorSnackText);
                } else {
                    snackbar.messageText.setAppText(detail.userSnackText);
                }
                snackbar.messageText.setTextColor(-1);
                snackbar.messageText.setBackgroundColor(ResourceProvider.getInstance().getColor(R.color.iq));
                snackbar.iconImage.loadImage(detail.iconUrl, 0);
            }
            // resetPanel removes this delayed update, because its removeCallbacksAndMessages(null)
            // clears mainHandler.
            this.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PkBountyPanel.this.updateBountyLayout(detail);
                    FrameLayout snack = PkBountyPanel.this.snackBar;
                    if (snack != null) {
                        snack.setVisibility(View.GONE);
                    }
                }
            }, 4000L);
        } else {
            FrameLayout snack = this.snackBar;
            if (snack != null) {
                snack.setVisibility(View.GONE);
            }
        }
    }

    public final void updateBountyLayout(Detail msgBody) {
        // Game types 103 and 104 use the tip panel, type 0 hides both bar and tip, and any other
        // type hands the detail to bountyBar. A null detail changes nothing.
        if (msgBody == null) {
            return;
        }
        int status = msgBody.status;
        int gameType = msgBody.gameType;
        if (gameType != 103 && gameType != 104) {
            if (gameType == 0) {
                FrameLayout entry = this.bountyBar;
                if (entry != null) {
                    entry.setVisibility(View.GONE);
                }
                FrameLayout tip = this.bountyTip;
                if (tip != null) {
                    tip.setVisibility(View.GONE);
                }
            } else {
                this.bountyBar.setBountyData(msgBody);
            }
        } else {
            // The tip stub is inflated on first use and gets the shared click listener; later
            // calls find the stub gone and reuse bountyTip.
            if (this.bountyTip == null) {
                View root = this.rootView;
                if (root != null) {
                    ViewStub viewStub = (ViewStub) root.findViewById(R.id.box);
                    if (viewStub != null) {
                        this.bountyTip = (CtaPanel) viewStub.inflate().findViewById(R.id.bow);
                        this.bountyTip.setOnClickListener(this.clickListener);
                    }
                }
            }
            // A non-negative status shows the tip and moves scoreLayout, muteIcon and toggleArea
            // down to 34 dp so they clear it. A negative status hides the tip and puts them back
            // at 6 dp. The casts assume scoreLayout and muteIcon sit in a FrameLayout and
            // toggleArea in a ConstraintLayout.
            if (status >= 0) {
                CtaPanel tip = this.bountyTip;
                int currentStatus = msgBody.status;
                if (currentStatus < 0) {
                    tip.setVisibility(View.GONE);
                } else {
                    if (currentStatus >= 0) {
                        tip.setVisibility(View.VISIBLE);
                    }
                    // Status 2 swaps the tag text for the container; every other non-negative
                    // status shows the tag text.
                    if (currentStatus == 2) {
                        tip.tagText.setVisibility(View.GONE);
                        tip.container.setVisibility(View.VISIBLE);
                    } else {
                        tip.tagText.setVisibility(View.VISIBLE);
                        tip.container.setVisibility(View.GONE);
                    }
                    tip.tagText.setAppText(msgBody.barText);
                    String url = msgBody.iconUrl;
                    // The title may be 78 dp wide without the top icon and 60 dp with it, leaving
                    // room for the icon. badgeText below follows the same rule for the right
                    // avatar.
                    if (TextUtils.isEmpty(url)) {
                        tip.titleText.setMaxWidth(ScreenUtils.dpToPixelsRounded(78.0f));
                        tip.topIcon.setVisibility(View.GONE);
                    } else {
                        tip.titleText.setMaxWidth(ScreenUtils.dpToPixelsRounded(60.0f));
                        tip.topIcon.setVisibility(View.VISIBLE);
                        tip.topIcon.loadImage(url, -1);
                    }
                    tip.titleText.setAppText(msgBody.leftName);
                    tip.subtitleText.setAppText(msgBody.barText);
                    // Type 103 shows the local dpm drawable in both prop slots. Type 104 loads
                    // each prop icon from its URL and hides a slot whose URL is empty.
                    if (msgBody.gameType == 103) {
                        tip.bottomIcon.setLocalImage(R.drawable.dpm);
                        tip.closeIcon.setLocalImage(R.drawable.dpm);
                    } else {
                        String leftPropUrl = msgBody.leftPropIconUrl;
                        if (TextUtils.isEmpty(leftPropUrl)) {
                            tip.bottomIcon.setVisibility(View.GONE);
                        } else {
                            tip.bottomIcon.setVisibility(View.VISIBLE);
                            tip.bottomIcon.loadImage(leftPropUrl, -1);
                        }
                        String rightPropUrl = msgBody.rightPropIconUrl;
                        if (TextUtils.isEmpty(rightPropUrl)) {
                            tip.closeIcon.setVisibility(View.GONE);
                        } else {
                            tip.closeIcon.setVisibility(View.VISIBLE);
                            tip.closeIcon.loadImage(rightPropUrl, -1);
                        }
                    }
                    String rightUrl = msgBody.rightAvatarUrl;
                    if (TextUtils.isEmpty(rightUrl)) {
                        tip.badgeText.setMaxWidth(ScreenUtils.dpToPixelsRounded(78.0f));
                        tip.rightIcon.setVisibility(View.GONE);
                    } else {
                        tip.badgeText.setMaxWidth(ScreenUtils.dpToPixelsRounded(60.0f));
                        tip.rightIcon.setVisibility(View.VISIBLE);
                        tip.rightIcon.loadImage(rightUrl, -1);
                    }
                    tip.badgeText.setAppText(msgBody.rightName);
                    tip.actionText.setAppText(msgBody.rightText);
                    tip.leftIcon.loadImage(msgBody.centerIconUrl, -1);
                    // flipped turns the center icon upside down. Otherwise its rotation is reset
                    // to 0, so a reused tip never keeps an old rotation.
                    if (msgBody.flipped) {
                        tip.leftIcon.setRotation(180.0f);
                    } else {
                        tip.leftIcon.setRotation(0.0f);
                    }
                }
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.scoreLayout.getLayoutParams();
                params.topMargin = ScreenUtils.dpToPixelsRounded(34.0f);
                this.scoreLayout.setLayoutParams(params);
                FrameLayout.LayoutParams muteParams = (FrameLayout.LayoutParams) this.muteIcon.getLayoutParams();
                muteParams.topMargin = ScreenUtils.dpToPixelsRounded(34.0f);
                this.muteIcon.setLayoutParams(muteParams);
                ViewGroup.MarginLayoutParams toggleParams = (ConstraintLayout.LayoutParams) this.toggleArea.getLayoutParams();
                toggleParams.topMargin = ScreenUtils.dpToPixelsRounded(34.0f);
                this.toggleArea.setLayoutParams(toggleParams);
            } else {
                this.bountyTip.setVisibility(View.GONE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.scoreLayout.getLayoutParams();
                params.topMargin = ScreenUtils.dpToPixelsRounded(6.0f);
                this.scoreLayout.setLayoutParams(params);
                FrameLayout.LayoutParams muteParams = (FrameLayout.LayoutParams) this.muteIcon.getLayoutParams();
                muteParams.topMargin = ScreenUtils.dpToPixelsRounded(6.0f);
                this.muteIcon.setLayoutParams(muteParams);
                ViewGroup.MarginLayoutParams toggleParams = (ConstraintLayout.LayoutParams) this.toggleArea.getLayoutParams();
                toggleParams.topMargin = ScreenUtils.dpToPixelsRounded(6.0f);
                this.toggleArea.setLayoutParams(toggleParams);
            }
        }
    }

    public void setRankListVisibility(boolean visible) {
        // The host rank panel is inflated only when it must be shown, so hiding it before any show
        // does nothing and inflates nothing.
        if (visible && this.hostPanel == null) {
            View root = this.rootView;
            if (root != null) {
                ViewStub viewStub = (ViewStub) root.findViewById(R.id.hlj);
                if (viewStub != null) {
                    this.hostPanel = (PkLoadingFrame) viewStub.inflate().findViewById(R.id.hli);
                }
            }
        }
        FrameLayout panel = this.hostPanel;
        if (panel != null) {
            panel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void onHostRankUpdate(RendaBexHostRankContent content, String viewerId) {
        // The content is logged on the calling thread, and the views are then updated in a task
        // posted to mainHandler, so this may be called from any thread.
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {103, -114};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String message = builder.append(new String(data, charset)).append(content).toString();
        FileLogger.logEvent(Logger2.TAG, message);
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RendaBexHostRankContent rankContent = content;
                if (rankContent == null) {
                    return;
                }
                // The update is skipped when content is null, its type is empty, its type equals
                // the fixed value from the XOR loop, or it has fewer than two hosts.
                if (!TextChecks.isEmpty(rankContent.type)) {
                    byte[] typeData = {-48, 21};
                    byte[] typeKey = {-3, 36};
                    int typeIndex = 0;
                    int typeKeyIndex = 0;
                    while (typeIndex < 2) {
                        if (typeKeyIndex >= 2) {
                            typeKeyIndex = 0;
                        }
                        typeData[typeIndex] ^= typeKey[typeKeyIndex];
                        typeIndex++;
                        typeKeyIndex++;
                    }
                    Charset typeCharset = StandardCharsets.UTF_8;
                    if (!TextUtils.equals(new String(typeData, typeCharset), content.type) && content.hosts.size() >= 2) {
                        RendaBexHostRankContent.Info leftInfo = content.hosts.get(0);
                        RendaBexHostRankContent.Info rightInfo = content.hosts.get(1);
                        // When the first host's id equals viewerId, the first entry goes to the
                        // left flipper and the second to the right; in every other case the order
                        // is swapped. Both stubs are inflated first if needed, and showRankInfo
                        // skips a null entry.
                        if (leftInfo != null && TextUtils.equals(leftInfo.hostId, viewerId)) {
                            PkBountyPanel panel = PkBountyPanel.this;
                            if (panel.leftRankFlipper == null) {
                                PkBountyPanel.inflateLeftRank(panel);
                            }
                            if (panel.rightRankFlipper == null) {
                                PkBountyPanel.inflateRightRank(panel);
                            }
                            PkBountyPanel.showRankInfo(panel, leftInfo, panel.leftRankFlipper, panel.leftRankGroup);
                            PkBountyPanel.showRankInfo(panel, rightInfo, panel.rightRankFlipper, panel.rightRankGroup);
                        } else {
                            PkBountyPanel panel = PkBountyPanel.this;
                            if (panel.leftRankFlipper == null) {
                                PkBountyPanel.inflateLeftRank(panel);
                            }
                            if (panel.rightRankFlipper == null) {
                                PkBountyPanel.inflateRightRank(panel);
                            }
                            PkBountyPanel.showRankInfo(panel, leftInfo, panel.rightRankFlipper, panel.rightRankGroup);
                            PkBountyPanel.showRankInfo(panel, rightInfo, panel.leftRankFlipper, panel.leftRankGroup);
                        }
                    }
                }
            }
        });
    }

    public void showPunishGift(int max, int progress, PKPunishGift punishInfo) {
        // Nothing is shown until the gift icon has loaded. On success the progress frame appears
        // with the bar set to progress of max, the text built from progress, a separator and max,
        // and the icon pulsing with animation cz. A failed load shows nothing, and a null gift
        // returns at once.
        if (punishInfo == null) {
            return;
        }
        CommonsSDK.loadImage(punishInfo.giftIcon, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imgUrl, View view, Bitmap loadedImage) {
                PkBountyPanel.this.progressBar.setMax(max);
                PkBountyPanel.this.progressBar.setProgress(progress);
                PkBountyPanel.this.progressFrame.setVisibility(View.VISIBLE);
                LMTextView text = PkBountyPanel.this.progressText;
                StringBuilder builder = new StringBuilder().append(progress);
                byte[] data = {114};
                byte[] key = {93, 80};
                int index = 0;
                int keyIndex = 0;
                while (index < 1) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                PaintFactory.setProgressText(builder.append(new String(data, charset)), max, text);
                PkBountyPanel.this.progressIcon.setImageBitmap(loadedImage);
                PkBountyPanel panel = PkBountyPanel.this;
                panel.progressIcon.startAnimation(AnimationUtils.loadAnimation(panel.appContext, R.anim.cz));
            }

            @Override
            public void onLoadingFailed(String imgUrl, View view, RefreshLayoutHelper reason) {
            }
        });
    }

    public final void playEntryAnimation(boolean useMixSlopeAnimation) {
        // Stops any bounty countdown first, which also restores the saved timer text. It then
        // plays the enter animation da on timerLayoutA and dc on timerLayoutB, and resets
        // rankRound to 3.
        stopCountdown();
        AnimationSet enterAnimation = (AnimationSet) AnimationUtils.loadAnimation(this.appContext, R.anim.da);
        this.timerLayoutA.startAnimation(enterAnimation);
        AnimationSet exitAnimation = (AnimationSet) AnimationUtils.loadAnimation(this.appContext, R.anim.dc);
        this.timerLayoutB.startAnimation(exitAnimation);
        this.rankRound = 3;
        // Viewers hide iconView. The host shows drawable egl and runs an 800 ms animator three
        // times (repeat count 2), which drives CountdownAnimListener and ImageShrinkListener.
        if (!this.isAnchor) {
            this.iconView.setVisibility(View.GONE);
        } else {
            this.iconView.setVisibility(View.VISIBLE);
            this.iconView.setImageResource(R.drawable.egl);
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setTarget(this.iconView);
            animator.setRepeatCount(2);
            animator.setDuration(800L);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(new CountdownAnimListener(this));
            animator.addUpdateListener(new ImageShrinkListener(this));
            animator.start();
        }
        // The optional slide plays a two-property scale animator and two opposite translations
        // together in one reused AnimatorSet. animatorListener is attached only when the set is
        // first created, and only if bindViews inflated the rank stub and created it.
        if (useMixSlopeAnimation) {
            if (this.slideDownAnimatorSet == null) {
                AnimatorSet newSet = this.slideDownAnimatorSet = new AnimatorSet();
                Animator.AnimatorListener listener = this.animatorListener;
                if (listener != null) {
                    newSet.addListener(listener);
                }
            }
            this.slideDownAnimatorSet.cancel();
            AnimatorSet animatorSet = this.slideDownAnimatorSet;
            byte[] xData = {};
            byte[] xKey = {-17, 30};
            int xIndex = 0;
            int xKeyIndex = 0;
            while (xIndex < 6) {
                if (xKeyIndex >= 2) {
                    xKeyIndex = 0;
                }
                xData[xIndex] ^= xKey[xKeyIndex];
                xIndex++;
                xKeyIndex++;
            }
            Charset xCharset = StandardCharsets.UTF_8;
            // Both scale properties go from 2 to 0.5 to 0.7 to 0.6 over 1300 ms with acceleration,
            // and are applied through ScaleUpdateListener.
            PropertyValuesHolder xValuesHolder = PropertyValuesHolder.ofFloat(new String(xData, xCharset), 2.0f, 0.5f, 0.7f, 0.6f);
            byte[] yData = {};
            byte[] yKey = {37, 120};
            int yIndex = 0;
            int yKeyIndex = 0;
            while (yIndex < 6) {
                if (yKeyIndex >= 2) {
                    yKeyIndex = 0;
                }
                yData[yIndex] ^= yKey[yKeyIndex];
                yIndex++;
                yKeyIndex++;
            }
            Charset yCharset = StandardCharsets.UTF_8;
            ValueAnimator scaleAnimator = ValueAnimator.ofPropertyValuesHolder(xValuesHolder,
                    PropertyValuesHolder.ofFloat(new String(yData, yCharset), 2.0f, 0.5f, 0.7f, 0.6f));
            scaleAnimator.addUpdateListener(new ScaleUpdateListener(this));
            scaleAnimator.setInterpolator(new AccelerateInterpolator());
            scaleAnimator.setDuration(1300L);
            AnimatorSet.Builder play = animatorSet.play(scaleAnimator);
            // rankBarB moves 0, d, d minus 50 px, d over 1000 ms, where d is 200 dp in pixels; at
            // density 3 that is 0, 600, 550, 600.
            int distance = ScreenUtils.dpToPixelsRounded(200.0f);
            ViewGroup topBar = this.rankBarB;
            byte[] topData = {};
            byte[] topKey = {-78, 121};
            int topIndex = 0;
            int topKeyIndex = 0;
            while (topIndex < 12) {
                if (topKeyIndex >= 2) {
                    topKeyIndex = 0;
                }
                topData[topIndex] ^= topKey[topKeyIndex];
                topIndex++;
                topKeyIndex++;
            }
            Charset topCharset = StandardCharsets.UTF_8;
            String topProperty = new String(topData, topCharset);
            float[] topValues = new float[4];
            topValues[0] = 0.0f;
            float topPeak = topValues[1] = distance;
            distance -= 50;
            topValues[2] = distance;
            topValues[3] = topPeak;
            ObjectAnimator topAnimator = ObjectAnimator.ofFloat(topBar, topProperty, topValues);
            topAnimator.setDuration(1000L);
            AnimatorSet.Builder playWithTop = play.with(topAnimator);
            // leftRankBar mirrors it with 0, -d, -d plus 50 px, -d. At density 3 it moves 0, -600,
            // -550, -600 while rankBarB moves the other way.
            int distance2 = ScreenUtils.dpToPixelsRounded(200.0f);
            ViewGroup bottomRankBar = this.leftRankBar;
            byte[] bottomData = {};
            byte[] bottomKey = {-5, -52};
            int bottomIndex = 0;
            int bottomKeyIndex = 0;
            while (bottomIndex < 12) {
                if (bottomKeyIndex >= 2) {
                    bottomKeyIndex = 0;
                }
                bottomData[bottomIndex] ^= bottomKey[bottomKeyIndex];
                bottomIndex++;
                bottomKeyIndex++;
            }
            Charset bottomCharset = StandardCharsets.UTF_8;
            String bottomProperty = new String(bottomData, bottomCharset);
            float[] bottomValues = new float[4];
            bottomValues[0] = 0.0f;
            int negativeDistance = -distance2;
            float bottomPeak = bottomValues[1] = negativeDistance;
            bottomValues[2] = negativeDistance + 50;
            bottomValues[3] = bottomPeak;
            ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomRankBar, bottomProperty, bottomValues);
            bottomAnimator.setDuration(1000L);
            playWithTop.with(bottomAnimator);
            this.slideDownAnimatorSet.start();
        }
    }

    public void startCountdown(long countDown, String startText) {
        // countingDown is raised before anything is written, so setCountdownText with true shows
        // its text directly. The current countdown text is saved first when it is not empty, for
        // stopCountdown to restore.
        this.countingDown = true;
        if (!TextChecks.isEmpty(this.countdownText.getText().toString())) {
            this.savedTimerText = this.countdownText.getText().toString();
        }
        setCountdownText(ResourceProvider.getInstance().getFormattedString(R.string.hjm, startText), true);
        // The caption is drawn once immediately, so it does not wait a full second for the first
        // tick.
        updateCountdown(countDown, true);
        // Ticks every 1000 ms for countDown ms. The finish callback draws the 0 state and then
        // calls stopCountdown.
        CountdownTimer timer = new CountdownTimer(countDown, 1000L);
        this.countdownTask = timer;
        timer.listener = new CountdownTimer.TickListener() {
            @Override
            public void onFinish() {
                PkBountyPanel.this.updateCountdown(0L, true);
                PkBountyPanel.this.stopCountdown();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                PkBountyPanel.this.updateCountdown(millisUntilFinished, true);
            }
        };
        timer.start();
    }

    public void stopCountdown() {
        // The flag drops first, so the saved text, tagged false, is written straight to the view.
        // The timer's listener is detached after cancelling so a late callback cannot reach this
        // panel. With no timer running, this call only restores the text.
        this.countingDown = false;
        if (!TextChecks.isEmpty(this.savedTimerText)) {
            setCountdownText(this.savedTimerText, false);
        }
        CountDownTimer2 timer = this.countdownTask;
        if (timer != null) {
            timer.cancel();
            this.countdownTask.listener = null;
            this.countdownTask = null;
        }
    }

    public final void refreshTeamNames() {
        // Under PK style the four name-frame styles come from the theme in the order left first,
        // left second, right first, right second. Otherwise the defaults set in the constructor
        // are used.
        if (isPkStyle()) {
            PkRecordSource data = this.themeData;
            this.leftNameStyle = data.leftNameFrameUrl;
            this.rightNameStyle = data.leftSecondNameFrameUrl;
            this.bottomNameStyle = data.rightNameFrameUrl;
            this.rankNameStyle = data.rightSecondNameFrameUrl;
        } else {
            this.leftNameStyle = this.leftDefaultName;
            this.rightNameStyle = this.rightDefaultName;
            this.bottomNameStyle = this.bottomDefaultName;
            this.rankNameStyle = this.rankDefaultName;
        }
    }

    public void onBountyAward(H2HBountyAwardMsg bountyAwardMsg) {
        // Game types 103 and 104 update the tip's texts; any other type passes the award to
        // bountyBar. A null message changes nothing.
        if (bountyAwardMsg == null) {
            return;
        }
        if (bountyAwardMsg.getGameType() != 103 && bountyAwardMsg.getGameType() != 104) {
            BountyEntryView entry = this.bountyBar;
            if (entry != null) {
                entry.showAwardMessage(bountyAwardMsg);
            }
        } else {
            CtaPanel tip = this.bountyTip;
            if (tip != null) {
                tip.setTexts(bountyAwardMsg.getBarTxt(), bountyAwardMsg.getToBarText());
            }
        }
        // The award dialog opens only when the message asks for it and the context is a
        // BaseActivity, whose fragment manager shows it. The host flag is passed along to the
        // dialog.
        if (bountyAwardMsg.isNeedPop() && this.appContext instanceof BaseActivity) {
            LMDialogFragmentProxy callback = new H2HBountyAwardDialog(bountyAwardMsg, this.isAnchor);
            FragmentManager supportFragmentManager = ((BaseActivity) this.appContext).getSupportFragmentManager();
            byte[] data = {};
            byte[] key = {74, -68};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            callback.show2(supportFragmentManager, new String(data, charset));
        }
    }

    public void onBountyResult(H2HBountyResultMsg bountyResultMsg) {
        // The tip's texts are updated first. If the snack text for this device's role is empty the
        // method returns there, so bountyBar also misses this result.
        String text = bountyResultMsg.getSnackBarTxt();
        String userText = bountyResultMsg.getSnackBarUserTxt();
        CtaPanel tip = this.bountyTip;
        if (tip != null) {
            tip.setTexts(bountyResultMsg.getBarTxt(), bountyResultMsg.getToBarText());
        }
        if (this.isAnchor && TextUtils.isEmpty(text)) {
            return;
        }
        if (!this.isAnchor && TextUtils.isEmpty(userText)) {
            return;
        }
        // The snack bar is inflated on first use; if that fails, only bountyBar is updated below.
        if (this.snackBar == null) {
            inflateScorePanel();
        }
        if (this.snackBar != null) {
            FrameLayout currentTip = this.bountyTip;
            boolean shown = true;
            // Whether the tip was visible is remembered before it is hidden, so the delayed task
            // can bring it back after the snack bar.
            boolean wasBountyVisible = currentTip != null && currentTip.getVisibility() == View.VISIBLE;
            FrameLayout tipToHide = this.bountyTip;
            if (tipToHide != null) {
                tipToHide.setVisibility(View.GONE);
            }
            BadgeView snackbar = this.snackBar;
            boolean isAnchor = this.isAnchor;
            Objects.requireNonNull(snackbar);
            String anchorSnackText = bountyResultMsg.getSnackBarTxt();
            String userSnackText = bountyResultMsg.getSnackBarUserTxt();
            if (isAnchor && TextUtils.isEmpty(anchorSnackText) || !isAnchor && TextUtils.isEmpty(userSnackText)) {
                shown = false;
            } else {
                snackbar.setVisibility(View.VISIBLE);
                if (isAnchor) {
                    snackbar.messageText.setAppText(bountyResultMsg.getSnackBarTxt());
                } else {
                    snackbar.messageText.setAppText(bountyResultMsg.getSnackBarUserTxt());
                }
                // The background depends on pkStatus: 1 uses color ir, 2 uses io, and any other
                // value uses iq with white text. For 1 and 2 the text color is left as it was.
                int pkStatus = bountyResultMsg.getPkStatus();
                if (pkStatus != 1) {
                    if (pkStatus != 2) {
                        if (pkStatus != 3) {
                            snackbar.messageText.setTextColor(-1);
                            snackbar.messageText.setBackgroundColor(ResourceProvider.getInstance().getColor(R.color.iq));
                        } else {
                            snackbar.messageText.setTextColor(-1);
                            snackbar.messageText.setBackgroundColor(ResourceProvider.getInstance().getColor(R.color.iq));
                        }
                    } else {
                        snackbar.messageText.setBackgroundColor(ResourceProvider.getInstance().getColor(R.color.io));
                    }
                } else {
                    snackbar.messageText.setBackgroundColor(ResourceProvider.getInstance().getColor(R.color.ir));
                }
                snackbar.iconImage.loadImage(bountyResultMsg.getIcon(), 0);
            }
            // After 4 seconds the snack bar hides, and the tip returns if it was visible before.
            // resetPanel cancels this task through mainHandler.
            if (shown) {
                boolean restoreTip = wasBountyVisible;
                this.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout snack = PkBountyPanel.this.snackBar;
                        if (snack != null) {
                            snack.setVisibility(View.GONE);
                        }
                        if (restoreTip) {
                            FrameLayout hiddenTip = PkBountyPanel.this.bountyTip;
                            if (hiddenTip != null) {
                                hiddenTip.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, 4000L);
            }
        }
        BountyEntryView entry = this.bountyBar;
        if (entry != null) {
            entry.showResultMessage(bountyResultMsg);
        }
    }

    public void onPropMessage(BaseContent content) {
        // Acts only when panelBinder has a session id and both room ids. Each message goes by its
        // room id: the left room to the first overlay with side 0, the right room to the second
        // with side 1. A message from any other room is ignored.
        TwinSeatHolder holder = this.panelBinder;
        if (holder != null && !TextUtils.isEmpty(holder.sessionId) && !TextUtils.isEmpty(holder.leftRoomId) && !TextUtils.isEmpty(holder.rightRoomId)) {
            if (content instanceof HammerMsgContent) {
                HammerMsgContent hammerMsg = (HammerMsgContent) content;
                String rid = hammerMsg.getRid();
                if (TextUtils.equals(rid, holder.leftRoomId)) {
                    holder.first.showHammerEffect(hammerMsg, 0);
                } else if (TextUtils.equals(rid, holder.rightRoomId)) {
                    holder.second.showHammerEffect(hammerMsg, 1);
                }
            } else if (content instanceof H2hUsingPropsMsgContent) {
                H2hUsingPropsMsgContent propsMsg = (H2hUsingPropsMsgContent) content;
                String rid = propsMsg.getRid();
                if (TextUtils.equals(rid, holder.leftRoomId)) {
                    // Item 2003561 from the left room is shown only when the current user sent it,
                    // and from the right room it is never shown; every other item is shown for
                    // both rooms.
                    if (propsMsg.getItemId() == 2003561) {
                        if (TextUtils.equals(propsMsg.getsId(), UserManager.instance.getUserId())) {
                            holder.first.showPropEffect(propsMsg, 0);
                        }
                    } else {
                        holder.first.showPropEffect(propsMsg, 0);
                    }
                } else if (TextUtils.equals(rid, holder.rightRoomId) && propsMsg.getItemId() != 2003561) {
                    holder.second.showPropEffect(propsMsg, 1);
                }
            } else if (content instanceof H2hPropFirstEffectMsgContent) {
                H2hPropFirstEffectMsgContent effectMsg = (H2hPropFirstEffectMsgContent) content;
                String rid = effectMsg.getRid();
                if (TextUtils.equals(rid, holder.leftRoomId)) {
                    holder.first.clearFirstEffect(effectMsg);
                } else if (TextUtils.equals(rid, holder.rightRoomId)) {
                    holder.second.clearFirstEffect(effectMsg);
                }
            }
        }
    }

    public void updateHostScore(int score, int total) {
        // Updates only while the progress frame is visible, which showPunishGift sets after a
        // successful icon load. The bar moves to score, and progressText is rebuilt from score and
        // total.
        if (this.progressBar != null) {
            FrameLayout frame = this.progressFrame;
            if (frame != null && frame.getVisibility() == View.VISIBLE) {
                this.progressBar.setProgress(score);
                LMTextView text = this.progressText;
                StringBuilder builder = androidx.media3.exoplayer.drm.a_2.a(score);
                byte[] data = {-42};
                byte[] key = {-7, 17};
                int length = data.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                androidx.media3.common.f0_2.s(builder, new String(data, charset), total, text);
            }
        }
    }

    public final void layoutByRatio(float ratio) {
        // Splits the screen width so that left over right equals ratio: the left width is W times
        // ratio over ratio plus 1. With W 1080, ratio 1 gives 540 and 540, ratio 2 gives 720 and
        // 360, and ratio 0.5 gives 360 and 720. Does nothing until both panels are bound.
        if (this.leftPanel != null && this.rightPanel != null) {
            float winSize = screenWidth;
            float leftSize = winSize * ratio / (ratio + 1.0f);
            float rightSize = winSize - leftSize;
            Rect bounds = leftBounds;
            // The top margin of the hnd view follows the top of seat 0's rectangle, and each
            // panel's height comes from its own seat's rectangle.
            applyTopMargin(bounds.top);
            FrameLayout.LayoutParams leftParams = (FrameLayout.LayoutParams) this.leftPanel.getLayoutParams();
            leftParams.height = bounds.height();
            int size = (int) leftSize;
            leftParams.width = size;
            leftParams.setMargins(0, 0, 0, 0);
            leftParams.setMarginStart(0);
            leftParams.setMarginEnd(0);
            this.leftPanel.setLayoutParams(leftParams);
            FrameLayout.LayoutParams rightParams = (FrameLayout.LayoutParams) this.rightPanel.getLayoutParams();
            rightParams.height = rightBounds.height();
            rightParams.width = (int) rightSize;
            // The right panel starts where the left one ends, through a start margin equal to the
            // left width.
            rightParams.setMargins(size, 0, 0, 0);
            rightParams.setMarginStart(size);
            rightParams.setMarginEnd(0);
            this.rightPanel.setLayoutParams(rightParams);
        }
    }

    public void resetPanel() {
        // Returns the panel to its idle state. It hides the progress frame, rank lists, flippers,
        // badges, icon and button, cancels queued handler work, hides the host rank panel, clears
        // the score texts, stops the countdown and resets both prop overlays.
        clearBottomText();
        hideRankLists();
        FrameLayout frame = this.progressFrame;
        if (frame != null) {
            frame.setVisibility(View.GONE);
        }
        ProgressBar bar = this.progressBar;
        if (bar != null) {
            bar.setProgress(0);
        }
        ViewFlipper leftFlipper = this.leftRankFlipper;
        if (leftFlipper != null && leftFlipper.isFlipping()) {
            this.leftRankFlipper.stopFlipping();
        }
        ViewFlipper rightFlipper = this.rightRankFlipper;
        if (rightFlipper != null && rightFlipper.isFlipping()) {
            this.rightRankFlipper.stopFlipping();
        }
        ViewGroup leftGroup = this.leftRankGroup;
        if (leftGroup != null) {
            leftGroup.setVisibility(View.GONE);
        }
        ViewGroup rightGroup = this.rightRankGroup;
        if (rightGroup != null) {
            rightGroup.setVisibility(View.GONE);
        }
        // countdownText is set to hlu here, but stopCountdown runs later and writes a non-empty
        // savedTimerText over it.
        LMTextView countdown = this.countdownText;
        if (countdown != null) {
            countdown.setAppText(R.string.hlu);
        }
        ImageView icon = this.iconView;
        if (icon != null) {
            icon.clearAnimation();
            this.iconView.setVisibility(View.GONE);
        }
        FrameLayout button = this.bountyButton;
        if (button != null) {
            button.setVisibility(View.GONE);
        }
        ImageView leftBadgeView = this.leftBadge;
        if (leftBadgeView != null) {
            leftBadgeView.setVisibility(View.GONE);
        }
        ImageView rightBadgeView = this.rightBadge;
        if (rightBadgeView != null) {
            rightBadgeView.setVisibility(View.GONE);
        }
        View topRow = this.topRowView;
        if (topRow != null) {
            topRow.setVisibility(View.GONE);
        }
        // Dropping all callbacks cancels pending snack-bar hides, delayed score flashes and posted
        // rank updates, so none of them can fire into the reset panel.
        this.mainHandler.removeCallbacksAndMessages(null);
        setRankListVisibility(false);
        resetScoreTexts();
        stopCountdown();
        // toggleArea is used without a check, so resetPanel needs bindViews to have run.
        this.toggleArea.setVisibility(View.GONE);
        resetBountyState();
    }

    public void loadPkBitmap(BitmapCallback callback) {
        // Calls back with the theme bitmap, or with drawable gan when the load fails. Without PK
        // style it decodes gan and calls back at once, on the calling thread.
        if (isPkStyle()) {
            CommonsSDK.loadImage(this.themeData.bitmapUrl, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingFailed(String imgUrl, View view, RefreshLayoutHelper reason) {
                    Bitmap bitmap = LMBitmapHelper.decodeResource(R.drawable.gan);
                    callback.onBitmapReady(bitmap);
                }

                @Override
                public void onLoadingComplete(String imgUrl, View view, Bitmap loadedImage) {
                    callback.onBitmapReady(loadedImage);
                }
            });
        } else {
            callback.onBitmapReady(LMBitmapHelper.decodeResource(R.drawable.gan));
        }
    }

    public int getRankOffset() {
        // A value of 0 stays 0; any other value gets LayoutRects.footerHeight added, so 120
        // becomes 120 plus the footer height.
        int offset = this.rankOffsetValue;
        return offset != 0 ? offset + LayoutRects.footerHeight : offset;
    }

    public void hideRankLists() {
        // Hides both bar layouts that setLayoutVisibility toggles; each one is null-checked.
        LinearLayout rightLayout = this.rightBarLayout;
        if (rightLayout != null) {
            rightLayout.setVisibility(View.GONE);
        }
        LinearLayout leftLayout = this.leftBarLayout;
        if (leftLayout != null) {
            leftLayout.setVisibility(View.GONE);
        }
    }

    public void setBadgeVisible(boolean up) {
        ImageView button = this.hideButton;
        if (button != null) {
            button.setVisibility(up ? View.VISIBLE : View.GONE);
        }
    }

    public void setCompactMode(boolean compact) {
        // Redraws the bars and score text at once with the last scores, so switching mode needs no
        // new data.
        this.compactMode = compact;
        updateProgressBars(this.lastLeftScore, this.lastRightScore);
    }

    public void clearBottomText() {
        // Hides the punish-gift progress frame, resets the bar to 0 and writes a fixed text into
        // progressText. Without a bound frame nothing happens.
        FrameLayout frame = this.progressFrame;
        if (frame != null) {
            frame.setVisibility(View.GONE);
            this.progressBar.setProgress(0);
            LMTextView text = this.progressText;
            byte[] data = {};
            byte[] key = {-20, 72};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            text.setAppText(new String(data, charset));
        }
    }

    public final void inflateScorePanel() {
        // Inflates the snack-bar stub once. After inflation the stub is gone from the tree, so a
        // second call returns early. snackBar stays null when the root or stub is missing, and
        // callers check for that.
        View root = this.rootView;
        if (root == null) {
            return;
        }
        ViewStub viewStub = (ViewStub) root.findViewById(R.id.aao);
        if (viewStub == null) {
            return;
        }
        this.snackBar = (BadgeView) viewStub.inflate().findViewById(R.id.aan);
    }

    public void bindViews() {
        // Must run once after construction. It logs a start and an end line, inflates the rank
        // stub when present, and looks up every fixed view. It gives the tappable views the shared
        // click listener, so one handler tells them apart by view, and wires the shared views into
        // both prop overlays.
        String tag = PkManager.logPrefix;
        byte[] data = {};
        byte[] key = {21, 110};
        int index = 0;
        int keyIndex = 0;
        while (index < 18) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        AppUtils.logWithTag(tag, new String(data, charset));
        View root = this.rootView;
        if (root != null) {
            ViewStub viewStub = (ViewStub) root.findViewById(R.id.hmr);
            if (viewStub != null) {
                // The rank views exist only if this stub is in the layout. Otherwise rankBarB,
                // leftRankBar and animatorListener stay null, and playEntryAnimation then builds
                // its set without a listener.
                this.rankRootView = viewStub.inflate().findViewById(R.id.gzi);
                this.rankBarB = (ViewGroup) this.rankRootView.findViewById(R.id.hlt);
                this.rankAvatarA = (ShapeImageView) this.rankRootView.findViewById(R.id.hlv);
                this.rankTitleA = (TextView) this.rankRootView.findViewById(R.id.hlx);
                this.rankAvatarB = (BitmapGuardImageView) this.rankRootView.findViewById(R.id.hly);
                this.leftRankBar = (ViewGroup) this.rankRootView.findViewById(R.id.hlp);
                this.rankAvatarC = (ShapeImageView) this.rankRootView.findViewById(R.id.hlr);
                this.rankTitleB = (TextView) this.rankRootView.findViewById(R.id.hls);
                ShapeImageView frame = this.splitFrame = (ShapeImageView) this.rankRootView.findViewById(R.id.hkv);
                byte[] colorData = {};
                byte[] colorKey = {108, 17};
                int colorIndex = 0;
                int colorKeyIndex = 0;
                while (colorIndex < 9) {
                    if (colorKeyIndex >= 2) {
                        colorKeyIndex = 0;
                    }
                    colorData[colorIndex] ^= colorKey[colorKeyIndex];
                    colorIndex++;
                    colorKeyIndex++;
                }
                Charset colorCharset = StandardCharsets.UTF_8;
                // splitFrame gets a 1-wide border in a color parsed from the XOR loop's text. Its
                // pivot moves to the top-left corner, so scaling grows from there.
                frame.setBorder(1, Color.parseColor(new String(colorData, colorCharset)));
                this.splitFrame.setPivotX(0.0f);
                this.splitFrame.setPivotY(0.0f);
                this.animatorListener = new ToggleVisibilityListener(this);
            }
        }
        this.constraintRoot = (ConstraintLayout) this.rootView.findViewById(R.id.ins);
        this.leftSlotView = this.rootView.findViewById(R.id.fga);
        this.leftBadge = (SafeImageView) this.rootView.findViewById(R.id.hln);
        this.rightBadge = (SafeImageView) this.rootView.findViewById(R.id.hmf);
        this.leftAvatarFrame = (SafeImageView) this.rootView.findViewById(R.id.hll);
        this.rightAvatarFrame = (SafeImageView) this.rootView.findViewById(R.id.hmd);
        this.splitImage = (RetryImageView) this.rootView.findViewById(R.id.hmu);
        this.actionButtonGroup = (BitmapGuardImageView) this.rootView.findViewById(R.id.hmh);
        this.rootLayout = (LinearLayout) this.rootView.findViewById(R.id.hmi);
        this.leftBarView = (LMTextView) this.rootView.findViewById(R.id.iqn);
        this.rightBarView = (LMTextView) this.rootView.findViewById(R.id.mmd);
        this.titleText = (LMTextView) this.rootView.findViewById(R.id.hmq);
        this.scoreText = (LMTextView) this.rootView.findViewById(R.id.hnl);
        this.countdownText = (LMTextView) this.rootView.findViewById(R.id.hmg);
        this.iconView = (RemoteImageView) this.rootView.findViewById(R.id.bap);
        this.leftAvatar = (RemoteImageView) this.rootView.findViewById(R.id.iqo);
        this.rightAvatar = (ShapeImageView) this.rootView.findViewById(R.id.mme);
        this.bountyHint = (StrokeTextView) this.rootView.findViewById(R.id.kbr);
        this.progressGlowView = this.rootView.findViewById(R.id.far);
        this.timerText = (LMTextView) this.rootView.findViewById(R.id.khy);
        this.flagButton = (ShapeImageView) this.rootView.findViewById(R.id.hno);
        this.ruleText = (LMTextView) this.rootView.findViewById(R.id.hnr);
        this.hideButton = (ShapeImageView) this.rootView.findViewById(R.id.hnq);
        // hideButton and muteIcon start hidden; setBadgeVisible, setToggleIcon and setMuteState
        // show them later.
        this.hideButton.setVisibility(View.GONE);
        this.hideButton.setOnClickListener(this.clickListener);
        this.rankBadge = (SafeImageView) this.rootView.findViewById(R.id.gfo);
        this.rankBadge.loadResource(R.drawable.fzb);
        this.ruleText.setOnClickListener(this.clickListener);
        this.leftFrame = (FrameLayout) this.rootView.findViewById(R.id.hnd);
        this.leftPanel = (FrameLayout) this.rootView.findViewById(R.id.hmv);
        this.rightPanel = (FrameLayout) this.rootView.findViewById(R.id.hnp);
        this.leftPanel.setOnClickListener(this.clickListener);
        this.rightPanel.setOnClickListener(this.clickListener);
        this.muteIcon = (RemoteImageView) this.rootView.findViewById(R.id.hlk);
        this.muteIcon.setOnClickListener(this.clickListener);
        this.muteIcon.setVisibility(View.GONE);
        this.timerLayoutA = (RelativeLayout) this.rootView.findViewById(R.id.hmt);
        this.timerLayoutB = (RelativeLayout) this.rootView.findViewById(R.id.hnn);
        this.bountyButton = (ResultIconButton) this.rootView.findViewById(R.id.hkf);
        this.leftIcon = (RemoteImageView) this.rootView.findViewById(R.id.hnh);
        this.rightIcon = (RemoteImageView) this.rootView.findViewById(R.id.hnj);
        this.leftScoreText = (LMTextView) this.rootView.findViewById(R.id.hni);
        this.rightScoreText = (LMTextView) this.rootView.findViewById(R.id.hnk);
        this.progressCaption = (LMTextView) this.rootView.findViewById(R.id.hrb);
        this.bottomBar = (LinearLayout) this.rootView.findViewById(R.id.hmz);
        this.toggleArea = this.rootView.findViewById(R.id.eyz);
        this.inviteArea = this.rootView.findViewById(R.id.eza);
        this.toggleArea.setOnClickListener(this.clickListener);
        this.leftAvatarA = (AvatarView) this.rootView.findViewById(R.id.jgm);
        this.leftAvatarC = (AvatarView) this.rootView.findViewById(R.id.jgn);
        this.leftAvatarD = (AvatarView) this.rootView.findViewById(R.id.jgo);
        this.rightAvatarC = (AvatarView) this.rootView.findViewById(R.id.mmm);
        this.hostSlotB = (AvatarView) this.rootView.findViewById(R.id.mmn);
        this.hostSlotD = (AvatarView) this.rootView.findViewById(R.id.mmo);
        this.leftNameA = (ShapeImageView) this.rootView.findViewById(R.id.qm);
        this.leftNameB = (ShapeImageView) this.rootView.findViewById(R.id.qj);
        this.leftNameC = (ShapeImageView) this.rootView.findViewById(R.id.qk);
        this.leftNameD = (ShapeImageView) this.rootView.findViewById(R.id.ql);
        this.rightSlotView = this.rootView.findViewById(R.id.mmi);
        this.rightSlotView.setOnClickListener(this.clickListener);
        this.leftAvatarB = this.rootView.findViewById(R.id.mmh);
        this.leftAvatarB.setOnClickListener(this.clickListener);
        this.rightAvatarA = this.rootView.findViewById(R.id.mmg);
        this.rightAvatarA.setOnClickListener(this.clickListener);
        this.rightAvatarB = this.rootView.findViewById(R.id.izc);
        this.rightAvatarB.setOnClickListener(this.clickListener);
        this.hostSlotA = this.rootView.findViewById(R.id.izb);
        this.hostSlotA.setOnClickListener(this.clickListener);
        this.hostSlotC = this.rootView.findViewById(R.id.iza);
        this.hostSlotC.setOnClickListener(this.clickListener);
        this.leftBarLayout = (LinearLayout) this.rootView.findViewById(R.id.hlm);
        this.rightBarLayout = (LinearLayout) this.rootView.findViewById(R.id.hme);
        this.scoreLayout = (LinearLayout) this.rootView.findViewById(R.id.gqv);
        this.leftScoreBox = (LMTextView) this.rootView.findViewById(R.id.jgi);
        this.leftHostBox = (LMTextView) this.rootView.findViewById(R.id.jgj);
        this.rightHostBox = (LMTextView) this.rootView.findViewById(R.id.jgk);
        this.leftHostName = (TextView) this.rootView.findViewById(R.id.mmj);
        this.rightHostName = (TextView) this.rootView.findViewById(R.id.mmk);
        this.bottomNameText = (LMTextView) this.rootView.findViewById(R.id.mml);
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.iwy);
        this.progressFrame = (FrameLayout) this.rootView.findViewById(R.id.hmo);
        this.progressIcon = (RemoteImageView) this.rootView.findViewById(R.id.csx);
        this.progressText = (LMTextView) this.rootView.findViewById(R.id.iwz);
        this.progressFrame.setOnClickListener(this.clickListener);
        this.bountyButton.setOnClickListener(this.clickListener);
        this.cropImage = (RetryImageView) this.rootView.findViewById(R.id.dga);
        RetryImageView topCropImage = (RetryImageView) this.rootView.findViewById(R.id.dgb);
        // Each overlay gets its own side's avatar frame as effect image. Both share cropImage as
        // the primary fade view and the dgb image as the secondary fade view.
        TwinSeatHolder binder = this.panelBinder;
        SafeImageView leftEffect = this.leftAvatarFrame;
        PropEffectOverlay first = binder.first;
        first.effectImage = leftEffect;
        RetryImageView primaryFade = first.primaryFadeView = this.cropImage;
        PropEffectOverlay second = binder.second;
        second.primaryFadeView = primaryFade;
        first.secondaryFadeView = topCropImage;
        second.secondaryFadeView = topCropImage;
        second.effectImage = this.rightAvatarFrame;
        this.topRowView = this.rootView.findViewById(R.id.hra);
        this.titleIcon = (SafeImageView) this.rootView.findViewById(R.id.hks);
        this.titleCenterView = (TextView) this.rootView.findViewById(R.id.hkt);
        this.titleCenter = (ShapeImageView) this.rootView.findViewById(R.id.hkp);
        this.invite = (SafeImageView) this.rootView.findViewById(R.id.hkq);
        this.label = (SafeImageView) this.rootView.findViewById(R.id.hkm);
        this.effectImage = (TextView) this.rootView.findViewById(R.id.hkn);
        this.ruleIcon = (SafeImageView) this.rootView.findViewById(R.id.hmw);
        this.topAvatar = (SafeImageView) this.rootView.findViewById(R.id.hns);
        this.hostAvatar = (SafeImageView) this.rootView.findViewById(R.id.hmx);
        this.secondAvatar = this.rootView.findViewById(R.id.hnu);
        this.mask = (SafeImageView) this.rootView.findViewById(R.id.hnt);
        this.bountyBar = (BountyEntryView) this.rootView.findViewById(R.id.mak);
        this.bountyBar.setOnClickListener(this.clickListener);
        this.leftTextLayout = (LinearLayout) this.rootView.findViewById(R.id.cuf);
        this.rightTextLayout = (LinearLayout) this.rootView.findViewById(R.id.cuc);
        LinearLayout cueTextLayout = (LinearLayout) this.rootView.findViewById(R.id.cue);
        // Both overlays also share the left text layout, titleText, the cue layout and the right
        // text layout, so an effect on either side draws into the same containers.
        TwinSeatHolder textBinder = this.panelBinder;
        LinearLayout overlay = this.leftTextLayout;
        LMTextView title = this.titleText;
        PropEffectOverlay firstHolder = textBinder.first;
        firstHolder.overlayContainer = overlay;
        firstHolder.textView = title;
        PropEffectOverlay secondHolder = textBinder.second;
        secondHolder.overlayContainer = overlay;
        secondHolder.textView = title;
        LinearLayout rightLayout = this.rightTextLayout;
        firstHolder.secondPanel = cueTextLayout;
        firstHolder.firstPanel = rightLayout;
        secondHolder.secondPanel = cueTextLayout;
        secondHolder.firstPanel = rightLayout;
        // bindPkViews runs last, after the overlay wiring, and binds the result overlay and seat
        // views.
        bindPkViews();
        String endTag = PkManager.logPrefix;
        byte[] endData = {};
        byte[] endKey = {97, 67};
        int endIndex = 0;
        int endKeyIndex = 0;
        while (endIndex < 22) {
            if (endKeyIndex >= 2) {
                endKeyIndex = 0;
            }
            endData[endIndex] ^= endKey[endKeyIndex];
            endIndex++;
            endKeyIndex++;
        }
        Charset endCharset = StandardCharsets.UTF_8;
        AppUtils.logWithTag(endTag, new String(endData, endCharset));
    }

    /**
     * True only when a theme is set, themeType is 0 or 2, and the theme's styleType is 1;
     * themeType 1 or styleType 0 gives false. Every themed branch in this class checks it before
     * reading themeData.
     */
    public final boolean isPkStyle() {
        PkRecordSource data = this.themeData;
        boolean styled = true;
        if (data != null) {
            int type = this.themeType;
            if ((type == 0 || type == 2) && data.styleType == 1) {
                return styled;
            }
        }
        return false;
    }

    public void showSenderInfo(RendaBexSendUserInfo info, boolean direct) {
        // A null sender changes nothing. Otherwise the top row is hidden, the title picks hkl or
        // hkg by direct, the nickname goes into effectImage, and the avatar loads with placeholder
        // bzd. The three images load independently, each with its own listener.
        if (info == null) {
            return;
        }
        this.topRowView.setVisibility(View.GONE);
        TextView titleView = this.titleCenterView;
        if (titleView != null) {
            titleView.setText(direct ? R.string.hkl : R.string.hkg);
        }
        TextView nameView = this.effectImage;
        if (nameView != null) {
            nameView.setText(info.nickname);
        }
        RemoteImageView avatarView = this.titleCenter;
        if (avatarView != null) {
            avatarView.loadImage(info.avatarUrl, R.drawable.bzd);
        }
        String firstAddress = info.firstImageUrl;
        String secondAddress = info.secondImageUrl;
        String thirdAddress = info.thirdImageUrl;
        CommonsSDK.loadImage(firstAddress, new PrimaryImageListener(this));
        CommonsSDK.loadImage(secondAddress, new SecondaryImageListener(this));
        CommonsSDK.loadImage(thirdAddress, new TertiaryImageListener(this));
    }

    public void resetBountyState() {
        // Logs the reset and returns both prop overlays to their start state; resetPanel ends with
        // this call.
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {-50, -27};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String message = TextHelper.appendToString(builder, new String(data, charset), false);
        FileLogger.logEvent(Logger2.TAG, message);
        TwinSeatHolder binder = this.panelBinder;
        binder.first.reset();
        binder.second.reset();
    }

    public void setAwardHandled() {
        // Logs, then sets enabled on both overlays.
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {-98, 43};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String message = TextHelper.appendToString(builder, new String(data, charset), false);
        FileLogger.logEvent(Logger2.TAG, message);
        TwinSeatHolder binder = this.panelBinder;
        binder.first.enabled = true;
        binder.second.enabled = true;
    }

    public void onPanelSlide(float slideOffset) {
        // While the split view is shown, the slide offset becomes the width ratio for
        // layoutByRatio; an offset of 1 gives equal halves.
        if (!this.splitVisible) {
            return;
        }
        layoutByRatio(slideOffset);
    }

    public void hideSplitView() {
        // The flag drops first so that later slide events are ignored; ratio 1 then restores equal
        // halves.
        this.splitVisible = false;
        ImageView image = this.splitImage;
        if (image != null) {
            image.setVisibility(View.GONE);
        }
        layoutByRatio(1.0f);
    }

    public void showSplitView() {
        // Shows the split image between the panels. Its width uses integer steps before the float
        // factor: width 1080 gives 540, times 4 is 2160, over 3 is 720, times 0.3933518 is 283.
        // The start margin is minus half that, -141 after integer division, centring the image on
        // its start edge. The image then loads by its type tag, with 3 passed to loadWithRetry.
        this.splitVisible = true;
        ImageView image = this.splitImage;
        if (image != null) {
            image.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams splitParams = (FrameLayout.LayoutParams) this.splitImage.getLayoutParams();
            if (splitParams != null) {
                AppManager.init();
                splitParams.width = (int) (ScreenUtils.displayMetrics.widthPixels / 2 * 4 / 3 * 0.3933518f);
                splitParams.setMarginStart(-splitParams.width / 2);
                this.splitImage.setLayoutParams(splitParams);
            }
            this.splitImage.loadWithRetry(ImageUrl.IMAGETYPE.PK_SUPER_SCREEN.getTag(), 3);
        }
    }

    public void scheduleScoreFlash(int finalAnchorHeat) {
        // If a flash has already raised countdownRunning, the new flash starts 1500 ms later
        // without checking again; otherwise it starts at once. resetPanel cancels the delayed
        // task.
        if (this.countdownRunning) {
            this.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PkBountyPanel.this.flashScore(finalAnchorHeat);
                }
            }, 1500L);
        } else {
            flashScore(finalAnchorHeat);
        }
    }

    public final void flashScore(int finalAnchorHeat) {
        // Raises countdownRunning and writes the heat value into timerText. After 500 ms it fades
        // the glow in over 500 ms, then runs a 1500 ms animator through ScaleTranslateListener and
        // ControlHideListener, about 2.5 s in all.
        this.countdownRunning = true;
        LMTextView timer = this.timerText;
        StringBuilder builder = new StringBuilder();
        byte[] data = {82};
        byte[] key = {121, -90};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        androidx.media3.common.f0_2.s(builder, new String(data, charset), finalAnchorHeat, timer);
        this.progressGlowView.setVisibility(View.VISIBLE);
        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                PkBountyPanel.this.progressGlowView.setAlpha(alpha);
            }
        });
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                PkBountyPanel panel = PkBountyPanel.this;
                panel.progressGlowView.setVisibility(View.VISIBLE);
                ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                // The move distance is 180 dp as a negative pixel value, with 0.6 of it as the
                // first value; at density 3 that is -540 and -324.
                float distance = -ScreenUtils.dpToPixelsRounded(180.0f);
                scaleAnimator.addUpdateListener(new ScaleTranslateListener(panel, 0.6f * distance, distance));
                scaleAnimator.addListener(new ControlHideListener(panel));
                scaleAnimator.setDuration(1500L);
                scaleAnimator.start();
            }
        });
        fadeAnimator.setDuration(500L);
        fadeAnimator.setStartDelay(500L);
        fadeAnimator.start();
    }

    public void setButtonEnabled(boolean enabled) {
        // Passes the flag to bountyButton when it is bound; the button's visibility is left to
        // toggleOverlay and resetPanel.
        ResultIconButton button = this.bountyButton;
        if (button != null) {
            button.setButtonEnable(enabled);
        }
    }

    /** The PK's two seats, scores, timer, effects and result overlay, which PkViewBuilder fills. */
    public final void bindPkViews() {
        // appContext is copied into context. The casts require the layout to declare these views
        // with matching types, and only the two seat avatars get the shared click listener.
        View root = this.rootView;
        this.context = this.appContext;
        this.resultView = root.findViewById(R.id.pk_result_view);
        this.resultBackground = root.findViewById(R.id.pk_result_background);
        this.resultTip = root.findViewById(R.id.pk_result_tip);
        this.resultMask = root.findViewById(R.id.pk_result_mask);
        this.selfAvatar = (RemoteImageView) root.findViewById(R.id.pk_self_avatar);
        this.selfName = (TextView) root.findViewById(R.id.pk_self_name);
        this.opponentAvatar = (RemoteImageView) root.findViewById(R.id.pk_opponent_avatar);
        this.opponentName = (TextView) root.findViewById(R.id.pk_opponent_name);
        this.selfVideoFrame = root.findViewById(R.id.pk_self_video_frame);
        this.opponentVideoFrame = root.findViewById(R.id.pk_opponent_video_frame);
        this.selfStreakText = (LMTextView) root.findViewById(R.id.pk_self_streak_text);
        this.selfStreakIcon = (RemoteImageView) root.findViewById(R.id.pk_self_streak_icon);
        this.opponentStreakText = (LMTextView) root.findViewById(R.id.pk_opponent_streak_text);
        this.opponentStreakIcon = (RemoteImageView) root.findViewById(R.id.pk_opponent_streak_icon);
        this.opponentSmallAvatar = (RemoteImageView) root.findViewById(R.id.pk_opponent_small_avatar);
        this.opponentSmallName = (LMTextView) root.findViewById(R.id.pk_opponent_small_name);
        this.progressLayout = root.findViewById(R.id.pk_progress_layout);
        this.gameIcon = (AppCompatImageView) root.findViewById(R.id.pk_game_icon);
        this.vsView = root.findViewById(R.id.pk_vs_view);
        this.selfSeatEffect = (SeatEffectView) root.findViewById(R.id.pk_self_seat_effect);
        this.opponentSeatEffect = (SeatEffectView) root.findViewById(R.id.pk_opponent_seat_effect);
        this.selfFrameEffect = (SeatEffectView) root.findViewById(R.id.pk_self_frame_effect);
        this.opponentFrameEffect = (SeatEffectView) root.findViewById(R.id.pk_opponent_frame_effect);
        this.middleEffect = root.findViewById(R.id.pk_middle_effect);
        this.selfAvatar.setOnClickListener(this.clickListener);
        this.opponentAvatar.setOnClickListener(this.clickListener);
    }

    public void setContentTop(int top) {
        this.contentTop = top;
    }

    /**
     * True after setThemeData received a theme with at least one win-streak icon URL.
     */
    public boolean hasSkin() {
        return this.skinConfig != null;
    }

    /** Both hosts' scores, shown beside their seats. */
    public void updateScore(int selfScore, int opponentScore) {
        // Both scores are stored, then written as plain numbers into leftScoreText and
        // rightScoreText. These are the views updateTeamState uses for streak counts, so the later
        // of the two calls decides what they show.
        this.selfScore = selfScore;
        this.opponentScore = opponentScore;
        if (this.leftScoreText != null) {
            this.leftScoreText.setText(String.valueOf(selfScore));
        }
        if (this.rightScoreText != null) {
            this.rightScoreText.setText(String.valueOf(opponentScore));
        }
    }

    /** The score bars follow both scores; a timed PK may offer its toggle while both are 0. */
    public void updateProgress(int selfScore, int opponentScore, boolean timed) {
        // setScoreBars may wait for the first layout pass, while the toggle area updates at once.
        setScoreBars(selfScore, opponentScore);
        updateStatusVisibility(selfScore, opponentScore, timed);
    }

    /** A timed PK shows its countdown; an untimed one hides it. */
    public void updateTimerState(boolean timed) {
        // The flag is stored even when timerText is not bound yet.
        this.timed = timed;
        if (this.timerText != null) {
            this.timerText.setVisibility(timed ? View.VISIBLE : View.GONE);
        }
    }

    /** The status (online, away, left) of one host: true marks self, false the opponent. */
    public void updateUserStatus(int status, boolean self) {
        // Status 0 leaves the video frame fully opaque; any other value dims it to half opacity.
        View frame = self ? this.selfVideoFrame : this.opponentVideoFrame;
        if (self) {
            this.selfStatus = status;
        } else {
            this.opponentStatus = status;
        }
        if (frame != null) {
            frame.setAlpha(status == 0 ? 1.0F : 0.5F);
        }
    }

    /** One host's voice is heard (false) or muted (true); the mute icon shows the opponent's. */
    public void setMuteState(boolean opponent, boolean muted) {
        // Only the opponent's state affects muteIcon, which shows while the opponent is muted; the
        // host's own state is only stored. setToggleIcon changes the same icon.
        if (opponent) {
            this.opponentMuted = muted;
            if (this.muteIcon != null) {
                this.muteIcon.setVisibility(muted ? View.VISIBLE : View.GONE);
            }
        } else {
            this.selfMuted = muted;
        }
    }

    /** The skin of the PK's win-streak icons. */
    public static class SkinConfig {
        /**
         * URLs of the left and right streak icons, copied from the theme; either may be empty.
         */
        public String selfIconUrl;
        public String opponentIconUrl;

        /** The theme's streak icons, or null when the theme has none. */
        public static SkinConfig from(PkRecordSource data) {
            // Returns null for a null theme, or when both streak URLs are empty; one non-empty URL
            // is enough to build a config.
            if (data == null || (TextUtils.isEmpty(data.leftStreakIconUrl) && TextUtils.isEmpty(data.rightStreakIconUrl))) {
                return null;
            }
            SkinConfig config = new SkinConfig();
            config.selfIconUrl = data.leftStreakIconUrl;
            config.opponentIconUrl = data.rightStreakIconUrl;
            return config;
        }
    }

    /**
     * Set from appContext by bindPkViews.
     */
    public Context context;
    public String roomId;
    public boolean resultShown;
    public View resultView;
    public View resultBackground;
    public View resultTip;
    public View resultMask;
    /**
     * Created with the panel and never replaced, so the panel keeps one session object and one
     * pair object for its lifetime.
     */
    public final PkSessionInfo sessionInfo = new PkSessionInfo();
    public final PkPairInfo pairInfo = new PkPairInfo();
    public RemoteImageView selfAvatar;
    public TextView selfName;
    public RemoteImageView opponentAvatar;
    public TextView opponentName;
    public View selfVideoFrame;
    public View opponentVideoFrame;
    /**
     * contentTop is stored by setContentTop.
     */
    public int contentTop;
    public int contentBottom;
    public LMTextView selfStreakText;
    public RemoteImageView selfStreakIcon;
    public LMTextView opponentStreakText;
    public RemoteImageView opponentStreakIcon;
    public RemoteImageView opponentSmallAvatar;
    public LMTextView opponentSmallName;
    public SkinConfig skinConfig;
    public View progressLayout;
    public AppCompatImageView gameIcon;
    public View vsView;
    public SeatEffectView selfSeatEffect;
    public SeatEffectView opponentSeatEffect;
    public SeatEffectView selfFrameEffect;
    public SeatEffectView opponentFrameEffect;
    public View middleEffect;
    /**
     * Last values given to updateScore, updateTimerState, updateUserStatus and setMuteState.
     */
    public int selfScore;
    public int opponentScore;
    public boolean timed;
    public int selfStatus;
    public int opponentStatus;
    public boolean selfMuted;
    public boolean opponentMuted;

    /**
     * Receives the result of loadPkBitmap: the theme bitmap, or drawable gan when the load fails
     * or the theme is not PK-styled.
     */
    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }
}
