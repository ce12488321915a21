/*
 * Builds and drives a recharge page that shows the current user's VIP header, progress bar, four
 * privilege cards and a three-column grid of purchasable gear items. onCreateView inflates the
 * layout once and caches it, registers two timer-state observers with the TimerStateManager
 * singleton, and onDestroy removes them and stops the countdown and banner. bindData is the main
 * entry for a gear response: its first call does one-time setup (load task, list footer, promo or
 * empty tips), while every call refreshes coin counters, VIP info, the countdown and the adapter
 * items. The nested GearAdapter renders regular items and an optional recommend item placed in the
 * sixth slot. Many visibility choices depend on isSelfProfile.
 */
package app.live.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.exoplayer.analytics.j_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.animation6.ResultConsumer;
import api.request5.RecommendGearRequest;
import app.async.pool.ParamEncoder;
import app.banner.BannerView;
import app.banner4.BannerLoader;
import app.billing2.CatalogLoader;
import app.billing2.ProductCatalog;
import app.payment4.PaymentManager;
import app.chat.util.ChatUtils;
import config.ConfigStore;
import app.content.ContentDetail;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import app.dialog6.AppServiceImpl;
import app.flash.FlashTextView;
import app.flash2.FlashStyle;
import app.leaderboard.MarqueeTextView;
import app.letter.service.DeviceInfo2;
import app.letter.service.LocaleHolder;
import app.live.widget.AvatarView;
import app.model6.Node;
import app.navigation.SessionManager;
import billing.OrderRequest;
import app.params.ViewHelper;
import app.pay.PayStateEvent;
import app.payment.PaymentResultHolder;
import app.payment.ProductInfo;
import app.playback.SongInfo;
import app.promo.DeepLinkLauncher;
import app.promo.GearLoadTask;
import app.promo.ResponseData;
import app.bootstrap.modules.ActivityNavigator;
import app.res.ResourceProvider;
import app.service.provider.ProviderFacade;
import app.session.ApiClient;
import app.session.UserInfoHelper;
import app.session.UserManager;
import app.session.UserProfile;
import app.share3.AppConstants;
import app.share3.ErrorReporter;
import app.stats.StatsManager;
import app.download2.PriorityTask;
import app.timer.state.StateObserver;
import app.timer.state.TimerStateManager;
import app.util.CountdownTimer;
import app.promo.RechargePresenter;
import app.util.SessionTracker;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.DispatchingConsumer;
import app.widget.EventPopupWindow;
import app.widget.HeaderRecyclerView;
import app.widget.RetryImageView;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import app.dialog.listener.CountdownCallback;
import app.dialog.listener.DebugInfoClickListener;
import app.dialog.listener.HelpClickListener;
import app.dialog.listener.PromoClickListener;
import app.dialog.listener.PromoLinkClickListener;
import app.dialog.listener.RechargeClickListener;
import app.dialog.listener.PayClickListener;
import app.dialog.listener.RoomTouchListener;
import app.dialog.listener.StateDispatcher;

import com.app.immsg.msg.VipExpChangeMsg;
import com.app.immsg.msg.base.BaseContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.money.RechargeBaseDialogFragment;
import com.melvono.data.RecommendGearInfo;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import viplevel.VipBadgeView;
import viplevel.VipProgressView;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Recharge panel page showing the user's VIP level, VIP privileges and the coin gear grid.
 */
public class VipLevelFragment extends RechargeBaseFragment {

    /**
     * View ids of the four privilege cards; onCreateView resolves gearCards[i] from vipGearIds[i],
     * so slot index i in bindVipInfo maps to the i-th id here.
     */
    public static final int[] vipGearIds;

    static {
        byte[] nameBytes = {};
        byte[] nameMask = {36, 31};
        int length = nameBytes.length;
        int maskLength = nameMask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            nameBytes[index] ^= nameMask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(nameBytes, charset);
        vipGearIds = new int[]{
                R.id.hua,
                R.id.hub,
                R.id.huc,
                R.id.hud
        };
    }

    /**
     * Shown only when isSelfProfile is true; hidden otherwise in onCreateView.
     */
    public View tabView;
    /**
     * Shown by updateEmptyState when there are no gear items to list, in place of gearRecycler.
     */
    public View noGearView;

    /**
     * Root of the inflated page layout; non-null after the first onCreateView, which makes later
     * onCreateView calls return the same view without rebuilding.
     */
    public View contentView8;
    public View contentView9;
    /**
     * Context used to inflate the page; set only by the activity constructor and cleared in
     * onDestroy.
     */
    public Context hostContext;
    public String userId;
    public int entrySource;
    /**
     * Set by the first bindData call so its one-time setup (load task, footer wiring, tips) runs
     * once even if bindData is called repeatedly.
     */
    public final java.util.concurrent.atomic.AtomicBoolean dataLoaded = new java.util.concurrent.atomic.AtomicBoolean(false);
    public ViewGroup contentGroup;
    /**
     * Defaults to true; it selects banner type, countdown view, toolbar height, tip visibility and
     * whether the presenter load starts.
     */
    public boolean isSelfProfile = true;
    /**
     * Created lazily in the first bindData call and attached to gearRecycler there.
     */
    public GearAdapter gearAdapter = null;
    /**
     * Built programmatically in onCreateView and attached as the only footer of gearRecycler; tips
     * are appended to it, and updateEmptyState reads its child count.
     */
    public LinearLayout listLayout;
    public HeaderRecyclerView gearRecycler = null;
    /**
     * Time of the last accepted grid click, used by GearAdapter.onClick to drop clicks closer than
     * 400 ms.
     */
    public long lastClickTime = 0L;

    /**
     * Exists only on the own page; expTimerView is its counterpart on other pages, so at most one
     * of the two is non-null.
     */
    public View expCountdownView;
    public TextView expProgressTextHolder;
    public TextView remarkText;
    public VipBadgeView syviTixView;
    public View promoEntryView;

    // ── Privilege / header widgets ──────────────────────────────────────
    public ConstraintLayout[] gearCards;
    public RetryImageView[] gearIcons;
    public TextView[] gearNames;
    public AvatarView avatarView;
    public View dividerView;
    public LMTextView headerText;
    public LMTextView subHeaderText = null;
    public LMTextView footerText = null;
    public View inviteView;
    public RetryImageView emojiImage, avatarImage, backgroundView;
    public VipProgressView progressView;

    public View footerView;
    public FlashTextView tv_name;
    public View expTimerView;
    public TextView expTimerText;

    public View rechargeButton, rechargeHintView;
    public View closeView;
    public View toolbarView;
    public View emptyStateView;

    /**
     * Replaced on every bindData with data; the previous timer is detached and cancelled first so
     * only one timer ticks at a time.
     */
    public CountdownTimer countDownTimer;
    public BannerView playerView;

    /**
     * Created in onCreateView; refreshViews, onPause, onResume and onDestroy all check it for null
     * before use.
     */
    public BannerLoader bannerController = null;

    // ── Gear popup menu ──────────────────────────────────────────────────────
    public PopupWindow gearPopup;
    /**
     * Fixed cell height for the gear grid, computed in onCreate and applied to every created and
     * bound item view.
     */
    public int gearItemHeight;
    public RecommendGearInfo recommendGear;
    /**
     * Prevents bindData from issuing the recommend-gear request more than once.
     */
    public boolean recommendRequested = false;
    /**
     * Set after the first user-info load in bindData so the lookup runs once per fragment.
     */
    public boolean hasShownGuide;

