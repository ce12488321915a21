/*
 * Shows a feed of video posts in a ViewPager2 and handles each page's actions (reward, pay,
 * follow, comment, more), because the adapter's actionHandler is set to this activity. onCreate
 * builds the post list in one of two ways: it reuses the shared cached list when launched from a
 * list, or it wraps a single serialized bean. It then fills the adapter, jumps to the start page
 * and requests that post's details. The beans list is the shared state: every click handler
 * indexes into it, and payment and subscription callbacks change its entries before redrawing
 * through the adapter. The player held by the adapter follows the lifecycle: it is paused in
 * onPause, started in onResume and released in onDestroy, and play time is reported in onStop.
 */
package app.dynamic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.config9.AccountManager2;
import app.live.room.BaseActivity;
import app.pinning.request.ResultListener;
import app.dialog20.DialogFactory;
import app.dialog20.HttpRequests;
import app.dynamic.event.DynamicUpdateEvent;
import dynamic.DynamicActionHelper;
import dynamic.DynamicDeduplicator;
import dynamic.ToastErrorCallback;
import api.request4.DynamicDetailRequest;
import app.dynamic.report.DynamicReporter;
import app.dynamic.report.IntStateListener;
import app.dynamic.report.KeyboardHeightWatcher;
import app.lifecycle.observers.LifecycleCallbackRegistry;
import app.media.thumb.ReportDialogFragment;
import app.dynamic.ui.CommentDismissCallback;
import app.dynamic.ui.DoubleTapLikeListener;
import app.dynamic.ui.FlagSetListener;
import app.dynamic.ui.ShareResultCallback;
import app.dynamic.ui.VideoAdapterCallback;
import app.dynamic.ui.VideoDismissListener;
import app.dynamic.ui.VideoPageChangeCallback;
import app.dynamic.ui.DynamicUpdateObserver;
import app.async.pool.ParamEncoder;
import app.res.ResourceProvider;
import app.core3.AppManager;
import anchor.subscription.RefreshEvent;
import app.util.AppUtils;
import app.util3.ToastUtils;
import app.widget.RetryImageView;
import app.session.UserManager;
import app.session.UserProfile;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionUserDialog;
import com.beldetia.common.http.HttpManager;
import com.beldetia.common.util.ImageUrl;
import com.beldetia.dynamic.dialog.BuyPaymentDynamicDialog;
import com.beldetia.dynamic.dialog.SetGarmeVioDialog;
import com.beldetia.dynamic.model.DynamicFeedUserInfo;
import com.beldetia.dynamic.model.SetPayDynamicBean;
import com.beldetia.follow.adapter.VideoViewpager2Adapter;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.SubscribeAnchorBean;
import com.beldetia.follow.bean.UserInfo;
import com.beldetia.follow.fragment.CommentFragment;
import com.beldetia.follow.impl.livedata.DynamicLiveData;
import com.beldetia.follow.impl.livedata.DynamicViewModel;
import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class VideoFeedActivity extends BaseActivity implements IntStateListener, View.OnClickListener {
    /**
     * Intent extra keys, each assigned once by the static block below. start() writes EXTRA_BEAN
     * and EXTRA_POSITION, and onCreate reads the list flag, position, source type, source id,
     * index and bean keys.
     */
    public static final String EXTRA_BEAN;
    public static final String EXTRA_POSITION;
    public static final String EXTRA_SOURCE_TYPE;
    public static final String EXTRA_INDEX;
    public static final String EXTRA_FROM_LIST;
    public static final String EXTRA_SOURCE_ID;

    public ViewPager2 viewPager;

    /**
     * Index into beans of the page opened at launch, 0 by default. onMoreClick and the report path
     * in onRequestPermissionsResult use it to pick the post.
     */
    public int currentPosition = 0;
    /**
     * Either the shared deduplicator list itself (the same reference, not a copy) or a new list of
     * at most one bean.
     */
    public List<DynamicBean> beans;
    public boolean fromList;
    public String sourceId;
    public int hasMore;
    public int index;
    /**
     * Int extra read in onCreate, -1 when absent. Any other value is removed from the lifecycle
     * callback registry in onDestroy.
     */
    public int trackingId;

    public boolean resumed;
    /**
     * Wall-clock millis of the most recent onResume, used as the start of the span that onStop
     * reports.
     */
    public long resumeTime;
    /**
     * Holds whatever the loading-dialog service returns in showSafeDialog.
     */
    public Object payCallback;

    public RetryImageView newUserTip;
    /**
     * When true, hideComments only dismisses the keyboard and leaves the comment panel on screen.
     */
    public boolean commentAttached;
    public CommentFragment commentFragment;
    public FrameLayout commentContainer;
    /**
     * The transaction most recently begun in onCommentClick; hideComments calls hide on this same
     * object.
     */
    public FragmentTransaction pendingTransaction;
    public View commentMaskView;
    /**
     * Set by onMoreClick so that the next permission result with code 2 opens the report dialog
     * instead of being forwarded to fragments. That branch clears it again.
     */
    public boolean permissionPending;

    public Dialog currentDialog;
    public VideoViewpager2Adapter adapter;

    public DynamicViewModel viewModel;
    public long lastUpdateTime;

    /**
     * Runtime class name, assigned in the constructor.
     */
    public final String tagName;
    public int sourceType;

    static {
        // Each extra key comes from the shared XOR decoder applied to a byte array and key pair.
        // The keys are computed once at class load, so start() and onCreate see the same strings.
        byte[] data = new byte[0];
        byte[] keys = new byte[0];

        EXTRA_SOURCE_ID = AppUtils.xorDecoder.decode(data, keys);
        EXTRA_INDEX = AppUtils.xorDecoder.decode(new byte[0], keys);
        EXTRA_BEAN = AppUtils.xorDecoder.decode(new byte[0], keys);
        EXTRA_POSITION = AppUtils.xorDecoder.decode(new byte[0], keys);
        EXTRA_SOURCE_TYPE = AppUtils.xorDecoder.decode(new byte[0], keys);
        EXTRA_FROM_LIST = AppUtils.xorDecoder.decode(new byte[0], keys);
    }

    /**
     * trackingId starts at -1, the same sentinel that onDestroy checks before unregistering.
     */
    public VideoFeedActivity() {
        tagName = getClass().getName();
        permissionPending = false;
        trackingId = -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cun);
        Intent intent = getIntent();
        if (intent != null) {
            byte[] data = new byte[0];
            byte[] keys = new byte[]{-43, -60};
            // XOR-decode the extra key
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                // Cycling XOR: byte i is XORed with keys[k], and k wraps to 0 when it reaches
                // keys.length. With this two-byte key, bytes 0, 2 and 4 use keys[0], and bytes 1,
                // 3 and 5 use keys[1].
                if (k >= keys.length) {
                    k = 0;
                }
                data[i] ^= keys[k];
            }
            // The decoded bytes become the extra name. A missing extra gives -1, which onDestroy
            // treats as nothing to remove.
            trackingId = intent.getIntExtra(new String(data, StandardCharsets.UTF_8), -1);
            boolean fromList = intent.getBooleanExtra(EXTRA_FROM_LIST, false);
            List<DynamicBean> cachedBeans = DynamicDeduplicator.SingletonHolder.INSTANCE.items;
            beans = cachedBeans;
            DynamicBean dynamicBean;
            // List mode requires both the boolean extra and a non-empty shared list. Failing
            // either falls through to the single-bean extra.
            if (fromList && cachedBeans != null && cachedBeans.size() > 0) {
                currentPosition = intent.getIntExtra(EXTRA_SOURCE_TYPE, 0);
                // An invalid start index (-1 or past the end) returns from onCreate at once. View
                // lookup, adapter setup and the detail request are then all skipped.
                if (currentPosition == -1) {
                    return;
                }
                if (currentPosition >= beans.size()) {
                    return;
                }
                dynamicBean = beans.get(currentPosition);
                // The launch post is given player state 1 before the adapter binds it.
                dynamicBean.setPlayerState(1);

                sourceId = intent.getStringExtra(EXTRA_SOURCE_ID);
                index = intent.getIntExtra(EXTRA_INDEX, -1);
                // Only this branch sets the fromList field. The new-user tip check below reads the
                // field, not the local of the same name.
                this.fromList = true;
            } else {
                // Fallback path: a new list that holds the serialized bean if the extra is
                // present. With no bean the list stays empty, currentPosition stays 0 and no
                // detail request is sent.
                beans = new ArrayList<>();
                dynamicBean = (DynamicBean) intent.getSerializableExtra(EXTRA_BEAN);
                if (dynamicBean != null) {
                    currentPosition = 0;
                    dynamicBean.setPlayerState(1);

                    beans.add(dynamicBean);
                }
            }

            // Read after the branch so both launch modes pass it to the adapter, reports, comment
            // panel and dialogs.
            sourceType = intent.getIntExtra(EXTRA_SOURCE_TYPE, 0);
            // 曝光
            DynamicReporter.reportDynamicExposure(dynamicBean, 2, sourceType, 1);
        }
        viewPager = (ViewPager2) findViewById(R.id.lyy);
        newUserTip = (RetryImageView)findViewById(R.id.gxq);
        // The tip is shown only when the stored flag is still true (the default is true), the view
        // exists and the activity was opened in list mode. false is then written under the same
        // key.
        if (AccountManager2.getInstance().getBoolean(AccountManager2.NEW_USER_TIP, true) && newUserTip != null && fromList) {
            newUserTip.loadWithRetry(ImageUrl.IMAGETYPE.DYNAMIC_NEWUSERS_TIP.getTag(), 3);
            newUserTip.setVisibility(View.VISIBLE);
            ParamEncoder.setBoolean(AccountManager2.NEW_USER_TIP, false);
        }
        commentMaskView = findViewById(R.id.awp);
        commentMaskView.setOnClickListener(this);
        // The adapter receives callbacks that point back into this activity. Its items get the
        // same bean objects as beans, so changes made to a bean here show up after a notify call.
        adapter = new VideoViewpager2Adapter(this, sourceType, new VideoAdapterCallback(this));
        adapter.playerController = new DoubleTapLikeListener(this);
        adapter.itemClickListener = new DoubleTapLikeListener(this);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the visible page built and attached.
        viewPager.setOffscreenPageLimit(1);
        adapter.items.addAll(beans);
        adapter.notifyDataSetChanged();
        adapter.actionHandler = this;
        // Jumps to the launch page without a scroll animation.
        viewPager.setCurrentItem(currentPosition, false);

        commentContainer = (FrameLayout) findViewById(R.id.lzi);
        commentContainer.setOnClickListener(this);
        // Scoped to this activity through ViewModelProvider, so it is created once per activity
        // scope.
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(DynamicViewModel.class);
        }

        KeyboardHeightWatcher keyboardHeightWatcher = new KeyboardHeightWatcher(this);
        keyboardHeightWatcher.listener = new FlagSetListener(this);
        viewPager.registerOnPageChangeCallback(new VideoPageChangeCallback(this));
        if (viewModel != null) {
            // The observer runs only while this activity is at least started, because it is
            // observed with this activity as the lifecycle owner.
            viewModel.getLiveData().observe(this, new DynamicUpdateObserver(this));
        }
        if (beans != null && currentPosition != -1) {
            if (currentPosition < beans.size()) {
                DynamicBean bean = beans.get(currentPosition);
                String feedId = bean.getFeed_id();
                // A launch post without a feed id finishes the activity, since the detail request
                // needs that id.
                if (TextUtils.isEmpty(feedId)) {
                    finish();
                    return;
                }
                // The response goes to ToastErrorCallback, which wraps a ShareResultCallback built
                // with the launch bean and its position.
                ShareResultCallback shareSuccessCallback = new ShareResultCallback(this, bean, currentPosition);
                ToastErrorCallback toastErrorCallback = new ToastErrorCallback(this, shareSuccessCallback);

                DynamicDetailRequest request = new DynamicDetailRequest(feedId, toastErrorCallback);
                HttpManager.b().c(request);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both the adapter and its player may be null, so each is checked before pausing. onResume
        // and onDestroy use the same guard.
        if (adapter != null) {
            KewlPlayerVideoHolder player = adapter.player;
            if (player != null) {
                player.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            KewlPlayerVideoHolder player = adapter.player;
            if (player != null) {
                player.start();
            }
        }
        // Recorded after every resume, so each onStop reports only the time since the latest
        // resume.
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Passes the resume and stop timestamps, the constant 2 and sourceType to the
        // play-duration report.
        DynamicReporter.reportPlayDuration(resumeTime, System.currentTimeMillis(), 2, sourceType);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A tap on the comment container only dismisses the keyboard. A tap on the mask closes the
        // panel, but only while the pager is visible. The tracking call runs for every click,
        // whichever view was tapped.
        if (v == commentContainer) {
            hideSoftInput(commentContainer);
        } else if (v == commentMaskView) {
            if (viewPager != null && viewPager.getVisibility() == View.VISIBLE) {
                hideComments();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        // The loading and general callbacks are cleared before release, and adapter.player is
        // nulled so the lifecycle null checks skip it afterwards.
        super.onDestroy();
        if (adapter != null) {
            KewlPlayerVideoHolder player = adapter.player;
            if (player != null) {
                player.setLoadingCallback(null);
                player.setCallback(null);
                player.release();
                adapter.player = null;
            }
        }

        if (trackingId != -1) {
            LifecycleCallbackRegistry.CallbackRegistryHolder.INSTANCE.remove(trackingId);
        }
    }


    /**
     * Writes the bean into the process-wide DynamicLiveData and points the view model's liveData
     * field at that instance. It does nothing without a view model or a bean.
     */
    public static void pushLiveBean(VideoFeedActivity activity, DynamicBean dynamicBean) {
        if (activity.viewModel == null || dynamicBean == null) {
            return;
        }
        DynamicLiveData liveData = DynamicLiveData.SingletonHolder.INSTANCE;
        liveData.updateBean(dynamicBean);
        activity.viewModel.liveData = liveData;
    }

    @Override
    public void onRewardClick(int position) {
        if (position < beans.size() && beans.get(position) != null) {
            DynamicBean bean = beans.get(position);
            if (bean == null) {
                return;
            }
            if (bean.getUser_id().equals(UserManager.instance.getToken())) {
                ToastUtils.showToastText(this, ResourceProvider.getInstance().getString(R.string.jml), 0);
                return;
            }
            showRewardDialog(bean);
        }
    }

    /**
     * Sends the feed id to the reward dialog and handles two outcomes. Insufficient balance opens
     * the loading dialog through showSafeDialog. Success shows a toast and reports click type 16
     * with the returned content.
     */
    public void showRewardDialog(final DynamicBean dynamicBean) {
        if (dynamicBean == null) {
            return;
        }
        final SetGarmeVioDialog dialog = new SetGarmeVioDialog();
        Bundle arguments = new Bundle();

        byte[] data = new byte[0];
        byte[] keys = new byte[]{-100, 32};
        // XOR-decode the argument key
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            // Same cycling XOR as in onCreate, with its own two-byte key.
            if (k >= keys.length) {
                k = 0;
            }
            data[i] ^= keys[k];
        }
        arguments.putString(new String(data, StandardCharsets.UTF_8), dynamicBean.getFeed_id());

        dialog.storeBundle(arguments);
        dialog.callback = new SetGarmeVioDialog.PaymentCallback() {
            @Override
            public void onInsufficientBalance() {
                showSafeDialog(VideoFeedActivity.this);
            }

            @Override
            public void onPaymentSucceeded(SetPayDynamicBean bean) {
                ToastUtils.showToastText(VideoFeedActivity.this, ResourceProvider.getInstance().getString(R.string.jmj), 0);
                DynamicReporter.reportDynamicClick(dynamicBean, 16, sourceType, 0, bean.content);
            }
        };
        dialog.show2(getSupportFragmentManager(), SetGarmeVioDialog.TAG);
    }

    /**
     * Does nothing once the activity is destroyed or finishing. Otherwise the service's return
     * value is kept in payCallback, and a VideoDismissListener for this activity handles
     * dismissal.
     */
    public static void showSafeDialog(VideoFeedActivity activity) {
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.payCallback = AppManager.service.showLoadingDialog(
                    activity,
                    activity.getSupportFragmentManager(),
                    new VideoDismissListener(activity)
            );
        }
    }

    @Override
    public void onPayClick(final int position) {
        if (position < beans.size() && beans.get(position) != null) {
            final DynamicBean dynamicBean = beans.get(position);
            if (dynamicBean == null) {
                return;
            }
            if (dynamicBean.getUser_id().equals(UserManager.instance.getToken())) {
                ToastUtils.showToastText(this, ResourceProvider.getInstance().getString(R.string.jmk), 0);
                return;
            }

            if (dynamicBean.isPaymentPaid()) {
                ToastUtils.showToastText(this, ResourceProvider.getInstance().getString(R.string.jmf), 0);
                return;
            }

            final BuyPaymentDynamicDialog dialog = new BuyPaymentDynamicDialog();
            Bundle arguments = new Bundle();
            // The feed id and the price (as text) are always sent. The subscription fields are
            // added only when the post has subscribe_anchor data, and the interval type only when
            // that is non-null too.
            arguments.putString(AppUtils.xorDecoder.decode(new byte[0], new byte[0]), dynamicBean.getFeed_id());
            arguments.putString(AppUtils.xorDecoder.decode(new byte[0], new byte[0]), String.valueOf(dynamicBean.getPrice()));
            SubscribeAnchorBean subscribeAnchor = dynamicBean.getSubscribe_anchor();
            // subscribe_anchor
            if (subscribeAnchor != null) {
                arguments.putBoolean(AppUtils.xorDecoder.decode(new byte[0], new byte[0]), subscribeAnchor.isHasSubscribe());
                arguments.putInt(AppUtils.xorDecoder.decode(new byte[0], new byte[0]), subscribeAnchor.getAmount());
                arguments.putInt(AppUtils.xorDecoder.decode(new byte[0], new byte[0]), subscribeAnchor.getLeft_free_times());
                arguments.putInt(AppUtils.xorDecoder.decode(new byte[0], new byte[0]), subscribeAnchor.getInterval_count());

                AnchorSubGearInfo.IntervalType intervalType = subscribeAnchor.getIntervalType();
                if (intervalType != null) {
                    arguments.putString(AppUtils.xorDecoder.decode(new byte[0], new byte[0]), intervalType.getString());
                }
            }

            dialog.storeBundle(arguments);
            dialog.listener = new BuyPaymentDynamicDialog.PaymentCallback() {
                @Override
                public void onInsufficientBalance() {
                    showSafeDialog(VideoFeedActivity.this);
                }

                @Override
                public void onPaySuccess(SetPayDynamicBean bean) {
                    // Marks the bean paid, redraws only its page, builds a DynamicUpdateEvent with
                    // status 1 for this feed and the current token, and reports click type 15.
                    dynamicBean.setIs_Paid(1);
                    adapter.notifyItemChanged(position);
                    le0.c_2.c().j(new DynamicUpdateEvent(
                            dynamicBean.getFeed_id(), UserManager.instance.getToken(), 1));
                    DynamicReporter.reportDynamicClick(dynamicBean, 15, sourceType, 0, bean.content);
                }

                @Override
                public void onPayFailed(SetPayDynamicBean bean) {
                    // Flags the bean as consuming subscription free times and stores bean.status
                    // as the remaining free times. It then applies that subscription to every post
                    // by the returned user and builds an event with status 2 that carries the
                    // result. It returns early when the result has no user info.
                    dynamicBean.setIsConsumingSubscribeFreeTimes(1);
                    DynamicFeedUserInfo userInfo = bean.userInfo;
                    if (userInfo == null) {
                        return;
                    }
                    // 更新
                    SubscribeAnchorBean subscribeAnchor = dynamicBean.getSubscribe_anchor();
                    subscribeAnchor.setLeft_free_times(bean.status);
                    updateSubscription(userInfo.uid, subscribeAnchor);
                    le0.c_2.c().j(new DynamicUpdateEvent(
                            dynamicBean.getFeed_id(), UserManager.instance.getToken(), 2, bean));
                }

                @Override
                public void onCancelled() {
                    // Opens the anchor subscription dialog for the post's author using uid, face
                    // and nickname. Posts without a user are ignored.
                    UserInfo userInfo = dynamicBean.getUser();
                    if (userInfo == null) {
                        return;
                    }
                    AnchorSubscriptionUserDialog.newInstanceWithoutVip(getSupportFragmentManager(),
                            null, userInfo.getUid(), userInfo.getFace(), userInfo.getNickname(), false, "");
                }
            };
            dialog.show2(getSupportFragmentManager(), BuyPaymentDynamicDialog.TAG);
        }
    }

    @Override
    public void onFollowClick(int position) {
        if (position < beans.size() && beans.get(position) != null) {
            DynamicBean dynamicBean = beans.get(position);
            // The follow request uses HttpRequests.codeLimit. The result goes to a
            // UserInfoCallback that holds this activity and the bean.
            DynamicActionHelper.followUser(dynamicBean, HttpRequests.codeLimit, new UserInfoCallback(this, dynamicBean));
        }
    }

    @Override
    public void onCommentClick(int position) {
        if (position < beans.size() && beans.get(position) != null) {
            final DynamicBean dynamicBean = beans.get(position);
            if (dynamicBean == null) {
                return;
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Nothing is done once the fragment manager has saved state, because a new transaction
            // would then fail or be lost.
            if (fragmentManager != null && !fragmentManager.isStateSaved()) {
                pendingTransaction = fragmentManager.beginTransaction();
                if (commentFragment == null) {
                    final int index = sourceType;
                    CommentFragment fragment = new CommentFragment();
                    Bundle arguments = new Bundle();
                    arguments.putParcelable(CommentFragment.ARG_DYNAMIC, dynamicBean);
                    arguments.putInt(CommentFragment.ARG_SOURCE_TYPE, index);
                    arguments.putBoolean(CommentFragment.ARG_SHOW_INPUT, true);
                    fragment.setArguments(arguments);
                    commentFragment = fragment;
                    fragment.actionListener = new CommentDismissCallback(this);
                } else {
                    String feedId = dynamicBean.getFeed_id();
                    final int index = sourceType;
                    commentFragment.feedId = feedId;
                    commentFragment.sourceType = index;
                    if (commentFragment.items != null) {
                        commentFragment.items.clear();
                    }
                    if (commentFragment.adapter != null) {
                        commentFragment.adapter.notifyDataSetChanged();
                    }
                    commentFragment.cursor = "";
                    commentFragment.nextPage = 0;
                    commentFragment.loadComments();
                }
                // The fragment is added to the comment container the first time, and shown on
                // later opens once it is attached.
                if (!commentFragment.isAdded() && fragmentManager.findFragmentById(commentFragment.getId()) == null) {
                    pendingTransaction.add(R.id.lzi, commentFragment);
                } else {
                    pendingTransaction.show(commentFragment);
                }
                // The mask and container become visible before the commit, so the panel and its
                // tap-to-close backdrop appear together.
                commentMaskView.setVisibility(View.VISIBLE);
                commentContainer.setVisibility(View.VISIBLE);
                pendingTransaction.commitAllowingStateLoss();
                // Runs the commit immediately, so the fragment is added or shown before this
                // method returns.
                fragmentManager.executePendingTransactions();
            }
        }
    }

    /** Closes the comment panel and redraws the post it was opened for, whose counts may have changed. */
    public void closeComments(DynamicBean bean) {
        hideComments();
        // indexOf matches by equals. A bean that is not in the list, or a null beans list, gives
        // -1, and nothing is redrawn.
        int position = beans == null ? -1 : beans.indexOf(bean);
        if (position >= 0 && adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    public void hideComments() {
        // The panel and mask are hidden only when the panel has been opened once and
        // commentAttached is false. In every other case only the keyboard is dismissed.
        if (pendingTransaction != null && commentFragment != null && !commentAttached) {
            pendingTransaction.hide(commentFragment);
            commentContainer.setVisibility(View.GONE);
            commentMaskView.setVisibility(View.GONE);
        } else {
            hideSoftInput(commentContainer);
        }
    }

    /**
     * Gets the input method service under an XOR-decoded name. When the manager reports active, it
     * hides the keyboard for the view's window with HIDE_NOT_ALWAYS, which leaves the keyboard up
     * if the user opened it explicitly.
     */
    public void hideSoftInput(View view) {
        Context context = view.getContext();
        byte[] data = new byte[0];
        byte[] keys = new byte[]{76, -32};
        // XOR-decode the service name
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= keys.length) {
                k = 0;
            }
            data[i] ^= keys[k];
        }

        InputMethodManager manager = (InputMethodManager) context.getSystemService(new String(data, StandardCharsets.UTF_8));
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onMoreClick(int position) {
        // Set before any other check, so the next permission result with code 2 takes the report
        // path.
        permissionPending = true;
        if (beans != null && currentPosition < beans.size()) {
            // The position argument is not used; the post comes from currentPosition.
            final DynamicBean dynamicBean = beans.get(currentPosition);
            UserInfo bean = dynamicBean.getUser();
            if (bean == null) {
                return;
            }
            String uid = UserManager.instance.getCurrentUser().userId;
            // The sheet's own-post flag is true when the post author's uid equals the signed-in
            // user's id.
            currentDialog = DialogFactory.createActionSheet(this, TextUtils.equals(bean.getUid(), uid), new FollowActionCallback(this, dynamicBean, bean));
            if (currentDialog != null) {
                if (!isFinishing()) {
                    currentDialog.show();
                }
            }
        }
    }

    /**
     * Applies the same subscription object to the posts whose user uid matches userId. The scan
     * runs from the front and stops at the first post with no user, and then redraws the whole
     * pager once. A missing adapter, empty id, null subscription or empty list returns without
     * changes.
     */
    public final void updateSubscription(String userId, SubscribeAnchorBean subscribeAnchor) {
        if (adapter == null) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (subscribeAnchor == null) {
            return;
        }
        if (beans == null || beans.size() <= 0) {
            return;
        }
        for (int i = 0; i < beans.size(); i++) {
            UserInfo user = beans.get(i).getUser();
            if (user == null) {
                break;
            }
            String uid = user.getUid();
            if (userId.equals(uid)) {
                beans.get(i).setSubscribe_anchor(subscribeAnchor);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 513 and data, received while the activity is
        // alive, is handled. It is forwarded to every fragment attached to the support fragment
        // manager.
        if (!isFinishing() && !isDestroyed() && !destroyed && resultCode == Activity.RESULT_OK && data != null && requestCode == 513) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null && !fragmentManager.isStateSaved()) {
                if (fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0) {
                    List<Fragment> fragments = fragmentManager.getFragments();
                    for (Fragment fragment : fragments) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    /**
     * Single-bean launch: no list flag is written, so onCreate takes the serialized-bean path and
     * opens at position 0.
     */
    public static void start(Context context, DynamicBean dynamicBean, int index) {
        Intent intent = new Intent(context, VideoFeedActivity.class);
        intent.putExtra(EXTRA_BEAN, dynamicBean);
        intent.putExtra(EXTRA_POSITION, index);
        context.startActivity(intent);
    }

    /**
     * Builds a subscribed-state record (is_subscribe 1) from the event's gear info and free-time
     * count, then applies it to that user's posts through updateSubscription. Events without gear
     * info or uid are ignored.
     */
    public void onEventMainThread(RefreshEvent event) {
        if (event == null) {
            return;
        }
        if (event.gearInfo == null || event.uid == null) {
            return;
        }
        SubscribeAnchorBean subscribeAnchorBean = new SubscribeAnchorBean();
        subscribeAnchorBean.setIs_subscribe(1);
        subscribeAnchorBean.setIntervalType(event.gearInfo.intervalType);
        subscribeAnchorBean.setInterval_count(event.gearInfo.intervalCount);
        subscribeAnchorBean.setAmount(event.gearInfo.paymentInfo.level);
        subscribeAnchorBean.setLeft_free_times(event.leftFreeTimes);
        updateSubscription(event.uid, subscribeAnchorBean);
    }

    @Override
    public void onRequestPermissionsResult(int index, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(index, permissions, grantResults);
        if (isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (index == 2 && permissionPending) {
            permissionPending = false;
            if (beans != null) {
                if (currentPosition < beans.size()) {
                    final DynamicBean dynamicBean = beans.get(currentPosition);
                    UserInfo userInfo = dynamicBean.getUser();
                    if (userInfo == null) {
                        return;
                    }
                    ReportDialogFragment fragment = new ReportDialogFragment(this);
                    UserProfile userProfile = new UserProfile();
                    userProfile.nickname = userInfo.getNickname();
                    userProfile.avatar = userInfo.getFace();
                    userProfile.userId = userInfo.getUid();
                    userProfile.shortId = userInfo.getShort_id();
                    fragment.uploadCallback = new ResultListener() {
                        @Override
                        public void onResult(Object result) {
                            // 上报 曝光
                            DynamicReporter.reportDynamicExposure(dynamicBean, 7, sourceType, 1);
                        }
                    };
                    fragment.initArguments(userProfile, false, dynamicBean.getFeed_id(), userProfile.userId, 13, userProfile.userId, null,
                            0, "", dynamicBean.getPrice());
                    // The report dialog is shown only before state is saved. Otherwise the flag is
                    // still cleared and no dialog appears.
                    if (fragmentManager != null && !fragmentManager.isStateSaved()) {
                        fragment.show2(fragmentManager, ReportDialogFragment.class.getName());
                    }
                }
            }
        } else if (fragmentManager != null && !fragmentManager.isStateSaved()) {
            List<Fragment> fragments = fragmentManager.getFragments();
            for (Fragment fragment : fragments) {
                fragment.onRequestPermissionsResult(index, permissions, grantResults);
            }
        }
    }
}
