/*
 * Drives the task and award UI in a live room while a viewer watches. bindView stores the
 * live-room view and observes its view lifecycle. It then builds UICallback handlers for a
 * half-window task fragment, a public-chat task message, a floating timer icon and a receive-award
 * dialog, registers three of them with TaskNotifyManager, sends a chat request and schedules a
 * periodic config refresh. destroy sends another request, unregisters the callbacks and cancels
 * both timers, so it only makes sense after bindView. Back presses are consumed while the task
 * fragment or the award dialog is showing.
 */
package com.beldetia.apollo.ext.ui.liveroom.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.session.ApiClient;
import app.chat.util.ChatUtils;
import app.event.TaskNotifyManager;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.report.ConfigResponse;
import app.report.ReportTarget;
import app.request8.ConfigRequest;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.util.CryptoTables;
import app.util.StatsReporter;
import floating.view.TimerFloatingView;
import floating.view.TimerView;

import com.app.immsg.msg.ApolloTaskMsgContent;
import com.beldetia.apollo.ext.dispacher.UICallback;
import com.beldetia.apollo.ext.processor.handler.LiveRoomHalfWindowHandlerProcessor;
import com.beldetia.apollo.ext.processor.handler.LiveRoomPublicChatHandlerProcessor;
import com.beldetia.apollo.ext.processor.handler.ReceiveAwardDialogHandlerProcessor;
import com.beldetia.apollo.ext.ui.dialog.ReceiveAwardDialog;
import com.beldetia.apollo.ext.ui.liveroom.fragment.LiveRoomTaskFragment;
import com.beldetia.apollo.timer.HeartTimer;
import com.beldetia.apollo.timer.TimerManager;
import com.beldetia.common.http.HttpManager;
import com.beldetia.livesdk.ITaskWatchLivePresenter;
import com.plusme.live.R;

import org.jetbrains.annotations.NotNull;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.util3.ScreenUtils;
public class TaskWatchLivePresenter implements ITaskWatchLivePresenter {

    /**
     * Set in bindView. Every callback and both timers read the live-room view through this field.
     */
    public LiveRoomView view;
    /**
     * Holds the dialog most recently opened by awardCallback; onBackPressed checks it to decide
     * whether to consume Back.
     */
    public ReceiveAwardDialog awardDialog;

    /**
     * Each callback is created in bindView and kept in a field so that destroy can pass the same
     * instance to unregisterHandlerProcessor.
     */
    public UICallback halfWindowCallback;
    public UICallback publicChatCallback;
    public UICallback taskIconCallback;
    public UICallback awardCallback;
    /**
     * Found by id in bindView. The floating task view is added to it once, on the first type 1
     * icon event.
     */
    public LinearLayout container;
    /**
     * Created lazily on the first type 1 event and reused afterwards; a type 4 event only hides
     * it.
     */
    public TimerFloatingView taskView;
    /**
     * Set when the half-window callback shows a fragment. It is cleared only when a Back click
     * dismisses that fragment.
     */
    public LiveRoomTaskFragment taskFragment;
    public boolean taskDone;

