/*
 * Runs a two-plate turntable dialog. A default plate fragment sits in the front panel and a
 * supreme plate fragment in the back panel. The tabs swap between them with a 600 ms flip
 * animation. activePresenter records which plate is shown: it selects the drawables bindInfo uses,
 * the tab styling and the fragment that clicks are sent to. onCreate looks up every view and
 * creates both fragments, so it must run before bindInfo, showChallenger or any click.
 * AnimationCallback lets the fragments show or hide dialog views, and showChallenger keeps a
 * rotating challenger gift strip running.
 */
package garritia;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui12.FlipAnimListener;
import app.ui12.ScaleAnimListener;
import app.common.CommonHelper;
import app.util.CryptoTables;
import app.ranking.ResultCallback;
import app.ads.query.RefreshLayoutHelper;
import app.res.ResourceProvider;
import app.roulette.FlipperView;
import app.util3.ToastUtils;
import app.turntable.ui.ChallengerGiftAdapter;
import app.turntable.ui.ProgressAnimationListener;
import app.widget.ShapeImageView;

import com.beldetia.game.garritia.adapter.GarriTiaGiftAdapter;
import com.beldetia.game.garritia.bean.LuckTurnplateStarInfo;
import com.beldetia.game.garritia.bean.GarriTiaConfig;
import com.beldetia.game.garritia.bean.GarriTiaH5Link;
import com.beldetia.game.garritia.bean.GarriTiaInfo;
import com.beldetia.game.garritia.bean.GarriTiaTopInfo;
import com.beldetia.game.newluckyturnplate.bean.ChallengerGiftBean;
import app.plate.PlateSwitchListener;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lanvitor.rtc.d_2;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every view field stays null until onCreate assigns it, so methods that touch views expect
 * onCreate to have run.
 */
