/*
 * A feed screen that loads posts page by page through DynamicListRequest into one shared list and
 * shows them in a RecyclerView. The list ends with a single footer status item. loadData sends the
 * request, and its callback posts to the main handler. There it clears the list when a refresh is
 * pending, appends the page with a fresh footer, and updates the error view and a bottom bar bound
 * to the page's first post. Bottom-bar clicks and event handlers change the beans in place and
 * then notify the adapter. Visibility changes and lifecycle callbacks drive exposure and duration
 * reporting, the shared video player and the volume watcher.
 */
package com.beldetia.follow.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.f0_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callback4.ActivityResultHandler;
import app.core3.AppManager;
import crypto.XorDecoder;
import app.dialog20.HttpRequests;
import app.dynamic.BaseFragment;
import dynamic.DynamicActionHelper;
import app.dynamic.DynamicDetailActivity;
import dynamic.DynamicViewTypeResolver;
import app.dynamic.listener.MomentImageAdapter;
import app.dynamic.listener.MomentVideoAdapter;
import app.dynamic.report.DynamicReporter;
import app.dynamic.report.VolumeKeyWatcher;
import app.dynamic.view.DynamicViewHelper;
import app.dynamic.event.DynamicUpdateEvent;
import app.feed.FeedReloadEvent;
import app.flash.FlashTextView;
import app.flash2.FlashStyle;
import app.follow.listener.MomentsActionListener;
import app.follow.listener.MomentsDataObserver;
import app.follow.listener.MomentsDismissListener;
import app.follow.listener.MomentsHolderListener;
import app.follow.listener.MomentsItemClickListener;
import app.follow.listener.MomentsPaymentListener;
import app.follow.listener.MomentsRefreshListener;
import app.follow.listener.MomentsScrollListener;
import app.follow.listener.MomentsScrollListener2;
import app.follow.listener.MomentsStateListener;
import app.follow.listener.MomentsUserInfoListener;
import app.im.bridge.ViewUtils;
import app.legion.ui.LegionGroupManager;
import app.lifecycle.observers.Cancelable;
import app.lifecycle.observers.LifecycleCallbackRegistry;
import app.live.widget.AvatarView;
import app.media.thumb.ConfirmDialogFragment;
import app.media.thumb.OptionDialogFragment;
import app.media.thumb.ReportDialogFragment;
import app.media2.ResultCallback;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.session.ApiClient;
import app.prefs.PrefsEditor;
import app.recycler2.AdapterDelegate;
import app.recycler2.ItemTypeRegistry;
import app.recycler2.OnItemClickListener;
import app.recycler2.SpanSizeLookup;
import app.recycler2.StatusDelegate;
import app.recycler2.ZeroSpanLookup;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.session.UserProfile;
import app.support2.Preferences;
import app.util.ActivityLauncher;
import app.util.AppUtils;
import app.util.StatsReporter;
import app.util3.ScreenUtils;
import app.widget.AnchorView;
import app.widget.MentionTextView;
import app.widget.SafeLinearLayoutManager;
import app.widget.EmptyStateView;
import anchor.subscription.RefreshEvent;
import api.request4.DynamicListRequest;
import api.request4.ScoreRequest;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.common.http.HttpManager;
import com.beldetia.dynamic.dialog.BuyPaymentDynamicDialog;
import com.beldetia.dynamic.model.GarmeVioListBean;
import com.beldetia.dynamic.model.SetPayDynamicBean;
import com.beldetia.dynamic.view.utils.DynamicRecyclerAdapter;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.DynamicContentBean;
import com.beldetia.follow.bean.SubscribeAnchorBean;
import com.beldetia.follow.bean.UserInfo;
import com.beldetia.follow.impl.livedata.DynamicViewModel;
import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Handles its own bottom-bar clicks and is passed to both post delegates as their item click
 * listener. It is also set as the VolumeKeyWatcher's listener in onResume.
 */
public class MomentsFragment extends BaseFra implements VolumeKeyWatcher.VolumeTarget, OnItemClickListener, View.OnClickListener {
    /**
     * Bundle keys that newInstance writes and onCreate reads. All five are assigned once in the
     * static block below.
     */
    public static final String KEY_ARG_ID;
    public static final String KEY_ARG_NAME;
    public static final String KEY_ARG_TAG;
    public static final String KEY_ARG_TYPE;
    public static final String KEY_ARG_AUTO_PLAY;
    /**
     * Source label passed to DynamicReporter and StatsReporter. It is static and not final, so it
     * is shared by every instance.
     */
    public static String trackingSource;
    public Listener listener;
    /**
     * Cursor from the last successful response. A refreshing response resets it to "" before
     * storing the new one.
     */
    public String nextCursor;
    public RecyclerView recyclerView;
    /**
     * Only the latest page from the server, not the accumulated list. Exposure reporting, the
     * first-post bottom bar and the more-options button all read it.
     */
    public List<DynamicBean> dynamicList;
    public SwipeRefreshLayout refreshLayout;
    public EmptyStateView loadingView;
    public DynamicRecyclerAdapter adapter;
    /** Tracks item clicks when set; MomentsItemClickListener skips tracking without one. */
    public app.dynamic.listener.DynamicFeedAdapter2 itemTracker;
    public MomentVideoAdapter cspProvider;
    public MomentImageAdapter csqProvider;
    /**
     * Footer delegate. setStatus(1) is applied after a non-empty success and after a failure that
     * leaves items on screen.
     */
    public StatusDelegate footerItem;
    /**
     * Created lazily by setupVideoPlayer and released and nulled in onStop. It is null until the
     * next setupVideoPlayer call, so every use checks for null.
     */
    public KewlPlayerVideoHolder videoHolder;
    /**
     * Holds the VolumeKeyWatcher that onResume registers and onPause unregisters.
     */
    public VolumeKeyWatcher networkReceiver;
    /**
     * Set from result.total on each successful page and reset to 0 when a refresh result arrives.
     */
    public int nextOffset = 0;
    /**
     * True while the next response must replace the list rather than extend it. It starts true so
     * the first load in onCreateView replaces. Every response sets it back to false.
     */
    public boolean refreshing = true;
    public String argId;
    public String argName;
    public String argTag;
    /**
     * Lets only one list request run at a time. Only the response callback clears it.
     */
    public boolean loading;
    /**
     * Whether video plays with sound. It is also sent with the list request and copied onto every
     * bean by setHaveVoice2.
     */
    public boolean haveVoice = false;
    /**
     * Page type from the arguments, -1 until onCreate runs. Types 1, 3, 5, 7 and 10 branch in this
     * class. Type 5 is reported as 6 in the analytics calls.
     */
    public int pageType = -1;
    public boolean visible;
    /**
     * Millisecond time at which the page last became visible. 0 means there is no open visible
     * span, and reportVisibleDuration skips reporting.
     */
    public long visibleSince;
    public View bottomActionView;
    /**
     * Dialog returned by showLoadingDialog. onActivityResult forwards results to it when it is an
     * ActivityResultHandler.
     */
    public Object activeDialog;
    public ConstraintLayout bottomBar;
    public AnchorView followButton;
    public AvatarView avatarView;
    public FrameLayout liveBadge;
    public FlashTextView nameView;
    public TextView tagsView;
    public ImageView followIcon;
    public View emptyView;
    /**
     * The post last bound to the bottom bar. The bottom-bar click branches act on this bean.
     */
    public DynamicBean currentBean;
    public MentionTextView contentView3;
    public ScoreRequest scoreRequest;
    /**
     * With 0, bottom-bar clicks act on currentBean. Any other value makes them scroll the list to
     * the top instead.
     */
    public int pageState;
    public DynamicViewModel viewModel;