    @Override
    public boolean bindView(@NonNull @NotNull View rootView, LiveRoomView liveRoomView) {
        this.view = liveRoomView;
        // Observing the view lifecycle is what makes the @OnLifecycleEvent methods below run.
        liveRoomView.getViewLifecycleOwner().getLifecycle().addObserver(this);
        container = rootView.findViewById(R.id.bui);

        // Half-window event. A LiveRoomTaskFragment is shown only when params hold a
        // ConfigResponse, the view allows the intercept, its activity is alive and it is not
        // muted. The callback returns true either way, so the event counts as handled even when
        // nothing is shown.
        halfWindowCallback = new UICallback() {
            @Override
            public LifecycleOwner getLifecycleOwner() {
                return view.getViewLifecycleOwner();
            }

            @Override
            public boolean onCallback(int i, Map<String, Object> params) {
                // decode the lookup key
                byte[] infoKeyData = {};
                byte[] infoKeyMask = {-49, -84};
                for (int index = 0, maskIndex = 0; index < infoKeyData.length; index++, maskIndex++) {
                    if (maskIndex >= infoKeyMask.length) {
                        maskIndex = 0;
                    }
                    infoKeyData[index] ^= infoKeyMask[maskIndex];
                }
                Object configResponseObj = params.get(new String(infoKeyData, StandardCharsets.UTF_8));
                if (configResponseObj instanceof ConfigResponse && view.shouldIntercept(false) && view.isActivityAlive() && !view.isMuted()) {
                    ConfigResponse awardInfo = (ConfigResponse) configResponseObj;
                    byte[] targetKeyData = {};
                    byte[] targetKeyMask = {-95, 82};
                    for (int index = 0, maskIndex = 0; index < targetKeyData.length; index++, maskIndex++) {
                        if (maskIndex >= targetKeyMask.length) {
                            maskIndex = 0;
                        }
                        targetKeyData[index] ^= targetKeyMask[maskIndex];
                    }
                    ReportTarget taskInfo = (ReportTarget) params.get(new String(targetKeyData, StandardCharsets.UTF_8));
                    // The exposure is reported before the fragment is created and shown.
                    ReportTarget.reportExpose(taskInfo);
                    taskFragment = new LiveRoomTaskFragment(awardInfo, taskInfo, view);
                    FragmentManager fragmentManager = view.getFragmentManager();
                    // decode the fragment tag
                    byte[] tagData = {};
                    byte[] tagMask = {-120, -52};
                    for (int index = 0, maskIndex = 0; index < 20; index++, maskIndex++) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        tagData[index] ^= tagMask[maskIndex];
                    }
                    // The fragment is also kept in taskFragment so that onBackPressed can find and
                    // dismiss it.
                    taskFragment.show2(fragmentManager, new String(tagData, StandardCharsets.UTF_8));
                }
                return true;
            }
        };

        // Public-chat event. It turns a ConfigResponse into an ApolloTaskMsgContent whose text is
        // the award's iconUrl. Tapping the message goes to TaskMsgCallback.
        publicChatCallback = new UICallback() {
            @Override
            public LifecycleOwner getLifecycleOwner() {
                return view.getViewLifecycleOwner();
            }

            @Override
            public boolean onCallback(int i, Map<String, Object> params) {
                // decode the lookup key
                byte[] infoKeyData = {};
                byte[] infoKeyMask = {-53, 41};
                for (int index = 0, maskIndex = 0; index < infoKeyData.length; index++, maskIndex++) {
                    if (maskIndex >= infoKeyMask.length) {
                        maskIndex = 0;
                    }
                    infoKeyData[index] ^= infoKeyMask[maskIndex];
                }
                Object configResponseObj = params.get(new String(infoKeyData, StandardCharsets.UTF_8));
                if (configResponseObj instanceof ConfigResponse) {
                    ConfigResponse awardInfo = (ConfigResponse) configResponseObj;
                    // Null when the task entry is missing or of another type; that null is passed
                    // on to TaskMsgCallback and to the exposure report.
                    ReportTarget taskInfo = findTaskInfo(TaskWatchLivePresenter.this, params);

                    ApolloTaskMsgContent content = new ApolloTaskMsgContent();
                    content.setContent(awardInfo.iconUrl);
                    // The button label is set only when extra exists and its count is not -1. For
                    // example, count 4 gets a button, while count -1 or a missing extra gives a
                    // message without one.
                    if (awardInfo.extra != null && awardInfo.extra.count != -1) {
                        content.setButton(awardInfo.desc);
                    }
                    content.setCall(new TaskMsgCallback(TaskWatchLivePresenter.this, awardInfo, taskInfo));

                    view.showApolloTask(content);
                    ReportTarget.reportExpose(taskInfo);
                }
                return true;
            }
        };

