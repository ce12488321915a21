package app.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;

import com.beldetia.letter.view.fragment.MsgContactFragment;
import com.beldetia.user.social.fragment.SocialFragment;
import com.beldetia.user.task.DailyCheckInLMDialog;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.beldetia.common.http.HttpManager;
import com.plusme.live.R;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;

import app.checkin.CheckInView;
import app.checkin2.CheckInData;
import app.connection.FileLogger;
import app.home2.HomePageRequester;
import app.home2.HomeTabFragment;
import app.live.room.BaseActivity;
import app.live.ui3.LiveDialogCallback;
import app.live.ui3.LiveRoomInitTask;
import app.config7.ConfigResponseRequest;
import app.login.LoginActivity2;
import app.popup4.PopupHost;
import app.popup4.PopupMessageHandler;
import app.session.UserManager;
import app.session.UserProfile;
import app.share.ProfileTabFragment;
import app.support2.Preferences;
import app.widget.RetryImageView;
import mainnav.MainNavigationListener;
import navigation.NavigationClickListener;
import navigation.NavigationHost;
import web.WebDialog;

/**
 * The main screen: hosts the home, message, follow and me tabs above the bottom navigation. Every
 * start goes through the static start helpers, which put the requested tab and the Intent to open
 * on top into the extras; onCreate and onNewIntent act on them.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "MainActivity";
    public static final String LOG_TAG = TAG;
    public static final String TAG_MSG = TAG;
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_FLAG = "flag";
    public static final String CRASH_TAG = "roomAuthType";
    public static final String EXTRA_TAB = "tab";
    public static final String EXTRA_SUB_TAB = "subTab";
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_INVITE = "invite";
    public static final String EXTRA_NEXT = "next";

    public static final int TAB_HOME = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_FOLLOW = 3;
    public static final int TAB_ME = 4;

    private static WeakReference<MainActivity> instance;

    public Context context;
    public Handler handler;
    public final DialogQueue dialogQueue = new DialogQueue();
    public Fragment currentFragment;
    public HomeTabFragment homeFragment;
    public NavigationHost bottomBar;
    public NavigationHost bottomNavigation;
    public CheckInView bottomBar2;
    public RetryImageView dailyTaskPanel;
    public LMDialogProxy accountHelper;
    /** The web page popup that a popup message opened, closed before another one shows. */
    public WebDialog webDialog;
    public LMDialogProxy bindingHelper;
    public LMDialogProxy checkInDialog;
    public View floatingView;
    public View mChatCallBar;
    public View followRootView;
    public View footerView;
    public ViewStub emptyStub;
    public Object mUnityPlayer;
    public String tabLabelFollow;
    public String tabLabelSocial;
    /** The lucky turntable profit loadLuckyTurntableData read. */
    public String luckyTurntableProfit;
    public boolean destroyed;
    public boolean darkStyle;
    public boolean customStyle;
    public int launchCount;
    public int meTabClickCount;
    public long lastHomeClickTime;
    private boolean pageReady;
    private int currentTab = -1;
    private final Fragment[] tabFragments = new Fragment[TAB_ME + 1];

    public static void logStackTrace(int id) {
        FileLogger.logEvent(TAG, "start " + id + " " + Log.getStackTraceString(new Throwable()));
    }

    public static boolean hasInstance() {
        MainActivity activity = instance == null ? null : instance.get();
        return activity != null && !activity.isFinishing() && !activity.destroyed;
    }

    private static void start(Context context, int traceId, Intent intent) {
        logStackTrace(traceId);
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Intent actionIntent(int action, int flag, Intent next) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_FLAG, flag);
        if (next != null) {
            intent.putExtra(EXTRA_NEXT, next);
        }
        return intent;
    }

    public static void startWithCallback(Context context, int traceId, int action, int flag, Intent next, UserProfile user) {
        start(context, traceId, actionIntent(action, flag, next));
    }

    public static void startWithLogin(Context context, int traceId, int action, int flag, Intent next, UserProfile user) {
        start(context, traceId, actionIntent(action, flag, next));
    }

    public static void startWithDetails(Context context, int traceId, int action, int flag, Intent next, UserProfile user, Object notice) {
        start(context, traceId, actionIntent(action, flag, next));
    }

    public static void startWithDetails(Context context, int tab, int subTab, String title, int flag) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TAB, tab);
        intent.putExtra(EXTRA_SUB_TAB, subTab);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_FLAG, flag);
        start(context, 0, intent);
    }

    public static void startWithPage(Context context, int tab, int subTab) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TAB, tab);
        intent.putExtra(EXTRA_SUB_TAB, subTab);
        start(context, 0, intent);
    }

    public static void startWithTab(Context context, int action, String tabNumber, int source) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_TAB, TAB_HOME);
        intent.putExtra(EXTRA_SUB_TAB, tabNumber);
        intent.putExtra(EXTRA_SOURCE, source);
        start(context, 0, intent);
    }

    public static void startWithSource(Context context, int source) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SOURCE, source);
        start(context, 0, intent);
    }

    public static void startWithParams(Activity activity, int traceId, HomePageRequester requester) {
        start(activity, traceId, new Intent());
    }

    public static void startWithFlag(Activity activity, int traceId, boolean isInvite) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_INVITE, isInvite);
        start(activity, traceId, intent);
    }

    /** Marks the page as ready for dialogs and shows the first one waiting. */
    public static void markReady(MainActivity activity) {
        activity.pageReady = true;
        activity.dialogQueue.showNext(activity);
    }

    /** Shows the next waiting dialog once the current message has been handled. */
    public static void postDeferred(final MainActivity activity) {
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                activity.dialogQueue.showNext(activity);
            }
        });
    }

    public static void showDailyCheckIn(MainActivity activity, CheckInData checkInData) {
        DailyCheckInLMDialog dialog = new DailyCheckInLMDialog(activity, new EventBinder(activity), checkInData);
        activity.bottomBar2 = dialog;
        dialog.setDismissListener(new LiveDialogCallback(activity));
        activity.dialogQueue.add(dialog);
        activity.dialogQueue.showNext(activity);
    }

    public static void animateTabBounce(MainActivity activity) {
        final View panel = activity.dailyTaskPanel;
        if (panel == null) {
            return;
        }
        panel.animate().scaleX(1.2f).scaleY(1.2f).setDuration(150L).withEndAction(new Runnable() {
            @Override
            public void run() {
                panel.animate().scaleX(1f).scaleY(1f).setDuration(150L).start();
            }
        }).start();
    }

    public static void openLiveEntry(MainActivity activity) {
        LoginActivity2.startLoginDefault(activity, 2, 2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = new WeakReference<>(this);
        this.context = this;
        this.handler = new Handler(Looper.getMainLooper(), msg -> {
            // 401: the user's profile was synced.
            if (msg.what == 401) {
                refreshState();
            }
            return true;
        });
        setContentView(R.layout.activity_main);
        this.footerView = findViewById(R.id.footer_view);
        this.bottomBar = (NavigationHost) findViewById(R.id.bottom_navigation);
        this.bottomNavigation = this.bottomBar;
        if (this.bottomBar != null) {
            this.bottomBar.setOnNavigationClickListener(new MainNavigationListener(this));
        }
        new LiveRoomInitTask(this).run();
        // the popups the server has for this start (an image, a tip or a web page) come back to the handler
        PopupHost popupHost = new PopupHost(this);
        popupHost.listener = new PopupListenerImpl(this);
        HttpManager.getInstance().send(new ConfigResponseRequest(new PopupMessageHandler(popupHost, this.mainHandler), ""));
        handleIntent(getIntent());
        if (this.currentTab < 0) {
            selectTab(TAB_HOME);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        int tab = intent.getIntExtra(EXTRA_TAB, -1);
        if (tab >= TAB_HOME && tab <= TAB_ME) {
            selectTab(tab);
        }
        Intent next = intent.getParcelableExtra(EXTRA_NEXT);
        if (next != null) {
            intent.removeExtra(EXTRA_NEXT);
            startActivity(next);
        }
    }

    @Override
    public void onDestroy() {
        this.destroyed = true;
        this.handler.removeCallbacksAndMessages(null);
        if (instance != null && instance.get() == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == this.mChatCallBar) {
            showMessageTab(0);
        }
    }

    public boolean isPageReady() {
        return this.pageReady;
    }

    public boolean canShowPopup() {
        return this.pageReady && !this.destroyed && this.dialogQueue.showing == null;
    }

    private Fragment createTab(int tab) {
        switch (tab) {
            case TAB_HOME:
                this.homeFragment = new HomeTabFragment();
                return this.homeFragment;
            case TAB_MESSAGE:
                return new MsgContactFragment();
            case TAB_FOLLOW:
                return new SocialFragment();
            default:
                return new ProfileTabFragment();
        }
    }

    public void selectTab(int tab) {
        if (tab < TAB_HOME || tab > TAB_ME || tab == this.currentTab) {
            return;
        }
        Fragment fragment = this.tabFragments[tab];
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (this.currentFragment != null) {
            transaction.hide(this.currentFragment);
        }
        if (fragment == null) {
            fragment = createTab(tab);
            this.tabFragments[tab] = fragment;
            transaction.add(R.id.main_container, fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
        this.currentFragment = fragment;
        this.currentTab = tab;
        if (this.bottomBar != null) {
            this.bottomBar.selectTab(tab);
        }
    }

    /** Opens the home tab; the home fragment keeps the page of the tab type it was on. */
    public void showHomeTab(Object tabType) {
        selectTab(TAB_HOME);
    }

    public void showFollowTab() {
        selectTab(TAB_FOLLOW);
    }

    public void showMessageTab(int page) {
        selectTab(TAB_MESSAGE);
    }

    public void showMeTab(int page) {
        selectTab(TAB_ME);
    }

    /** Reads the lucky turntable profit that the last reward message left for this account, then shows the next waiting dialog. */
    public void loadLuckyTurntableData() {
        this.luckyTurntableProfit = Preferences.getInstance(this).getTurntableProfit(UserManager.instance.getToken());
        this.dialogQueue.showNext(this);
    }

    /** The account's live and vip info changed: the bottom navigation shows it again. */
    public void updateVipBarVisibility() {
        refreshState();
    }

    /** Redraws the bottom navigation after a tab change or a profile update. */
    public void refreshState() {
        if (this.bottomBar != null) {
            this.bottomBar.refreshTabs();
        }
    }

    /** A dialog owner as dismiss listeners see it. */
    public static class OwnerRef {
        public final MainActivity activity;

        public OwnerRef(MainActivity activity) {
            this.activity = activity;
        }
    }

    /** The popup listener given to PopupHost; this$0 is the activity the popups show in. */
    public static class PopupListenerImpl extends OwnerRef implements PopupHost.PopupListener {
        public final MainActivity this$0;

        public PopupListenerImpl(MainActivity activity) {
            super(activity);
            this.this$0 = activity;
        }
    }

    /** The bottom navigation's click listener, holding the activity whose tabs it switches. */
    public static class NavigationListener implements NavigationClickListener {
        public final MainActivity activity;

        public NavigationListener(MainActivity activity) {
            this.activity = activity;
        }
    }

    /** Shows the main screen's dialogs one at a time, once the page is ready. */
    public static class DialogQueue {
        private final ArrayDeque<LMDialogProxy> waiting = new ArrayDeque<>();
        public LMDialogProxy showing;

        public void add(LMDialogProxy dialog) {
            this.waiting.add(dialog);
        }

        public void showNext(MainActivity activity) {
            if (this.showing != null || !activity.pageReady || activity.isFinishing() || activity.destroyed) {
                return;
            }
            this.showing = this.waiting.poll();
            if (this.showing != null) {
                this.showing.show();
            }
        }

        public void onDialogDismissed(MainActivity activity) {
            this.showing = null;
            showNext(activity);
        }
    }
}
