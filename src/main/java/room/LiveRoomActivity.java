/*
 * Hosts a vertical pager of live rooms taken from the shared HomePageDataMgr list named by
 * pageKey. onCreate reads the launch extras and finds or inserts the launched room in that list.
 * It then builds a LiveRoomPagerAdapter, whose current fragment becomes currentFragment.
 * onPageSelected records the chosen index, and onPageScrollStateChanged, once the swipe settles,
 * stops the leaving fragment, switches currentFragment to the new page and calls loadDataForPage
 * to fetch more items near the end of the list. A LifecycleWatcher listener hands the playing room
 * to LivePkRoomController's floating player when the app goes to the background and stops it on
 * return; onDestroy decides again whether that floating play may keep running. A recommendation
 * panel fragment can be laid over the room and follows the selected room.
 */
package room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.config9.AccountManager2;
import app.session.cache.CacheEntry;
import app.session.cache.PendingStore;
import app.call.CallController;
import app.core3.AppManager;
import crypto.StringCipher;
import app.aitools.listeners.CallbackDispatcher;
import app.dns.DnsManager;
import gender.GenderState;
import strings.StringBuilders;
import app.home2.GenderFilterType;
import app.home2.HomePageRequester;
import app.home2.MessageCallback;
import app.main.GameItem;
import app.main.StartLiveActivity;
import app.location.LocationService;
import app.request9.ChannelFeedRequest;
import app.stream.MetricsReporter;
import app.cache4.PageEntry;
import app.share.LiveRoomPagerAdapter;
import app.share.OrientablePager;
import app.chat.listener2.ViewUtils;
import app.dialog6.PermissionHelper;
import app.player.LivePkRoomController;
import app.support2.Preferences;
import app.live.chat2.RecommendFragmentBinder;
import app.media.thumb.ReportDialogFragment;
import app.ui.listeners2.ApiRequest;
import app.ui.listeners2.DeviceInfoRequest;
import app.live.ui3.Marker2;
import app.ui.listeners2.MessageCallbackFlagged;
import app.ui.listeners2.NoopCallback;
import app.ui.listeners2.LoadCallback;
import app.util3.ScreenUtils;
import app.model4.AppSettingsHolder;
import app.text.TextBuilder;
import app.task4.TaskConsumeActivity;
import app.timing.Stopwatch;
import app.chat.tip.RoomStatsReporter;
import app.chat.tip.TipCallback;
import app.chat.tip.TipCallbackSource;
import app.live.ui2.UiUtils;
import app.session.UserManager;
import app.util.ActivityStack;
import app.util.AppUtils;
import app.util.CryptoTables;
import app.util.EventBus;
import app.util.LocaleUtils;
import app.util.ParamsBuilder;
import app.util.TextLineCacheCleaner;

import com.beldetia.common.http.HttpManager;
import com.beldetia.dynamic.presenter.bo.UserBO;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.view.floating.FloatWindowPermissionsDialog;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.user.checkin.presenter.info.CheckInResult;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmdialogcomponent.watcher.LifecycleListener;
import com.lorbenix.lmdialogcomponent.watcher.LifecycleWatcher;
import com.galvatix.video.chat.recommend.LiveVideoRecommendForYouFragment;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import app.live.room.LiveRoomFragment;

