/*
 * Drives the task features of a live room for one bound LiveRoomView. bindView stores the view and
 * observes its lifecycle, then registers two notification callbacks that show the award dialog and
 * update the tag. It also sends an opening request and schedules a task fetch 270 seconds later;
 * that delayed fetch starts heartTimer, which keeps refetching. The panel and report methods send
 * requests through ChatUtils, and onBackPressed consults the dialog the award callback stored.
 * destroy undoes the registrations and timers, and bindView must run before any other method
 * because every path reads liveRoomView.
 */
package com.beldetia.apollo.ext.ui.liveroom.presenter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.inputmethod.a_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.async.MainHandler;
import app.chat.util.ChatUtils;
import app.event.TaskNotifyManager;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.request8.ConfigRequest;
import app.res.ResourceProvider;
import app.util.CryptoTables;

import com.beldetia.apollo.ext.dispacher.UICallback;
import com.beldetia.apollo.ext.processor.handler.LiveRoomPetTipsHandlerProcessor;
import com.beldetia.apollo.ext.processor.handler.ReceiveAwardDialogHandlerProcessor;
import com.beldetia.apollo.ext.ui.dialog.ReceiveAwardDialog;
import com.beldetia.apollo.timer.HeartTimer;
import com.beldetia.apollo.timer.TimerManager;
import com.beldetia.common.http.HttpManager;
import com.beldetia.livesdk.ITaskUpLivePresenter;
import com.plusme.live.R;

import media.loader.BuiltParams;
import media.loader.Params;

import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

public class TaskUpLivePresenter implements ITaskUpLivePresenter {
    /**
     * Set by bindView. fetchTasks and the callbacks dereference it, so they assume bindView has
     * already run.
     */
    public LiveRoomView liveRoomView;
    /**
     * Both callbacks are kept so that destroy can unregister the exact instances bindView
     * registered.
     */
    public UICallback awardCallback;
    public UICallback petTipsCallback;
    /**
     * Counts reportTaskResult calls over the presenter's life; nothing here resets it.
     */
    public int taskCount;
    public boolean taskDone;

    /**
     * Periodic refetch: each heart calls fetchTasks. Only refreshRunnable schedules it and destroy
     * cancels it. The value 900000 is fifteen minutes if counted in milliseconds, like the 270000
     * delay in bindView.
     */
    public HeartTimer heartTimer = new HeartTimer(900000L) {
        @Override
        public void heart(long memCountPast) {
            fetchTasks(TaskUpLivePresenter.this);
        }

        @Override
        public void end(boolean isEnd) {
        }
    };

    /**
     * Each heart resets the tag to a fixed string resource. The guard leaves a missing, dead or
     * context-less view alone, and destroy cancels this timer.
     */
    public HeartTimer minuteTimer = new HeartTimer(60000L, 1) {
        @Override
        public void heart(long memCountPast) {
            if (liveRoomView != null && liveRoomView.isActivityAlive() && liveRoomView.getContext() != null) {
                liveRoomView.updateTag(ResourceProvider.getInstance().getString(R.string.kjb), false);
            }
        }

        @Override
        public void end(boolean isEnd) {

        }
    };

    /**
     * Posted once from bindView. The first fetch happens here, and only then does heartTimer
     * start, so the repeated fetches follow this delayed one.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (liveRoomView != null && liveRoomView.isActivityAlive()) {
                fetchTasks(TaskUpLivePresenter.this);
                TimerManager.schedule(heartTimer);
            }
        }
    };

    /**
     * Set by the award callback when it shows a dialog; null until then.
     */
    public ReceiveAwardDialog awardDialog;

    /**
     * Static helper that takes the presenter explicitly. It sends a ConfigRequest for the current
     * room only while the activity is alive, and the reply goes to the callback built from the
     * presenter.
     */
    public static void fetchTasks(TaskUpLivePresenter obj) {
        if (obj.liveRoomView.isActivityAlive()) {
            ConfigRequest request = new ConfigRequest(obj.liveRoomView.getRoomId(),
                    new a_2(obj, 7));
            HttpManager manager = HttpManager.getInstance();
            manager.execute(request);
        }
    }

    /**
     * Sends a fixed pair of request strings through ChatUtils. refreshTaskList and hideTaskPanel
     * follow the same pattern with their own masks.
     */
    @Override
    public void showTaskPanel() {
        // unmask both arguments with their repeating XOR masks
        byte[] firstBytes = {};
        byte[] firstMask = {33, 108};
        for (int i = 0, k = 0; i < firstBytes.length; i++, k++) {
            if (k >= firstMask.length) {
                k = 0;
            }
            firstBytes[i] ^= firstMask[k];
        }
        byte[] secondBytes = {};
        byte[] secondMask = {-84, 89};
        for (int i = 0, k = 0; i < secondBytes.length; i++, k++) {
            if (k >= secondMask.length) {
                k = 0;
            }
            secondBytes[i] ^= secondMask[k];
        }
        ChatUtils.sendRequest(new String(firstBytes, StandardCharsets.UTF_8),
                new String(secondBytes, StandardCharsets.UTF_8));
    }