    /**
     * The same list object is handed to the adapter in onCreateView, so edits here show after a
     * notify call. When non-empty, its last element is the footer StatusItem.
     */
    public final LinkedList<Object> items = new LinkedList<>();
    public int selectedIndex = -1;
    /**
     * Read from the arguments, defaulting to true. It gates item clicks through
     * ApiClient.isAllowed and sets enableAction on both post delegates.
     */
    public boolean autoPlay = true;
    /**
     * Makes the score request go out at most once per fragment instance, on the first visible
     * update of a type-1 page.
     */
    public boolean requestPending = true;
    /**
     * The bottom bar can appear only while this equals 1; setBottomBarVisible enforces that.
     */
    public int displayMode = 0;

    static {
        // Runs once when the class loads. It fills the argument keys and the tracking source
        // through the shared AppUtils decoder.
        XorDecoder decoder = AppUtils.xorDecoder;
        KEY_ARG_ID = decoder.decode(new byte[]{}, new byte[]{});
        KEY_ARG_NAME = decoder.decode(new byte[]{}, new byte[]{});
        KEY_ARG_TAG = decoder.decode(new byte[]{}, new byte[]{});
        KEY_ARG_TYPE = decoder.decode(new byte[]{}, new byte[]{});
        KEY_ARG_AUTO_PLAY = decoder.decode(new byte[]{}, new byte[]{});

        trackingSource = decoder.decode(new byte[]{}, new byte[]{});

        ScreenUtils.dpToPixelsRounded(1f);
        ScreenUtils.dpToPixelsRounded(66f);
        ScreenUtils.dpToPixelsRounded(46f);
        ScreenUtils.dpToPixelsRounded(20f);
    }

    /**
     * Shows or hides the empty/error view. On type-7 pages it also mirrors the visibility onto the
     * host activity's statusView, when that activity is a BaseFragment.
     */
    public static void setLoadingVisibility(MomentsFragment fra, int vis) {
        fra.loadingView.setVisibility(vis);
        if (fra.pageType == 7) {
            final Activity ctx = fra.attachedActivity;
            if (ctx instanceof BaseFragment) {
                ((BaseFragment) ctx).statusView.setVisibility(vis);
            }
        }
        if (fra.pageType == 5) {
            fra.loadingView.setVisibility(vis);
        }
    }

    /**
     * Sets the follow flag on every post by the given user, then redraws the whole list. Every
     * element before the footer is cast to DynamicBean, so only posts may sit there. With an empty
     * list the bound is -1 and the loop body never runs.
     */
    public static void updateFollowStatus(MomentsFragment fra, String uid, int follow) {
        // The last item is the footer and is skipped
        for (int i = 0; i < fra.items.size() - 1; i++) {
            UserInfo userInfo = ((DynamicBean) fra.items.get(i)).getUser();
            if (userInfo != null && TextUtils.equals(userInfo.getUid(), uid)) {
                userInfo.setIs_follow(follow);
            }
        }
        fra.adapter.notifyDataSetChanged();
    }