public class GarriTiaDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    /**
     * These start empty, then onCreate replaces them with argument values. Bundle.getString
     * returns null for a missing key, so they can become null. All three are passed on to both
     * plate fragments through one shared Bundle.
     */
    public String pageSource = "";
    public String roomId = "";
    public String anchorId = "";

    /**
     * frontPanel is the container R.id.bfq and holds the primary fragment; backPanel is R.id.jjd
     * and holds the secondary one. flipTarget is the view that flipPanels rotates and scales.
     */
    public View frontPanel;
    public View backPanel;
    public View flipTarget;

    /**
     * Despite the names, tabGift selects the primary (default) plate and tabRank the secondary
     * (supreme) plate, as onClick and updateTabStyle show.
     */
    public AppCompatTextView tabGift;
    public AppCompatTextView tabRank;

    public View giftTabLine;
    public View rankTabLine;

    public RecyclerView giftList;
    public ConstraintLayout emptyPanel;
    public ConstraintLayout bannerPanel;

    public ConstraintLayout bannerLayout;
    public ConstraintLayout statusPanel;
    public ShapeImageView wheelFrame;
    public AdapterViewFlipper topFlipper;
    public FrameLayout wheelContainer;
    public AppCompatTextView titleText;
    public ConstraintLayout shareButton;
    public ShapeImageView prizeIconOne;
    public ShapeImageView prizeIconTwo;
    public ShapeImageView prizeIconThree;
    public GarriTiaGiftAdapter giftAdapter;

    public TurntableSendView choiceOne;
    public TurntableSendView choiceTwo;
    public TurntableSendView choiceThree;
    public AppCompatTextView spinButton;
    public AppCompatTextView starCountText;
    public AppCompatTextView hintText;
    public AppCompatTextView hideTipView;
    public AppCompatTextView balanceText;

    /**
     * After onCreate this always refers to one of the two fragments below. It is compared by
     * reference, never by type.
     */
    public BaseTurntableFragment activePresenter;
    public DefaultTurntableFragment primaryPresenter;
    public SupremeTurntableFragment secondaryPresenter;

    /**
     * Bound to the main looper, so tasks posted from showChallenger run on the UI thread. Both
     * showChallenger and onDestroy clear every pending task.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set true at the start of the flip animation and false at its end. Tab clicks are ignored
     * while it is true, so a second flip cannot start over a running one.
     */
    public boolean animating = false;

    /**
     * flipPanels animates only when both are non-null. Otherwise it shows a toast and dismisses
     * the dialog.
     */
    public GarriTiaInfo currentInfo;
    public GarriTiaInfo previousInfo;

    public final List<GarriTiaTopInfo> topInfoList = new ArrayList<>();
    public final List<GarriTiaTopInfo> rankInfoList = new ArrayList<>();

    /**
     * Adapter for topFlipper, created and attached in onCreate.
     */
    public ResultCallback flipperAdapter;

    public Group challengerGroup;
    public FlipperView challengerFlipper;
    public ChallengerGiftAdapter challengerAdapter;
    /**
     * Rebuilt by showChallenger on every call, then copied into challengerAdapter's own list.
     */
    public final List<ChallengerGiftBean> challengerGifts = new ArrayList<>();
    /**
     * onCreate copies these references into both fragments. Assigning them after onCreate does not
     * reach the fragments, but the bannerLayout click still reads turntableCallback from this
     * field directly.
     */
    public BaseTurntableFragment.TurntableCallback turntableCallback;
    public BaseTurntableFragment.PresenterCallback presenterCallback;
    /** The challenger gifts last loaded for the default (first) and the supreme (second) plate. */
    public ChallengerGiftBean firstData;
    public ChallengerGiftBean secondData;
    /** Told on a flip with the challenger gift of the plate now shown. */
    public PlateSwitchListener switchListener = new PlateSwitchListener() {
        @Override
        public void onSwitch(Object data) {
            showChallenger((ChallengerGiftBean) data, false);
        }
    };

    /** Makes the other plate the active one, before its info is bound. */
    public final void prepareFlip() {
        // Example: with the primary fragment active, the secondary becomes active; calling it
        // again switches back.
        activePresenter = isSecondaryActive() ? primaryPresenter : secondaryPresenter;
        updateTabStyle();
    }

    /** Shows the status panel once the active plate's info is loaded, else the banner. */
    public final void updateState(GarriTiaInfo info, boolean resetGifts) {
        bannerPanel.setVisibility(info == null ? View.VISIBLE : View.GONE);
        statusPanel.setVisibility(info == null ? View.GONE : View.VISIBLE);
        // The gift list is only cleared when asked and when onCreate has already created the
        // adapter.
        if (resetGifts && giftAdapter != null) {
            giftAdapter.gifts.clear();
            giftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Before onCreate both fields are null and the reference check returns true, so the supreme
     * drawables would be chosen.
     */
    public final boolean isSecondaryActive() {
        return activePresenter == secondaryPresenter;
    }

    /**
     * Loads the image at url and sets it as target's background, wrapped in a BitmapDrawable. A
     * failed load leaves the current background as it was.
     */
    public final void loadBackground(final View target, String url) {
        CommonsSDK.loadImage(url, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadComplete(String arg0, View arg1, Bitmap arg2) {
                Drawable d = new BitmapDrawable(arg2);
                target.setBackground(d);
            }

            @Override
            public void onLoadFailed(String arg0, View arg1, RefreshLayoutHelper i) {
            }
        });
    }

    /**
     * Shows or hides the challenger gift strip. A non-null bean shows it and starts flipping; null
     * hides it and stops flipping. switchListener calls this with shouldRefresh false, so a plate
     * flip does not request new data.
     */
    public final void showChallenger(ChallengerGiftBean challengerGiftBean, boolean shouldRefresh) {
        // Drops every pending task, including the previous delayed one. At most one delayed task
        // from this method is queued at any time.
        mainHandler.removeCallbacksAndMessages(null);
        if (challengerGiftBean != null) {
            if (shouldRefresh) {
                // Asks the active fragment's view model for fresh challenger data for its
                // turnplate, room and plate mode.
                activePresenter.viewModel.requestChallengerGift(activePresenter.turnplateId, activePresenter.roomId, activePresenter.isSupremeMode());
            }
            // Queued for 30000 ms, which is 30 s. Calling this again within that time cancels and
            // requeues it through the removal above.
            mainHandler.postDelayed(new d_2(this, 20), 30000);
            // The adapter is created on first use and reused afterwards.
            if (challengerAdapter == null) {
                challengerAdapter = new ChallengerGiftAdapter(context);
            }
            challengerGroup.setVisibility(View.VISIBLE);
            challengerGifts.clear();
            // The same bean is added twice, so the flipper always has two entries and switches
            // between them every 3000 ms.
            challengerGifts.add(challengerGiftBean);
            challengerGifts.add(challengerGiftBean);
            challengerAdapter.gifts.clear();
            challengerAdapter.gifts.addAll(challengerGifts);
            challengerAdapter.notifyDataSetChanged();
            challengerFlipper.setAdapter(challengerAdapter);
            challengerFlipper.setFlipInterval(3000);
            challengerFlipper.startFlipping();
        } else {
            // Clearing only the local list leaves challengerAdapter's copy unchanged; hiding the
            // group is what removes it from view.
            challengerGifts.clear();
            challengerGroup.setVisibility(View.GONE);
            challengerFlipper.stopFlipping();
        }
    }

    /**
     * Fills the header, prize icons, choice buttons and backgrounds from info. info must be
     * non-null because its fields are read straight away. When config is null, every background
     * falls back to the built-in drawable for the active plate.
     */
    public final void bindInfo(GarriTiaInfo info) {
        GarriTiaConfig config = info.config;
        titleText.setText(info.label);
        LuckTurnplateStarInfo starInfo = info.starInfo;
        // Without star info the star count keeps whatever text it had before.
        if (starInfo != null) {
            starCountText.setText(String.valueOf(starInfo.starCount));
        }

        if (config != null) {
            // Each icon loads from its config string and uses the given drawable as a fallback.
            prizeIconOne.loadImage(config.getRuleText(),
                    R.drawable.fjn);
            prizeIconTwo.loadImage(config.getTitleText(),
                    R.drawable.fiz);
            prizeIconThree.loadImage(config.getSubtitleText(),
                    R.drawable.fiu);
        }
        String btnLabelColor = "";
        Map<String, String> itemLabels = info.extras;
        if (info.config != null) {
            // This config value is later used as an image URL, both for the spin button background
            // and by the three choice views.
            btnLabelColor = info.config.getPrizeTextColor();
        }
        boolean spinLabel = info.active;
        // Buttons change only when extras has entries. With an empty or null map, the choices and
        // spin button keep their previous visibility and labels.
        if (itemLabels != null && itemLabels.size() > 0) {
            // An active plate shows the single spin button in place of choiceOne. An inactive one
            // shows choiceOne and hides the spin button. choiceTwo and choiceThree are not shown
            // or hidden here.
            if (spinLabel) {
                choiceOne.setVisibility(View.GONE);
                spinButton.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(btnLabelColor)) {
                    loadBackground(spinButton, btnLabelColor);
                } else {
                    // With no remote image, the spin button gets the supreme or the default
                    // drawable depending on which plate is active.
                    spinButton.setBackgroundResource(isSecondaryActive() ? R.drawable.efh : R.drawable.dpf);
                }
            } else {
                choiceOne.setVisibility(View.VISIBLE);
                spinButton.setVisibility(View.GONE);
            }

            // Each choice label is read from extras under a key built by CryptoTables.decoder. A
            // missing key gives a null label.
            choiceOne.setLabel(isSecondaryActive(), itemLabels.get(CryptoTables.decoder.decode(new byte[]{}, new byte[]{})));
            choiceTwo.setLabel(isSecondaryActive(), itemLabels.get(CryptoTables.decoder.decode(new byte[]{}, new byte[]{})));
            choiceThree.setLabel(isSecondaryActive(), itemLabels.get(CryptoTables.decoder.decode(new byte[]{}, new byte[]{})));
            choiceOne.setBackgroundImage(btnLabelColor, isSecondaryActive());
            choiceTwo.setBackgroundImage(btnLabelColor, isSecondaryActive());
            choiceThree.setBackgroundImage(btnLabelColor, isSecondaryActive());
        }

        // Each of the three drawables has a supreme and a default version, chosen by the active
        // plate. Only the frame image is applied unconditionally; the other two are fallbacks
        // below.
        int statusBg = isSecondaryActive() ?
                R.drawable.efa : R.drawable.dpa;
        int wheelBg = isSecondaryActive() ?
                R.drawable.efc : R.drawable.dpb;
        int nameSlice = isSecondaryActive() ?
                R.drawable.efi : R.drawable.dxh;
        wheelFrame.setImageRes(nameSlice);

        // For each panel, an empty config string keeps the local drawable and a non-empty one is
        // loaded as a remote background.
        if (config != null) {
            String newText = config.getStartButtonImage();
            if (TextUtils.isEmpty(newText)) {
                statusPanel.setBackgroundResource(statusBg);
            } else {
                loadBackground(statusPanel, newText);
            }

            newText = config.getButtonText();
            if (TextUtils.isEmpty(newText)) {
                wheelContainer.setBackgroundResource(wheelBg);
            } else {
                loadBackground(wheelContainer, newText);
            }
        } else {
            statusPanel.setBackgroundResource(statusBg);
            wheelContainer.setBackgroundResource(wheelBg);
        }
    }

    /**
     * One instance is shared by both fragments as their host, so either fragment can toggle the
     * dialog's views.
     */
    public final BaseTurntableFragment.TurntableHost visibilityListener = new AnimationCallback(this);

    /**
     * Holds the dialog as owner and checks each view for null, because the fragments may call in
     * before or after the views exist.
     */
    public static class AnimationCallback implements BaseTurntableFragment.TurntableHost {
        public final GarriTiaDialog owner;

        public AnimationCallback(GarriTiaDialog owner) {
            this.owner = owner;
        }

        @Override
        public void onBannerVisibilityChanged(boolean isToBeShown) {
            if (owner.bannerPanel != null) {
                owner.bannerPanel.setVisibility(isToBeShown ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onGiftListVisibilityChanged(boolean showLuckStar) {
            // Nothing changes unless both views exist. true shows the list and hides the empty
            // panel; false does the reverse.
            if (owner.emptyPanel != null) {
                if (owner.giftList != null) {
                    if (showLuckStar) {
                        owner.giftList.setVisibility(View.VISIBLE);
                        owner.emptyPanel.setVisibility(View.GONE);
                    } else {
                        owner.giftList.setVisibility(View.GONE);
                        owner.emptyPanel.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // the tabs stay locked while the wheel turns
        @Override
        public void setBusy(boolean busy) {
            if (owner.tabGift != null) {
                owner.tabGift.setEnabled(!busy);
            }
            if (owner.tabRank != null) {
                owner.tabRank.setEnabled(!busy);
            }
        }

        /**
         * onSpinStart and onSpinStop only pass the caller's flag to setBusy. The caller decides
         * whether the tabs lock or unlock.
         */
        public void onSpinStart(boolean busy) {
            setBusy(busy);
        }

        public void onSpinStop(boolean busy) {
            setBusy(busy);
        }

        /**
         * Sent to whichever fragment is active at call time, not to the one that asked.
         */
        public void showLoading(boolean show) {
            if (owner.activePresenter != null) {
                owner.activePresenter.setLoading(show);
            }
        }

        // the won gifts of a multiple turn are listed, a single one leaves the empty panel
        public void onSpinResult(boolean multiple) {
            onGiftListVisibilityChanged(multiple);
        }
    }

    /**
     * Styles the tab of the active plate as selected: 18 sp, bold, with its underline shown. The
     * other tab is 16 sp, normal weight, with its underline gone. Example: with the secondary
     * plate active, tabRank becomes 18 sp bold in color hu and tabGift becomes 16 sp normal in
     * color fs.
     */
    public final void updateTabStyle() {
        // Update the size
        boolean inRankTab = isSecondaryActive();
        tabGift.setTextSize(inRankTab ? 16 : 18);
        tabGift.setTextColor(inRankTab ?
                ResourceProvider.getInstance().getColor(R.color.fs)
                : ResourceProvider.getInstance().getColor(R.color.adl));
        tabGift.setTypeface(null, inRankTab ? Typeface.NORMAL : Typeface.BOLD);
        tabRank.setTextSize(inRankTab ? 18 : 16);
        tabRank.setTextColor(inRankTab ? ResourceProvider.getInstance().getColor(R.color.hu) :
                ResourceProvider.getInstance().getColor(R.color.fs));
        tabRank.setTypeface(null, inRankTab ? Typeface.BOLD : Typeface.NORMAL);
        giftTabLine.setVisibility(inRankTab ? View.GONE : View.VISIBLE);
        rankTabLine.setVisibility(inRankTab ? View.VISIBLE : View.GONE);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);

        // The builder id comes from a byte array XORed with a repeating two-byte key. j wraps to 0
        // once it reaches the key length, so key bytes 0,1,0,1… are applied in turn.
        byte[] bytes = new byte[]{};
        byte[] key = new byte[]{-94, 116};
        for (int i = 0, len = bytes.length, klen = key.length, j = 0; i < len; i++, j++) {
            if (j >= klen) j = 0;
            bytes[i] ^= key[j];
        }
        builder.id = new String(bytes, StandardCharsets.UTF_8);

        builder.setLayoutRes(R.layout.wb);
        // Builds the dialog from the layout set above. The second argument is passed to
        // Dialog2.DialogBuilder as it stands.
        return new Dialog2.DialogBuilder(builder, 2)
                .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Missing arguments leave the three fields at their empty defaults.
        Bundle args = getArguments();
        if (args != null) {
            pageSource = args.getString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            roomId = args.getString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            anchorId = args.getString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
        }
        // Every view field is assigned here. Any later method that uses them depends on this
        // having run.
        frontPanel = findViewById2(R.id.bfq);
        backPanel = findViewById2(R.id.jjd);
        flipTarget = findViewById2(R.id.kbp);
        tabGift = (AppCompatTextView) findViewById2(R.id.khc);
        tabRank = (AppCompatTextView) findViewById2(R.id.lcn);
        giftTabLine = findViewById2(R.id.mav);
        rankTabLine = findViewById2(R.id.mdp);
        statusPanel = (ConstraintLayout) findViewById2(R.id.iob);

        wheelFrame = (ShapeImageView) findViewById2(R.id.euh);
        topFlipper = (AdapterViewFlipper) findViewById2(R.id.cjb);
        wheelContainer = (FrameLayout) findViewById2(R.id.cfm);
        titleText = (AppCompatTextView) findViewById2(R.id.ksj);
        shareButton = (ConstraintLayout) findViewById2(R.id.fyc);
        prizeIconOne = (ShapeImageView) findViewById2(R.id.esq);
        hideTipView = (AppCompatTextView) findViewById2(R.id.lbk);
        balanceText = (AppCompatTextView) findViewById2(R.id.tv_turntable_balance);
        prizeIconTwo = (ShapeImageView) findViewById2(R.id.euy);
        prizeIconThree = (ShapeImageView) findViewById2(R.id.eux);
        giftList = (RecyclerView) findViewById2(R.id.giu);
        ConstraintLayout layout = (ConstraintLayout) findViewById2(R.id.chu);

        spinButton = (AppCompatTextView) findViewById2(R.id.kjv);
        choiceOne = (TurntableSendView) findViewById2(R.id.iwu);
        choiceTwo = (TurntableSendView) findViewById2(R.id.iwv);
        choiceThree = (TurntableSendView) findViewById2(R.id.iwt);
        starCountText = (AppCompatTextView) findViewById2(R.id.lbz);
        hintText = (AppCompatTextView) findViewById2(R.id.kfx);
        emptyPanel = (ConstraintLayout) findViewById2(R.id.atg);

        bannerPanel = (ConstraintLayout) findViewById2(R.id.gfn);
        challengerGroup = (Group) findViewById2(R.id.jxw);
        bannerLayout = (ConstraintLayout) findViewById2(R.id.cl_banner);
        challengerFlipper = (FlipperView) findViewById2(R.id.cja);
        // Initial state: the primary plate's panel is shown and the secondary's hidden. The banner
        // shows until bindInfo data arrives through updateState.
        frontPanel.setVisibility(View.VISIBLE);
        backPanel.setVisibility(View.GONE);
        statusPanel.setVisibility(View.GONE);
        bannerPanel.setVisibility(View.VISIBLE);
        // topFlipper and the five-column gift grid get their adapters before any data is bound.
        flipperAdapter = new ResultCallback();
        topFlipper.setAdapter(flipperAdapter);
        giftAdapter = new GarriTiaGiftAdapter();
        giftList.setLayoutManager(new GridLayoutManager(context, 5));
        giftList.setAdapter(giftAdapter);

        // frontPanel was just made visible, so the first branch runs here and reports code 100
        // with false.
        if (frontPanel.getVisibility() == View.VISIBLE) {
            CommonHelper.reportState(100, false);
        } else if (backPanel.getVisibility() == View.VISIBLE) {
            CommonHelper.reportState(100, true);
        }

        // The dialog itself handles every click, and onClick tells the views apart by reference.
        tabGift.setOnClickListener(this);
        tabRank.setOnClickListener(this);
        spinButton.setOnClickListener(this);
        choiceOne.setOnClickListener(this);
        choiceTwo.setOnClickListener(this);
        choiceThree.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        prizeIconTwo.setOnClickListener(this);
        prizeIconThree.setOnClickListener(this);
        bannerLayout.setOnClickListener(this);
        // One Bundle instance goes to both fragments, so both receive the same page source, room
        // and anchor values under the same keys.
        Bundle fragArgs = new Bundle();
        fragArgs.putString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), pageSource);
        fragArgs.putString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), roomId);
        fragArgs.putString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), anchorId);
        // Both fragments share the host, callback and presenterCallback. Each gets its own data
        // listener bound to this dialog.
        primaryPresenter = new DefaultTurntableFragment();
        primaryPresenter.setArguments(fragArgs);
        primaryPresenter.host = visibilityListener;
        primaryPresenter.dataListener = new DefaultTurntableListener(this);
        primaryPresenter.callback = turntableCallback;
        primaryPresenter.presenterCallback = presenterCallback;
        secondaryPresenter = new SupremeTurntableFragment();
        secondaryPresenter.setArguments(fragArgs);
        secondaryPresenter.host = visibilityListener;
        secondaryPresenter.dataListener = new SupremeTurntableListener(this);
        secondaryPresenter.callback = turntableCallback;
        secondaryPresenter.presenterCallback = presenterCallback;

        // The primary plate starts active, matching the visible front panel. updateTabStyle then
        // marks tabGift as selected.
        activePresenter = primaryPresenter;
        updateTabStyle();

        // Each fragment goes into its own panel container. commitAllowingStateLoss commits even
        // after the host state has been saved, at the risk of losing that state.
        getFragmentManager().beginTransaction().add(R.id.bfq, primaryPresenter).commitAllowingStateLoss();
        getFragmentManager().beginTransaction().add(R.id.jjd, secondaryPresenter).commitAllowingStateLoss();

    }

    @Override
    public void onDestroy() {
        // Cancels the pending challenger task so it cannot run after the dialog is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Plays three animators together for 600 ms on toBeAnimated: a rotation value between -180 and
     * 0 handled by FlipAnimListener, a scale dip and a 1..100 progress run. The roles of toBeShown
     * and toBeHidden are handled by the listeners.
     */
    public void flipPanels(final View toBeAnimated, final View toBeShown, final View toBeHidden) {
        if (previousInfo != null && currentInfo != null) {
            final int visibility = toBeShown.getVisibility();
            float defaultX = -180f;
            float defaultY = 0f;
            float start1 = defaultX;
            float start2 = defaultY;
            // The rotation direction depends on toBeShown's visibility. An INVISIBLE view animates
            // 0 → -180; any other visibility animates -180 → 0. Example: tapping tabRank right
            // after onCreate passes the visible frontPanel, so the value runs from -180 to 0.
            if(visibility != View.INVISIBLE){
                start1 = defaultY;
                start2 = defaultX;
            }
            ValueAnimator animator1 = ValueAnimator.ofFloat(start2, start1);
            animator1.addUpdateListener(new FlipAnimListener(toBeShown, toBeHidden, toBeAnimated, 1));
            // Scale goes 1.0 → 0.6 → 1.0, so the view shrinks to 60% at mid-flip and returns to
            // full size.
            ValueAnimator animator2 = ValueAnimator.ofFloat(1.0f, 0.6f, 1.0f);
            animator2.addUpdateListener(new ScaleAnimListener(toBeAnimated, 1));
            // A one-element array lets ProgressAnimationListener flip a shared flag from inside
            // its callbacks during the 1..100 run.
            final boolean[] reportOnce = new boolean[]{false};
            ValueAnimator animator3 = ValueAnimator.ofInt(1, 100);
            animator3.addUpdateListener(new ProgressAnimationListener(this, reportOnce, animator3));
            AnimatorSet set = new AnimatorSet();
            set.setDuration(600);
            set.playTogether(
                    animator1,
                    animator2,
                    animator3
            );
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // A hardware layer is used only for the length of the animation. It is dropped
                    // at the end, together with clearing animating.
                    toBeAnimated.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    toBeAnimated.setLayerType(View.LAYER_TYPE_NONE, null);
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            set.start();
        } else {
            // Without both infos there is nothing to flip to, so the user gets a short toast and
            // the dialog closes.
            ToastUtils.showToastText(context, ResourceProvider.getInstance().getString(R.string.ggl), Toast.LENGTH_SHORT);
            dismiss();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Clicks act only when a fragment is active and its isReadyToSpin() returns false.
        // Otherwise only the tracking call at the end runs.
        if (activePresenter != null && !activePresenter.isReadyToSpin()) {
            if (v == shareButton) {
                if (activePresenter.viewModel != null) {
                    GarriTiaInfo info = activePresenter.turnplateInfo;
                    // share, prizeIconTwo and prizeIconThree all use the active fragment's
                    // lastClickTime. A fast click on any of the three blocks the others too.
                    if (info != null && info.h5Link != null && !CommonsSDK.isFastClick(activePresenter.lastClickTime) && !activePresenter.isReadyToSpin()) {
                        activePresenter.lastClickTime = System.currentTimeMillis();
                        GarriTiaH5Link link = activePresenter.turnplateInfo.h5Link;
                        BaseTurntableFragment.TurntableCallback callback = activePresenter.callback;
                        if (callback != null) {
                            // Both strings are built the same way as in createDialog: each byte is
                            // XORed with a two-byte key applied in turn.
                            byte[] bytes = new byte[]{};
                            byte[] key = new byte[]{-41, -108};
                            for (int i = 0, j = 0; i < 23; i++, j++) {
                                if (j >= 2) j = 0;
                                bytes[i] ^= key[j];
                            }
                            String source = new String(bytes, StandardCharsets.UTF_8);
                            byte[] bytes2 = new byte[]{};
                            byte[] key2 = new byte[]{-88, -34};
                            for (int i = 0, j = 0; i < 20; i++, j++) {
                                if (j >= 2) j = 0;
                                bytes2[i] ^= key2[j];
                            }
                            String extra = new String(bytes2, StandardCharsets.UTF_8);
                            // Passes the two decoded strings and the h5 link URL to the fragment's
                            // callback.
                            callback.onResult(source, extra, link.getUrl());
                            // once the page is opened, the tip is no longer needed
                            if (activePresenter.host != null) {
                                if (hideTipView != null) {
                                    hideTipView.setVisibility(View.GONE);
                                }
                            }
                        }
                        // The report is sent whenever the link checks pass, even if the callback
                        // is null. It carries code 5 and the plate's mode flag.
                        CommonHelper.reportState(5, activePresenter.isSupremeMode());
                    }
                }
            } else if (v == prizeIconTwo) {
                if (activePresenter.viewModel != null) {
                    GarriTiaInfo info = activePresenter.turnplateInfo;
                    if (info != null && info.h5Link != null && !CommonsSDK.isFastClick(activePresenter.lastClickTime) && !activePresenter.isReadyToSpin()) {
                        activePresenter.lastClickTime = System.currentTimeMillis();
                        GarriTiaH5Link link = activePresenter.turnplateInfo.h5Link;
                        BaseTurntableFragment.TurntableCallback callback = activePresenter.callback;
                        if (callback != null) {
                            byte[] bytes = new byte[]{};
                            byte[] key = new byte[]{108, -11};
                            for (int i = 0, j = 0; i < 24; i++, j++) {
                                if (j >= 2) j = 0;
                                bytes[i] ^= key[j];
                            }
                            String source = new String(bytes, StandardCharsets.UTF_8);
                            // prizeIconTwo sends the link title with an empty second argument;
                            // prizeIconThree below sends the link description.
                            callback.onResult(source, "", link.getTitle());
                        }
                        CommonHelper.reportState(6, activePresenter.isSupremeMode());
                    }
                }
            } else if (v == prizeIconThree) {
                if (activePresenter.viewModel != null) {
                    GarriTiaInfo info = activePresenter.turnplateInfo;
                    if (info != null && info.h5Link != null && !CommonsSDK.isFastClick(activePresenter.lastClickTime) && !activePresenter.isReadyToSpin()) {
                        activePresenter.lastClickTime = System.currentTimeMillis();
                        GarriTiaH5Link link = activePresenter.turnplateInfo.h5Link;
                        BaseTurntableFragment.TurntableCallback callback = activePresenter.callback;
                        if (callback != null) {
                            byte[] bytes = new byte[]{};
                            byte[] key = new byte[]{73, 122};
                            for (int i = 0, j = 0; i < 22; i++, j++) {
                                if (j >= 2) j = 0;
                                bytes[i] ^= key[j];
                            }
                            String source = new String(bytes, StandardCharsets.UTF_8);
                            byte[] bytes2 = new byte[]{};
                            byte[] key2 = new byte[]{-28, -116};
                            for (int i = 0, j = 0; i < 20; i++, j++) {
                                if (j >= 2) j = 0;
                                bytes2[i] ^= key2[j];
                            }
                            String extra = new String(bytes2, StandardCharsets.UTF_8);
                            callback.onResult(source, extra, link.getDesc());
                        }
                        CommonHelper.reportState(7, activePresenter.isSupremeMode());
                    }
                }
            } else if (v == choiceOne) {
                // Each choice button and the spin button passes its own XOR-decoded string to
                // startSpin on the active fragment.
                byte[] bytes = new byte[]{-57};
                byte[] key = new byte[]{-10, -2};
                for (int i = 0, j = 0; i < 1; i++, j++) {
                    if (j >= 2) j = 0;
                    bytes[i] ^= key[j];
                }
                activePresenter.startSpin(new String(bytes, StandardCharsets.UTF_8));
            } else if (v == choiceTwo) {
                byte[] bytes = new byte[]{3, -95};
                byte[] key = new byte[]{50, -111};
                for (int i = 0, j = 0; i < 2; i++, j++) {
                    if (j >= 2) j = 0;
                    bytes[i] ^= key[j];
                }
                activePresenter.startSpin(new String(bytes, StandardCharsets.UTF_8));
            } else if (v == choiceThree) {
                byte[] bytes = new byte[]{};
                byte[] key = new byte[]{-128, 83};
                for (int i = 0, j = 0; i < 3; i++, j++) {
                    if (j >= 2) j = 0;
                    bytes[i] ^= key[j];
                }
                activePresenter.startSpin(new String(bytes, StandardCharsets.UTF_8));
            } else if (v == spinButton) {
                byte[] bytes = new byte[]{-53};
                byte[] key = new byte[]{-6, -102};
                for (int i = 0, j = 0; i < 1; i++, j++) {
                    if (j >= 2) j = 0;
                    bytes[i] ^= key[j];
                }
                activePresenter.startSpin(new String(bytes, StandardCharsets.UTF_8));
                // Only the spin button sends a report after starting, with code 1 and the plate's
                // mode flag.
                CommonHelper.reportState(1, activePresenter.isSupremeMode());
            } else if (v == bannerLayout) {
                // Uses the dialog's own turntableCallback, not the fragment's, and passes the
                // active plate's challenger gift description.
                if (turntableCallback != null) {
                    ChallengerGiftBean cgb = activePresenter.getChallengerGift();
                    // With no challenger gift the click is tracked and nothing else happens.
                    if (cgb == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    byte[] bytes = new byte[]{};
                    byte[] key = new byte[]{109, 79};
                    for (int i = 0, len = bytes.length, klen = key.length, j = 0; i < len; i++, j++) {
                        if (j >= klen) j = 0;
                        bytes[i] ^= key[j];
                    }
                    String source = new String(bytes, StandardCharsets.UTF_8);
                    byte[] bytes2 = new byte[]{};
                    byte[] key2 = new byte[]{-109, 51};
                    for (int i = 0, len = bytes2.length, klen = key2.length, j = 0; i < len; i++, j++) {
                        if (j >= klen) j = 0;
                        bytes2[i] ^= key2[j];
                    }
                    String extra = new String(bytes2, StandardCharsets.UTF_8);
                    turntableCallback.onResult(source, extra, cgb.giftDesc);
                    CommonHelper.reportState(8, isSecondaryActive());
                }
            } else if (v == tabGift) {
                // Tapping the tab of the plate already active, or any tab during a flip, is only
                // tracked.
                if (activePresenter == primaryPresenter) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (animating) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Reports go out first, then activePresenter switches before flipPanels runs, so
                // listeners see the new plate during the animation.
                CommonHelper.reportState(9, false);
                CommonHelper.reportState(100, false);
                activePresenter = primaryPresenter;
                flipPanels(flipTarget, backPanel, frontPanel);
            } else if (v == tabRank) {
                if (activePresenter == secondaryPresenter) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (animating) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                CommonHelper.reportState(9, true);
                CommonHelper.reportState(100, true);
                activePresenter = secondaryPresenter;
                // tabRank passes frontPanel as toBeShown and backPanel as toBeHidden; tabGift
                // passes them the other way round.
                flipPanels(flipTarget, frontPanel, backPanel);
            }
        }
        // Reached by every path that does not return early, so each click is tracked once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