public class LiveRoomActivity extends TaskConsumeActivity implements ViewPager.OnPageChangeListener, EventBus.Listener,
        TipCallbackSource, ChatFraSdk.PkListener, app.live.room.RoomHostActivity {
    /**
     * Instances created minus instances destroyed: onCreate adds one and onDestroy subtracts one.
     * onDestroy clears the shared list only when this count reaches zero, so a second room screen
     * on the same key keeps the data alive.
     */
    public static int liveRoomCount;
    /**
     * Extra name under which onBackPressed returns currentPageIndex to the caller, alongside
     * RESULT_ROOM_KEY for the room id.
     */
    public static final String RESULT_POSITION_KEY;
    public static final String RESULT_ROOM_KEY;
    /**
     * Tag used for the log line written when a page change settles.
     */
    public static String ITEM_PREFIX;
    /**
     * Value orientationState takes in any non-landscape configuration. isScrollEnabled treats only
     * 0 as locked, so with the default of 1 portrait allows scrolling.
     */
    public static int portraitOrientation;
    /**
     * Vertical pager that shows one room per page; onCreate sets orientation 1 on it before
     * attaching the adapter.
     */
    public OrientablePager pager;
    public CheckInResult checkInResult;
    public String fromPage;
    /**
     * Set when a swipe settles: 55 when isSwipeForward was set, otherwise 4. isMovingForward reads
     * it together with previousPosition.
     */
    public int scrollAction;
    public int previousPosition;
    public int sceneId;
    /**
     * Index of the settled page, updated only when scrolling returns to idle. currentPageIndex can
     * run ahead of it during a swipe.
     */
    public int currentPosition;
    /**
     * True only when launched with sceneId 0. Only then do onCreate and onDestroy clear the cached
     * list for pageKey.
     */
    public boolean isFirstEntry;
    /**
     * Room last sent to the recommendation panel; updateRoomInfo compares its gameId and gameKey
     * to decide whether the panel reloads.
     */
    public GameItem lastRoom;
    public int extraFlag;
    /**
     * The open permission prompt, or null. The dismiss and cancel listeners set it back to null so
     * onForeground can create a new one later.
     */
    public FloatWindowPermissionsDialog floatPermissionDialog;
    public GameItem room;
    /**
     * Fragment for the settled page; back presses, results, permissions and the lifecycle listener
     * all act on it.
     */
    public LiveRoomFragment currentFragment;
    public LiveRoomPagerAdapter pagerAdapter;
    /**
     * Shared HomePageCacheHolder instance; room items live under DataType.LIVE_ROOM keyed by
     * pageKey.
     */
    public HomePageDataMgr dataManager;
    /**
     * Position of the launched room in the list, clamped to 0 or more; showPage overwrites it when
     * it rebuilds the adapter.
     */
    public int startPosition;
    /**
     * Chooses which feed request loadDataForPage sends. It starts at 1, is read from the intent in
     * onCreate and becomes 82 when showPage rebuilds the pager.
     */
    public int pageType;
    /**
     * Key of the room list in dataManager. It is built from pageType when no key extra is given,
     * and replaced by topicId for page types 6, 18 and 60.
     */
    public String pageKey;
    public AtomicBoolean pendingFlag;
    /**
     * Filter sent with several feed requests. It starts as GenderFilterType.All and onCreate
     * overwrites it from the intent, defaulting to -1.
     */
    public int roomType;
    public int extraId;
    public String topicId;
    public int initialTab;
    /**
     * Issues every feed request and keeps the pager adapter as listener for pageKey. For a
     * non-zero sceneId it is replaced by the instance that takeInstance returns, if one exists.
     */
    public HomePageRequester presenter;
    /**
     * Recommendation panel created lazily in onCancel3. removeRecommendFragment detaches it and
     * sets this back to null.
     */
    public LiveVideoRecommendForYouFragment recommendFragment;
    /**
     * Set by the first showPage call. After that, onCancel3 and the settle path make the panel
     * follow the pager with selectItem instead of reloading it for a new room.
     */
    public boolean hasPagerSetup;
    public boolean isFromShare;
    /**
     * 0 in landscape, which makes isScrollEnabled return false; otherwise portraitOrientation.
     */
    public int orientationState;
    public int initialIndex;
    public String pageUrl;
    public String playerSubSource;
    public String playerSource;
    /**
     * Read by the background handoff and onDestroy; floating play starts only while this is true.
     */
    public boolean hasScrolled;
    public boolean isAutoPlay;
    /**
     * Lifecycle marker: cleared in onStart and onResume, set in onPause, onStop, logout, account
     * switch and handleResumeAction.
     */
    public boolean isStopped;
    /**
     * When set, onDestroy dispatches event 103 on the EventBus after the base teardown.
     */
    public boolean needsRestart;
    /** Set once the voice room's speaker prompt has been shown in this screen. */
    public boolean speakerPrompted;
    /** Set once the screen starts finishing; page changes are ignored from then on. */
    public boolean isClosed;
    public final LifecycleListener lifecycleListener;
    /**
     * Re-entry guard for onBackPressed. A nested call made while it is set skips the room checks
     * and takes the branch that returns a result and leaves the screen.
     */
    public boolean isBackHandling;
    /**
     * Index from the latest onPageSelected call; it becomes currentPosition once scrolling goes
     * idle.
     */
    public int currentPageIndex;
    /**
     * Number of onPageSelected calls. The first one, from the initial setCurrentItem, skips the
     * player reset unless the pager starts at 0.
     */
    public int pageChangeCount;
    /**
     * gameId whose player extras were last written in onPageSelected; selecting the same room
     * again does not reset the player.
     */
    public String lastRoomId;
    /**
     * Set by showPage so the selection it causes skips the player reset in onPageSelected. It is
     * cleared when a page settles and in onPause.
     */
    public boolean isJumping;
    /**
     * Set when the recommendation panel reloads for a changed room while showPage has not yet run.
     */
    public boolean pendingShowPage;
    /**
     * isSuspended and isBlocked both stop the floating player from starting in onBackground and
     * onDestroy.
     */
    public boolean isSuspended;
    public boolean isSwipeForward;
    public boolean isBlocked;
    /**
     * Alive check passed along with some feed requests; it holds the activity only weakly.
     */
    public Marker2 pageCallback;
    /**
     * Main-looper handler given to every presenter request, so feed results come back on the UI
     * thread.
     */
    public final Handler mainHandler11;

    public LiveRoomActivity() {
        this.room = null;
        this.currentFragment = null;
        this.pagerAdapter = null;
        this.dataManager = null;
        this.startPosition = 0;
        this.currentPosition = 0;
        this.pageType = 1;
        // The default key is built from pageType with an empty suffix; onCreate rebuilds it the
        // same way when no key extra is supplied.
        this.pageKey = TextBuilder.appendIntAndString(new StringBuilder(), this.pageType, "");
        this.pendingFlag = new AtomicBoolean(false);
        this.roomType = GenderFilterType.All.mType;
        this.initialTab = 0;
        this.presenter = new HomePageRequester();
        this.hasPagerSetup = false;
        this.isFromShare = false;
        this.orientationState = 1;
        this.pageUrl = "";
        this.hasScrolled = false;
        this.isAutoPlay = true;
        this.needsRestart = false;
        // Reacts to the app moving to the background or foreground. onCreate registers it and
        // onDestroy removes it first.
        this.lifecycleListener = new LifecycleListener() {
            @Override
            public void onBackground() {
                // Without overlay permission no floating window can be shown, so nothing is handed
                // off.
                if (!PermissionHelper.canDrawOverlays()) {
                    return;
                }
                boolean following;
                LiveRoomFragment liveRoomFragment = LiveRoomActivity.this.currentFragment;
                if (liveRoomFragment != null) {
                    CallController callController = liveRoomFragment.playerController;
                    if (callController != null) {
                        Stopwatch stopwatch = callController.timer;
                        RoomStatsReporter eventBus = liveRoomFragment.eventBus;
                        if (eventBus != null) {
                            // Hands the player's stopwatch to the stats reporter so timing carries
                            // over into floating play.
                            eventBus.statsSnapshot = stopwatch;
                        }
                        // The handoff is allowed only if this uid turned floating play on and the
                        // fragment allows a live start.
                        boolean z = Preferences.getInstance(AppManager.getAppContext())
                                .isFloatEnabled(UserManager.instance.getUid()) && liveRoomFragment.canStartLive(true);
                        if (z) {
                            LivePkRoomController.getInstance().liveSession = liveRoomFragment.eventBus;
                        }
                        // starting records the decision for the checks below and for onDestroy.
                        LivePkRoomController.getInstance().starting = z;
                        if (LiveRoomFragment.isFeatureEnabled()) {
                            CallController callController2 = liveRoomFragment.playerController;
                            if (callController2.mediaSession != null) {
                                LivePkRoomController.getInstance().bindLiveSdk(callController2.mediaSession.sdkHandle);
                            }
                        }
                    }
                    ChatFraSdk chatFraSdk = liveRoomFragment.chatSdk;
                    if (chatFraSdk != null) {
                        following = chatFraSdk.isFollowingHost();
                    } else {
                        following = false;
                    }

                    // Only when the host is followed does the controller get bound to the SDK and
                    // given the room with its current play mode. Otherwise the method returns
                    // before anything starts.
                    if (following) {
                        CallController callController3 = liveRoomFragment.playerController;
                        if (callController3 != null) {
                            if (LiveRoomFragment.isFeatureEnabled()) {
                                CallController callController4 = liveRoomFragment.playerController;
                                if (callController4.mediaSession != null) {
                                    LivePkRoomController.getInstance().bindLiveSdk(callController4.mediaSession.sdkHandle);
                                }
                            }

                            if (LiveRoomFragment.isFeatureEnabled()) {
                                CallController callController5 = liveRoomFragment.playerController;
                                if (callController5 != null) {
                                    liveRoomFragment.roomInfo.playMode = callController5.currentMode;
                                    LivePkRoomController.getInstance().init(liveRoomFragment.roomInfo);
                                }
                            }
                        }

                        following = true;
                    }
                } else {
                    following = false;
                }
                if (!following) {
                    return;
                }

                // startStatus stays -1 when no start is tried, so any result other than 0 stops
                // the controller. For example, with isSuspended set, canStart is false, the status
                // stays -1 and stopLive(false) runs.
                int startStatus = -1;
                boolean canStart = LivePkRoomController.getInstance().starting && !LiveRoomActivity.this.isSuspended
                        && !LiveRoomActivity.this.isBlocked && LiveRoomActivity.this.isAutoPlay;
                if (canStart) {
                    startStatus = LivePkRoomController.getInstance().startLive(true);
                }

                if (startStatus != 0) {
                    LivePkRoomController.getInstance().stopLive(false);
                }
            }

            @Override
            public void onForeground() {
                // Prompts for overlay permission only when the user wants floating play, the
                // permission is missing, no prompt has been marked as shown and the room allows a
                // live start.
                boolean floatEnabled = Preferences.getInstance(AppManager.getAppContext())
                        .isFloatEnabled(UserManager.instance.getUid());
                if (!PermissionHelper.canDrawOverlays() && floatEnabled && !AccountManager2.getInstance().isDialogShown()
                        && LiveRoomActivity.this.currentFragment.canStartLive(true)) {
                    LiveRoomActivity activity = LiveRoomActivity.this;
                    if (!activity.currentFragment.isBlocked) {
                        LMDialogProxy dialog = activity.floatPermissionDialog;
                        // A prompt that is already open is dismissed, and the method returns
                        // without stopping the controller.
                        if (dialog != null) {
                            dialog.dismiss();
                            return;
                        }

                        // Marks the prompt as shown before showing it, so isDialogShown fails the
                        // condition above on later returns while that mark holds.
                        AccountManager2.getInstance().markDialogShown();
                        LiveRoomActivity activity2 = LiveRoomActivity.this;
                        activity2.floatPermissionDialog = new FloatWindowPermissionsDialog(activity2, true);
                        LiveRoomActivity.this.floatPermissionDialog.onDismissListener = new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                // Clearing the field lets onPageSelected and onDestroy skip the
                                // dismiss, and lets a later prompt be created.
                                LiveRoomActivity.this.floatPermissionDialog = null;
                            }
                        };

                        LiveRoomActivity.this.floatPermissionDialog.onCancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                LiveRoomActivity.this.floatPermissionDialog = null;
                            }
                        };

                        LiveRoomActivity.this.floatPermissionDialog.show();
                        return;
                    }
                }

                // Every path that shows no prompt ends floating play, because the full room screen
                // is visible again.
                LivePkRoomController.getInstance().stopLive(false);
            }
        };
        this.isBackHandling = false;
        this.currentPageIndex = 0;
        this.pageChangeCount = 0;
        this.lastRoomId = "";
        this.isJumping = false;
        this.isSwipeForward = false;
        // Weak alive check handed to feed requests, so a reply after the activity is gone can be
        // recognized.
        this.pageCallback = new ActivityAliveCallback(this);
        this.mainHandler11 = new Handler(Looper.getMainLooper());
    }

    static {
        byte[] data = {};
        StringCipher cipher = CryptoTables.tableL;
        RESULT_POSITION_KEY = cipher.decode(data, new byte[]{});
        RESULT_ROOM_KEY = cipher.decode(new byte[]{}, new byte[]{});
        ITEM_PREFIX = cipher.decode(new byte[]{}, new byte[]{});
        portraitOrientation = 1;
    }

    /**
     * Sets the navigation bar color, doing nothing for a destroyed activity or one with no window.
     */
    public static void setNavigationColor(Activity activity, int color) {
        if (!activity.isDestroyed()) {
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }

            window.setNavigationBarColor(color);
        }
    }

    /**
     * Picks the slide animation pair from the layout direction; applyTransitionBack uses the
     * swapped pairs so leaving animates the other way.
     */
    @Override
    public void applyTransitionForward() {
        if (LocaleUtils.isRtlLayout()) {
            this.overridePendingTransition(com.plusme.live.R.anim.ed, com.plusme.live.R.anim.ec);
        } else {
            this.overridePendingTransition(com.plusme.live.R.anim.eb, com.plusme.live.R.anim.ee);
        }
    }

    /**
     * Scrolling is blocked in landscape and while the chat SDK is active. With no fragment it is
     * allowed.
     */
    public boolean isScrollEnabled() {
        if (this.orientationState == 0) {
            return false;
        }
        LiveRoomFragment fragment = this.currentFragment;
        return fragment == null || !fragment.isChatSdkActive();
    }

    /**
     * Looks up activities in the registry by a fixed name and finishes each one found. onCreate
     * calls this at the end of setup.
     */
    public final void finishOtherRoomActivities() {
        AppManager.ActivityRegistry registry = AppManager.registry;
        // Each obfuscated string is decoded in place by XOR with a repeating key.
        byte[] data = {};
        byte[] key = {-13, -100};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // A null or empty result finishes nothing.
        ArrayList<Activity> list = registry.getActivitiesByName(new String(data, charset));
        if (list != null && !list.isEmpty()) {
            for (Activity activity : list) {
                activity.finish();
            }
        }
    }

    /**
     * The first call switches to page type 82 and builds a new adapter that starts at position.
     * Later calls only move the pager. isJumping makes onPageSelected skip its player reset for
     * this move, and the recommendation panel is removed afterwards.
     */
    public final void showPage(int position) {
        this.isJumping = true;
        if (!this.hasPagerSetup) {
            this.hasPagerSetup = true;
            this.pageType = 82;
            this.pageKey = TextBuilder.appendIntAndString(new StringBuilder(), this.pageType, "");
            this.startPosition = position;
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            int start = this.startPosition;
            int tab = this.initialTab;
            String key = this.pageKey;
            LiveRoomPagerAdapter adapter = new LiveRoomPagerAdapter(fragmentManager, start, tab, key, false, this);
            this.pagerAdapter = adapter;
            adapter.hasNoItems = true;
            (this.currentFragment = adapter.getCurrentFragment()).bannerHolder = this.pager;
            if (!this.isDestroyed()) {
                Intent intent = this.getIntent();
                byte[] data = {};
                byte[] cipherKey = {87, -76};
                int i = 0;
                int k = 0;
                while (i < 20) {
                    if (k >= 2) {
                        k = 0;
                    }
                    data[i] ^= cipherKey[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // Writes the int 203 into the launch intent under a fixed extra name, skipped once
                // the activity is destroyed.
                intent.putExtra(new String(data, charset), 203);
            }

            this.pager.setAdapter(this.pagerAdapter);
            this.pager.setOnPageChangeListener(this);
            // currentPosition is set directly, so loadDataForPage and scrollToNextRoom use the new
            // start without waiting for a settle.
            this.pager.setCurrentItem(this.startPosition);
            this.currentPosition = this.startPosition;
        } else {
            this.pager.setCurrentItem(position);
        }

        this.removeRecommendFragment();
    }

    /**
     * Returns false when gameItem has the same gameId and gameKey as lastRoom; otherwise it stores
     * gameItem and returns true. With no lastRoom the first call returns true. gameItem must not
     * be null, because its fields are read.
     */
    public final boolean updateRoomInfo(GameItem gameItem) {
        GameItem last = this.lastRoom;
        if (last != null && last.gameId.equals(gameItem.gameId) && this.lastRoom.gameKey.equals(gameItem.gameKey)) {
            return false;
        }

        this.lastRoom = gameItem;
        return true;
    }

    /**
     * True only after a settle recorded as 4 or 55 that moved to a higher index. For example, 3 to
     * 4 gives true and 4 to 3 gives false.
     */
    public boolean isMovingForward() {
        int action = this.scrollAction;
        return (action == 4 || action == 55) && this.previousPosition < this.currentPosition;
    }

    /**
     * Does nothing while the pager is smooth scrolling. On the last item it steps back one, so
     * with 5 items at index 4 it moves to 3. With one item it returns false. Otherwise it moves
     * forward, for example from 2 to 3.
     */
    public boolean scrollToNextRoom() {
        if (this.pager.smoothScrolling) {
            return false;
        }

        byte[] data = {};
        StringCipher cipher = CryptoTables.tableL;
        cipher.decode(data, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        this.dataManager.getItemCount(this.pageKey);
        if (this.currentPosition == this.dataManager.getItemCount(this.pageKey) - 1) {
            int position = this.currentPosition;
            if (position == 0) {
                return false;
            }

            this.pager.setCurrentItem(position - 1);
            return true;
        }

        this.pager.setCurrentItem(this.currentPosition + 1);
        return true;
    }

    /** The current room's end page is up: the live's recommendation panel goes with the live. */
    public void onEndPageShown() {
        removeRecommendFragment();
    }

    /**
     * commitNowAllowingStateLoss removes the panel at once, even after state was saved. The field
     * is nulled in every case, so the next onCancel3 builds a fresh panel.
     */
    public void removeRecommendFragment() {
        Fragment fragment = this.recommendFragment;
        if (fragment != null && fragment.isAdded()) {
            this.getSupportFragmentManager().beginTransaction().remove(this.recommendFragment).commitNowAllowingStateLoss();
        }

        this.recommendFragment = null;
    }

    @Override
    public int onEvent(int eventType, Object arg, Object extra) {
        if (eventType == EventBus.defaultGroup) {
            byte[] data = {};
            byte[] key = {99, -61};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            this.hashCode();
            if (!this.isFinishing()) {
                this.finish();
            }
        }

        return 0;
    }

    /**
     * Fetches the next page of the feed named by pageType, but only when the launched room is
     * free-type and the settled index is exactly count minus offset.
     */
    public void loadDataForPage() {
        if (!this.room.isFreeType()) {
            return;
        }

        int offset;
        // The offset is 5 for lists longer than 5, otherwise 1. With 20 items the fetch fires at
        // index 15; with 4 items it fires at index 3. Because the test is exact equality, passing
        // that index by a jump does not fire it.
        if (this.dataManager.getItemCount(this.pageKey) > 5) {
            offset = 5;
        } else {
            offset = 1;
        }

        if (this.currentPosition != this.dataManager.getItemCount(this.pageKey) - offset) {
            return;
        }

        // Each page type maps to one presenter call, given the page number stored for its key and
        // the main handler. Empty branches send nothing for those types. Types 91 to 94 use the
        // hot list, and any other type falls to the final DeviceInfoRequest branch.
        if (this.pageType == 1) {
            this.presenter.requestRecommend(this.mainHandler11, false, this.dataManager.getPage(this.pageKey), 20, 10, 1,
                    HomePageDataMgr.HomePageCacheHolder.instance.homeTab, "", null);
        } else if (this.pageType == 10) {
            this.presenter.requestBannerList(this.mainHandler11, 101, false, this.dataManager.getPage(this.pageKey), 30, 10);
        } else if (this.pageType == 79) {
            String roomId = "";
            HomePageRequester presenter = this.presenter;
            Handler handler = this.mainHandler11;
            GameItem gameItem = this.currentFragment.roomInfo;
            int pos = this.dataManager.getPage(this.pageKey);
            // Type 79 first looks for a result already stored in the pending store for the current
            // gender code.
            PendingStore cache = HomePageDataMgr.HomePageCacheHolder.instance.getPendingStore(GenderState.getGenderCode());
            byte[] data = {64};
            byte[] key = {121, -118};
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
            CacheEntry pair = cache.takeResult(new String(data, charset));
            // A finished result is fed straight to the presenter. A pending one gets a listener
            // that passes it on later with the same page. Only when nothing is stored does a fresh
            // ChannelFeedRequest go out.
            if (pair != null) {
                if (pair.isSuccess()) {
                    byte[] data2 = {-93, -9};
                    byte[] key2 = {-108, -50};
                    int i2 = 0;
                    int k2 = 0;
                    while (i2 < 2) {
                        if (k2 >= 2) {
                            k2 = 0;
                        }
                        data2[i2] ^= key2[k2];
                        i2++;
                        k2++;
                    }
                    Charset charset1 = StandardCharsets.UTF_8;
                    presenter.loadPageAsync(handler, new String(data2, charset1), false, pair.type, pair.data,
                            10, true, pos, null);
                    return;
                }
                if (pair.isPending()) {
                    pair.listener = new MessageCallbackFlagged(presenter, handler, false, 10, pos, null);
                    return;
                }
            }

            String gameKey;
            // Without room info the request goes out with empty room id and key.
            if (gameItem != null) {
                roomId = gameItem.gameId;
                gameKey = gameItem.gameKey;
            } else {
                gameKey = "";
            }

            LoadCallback callback = new LoadCallback(presenter, handler, false, 10, pos, null);
            ChannelFeedRequest request = new ChannelFeedRequest(roomId, gameKey, 3001, pos, 30, callback);
            HttpManager.getInstance().send(request);
        } else if (this.pageType == 9) {
            this.presenter.requestAnchorList(this.mainHandler11, false, this.dataManager.getPage(this.pageKey), 30,
                    String.valueOf(this.roomType), 10, null);
        } else if (this.pageType == 11) {
            this.presenter.requestLocationFeed(this.mainHandler11, false, this.dataManager.getPage(this.pageKey), 30,
                    this.roomType, 10, LocationService.instance.lastLocation(), null);
        } else if (this.pageType == 13) {
            // Type 13 uses the location feed when it is enabled and falls back to the tab request
            // otherwise.
            if (CommonsSDK.isLocationFeedEnabled()) {
                this.presenter.requestLocationFeed(this.mainHandler11, false, this.dataManager.getPage(this.pageKey), 30,
                        this.roomType, 10, LocationService.instance.lastLocation(), null);
                return;
            }

            this.presenter.requestTabs(this.mainHandler11, false, this.dataManager.getPage(this.pageKey), null);
        } else if (this.pageType == 16) {
            this.presenter.requestFollowTab(this.mainHandler11, false, this.dataManager.getPage(this.pageKey), 30,
                    this.fromPage, String.valueOf(this.roomType), 0);
        } else if (this.pageType == 5 || this.pageType == 15 || this.pageType == 12 || this.pageType == 7) {
        } else if (this.pageType == 6) {
            // The flag passed first is true when the stored page is 1, which marks a load from the
            // first page.
            this.presenter.requestTagTab(this.mainHandler11, this.dataManager.getPage(this.pageKey) == 1, this.topicId,
                    this.dataManager.getPage(this.pageKey), 10);
        } else if (this.pageType == 18 || this.pageType == 24) {
        } else if (this.pageType == 27) {
            this.presenter.requestCategoryPage(this.mainHandler11,
                    ViewUtils.lookupPage(new StringBuilder(), this.pageType, "", this.dataManager) == 1,
                    ViewUtils.lookupPage(new StringBuilder(), this.pageType, "", this.dataManager), 30);
        } else if (this.pageType == 25) {
            this.presenter.requestSimpleTab(this.mainHandler11,
                    ViewUtils.lookupPage(new StringBuilder(), this.pageType, "", this.dataManager) == 1,
                    ViewUtils.lookupPage(new StringBuilder(), this.pageType, "", this.dataManager), 30);
        } else if (this.pageType == 26 || this.pageType == 108) {
            this.presenter.requestCategoryList(this.mainHandler11,
                    ViewUtils.lookupPage(new StringBuilder(), this.pageType, "", this.dataManager) == 1,
                    ViewUtils.lookupPage(new StringBuilder(), this.pageType, "", this.dataManager), 30, 0,
                    TextBuilder.appendIntAndString(new StringBuilder(), this.pageType, ""));
        } else if (this.pageType == 31 || this.pageType == 42 || this.pageType == 45 || this.pageType == 43
                || this.pageType == 46 || this.pageType == 47 || this.pageType == 48 || this.pageType == 57) {
        } else if (this.pageType == 50) {
            byte[] data = {70, 45};
            byte[] key = {115, 29};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // Page types 50, 52, 51, 61 and 66 read their page number from a fixed key instead of
            // pageKey.
            int page = this.dataManager.getPage(new String(data, charset));
            byte[] data2 = {11, -51};
            byte[] key2 = {62, -3};
            int length2 = data2.length;
            int keyLength2 = key2.length;
            int i2 = 0;
            int k2 = 0;
            while (i2 < length2) {
                if (k2 >= keyLength2) {
                    k2 = 0;
                }
                data2[i2] ^= key2[k2];
                i2++;
                k2++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            this.presenter.requestNewTab(new String(data2, charset1), false, this.mainHandler11, 1792, page, 9, 1);
        } else if (this.pageType == 52) {
            byte[] data = {-117, -42};
            byte[] key = {-66, -28};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            int page = this.dataManager.getPage(new String(data, charset));
            byte[] data2 = {20, 40};
            byte[] key2 = {33, 26};
            int length2 = data2.length;
            int keyLength2 = key2.length;
            int i2 = 0;
            int k2 = 0;
            while (i2 < length2) {
                if (k2 >= keyLength2) {
                    k2 = 0;
                }
                data2[i2] ^= key2[k2];
                i2++;
                k2++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            this.presenter.requestNewTab(new String(data2, charset1), false, this.mainHandler11, 501, page, 9, 2);
        } else if (this.pageType == 51) {
            byte[] data = {-76, -30};
            byte[] key = {-127, -45};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            int page = this.dataManager.getPage(new String(data, charset));
            this.presenter.requestRecFollowTab(this.mainHandler11, false, page, 30);
        } else if (this.pageType == 58) {
            this.presenter.requestTagPage(this.mainHandler11, false, this.extraId, this.dataManager.getPage(this.pageKey), 30);
        } else if (this.pageType == 59 || this.pageType == 60 || this.pageType == 62) {
        } else if (this.pageType == 61) {
            byte[] data = {-83, -83};
            byte[] key = {-101, -100};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            int page = this.dataManager.getPage(new String(data, charset));
            this.presenter.requestUserList(1, this.mainHandler11, false, page, 30,
                    TextBuilder.appendIntAndString(new StringBuilder(), this.pageType, ""), 101, null);
        } else if (this.pageType == 64) {
        } else if (this.pageType == 66) {
            byte[] data = {125, 115};
            byte[] key = {75, 69};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            int page = this.dataManager.getPage(new String(data, charset));
            this.presenter.requestPage(1, this.mainHandler11, false, page, 30,
                    TextBuilder.appendIntAndString(new StringBuilder(), this.pageType, ""), 101, null);
        } else if (this.pageType == 67 || this.pageType == 68) {
        } else if (this.pageType == 69) {
            int page = ViewUtils.lookupPage(new StringBuilder(), this.pageType, "", this.dataManager);
            this.presenter.requestUserList(2, this.mainHandler11, false, page, 30,
                    TextBuilder.appendIntAndString(new StringBuilder(), this.pageType, ""), 101, null);
        } else if (this.pageType == 70) {
            int page = ViewUtils.lookupPage(new StringBuilder(), this.pageType, "", this.dataManager);
            this.presenter.requestPage(2, this.mainHandler11, false, page, 30,
                    TextBuilder.appendIntAndString(new StringBuilder(), this.pageType, ""), 101, null);
        } else if (this.pageType == 71) {
        } else if (this.pageType == 106) {
            int page = ViewUtils.lookupPage(new StringBuilder(), this.pageType, "", this.dataManager);
            // Types 106 and 75 request only beyond page 1, so their first page is never fetched
            // from here.
            if (page > 1) {
                AppSettingsHolder.Settings2 settings = AppSettingsHolder.getInstance().getSettings();
                this.presenter.requestFeed(this.mainHandler11, page, settings.endpoint, settings.timeout, settings.retries,
                        settings.level);
            }
        } else if (this.pageType == 74 || this.pageType == 111) {
        } else if (this.pageType == 112) {
            int page = ViewUtils.lookupPage(new StringBuilder(), this.pageType, "", this.dataManager);
            this.presenter.requestSignedPage(TextBuilder.appendIntAndString(new StringBuilder(), this.pageType, ""), false,
                    page, 30, this.mainHandler11, null);
        } else if (this.pageType == 75) {
            int page = ViewUtils.lookupPage(new StringBuilder(), this.pageType, "", this.dataManager);
            if (page > 1) {
                this.presenter.requestChannelList(this.mainHandler11, page, false);
            }
        } else if (this.pageType == 113) {
        } else if (this.pageType == 82) {
            // Type 82, set by showPage, fetches the channel feed for the room shown in the current
            // fragment; that fragment must have room info.
            GameItem gameItem2 = this.currentFragment.roomInfo;
            this.presenter.requestChannelFeed(this.mainHandler11, gameItem2.gameId, gameItem2.gameKey,
                    TextBuilder.appendIntAndString(new StringBuilder(), this.pageType, ""), false,
                    ViewUtils.lookupPage(new StringBuilder(), this.pageType, "", this.dataManager), 30, null);
        } else if (this.pageType == 85) {
        } else if (this.pageType == 114 || this.pageType == 41) {
            // These two types also pass pageCallback, so the reply can check whether this screen
            // is still alive.
            this.presenter.requestRoomList(this.mainHandler11, 101, false,
                    TextBuilder.appendIntAndString(new StringBuilder(), this.pageType, ""),
                    this.dataManager.getPage(this.pageKey), 10, this.pageCallback);
        } else if (this.pageType != 91 && this.pageType != 92 && this.pageType != 93 && this.pageType != 94) {
            Handler handler3 = this.mainHandler11;
            int page = this.dataManager.getPage(this.pageKey);
            Marker2 callback = this.pageCallback;
            // MessageCallback carries the presenter, the alive check and pageType, so the reply
            // reaches the listener for this page type.
            MessageCallback callback1 = new MessageCallback(this.presenter, callback, handler3, this.pageType, false, page, 10);
            DeviceInfoRequest req = new DeviceInfoRequest(false, page, 30, 1, 1, "", callback1);
            HttpManager.getInstance().send(req);
        } else {
            this.presenter.requestHotList(this.mainHandler11, false,
                    TextBuilder.appendIntAndString(new StringBuilder(), this.pageType, ""),
                    this.dataManager.getPage(this.pageKey), 20, this.extraFlag);
        }
    }

    /**
     * Does work only for page type 36. It takes the room at position, finds the home-page user
     * whose uid equals that room's gameKey, and if that user's shortId matches a fixed value,
     * sends an ApiRequest and then overwrites shortId. Because of the overwrite, the request fires
     * at most once per cached user entry. Exceptions are printed and swallowed.
     */
    public final void fetchUserInfo(int position) {
        if (this.pageType == 36) {
            try {
                GameItem gameItem = this.dataManager.getItem(HomePageDataMgr.DataType.LIVE_ROOM, this.pageKey, position);
                String str = gameItem.gameKey;
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                byte[] data = {-99, -20};
                byte[] key = {-82, -38};
                int length = data.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                while (i < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                List list = this.dataManager.getList(HomePageDataMgr.DataType.HOME_PAGE, new String(data, charset));
                if (list != null && list.size() > 0) {
                    Iterator iterator = list.iterator();
                    PageEntry entry;
                    Object payload;
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }
                        entry = (PageEntry) iterator.next();
                        payload = entry.payload;
                    } while (payload == null || !str.equals(((UserBO) payload).uid));

                    UserBO userBO = (UserBO) entry.payload;
                    byte[] data2 = {-65};
                    byte[] key2 = {-114, -43};
                    int length2 = data2.length;
                    int keyLength2 = key2.length;
                    int i2 = 0;
                    int k2 = 0;
                    while (i2 < length2) {
                        if (k2 >= keyLength2) {
                            k2 = 0;
                        }
                        data2[i2] ^= key2[k2];
                        i2++;
                        k2++;
                    }
                    Charset charset1 = StandardCharsets.UTF_8;
                    if (new String(data2, charset1).equals(((UserBO) entry.payload).shortId)) {
                        HomePageRequester requester = new HomePageRequester();
                        String str1 = gameItem.gameKey;
                        NoopCallback callback2 = new NoopCallback(requester);
                        ApiRequest req = new ApiRequest(str1, 1, callback2);
                        HttpManager.getInstance().send(req);
                        byte[] data3 = {58};
                        byte[] key3 = {10, 84};
                        int length3 = data3.length;
                        int keyLength3 = key3.length;
                        int i3 = 0;
                        int k3 = 0;
                        while (i3 < length3) {
                            if (k3 >= keyLength3) {
                                k3 = 0;
                            }
                            data3[i3] ^= key3[k3];
                            i3++;
                            k3++;
                        }
                        Charset charset2 = StandardCharsets.UTF_8;
                        userBO.shortId = new String(data3, charset2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @SuppressLint("RtlHardcoded")
    public void onConfirm() {
        Preferences.getInstance(this).setRecommendClosed(true);
        this.removeRecommendFragment();
        if (this.currentFragment != null) {
            this.currentFragment.setCanClear(true);
        }
    }

    @Override
    public void handleLogout() {
        super.handleLogout();
        this.isStopped = true;
        Preferences.getInstance(this).putInt(Preferences.ROOM_STATE_KEY, 3);
    }

    @Override
    public void handleAccountSwitch() {
        super.handleAccountSwitch();
        this.isStopped = true;
        Preferences.getInstance(this).putInt(Preferences.ROOM_STATE_KEY, 3);
    }

    @Override
    public void finish() {
        this.isClosed = true;
        KewlPlayerVideoHolder.releaseAll();
        Fragment fragment = this.currentFragment;
        if (fragment != null && fragment.isAdded()) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LiveRoomFragment liveRoomFragment = LiveRoomActivity.this.currentFragment;
                    // A fragment left by a swipe already has autoPlay2 set and was stopped there,
                    // so it is not released twice. An active chat is ended with finishOnCancel
                    // cleared.
                    if (!liveRoomFragment.autoPlay2) {
                        liveRoomFragment.isCollapsed = true;
                        liveRoomFragment.releasePlayer();
                        if (liveRoomFragment.isChatSdkActive()) {
                            liveRoomFragment.isCameraOn = false;
                            liveRoomFragment.finishOnCancel = false;
                            liveRoomFragment.endCallByUser();
                        }
                    }
                }
            });
        }

        super.finish();
    }

    @Override
    public void handleResumeAction() {
        super.handleResumeAction();
        this.isStopped = true;
    }

    @Override
    @SuppressLint("RtlHardcoded")
    public void onCancel3() {
        boolean inLive = this.currentFragment != null && this.currentFragment.isInLiveState();
        if (inLive) {
            if (this.recommendFragment == null) {
                GameItem gameItem = this.currentFragment.roomInfo;
                HomePageRequester requester = this.presenter;
                CallbackDispatcher dispatch = new CallbackDispatcher(this, 7);
                RecommendFragmentBinder binder = new RecommendFragmentBinder(this);
                LiveVideoRecommendForYouFragment fragment = new LiveVideoRecommendForYouFragment();
                fragment.requester = requester;
                fragment.forwardListener = dispatch;
                fragment.hostCallback = binder;
                // A room without info leaves the panel's tab id and type unset.
                if (gameItem != null) {
                    fragment.tabId = gameItem.gameId;
                    fragment.tabType = gameItem.gameKey;
                }
                this.recommendFragment = fragment;
            }

            Fragment added = this.recommendFragment;
            if (added != null && !added.isAdded()) {
                FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                LiveVideoRecommendForYouFragment fragment1 = this.recommendFragment;
                byte[] data = {};
                byte[] key = {8, 35};
                int i = 0;
                int k = 0;
                while (i < 16) {
                    if (k >= 2) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // Added synchronously into container ftq, so the isAdded check below already sees
                // it.
                transaction.add(com.plusme.live.R.id.ftq, fragment1, new String(data, charset)).commitNowAllowingStateLoss();
            }

            if (this.currentFragment != null) {
                this.currentFragment.setCanClear(false);
                GameItem gameItem2 = this.currentFragment.roomInfo;
                Fragment shown = this.recommendFragment;
                if (shown != null && shown.isAdded()) {
                    // Before any showPage call the panel reloads only when the room changed, as
                    // decided by updateRoomInfo. After it, the panel just selects the current
                    // position.
                    if (!this.hasPagerSetup) {
                        boolean changed = this.updateRoomInfo(gameItem2);
                        LiveVideoRecommendForYouFragment fragment2 = this.recommendFragment;
                        String gameId = gameItem2.gameId;
                        String gameKey = gameItem2.gameKey;
                        if (changed) {
                            this.pendingShowPage = true;
                            fragment2.binding.refreshLayout.setRefreshing(true);
                            fragment2.tabId = gameId;
                            fragment2.tabType = gameKey;
                            fragment2.loadFirstPage();
                        }
                    } else {
                        this.recommendFragment.selectItem(gameItem2, this.currentPosition);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Codes with upper bits set come from fragments and go through the default dispatch.
        if (requestCode >> 16 == 0) {
            if (this.currentFragment != null) {
                this.currentFragment.onActivityResult(requestCode, resultCode, intent);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        boolean handling = this.isBackHandling;
        String roomId = null;
        Fragment fragment;
        if (!handling && (fragment = this.currentFragment) != null && fragment.isAdded()) {
            this.isBackHandling = true;
            LiveRoomFragment liveRoomFragment = this.currentFragment;
            if (liveRoomFragment != null) {
                if (liveRoomFragment.chatSdk != null) {
                    // In a room outside the live SDK with chat active, back disconnects the chat
                    // and lets the cancel finish the room.
                    if (!liveRoomFragment.isLiveSdkRoom() && liveRoomFragment.isChatSdkActive()) {
                        liveRoomFragment.finishOnCancel = true;
                        liveRoomFragment.chatSdk.onDisconnect();
                        this.isBackHandling = false;
                        return;
                    }

                    if (liveRoomFragment.chatSdk.isPaused4()) {
                        liveRoomFragment.chatSdk.showGuide();
                        this.isBackHandling = false;
                        return;
                    }

                    if (liveRoomFragment.chatSdk.isPrivate()) {
                        liveRoomFragment.chatSdk.updateBadge();
                        this.isBackHandling = false;
                        return;
                    }

                    // A live SDK room shows the exit dialog and continues to the following check
                    // without returning.
                    if (liveRoomFragment.isLiveSdkRoom()) {
                        liveRoomFragment.showExitDialog();
                    }

                    // While following, the task moves to the back instead of closing.
                    if (liveRoomFragment.chatSdk.isFollowing2()) {
                        AppUtils.moveToBack(liveRoomFragment.attachedActivity);
                        this.isBackHandling = false;
                        return;
                    }
                }

                // Open child panels are closed before the room itself: the parent panel first,
                // then baseFra, after which chat and scrolling are enabled again.
                BaseFra parent = liveRoomFragment.parentFragment;
                if (parent != null && parent.isVisibleFlag()) {
                    liveRoomFragment.removeChildFragment();
                } else {
                    BaseFra child = liveRoomFragment.baseFra;
                    if (child != null && child.isVisibleFlag()) {
                        BaseFra visible = liveRoomFragment.baseFra;
                        if (visible != null) {
                            visible.onFirstVisible();
                            liveRoomFragment.getChildFragmentManager().beginTransaction().remove(liveRoomFragment.baseFra)
                                    .commitAllowingStateLoss();
                            liveRoomFragment.baseFra = null;
                            liveRoomFragment.setChatSdkFlag(true);
                        }

                        liveRoomFragment.setCanScrollState(true);
                    } else {
                        ChatFraSdk chatFraSdk;
                        // The condition is (floating on and overlay allowed) or autoPlay or no
                        // chat SDK or chat not loading. When all of these fail, a chat that is
                        // still loading makes back do nothing.
                        if (Preferences.getInstance(AppManager.getAppContext()).isBackFloatEnabled(UserManager.instance.getUid())
                                && PermissionHelper.canDrawOverlays() || liveRoomFragment.autoPlay
                                || (chatFraSdk = liveRoomFragment.chatSdk) == null || !chatFraSdk.isLoading2()) {
                            GameItem gameItem = liveRoomFragment.roomInfo;
                            // A free-type room with loaded chat asks before leaving. Otherwise the
                            // result is set to RESULT_OK (-1) and the attached activity's back
                            // press is called; while the flag is still set, that press takes the
                            // plain leaving branch.
                            if (gameItem != null && gameItem.isFreeType() && liveRoomFragment.chatLoaded) {
                                liveRoomFragment.showExitDialog();
                            } else {
                                liveRoomFragment.isCollapsed = true;
                                Activity activity = liveRoomFragment.attachedActivity;
                                if (activity != null) {
                                    activity.setResult(-1);
                                    liveRoomFragment.attachedActivity.onBackPressed();
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Returns currentPageIndex and the shown room id, or null, to the caller with
            // RESULT_OK before the default back handling finishes the screen.
            LiveRoomFragment liveRoomFragment = this.currentFragment;
            if (liveRoomFragment != null) {
                GameItem gameItem = liveRoomFragment.roomInfo;
                if (gameItem != null) {
                    roomId = gameItem.gameId;
                }
            }
            byte[] data = {};
            byte[] key = {-78, -38};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            byte[] data2 = {};
            byte[] key2 = {24, -12};
            int length2 = data2.length;
            int keyLength2 = key2.length;
            int i2 = 0;
            int k2 = 0;
            while (i2 < length2) {
                if (k2 >= keyLength2) {
                    k2 = 0;
                }
                data2[i2] ^= key2[k2];
                i2++;
                k2++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            String.format(new String(data2, charset1), this.currentPageIndex);
            Intent intent = new Intent();
            intent.putExtra(RESULT_POSITION_KEY, this.currentPageIndex);
            intent.putExtra(RESULT_ROOM_KEY, roomId);
            this.setResult(-1, intent);
            super.onBackPressed();
        }

        // Cleared on every path so the next press is handled again.
        this.isBackHandling = false;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Orientation 2 is landscape, which sets 0 and blocks swiping; any other value restores
        // portraitOrientation.
        if (configuration.orientation == 2) {
            this.orientationState = 0;
        } else {
            this.orientationState = portraitOrientation;
        }

        // The card width is refreshed after a change of screen width unless the requested
        // orientation is 0, which is landscape.
        if (this.getRequestedOrientation() != 0) {
            AppManager.getAppContext();
            if (ScreenUtils.displayMetrics.widthPixels != BaseCard.screenWidth) {
                BaseCard.updateScreenWidth();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        Intent intent = this.getIntent();
        byte[] data = {};
        StringCipher cipher = CryptoTables.tableL;
        // launchFlag is read before super.onCreate, so the base class can use it during its own
        // setup.
        this.launchFlag = (byte) intent.getIntExtra(cipher.decode(data, new byte[]{}), 0);
        super.onCreate(bundle);
        ++liveRoomCount;
        // When the player library is not ready, the screen shows a message and finishes.
        if (!KewlPlayerVideoHolder.playerReady) {
            this.showToast(com.plusme.live.R.string.dva);
            this.finish();
        }

        // Registered so onEvent can close this screen; onDestroy removes it.
        EventBus.getInstance().addListener(EventBus.defaultGroup, this);
        this.setContentView(com.plusme.live.R.layout.cas);
        this.dataManager = HomePageDataMgr.HomePageCacheHolder.instance;
        this.initialIndex = this.getIntent().getIntExtra(cipher.decode(new byte[]{}, new byte[]{}), -1);
        this.pageType = this.getIntent().getIntExtra(cipher.decode(new byte[]{}, new byte[]{}), 0);
        this.extraId = this.getIntent().getIntExtra(cipher.decode(new byte[]{}, new byte[]{}), 0);
        this.topicId = this.getIntent().getStringExtra(cipher.decode(new byte[]{}, new byte[]{}));
        this.pageKey = this.getIntent().getStringExtra(cipher.decode(new byte[]{}, new byte[]{}));
        this.room = (GameItem) this.getIntent().getParcelableExtra(cipher.decode(new byte[]{}, new byte[]{}));
        this.isFromShare = this.getIntent().getBooleanExtra(cipher.decode(new byte[]{}, new byte[]{}), false);
        this.initialTab = this.getIntent().getIntExtra(cipher.decode(new byte[]{}, new byte[]{}), 0);
        this.checkInResult = (CheckInResult) this.getIntent().getParcelableExtra(cipher.decode(new byte[]{}, new byte[]{}));
        this.playerSource = this.getIntent().getStringExtra(cipher.decode(new byte[]{}, new byte[]{}));
        this.playerSubSource = this.getIntent().getStringExtra(cipher.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(this.pageKey)) {
            this.pageKey = TextBuilder.appendIntAndString(new StringBuilder(), this.pageType, "");
        }

        if (this.pageType == 6 || this.pageType == 18 || this.pageType == 60) {
            this.pageKey = this.topicId;
        }

        // sceneId 0 marks a first entry. Any other value reuses the requester that takeInstance
        // returns for that scene, if there is one.
        HomePageRequester presenter = HomePageRequester.takeInstance(
                this.sceneId = this.getIntent().getIntExtra(cipher.decode(new byte[]{}, new byte[]{}), 0));
        if (this.sceneId == 0) {
            this.isFirstEntry = true;
        } else {
            if (presenter != null) {
                this.presenter = presenter;
            }

            this.isFirstEntry = false;
        }

        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        this.hashCode();
        cipher.decode(new byte[]{}, new byte[]{});
        // A first entry resets the cached list unless a boolean extra says to keep it, then
        // notifies other listeners on the same key.
        if (this.isFirstEntry) {
            if (!this.getIntent().getBooleanExtra(cipher.decode(new byte[]{}, new byte[]{}), false)) {
                this.dataManager.clear(this.pageKey);
                if (this.presenter != null) {
                    HomePageRequester.notifyListeners(this.pageKey);
                }

                cipher.decode(new byte[]{}, new byte[]{});
            }
        }

        this.roomType = this.getIntent().getIntExtra(cipher.decode(new byte[]{}, new byte[]{}), -1);
        this.fromPage = this.getIntent().getStringExtra(cipher.decode(new byte[]{}, new byte[]{}));
        String stringExtra = this.getIntent().getStringExtra(cipher.decode(new byte[]{}, new byte[]{}));
        this.extraFlag = this.getIntent().getIntExtra(cipher.decode(new byte[]{}, new byte[]{}), 0);
        // When only a video id string is given, a room is built from it. status is liveFlag XOR 1,
        // so a true flag gives 0 and a false flag gives 1; vtype is 10 or 1. The room is added to
        // the list. With neither a room nor an id the screen finishes and returns.
        if (!TextUtils.isEmpty(stringExtra) && this.room == null) {
            int liveFlag = this.getIntent().getBooleanExtra(cipher.decode(new byte[]{}, new byte[]{}), false) ? 1 : 0;
            boolean typeFlag = this.getIntent().getBooleanExtra(cipher.decode(new byte[]{}, new byte[]{}), false);
            this.room = new GameItem("");
            this.room.videoInfo.access_vid(stringExtra, 2);
            this.room.videoInfo.access_status(liveFlag ^ 1, 2);
            this.room.videoInfo.access_vtype(typeFlag ? 10 : 1, 2);
            this.room.reload();
            this.dataManager.addItem(HomePageDataMgr.DataType.LIVE_ROOM, this.pageKey, this.room);
        } else if (this.room == null) {
            this.finish();
            return;
        }

        // The native player libraries are loaded before any fragment starts playback.
        IjkMediaPlayer.loadLibrariesOnce(null, this.getApplicationContext());
        IjkMediaPlayer.native_profileBegin(cipher.decode(new byte[]{}, new byte[]{}));
        this.pager = (OrientablePager) this.findViewById(com.plusme.live.R.id.ftp);
        this.pager.setOrientation(1);
        // If the launched room is not in the list, it is appended and looked up again. A result
        // still below 0 is clamped to 0 below.
        this.startPosition = this.dataManager.findIndex(HomePageDataMgr.DataType.LIVE_ROOM, this.pageKey, this.room.gameId);
        if (this.startPosition == -1) {
            this.dataManager.addItem(HomePageDataMgr.DataType.LIVE_ROOM, this.pageKey, this.room);
            this.startPosition = this.dataManager.findIndex(HomePageDataMgr.DataType.LIVE_ROOM, this.pageKey, this.room.gameId);
        }

        if (this.startPosition < 0) {
            this.startPosition = 0;
        }

        if (this.initialTab < 0) {
            this.initialTab = 0;
        }

        // The adapter opens at startPosition. Its first fragment gets the pager and the source
        // strings before the adapter is attached.
        this.pagerAdapter = new LiveRoomPagerAdapter(this.getSupportFragmentManager(), this.startPosition, this.initialTab,
                this.pageKey, false, this);
        this.currentFragment = this.pagerAdapter.getCurrentFragment();
        this.currentFragment.bannerHolder = this.pager;
        this.currentFragment.roomId = this.playerSource;
        this.currentFragment.anchorId = this.playerSubSource;
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        this.pager.setCurrentItem(this.startPosition);
        this.currentPosition = this.startPosition;
        // A start at index 0 gets the same user lookup that onPageSelected performs for other
        // positions.
        if (this.currentPosition == 0) {
            this.fetchUserInfo(0);
        }

        // The adapter is registered for pageKey so fetched pages reach it; onDestroy removes it
        // with the same key.
        this.presenter.addListener(this.pageKey, this.pagerAdapter);
        this.loadDataForPage();
        // Flag 128 is FLAG_KEEP_SCREEN_ON, which keeps the display awake while a room plays.
        this.getWindow().addFlags(128);
        this.finishOtherRoomActivities();
        // When the int stored under the uid is 0, 1 is written under ENTER_PREFIX followed by the
        // uid.
        if (Preferences.getInstance(AppManager.application).getInt(UserManager.instance.getUid()) == 0) {
            Preferences preferences = Preferences.getInstance(AppManager.application);
            String uid = UserManager.instance.getUid();
            preferences.putInt(StringBuilders.newBuilder(preferences).append(Preferences.ENTER_PREFIX).append(uid).toString(), 1);
        }

        AudioManager audioManager = (AudioManager) AppManager.application.getSystemService(
                cipher.decode(new byte[]{}, new byte[]{}));
        if (audioManager != null) {
            // Requests focus on stream 3 (music) with gain 1 (AUDIOFOCUS_GAIN) and no focus
            // listener.
            audioManager.requestAudioFocus(null, 3, 1);
        }

        // Any floating play already running is stopped, because the room is now shown full screen.
        LivePkRoomController.getInstance().stopLive(true);
        setNavigationColor(this, Color.parseColor(cipher.decode(new byte[]{}, new byte[]{})));
        LifecycleWatcher.addListener(this.lifecycleListener);
    }

    @Override
    public void onDestroy() {
        --liveRoomCount;
        LifecycleWatcher.removeListener(this.lifecycleListener);
        byte[] data = {};
        StringCipher cipher = CryptoTables.tableL;
        cipher.decode(data, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        this.hashCode();
        cipher.decode(new byte[]{}, new byte[]{});
        if (this.isFirstEntry) {
            // The list is cleared only for a first-entry screen with no other room screens left,
            // and only when the boolean extra does not ask to keep it.
            if (liveRoomCount == 0) {
                if (!this.getIntent().getBooleanExtra(cipher.decode(new byte[]{}, new byte[]{}), false)) {
                    this.dataManager.clear(this.pageKey);
                    if (this.presenter != null) {
                        HomePageRequester.notifyListeners(this.pageKey);
                    }

                    cipher.decode(new byte[]{}, new byte[]{});
                }
            }
        }

        EventBus.getInstance().removeListener(EventBus.defaultGroup, this);
        this.presenter.removeListener(this.pageKey, this.pagerAdapter);
        if (this.room != null) {
            UiUtils.sendLogText(new StringBuilder().append(cipher.decode(new byte[]{}, new byte[]{})), this.room.gameId);
        }

        byte[] serviceData = {};
        byte[] serviceKey = {-42, -15};
        int i = 0;
        int k = 0;
        while (i < 12) {
            if (k >= 2) {
                k = 0;
            }
            serviceData[i] ^= serviceKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        Object systemService = this.getSystemService(new String(serviceData, charset));
        IBinder windowToken = this.getWindow().getDecorView().getWindowToken();
        // The argument carries IBinder as its declared type, so the method lookup matches the
        // parameter whatever the token's runtime class.
        ReflectArg arg0 = new ReflectArg(windowToken, IBinder.class);
        byte[] methodData = {};
        byte[] methodKey = {23, 103};
        int i2 = 0;
        int k2 = 0;
        while (i2 < 15) {
            if (k2 >= 2) {
                k2 = 0;
            }
            methodData[i2] ^= methodKey[k2];
            i2++;
            k2++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        String methodName = new String(methodData, charset1);
        ReflectArg[] args = {arg0};
        // Invokes a hidden method of the system service with the window token.
        if (systemService != null) {
            try {
                Class[] types = new Class[1];
                Object[] values = new Object[1];
                for (int index = 0; index < 1; index++) {
                    types[index] = args[index].parameterType;
                    values[index] = args[index].target;
                }
                Method declaredMethod = systemService.getClass().getDeclaredMethod(methodName, types);
                declaredMethod.setAccessible(true);
                // Any failure of the lookup or call is swallowed, so teardown continues.
                declaredMethod.invoke(systemService, values);
            } catch (Throwable ignored) {
            }
        }

        TextLineCacheCleaner.clearTextLineCache();
        if (this.isFromShare) {
            String tag = LiveRoomFragment.logTag;
        }

        super.onDestroy();
        if (this.needsRestart) {
            // Event 103 goes out only after the base teardown, when needsRestart was set.
            EventBus.getInstance().dispatch(0, 103, null);
        }

        Preferences.getInstance(this).putInt(Preferences.ROOM_STATE_KEY, 4);
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        // Floating play survives only if the new top screen is not another room or the start-live
        // screen, the background handoff was allowed, the room was not suspended or blocked,
        // autoplay is on and overlay permission exists. A start that fails, or any other case,
        // stops the controller.
        if (!(topActivity instanceof LiveRoomActivity) && !(topActivity instanceof StartLiveActivity)
                && LivePkRoomController.getInstance().starting && !this.isSuspended && !this.isBlocked && this.isAutoPlay
                && PermissionHelper.canDrawOverlays()) {
            if (LivePkRoomController.getInstance().startLive(false) != 0) {
                LivePkRoomController.getInstance().stopLive(true);
            }
        } else {
            LivePkRoomController.getInstance().stopLive(true);
        }

        LMDialogProxy dialog = this.floatPermissionDialog;
        if (dialog != null) {
            // The prompt is dismissed so its window does not outlive the activity.
            dialog.dismiss();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        byte[] data = {};
        StringCipher cipher = CryptoTables.tableL;
        cipher.decode(data, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        if (!this.isClosed && !this.isFinishing() && !this.isDestroyed()) {
            switch (state) {
                case 0: {
                    // Nothing happens when the pager settles back on the same page.
                    if (this.currentPosition != this.currentPageIndex) {
                        if (this.isSwipeForward) {
                            this.scrollAction = 55;
                        } else {
                            this.scrollAction = 4;
                        }

                        this.isSwipeForward = false;
                        this.previousPosition = this.currentPosition;
                        this.currentPosition = this.currentPageIndex;
                        LiveRoomFragment leaving = this.currentFragment;
                        String uid = "";
                        if (leaving != null) {
                            AppUtils.logWithTag(LiveRoomFragment.logTag, cipher.decode(new byte[]{}, new byte[]{}));
                            // autoPlay2 marks the leaving fragment, so finish does not release it
                            // again. Its cover and bottom bar are shown so the page looks idle if
                            // scrolled back to.
                            leaving.autoPlay2 = true;
                            leaving.stopPlayback();
                            ImageView imageView = leaving.coverImage;
                            if (imageView != null) {
                                imageView.setVisibility(0);
                            }

                            View view = leaving.bottomBarView;
                            if (view != null) {
                                view.setVisibility(0);
                            }

                            if (leaving.ended && leaving.roomInfo != null) {
                                // Watch time runs from startTime to now; a start at 1000 ms and a
                                // settle at 61000 ms give 60000 ms.
                                leaving.durationMs = System.currentTimeMillis() - leaving.startTime;
                                MetricsReporter reporter = MetricsReporter.newSendOnly(cipher.decode(new byte[]{}, new byte[]{}));
                                reporter.putString(cipher.decode(new byte[]{}, new byte[]{}),
                                        leaving.roomInfo.isFreeType() ? cipher.decode(new byte[]{}, new byte[]{})
                                                : cipher.decode(new byte[]{}, new byte[]{}));
                                reporter.putString(cipher.decode(new byte[]{}, new byte[]{}),
                                        cipher.decode(new byte[]{}, new byte[]{}));
                                String durationKey = cipher.decode(new byte[]{}, new byte[]{});
                                long duration = leaving.durationMs;
                                reporter.params.put(durationKey, duration);
                                String countKey = cipher.decode(new byte[]{}, new byte[]{});
                                reporter.params.put(countKey, 0);
                                reporter.putString(cipher.decode(new byte[]{}, new byte[]{}), "");
                                String roomKey = cipher.decode(new byte[]{}, new byte[]{});
                                String gameId = leaving.roomInfo.gameId;
                                // Null room ids and hosts are reported as empty strings.
                                reporter.putString(roomKey, gameId == null ? "" : gameId);
                                String hostKey = cipher.decode(new byte[]{}, new byte[]{});
                                String host = leaving.getHostFromUrl(leaving.getStreamId());
                                reporter.putString(hostKey, host == null ? "" : host);
                                String dnsKey = cipher.decode(new byte[]{}, new byte[]{});
                                DnsManager.getInstance();
                                leaving.getHostFromUrl(leaving.getStreamId());
                                reporter.putString(dnsKey, "");
                                reporter.send();
                            }
                        }

                        AppUtils.logWithTag(cipher.decode(new byte[]{}, new byte[]{}), cipher.decode(new byte[]{}, new byte[]{}));
                        LiveRoomPagerAdapter adapter = this.pagerAdapter;
                        int position = this.currentPosition;
                        cipher.decode(new byte[]{}, new byte[]{});
                        cipher.decode(new byte[]{}, new byte[]{});
                        cipher.decode(new byte[]{}, new byte[]{});
                        adapter.entries.size();
                        cipher.decode(new byte[]{}, new byte[]{});
                        cipher.decode(new byte[]{}, new byte[]{});
                        Objects.toString(adapter.entries.get(Long.valueOf(adapter.getItemId(position))));
                        // The adapter keeps fragments keyed by item id, so the settled page's
                        // fragment is looked up through getItemId(position).
                        LiveRoomFragment nextFragment = adapter.entries.get(adapter.getItemId(position));
                        this.currentFragment = nextFragment;
                        // With no fragment for the settled page, a report is built with the uid
                        // (empty when absent) and the screen finishes.
                        if (nextFragment == null) {
                            ParamsBuilder params = MetricsReporter.newSendOnly(cipher.decode(new byte[]{}, new byte[]{}));
                            String uidKey = cipher.decode(new byte[]{}, new byte[]{});
                            String userId = UserManager.instance.getUid();
                            params.putString(uidKey, userId != null ? userId : uid);
                            this.finish();
                        } else {
                            if (nextFragment.bannerHolder == null) {
                                nextFragment.bannerHolder = this.pager;
                            }

                            AppUtils.logWithTag(cipher.decode(new byte[]{}, new byte[]{}),
                                    cipher.decode(new byte[]{}, new byte[]{}));
                            int index = this.currentPageIndex;
                            String tag = ITEM_PREFIX;
                            StringBuilder builder = new StringBuilder();
                            byte[] prefixData = {};
                            byte[] prefixKey = {86, 95};
                            int i = 0;
                            int k = 0;
                            while (i < 43) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                prefixData[i] ^= prefixKey[k];
                                i++;
                                k++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            StringBuilder message = builder.append(new String(prefixData, charset)).append(index);
                            byte[] suffixData = {};
                            byte[] suffixKey = {-68, -122};
                            int i2 = 0;
                            int k2 = 0;
                            while (i2 < 11) {
                                if (k2 >= 2) {
                                    k2 = 0;
                                }
                                suffixData[i2] ^= suffixKey[k2];
                                i2++;
                                k2++;
                            }
                            Charset charset1 = StandardCharsets.UTF_8;
                            AppUtils.logWithTag(tag, message.append(new String(suffixData, charset1)).append(this).toString());
                            // The room at the settled index is applied to the new fragment, and an
                            // attached panel follows it: by selectItem after a showPage call,
                            // otherwise by reloading only when updateRoomInfo reports a change.
                            GameItem gameItem = this.dataManager.getItem(HomePageDataMgr.DataType.LIVE_ROOM, this.pageKey, index);
                            if (gameItem != null) {
                                this.currentFragment.applyLiveInfo(gameItem);
                                Fragment shown = this.recommendFragment;
                                if (shown != null && shown.isAdded()) {
                                    if (this.hasPagerSetup) {
                                        this.recommendFragment.selectItem(gameItem, index);
                                    } else {
                                        boolean changed = this.updateRoomInfo(gameItem);
                                        LiveVideoRecommendForYouFragment fragment1 = this.recommendFragment;
                                        String gameId = gameItem.gameId;
                                        String gameKey = gameItem.gameKey;
                                        if (changed) {
                                            fragment1.binding.refreshLayout.setRefreshing(true);
                                            fragment1.tabId = gameId;
                                            fragment1.tabType = gameKey;
                                            fragment1.loadFirstPage();
                                        }
                                    }
                                }
                            }

                            // Checks whether the new position is the trigger index for the next
                            // feed page.
                            this.loadDataForPage();
                            this.isJumping = false;
                        }

                        LiveRoomFragment shownFragment = this.currentFragment;
                        if (shownFragment != null) {
                            RoomStatsReporter statsReporter = shownFragment.eventBus;
                            if (statsReporter != null) {
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                if (elapsedRealtime == 0L) {
                                    statsReporter.startRefTime = elapsedRealtime;
                                }
                            }
                        }

                        byte[] logData = {};
                        StringCipher cipher1 = CryptoTables.tableL;
                        String logTag = cipher1.decode(logData, new byte[]{});
                        String positionLabel = cipher1.decode(new byte[]{}, new byte[]{});
                        int current = this.currentPosition;
                        String indexLabel = cipher1.decode(new byte[]{}, new byte[]{});
                        int pageIndex = this.currentPageIndex;
                        String countLabel = cipher1.decode(new byte[]{}, new byte[]{});
                        // Logs the settled position, the selected index and the last valid index,
                        // which is count minus 1.
                        AppUtils.logWithTag(logTag, positionLabel + current + indexLabel + pageIndex + countLabel
                                + (this.dataManager.getItemCount(this.pageKey) - 1));
                        cipher1.decode(new byte[]{}, new byte[]{});
                    }

                    return;
                }
                case 1: {
                    LiveRoomFragment fragment = this.currentFragment;
                    if (fragment != null) {
                        ChatFraSdk chatSdk = fragment.chatSdk;
                        if (chatSdk != null) {
                            // Chat resources are released as soon as a drag starts, before it is
                            // known which page will settle.
                            chatSdk.releaseResources();
                        }
                    }

                    return;
                }
                default: {
                    return;
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        byte[] tagData = {};
        byte[] tagKey = {119, 46};
        int length = tagData.length;
        int keyLength = tagKey.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            tagData[i] ^= tagKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String tag = new String(tagData, charset);
        StringBuilder builder = new StringBuilder();
        byte[] messageData = {};
        byte[] messageKey = {-123, -30};
        int length2 = messageData.length;
        int keyLength2 = messageKey.length;
        int i2 = 0;
        int k2 = 0;
        while (i2 < length2) {
            if (k2 >= keyLength2) {
                k2 = 0;
            }
            messageData[i2] ^= messageKey[k2];
            i2++;
            k2++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        ViewUtils.reportWithTag(builder, new String(messageData, charset1), position, tag);
        this.currentPageIndex = position;
        LMDialogProxy dialog = this.floatPermissionDialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        // With a start at 3, the first call from the initial setCurrentItem has pageChangeCount 0
        // and is skipped; the next call proceeds. A start at 0 proceeds on the first call.
        if (!this.isJumping && (this.pageChangeCount != 0 || this.startPosition == 0)) {
            // The room must exist at currentPageIndex, because its gameId is read right away.
            GameItem gameItem = this.dataManager.getItem(HomePageDataMgr.DataType.LIVE_ROOM, this.pageKey, this.currentPageIndex);
            if (!this.lastRoomId.equals(gameItem.gameId)) {
                if (this.currentFragment != null) {
                    this.currentFragment.releasePlayer();
                    this.currentFragment.resetSdkState();
                }

                this.lastRoomId = gameItem.gameId;
                LiveRoomFragment.putPlayerExtras(this.getBaseContext(), gameItem, this.getIntent(), true);
            }

            if (this.pager != null) {
                // Swiping stays locked until something else re-enables it.
                this.pager.setIsCanScroll(false);
            }
        }

        ++this.pageChangeCount;
        this.fetchUserInfo(position);
        // From the second selection on, a free or kind-one room is written into the launch intent
        // under a fixed extra name.
        if (this.pageChangeCount > 1) {
            GameItem dataItem = this.dataManager.getItem(HomePageDataMgr.DataType.LIVE_ROOM, this.pageKey, position);
            if (dataItem != null && (dataItem.isFreeType() || dataItem.isKindOne())) {
                Intent intent = this.getIntent();
                byte[] extraData = {};
                byte[] extraKey = {1, -29};
                int i3 = 0;
                int k3 = 0;
                while (i3 < 16) {
                    if (k3 >= 2) {
                        k3 = 0;
                    }
                    extraData[i3] ^= extraKey[k3];
                    i3++;
                    k3++;
                }
                Charset charset2 = StandardCharsets.UTF_8;
                intent.putExtra(new String(extraData, charset2), dataItem);
            }
        }
    }

    @Override
    public void onPause() {
        // Clearing isJumping keeps a jump that never settled from suppressing the player reset on
        // the next user swipe.
        this.isStopped = true;
        this.isJumping = false;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 125 and 123 go to the report dialog, found by its class-name tag, when one is
        // attached; otherwise, and for all other codes, they go to currentFragment.
        if (requestCode == 125 || requestCode == 123) {
            for (Fragment fragment : this.getSupportFragmentManager().getFragments()) {
                if (fragment != null && TextUtils.equals(fragment.getTag(), ReportDialogFragment.class.getName())) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    return;
                }
            }
        }

        if (this.currentFragment != null) {
            this.currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        this.isStopped = false;
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        String savedStateKey = this.getSavedStateKey();
        if (!TextUtils.isEmpty(savedStateKey)) {
            bundle.remove(savedStateKey);
        }
    }

    @Override
    public void onStart() {
        this.isStopped = false;
        super.onStart();
        Preferences.getInstance(this).putInt(Preferences.ROOM_STATE_KEY, 1);
    }

    @Override
    public void onStop() {
        this.isStopped = true;
        super.onStop();
        Preferences.getInstance(this).putInt(Preferences.ROOM_STATE_KEY, 2);
    }

    @Override
    public TipCallback getCallback() {
        LiveRoomFragment fragment = this.currentFragment;
        if (fragment != null) {
            ChatFraSdk chatSdk = fragment.chatSdk;
            if (chatSdk != null) {
                return chatSdk.eventDispatcher;
            }
        }
        return null;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Request codes must fit in the lower 16 bits.
        if (requestCode != -1 && (~0xffff & requestCode) != 0) {
            byte[] data = {};
            byte[] key = {22, -53};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String message = new String(data, charset);
            throw new IllegalArgumentException(message);
        }

        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        // Room fragments use the fragment path. Other fragments start with the plain code, so
        // their results arrive with no upper bits set and onActivityResult routes them to
        // currentFragment.
        if (fragment instanceof LiveRoomFragment) {
            super.startActivityFromFragment(fragment, intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void applyTransitionBack() {
        if (LocaleUtils.isRtlLayout()) {
            this.overridePendingTransition(com.plusme.live.R.anim.eb, com.plusme.live.R.anim.ee);
        } else {
            this.overridePendingTransition(com.plusme.live.R.anim.ed, com.plusme.live.R.anim.ec);
        }
    }

    public interface IntentExtraData extends Parcelable {
    }

    /**
     * Pairs a reflective call's argument with the parameter type used to look up the method.
     */
    public static final class ReflectArg {
        public final Object target;
        public final Class parameterType;

        public ReflectArg(Object target, Class parameterType) {
            this.target = target;
            this.parameterType = parameterType;
        }
    }

    /**
     * Holds the activity weakly, so pending requests do not keep it in memory. isAlive is false
     * once the activity is collected, finishing or destroyed.
     */
    public static class ActivityAliveCallback implements Marker2 {
        public WeakReference<LiveRoomActivity> activityRef;

        public ActivityAliveCallback(LiveRoomActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        public boolean isAlive() {
            WeakReference<LiveRoomActivity> ref = this.activityRef;
            if (ref == null) {
                return false;
            }

            Activity activity = ref.get();
            return activity != null && !activity.isFinishing() && !activity.isDestroyed();
        }
    }
}
