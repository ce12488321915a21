/*
 * Renders one seat of a multi-seat room as a numbered tile. Optional parts (footer with name and
 * diamond count, top-three avatar row, head frame, speaking ripple, click guide) are inflated from
 * ViewStubs the first time a setter needs them. The base-class setters such as setUid, setTalking,
 * setAudioShow and setHeadVisible update cached fields like uid, isTalking, audioShow and
 * isVisibleToUser, and refreshImage reads those same fields to choose between the ripple
 * animation, a static action icon or nothing. Clicks, long clicks and touches from the inner views
 * are routed to the inherited listener, tagged with the seat's position. One main-looper Handler
 * carries background results and the countdown tick, and setEnabledState and onDetachedFromWindow
 * both clear every callback queued on it.
 */
package app.audience;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.f0_2;

import app.ads.query.RefreshLayoutHelper;
import app.async.AsyncExecutors;
import app.chat.input.EmojiTextView;
import app.chatui.SoundEffectPlayer;
import app.crypto.XorCodec;
import app.dialog6.TextValidator;
import app.live.widget.AvatarView;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.util.AppUtils;
import app.util.CryptoTables;
import app.util3.HandlerThreads;
import app.widget.RemoteImageView;
import app.widget.RetryImageView;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.common.util.ImageUrl;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.vcall.basebeam.BaseSevenInformationAudienceGroupView;
import com.galvatix.video.chat.vcall.host.VCallUser;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Registers itself as click, long-click and touch listener on its own children, so the three
 * callbacks below identify the source by comparing the passed view with the stored child fields.
 */