    /**
     * Binds a post to the bottom bar and routes its clicks to this fragment's onClick. A null bean
     * changes nothing. A bean without a user is still stored as currentBean, but the views keep
     * their old content.
     */
    public static void bindDynamicBean(MomentsFragment fra, DynamicBean bean) {
        if (bean == null) {
            return;
        }
        fra.currentBean = bean;
        UserInfo userInfo = bean.getUser();
        if (userInfo == null) {
            return;
        }
        UserManager instance = UserManager.instance;
        UserProfile user = instance.getCurrentUser();
        // The follow icon is hidden on the viewer's own post or when is_follow is 1. Any other
        // value shows it, and a nonzero value such as 2 also shows it selected.
        fra.followIcon.setVisibility(userInfo.getUid().equals(user.userId) || userInfo.getIs_follow() == 1 ? View.GONE : View.VISIBLE);
        fra.followIcon.setSelected(userInfo.getIs_follow() != 0);
        // Any nonzero live_status shows the live badge.
        fra.liveBadge.setVisibility(userInfo.getLive_status() == 0 ? View.GONE : View.VISIBLE);

        fra.followIcon.setOnClickListener(fra);
        fra.avatarView.setOnClickListener(fra);
        fra.nameView.setOnClickListener(fra);
        fra.bottomBar.setOnClickListener(fra);
        fra.followButton.setOnClickListener(fra);

        // 内容
        fra.contentView3.setOnClickListener(fra);
        DynamicContentBean contentBean = bean.getContent();
        if (contentBean == null || TextUtils.isEmpty(contentBean.getText())) {
            // 内容为空，隐藏
            fra.contentView3.setVisibility(View.GONE);
        } else {
            // Caps the text at three lines and hands a click listener bound to this bean. The full
            // text is also kept as the view's tag.
            fra.contentView3.setMaxLines(contentBean.getText(), true, 3, new MomentsItemClickListener(fra, bean));
            fra.contentView3.setTag(contentBean.getText());
            fra.contentView3.setVisibility(View.VISIBLE);
        }
        DynamicViewHelper.bindTags(fra.tagsView, bean.getTags());

        AvatarView av = fra.avatarView;
        String face2 = userInfo.getFace();
        AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
        int resId = R.drawable.bzd;
        av.loadAvatar(face2, resId);
        fra.nameView.setText(userInfo.getNickname());
        // Uses the author's marquee style when it has one, falling back to opaque black.
        fra.nameView.setFlashConfigWithFallback(FlashStyle.ofBra(userInfo.getMarquee()), FlashStyle.ofColor(0xFF000000, true));
    }

    /**
     * Opens the purchase dialog for a post. The feed id and the price, as a string, are always
     * passed. The subscription fields are added only when the post has a subscribe_anchor, and the
     * interval type only when that is non-null. The purchase outcome goes to a
     * MomentsPaymentListener bound to this bean.
     */
    public static void showBuyDialog(MomentsFragment fra, DynamicBean bean, int position) {
        if (bean == null) {
            return;
        }
        BuyPaymentDynamicDialog dialog = new BuyPaymentDynamicDialog();
        Bundle args = new Bundle();
        XorDecoder decoder = AppUtils.xorDecoder;
        args.putString(decoder.decode(new byte[]{}, new byte[]{}), bean.getFeed_id());
        args.putString(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(bean.getPrice()));
        SubscribeAnchorBean subscribeAnchor = bean.getSubscribe_anchor();
        if (subscribeAnchor != null) {
            args.putBoolean(decoder.decode(new byte[]{}, new byte[]{}), subscribeAnchor.isHasSubscribe());
            args.putInt(decoder.decode(new byte[]{}, new byte[]{}), subscribeAnchor.getAmount());
            args.putInt(decoder.decode(new byte[]{}, new byte[]{}), subscribeAnchor.getLeft_free_times());
            args.putInt(decoder.decode(new byte[]{}, new byte[]{}), subscribeAnchor.getInterval_count());
            AnchorSubGearInfo.IntervalType intervalType = subscribeAnchor.getIntervalType();
            if (intervalType != null) {
                args.putString(decoder.decode(new byte[]{}, new byte[]{}), intervalType.getString());
            }
        }
        dialog.storeBundle(args);
        dialog.listener = new MomentsPaymentListener(fra, bean);
        dialog.show2(fra.getChildFragmentManager(), BuyPaymentDynamicDialog.TAG);
    }

    /**
     * Does nothing when the activity is finishing or destroyed, so no dialog is shown over it.
     * Otherwise it keeps the returned dialog so activity results can reach it.
     */
    public static void openPaymentPanel(MomentsFragment f) {
        if (f.attachedActivity.isDestroyed() || f.attachedActivity.isFinishing()) {
            return;
        }
        f.activeDialog = AppManager.service.showLoadingDialog(f.attachedActivity, f.getChildFragmentManager(), new MomentsDismissListener(f));
    }