        // Floating timer icon, driven by event type. Type 1 shows and fills the icon, 2 updates
        // its countdown, 3 hides the limit text and timer inside it, and 4 hides it and releases
        // the id. currentId ties the icon to one task: while it is set, events for any other id
        // return false until a type 4 event clears it.
        taskIconCallback = new UICallback() {
            private String currentId;

            @Override
            public LifecycleOwner getLifecycleOwner() {
                return view.getViewLifecycleOwner();
            }

            @Override
            public boolean onCallback(int type, Map<String, Object> params) {
                Object idObj = params.get(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
                String id = idObj instanceof String ? (String) idObj : null;
                // An event without a String id is refused before any type handling.
                if (id == null) return false;
                if (currentId != null && !id.equals(currentId)) {
                    return false;
                }
                Object configResponse = params.get(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
                Object totalAwardCounts = params.get(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
                Object awardCountDownTime = params.get(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
                Object isShowLevel = params.get(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));

                if (type == 1) {
                    // A type 1 event claims the icon when no id is held; a repeat type 1 event for
                    // the same id refreshes the contents.
                    if (currentId == null) {
                        currentId = id;
                    }

                    if (taskView == null && container != null) {
                        taskView = new TimerFloatingView(view.getContext());
                        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                        );
                        // Converts an 8 dp start margin to pixels for the current screen density.
                        params1.setMarginStart(ScreenUtils.dpToPixels(view.getContext(), 8.0F));
                        container.addView(taskView, params1);
                    }

                    taskView.setVisibility(View.VISIBLE);
                    if (taskView != null && configResponse instanceof ConfigResponse) {
                        ConfigResponse awardInfo = (ConfigResponse) configResponse;
                        ReportTarget taskInfo = findTaskInfo(TaskWatchLivePresenter.this, params);

                        // The icon falls back to an empty string when items is null or empty;
                        // otherwise it is the first item's name.
                        String icon = "";
                        if (awardInfo.items != null && awardInfo.items.size() > 0) {
                            icon = awardInfo.items.get(0).name;
                        }
                        taskView.setIcon(icon);

                        // The text is set only when isShowLevel is a Boolean true. A missing or
                        // non-Boolean flag leaves the previous text in place.
                        if (awardInfo.iconUrl != null && isShowLevel instanceof Boolean && (boolean) isShowLevel) {
                            taskView.setText(awardInfo.iconUrl);
                        }
                        // Both values must be boxed Longs. An Integer in params fails instanceof,
                        // and the countdown is not updated.
                        if (totalAwardCounts instanceof Long && awardCountDownTime instanceof Long) {
                            taskView.updateCountdown((Long) awardCountDownTime, (Long) totalAwardCounts);
                        }
                        // Each type 1 event installs a new listener, so a tap uses the award and
                        // task info from the latest event.
                        taskView.setOnClickListener(new AwardClickListener(TaskWatchLivePresenter.this, awardInfo, taskInfo));
                        ReportTarget.reportExpose(taskInfo);
                        return true;
                    }
                } else if (type == 2) {
                    // Types 2 to 4 need an id equal to the held currentId. When none is held,
                    // id.equals(null) is false and the event is refused.
                    if (!id.equals(currentId)) {
                        return false;
                    }
                    if (taskView != null && totalAwardCounts instanceof Long && awardCountDownTime instanceof Long) {
                        taskView.updateCountdown((Long) awardCountDownTime, (Long) totalAwardCounts);
                        return true;
                    }
                } else if (type == 3) {
                    if (!id.equals(currentId)) {
                        return false;
                    }
                    if (taskView != null) {
                        ViewGroup root = taskView.content;
                        TextView limitText = root.findViewById(R.id.cjn);
                        TimerView timer = root.findViewById(R.id.cjo);

                        if (limitText != null) {
                            // Only a view that is not already GONE gets its visibility changed.
                            if (limitText != null && limitText.getVisibility() != View.GONE) {
                                limitText.setVisibility(View.GONE);
                            }
                        }
                        if (timer != null) {
                            if (timer != null && timer.getVisibility() != View.GONE) {
                                timer.setVisibility(View.GONE);
                            }
                        }
                        return true;
                    }
                } else if (type == 4) {
                    if (!id.equals(currentId)) {
                        return false;
                    }
                    // Cleared even when taskView is null, so the next type 1 event for any id can
                    // claim the icon.
                    currentId = null;
                    if (taskView != null) {
                        taskView.setVisibility(View.GONE);
                        return true;
                    }
                }
                // Unknown types, and events whose view or value checks fail, are reported as
                // unhandled.
                return false;
            }
        };

        // Receive-award event. A ReceiveAwardDialog opens when params hold a ConfigResponse, the
        // activity is alive, and either the view is not muted or the current user's liveStatus is
        // 0 or below. The callback returns true whether or not the dialog opens.
        awardCallback = new UICallback() {
            @Override
            public LifecycleOwner getLifecycleOwner() {
                return view.getViewLifecycleOwner();
            }

            @Override
            public boolean onCallback(int i, Map<String, Object> params) {
                // decode the lookup key
                byte[] infoKeyData = {};
                byte[] infoKeyMask = {25, -38};
                for (int index = 0, maskIndex = 0; index < infoKeyData.length; index++, maskIndex++) {
                    if (maskIndex >= infoKeyMask.length) {
                        maskIndex = 0;
                    }
                    infoKeyData[index] ^= infoKeyMask[maskIndex];
                }
                Object configResponse = params.get(new String(infoKeyData, StandardCharsets.UTF_8));

                if (configResponse instanceof ConfigResponse && view.isActivityAlive() &&
                        ( !view.isMuted() || UserManager.instance.getCurrentUser().liveStatus <= 0 ) ) {
                    ConfigResponse awardInfo = (ConfigResponse) configResponse;
                    ReportTarget taskInfo = findTaskInfo(TaskWatchLivePresenter.this, params);
                    ReportTarget.reportExpose(taskInfo);
                    Context context = view.getContext();
                    WatchLiveConfirmListener listener = new WatchLiveConfirmListener(TaskWatchLivePresenter.this, taskInfo, awardInfo);
                    ReceiveAwardDialog dialog = new ReceiveAwardDialog(context, awardInfo);
                    // The confirm listener is attached before showDialog, and the dialog is stored
                    // in awardDialog for Back handling.
                    dialog.listener = listener;
                    awardDialog = dialog;
                    dialog.showDialog();
                }
                return true;
            }
        };

        // Each registration pairs a decoded key with a processor class and a callback; destroy
        // later unregisters by key with the same callback instance.
        TaskNotifyManager.registerHandlerProcessorWithCallback(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), LiveRoomHalfWindowHandlerProcessor.class, halfWindowCallback);
        TaskNotifyManager.registerHandlerProcessorWithCallback(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), LiveRoomPublicChatHandlerProcessor.class, publicChatCallback);
        TaskNotifyManager.registerHandlerProcessorWithCallback(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), ReceiveAwardDialogHandlerProcessor.class, awardCallback);

        ChatUtils.sendRequest(CryptoTables.codec.decode(new byte[]{}, new byte[]{}),
                CryptoTables.codec.decode(new byte[]{}, new byte[]{}));

        // Starts the config-refresh heartbeat; destroy cancels it.
        TimerManager.schedule(refreshTimer);
        return false;
    }

    @Override
    public void destroy() {
        ChatUtils.sendRequest(CryptoTables.codec.decode(new byte[]{}, new byte[]{}),
                CryptoTables.codec.decode(new byte[]{}, new byte[]{}));

        TaskNotifyManager.unregisterHandlerProcessor(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), halfWindowCallback);
        TaskNotifyManager.unregisterHandlerProcessor(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), publicChatCallback);
        TaskNotifyManager.unregisterHandlerProcessor(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), taskIconCallback);
        TaskNotifyManager.unregisterHandlerProcessor(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), awardCallback);

        // Cancelling stops further config requests and tip updates once the view is torn down.
        TimerManager.cancel(refreshTimer);
        TimerManager.cancel(tipTimer);
    }

    /**
     * Returns the task entry from params only when it is a ReportTarget. A missing key or a value
     * of another type gives null, which callers pass on unchanged. The presenter argument is not
     * read.
     */
    public static ReportTarget findTaskInfo(TaskWatchLivePresenter presenter, Map<String, Object> params) {
        // decode the lookup key
        byte[] keyData = {};
        byte[] keyMask = {1, -4};
        for (int index = 0, maskIndex = 0; index < 10; index++, maskIndex++) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            keyData[index] ^= keyMask[maskIndex];
        }
        Object taskInfoObj = params.get(new String(keyData, StandardCharsets.UTF_8));
        if (taskInfoObj instanceof ReportTarget) {
            return (ReportTarget) taskInfoObj;
        }
        return null;
    }

    /**
     * Built with 150 * 1000, that is 150000, and 1. Each heart call sends a ConfigRequest for the
     * current room through HttpManager; end does nothing.
     */
    public HeartTimer refreshTimer = new HeartTimer(150 * 1000, 1) {
        @Override
        public void end(boolean isHold) {

        }

        @Override
        public void heart(long timeMillis) {
            // No request is sent once the activity is no longer alive.
            if (!view.isActivityAlive()) {
                return;
            }
            ConfigRequest request = new ConfigRequest(view.getRoomId(), new androidx.core.view.inputmethod.a_2(TaskWatchLivePresenter.this, 8));
            HttpManager.getInstance().send(request);
        }
    };

    @Override
    public boolean onBackPressed(boolean isBackClicked) {

        if (taskFragment != null && taskFragment.isShowing()) {
            if (isBackClicked && taskFragment != null && taskFragment.isShowing()) {
                taskFragment.dismiss();
                // Clearing the reference lets the next Back fall through to the dialog check.
                taskFragment = null;
            }
            return true;
        }

        if (awardDialog != null && awardDialog.isShowing()) {
            if (isBackClicked) {
                // awardDialog is not cleared here; its isShowing state decides the next Back.
                awardDialog.dismiss();
            }
            return true;
        }
        return false;
    }

    @Override
    public void showWatchOverlay() {
        byte[] firstData = {};
        byte[] firstMask = {103, 39};
        for (int index = 0, maskIndex = 0; index < firstData.length; index++, maskIndex++) {
            if (maskIndex >= firstMask.length) {
                maskIndex = 0;
            }
            firstData[index] ^= firstMask[maskIndex];
        }
        String first = new String(firstData, StandardCharsets.UTF_8);
        byte[] secondData = {};
        byte[] secondMask = {-22, 89};
        for (int index = 0, maskIndex = 0; index < secondData.length; index++, maskIndex++) {
            if (maskIndex >= secondMask.length) {
                maskIndex = 0;
            }
            secondData[index] ^= secondMask[maskIndex];
        }
        ChatUtils.sendRequest(first, new String(secondData, StandardCharsets.UTF_8));
    }

    /**
     * Built with 60 * 1000, that is 60000, and 1. Each heart call updates the view's tag with the
     * kwv string resource and passes 1746 to StatsReporter.report.
     */
    public HeartTimer tipTimer = new HeartTimer(60 * 1000, 1) {
        @Override
        public void end(boolean isHold) {

        }

        @Override
        public void heart(long timeMillis) {
            // Unlike refreshTimer, this also checks view for null, so a beat before bindView does
            // nothing.
            if (view != null && view.isActivityAlive()) {
                if (view.getContext() != null) {
                    String desc = ResourceProvider.getInstance().getString(R.string.kwv);
                    view.updateTag(desc, false);
                    String act_id = "";
                    StatsReporter.report(1746, act_id);
                }
            }
        }
    };

    /**
     * These four hooks run through the lifecycle observer added in bindView. Each one forwards
     * this presenter to the matching PageLifecycleHandlers method.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        PageLifecycleHandlers.onPagePause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PageLifecycleHandlers.onPageResume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        PageLifecycleHandlers.onPageStart(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.onPageStop(this);
    }
}