public class BeamSeatView extends BaseSevenInformationAudienceGroupView implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {
    public static final int ZERO_VALUE = 0;
    public View backgroundView = null;
    public SafeImageView bagImage;
    /**
     * When true, refreshImage shows the static audio icon whatever the talking state is;
     * setEnabledState(false) resets it to false.
     */
    public boolean audioShow;
    public RetryImageView guideView;
    public final Runnable hideRunnable;
    /**
     * Time of the last accepted seat tap in epoch milliseconds, given to CommonsSDK.isFastClick so
     * rapid repeats are dropped.
     */
    public long lastClickTime;
    public ConstraintLayout rootLayout;
    public long lastTime;
    /**
     * Together with isHost, decides in onClick whether a seat tap selects the seat or opens it.
     */
    public boolean isAudienceClient;
    /**
     * Empty means no user on the seat: refreshImage, setHeadVisible and setHeadIcon treat it that
     * way, and setEnabledState(false) resets it to empty.
     */
    public String uid = "";
    public Context context;
    public View rootView;
    public LMTextView numText = null;
    public RemoteImageView actionImage = null;
    public ShapeImageView flagView;
    public View touchView = null;
    public RemoteImageView hostLayout;
    public RemoteImageView giftButton = null;
    public View hiddenView = null;
    public boolean isHost = false;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public int position = 0;
    /**
     * Starts true, so a first setTalking(true) returns early without refreshing or logging; only a
     * change of value takes effect.
     */
    public boolean isTalking = true;
    public boolean hasSentTalkEvent = false;
    public SoundEffectPlayer animator = null;
    public int maxDisplay = 3;
    public String headIconUrl = "";
    public FrameLayout headFrame;
    public RemoteImageView headImage;
    public AvatarView headBadge;
    /**
     * Last number rendered; the start value -1 makes the first setNum with any other value render.
     */
    public int num = -1;
    public boolean guideShown = false;
    /**
     * Null or empty selects the fallback URI built in refreshImage and setRippleUrl when the
     * ripple is loaded.
     */
    public String rippleUrl;
    public ShapeImageView emojiImage;
    public ShapeImageView emojiShadow;
    public ShapeImageView rankOneView;
    public ShapeImageView rankTwoView;
    public ShapeImageView animView;
    public ShapeImageView rankThreeView;
    public LinearLayout footerLayout;
    public View footerButton;
    public EmojiTextView nameView;
    public LMTextView diamondText;
    public View top3Layout;
    public ShapeImageView moreButton;
    public SafeImageView secondBagImage;
    public SimpleDraweeView rippleImage;
    /**
     * Notified at the end of setLayoutAndShow; it must be a PreviewCompletion because of the cast
     * there, or that call fails.
     */
    public EmojiPreviewQueue.CompletionCallback listener2;
    public int imageNoUserRes;
    /**
     * Entry last loaded into each rank slot by setTop3Info, compared ignoring case so an unchanged
     * entry is not reloaded; an empty value forces the next load.
     */
    public String name1Cache;
    public String name2Cache;
    public String name3Cache;
    public Rect layoutRect;
    /**
     * While true, setSelectedState leaves hiddenView's visibility alone.
     */
    public boolean hasBeamBorder;
    public boolean hidden;
    /**
     * Holds the inverse of setHeadVisible's argument; gates the ripple in refreshImage and the
     * head-frame display in setHeadIcon.
     */
    public boolean isVisibleToUser;
    public SafeImageView frameOne;
    public LinearLayout frameTwo;
    public LMTextView extraText;
    public boolean countdownShown;
    public ConstraintLayout countdownLayout;
    public LMTextView countdownText;
    public ShapeImageView countdownClose;
    /**
     * Elapsed countdown time in milliseconds, advanced by 1000 per tick; the text shows it in
     * whole seconds, e.g. 3000 ms shows "3".
     */
    public long countdownTime;
    /** The seat's own views that the countdown overlay hides: the number, the status flag and the action icon. */
    public View userInfoView;
    public View statusView;
    public ImageView iconView;
    // 倒计时开始后每秒走一次，显示已过的秒数
    public final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling once the overlay is closed: tapping countdownClose clears
            // countdownShown and removes this callback.
            if (!countdownShown || countdownLayout == null) {
                return;
            }
            countdownTime += 1000L;
            if (countdownText != null) {
                countdownText.setText(String.valueOf(countdownTime / 1000L));
            }
            // Reposts itself, so one tick stays queued while running; removing it from mainHandler
            // ends the loop.
            mainHandler.postDelayed(this, 1000L);
        }
    };

    /**
     * The caches start as empty strings so the comparisons in setTop3Info have a non-null target,
     * and imageNoUserRes starts at -1 so the first setImageNoUserRes always applies; init then
     * inflates the layout.
     */
    public BeamSeatView(@NonNull Context context) {
        super(context);
        this.hideRunnable = new androidx.core.widget.b_2(this, 8);
        this.listener2 = null;
        this.imageNoUserRes = -1;
        this.name1Cache = "";
        this.name2Cache = "";
        this.name3Cache = "";
        this.layoutRect = new Rect();
        init(context);
    }

    @Override // com.galvatix.video.chat.vcall.basebeam.BaseSevenInformationAudienceGroupView
    public void init(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.bqf, this);
        this.rootView = findViewById(R.id.lwq);
        this.numText = (LMTextView) findViewById(R.id.hbf);
        this.actionImage = (RemoteImageView) findViewById(R.id.os);
        this.flagView = (ShapeImageView) findViewById(R.id.ajh);
        this.touchView = findViewById(R.id.kav);
        this.hostLayout = (RemoteImageView) findViewById(R.id.gyn);
        this.giftButton = (RemoteImageView) findViewById(R.id.dob);
        this.hiddenView = findViewById(R.id.cun);
        this.backgroundView = findViewById(R.id.ud);
        this.bagImage = (SafeImageView) findViewById(R.id.rh);
        this.secondBagImage = (SafeImageView) findViewById(R.id.ewp);
        this.userInfoView = this.numText;
        this.statusView = this.flagView;
        this.iconView = this.actionImage;
        // The gift button gets both click and long-click handling; because onLongClick returns
        // true, a long press there does not also produce a click.
        this.touchView.setOnTouchListener(this);
        this.giftButton.setOnClickListener(this);
        this.giftButton.setOnLongClickListener(this);
        this.rootView.setOnClickListener(this);
        // Starts GONE (8); setSelectedState shows it for the selected seat when no beam border is
        // drawn.
        this.hiddenView.setVisibility(8);
    }

    /**
     * Inflates the footer stub at most once: a ViewStub removes itself when inflated, so a later
     * lookup returns null and the method returns. setTop3Info, setDiamond and setUserName call it
     * while their target view is still null; if the stub is absent the footer fields stay null.
     */
    public final void inflateFooter() {
        if (this.rootView == null) {
            return;
        }
        ViewStub viewStub = (ViewStub) this.rootView.findViewById(R.id.iyl);
        if (viewStub == null) {
            return;
        }
        View stub = viewStub.inflate();
        this.footerLayout = (LinearLayout) stub.findViewById(R.id.iyk);
        this.nameView = (EmojiTextView) stub.findViewById(R.id.lwp);
        this.footerButton = stub.findViewById(R.id.lwo);
        this.diamondText = (LMTextView) stub.findViewById(R.id.lwn);
        this.footerButton.setOnClickListener(this);
        this.nameView.setOnClickListener(this);
    }

    private void setIsHost(boolean z) {
        this.isHost = z;
    }

    /**
     * Selection swaps the number's background between two drawables and, unless setNineDrawable
     * has set a beam border, toggles hiddenView: VISIBLE (0) when selected, GONE (8) otherwise.
     */
    public void setSelectedState(boolean z) {
        if (z) {
            if (!this.hasBeamBorder) {
                this.hiddenView.setVisibility(0);
            }
            this.numText.setBackgroundResource(R.drawable.bba);
            return;
        }
        if (!this.hasBeamBorder) {
            this.hiddenView.setVisibility(8);
        }
        this.numText.setBackgroundResource(R.drawable.baz);
    }

    /**
     * Picks one indicator from the cached flags, checked in this order: hidden skips everything;
     * audioShow shows the static audio icon; a talking, visible, occupied seat shows the animated
     * ripple; a talking seat whose uid equals UserManager's token shows the other static icon;
     * anything else hides both. For example, with isTalking true, isVisibleToUser false and uid
     * equal to the token, the ripple case fails and the icon case wins.
     */
    public void refreshImage() {
        String str;
        if (this.hidden) {
            return;
        }
        if (this.audioShow) {
            this.actionImage.setImageResource(R.drawable.eeg);
            this.actionImage.setVisibility(0);
            ImageView imageView = this.rippleImage;
            if (imageView != null) {
                imageView.setVisibility(8);
                return;
            }
            return;
        }
        if (this.isTalking && this.isVisibleToUser && !TextUtils.isEmpty(this.uid)) {
            this.actionImage.setVisibility(8);
            // The ripple stub is inflated on first use only; later calls reuse rippleImage.
            if (this.rippleImage == null && this.rootView != null) {
                ViewStub stub = (ViewStub) this.rootView.findViewById(R.id.mdg);
                if (stub != null) {
                    this.rippleImage = (SimpleDraweeView) stub.inflate().findViewById(R.id.mdf);
                }
            }
            ImageView imageView2 = this.rippleImage;
            if (imageView2 != null) {
                imageView2.setVisibility(0);
                // Without a configured rippleUrl a fallback URI is used: the unmasked prefix, the
                // app package name, a second unmasked piece and R.drawable.fqz are passed to
                // f0_2.g.
                if (TextUtils.isEmpty(this.rippleUrl)) {
                    StringBuilder builder = new StringBuilder();
                    // decode the masked prefix with a repeating XOR key
                    byte[] bArr = {};
                    byte[] bArr2 = {-10, -88};
                    int length = bArr.length;
                    int j = bArr2.length;
                    int i = 0;
                    int b = 0;
                    while (i < length) {
                        if (b >= j) {
                            b = 0;
                        }
                        bArr[i] ^= bArr2[b];
                        i++;
                        b++;
                    }
                    // The prefix is followed by the runtime package name, so the fallback follows
                    // whichever package the app is installed under.
                    builder.append(new String(bArr, StandardCharsets.UTF_8)).append(this.context.getPackageName());
                    byte[] bArr3 = new byte[]{93};
                    byte[] bArr4 = new byte[]{114, 71};
                    int length2 = bArr3.length;
                    int j2 = bArr4.length;
                    int i2 = 0;
                    int b2 = 0;
                    while (i2 < length2) {
                        if (b2 >= j2) {
                            b2 = 0;
                        }
                        bArr3[i2] ^= bArr4[b2];
                        i2++;
                        b2++;
                    }
                    str = f0_2.g(builder, new String(bArr3, StandardCharsets.UTF_8), R.drawable.fqz);
                } else {
                    str = this.rippleUrl;
                }
                // Animations autoplay, so the ripple runs as soon as Fresco delivers it.
                this.rippleImage.setController(Fresco.newDraweeControllerBuilder().setUri(str).setAutoPlayAnimations(true).build());
                return;
            }
            return;
        }
        // Reached only when the ripple case failed, e.g. the head is hidden on the current user's
        // own seat; this comparison is exact-case, unlike the one in onClick.
        if (this.isTalking && UserManager.instance.getToken().equals(this.uid)) {
            this.actionImage.setImageResource(R.drawable.frg);
            this.actionImage.setVisibility(0);
            ImageView imageView3 = this.rippleImage;
            if (imageView3 != null) {
                imageView3.setVisibility(8);
                return;
            }
            return;
        }
        this.actionImage.setVisibility(8);
        ImageView imageView4 = this.rippleImage;
        if (imageView4 != null) {
            imageView4.setVisibility(8);
        }
    }

    /**
     * Updates the diamond count and up to three ranked avatars. The rank row is inflated from its
     * stub the first time any rank view is missing. Each slot reloads only when its entry differs,
     * ignoring case, from that slot's cache.
     */
    public void setTop3Info(long j, List<String> list) {
        if (this.diamondText == null) {
            inflateFooter();
        }
        this.diamondText.setAppText(TextValidator.formatNumber((int) j));
        if (list != null && list.size() != 0) {
            if ((this.rankThreeView == null || this.rankOneView == null || this.rankTwoView == null) && this.rootView != null) {
                ViewStub stub = (ViewStub) this.rootView.findViewById(R.id.inb);
                if (stub != null) {
                    View inflate = stub.inflate();
                    this.top3Layout = inflate.findViewById(R.id.ina);
                    this.rankThreeView = (ShapeImageView) inflate.findViewById(R.id.lwt);
                    this.rankTwoView = (ShapeImageView) inflate.findViewById(R.id.lws);
                    this.rankOneView = (ShapeImageView) inflate.findViewById(R.id.lwr);
                    this.rankOneView.setOnClickListener(this);
                    this.rankTwoView.setOnClickListener(this);
                    this.rankThreeView.setOnClickListener(this);
                }
            }
            // One entry: slots two and three are hidden and their caches cleared, so if the list
            // grows later those slots load afresh instead of matching a stale entry.
            if (list.size() == 1) {
                this.rankOneView.setVisibility(0);
                this.rankTwoView.setVisibility(8);
                this.rankThreeView.setVisibility(8);
                String str = "";
                this.name3Cache = str;
                this.name2Cache = str;
                if (!list.get(0).equalsIgnoreCase(this.name1Cache)) {
                    this.rankOneView.loadWithPlaceholder(list.get(0), R.drawable.bzd);
                    // Each byte of bArr is XORed with the key byte at the same position modulo the
                    // key length, with b wrapping to 0; the result is parsed by Color.parseColor
                    // for this slot's border.
                    byte[] bArr = {};
                    byte[] bArr2 = {-40, -5};
                    int length = bArr.length;
                    int k = bArr2.length;
                    int i = 0;
                    int b = 0;
                    while (i < length) {
                        if (b >= k) {
                            b = 0;
                        }
                        bArr[i] ^= bArr2[b];
                        i++;
                        b++;
                    }
                    this.rankOneView.setBorder(1, Color.parseColor(new String(bArr, StandardCharsets.UTF_8)));
                    // The cache is written after the load request, so the next call with the same
                    // entry skips the reload.
                    this.name1Cache = list.get(0);
                    return;
                }
                return;
            }
            // Two entries: slot three is hidden and its cache cleared, and slots one and two are
            // compared independently, e.g. going from [a] to [a, b] keeps a and loads only b.
            if (list.size() == 2) {
                this.rankOneView.setVisibility(0);
                this.rankTwoView.setVisibility(0);
                this.rankThreeView.setVisibility(8);
                this.name3Cache = "";
                if (!list.get(0).equalsIgnoreCase(this.name1Cache)) {
                    this.rankOneView.loadWithPlaceholder(list.get(0), R.drawable.bzd);
                    byte[] bArr = {};
                    byte[] bArr2 = {-38, 33};
                    int length = bArr.length;
                    int k = bArr2.length;
                    int i = 0;
                    int b = 0;
                    while (i < length) {
                        if (b >= k) {
                            b = 0;
                        }
                        bArr[i] ^= bArr2[b];
                        i++;
                        b++;
                    }
                    this.rankOneView.setBorder(1, Color.parseColor(new String(bArr, StandardCharsets.UTF_8)));
                    this.name1Cache = list.get(0);
                }
                if (!list.get(1).equalsIgnoreCase(this.name2Cache)) {
                    this.rankTwoView.loadWithPlaceholder(list.get(1), R.drawable.bzd);
                    byte[] bArr = {};
                    byte[] bArr2 = {43, -76};
                    int length = bArr.length;
                    int k = bArr2.length;
                    int i = 0;
                    int b = 0;
                    while (i < length) {
                        if (b >= k) {
                            b = 0;
                        }
                        bArr[i] ^= bArr2[b];
                        i++;
                        b++;
                    }
                    this.rankTwoView.setBorder(1, Color.parseColor(new String(bArr, StandardCharsets.UTF_8)));
                    this.name2Cache = list.get(1);
                    return;
                }
                return;
            }
            // Three or more entries: only the first three are shown and any further entries are
            // ignored.
            if (list.size() > 2) {
                this.rankOneView.setVisibility(0);
                this.rankTwoView.setVisibility(0);
                this.rankThreeView.setVisibility(0);
                if (!list.get(0).equalsIgnoreCase(this.name1Cache)) {
                    this.rankOneView.loadWithPlaceholder(list.get(0), R.drawable.bzd);
                    byte[] bArr = {};
                    byte[] bArr2 = {83, 105};
                    int length = bArr.length;
                    int k = bArr2.length;
                    int i = 0;
                    int b = 0;
                    while (i < length) {
                        if (b >= k) {
                            b = 0;
                        }
                        bArr[i] ^= bArr2[b];
                        i++;
                        b++;
                    }
                    this.rankOneView.setBorder(1, Color.parseColor(new String(bArr, StandardCharsets.UTF_8)));
                    this.name1Cache = list.get(0);
                }
                if (!list.get(1).equalsIgnoreCase(this.name2Cache)) {
                    this.rankTwoView.loadWithPlaceholder(list.get(1), R.drawable.bzd);
                    byte[] bArr = {};
                    byte[] bArr2 = {-7, -113};
                    int length = bArr.length;
                    int k = bArr2.length;
                    int i = 0;
                    int b = 0;
                    while (i < length) {
                        if (b >= k) {
                            b = 0;
                        }
                        bArr[i] ^= bArr2[b];
                        i++;
                        b++;
                    }
                    this.rankTwoView.setBorder(1, Color.parseColor(new String(bArr, StandardCharsets.UTF_8)));
                    this.name2Cache = list.get(1);
                }
                if (!list.get(2).equalsIgnoreCase(this.name3Cache)) {
                    this.rankThreeView.loadWithPlaceholder(list.get(2), R.drawable.bzd);
                    byte[] bArr = {};
                    byte[] bArr2 = {-81, -127};
                    int length = bArr.length;
                    int k = bArr2.length;
                    int i = 0;
                    int b = 0;
                    while (i < length) {
                        if (b >= k) {
                            b = 0;
                        }
                        bArr[i] ^= bArr2[b];
                        i++;
                        b++;
                    }
                    this.rankThreeView.setBorder(1, Color.parseColor(new String(bArr, StandardCharsets.UTF_8)));
                    this.name3Cache = list.get(2);
                    return;
                }
                return;
            }
            return;
        }
        // Null or empty list: hides whatever rank views exist and clears all caches, so the next
        // non-empty list reloads every slot.
        if (this.rankThreeView != null) {
            this.rankThreeView.setVisibility(8);
        }
        if (this.rankOneView != null) {
            this.rankOneView.setVisibility(8);
        }
        if (this.rankTwoView != null) {
            this.rankTwoView.setVisibility(8);
        }
        this.name1Cache = "";
        this.name2Cache = "";
        this.name3Cache = "";
    }

    /**
     * The guide stub is inflated only when showing is requested, so a hide request before it
     * exists does nothing. The guideShown check skips repeated calls with the same value, so the
     * image is requested once per show, with 3 passed to loadWithRetry.
     */
    public void setGuideVisible(boolean z) {
        if (z && this.guideView == null && this.rootView != null) {
            ViewStub stub = (ViewStub) this.rootView.findViewById(R.id.mbn);
            if (stub != null) {
                this.guideView = (RetryImageView) stub.inflate().findViewById(R.id.ue);
                this.guideView.setOnClickListener(this);
            }
        }
        RetryImageView retryImageView = this.guideView;
        if (retryImageView == null || this.guideShown == z) {
            return;
        }
        this.guideShown = z;
        retryImageView.setVisibility(z ? 0 : 8);
        if (z) {
            this.guideView.loadWithRetry(ImageUrl.IMAGETYPE.BEAM_CLICK_GUIDE.getTag(), 3);
        }
    }

    /**
     * First drops every callback queued on mainHandler, including a running countdown tick and
     * head bitmaps already posted but not yet applied. Disabling removes the root click listener,
     * empties and hides the name, hides footer, ranks, action icon, ripple and head, and resets
     * the talking, audio and uid state. Enabling restores the click listener, name and footer but
     * leaves ranks and head to setTop3Info and setHeadIcon.
     */
    public void setEnabledState(boolean z) {
        this.mainHandler.removeCallbacksAndMessages(null);
        if (z) {
            this.rootView.setOnClickListener(this);
            TextView textView = this.nameView;
            if (textView != null) {
                textView.setVisibility(0);
            }
        } else {
            this.rootView.setOnClickListener(null);
            LMTextView lMTextView = this.nameView;
            if (lMTextView != null) {
                lMTextView.setAppText("");
                this.nameView.setVisibility(8);
            }
        }
        LinearLayout linearLayout = this.footerLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(z ? 0 : 8);
        }
        View view = this.footerButton;
        if (view != null) {
            view.setVisibility(z ? 0 : 8);
        }
        if (!z) {
            ImageView imageView = this.rankOneView;
            if (imageView != null) {
                imageView.setVisibility(8);
            }
            ImageView imageView2 = this.rankTwoView;
            if (imageView2 != null) {
                imageView2.setVisibility(8);
            }
            ImageView imageView3 = this.rankThreeView;
            if (imageView3 != null) {
                imageView3.setVisibility(8);
            }
            this.actionImage.setVisibility(8);
            ImageView imageView4 = this.rippleImage;
            if (imageView4 != null) {
                imageView4.setVisibility(8);
            }
            // With uid now empty, setHeadVisible returns early and the ripple case cannot match
            // until setUid is called again; isTalking false makes a later setTalking(true) count
            // as a change that refreshes.
            this.isTalking = false;
            this.audioShow = false;
            this.uid = "";
            FrameLayout frameLayout = this.headFrame;
            if (frameLayout != null) {
                frameLayout.setVisibility(8);
            }
            ViewGroup viewGroup = this.headBadge;
            if (viewGroup != null) {
                viewGroup.setVisibility(8);
            }
        }
    }

    @Override // com.galvatix.video.chat.vcall.basebeam.BaseSevenInformationAudienceGroupView
    public int getPostion() {
        return this.position;
    }

    /**
     * Argument true hides the head views and false shows them; isVisibleToUser is stored as the
     * opposite, and refreshImage then picks the indicator again. An empty uid returns before
     * anything changes, so isVisibleToUser keeps its old value on an empty seat.
     */
    public void setHeadVisible(boolean z) {
        if (TextUtils.isEmpty(this.uid)) {
            return;
        }
        this.isVisibleToUser = !z;
        if (!z) {
            ImageView imageView = this.headImage;
            if (imageView != null) {
                imageView.setVisibility(0);
            }
            FrameLayout frameLayout = this.headFrame;
            if (frameLayout != null) {
                frameLayout.setVisibility(0);
            }
            ViewGroup viewGroup = this.headBadge;
            if (viewGroup != null) {
                viewGroup.setVisibility(0);
            }
        } else {
            ImageView imageView2 = this.headImage;
            if (imageView2 != null) {
                imageView2.setVisibility(8);
            }
            FrameLayout frameLayout2 = this.headFrame;
            if (frameLayout2 != null) {
                frameLayout2.setVisibility(8);
            }
            ViewGroup viewGroup2 = this.headBadge;
            if (viewGroup2 != null) {
                viewGroup2.setVisibility(8);
            }
        }
        refreshImage();
    }

    public void setFlagVisible(boolean z) {
        if (z) {
            this.flagView.setVisibility(0);
        } else {
            this.flagView.setVisibility(8);
        }
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == this.countdownClose) {
            this.countdownShown = false;
            this.mainHandler.removeCallbacks(this.countdownRunnable);
            this.countdownLayout.setVisibility(8);
            this.countdownClose.setVisibility(8);
        } else if (view == this.guideView) {
            // Tapping the guide hides it and then replays a tap on the gift button, which comes
            // back into onClick and reaches listener.onStateChanged.
            setGuideVisible(false);
            if (this.giftButton != null) {
                this.giftButton.performClick();
            }
        } else if (view != this.rootView && view != this.headFrame) {
            if (view == this.nameView) {
                if (this.listener != null) {
                    this.listener.onItemDoubleClick(this, getPostion());
                }
            } else if (view == this.rankOneView || view == this.rankTwoView || view == this.rankThreeView || view == this.footerButton) {
                // Reached from the rank views or footerButton, which exist only after
                // inflateFooter has set diamondText. The tap is forwarded only when the diamond
                // text is non-empty and differs from the unmasked one-byte string below.
                CharSequence text = this.diamondText.getText();
                if (!TextUtils.isEmpty(text)) {
                    byte[] bArr = {-99};
                    byte[] bArr2 = {-83, 39};
                    int length = bArr.length;
                    int k = bArr2.length;
                    int i = 0;
                    int b = 0;
                    while (i < length) {
                        if (b >= k) {
                            b = 0;
                        }
                        bArr[i] ^= bArr2[b];
                        i++;
                        b++;
                    }
                    if (!TextUtils.equals(text, new String(bArr, StandardCharsets.UTF_8)) && this.listener != null) {
                        this.listener.onItemLongClick(this, getPostion());
                    }
                }
            } else if (view == this.giftButton) {
                if (this.listener != null) {
                    this.listener.onStateChanged(getPostion());
                }
            } else if (view == this.moreButton && this.listener != null) {
                this.listener.onDismiss();
            }
        } else {
            // Seat taps are ignored while the name view is hidden (setEnabledState(false) hides
            // it), when no listener is set, or when CommonsSDK.isFastClick reports a repeat
            // relative to lastClickTime.
            if (this.nameView != null && this.nameView.getVisibility() != 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (this.listener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (CommonsSDK.isFastClick(this.lastClickTime)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            this.lastClickTime = System.currentTimeMillis();
            // Routing: a host not acting as audience client selects the seat. Otherwise a seat
            // whose uid differs, ignoring case, from UserManager's token is opened via
            // onItemClick, and the user's own seat is selected.
            if (this.isHost && !this.isAudienceClient) {
                this.listener.onItemSelected(this, getPostion());
            } else if (!UserManager.instance.getToken().equalsIgnoreCase(this.uid)) {
                this.listener.onItemClick(this, getPostion());
            } else {
                this.listener.onItemSelected(this, getPostion());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.mainHandler.removeCallbacksAndMessages(null);
        if (this.animView != null) {
            this.animView.clearAnimation();
            this.animView.setVisibility(4);
        }
        if (this.animator != null) {
            this.animator.release();
            this.animator = null;
        }
    }

    @Override // android.view.View.OnLongClickListener
    public boolean onLongClick(View view) {
        if (this.listener != null) {
            this.listener.onPageChanged(getPostion());
        }
        return true;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        OnModelClickListener onModelClickListener;
        if (motionEvent.getAction() == 1 && (onModelClickListener = this.listener) != null && !onModelClickListener.onItemTouch(this, motionEvent, getPostion())) {
            return false;
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override // com.galvatix.video.chat.vcall.basebeam.BaseSevenInformationAudienceGroupView
    public void setAudioShow(boolean z) {
        this.audioShow = z;
        refreshImage();
    }

    /**
     * Empty hides the bag image; a non-empty URL is loaded without changing visibility, so a bag
     * hidden earlier stays hidden until setImageNoUserVis(true).
     */
    public void setBagImageRes(String str) {
        if (TextUtils.isEmpty(str)) {
            this.bagImage.setVisibility(8);
        } else {
            this.bagImage.loadUrlWithListener(str, -1, null, true);
        }
    }

    @Override // com.galvatix.video.chat.vcall.basebeam.BaseSevenInformationAudienceGroupView
    public void setDefImage(int i) {
        this.rootView.setBackgroundResource(i);
    }

    /**
     * Inflates the footer first if needed; the count is cast to int before formatting, the same as
     * in setTop3Info.
     */
    public void setDiamond(long j) {
        if (this.diamondText == null) {
            inflateFooter();
        }
        this.diamondText.setAppText(TextValidator.formatNumber((int) j));
    }

    /**
     * false hides frameOne together with the emoji image and its shadow; true shows only frameOne.
     */
    public void setEmojiPreviewImageShow(boolean z) {
        if (this.frameOne != null) {
            this.frameOne.setVisibility(z ? 0 : 8);
        }
        if (this.emojiImage != null && !z) {
            this.emojiImage.setVisibility(8);
            this.emojiShadow.setVisibility(8);
        }
    }

    public void setHasBeamBorder(boolean z) {
        this.hasBeamBorder = z;
    }

    @Override // com.galvatix.video.chat.vcall.basebeam.BaseSevenInformationAudienceGroupView
    public void setHeadIcon(String url) {
        if (!TextUtils.isEmpty(this.headIconUrl) && this.headIconUrl.equalsIgnoreCase(url)) {
            return;
        }
        if (this.headFrame == null && this.rootView != null) {
            ViewStub stub = (ViewStub) this.rootView.findViewById(R.id.jgx);
            if (stub != null) {
                View inflate = stub.inflate();
                this.headFrame = (FrameLayout) inflate.findViewById(R.id.cgk);
                this.headImage = (RemoteImageView) inflate.findViewById(R.id.elo);
                this.headBadge = (AvatarView) inflate.findViewById(R.id.elj);
                this.headFrame.setOnClickListener(this);
                this.headFrame.setVisibility(8);
            }
        }
        if (this.headFrame == null) {
            return;
        }
        // Recorded before loading finishes, so a repeat call with the same URL is skipped even if
        // this load then fails.
        this.headIconUrl = url;
        // load the icon off the main thread, then apply the reduced bitmap on the main thread
        AsyncExecutors.execute2(new Runnable() {
            @Override
            public void run() {
                CommonsSDK.loadBitmap(url, new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onLoadFailed(String str, View view, RefreshLayoutHelper refreshLayoutHelper) {
                        // On failure the bsg drawable stands in; the cast requires it to be a
                        // BitmapDrawable. Both head views are set in one main-thread post.
                        Bitmap defaultBitmap = ((BitmapDrawable) ResourceProvider.getInstance().getDrawable(R.drawable.bsg)).getBitmap();
                        Bitmap reduceThumbBitmap = LMBitmapHelper.reduceBitmap(defaultBitmap, 4);
                        BeamSeatView.this.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                BeamSeatView.this.headImage.setImageBitmap(reduceThumbBitmap);
                                BeamSeatView.this.headBadge.showBitmap(defaultBitmap);
                            }
                        });
                    }

                    @Override
                    public void onLoadComplete(String str, View view, final Bitmap bitmap) {
                        // Only headImage gets the reduced copy; headBadge is given the full
                        // bitmap.
                        final Bitmap reduceThumbBitmap = LMBitmapHelper.reduceBitmap(bitmap, 4);
                        BeamSeatView.this.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                BeamSeatView.this.headImage.setImageBitmap(reduceThumbBitmap);
                                BeamSeatView.this.headBadge.showBitmap(bitmap);
                            }
                        });
                    }
                });
            }
        });
        // Three cases: a visible occupied seat with head frames enabled globally shows frame,
        // image and badge. A visible own seat otherwise shows only the image and also loads it
        // directly with a placeholder, so whichever load finishes last sets headImage. Anything
        // else hides frame and badge.
        if (this.isVisibleToUser && VCallUser.isHeadFrameEnabled && !TextUtils.isEmpty(this.uid)) {
            this.headFrame.setVisibility(0);
            this.headImage.setVisibility(0);
            this.headBadge.setVisibility(0);
        } else if (this.isVisibleToUser && this.uid.equals(UserManager.instance.getToken())) {
            this.headFrame.setVisibility(0);
            this.headBadge.setVisibility(8);
            this.headImage.setVisibility(0);
            this.headImage.loadImage(url, R.drawable.bzd);
        } else {
            this.headFrame.setVisibility(8);
            this.headBadge.setVisibility(8);
        }
    }

    @Override // com.galvatix.video.chat.vcall.basebeam.BaseSevenInformationAudienceGroupView
    public void setImageNoUserRes(int i) {
        // Skips when unchanged; the -1 start value lets the first real resource through.
        if (i == this.imageNoUserRes) {
            return;
        }
        this.imageNoUserRes = i;
        this.giftButton.setImageResource(i);
    }

    @Override // com.galvatix.video.chat.vcall.basebeam.BaseSevenInformationAudienceGroupView
    public void setImageNoUserVis(boolean z) {
        // The gift button and bag image are shown or hidden together.
        this.giftButton.setVisibility(z ? 0 : 8);
        this.bagImage.setVisibility(z ? 0 : 8);
    }

    public void setIsAudienceClient(boolean z) {
        if (this.isAudienceClient == z) {
            return;
        }
        // Only changes click routing in onClick; nothing is redrawn.
        this.isAudienceClient = z;
    }

    public void setLayoutAndShow(Rect rect) {
        // Both preview frames become squares with side 0.6 of the rect width, truncated: a
        // 250-pixel rect gives 150 by 150, a 201-pixel one 120 by 120. The layout-params cast
        // requires each frame's parent to be a FrameLayout. listener2 is notified after sizing.
        this.layoutRect = rect;
        if (this.frameOne != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.frameOne.getLayoutParams();
            int width = (int) (rect.width() * 0.6f);
            layoutParams.width = width;
            layoutParams.height = width;
            this.frameOne.setLayoutParams(layoutParams);
        }
        if (this.frameTwo != null) {
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) this.frameTwo.getLayoutParams();
            int width2 = (int) (rect.width() * 0.6f);
            layoutParams2.width = width2;
            layoutParams2.height = width2;
            this.frameTwo.setLayoutParams(layoutParams2);
        }
        if (this.listener2 != null) {
            ((PreviewCompletion) this.listener2).onComplete();
        }
    }

    /**
     * hasBeamBorder tracks whether a border background applies. A missing context or
     * backgroundView only clears the flag, and an empty string clears the flag and the background.
     * A non-empty value sets the flag before the work is posted with the string through
     * HandlerThreads.postPrimary, so setSelectedState stops toggling hiddenView at once.
     */
    public void setNineDrawable(String str) {
        if (this.context == null || this.backgroundView == null) {
            setHasBeamBorder(false);
        } else if (TextUtils.isEmpty(str)) {
            setHasBeamBorder(false);
            this.backgroundView.setBackground(null);
        } else {
            setHasBeamBorder(true);
            HandlerThreads.postPrimary(new androidx.browser.trusted.d_2(this, str, 6));
        }
    }

    @Override // com.galvatix.video.chat.vcall.basebeam.BaseSevenInformationAudienceGroupView
    public void setNum(int i) {
        if (this.num == i) {
            return;
        }
        this.numText.setAppText(String.valueOf(i));
        this.num = i;
    }

    @Override // com.galvatix.video.chat.vcall.basebeam.BaseSevenInformationAudienceGroupView
    public void setNumShow(boolean z) {
        this.numText.setVisibility(z ? 0 : 8);
    }

    @Override // com.galvatix.video.chat.vcall.basebeam.BaseSevenInformationAudienceGroupView
    public void setPostion(int i) {
        this.position = i;
    }

    /**
     * Stores the URL for refreshImage. If the ripple view already exists, it is reloaded at once
     * using the same fallback rule; before inflation only the stored value matters.
     */
    public void setRippleUrl(String str) {
        String str2;
        this.rippleUrl = str;
        if (this.rippleImage != null) {
            if (TextUtils.isEmpty(str)) {
                StringBuilder builder = new StringBuilder();
                // decode the masked prefix with a repeating XOR key
                byte[] bArr = {};
                byte[] bArr2 = {-57, -100};
                int length = bArr.length;
                int j = bArr2.length;
                int i = 0;
                int b = 0;
                while (i < length) {
                    if (b >= j) {
                        b = 0;
                    }
                    bArr[i] ^= bArr2[b];
                    i++;
                    b++;
                }
                builder.append(new String(bArr, StandardCharsets.UTF_8)).append(this.context.getPackageName());
                byte[] bArr3 = new byte[]{-2};
                byte[] bArr4 = new byte[]{-47, -23};
                int length2 = bArr3.length;
                int j2 = bArr4.length;
                int i2 = 0;
                int b2 = 0;
                while (i2 < length2) {
                    if (b2 >= j2) {
                        b2 = 0;
                    }
                    bArr3[i2] ^= bArr4[b2];
                    i2++;
                    b2++;
                }
                str2 = f0_2.g(builder, new String(bArr3, StandardCharsets.UTF_8), R.drawable.fqz);
            } else {
                str2 = this.rippleUrl;
            }
            this.rippleImage.setController(Fresco.newDraweeControllerBuilder().setUri(str2).setAutoPlayAnimations(true).build());
        }
    }

    @Override // com.galvatix.video.chat.vcall.basebeam.BaseSevenInformationAudienceGroupView
    public void setTalking(boolean z) {
        if (this.isTalking == z) {
            return;
        }
        this.isTalking = z;
        refreshImage();
        if (z && !this.hasSentTalkEvent) {
            XorCodec xorCodec = CryptoTables.tableL;
            xorCodec.decode(new byte[0], new byte[0]);
            xorCodec.decode(new byte[0], new byte[0]);
            AppUtils.logWithTag(xorCodec.decode(new byte[0], new byte[0]), xorCodec.decode(new byte[0], new byte[0]));
            this.hasSentTalkEvent = true;
        }
    }

    /**
     * Has effect only after setTop3Info has inflated the rank row.
     */
    public void setTop3LayoutShow(boolean z) {
        if (this.top3Layout != null) {
            this.top3Layout.setVisibility(z ? 0 : 8);
        }
    }

    @Override // com.galvatix.video.chat.vcall.basebeam.BaseSevenInformationAudienceGroupView
    public void setUid(String str) {
        this.uid = str;
    }

    @Override // com.galvatix.video.chat.vcall.basebeam.BaseSevenInformationAudienceGroupView
    public void setUserName(String str) {
        if (this.nameView == null) {
            inflateFooter();
        }
        if (this.nameView != null && !TextUtils.isEmpty(str)) {
            this.nameView.setAppText(str);
        }
    }

    /**
     * Shares isHost with click routing, so showing the host layout also makes seat taps select
     * rather than open. isHost starts false, so a first call with false leaves hostLayout at its
     * layout-file visibility.
     */
    public void setisShowHostLayout(boolean z) {
        if (this.isHost == z) {
            return;
        }
        this.isHost = z;
        this.hostLayout.setVisibility(z ? 0 : 8);
    }
}