    /**
     * Registered with TimerStateManager.observers in onCreateView and removed in onDestroy.
     */
    public StateObserver expListener;
    /**
     * Registered with TimerStateManager.deferredObservers in onCreateView and removed in
     * onDestroy.
     */
    public StateObserver rechargeListener;

    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * creates the fragment. Message what 1 carries the SongInfo tag of a long-pressed privilege
     * card and opens the preview popup.
     */
    public Handler gearHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Object object = msg.obj;
                if (object != null && object instanceof SongInfo) {
                    SongInfo response = (SongInfo) object;

                    // indent is the slot index that bindVipInfo stores on each privilege before
                    // tagging the card with it.
                    if (response != null && response.indent >= 0 && gearCards != null && gearCards.length >= response.indent) {

                        // Create the popup view
                        LayoutInflater inflater = LayoutInflater.from(AppManager.application);
                        View popupView = inflater.inflate(R.layout.cll, null);

                        SafeImageView setting = popupView.findViewById(R.id.mgf);
                        setting.loadUrlWithFallback(response.title, 0);

                        // Convert dp to pixels
                        int width = ScreenUtils.dpToPixelsRounded(100);
                        // Popup is a 100 by 100 dp square regardless of the card size.
                        int height = ScreenUtils.dpToPixelsRounded(100);

                        // Create popup with dp dimensions
                        gearPopup = new EventPopupWindow(
                                popupView,
                                width,
                                height
                        );
                        gearPopup.setOutsideTouchable(true);
                        gearPopup.setTouchable(true);
                        gearPopup.setFocusable(false);
                        // update() applies the touch and focus flags just set to the new popup
                        // before it is shown.
                        gearPopup.update();

                        // Show popup above the long-pressed card
                        ViewGroup gearCard = gearCards[response.indent];
                        if (gearCard != null) {
                            int[] location = new int[2];
                            gearCard.getLocationInWindow(location);

                            // Calculate X to center horizontally relative to the card
                            int cardWidth = gearCard.getWidth();
                            int popupWidth = gearPopup.getWidth();
                            // Centers the popup over the card: a card at x 200 and 300 px wide
                            // with a 250 px popup gives 200 + (300 - 250) / 2 = 225.
                            int offsetX = location[0] + (cardWidth - popupWidth) / 2;

                            // Calculate Y to place above the card
                            int popupHeight = gearPopup.getHeight();
                            // Subtracting the popup height puts its bottom edge on the card's top
                            // edge, e.g. card top 800 and height 250 give 550.
                            int popupOffsetY = location[1] - popupHeight;

                            // Show popup with calculated position
                            gearPopup.showAtLocation(gearCard, Gravity.NO_GRAVITY, offsetX, popupOffsetY);
                        }
                    }
                }
            }
        }
    };

    /**
     * Activity-based constructor: keeps the activity as hostContext for inflation and passes type
     * before mode to the base constructor.
     */
    public VipLevelFragment(Activity activity, boolean bool, Handler handler, int mode, int type, String token, String from, String source) {
        super(activity, bool, handler, type, mode, token, from, source);
        hostContext = activity;
        // The two dispatchers differ only in the integer passed with this fragment; they are the
        // objects registered with and later removed from TimerStateManager.
        expListener = new StateDispatcher(this, 0);
        rechargeListener = new StateDispatcher(this, 1);
    }

    /**
     * No-argument constructor; hostContext stays null here, so inflation in onCreateView uses
     * whatever hostContext holds at that time.
     */
    public VipLevelFragment() {
        expListener = new StateDispatcher(this, 0);
        rechargeListener = new StateDispatcher(this, 1);
    }

    /**
     * Whether either timer state is active; gear items then show the experience tip instead of the corner badges.
     */
    public static boolean hasActiveExpState(VipLevelFragment fragment) {
        TimerStateManager stateManager = TimerStateManager.SingletonHolder.INSTANCE;
        return stateManager.getState() == 1 || stateManager.getTimerState() == 1;
    }

    /**
     * Opens the entry URL with the user token, API token, device id, region and language appended,
     * and does nothing when the entry URL is empty.
     */
    public static void shareVipLevel(VipLevelFragment vipLevelFragment) {
        String main = RechargePresenter.getEntryUrl();
        String appTag = ErrorReporter.appTag;
        String link;
        if (TextUtils.isEmpty(main)) {
            link = "";
        } else {
            StringBuilder sb = new StringBuilder();
            byte[] formatBytes = {};
            byte[] formatMask = {39, 39};
            int index = 0;
            int maskIndex = 0;
            while (index < 43) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                formatBytes[index] ^= formatMask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String query = String.format(new String(formatBytes, charset),
                    UserManager.instance.getToken(),
                    ApiClient.instance.getToken(),
                    CommonsSDK.getDeviceId(AppManager.application),
                    DeviceInfo2.getRegion(),
                    LocaleHolder.getLocale().getLanguage()
            );
            link = sb.append(main).append(query).toString();
        }

        // The link is opened only while the activity is neither finishing nor destroyed and the
        // link is non-empty.
        if (vipLevelFragment.getActivity() != null && !vipLevelFragment.getActivity().isFinishing()
                && !vipLevelFragment.getActivity().isDestroyed() && !TextUtils.isEmpty(link)) {
            DeepLinkLauncher.getInstance().openUrl(link, vipLevelFragment.getActivity());
        }
    }

    /**
     * Returns the AppConstants prefix followed by a fixed path segment.
     */
    public static String buildShareUrl() {
        StringBuilder sb = new StringBuilder().append(AppConstants.getPrefix());
        byte[] pathBytes = {};
        byte[] pathMask = {95, -51};
        int length = pathBytes.length;
        int maskLength = pathMask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            pathBytes[index] ^= pathMask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return sb.append(new String(pathBytes, charset)).toString();
    }

    @Override
    public void onItemUpdated(int current, int total, OrderRequest request, Node orderRequest) {
        super.onItemUpdated(current, total, request, orderRequest);
        refreshViews();

        if (headerText != null) {
            headerText.setAppText(String.valueOf(total));
        }

        if (subHeaderText != null) {
            subHeaderText.setAppText(String.valueOf(total));
        }

        if (footerText != null) {
            footerText.setAppText(String.valueOf(total));
        }
    }

    @Override
    public void onProgress(int current, int total) {
        refreshViews();

        if (headerText != null) {
            headerText.setAppText(String.valueOf(current));
        }

        if (subHeaderText != null) {
            subHeaderText.setAppText(String.valueOf(current));
        }

        if (footerText != null) {
            footerText.setAppText(String.valueOf(current));
        }
    }

    /**
     * Reusable data refresh — called from the payment callbacks and when data is bound.
     */
    public final void refreshViews() {
        if (bannerController != null) {
            // Viewing another profile whose userId equals the logged-in token, ignoring case,
            // refreshes the banner and swaps contentGroup for contentView9; every other case calls
            // onLoadFailed instead.
            if (!isSelfProfile && UserManager.instance.getToken().equalsIgnoreCase(userId)) {
                bannerController.refresh(false);
                // contentView9 and contentGroup are found before bannerController is created in
                // onCreateView, so they are non-null whenever this branch runs.
                contentView9.setVisibility(View.VISIBLE);
                contentGroup.setVisibility(View.GONE);
            } else {
                bannerController.onLoadFailed();
            }
        }

        // Notifies the adapter the recycler currently holds, which after bindData can be the
        // header/footer wrapper rather than gearAdapter itself.
        if (gearRecycler != null && gearRecycler.getAdapter() != null) {
            gearRecycler.getAdapter().notifyDataSetChanged();
        }

        updateEmptyViews();

        updateToolbar();
    }

    @Override
    public void onAction() {
        super.onAction();

        if (headerText != null) {
            headerText.setAppText(String.valueOf(UserManager.instance.getCurrentUser().age2));
        }

        if (subHeaderText != null) {
            subHeaderText.setAppText(String.valueOf(UserManager.instance.getCurrentUser().age2));
        }

        if (footerText != null) {
            footerText.setAppText(String.valueOf(UserManager.instance.getCurrentUser().age2));
        }

        bindVipInfo();
    }

    /** Whether the recharge offer entry shows: only on the own page while an offer runs. */
    public static boolean isRechargeEnabled(VipLevelFragment fragment) {
        return fragment.isSelfProfile && (RechargeBaseDialogFragment.hasGarteViaOffer()
                || RechargeBaseDialogFragment.hasDailyOffer() || RechargeBaseDialogFragment.hasLimitedOffer());
    }

    /** The experience timer ended: hides its countdown views and updates the empty-state hint. */
    public final void refreshState() {
        if (expCountdownView != null) {
            expCountdownView.setVisibility(View.GONE);
        }
        if (expTimerView != null) {
            expTimerView.setVisibility(View.GONE);
        }
        updateEmptyState();
    }

    /** Rebinds the VIP header and privilege cards after the timer state changed. */
    public final void refreshItems() {
        bindVipInfo();
    }

    /**
     * Only the own page hides both contentView9 and contentGroup; on other pages their visibility
     * is left to refreshViews.
     */
    public final void updateEmptyViews() {
        if (isSelfProfile) {
            contentView9.setVisibility(View.GONE);
            contentGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Toggle empty-state hint vs content list.
     */
    public final void updateEmptyState() {
        // The list counts as empty unless the cached payment result has items or listLayout holds
        // at least one visible child.
        boolean showEmpty;
        int cachedCount = 0;
        // presenter must be non-null for the cached count to be read at all; with no presenter the
        // decision rests on listLayout alone.
        RechargePresenter gearPresenter = presenter;
        if (gearPresenter != null) {
            ResponseData cached = PaymentManager.SingletonHolder.instance.currentResult();
            List<ProductInfo> cachedItems;
            if (cached != null && (cachedItems = cached.items) != null) {
                cachedCount = cachedItems.size();
            }
        }

        // Example: presenter present and the cached result holds 8 items gives showEmpty false; no
        // presenter and a listLayout with zero children gives showEmpty true.
        if (gearPresenter != null && cachedCount != 0) {
            showEmpty = false;
        } else if (listLayout == null || listLayout.getVisibility() == View.GONE || listLayout.getChildCount() == 0) {
            showEmpty = true;
        } else {
            showEmpty = false;
        }

        if (gearRecycler != null) {
            gearRecycler.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
        }

        if (noGearView != null) {
            noGearView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        }

        // emptyStateView shows only when both inviteView and expCountdownView exist and neither is
        // visible; when either is null, or either is shown, it is hidden.
        if (inviteView != null && inviteView.getVisibility() != View.VISIBLE
                && expCountdownView != null && expCountdownView.getVisibility() != View.VISIBLE) {
            emptyStateView.setVisibility(View.VISIBLE);
            return;
        }
        emptyStateView.setVisibility(View.GONE);
    }

    public final void updateToolbar() {
        // Both views must exist; when the toolbar has no layout params the close button is hidden
        // and the height is left alone.
        if (toolbarView != null && closeView != null) {
            if (toolbarView.getLayoutParams() != null) {
                if (isSelfProfile) {
                    // -1 is MATCH_PARENT: the own page uses a full-height toolbar without a close
                    // button.
                    toolbarView.getLayoutParams().height = -1;
                    closeView.setVisibility(View.GONE);
                } else {
                    // -2 is WRAP_CONTENT: other pages size the toolbar to its content and show a
                    // close button wired to closeClickListener.
                    toolbarView.getLayoutParams().height = -2;
                    closeView.setVisibility(View.VISIBLE);
                    closeView.setOnClickListener(closeClickListener);
                }
            } else {
                closeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Bind the header, VIP progress bar and privilege cards from the current user's vipLevelInfo.
     */
    public final void bindVipInfo() {
        UserProfile profile = UserManager.instance.getCurrentUser();
        if (profile == null) return;
        BaseContent.VipLevelInfo vipLevelInfo = profile.vipLevelInfo;
        if (vipLevelInfo == null) return;

        // Header background color — default when the value does not parse
        int backgroundColor = 1279213379;
        boolean resAssetsSelected = CommonsSDK.resAssetsSelected;
        try {
            backgroundColor = Color.parseColor(vipLevelInfo.vipSound);
        } catch (Exception e) {
        }
        backgroundView.setBackgroundColor(backgroundColor);
        avatarImage.loadUrlWithFallback(vipLevelInfo.vipAvatar, 0);
        emojiImage.loadUrlWithFallback(vipLevelInfo.vipEmoji, 0);

        // Avatar
        String avatarUrl = profile.avatar;
        AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
        avatarView.setAvatar(avatarUrl, R.drawable.bzd);
        avatarView.setEffect(vipLevelInfo.vipEffect);

        tv_name.setTextSize(16);
        tv_name.setText(profile.nickname);
        tv_name.setFlashConfigWithFallback(FlashStyle.ofBra(profile.avatarFrameInfo != null ? profile.avatarFrameInfo.payInfo : null), FlashStyle.ofColor(Color.WHITE));
        // The progress bar reads its values from the same vipLevelInfo that
        // onEventMainThread(VipExpChangeMsg) later updates in place.
        progressView.setInfo(vipLevelInfo);

        syviTixView.setVisibility(View.VISIBLE);
        syviTixView.setVipLevelInfo(vipLevelInfo);

        avatarView.setEffect(vipLevelInfo.vipEffect);

        remarkText.setText(vipLevelInfo.vipRemark);

        // 4-slot privilege grid — vipPrivileges may be null or have fewer than 4 entries
        ArrayList<SongInfo> privileges = (ArrayList) vipLevelInfo.vipPrivileges;
        for (int i = 0; i < 4; i++) {
            SongInfo privilege = (privileges != null && privileges.size() > i) ? privileges.get(i) : null;
            if (privilege != null) {
                gearCards[i].setVisibility(View.VISIBLE);
                // Stores the slot index on the privilege so the popup handler can find
                // gearCards[indent] from the tag alone.
                privilege.indent = i;
                gearCards[i].setTag(privilege);
                gearIcons[i].loadUrlWithFallback(privilege.album, R.drawable.dse);
                gearNames[i].setText(privilege.artist);
                String url = privilege.url;
                // Fallback name color when the privilege url field is not a parsable color string.
                int color = -4351650;
                try {
                    color = Color.parseColor(url);
                } catch (Exception e) {
                }

                gearNames[i].setTextColor(color);
                gearCards[i].setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Only privileges with a non-empty title trigger the popup; the image is
                        // preloaded and any pending show message is dropped before posting a new
                        // one.
                        Object tag = v.getTag();
                        if (tag != null && tag instanceof SongInfo) {
                            SongInfo result = (SongInfo) tag;
                            if (!TextUtils.isEmpty(result.title)) {
                                gearHandler.removeMessages(1);
                                CommonsSDK.preloadImage(result.title, null);
                                Message message = gearHandler.obtainMessage(1, tag);
                                gearHandler.sendMessage(message);
                            }
                        }
                        // Returning false leaves the long click unconsumed, so other handling of
                        // the gesture continues.
                        return false;
                    }
                });
                gearCards[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        // Lifting the finger or cancelling the gesture removes a show message not
                        // yet handled and closes an open popup, so the preview lasts only while
                        // the card is held.
                        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                            // Cancel any pending show message
                            gearHandler.removeMessages(1);
                            // Dismiss the popup if showing
                            if (gearPopup != null) {
                                gearPopup.dismiss();
                                gearPopup = null;
                            }
                        }
                        // Returning false keeps the card's normal long-press and click detection
                        // working.
                        return false;
                    }
                });
            } else {
                gearCards[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Bind the gear list response: footer tips, coin counters, countdown and the gear grid.
     */
    public void bindData(ResponseData data, boolean showUserInfo) {
        // compareAndSet makes this block run only on the first call even if bindData is called
        // repeatedly.
        if (dataLoaded.compareAndSet(false, true)) {
            if (isSelfProfile) {
                RechargePresenter gearPresenter = presenter;
                if (gearPresenter != null && !gearPresenter.loading) {
                    // The loading flag is set before the task is queued so a second caller sees it
                    // and skips starting another load.
                    gearPresenter.loading = true;
                    GearLoadTask loadTask = new GearLoadTask(gearPresenter);
                    PriorityTask priorityTask = new PriorityTask(8, loadTask);
                    HttpManager.getInstance().execute(priorityTask);
                }
            }
            refreshViews();
            if (isSelfProfile) {
                // Makes listLayout the only footer, then wraps the current adapter in a
                // RecyclerWrapAdapter unless it is already one, so the footer renders under the
                // grid.
                HeaderRecyclerView recycler = gearRecycler;
                LinearLayout footer = listLayout;
                recycler.footerViews.clear();
                recycler.footerViews.add(footer);
                RecyclerView.Adapter adapter = recycler.wrapAdapter;
                if (adapter != null && !(adapter instanceof HeaderRecyclerView.RecyclerWrapAdapter)) {
                    ArrayList<View> headerViews = recycler.headerViews;
                    ArrayList<View> footerViews = recycler.footerViews;
                    (recycler.wrapAdapter = new HeaderRecyclerView.RecyclerWrapAdapter(headerViews, footerViews, adapter)).notifyDataSetChanged();
                }
            }
            // The reload tip is always added first; its button uses PayClickListener, and
            // updateEmptyState then sees listLayout as non-empty.
            View reloadTip = View.inflate(AppManager.application, R.layout.afx, null);
            ((LMTextView) reloadTip.findViewById(R.id.ihb)).setOnClickListener(new PayClickListener(this));
            if (listLayout != null) {
                listLayout.addView(reloadTip);
                updateEmptyState();
            }
            // Tips depend on entryType: 0 shows the empty tip, 1 may add an underlined link tip, 2
            // may show the promo entry, and any other value adds nothing.
            if (data != null && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                int entryType = data.entryType;
                if (entryType != 0) {
                    if (entryType != 1) {
                        if (entryType == 2) {
                            // For type 2 the promo entry needs an eligible account, the config
                            // flag set to 1, and non-empty title, subtitle and entry URL; failing
                            // any of these shows the empty tip.
                            if (DeviceInfo2.isEligibleUser(UserManager.instance.getCurrentUser().accountType)) {
                                String prefsName = RechargePresenter.prefsName;
                                byte[] sectionBytes = {};
                                byte[] sectionMask = {18, -48};
                                int index = 0;
                                int maskIndex = 0;
                                while (index < 10) {
                                    if (maskIndex >= 2) {
                                        maskIndex = 0;
                                    }
                                    sectionBytes[index] ^= sectionMask[maskIndex];
                                    index++;
                                    maskIndex++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                String section = new String(sectionBytes, charset);
                                byte[] keyBytes = {};
                                byte[] keyMask = {1, -109};
                                int keyIndex = 0;
                                int keyMaskIndex = 0;
                                while (keyIndex < 14) {
                                    if (keyMaskIndex >= 2) {
                                        keyMaskIndex = 0;
                                    }
                                    keyBytes[keyIndex] ^= keyMask[keyMaskIndex];
                                    keyIndex++;
                                    keyMaskIndex++;
                                }
                                Charset charset1 = StandardCharsets.UTF_8;
                                if (ConfigStore.getInt(section, new String(keyBytes, charset1), 0) == 1
                                        && !TextUtils.isEmpty(RechargePresenter.getPromoTitle())
                                        && !TextUtils.isEmpty(RechargePresenter.getPromoSubtitle())
                                        && !TextUtils.isEmpty(RechargePresenter.getEntryUrl())) {
                                    // Even when all promo conditions hold, the entry view is
                                    // filled and shown only on the own page.
                                    if (isSelfProfile) {
                                        String title = RechargePresenter.getPromoTitle();
                                        String subtitle = RechargePresenter.getPromoSubtitle();
                                        promoEntryView = contentView8.findViewById(R.id.iea);
                                        promoEntryView.setOnClickListener(new PromoClickListener(this));
                                        TextView titleView = (LMTextView) contentView8.findViewById(R.id.iec);
                                        TextView subtitleView = (LMTextView) contentView8.findViewById(R.id.ieb);
                                        titleView.setText(title);
                                        subtitleView.setText(subtitle);
                                        promoEntryView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    showEmptyTip();
                                }
                            } else {
                                showEmptyTip();
                            }
                        }
                    } else if (DeviceInfo2.isEligibleUser(UserManager.instance.getCurrentUser().accountType)) {
                        String prefsName = RechargePresenter.prefsName;
                        byte[] sectionBytes = {};
                        byte[] sectionMask = {93, -99};
                        int index = 0;
                        int maskIndex = 0;
                        while (index < 10) {
                            if (maskIndex >= 2) {
                                maskIndex = 0;
                            }
                            sectionBytes[index] ^= sectionMask[maskIndex];
                            index++;
                            maskIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        String section = new String(sectionBytes, charset);
                        byte[] keyBytes = {};
                        byte[] keyMask = {-119, 105};
                        int keyIndex = 0;
                        int keyMaskIndex = 0;
                        while (keyIndex < 13) {
                            if (keyMaskIndex >= 2) {
                                keyMaskIndex = 0;
                            }
                            keyBytes[keyIndex] ^= keyMask[keyMaskIndex];
                            keyIndex++;
                            keyMaskIndex++;
                        }
                        Charset charset1 = StandardCharsets.UTF_8;
                        if (ConfigStore.getInt(section, new String(keyBytes, charset1), 0) == 1
                                && !TextUtils.isEmpty(RechargePresenter.getPromoLinkText())
                                && !TextUtils.isEmpty(RechargePresenter.getEntryUrl())) {
                            View linkTip = View.inflate(AppManager.application, R.layout.afw, null);
                            String linkText = RechargePresenter.getPromoLinkText();
                            SpannableString underlined = new SpannableString(linkText);
                            // The underline spans the whole link text, from 0 to its length.
                            underlined.setSpan(new UnderlineSpan(), 0, linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            TextView linkView = (LMTextView) linkTip.findViewById(R.id.lnn);
                            linkView.setText(underlined);
                            linkView.setOnClickListener(new PromoLinkClickListener(this));
                            if (listLayout != null) {
                                listLayout.addView(linkTip);
                                updateEmptyState();
                            }
                        } else {
                            showEmptyTip();
                        }
                    } else {
                        showEmptyTip();
                    }
                } else {
                    showEmptyTip();
                }
            }
        }
        // Runs on every call: the counters are reformatted through TextHelper from the current
        // user's age2 value.
        int coins = UserManager.instance.getCurrentUser().age2;
        if (headerText != null) {
            TextHelper.setCountText(coins, "", headerText);
        }
        if (subHeaderText != null) {
            TextHelper.setCountText(coins, "", subHeaderText);
        }
        if (footerText != null) {
            TextHelper.setCountText(coins, "", footerText);
        }
        bindVipInfo();
        // The adapter is created and attached only once; later calls reuse it and only replace its
        // items.
        if (gearAdapter == null) {
            GearAdapter adapter = gearAdapter = new GearAdapter();
            gearRecycler.setAdapter(adapter);
        }
        updateEmptyState();
        if (data != null) {
            // Countdown length arrives in seconds; e.g. 90 becomes 90000 ms with 1000 ms ticks,
            // and zero or negative values hide both countdown views.
            long seconds = data.countdownSeconds;
            if (countDownTimer != null) {
                // The listener is detached before cancel so the old timer cannot call back into
                // the fragment after being replaced.
                countDownTimer.listener = null;
                countDownTimer.cancel();
                countDownTimer = null;
            }
            long millis = seconds * 1000L;
            if (millis > 0L) {
                CountdownTimer timer = new CountdownTimer(millis, 1000L);
                countDownTimer = timer;
                timer.listener = new CountdownCallback(this);
                timer.start();
                if (expCountdownView != null) {
                    expCountdownView.setVisibility(View.VISIBLE);
                }
                if (expTimerView != null) {
                    expTimerView.setVisibility(View.VISIBLE);
                }
            } else {
                if (expTimerView != null) {
                    expTimerView.setVisibility(View.GONE);
                }
                if (expCountdownView != null) {
                    expCountdownView.setVisibility(View.GONE);
                }
            }
            ((ActivityNavigator) SessionManager.getInstance().tracker).initServices(data);
            GearAdapter adapter = gearAdapter;
            // Items are replaced under the list's monitor; a null or empty list keeps the
            // previously shown items.
            synchronized (adapter.items) {
                List<ProductInfo> list = data.items;
                if (list != null && !list.isEmpty()) {
                    adapter.items.clear();
                    adapter.items.addAll(data.items);
                    // Reinserts the recommend item after each replacement, since clear() removed
                    // it.
                    adapter.updateRecommendSlot();
                    adapter.notifyDataSetChanged();
                }
            }
            // Also notifies the recycler's current adapter, which may be the footer wrapper around
            // gearAdapter.
            if (gearRecycler.getAdapter() != null) {
                gearRecycler.getAdapter().notifyDataSetChanged();
            }
            // Requests the recommend gear once, only for unrestricted users with no recommend
            // loaded; the one-element catalogs array is shared by the catalog loader's consumer
            // and the request's consumer.
            if (!UserManager.instance.isRestricted() && recommendGear == null && !recommendRequested) {
                recommendRequested = true;
                ProductCatalog[] catalogs = new ProductCatalog[1];
                DispatchingConsumer consumer = new DispatchingConsumer(this, catalogs, 4);
                if (getActivity() != null) {
                    // The catalog load needs a live activity, but the recommend request below is
                    // sent either way.
                    CatalogLoader.CatalogHolder.INSTANCE.loadCatalog(getActivity(), new ResultConsumer(this, catalogs, consumer, 1));
                }
                j_2 forwarder = new j_2(this, consumer, 9);
                RecommendGearRequest request = new RecommendGearRequest(forwarder);
                HttpManager.getInstance().execute(request);
            }
        }
        // User info for userId is fetched at most once, and only when the caller asks for it.
        if (showUserInfo && !hasShownGuide) {
            UserInfoHelper.loadUserInfo(this.userId, entrySource, new UserInfoCallback(this));
            hasShownGuide = true;
        }
    }

    /**
     * Show the empty-state tip inflated into listLayout.
     */
    public final void showEmptyTip() {
        if (DebugFlags.reviewMode) return;

        boolean notEligibleFlag = RechargeBaseDialogFragment.hasGarteViaOffer()
                || RechargeBaseDialogFragment.hasLimitedOffer();
        if (notEligibleFlag) return;

        View emptyTip = View.inflate(AppManager.application, R.layout.afv, null);
        LMTextView tvEmptyTip = emptyTip.findViewById(R.id.lnn);

        int emptyId;
        // Overseas builds for users in a supported country get the cah string as the second part;
        // all others get ies.
        if (CommonsSDK.isOverseasBuild()
                && CommonsSDK.isSupportedCountry(UserManager.instance.getCurrentUser().countryCode)) {
            emptyId = R.string.cah;
        } else {
            emptyId = R.string.ies;
        }

        tvEmptyTip.setText(ResourceProvider.getInstance().getString(R.string.ier) + " " + ResourceProvider.getInstance().getString(emptyId));
        // The tip is added only when listLayout exists, followed by an empty-state refresh because
        // the list now has a child.
        if (listLayout != null) {
            listLayout.addView(emptyTip);
            updateEmptyState();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // gearItemHeight — 0.7 of a third of the screen width
        float side = ScreenUtils.getRealWidth() / 3f;
        gearItemHeight = (int) (side * 0.7);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the page only once; later calls return the cached contentView8 as it is.
        if (contentView8 == null) {
            contentView8 = View.inflate(hostContext, R.layout.ana, null);

            contentView9 = contentView8.findViewById(R.id.fac);
            contentGroup = (ViewGroup) contentView8.findViewById(R.id.fad);

            if (isSelfProfile) {
                contentView9.setVisibility(View.GONE);
                contentGroup.setVisibility(View.GONE);
            }

            tabView = contentView8.findViewById(R.id.fab);
            if (isSelfProfile) {
                tabView.setVisibility(View.VISIBLE);
            } else {
                tabView.setVisibility(View.GONE);
            }
            BitmapGuardImageView v = contentView8.findViewById(R.id.drq);
            v.setOnClickListener(closeClickListener);
            // Night mode swaps the close icon drawable and recolors the title text.
            if (CommonsSDK.isNightMode()) {
                v.setImageResource(R.drawable.biw);
                LMTextView tV = contentView8.findViewById(R.id.jvy);
                ViewHelper.setTextColorRes(R.color.ci, tV);
            }
            contentView8.findViewById(R.id.idl).setOnClickListener(new HelpClickListener(this));
            backgroundView = contentView8.findViewById(R.id.jwv);
            avatarImage = contentView8.findViewById(R.id.jya);
            emojiImage = contentView8.findViewById(R.id.jyb);
            avatarView = contentView8.findViewById(R.id.dgy);
            tv_name = contentView8.findViewById(R.id.gto);
            tv_name.setTextMaxWidth(ScreenUtils.dpToPixelsRounded(160.0f));
            syviTixView = (VipBadgeView) contentView8.findViewById(R.id.vip_view);
            progressView = contentView8.findViewById(R.id.mgj);
            // Progress bar style: white 12 sp labels, a 4 dp bar with gradient fill and a visible
            // value label.
            VipProgressView.ProgressStyle p3 = new VipProgressView.ProgressStyle();
            p3.textColor = Color.WHITE;
            p3.textSize = 12;
            p3.barColor = 385875967;
            p3.gradientStartColor = -4618195;
            p3.gradientEndColor = -2049937;
            p3.barHeight = ScreenUtils.dpToPixelsRounded(4);
            p3.valueTextColor = -6258247;
            p3.valueTextSize = 12;
            p3.valueVisible = true;
            progressView.setProgressStyle(p3);
            progressView.setTopTextVisible(true);
            // ─────────────────────────────────────────────────────────────

            // Privilege cards
            remarkText = contentView8.findViewById(R.id.huh);
            gearCards = new ConstraintLayout[4];
            gearIcons = new RetryImageView[4];
            gearNames = new TextView[4];
            // Assumes each of the four card ids exists in the layout, since the icon and name
            // lookups dereference the found card directly.
            for (int i = 0; i < 4; i++) {
                gearCards[i] = contentView8.findViewById(vipGearIds[i]);
                gearIcons[i] = gearCards[i].findViewById(R.id.huf);
                gearNames[i] = gearCards[i].findViewById(R.id.hug);
            }

            headerText = contentView8.findViewById(R.id.lir);
            subHeaderText = contentView8.findViewById(R.id.gms);
            footerText = contentView8.findViewById(R.id.gmr);

            emptyStateView = contentView8.findViewById(R.id.luh);

            closeView = contentView8.findViewById(R.id.ief);
            toolbarView = contentView8.findViewById(R.id.cnp);

            // ── Banner ──────────────────────────────────────────────
            BannerView playerView = contentView8.findViewById(R.id.idy);
            BannerView bannerView = contentView8.findViewById(R.id.czb);
            bannerView.setBannerHeight(ScreenUtils.dpToPixelsRounded(100));
            ConstraintLayout bannerGroup = contentView8.findViewById(R.id.gmp);
            // Banner type 3 goes with the own page and type 2 with other pages; the loader binds
            // to whichever of the two banner views is visible.
            int bannerWordsType = isSelfProfile ? 3 : 2;
            bannerController = new BannerLoader(bannerWordsType);
            if (isSelfProfile) {
                bannerView.setVisibility(View.VISIBLE);
                playerView.setVisibility(View.GONE);
            } else {
                bannerView.setVisibility(View.GONE);
                playerView.setVisibility(View.VISIBLE);
            }
            bannerController.bind(isSelfProfile ? bannerView : playerView);
            bannerController.listener = new BannerClickListener(this, playerView, bannerGroup);

            toolbarView.setBackgroundColor(isSelfProfile ? Color.WHITE : Color.TRANSPARENT);

            FrameLayout bannerContainer = contentView8.findViewById(R.id.idd);
            int pxm = ScreenUtils.dpToPixelsRounded(80);
            // The own page reserves 80 dp of bottom padding under the banner container.
            if (isSelfProfile) {
                bannerContainer.setPadding(0, 0, 0, pxm);
            }
            updateToolbar();
            Context context = getContext();
            // Footer for the gear grid, attached in the first bindData call; it is hidden on other
            // pages, which makes updateEmptyState treat the list as empty there unless cached
            // items exist.
            listLayout = new LinearLayout(context);
            listLayout.setOrientation(LinearLayout.VERTICAL);
            listLayout.setVisibility(isSelfProfile ? View.VISIBLE : View.GONE);
            maskView = contentView8.findViewById(R.id.ffu);
            maskView.setOnTouchListener(new RoomTouchListener(this));

            statusText = contentView8.findViewById(R.id.tv_under_title);
            gearRecycler = contentView8.findViewById(R.id.fqb);
            noGearView = contentView8.findViewById(R.id.bsv);
            Context context2 = getContext();
            int spanCount = 3;
            // Three columns, matching the width / 3 basis of gearItemHeight.
            GridLayoutManager manager = new GridLayoutManager(context2, spanCount);
            gearRecycler.setLayoutManager(manager);
            inviteView = contentView8.findViewById(R.id.aji);
            String prefsName = RechargePresenter.prefsName;
            byte[] sectionBytes = {};
            byte[] sectionMask = {61, -9};
            int index = 0;
            int maskIndex = 0;
            while (index < 10) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                sectionBytes[index] ^= sectionMask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String section = new String(sectionBytes, charset);
            byte[] keyBytes = {};
            byte[] keyMask = {60, -67};
            int keyIndex = 0;
            int keyMaskIndex = 0;
            while (keyIndex < 6) {
                if (keyMaskIndex >= 2) {
                    keyMaskIndex = 0;
                }
                keyBytes[keyIndex] ^= keyMask[keyMaskIndex];
                keyIndex++;
                keyMaskIndex++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            // When the config flag equals 1 on the own page, the invite entry replaces the
            // empty-state view; otherwise the invite entry stays hidden.
            if (ConfigStore.getInt(section, new String(keyBytes, charset1), 0) == 1 && isSelfProfile) {
                emptyStateView.setVisibility(View.GONE);
                inviteView.setVisibility(View.VISIBLE);
                inviteView.setOnClickListener(new DebugInfoClickListener(this));
            } else {
                inviteView.setVisibility(View.GONE);
            }
            dividerView = contentView8.findViewById(R.id.ceg);
            MarqueeTextView marqueeTextView = (MarqueeTextView) contentView8.findViewById(R.id.gko);
            // Every branch of this block leaves the divider hidden, whatever the settings config
            // holds.
            if (isSelfProfile) {
                dividerView.setVisibility(View.GONE);
            } else {
                ContentDetail responseData = UserManager.instance.getSettings().config;
                if (responseData == null) {
                    dividerView.setVisibility(View.GONE);
                } else {
                    ArrayList<ContentDetail.Bounds> sizes = responseData.sizes;
                    Object last;
                    if (sizes != null && !sizes.isEmpty()) {
                        last = responseData.meta;
                        if (last == null) {
                            dividerView.setVisibility(View.GONE);
                        } else {
                            last = sizes.get(0);
                            if (last == null) {
                                dividerView.setVisibility(View.GONE);
                            } else {
                                dividerView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        dividerView.setVisibility(View.GONE);
                    }
                }
            }

            rechargeHintView = contentView8.findViewById(R.id.mhq);
            rechargeButton = contentView8.findViewById(R.id.mhp);
            // Same condition as isRechargeEnabled: own page plus any one of the three offers
            // active.
            boolean canShowRecharge = isSelfProfile && (RechargeBaseDialogFragment.hasGarteViaOffer() || RechargeBaseDialogFragment.hasDailyOffer() || RechargeBaseDialogFragment.hasLimitedOffer());
            rechargeHintView.setVisibility(canShowRecharge ? View.VISIBLE : View.GONE);
            rechargeButton.setVisibility(canShowRecharge ? View.VISIBLE : View.GONE);
            rechargeButton.setOnClickListener(new RechargeClickListener(this));

            footerView = contentView8.findViewById(R.id.faj);
            // The footer gets an 82 dp bottom margin while the recharge button is visible and none
            // otherwise; this applies only to LinearLayout params.
            if (footerView.getLayoutParams() != null && (footerView.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
                ((LinearLayout.LayoutParams) footerView.getLayoutParams()).bottomMargin = canShowRecharge ? ScreenUtils.dpToPixelsRounded(82) : 0;
            }

            // Only one countdown view is looked up per page type, so code elsewhere null-checks
            // both expCountdownView and expTimerView.
            if (isSelfProfile) {
                expCountdownView = contentView8.findViewById(R.id.xj);
                expProgressTextHolder = expCountdownView.findViewById(R.id.xi);
            } else {
                expTimerView = contentView8.findViewById(R.id.xk);
                expTimerText = expTimerView.findViewById(R.id.xi);
            }
            // Fills the counters and VIP info, then applies the own-page hiding of contentView9
            // and contentGroup.
            onAction();
            updateEmptyViews();

            TimerStateManager stateManager = TimerStateManager.SingletonHolder.INSTANCE;
            boolean hasActiveTrial = UserManager.instance.getCurrentUser().trialFlag == 1;
            // Seeds the shared timer state from the current user's trialFlag: 1 when it equals 1,
            // else 0.
            stateManager.setState(hasActiveTrial ? 1 : 0);

            // contains() checks keep repeated view creation from registering the same observer
            // twice.
            if (!stateManager.observers.contains(expListener)) {
                stateManager.observers.add(expListener);
            }
            if (!stateManager.deferredObservers.contains(rechargeListener)) {
                stateManager.deferredObservers.add(rechargeListener);
            }
        }
        return contentView8;
    }

    @Override
    public void onDestroy() {
        // Teardown order: stop banner playback, release the banner, cancel the countdown, then
        // unregister both timer observers so no callback reaches the destroyed fragment.
        super.onDestroy();
        if (this.playerView != null) {
            this.playerView.setPlaying(false);
        }
        if (bannerController != null) {
            bannerController.release();
        }
        // Stop the countdown timer
        if (countDownTimer != null) {
            // Clearing the listener before cancel ensures no tick or finish callback arrives after
            // destruction.
            countDownTimer.listener = null;
            countDownTimer.cancel();
            countDownTimer = null;
        }

        TimerStateManager stateManager = TimerStateManager.SingletonHolder.INSTANCE;
        if (stateManager.observers.contains(expListener)) {
            stateManager.observers.remove(expListener);
        }
        if (stateManager.deferredObservers.contains(rechargeListener)) {
            stateManager.deferredObservers.remove(rechargeListener);
        }
        // Drops the activity reference kept by the constructor.
        if (hostContext != null) hostContext = null;
    }

    @Override
    public void onEventMainThread(PayStateEvent payResultBean) {
        // Only successful payment events refresh the page; null or failed events are ignored.
        if (payResultBean != null && payResultBean.success) {
            refreshViews();
        }
    }

    @Override
    public void onPause() {
        // Pauses banner playback while the page is not in the foreground; onResume restarts it.
        super.onPause();
        if (playerView != null) playerView.setPlaying(false);
        if (bannerController != null) {
            bannerController.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerView != null) playerView.setPlaying(true);
        if (this.bannerController != null) {
            bannerController.play();
        }
    }

    /**
     * Applies a VIP experience push for the logged-in user only, writing the new values into the
     * cached vipLevelInfo and redrawing the progress bar.
     */
    public void onEventMainThread(VipExpChangeMsg msg) {
        if (msg != null) {
            if (TextUtils.equals(msg.uid, UserManager.instance.getToken())) {
                BaseContent.VipLevelInfo vipLevelInfo = UserManager.instance.getCurrentUser().vipLevelInfo;
                if (vipLevelInfo != null) {
                    // vNextTotalExp, vExp and vDeltaExp go to vipEndTime, vipStartTime and
                    // vipTheme; progressView must already exist, so this relies on onCreateView
                    // having run.
                    vipLevelInfo.vipEndTime = msg.vNextTotalExp;
                    vipLevelInfo.vipStartTime = msg.vExp;
                    vipLevelInfo.vipTheme = msg.vDeltaExp;
                    progressView.setInfo(vipLevelInfo);
                }
            }
        }
    }

    @Override
    public void onError(int index, String msg) {
    }

    @Override
    public void onProductsLoaded(List<OrderRequest> products) {
    }

    @Override
    public void onWarning(int errorCode, String message) {
    }

    /**
     * VIP level gear adapter — regular gear items plus an optional recommend item in the sixth slot.
     */
    public class GearAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        /**
         * View types: 1 for regular gear items, 2 for the recommend item wrapped in a
         * PaymentResultHolder.
         */
        private static final int TYPE_DEFAULT   = 1;
        private static final int TYPE_RECOMMEND = 2;

        /**
         * Wrapped recommend gear; updateRecommendSlot does nothing while it is null.
         */
        public PaymentResultHolder recommendItem;
        /**
         * Backing list, replaced by bindData under this list's monitor; positions here are also
         * the tags used by onClick.
         */
        public final List<ProductInfo> items = new ArrayList<>();
        public LayoutInflater inflater = LayoutInflater.from(AppManager.application);

        @Override
        public int getItemCount() { return items.size(); }

        @Override
        public int getItemViewType(int position) {
            // The type is chosen from the element's class, so a PaymentResultHolder at any
            // position renders as the recommend card.
            ProductInfo order = items.get(position);
            if (order instanceof PaymentResultHolder) return TYPE_RECOMMEND;
            return TYPE_DEFAULT;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each layout gets gearItemHeight as minimum height; onBindViewHolder sets the exact
            // height too.
            if (viewType == TYPE_RECOMMEND) {
                View v = inflater.inflate(R.layout.cme, parent, false);
                v.setMinimumHeight(gearItemHeight);
                return new GearViewHolder(v);
            }
            View v = inflater.inflate(R.layout.clw, parent, false);
            v.setMinimumHeight(gearItemHeight);
            return new ItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Partial updates are ignored: only binds without payloads fall through to the full
            // bind.
            if (payloads == null || payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ProductInfo batchOrders = items.get(position);
            // The position is stored as the view tag so onClick can look up the clicked item.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
            // Force gearItemHeight on every bound view
            if (holder.itemView.getLayoutParams() != null) {
                // Forces the exact cell height on every bind, keeping recycled views uniform in
                // the grid.
                holder.itemView.getLayoutParams().height = gearItemHeight;
                holder.itemView.setMinimumHeight(gearItemHeight);
            }

            if (holder instanceof GearViewHolder) {
                GearViewHolder viewHolder = (GearViewHolder) holder;
                if (batchOrders instanceof PaymentResultHolder) {
                    PaymentResultHolder itemHolder = (PaymentResultHolder) batchOrders;
                    // A recommend holder whose value is not a RecommendGearInfo is left unbound.
                    if (itemHolder == null || !(itemHolder.value instanceof RecommendGearInfo)) return;
                    RecommendGearInfo view = (RecommendGearInfo) itemHolder.value;

                    // The title is the sum of power and level, e.g. power 100 and level 20 show
                    // "120".
                    viewHolder.titleText.setText(String.valueOf(view.power + view.level));
                    viewHolder.subtitleText.setText(view.name);
                    byte[] formatBytes = {};
                    XorCodec codec = ChatUtils.codec;
                    viewHolder.priceText.setText(String.format(codec.decode(formatBytes, new byte[]{}), view.level));

                    // price 2 marks a recommended gear: it gets the aji badge and a 27 dp djj tag,
                    // while other values get ajh and a 19 dp dji tag.
                    boolean isRecommended = view.price == 2;
                    View badge = viewHolder.root.findViewById(R.id.cef);
                    if (badge != null) {
                        badge.setBackgroundResource(isRecommended ? R.drawable.aji : R.drawable.ajh);
                    }
                    // Tag icon and its width depend on whether the gear is recommended
                    ShapeImageView tagIcon = viewHolder.root.findViewById(R.id.ejf);
                    if (tagIcon != null) {
                        tagIcon.setImageRes(isRecommended ? R.drawable.djj : R.drawable.dji);
                        ViewGroup.LayoutParams lp = tagIcon.getLayoutParams();
                        lp.width = ScreenUtils.dpToPixelsRounded(isRecommended ? 27 : 19);
                        tagIcon.setLayoutParams(lp);
                    }

                    // A show event is reported on every bind of the recommend card, including
                    // rebinds after notifyDataSetChanged.
                    ParamEncoder.reportShow(codec.decode(new byte[]{}, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{}));
                }
            } else if (holder instanceof ItemViewHolder) {
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                // The badge icon is stretched to the cell height, though it is hidden later in
                // this bind.
                if (viewHolder.badgeIcon.getLayoutParams() != null) {
                    viewHolder.badgeIcon.getLayoutParams().height = gearItemHeight;
                    viewHolder.badgeIcon.setMinimumHeight(gearItemHeight);
                }
                // Whether any listed gear matches one of the configured sizes
                boolean matchCurrentSong = false;
                // The scan runs only when the provider is not type five or the system feature
                // check passes, and only with a config that is enabled and has sizes.
                if (!ProviderFacade.isTypeFive() || ChatUtils.hasSystemFeature()) {
                    ContentDetail meg = UserManager.instance.getSettings().config;
                    if (meg != null && UserManager.instance.getSettings().isEnabled() && meg.sizes != null && !meg.sizes.isEmpty()) {
                        int count = items.size();
                        for (int i = 0; i < count; i++) {
                            try {
                                ProductInfo orderItem = items.get(i);
                                if (orderItem == null) continue;
                                // Items whose productName is not an integer throw here; the
                                // exception is caught and the scan moves to the next item.
                                int desc = Integer.parseInt(orderItem.productName);
                                int size = meg.sizes.size();
                                for (int j = 0; j < size; j++) {
                                    ContentDetail.Bounds gearSize = meg.sizes.get(j);
                                    if (gearSize != null && desc == gearSize.width) {
                                        matchCurrentSong = true;
                                        break;
                                    }
                                }
                                if (matchCurrentSong) {
                                    break;
                                }
                            } catch (Exception e) {
                                byte[] tagBytes = {};
                                byte[] tagMask = {-115, 101};
                                int maskIndex = 0;
                                int index = 0;
                                while (index < 3) {
                                    if (maskIndex >= 2) {
                                        maskIndex = 0;
                                    }
                                    tagBytes[index] ^= tagMask[maskIndex];
                                    index++;
                                    maskIndex++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                new String(tagBytes, charset);
                                if (e.getMessage() != null) {
                                    e.getMessage();
                                }
                            }
                        }
                    }
                }

                int currentSongForBeltIndex;
                try {
                    // The label is read as a whole number; empty or non-numeric labels give 0,
                    // which rules out the experience tip for this item.
                    currentSongForBeltIndex = !TextUtils.isEmpty(batchOrders.label) ? Integer.parseInt(batchOrders.label) : 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    currentSongForBeltIndex = 0;
                }

                // The experience tip needs a positive label and an active timer state; the
                // fallback flag needs only the active state and hides avatar and rank.
                boolean showExpTipsFlag = currentSongForBeltIndex > 0 && hasActiveExpState(VipLevelFragment.this);
                boolean showExpFallback = hasActiveExpState(VipLevelFragment.this);
                JSONObject extras = batchOrders.extras;
                if (extras != null) {
                    byte[] keyBytes = {};
                    XorCodec codec = ChatUtils.codec;
                    // The avatar and rank each appear only when their extras string is non-empty,
                    // no item matched a configured size and no timer state is active.
                    if (TextUtils.isEmpty(extras.optString(codec.decode(keyBytes, new byte[]{}))) || matchCurrentSong || showExpFallback) {
                        viewHolder.avatarView.setVisibility(View.GONE);
                    } else {
                        viewHolder.avatarView.setVisibility(View.VISIBLE);
                        viewHolder.avatarView.loadUrlWithFallback(batchOrders.extras.optString(codec.decode(new byte[]{}, new byte[]{})), 0);
                    }
                    if (TextUtils.isEmpty(batchOrders.extras.optString(codec.decode(new byte[]{}, new byte[]{}))) || matchCurrentSong || showExpFallback) {
                        viewHolder.rankText.setVisibility(View.GONE);
                    } else {
                        viewHolder.rankText.setVisibility(View.VISIBLE);
                        viewHolder.rankText.setAppText(batchOrders.extras.optString(codec.decode(new byte[]{}, new byte[]{})));
                    }
                } else {
                    // Without extras both the avatar and the rank text are hidden.
                    viewHolder.avatarView.setVisibility(View.GONE);
                    viewHolder.rankText.setVisibility(View.GONE);
                }

                // Without a currency the name shows productName unchanged and the count badge is
                // hidden.
                if (TextUtils.isEmpty(batchOrders.currency)) {
                    viewHolder.countText.setVisibility(View.GONE);
                    viewHolder.nameText.setAppText(String.valueOf(batchOrders.productName));
                } else {
                    try {
                        int desc = Integer.parseInt(batchOrders.productName);
                        int valExpCount = Integer.parseInt(batchOrders.currency);
                        // The name shows productName minus currency, e.g. 1100 and 100 show "1000"
                        // with a count badge built from 100; a currency of 0 hides the badge.
                        int vg = desc - valExpCount;
                        viewHolder.nameText.setAppText(String.valueOf(vg));
                        if (valExpCount == 0) {
                            viewHolder.countText.setVisibility(View.GONE);
                        } else {
                            viewHolder.countText.setVisibility(View.VISIBLE);
                            viewHolder.countText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.iep, String.valueOf(valExpCount)));
                            viewHolder.countText.setTextColor(ResourceProvider.getInstance().getColor(R.color.xz));
                            viewHolder.countText.setBackgroundResource(R.drawable.hbb);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Base look applied to every regular item: badge icon hidden, ggc background and
                // the price as description.
                viewHolder.badgeIcon.setVisibility(View.GONE);
                viewHolder.root.setBackgroundResource(R.drawable.ggc);
                viewHolder.descText.setAppText(batchOrders.price);

                // With an active experience tip the highlight uses the ajs background and the
                // label number formatted into countdownText; otherwise bindGearBadge decides the
                // highlight.
                if (showExpTipsFlag) {
                    if (currentSongForBeltIndex > 0 && hasActiveExpState(VipLevelFragment.this)) {
                        viewHolder.highlightView.setVisibility(View.VISIBLE);
                        viewHolder.highlightView.setBackgroundResource(R.drawable.ajs);
                        byte[] formatBytes = {};
                        byte[] formatMask = {-13, -56};
                        int index = 0;
                        int maskIndex = 0;
                        while (index < 3) {
                            if (maskIndex >= 2) {
                                maskIndex = 0;
                            }
                            formatBytes[index] ^= formatMask[maskIndex];
                            index++;
                            maskIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        viewHolder.countdownText.setText(String.format(new String(formatBytes, charset), currentSongForBeltIndex));
                    }
                } else if (matchCurrentSong) {
                    bindGearBadge(batchOrders, viewHolder, matchCurrentSong);
                } else {
                    bindGearBadge(batchOrders, viewHolder, matchCurrentSong);
                }
            }
        }

        /**
         * Show the corner badge when the gear's amount matches one of the configured sizes.
         */
        public void bindGearBadge(ProductInfo item, ItemViewHolder holder, boolean gotSize) {
            // The ajg background is set up front so the exp-tip background from an earlier bind of
            // a recycled view is replaced.
            holder.highlightView.setBackgroundResource(R.drawable.ajg);
            if (!gotSize) {
                holder.highlightView.setVisibility(View.GONE);
            } else {
                ContentDetail meg = UserManager.instance.getSettings().config;
                if (meg == null) {
                    holder.highlightView.setVisibility(View.GONE);
                    return;
                }
                if (!UserManager.instance.getSettings().isEnabled()) {
                    holder.highlightView.setVisibility(View.GONE);
                    return;
                }
                ArrayList<ContentDetail.Bounds> sizes = meg.sizes;
                if (sizes == null || sizes.isEmpty()) {
                    holder.highlightView.setVisibility(View.GONE);
                    return;
                }
                int desc;
                try {
                    // A productName that is not an integer counts as 0 and hides the highlight.
                    desc = Integer.parseInt(item.productName);
                } catch (Exception e) {
                    e.printStackTrace();
                    desc = 0;
                }
                if (desc == 0) {
                    holder.highlightView.setVisibility(View.GONE);
                    return;
                }
                // Keep the matching size entry for display
                ContentDetail.Bounds gearSize = null;
                int length = sizes.size();
                boolean matched = false;
                // gotSize comes from the whole list, so this loop checks this item itself; e.g.
                // productName 500 with sizes (300, 10) and (500, 20) stops at the second entry.
                for (int j = 0; j < length; j++) {
                    gearSize = sizes.get(j);
                    if (gearSize != null && desc == gearSize.width) {
                        matched = true;
                        break;
                    }
                }
                if (!matched) {
                    holder.highlightView.setVisibility(View.GONE);
                    return;
                }
                holder.highlightView.setVisibility(View.VISIBLE);
                byte[] formatBytes = {};
                byte[] formatMask = {25, -19};
                int index = 0;
                int maskIndex = 0;
                while (index < 3) {
                    if (maskIndex >= 2) {
                        maskIndex = 0;
                    }
                    formatBytes[index] ^= formatMask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // The matched entry's height is formatted into the countdown text, e.g. 20 for the
                // example above.
                holder.countdownText.setText(String.format(new String(formatBytes, charset), gearSize.height));
            }
        }

        /**
         * Put the recommend item into the sixth slot, appending it when the list is shorter.
         */
        public final void updateRecommendSlot() {
            if (recommendItem == null) return;
            if (items.size() < 6) {
                items.add(recommendItem);
            } else {
                items.set(5, recommendItem);
            }
        }


        // ── View holders ─────────────────────────────────────────────────

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            /**
             * Looked up by id in the regular item layout; the recommend layout reuses several of
             * the same ids.
             */
            public LMTextView nameText, descText, countText;
            public RetryImageView avatarView;
            public RetryImageView badgeIcon;
            public LMTextView rankText;
            public View root;
            public View highlightView;
            public TextView countdownText;

            public ItemViewHolder(View v) {
                super(v);
                root = v;
                nameText = v.findViewById(R.id.icx);
                descText = v.findViewById(R.id.iee);
                countText = v.findViewById(R.id.icq);
                avatarView = v.findViewById(R.id.jmo);
                badgeIcon = v.findViewById(R.id.cdn);
                rankText = v.findViewById(R.id.jnf);
                highlightView = v.findViewById(R.id.cef);
                countdownText = v.findViewById(R.id.ceh);
            }
        }

        /**
         * Holder for the recommend card; root is also used to look up the badge and tag icon
         * during binding.
         */
        public class GearViewHolder extends RecyclerView.ViewHolder {
            public LMTextView titleText, subtitleText;
            public View root, badgeView;
            public TextView priceText;

            public GearViewHolder(View v) {
                super(v);
                root = v;
                titleText = v.findViewById(R.id.icx);
                subtitleText = v.findViewById(R.id.iee);
                badgeView = v.findViewById(R.id.cef);
                priceText = v.findViewById(R.id.ceh);
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // A null view is only passed to tracking before returning.
            if (v == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            long now = System.currentTimeMillis();
            // Clicks within 400 ms of the last accepted one are dropped, e.g. 1000 then 1300 ms
            // keeps only the first.
            if (now - lastClickTime > 400) {
                lastClickTime = System.currentTimeMillis();
                // The tag is the position stored in onBindViewHolder, so it indexes the current
                // items list.
                int position = (Integer) v.getTag();
                ProductInfo orderRequest = items.get(position);

                if (orderRequest instanceof PaymentResultHolder) {
                    // Recommend item — open the matching recharge page
                    Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        PaymentResultHolder wrapper = (PaymentResultHolder) orderRequest;
                        if (wrapper.value instanceof RecommendGearInfo) {
                            RecommendGearInfo recommend = (RecommendGearInfo) wrapper.value;
                            // price 2 opens the VIP recharge page and any other value opens the
                            // coin recharge page, only while the activity is alive.
                            if (recommend.price == 2) {
                                ((AppServiceImpl) AppManager.service).openVipRecharge(activity, Boolean.FALSE);
                            } else {
                                ((AppServiceImpl) AppManager.service).openCoinRecharge(activity, Boolean.FALSE);
                            }
                        }
                    }
                    byte[] eventBytes = {};
                    byte[] eventMask = {-86, -87};
                    int index = 0;
                    int maskIndex = 0;
                    while (index < 8) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        eventBytes[index] ^= eventMask[maskIndex];
                        index++;
                        maskIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String eventId = new String(eventBytes, charset);
                    byte[] extraBytes = {};
                    byte[] extraMask = {-71, 11};
                    int extraIndex = 0;
                    int extraMaskIndex = 0;
                    while (extraIndex < 3) {
                        if (extraMaskIndex >= 2) {
                            extraMaskIndex = 0;
                        }
                        extraBytes[extraIndex] ^= extraMask[extraMaskIndex];
                        extraIndex++;
                        extraMaskIndex++;
                    }
                    Charset charset1 = StandardCharsets.UTF_8;
                    // The recommend click is reported and tracked, and the method returns before
                    // the regular purchase path.
                    ParamEncoder.reportClick(eventId, new String(extraBytes, charset1));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // A purchase starts only when the clicked root view carries the idc id and a
                // presenter exists; the event below is logged for every accepted regular click.
                if (v.getId() == R.id.idc) {
                    if (orderRequest != null) {
                        RechargePresenter gearPresenter = presenter;
                        if (gearPresenter != null) {
                            gearPresenter.startPurchase(orderRequest);
                        }
                    }
                }

                Objects.requireNonNull((ActivityNavigator) SessionManager.getInstance().tracker);
                Objects.requireNonNull(StatsManager.getInstance());
                SessionTracker obj = SessionTracker.getInstance(AppManager.application.getApplicationContext());
                byte[] eventBytes = {};
                byte[] eventMask = {-63, 86};
                int index = 0;
                int maskIndex = 0;
                while (index < 21) {
                    if (maskIndex >= 2) {
                        maskIndex = 0;
                    }
                    eventBytes[index] ^= eventMask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                obj.logEvent(new String(eventBytes, charset), null, null);
            }
            // Accepted regular clicks and debounced clicks both end with this single tracking
            // call.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions, so they change whenever items are replaced or the
            // recommend slot moves.
            return position;
        }
    }
}
