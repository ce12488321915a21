/*
 * Base fragment that logs every lifecycle callback with the instance identity and class name,
 * keeps the attaching activity, shows a lazily created loading dialog, and times page rendering
 * through a SessionReporter. The timer is created in onCreate, startPageTimer stamps the start, a
 * one-shot layout listener set in onViewCreated stamps the layout time, and stopPageTimer stamps
 * the stop time. A report goes out once both the layout and (for special pages) the stop are
 * recorded. onDestroy clears the main-thread handler and, for chat pages, cancels HTTP requests
 * tagged with this instance's tag on a secondary thread.
 */
package com.beldetia.user.fra;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.home.HomeFeedFragment;

import app.session.UserManager;

import com.app.immsg.msg.base.BaseContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.login.view.util.LoadingDlgManager;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.ChatFragment;

import app.live.ui3.TaskDispatcher;

import java.nio.charset.StandardCharsets;

import app.live.room.BaseActivity;
import app.util.AppUtils;
import app.util.SessionReporter;

import app.common.CommonHelper;
import app.chat.util.ChatUtils;
import app.util3.HandlerThreads;
import app.crypto.XorCodec;

public class BaseFra extends Fragment {
    /**
     * Not assigned in this class; setUserVisibleHint casts it to ViewGroup, so subclasses that set
     * it must use a ViewGroup.
     */
    public View contentView;
    public boolean visibleFlag;
    public long createTime;
    /**
     * Null until showLoading first runs with an attached activity, so hideLoading does nothing
     * before that.
     */
    public LoadingDlgManager loadingManager;
    /**
     * Set only by the onAttach(Activity) overload and not cleared in onDetach, which is why
     * isActivityAlive also checks isAdded.
     */
    public Activity attachedActivity;
    public TaskDispatcher loadState;
    /**
     * Bound to the main looper; onDestroy drops everything queued on it so posted work cannot run
     * on a destroyed page.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created in onCreate, so it is null before then; every timer method checks for null.
     */
    public SessionReporter pageTimer;

    static {
        xorDecode(new byte[]{}, new byte[]{31, -93});
        xorDecode(new byte[]{}, new byte[]{35, 76});
    }