    /**
     * Reuses one player for all posts and creates it when missing, including after onStop released
     * it. It hides the cover and shows the progress bar before loading. It sets the path and
     * pauses, so this call does not start playback. An empty URL keeps the previous path. Volume
     * is 0.5 on both channels with sound and 0 without. State and progress callbacks are attached
     * last.
     */
    public static void setupVideoPlayer(MomentsFragment f, ViewGroup videoSurfaceView, AnchorView coverImage, ProgressBar progress, String videoUrl, boolean haveVoice) {
        if (f.videoHolder == null) {
            f.videoHolder = new KewlPlayerVideoHolder(f.attachedActivity, null, true, true);
        }
        if (coverImage != null) {
            coverImage.setVisibility(View.GONE);
        }
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            f.videoHolder.setVideoPath(videoUrl);
            f.videoHolder.pause();
        }
        if (haveVoice) {
            f.videoHolder.setVolume(0.5f, 0.5f);
        } else {
            f.videoHolder.setVolume(0.0f, 0.0f);
        }
        f.videoHolder.setParentView(videoSurfaceView);
        f.videoHolder.setLoadingCallback(new MomentsStateListener(f));
        f.videoHolder.setCallback(new PlayerProgressListener(f, progress, coverImage, videoSurfaceView));
    }

    /**
     * True only for a post with is_official_top 1 on a type-1 page whose feed id differs from the
     * value stored in preferences under a key built from the user token. For example, a stored "a"
     * with a bean id of "b" gives true, and a stored "b" gives false. A null bean or any other
     * page type gives false.
     */
    public static boolean needsOfficialTopCheck(DynamicBean bean, int type) {
        if (bean != null && bean.getIs_official_top() == 1 && 1 == type) {
            Preferences prefs = Preferences.getInstance(AppManager.getAppContext());
            StringBuilder builder = f0_2.i(prefs, UserManager.instance.getToken());
            // Decode the preference key parts in place with a repeating XOR mask
            byte[] keyPart = {-118};
            byte[] keyMask = {-43, -23};
            int index = 0;
            int maskIndex = 0;
            while (index < 1) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                keyPart[index] ^= keyMask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            StringBuilder keyBuilder = builder.append(new String(keyPart, charset));
            byte[] keyName = {};
            byte[] nameMask = {-23, 25};
            int nameIndex = 0;
            int nameMaskIndex = 0;
            while (nameIndex < 27) {
                if (nameMaskIndex >= 2) {
                    nameMaskIndex = 0;
                }
                keyName[nameIndex] ^= nameMask[nameMaskIndex];
                nameIndex++;
                nameMaskIndex++;
            }
            Charset nameCharset = StandardCharsets.UTF_8;
            // The "" default makes a missing preference count as empty, so the method returns
            // true.
            String lastFeedId = ViewUtils.appendLocalized(keyBuilder, new String(keyName, nameCharset), prefs, "");

            if (TextUtils.isEmpty(lastFeedId) || !TextUtils.equals(lastFeedId, bean.getFeed_id())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes only the id and type. onCreate then sees autoPlay as 1 (true), and the name and tag
     * as null.
     */
    public static MomentsFragment newInstance(String id, int type) {
        MomentsFragment fragment = new MomentsFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ARG_ID, id);
        args.putInt(KEY_ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * autoPlay is stored as an int, 1 or 0, because onCreate reads it with getInt and a default of
     * 1.
     */
    public static MomentsFragment newInstance(String id, String name, int type, String tag, boolean autoPlay) {
        MomentsFragment fragment = new MomentsFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ARG_ID, id);
        args.putString(KEY_ARG_NAME, name);
        args.putString(KEY_ARG_TAG, tag);
        args.putInt(KEY_ARG_TYPE, type);
        args.putInt(KEY_ARG_AUTO_PLAY, autoPlay ? 1 : 0);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Ignores the click when ApiClient.isAllowed(autoPlay) refuses it, or when the position is -1
     * or past the end. The footer is not a DynamicBean, so clicking it only updates selectedIndex.
     */
    @Override
    public void onItemClick(View view, int i) {
        if (!ApiClient.isAllowed(autoPlay)) {
            return;
        }
        if (i >= items.size() || i == -1) {
            return;
        }
        selectedIndex = i;

        Object obj = items.get(i);
        if (obj instanceof DynamicBean) {
            openDetail((DynamicBean) obj, 0);
        }
    }

    /**
     * Does nothing when the mode is unchanged. After a change, it calls setBottomBarVisible(true)
     * only if currentBean still passes the pinned check, and that call hides the bar unless the
     * new mode is 1. When the check fails, the bar keeps its state.
     */
    public final void setDisplayMode(int mode) {
        if (displayMode == mode) {
            return;
        }

        displayMode = mode;
        if (!needsOfficialTopCheck(currentBean, this.pageType)) {
            return;
        }
        setBottomBarVisible(true);
    }

    /**
     * Applies the volume to the shared player once per post, with the same result each time. It
     * also stores the flag on every bean, so rebound rows pick it up, and then redraws the list.
     */
    public final void setHaveVoice2(boolean value) {
        this.haveVoice = value;

        for (int i = 0; i < items.size(); i++) {
            Object object = items.get(i);
            if (object instanceof DynamicBean) {
                if (haveVoice && videoHolder != null) {
                    videoHolder.setVolume(0.5f, 0.5f);
                } else if (videoHolder != null) {
                    videoHolder.setVolume(0, 0);
                }
                ((DynamicBean) object).setHaveVoice(haveVoice);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * When visible, a type-1 page sends the score request the first time only. The visible timer
     * restarts and the latest page's exposure is reported. When hidden, the timer is only reset to
     * 0.
     */
    public void updateVisible(boolean visible) {
        this.visible = visible;
        if (visible) {
            if (1 == pageType) {
                if (scoreRequest == null) {
                    scoreRequest = new ScoreRequest(new LoginPromptListener(this));
                }
                if (requestPending) {
                    requestPending = false;
                    HttpManager.getInstance().execute(scoreRequest);
                }
            }
            visibleSince = System.currentTimeMillis();
            reportExposure(dynamicList);
        } else {
            visibleSince = 0;
        }
    }

    /**
     * Forwards the result to the dialog from openPaymentPanel, if that dialog implements
     * ActivityResultHandler.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != activeDialog && activeDialog instanceof ActivityResultHandler) {
            ((ActivityResultHandler) activeDialog).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Branches on the clicked view's id. Every exit, including the early returns, calls
     * trackViewOnClick for the analytics SDK, so a new branch or return should call it too.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int vid = view.getId();
        // Follow icon: when pageState is 0, it follows currentBean's author, and
        // MomentsUserInfoListener receives the result.
        if (vid == R.id.bnp) {
            if (pageState == 0) {
                DynamicBean bean = currentBean;
                if (bean != null) {
                    DynamicActionHelper.followUser(bean, HttpRequests.codeDenied, new MomentsUserInfoListener(this, bean));
                }
            } else {
                recyclerView.smoothScrollToPosition(0);
            }
        } else if (vid == R.id.gne || vid == R.id.bnk) {
            // 点击正文内容
            if (pageState != 0) {
                recyclerView.smoothScrollToPosition(0);
            } else {
                openDetail(currentBean, 0);
            }
        } else if (vid == R.id.bnc || vid == R.id.bob) {
            if (pageState == 0) {
                int registryCounter = LifecycleCallbackRegistry.KIND_FRAGMENT;
                final int cancelId = LifecycleCallbackRegistry.CallbackRegistryHolder.INSTANCE.register(this, new Cancelable() {
                    @Override
                    public void cancel() {
                        refreshList();
                    }
                });
                DynamicBean bean = currentBean;
                if (bean == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                UserInfo userInfo = bean.getUser();
                if (userInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                ActivityHelper helper = SessionManager.getInstance().session;
                Context context = getContext();
                String uid = userInfo.getUid();
                ((ActivityLauncher) helper).openRoom(context, uid, null, 0, true, -1, cancelId);
            } else {
                recyclerView.smoothScrollToPosition(0);
            }

        } else if (vid == R.id.egb) {
            DynamicBean bean = currentBean;
            if (bean != null && bean.getIs_official_top() == 1) {
                Preferences prefs = Preferences.getInstance(attachedActivity);
                String token = UserManager.instance.getToken();
                String feedId = currentBean.getFeed_id();
                StringBuilder builder = f0_2.i(prefs, token);
                // Decode the preference key parts in place with a repeating XOR mask
                byte[] keyPart = {-72};
                byte[] keyMask = {-25, -115};
                int index = 0;
                int maskIndex = 0;
                while (index < 1) {
                    if (maskIndex >= 2) {
                        maskIndex = 0;
                    }
                    keyPart[index] ^= keyMask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                StringBuilder keyBuilder = builder.append(new String(keyPart, charset));
                byte[] keyName = {};
                byte[] nameMask = {-41, -97};
                int nameIndex = 0;
                int nameMaskIndex = 0;
                while (nameIndex < 27) {
                    if (nameMaskIndex >= 2) {
                        nameMaskIndex = 0;
                    }
                    keyName[nameIndex] ^= nameMask[nameMaskIndex];
                    nameIndex++;
                    nameMaskIndex++;
                }
                Charset nameCharset = StandardCharsets.UTF_8;
                PrefsEditor.putString(keyBuilder, new String(keyName, nameCharset), prefs, feedId);
                setBottomBarVisible(false);
            }
        } else if (vid == R.id.bne) {
            // 更多选项
            if (this.dynamicList == null || this.dynamicList.isEmpty()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Opens the sheet for the first post of the latest page, not for currentBean.
            showActionSheet(this.dynamicList.get(0));
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Requires arguments, so the fragment must be built through newInstance. The ViewModel is
     * scoped to the fragment itself.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        this.argId = args.getString(KEY_ARG_ID);
        this.pageType = args.getInt(KEY_ARG_TYPE);
        this.autoPlay = (args.getInt(KEY_ARG_AUTO_PLAY, 1) == 1);
        this.argName = args.getString(KEY_ARG_NAME);
        this.argTag = args.getString(KEY_ARG_TAG);
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(DynamicViewModel.class);
        }
        le0.c_2.c().o(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.contentView = inflater.inflate(R.layout.amm, container, false);
        this.recyclerView = this.contentView.findViewById(R.id.boi);
        this.bottomBar = this.contentView.findViewById(R.id.gnf);

        final View gneBt = this.contentView.findViewById(R.id.gne);
        final ViewGroup.LayoutParams gneLayoutParams = gneBt.getLayoutParams();
        if (gneLayoutParams instanceof ConstraintLayout.LayoutParams) {
            final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) gneLayoutParams;
        }

        this.emptyView = this.contentView.findViewById(R.id.eia);
        this.bottomActionView = this.contentView.findViewById(R.id.bne);
        // INVISIBLE rather than GONE, so the view keeps its layout space while hidden.
        this.bottomActionView.setVisibility(View.INVISIBLE);
        this.bottomActionView.setOnClickListener(this);
        this.followButton = this.contentView.findViewById(R.id.egb);
        this.avatarView = this.contentView.findViewById(R.id.bnc);
        this.liveBadge = this.contentView.findViewById(R.id.lte);
        this.nameView = this.contentView.findViewById(R.id.bob);
        this.contentView3 = this.contentView.findViewById(R.id.bnk);
        this.tagsView = this.contentView.findViewById(R.id.ibx);
        this.followIcon = this.contentView.findViewById(R.id.bnp);

        if (pageType == 10) {
            // Type-10 pages use a different background on this container.
            this.contentView.findViewById(R.id.arh).setBackgroundResource(R.color.adl);
        }

        SafeLinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(attachedActivity);
        this.recyclerView.setLayoutManager(linearLayoutManager);

        this.adapter = new DynamicRecyclerAdapter<>();
        ArrayList<Class<?>> types = new ArrayList<>();
        ArrayList<AdapterDelegate> providers = new ArrayList<>();
        ArrayList<SpanSizeLookup> lookups = new ArrayList<>();
        DynamicViewTypeResolver lookup;
        MomentImageAdapter csq = new MomentImageAdapter(attachedActivity, pageType, this);
        this.csqProvider = csq;
        csq.actionListener = new MomentsPayListener(this);
        csq.userClickListener = new MomentsDynamicListener(this);

        MomentVideoAdapter csp = new MomentVideoAdapter(attachedActivity, pageType, this);
        this.cspProvider = csp;
        csp.actionListener = new MomentsPayListener2(this);
        csp.callback = new MomentsHolderListener(this);
        csp.userClickListener = new MomentsDynamicListener(this);

        // Both post delegates are registered for DynamicBean, and each is paired with its own
        // resolver's getItemType. Both take enableAction from autoPlay.
        lookup = new DynamicViewTypeResolver<>();
        types.add(DynamicBean.class);
        providers.add(csp);
        lookups.add(lookup::getItemType);
        this.cspProvider.enableAction = autoPlay;

        lookup = new DynamicViewTypeResolver<>();
        types.add(DynamicBean.class);
        providers.add(this.csqProvider);
        lookups.add(lookup::getItemType);
        this.csqProvider.enableAction = autoPlay;

        // The footer delegate is paired with ZeroSpanLookup, not a resolver.
        this.footerItem = new StatusDelegate();
        types.add(StatusDelegate.StatusItem.class);
        providers.add(this.footerItem);
        lookups.add(new ZeroSpanLookup());

        // Register each item class with its delegate and lookup on the adapter
        int size = types.size();
        for (int i = 0; i < size; i++) {
            Class<?> type = types.get(i);
            AdapterDelegate delegate = providers.get(i);
            SpanSizeLookup spanLookup = lookups.get(i);
            ItemTypeRegistry registry = this.adapter.typeRegistry;
            // The three registry lists stay parallel, so entry i of each describes the same item
            // kind. Adding to one list alone would pair delegates with the wrong type or lookup.
            registry.types.add(type);
            registry.delegates.add(delegate);
            registry.spanLookups.add(spanLookup);
            delegate.adapter = this.adapter;
        }
        // Hands the adapter this fragment's own list object rather than a copy, so later edits to
        // items show after a notify.
        this.adapter.items = items;
        this.recyclerView.setAdapter(this.adapter);

        this.loadingView = this.contentView.findViewById(R.id.bnn);
        if (this.pageType == 5) {
            this.loadingView.setText(ResourceProvider.getInstance().getString(R.string.gal));
        } else {
            this.loadingView.setText(ResourceProvider.getInstance().getString(R.string.byh));
        }

        this.loadingView.setTryErrorClick(new MomentsActionListener(this));

        refreshLayout = contentView.findViewById(R.id.boj);
        // The spinner starts at once because the first load below is a refresh.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new MomentsRefreshListener(this));
        recyclerView.addOnScrollListener(new MomentsScrollListener(this));

        loadData("");

        this.recyclerView.addOnScrollListener(new MomentsScrollListener2(this, attachedActivity));
        if (null != viewModel) {
            // Observes with the fragment as lifecycle owner, not its view lifecycle.
            viewModel.getLiveData().observe(this, new MomentsDataObserver(this));
        }
        return this.contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        le0.c_2.c().q(this);
    }

    /**
     * Builds a subscribed state (is_subscribe 1) from the event's gear info and free-times count.
     * It then applies that state to the posts by the event's user. Events without gear info or a
     * user id are dropped.
     */
    public void onEventMainThread(RefreshEvent event) {
        if (!isActivityAlive()) {
            return;
        }
        if (event == null) {
            return;
        }

        AnchorSubGearInfo gearInfo = event.gearInfo;
        if (gearInfo == null || event.uid == null) {
            return;
        }

        final SubscribeAnchorBean subscribe = new SubscribeAnchorBean();
        subscribe.setIs_subscribe(1);
        subscribe.setIntervalType(gearInfo.intervalType);
        subscribe.setInterval_count(gearInfo.intervalCount);
        subscribe.setAmount(gearInfo.paymentInfo.level);
        subscribe.setLeft_free_times(event.leftFreeTimes);
        updateSubscribe(event.uid, subscribe);
    }

    /**
     * On hide, updateVisible(false) runs before reportVisibleDuration.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible(!hidden);
        if (hidden) {
            reportVisibleDuration();
        }
    }

    /**
     * Pauses the player and unregisters the volume receiver. It clears the listener and the
     * registered flag so onResume registers again. If unregistering throws, the error is printed
     * and the flag stays true.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (videoHolder != null) {
            videoHolder.pause();
        }

        VolumeKeyWatcher watcher = networkReceiver;
        if (watcher != null && watcher.registered) {
            try {
                watcher.context.unregisterReceiver(watcher.receiver);
                watcher.listener = null;
                watcher.registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the watcher on the first resume and re-attaches it otherwise. Re-applying the
     * current visibility restarts the visible timer and reports exposure when the page is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.networkReceiver != null) {
            networkReceiver.listener = this;
            networkReceiver.registerVolumeReceiver();
        } else {
            networkReceiver = new VolumeKeyWatcher(attachedActivity);
            networkReceiver.listener = this;
            this.networkReceiver.registerVolumeReceiver();
        }
        updateVisible(this.visible);
    }

    /**
     * Fully releases the player after detaching its callbacks, so setupVideoPlayer must build a
     * new one after a restart. It also reports the visible duration when the fragment is visible
     * and not hidden.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (videoHolder != null) {
            videoHolder.pause();
            if (videoHolder != null) {
                videoHolder.setLoadingCallback(null);
                videoHolder.setCallback(null);
                videoHolder.release();
                this.videoHolder = null;
            }
        }
        if (!this.isHidden()) {
            if (this.visible) {
                reportVisibleDuration();
            }
        }
    }

    /**
     * Puts the current user at the front of the post's reward list, unless payBean is null or the
     * user is already listed. A missing list is created and stored on the bean. A valid index
     * redraws that row only; any other index, such as the -1 from DynamicUpdateEvent, redraws
     * everything.
     */
    public final void addRewardUser(@NonNull DynamicBean bean, SetPayDynamicBean payBean, int index) {
        if (payBean == null) {
            return;
        }
        List<GarmeVioListBean> users = bean.getReward_user_info();
        if (null != users) {
            for (GarmeVioListBean user : users) {
                if (user.getUid().equals(UserManager.instance.getCurrentUser().userId)) {
                    return;
                }
            }
        }

        GarmeVioListBean rewardListBean = new GarmeVioListBean();
        rewardListBean.setFace(UserManager.instance.getCurrentUser().avatar);
        rewardListBean.setUid(UserManager.instance.getCurrentUser().userId);
        rewardListBean.setNickName(UserManager.instance.getCurrentUser().nickname);
        if (null == users) {
            users = new ArrayList<>();
            bean.setReward_user_info(users);
        }

        users.add(0, rewardListBean);

        if (index >= 0 && index < items.size() && adapter != null) {
            adapter.notifyItemChanged(index);
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends one list request for the given cursor; "" asks for the first page. The response is
     * handled on the main handler.
     */
    public final void loadData(String cursor) {
        if (!isActivityAlive()) {
            return;
        }

        if (loading) {
            return;
        }
        // Set before sending. A request whose callback never runs leaves it true, and later calls
        // return early.
        loading = true;

        String legionId;
        LegionGroupManager groupManager = LegionGroupManager.INSTANCE;
        // The legion id is sent as "" when the user has no legion info.
        LegionBasicInfo legionInfo = LegionGroupManager.legionInfo;
        if (legionInfo != null) {
            legionId = legionInfo.id;
        } else {
            legionId = "";
        }
        DynamicListRequest dynamicListRequest = new DynamicListRequest(argId, argName, cursor, argTag, legionId, haveVoice, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                // Aliveness is checked before posting to the main handler; the posted runnable
                // does not check it again.
                if (!isActivityAlive()) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        // A refreshing response first empties the list and resets the cursor and
                        // offset, whether or not it succeeded.
                        if (refreshing) {
                            nextOffset = 0;
                            nextCursor = "";
                            items.clear();
                        }

                        refreshLayout.setRefreshing(false);
                        hideLoading();

                        // Code 1 is the success path. Any other code keeps the current items, or
                        // shows the error view if there are none.
                        if (code == 1) {
                            final DynamicListRequest.Result2 result = (DynamicListRequest.Result2) data;
                            dynamicList = result.dynamics;
                            // Only refresh pages report exposure here. Later pages are not
                            // reported from this callback.
                            if (refreshing) {
                                reportExposure(dynamicList);
                            }

                            nextOffset = result.total;
                            nextCursor = result.cursor;

                            if (dynamicList != null && dynamicList.size() > 0) {
                                // Replace the footer item after the newly loaded page
                                if (items.size() > 0) {
                                    // Example: [a, b, footer] plus a page [c] gives [a, b, c,
                                    // footer]. An empty page leaves the list as it was.
                                    items.remove(items.size() - 1);
                                }
                                items.addAll(dynamicList);
                                items.add(new StatusDelegate.StatusItem());
                            }

                            recyclerView.setVisibility(View.VISIBLE);
                            setLoadingVisibility(MomentsFragment.this, View.GONE);
                            final int size = dynamicList.size();

                            // The list is empty here only after an empty refresh page, so the
                            // error view is shown again.
                            if (items.size() == 0) {
                                setLoadingVisibility(MomentsFragment.this, View.VISIBLE);
                            } else {
                                DynamicBean bean = dynamicList.get(0);
                                // The bottom bar follows the first post of the latest page, not
                                // the first row on screen. It is bound only when the pinned check
                                // passes.
                                boolean showTopbar = needsOfficialTopCheck(bean, MomentsFragment.this.pageType);
                                setBottomBarVisible(showTopbar);
                                if (showTopbar) {
                                    bindDynamicBean(MomentsFragment.this, bean);
                                }
                                footerItem.setStatus(1);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (items == null || items.size() == 0) {
                                // With nothing to show, the error view appears, and its retry
                                // click goes to MomentsActionListener.
                                setLoadingVisibility(MomentsFragment.this, View.VISIBLE);
                            } else {
                                footerItem.setStatus(1);
                            }
                        }

                        adapter.notifyDataSetChanged();
                        // Cleared after every response, success or failure, so only the next
                        // refresh replaces the list.
                        refreshing = false;
                    }
                });
            }
        });

        HttpManager.getInstance().execute(dynamicListRequest);
    }

    /**
     * When the page stops being visible to the user, updateVisible(false) runs before
     * reportVisibleDuration.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisible(isVisibleToUser);
        if (!isVisibleToUser) {
            reportVisibleDuration();
        }
    }

    /**
     * Scrolls to the top, shows the spinner and asks for the first page. If a load is already
     * running, loadData returns early. The running request's response then replaces the list,
     * because refreshing is now true.
     */
    public final void refreshList() {
        if (adapter != null && adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(0);
        }
        refreshing = true;
        refreshLayout.setRefreshing(true);
        loadData("");
    }

    /**
     * Stores the given subscription state on matching posts and redraws the list. An empty user
     * id, a null state, an empty list or a missing adapter change nothing.
     */
    public final void updateSubscribe(String userId, SubscribeAnchorBean subscribe) {
        if (adapter == null) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (subscribe == null) {
            return;
        }
        if (items.size() <= 0) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            Object obj = items.get(i);
            if (obj instanceof DynamicBean) {
                DynamicBean bean = (DynamicBean) obj;
                UserInfo userInfo = bean.getUser();
                if (userInfo == null) {
                    break;
                }
                if (userId.equals(userInfo.getUid())) {
                    bean.setSubscribe_anchor(subscribe);
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Reports only while the page is visible, except on type 3, which reports even when hidden.
     * The report runs 50 ms later on the main handler with the current recycler view and the given
     * list, and skips if the recycler view is gone.
     */
    public final void reportExposure(final List<DynamicBean> list) {
        // 上报动态曝光
        if (!visible && pageType != 3) {
            return;
        }

        if (recyclerView == null) {
            return;
        }
        if (list == null) {
            return;
        }

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (recyclerView == null) {
                    return;
                }
                XorDecoder decoder = AppUtils.xorDecoder;
                decoder.decode(new byte[]{}, new byte[]{});
                int type = pageType;
                decoder.decode(new byte[]{}, new byte[]{});
                list.size();
                decoder.decode(new byte[]{}, new byte[]{});
                DynamicReporter.reportVisibleDynamics(trackingSource, pageType, recyclerView, list);
            }
        }, 50);
    }

    /**
     * Reports the time from visibleSince to now, with type 5 reported as 6, then resets
     * visibleSince to 0. Each visible span is therefore reported at most once.
     */
    public void reportVisibleDuration() {
        if (visibleSince != 0) {
            long stayTime = System.currentTimeMillis();
            if (pageType == 5) {
                DynamicReporter.reportPlayDuration(visibleSince, stayTime, 1, 6);
            } else {
                DynamicReporter.reportPlayDuration(visibleSince, stayTime, 1, pageType);
            }
        }

        visibleSince = 0;
    }

    /**
     * Shows a confirm dialog. Its confirm callback opens an options dialog for the post's user,
     * with an empty extra argument. Its dismiss callback opens a report dialog for the post.
     */
    public final void showActionSheet(final DynamicBean bean) {

        final FragmentManager fm = getChildFragmentManager();
        ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
        confirmDialog.listener = new ConfirmDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm() {
                OptionDialogFragment fragment = new OptionDialogFragment();
                Bundle args = new Bundle();
                // Decode the argument keys in place with a repeating XOR mask
                byte[] userKey = {};
                byte[] userMask = {17, 113};
                int index = 0;
                int maskIndex = 0;
                while (index < 10) {
                    if (maskIndex >= 2) {
                        maskIndex = 0;
                    }
                    userKey[index] ^= userMask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                args.putString(new String(userKey, charset), bean.getUser_id());
                byte[] extraKey = {};
                byte[] extraMask = {-48, -16};
                int extraIndex = 0;
                int extraMaskIndex = 0;
                while (extraIndex < 7) {
                    if (extraMaskIndex >= 2) {
                        extraMaskIndex = 0;
                    }
                    extraKey[extraIndex] ^= extraMask[extraMaskIndex];
                    extraIndex++;
                    extraMaskIndex++;
                }
                Charset extraCharset = StandardCharsets.UTF_8;
                args.putString(new String(extraKey, extraCharset), "");
                fragment.putArguments(args);
                fragment.listener = new androidx.core.view.inputmethod.a_2(MomentsFragment.this, 16);
                fragment.showSafely(MomentsFragment.this.getChildFragmentManager(), OptionDialogFragment.class.getName());
            }

            @Override
            public void onDismissed() {
                if (bean != null) {
                    // The report profile is filled from the post's author. A post without a user
                    // leaves the profile fields at their defaults.
                    ReportDialogFragment reportDialogFragment = new ReportDialogFragment(MomentsFragment.this.getContext());
                    UserProfile userProfile = new UserProfile();
                    UserInfo userInfo = bean.getUser();
                    if (userInfo != null) {
                        userProfile.nickname = userInfo.getNickname();
                        userProfile.avatar = userInfo.getFace();
                        userProfile.userId = userInfo.getUid();
                        userProfile.shortId = userInfo.getShort_id();
                    }
                    String did = bean.getFeed_id();
                    String uid = userProfile.userId;
                    reportDialogFragment.initArguments(
                            userProfile,
                            false,
                            did,
                            uid,
                            13,
                            uid,
                            null,
                            0,
                            "",
                            bean.getPrice()
                    );

                    reportDialogFragment.showSafely(MomentsFragment.this.getChildFragmentManager(), ReportDialogFragment.class.getName());
                }
            }
        };
        confirmDialog.showSafely(fm, ConfirmDialogFragment.class.getName());
    }

    /**
     * Opens the detail screen for a post. The registered cancel id goes to the detail activity, so
     * the registry can later call refreshList. Type 5 is reported and launched as 6. The feed
     * action is reported with trackingSource afterwards.
     */
    public final void openDetail(DynamicBean bean, int position) {
        if (bean == null) {
            return;
        }

        int registryCounter = LifecycleCallbackRegistry.KIND_FRAGMENT;
        final int cancelId = LifecycleCallbackRegistry.CallbackRegistryHolder.INSTANCE.register(this, new Cancelable() {
            @Override
            public void cancel() {
                refreshList();
            }
        });

        int type = pageType;
        if (type == 5) {
            DynamicReporter.reportDynamicExposure(bean, 2, 6, 0);
            DynamicDetailActivity.startWithBean(attachedActivity, bean, 6, cancelId, position);
        } else {
            DynamicReporter.reportDynamicExposure(bean, 2, type, 0);
            DynamicDetailActivity.startWithBean(attachedActivity, bean, pageType, cancelId, position);
        }

        StatsReporter.reportFeedAction(bean.getFeed_id(), bean.getUser_id(), bean.getC(), bean.getD(), trackingSource, 15, true, false);
    }

    /**
     * A true request shows the bar only while displayMode is 1. For example, true with mode 0
     * gives GONE.
     */
    public final void setBottomBarVisible(boolean visible) {
        visible = visible && (displayMode == 1);
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Empties the list and redraws at once, then reloads the first page. If a load is already
     * running, its response replaces the list, because refreshing is set.
     */
    public void onEventMainThread(FeedReloadEvent event) {
        if (!isActivityAlive()) {
            return;
        }
        items.clear();
        adapter.notifyDataSetChanged();
        refreshing = true;
        refreshLayout.setRefreshing(true);
        loadData("");
    }

    /**
     * Handles only events for the current token. It acts on the first post whose feed id matches,
     * then returns. Type 1 marks the post paid and redraws its row. Type 3 adds the current user
     * to its rewards.
     */
    public void onEventMainThread(DynamicUpdateEvent event) {
        if (!isActivityAlive()) {
            return;
        }
        if (event == null) {
            return;
        }
        if (!event.token.equals(UserManager.instance.getToken())) {
            return;
        }
        if (adapter == null) {
            return;
        }
        if (items == null || items.size() <= 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Object obj = items.get(i);
            if (obj instanceof DynamicBean) {
                DynamicBean bean = (DynamicBean) obj;
                if (bean.getFeed_id().equals(event.feedId)) {
                    int type = event.type;
                    if (type == 1) {
                        bean.setIs_Paid(1);
                        adapter.notifyItemChanged(i);
                    } else if (type == 2) {
                        // Type 2 consumes a free subscription view. A payBean sets the remaining
                        // count to its status. Without one the count goes down by one, from 3 to 2
                        // for example, and stays at 0 once it reaches 0.
                        bean.setIsConsumingSubscribeFreeTimes(1);
                        SubscribeAnchorBean subscribe = bean.getSubscribe_anchor();
                        SetPayDynamicBean payBean = event.payBean;
                        if (payBean != null) {
                            subscribe.setLeft_free_times(payBean.status);
                        } else if (subscribe.getLeft_free_times() > 0) {
                            subscribe.setLeft_free_times(subscribe.getLeft_free_times() - 1);
                        }
                        updateSubscribe(bean.getUser_id(), subscribe);
                    } else if (type == 3) {
                        addRewardUser(bean, event.payBean, -1);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Type of the public listener field; it declares no methods.
     */
    public interface Listener {
    }
}