    @Override
    public void refreshTaskList() {
        // unmask both arguments with their repeating XOR masks
        byte[] firstBytes = {};
        byte[] firstMask = {-25, 111};
        for (int i = 0, k = 0; i < firstBytes.length; i++, k++) {
            if (k >= firstMask.length) {
                k = 0;
            }
            firstBytes[i] ^= firstMask[k];
        }
        byte[] secondBytes = {};
        byte[] secondMask = {-117, -11};
        for (int i = 0, k = 0; i < secondBytes.length; i++, k++) {
            if (k >= secondMask.length) {
                k = 0;
            }
            secondBytes[i] ^= secondMask[k];
        }
        ChatUtils.sendRequest(new String(firstBytes, StandardCharsets.UTF_8),
                new String(secondBytes, StandardCharsets.UTF_8));
    }

    @Override
    public void reportTaskResult(int r, String n) {
        // 任务次数+1
        taskCount++;
        // The count is incremented before it is packed, so the first report sends 1 and the second
        // sends 2. The count and the text n go into two separate parameter sets.
        Params.Builder b = new Params.Builder(-1000);
        byte[] data = new byte[]{};
        b.put(CryptoTables.tableD.decode(data, new byte[]{}), taskCount);
        BuiltParams countParams = new BuiltParams(b);
        b = new Params.Builder(1);
        b.put(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}), n);
        BuiltParams textParams = new BuiltParams(b);
        // Both parameter sets travel with the request, the count first and the text second.
        ChatUtils.sendRequest(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}),
                CryptoTables.tableD.decode(new byte[]{}, new byte[]{}), countParams, textParams);
    }

    @Override
    public void hideTaskPanel() {
        // unmask both arguments with their repeating XOR masks
        byte[] firstBytes = {};
        byte[] firstMask = {-90, 66};
        for (int i = 0, k = 0; i < firstBytes.length; i++, k++) {
            if (k >= firstMask.length) {
                k = 0;
            }
            firstBytes[i] ^= firstMask[k];
        }
        byte[] secondBytes = {};
        byte[] secondMask = {-10, -88};
        for (int i = 0, k = 0; i < secondBytes.length; i++, k++) {
            if (k >= secondMask.length) {
                k = 0;
            }
            secondBytes[i] ^= secondMask[k];
        }
        ChatUtils.sendRequest(new String(firstBytes, StandardCharsets.UTF_8),
                new String(secondBytes, StandardCharsets.UTF_8));
    }

    @Override
    public boolean bindView(@NonNull @NotNull View rootView, LiveRoomView liveRoomView) {
        // The view is stored before anything else, because the callbacks and timers reach it
        // through this field.
        this.liveRoomView = liveRoomView;
        LifecycleOwner lifecycleOwner = liveRoomView.getViewLifecycleOwner();
        // Registering as an observer makes the annotated pause, resume, start and stop methods run
        // on the view's lifecycle events.
        lifecycleOwner.getLifecycle().addObserver(this);

        this.awardCallback = new TaskUpLivePresenter$4(this);

        this.petTipsCallback = new TaskUpLivePresenter$5(this);

        // Each callback is registered together with its processor class, and destroy unregisters
        // it by the same instance.
        TaskNotifyManager.registerHandlerProcessorWithCallback(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}),
                ReceiveAwardDialogHandlerProcessor.class, awardCallback);

        TaskNotifyManager.registerHandlerProcessorWithCallback(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}),
                LiveRoomPetTipsHandlerProcessor.class, petTipsCallback);


        ChatUtils.sendRequest(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}),
                CryptoTables.tableD.decode(new byte[]{}, new byte[]{}));

        // Defers the first task fetch by 270 seconds; refreshRunnable then starts heartTimer.
        MainHandler.postDelayed2(refreshRunnable, 270000L); // 270s fetch task

        return false;
    }

    @Override
    public void destroy() {
        // Teardown mirrors bindView: it unregisters both callbacks and sends a closing request. It
        // also removes the pending first fetch if that has not run yet, and cancels both timers so
        // nothing calls back into a dead view.
        TaskNotifyManager.unregisterHandlerProcessor(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}), awardCallback);
        TaskNotifyManager.unregisterHandlerProcessor(CryptoTables.tableD.decode(new byte[]{},
                new byte[]{}), petTipsCallback);
        ChatUtils.sendRequest(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}),
                CryptoTables.tableD.decode(new byte[]{}, new byte[]{}));
        MainHandler.removeCallbacks2(refreshRunnable);
        TimerManager.cancel(heartTimer);
        TimerManager.cancel(minuteTimer);
    }

    @Override
    public boolean onBackPressed(boolean fromSys) {
        // A showing dialog always consumes the back press, but only a system back closes it. Any
        // other back press is swallowed and the dialog stays open.
        if (awardDialog != null) {
            if (awardDialog.isShowing()) {
                if (fromSys) {
                    awardDialog.dismiss();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Each lifecycle event is forwarded to PageLifecycleHandlers together with this presenter.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @Override
    public void pause() {
        PageLifecycleHandlers.onPagePause(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Override
    public void resume() {
        PageLifecycleHandlers.onPageResume(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @Override
    public void start() {
        PageLifecycleHandlers.onPageStart(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @Override
    public void stop() {
        PageLifecycleHandlers.onPageStop(this);
    }
}