    /**
     * 将 data 的前 count 个字节与 key 循环异或后按 UTF-8 转为字符串
     */
    private static String xorDecode(byte[] data, byte[] key, int count) {
        // Cycles through the key in place, for example a two-byte key and count 5 use key bytes
        // 0,1,0,1,0; count must not exceed data.length and the key must be non-empty when count is
        // above zero.
        int k = 0;
        for (int i = 0; i < count; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        // Converts the whole array, including any bytes past count that were left unchanged.
        return new String(data, StandardCharsets.UTF_8);
    }

    private static String xorDecode(byte[] data, byte[] key) {
        return xorDecode(data, key, data.length);
    }

    /**
     * Read in onCreate when the page timer is built, so overrides must not depend on state set up
     * later.
     */
    public String getPageName() {
        return "";
    }

    /**
     * 返回true时，首次布局完成后需等 stopPageTimer() 调用过才上报
     */
    public boolean isSpecialPage() {
        return this instanceof HomeFeedFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        logLifecycle(xorDecode(new byte[]{}, new byte[]{22, 101}) + context);
    }

    public void logLifecycle(String action) {
        // Null for anonymous or local classes, which string concatenation prints as "null".
        String canonicalName = getClass().getCanonicalName();
        XorCodec codec = ChatUtils.codec;
        // identityHashCode tells apart instances of the same class across log lines even if
        // hashCode is overridden.
        AppUtils.logWithTag(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}) + System.identityHashCode(this) + codec.decode(new byte[]{}, new byte[]{}) + canonicalName + codec.decode(new byte[]{}, new byte[]{}) + action);
    }

    @Override
    public void finalize() throws Throwable {
        // Runs on the finalizer thread when the instance is collected, so this log line can appear
        // long after onDetach.
        super.finalize();
        logLifecycle(xorDecode(new byte[]{}, new byte[]{-125, 0}));
    }

    public static class TextHolder
    {
        public TextHolder(int stringId, String text) {
            this.text = text;
        }

        public String text;
    }

    public boolean isCommonsReady() {
        if (CommonsSDK.isReady()) {
            return true;
        }
        return false;
    }

    public boolean isActivityAlive() {
        // Null check comes first so the later calls are never made on a missing activity; isAdded
        // turns false after detach even though attachedActivity stays set.
        return attachedActivity != null && isAdded() && !attachedActivity.isFinishing() && !attachedActivity.isDestroyed();
    }

    /**
     * 没有VIP信息，或等级为0/1且排名小于5时返回true
     */
    public boolean isVipLimited() {
        // For example vipScore 1 with vipRank 3 gives true, vipScore 1 with vipRank 5 gives false,
        // and vipScore 2 gives false at any rank.
        BaseContent.VipLevelInfo vipInfo = UserManager.instance.getCurrentUser().vipLevelInfo;
        if (vipInfo == null || ((vipInfo.vipScore == 1 || vipInfo.vipScore == 0) && vipInfo.vipRank < 5)) {
            return true;
        }
        return false;
    }

    /**
     * 为true时，onDestroy 中会取消以本页面标签发起的请求
     */
    public boolean isChatPage() {
        return this instanceof ChatFragment;
    }

    /**
     * 显示加载框
     */
    public final void showLoading() {
        // The manager is built from the activity seen on the first call and reused afterwards;
        // with no activity nothing is shown and no error is raised.
        if (loadingManager == null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                loadingManager = new LoadingDlgManager(activity);
            }
        }
        if (loadingManager != null) {
            loadingManager.setMessage(R.string.hdt);
            loadingManager.showDialog();
        }
    }

    /**
     * Same as the default variant but with a caller-supplied string resource as the message.
     */
    public final void showLoading(int messageRes) {
        if (loadingManager == null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                loadingManager = new LoadingDlgManager(activity);
            }
        }
        if (loadingManager != null) {
            loadingManager.setMessage(messageRes);
            loadingManager.showDialog();
        }
    }

    public String buildInstanceTag() {
        // onDestroy rebuilds this value to cancel requests, so it only matches requests tagged
        // earlier if hashCode stays the same for this instance.
        return this.getClass().getSimpleName() + xorDecode(new byte[]{-113}, new byte[]{-48, -21}) + this.hashCode();
    }

    public String buildThreadTag() {
        return xorDecode(new byte[]{}, new byte[]{123, 32}) + Thread.currentThread().getName();
    }


    /**
     * 隐藏加载框
     */
    public final void hideLoading() {
        if (loadingManager != null) {
            loadingManager.dismiss();
        }

    }

    public void onFirstVisible() {
    }

    /**
     * For BaseActivity its destroyed field is used instead of isFinishing; an unattached fragment
     * reports false.
     */
    public boolean isActivityFinishing() {
        if (attachedActivity != null) {
            if (!(attachedActivity instanceof BaseActivity)) {
                return attachedActivity.isFinishing();
            }
            return ((BaseActivity) attachedActivity).destroyed;
        }
        return false;
    }

    public boolean isVisibleFlag() {
        return visibleFlag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logLifecycle(xorDecode(new byte[]{}, new byte[]{73, -48}));
        // A null token removes every pending callback and message, not just one kind.
        mainHandler.removeCallbacksAndMessages(null);
        if (isChatPage()) {
            // Cancellation runs on a secondary thread; the runnable holds this fragment, so
            // buildInstanceTag still yields the same tag after destruction.
            HandlerThreads.postSecondary(new Runnable() {
                @Override
                public void run() {
                    buildInstanceTag();
                    xorDecode(new byte[]{}, new byte[]{127, 118});
                    HttpManager.getInstance().cancelRequests(buildInstanceTag());
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        logLifecycle(xorDecode(new byte[]{}, new byte[]{31, -83}));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        logLifecycle(xorDecode(new byte[]{}, new byte[]{27, 118}));
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        logLifecycle(xorDecode(new byte[]{}, new byte[]{15, 11}) + hidden + xorDecode(new byte[]{113}, new byte[]{88, -68}));
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        logLifecycle(xorDecode(new byte[]{}, new byte[]{-103, -118}) + activity);
        // Stored after the super call and the log line, so logLifecycle never sees a half-attached
        // state.
        attachedActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logLifecycle(xorDecode(new byte[]{}, new byte[]{-55, -36}));
        // Built once per onCreate, so layoutDone and stopTime persist across view recreation
        // within the same fragment instance.
        pageTimer = new SessionReporter(this.getClass().getSimpleName(), getPageName(), false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        logLifecycle(xorDecode(new byte[]{}, new byte[]{52, -118}));
        // The default Fragment implementation returns null unless a layout id was given to the
        // constructor, so subclasses normally override this.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        logLifecycle(xorDecode(new byte[]{}, new byte[]{5, -94}));
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        logLifecycle(xorDecode(new byte[]{}, new byte[]{121, -21}));
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        logLifecycle(xorDecode(new byte[]{}, new byte[]{-94, 79}));
    }

    @Override
    public void onStop() {
        super.onStop();
        logLifecycle(xorDecode(new byte[]{}, new byte[]{40, 107}));
    }

    @CallSuper
    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        logLifecycle(xorDecode(new byte[]{}, new byte[]{65, -9}));
        try {
            if (view != null) {
                // The listener removes itself on the first layout pass, so the timing logic runs
                // at most once per created view.
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (pageTimer != null) {
                            boolean special = isSpecialPage();
                            // Because layoutDone lives on the timer, a recreated view does not
                            // stamp or report a second time. For a normal page the report is sent
                            // here on first layout; for HomeFeedFragment it is sent here only if
                            // stopPageTimer ran earlier, and otherwise stopPageTimer sends it
                            // later since layoutTime is now set.
                            if (!pageTimer.sending && !pageTimer.layoutDone) {
                                pageTimer.layoutDone = true;
                                pageTimer.layoutTime = System.currentTimeMillis();
                                xorDecode(new byte[]{}, new byte[]{40, -11}, 3);
                                xorDecode(new byte[]{}, new byte[]{-44, -29}, 18);
                                // 特殊页面需等 stopPageTimer() 记录过时间后才上报
                                if (!special || pageTimer.stopTime > 0L) {
                                    pageTimer.report();
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Only registration failures are caught here; the tracking call below still runs after
            // one.
            e.printStackTrace();
        }
        // Passed the same view and state after the layout listener is in place.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // INVISIBLE keeps the children's layout space, unlike GONE, so showing the page again does
        // not force a relayout of the parent.
        if (isVisibleToUser) {
            CommonHelper.applyVisibility((ViewGroup) contentView, View.VISIBLE);
        } else {
            CommonHelper.applyVisibility((ViewGroup) contentView, View.INVISIBLE);
        }
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    public void stopPageTimer() {
        // Once the timer is sending, further calls leave stopTime unchanged.
        if (pageTimer != null && !pageTimer.sending) {
            pageTimer.stopTime = System.currentTimeMillis();
            xorDecode(new byte[]{}, new byte[]{63, -15}, 3);
            xorDecode(new byte[]{}, new byte[]{120, -39}, 21);
            // 布局已完成时才上报
            if (pageTimer.layoutTime > 0L) {
                pageTimer.report();
            }
        }
    }

    public void startPageTimer() {
        if (pageTimer != null) {
            // Overwritten on every call with no sending check, unlike stopPageTimer, so a late
            // call moves the start point.
            pageTimer.startTime = System.currentTimeMillis();
            xorDecode(new byte[]{}, new byte[]{114, 73}, 3);
            xorDecode(new byte[]{}, new byte[]{-72, 19}, 23);
        }
    }
}
