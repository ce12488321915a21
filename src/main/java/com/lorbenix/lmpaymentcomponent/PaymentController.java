/*
 * Runs a queue of payment orders one at a time on the main looper and reports their combined
 * results through one callback. The constructor queues the first order, whose id becomes key;
 * attach must come before the job runner calls dispatch, which sets started and starts
 * processNext. processNext creates or resumes a PaymentTask for the head order, and executeTask
 * runs its steps with a callback that ends in onTaskFinished. onTaskFinished records and reports
 * the result, removes the head and moves on. An empty queue, or cancel, sets finished and calls
 * finish, which delivers every result and unparks the worker thread that is waiting.
 */
package com.lorbenix.lmpaymentcomponent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.lifecycle.Lifecycle;

import gender.AnalyticsHolder;
import app.payment.OrderStore;
import app.payment.ProductInfo;
import app.chat.util.ChatUtils;
import app.async.pool.ParamEncoder;
import common.AnalyticsLogger;
import app.util.AppUtils;
import event.EventTracker;
import common.PaymentStrings;
import app.core3.AppManager;
import app.cos.net.CosClient;
import app.connection.FileLogger;
import app.session3.CachingBiConsumer;
import app.session3.LoginTracker;
import app.navigation.SessionManager;
import app.payment4.PaymentManager;
import promo.ReportSender;
import billing.OrderRequest;
import billing.PurchaseRecord;
import report.client.ReportLog;
import report.client.ReportPayload;
import app.player.CallbackRunnable;
import app.profile.SdkConstants;
import app.session.UserManager;
import task.runner.Job;
import task.runner.TaskContext;
import taskrunner.JobHandle;
import taskrunner.JobRunner;
import app.animation6.TaskCallback;
import app.text.TextBuilder;
import tracking.PaymentLoggerOld;
import app.payment5.Triple2;

import com.lorbenix.lmpaymentcomponent.exception.PaymentLifecycleDestroyException;
import com.lorbenix.lmpaymentcomponent.exception.PaymentPlatformClientNewInstanceException;
import com.lorbenix.lmpaymentcomponent.exception.PaymentPlatformClientUnRegisterException;
import com.lorbenix.lmpaymentcomponent.exception.PaymentServerNewInstanceException;
import com.lorbenix.lmpaymentcomponent.exception.PaymentServerUnRegisterException;
import com.lorbenix.lmpaymentcomponent.exception.PaymentTaskUnRegisterException;
import com.lorbenix.lmpaymentcomponent.exception.runtime.PaymentRequestRuntimeException;
import com.lorbenix.lmpaymentcomponent.ext.PaymentLogLevel;

import java.lang.ref.Reference;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.LockSupport;

/**
 * 支付控制器。
 * 支付任务队列，队列中的多个支付串行执行。
 */
public class PaymentController implements LMPaymentCall, Job {

    /**
     * Set by dispatch; once true, attach refuses a new callback and IMMEDIATELY enqueues start
     * processing at once rather than waiting.
     */
    public volatile boolean started;
    /**
     * Set just before finish runs, by processNext when the queue is empty or by cancel; afterwards
     * enqueue drops orders and processNext and cancel return at once.
     */
    public volatile boolean finished;
    /**
     * Handle given by the job runner in dispatch; finish casts it to a JobRunner.Worker and
     * unparks that worker's thread, and skips this when dispatch never ran.
     */
    public JobHandle waiter;
    /**
     * Bound to the main looper, so work posted from other threads runs where processNext,
     * dispatchCallback and dispatchResults require.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Supplies the activity reference, the options copied into each order, and the destroyed flag
     * checked by attach and kill.
     */
    public final PaymentHandle config;
    /**
     * Pending orders; the head is always the order being run, which is why onTaskFinished and
     * cancel remove it with poll once its result exists.
     */
    public final LinkedList<PaymentOrder> queue = new LinkedList<>();
    /**
     * Per-order data stores keyed by order id, filled by enqueue and reused by createTask so a
     * task sees the store made when the order was queued.
     */
    public final Map<String, PaymentDataStore> infos = new HashMap<>();
    /**
     * Every order ever queued here, keyed by id; kept after the order leaves the queue so
     * dispatchResults can pair it with its result.
     */
    public final Map<String, PaymentOrder> requests = new HashMap<>();
    /**
     * Final result per order id, written by onTaskFinished and cancel.
     */
    public final Map<String, PaymentResult> results = new HashMap<>();
    /**
     * Tasks paused by an IMMEDIATELY enqueue, keyed by order id; processNext removes one when its
     * order reaches the head again.
     */
    public final Map<String, PaymentTask> pendingTasks = new HashMap<>();
    /**
     * Ids of orders queued as retries; a failure for any of them cancels the whole controller with
     * code 18.
     */
    public final List<String> retryKeys = new ArrayList<>();
    public final String key;//第一次进入的那个支付。

    /**
     * Task most recently created by processNext; enqueue pauses it and cancel fails it if it is
     * still running.
     */
    public PaymentTask currentTask;
    /**
     * Per-activity data set in attach; createTask uses its activity, destroyed flag and client
     * cache.
     */
    public LMPaymentActivityData activityData;
    /**
     * Receiver of the start and end notices and of onResults; when null, dispatchCallback and
     * dispatchResults do nothing.
     */
    public PaymentCallback callback;

    public PaymentController(@NonNull PaymentHandle config, @NonNull PaymentOrder request) {
        AppUtils.logToPayment(PaymentLogLevel.INFO, xorDecode(new byte[] {}, new byte[] { -52, -31 }) + this.hashCode() + xorDecode(new byte[] {}, new byte[] { 39, -8 }));
        this.config = config;
        // Id of the first order; dispatchResults reports its result separately from all the
        // others.
        this.key = request.orderId;
        // Runs before dispatch, so started is false and QUEUE mode simply appends the order.
        this.enqueue(request, null, Mode.QUEUE, false);
    }

    /**
     * Entry point used by the job runner: keeps the handle so finish can wake its thread, marks
     * the controller started, sends the primary notice, then starts the queue.
     */
    @Override
    public void dispatch(TaskContext waiter) {
        this.waiter = (JobHandle) waiter;
        AppUtils.logToPayment(PaymentLogLevel.INFO, xorDecode(new byte[] {}, new byte[] { 4, 49 }, 12) + this.hashCode() + xorDecode(new byte[] {}, new byte[] { -6, 17 }, 8));
        started = true;
        dispatchCallback(true);
        processNext();
    }

    /**
     * Runs a CallbackRunnable for this controller on the main thread, at once when already there
     * and posted otherwise; primary is true when dispatch starts and false just before onResults.
     */
    public final void dispatchCallback(boolean primary) {
        if (callback == null) return;
        Runnable task = new CallbackRunnable(this, primary, 2);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        }
        else {
            handler.post(task);
        }
    }

    /**
     * Must run on the main thread, so it reposts itself from any other thread. It sends the
     * non-primary notice first, then onResults with the key order's result and data store plus one
     * Triple2 for each other order.
     */
    public final void dispatchResults() {
        if (callback == null) return;
        if (Looper.getMainLooper() == Looper.myLooper()) {
            dispatchCallback(false);
            PaymentResult result = results.get(key);
            PaymentDataStore info = infos.get(key);
            List<Triple2> values = new ArrayList<>();
            // Orders lacking a result or data store are skipped; with orders A (key), B with a
            // result and C without one, values holds only B. HashMap iteration gives no fixed
            // order.
            for (Map.Entry<String, PaymentOrder> entry : requests.entrySet()) {
                String lastKey = entry.getKey();
                if (lastKey.equals(key)) continue;
                PaymentOrder request = requests.get(lastKey);
                if (request == null) continue;
                PaymentResult lastResult = results.get(lastKey);
                if (lastResult == null) continue;
                PaymentDataStore lastInfo = infos.get(lastKey);
                if (lastInfo == null) continue;
                values.add(new Triple2(request, lastResult, lastInfo));
            }
            callback.onResults(result, info, values);
        }
        else {
            handler.post(this::dispatchResults);
        }
    }

    /**
     * Builds a ready task for one order from three registry lookups: a platform client cached per
     * activity and platform type, a new server for the app id, and the step list registered for
     * the packed purchase tag and channel. Each lookup that fails throws an exception that
     * processNext turns into a failure result.
     */
    public final PaymentTask createTask(PaymentOrder request) throws PaymentLifecycleDestroyException, PaymentServerUnRegisterException, PaymentTaskUnRegisterException, PaymentPlatformClientUnRegisterException, PaymentPlatformClientNewInstanceException, PaymentServerNewInstanceException {
        LMPaymentActivityData data = this.activityData;
        LMPaymentPlatformType type = request.platformType;
        //拿到支付客户端
        PaymentClient platformClient;
        // An activity that is already destroyed cannot host a client, so no task is built at all.
        if (data.destroyed) {
            throw new PaymentLifecycleDestroyException();
        }
        else {
            if (data.clients == null) {
                data.clients = new HashMap<>();
            }
            // One client per platform type is kept on the activity data, so later orders for the
            // same type on the same activity reuse it.
            PaymentClient client = data.clients.get(type);
            if (client == null) {
                PaymentPlatformRegistry registry = PaymentConfig.Holder.instance.registry;
                Activity activity = data.activity;
                // Registry factories are used only while holding registry.lock, as in the server
                // and step lookups below.
                synchronized (registry.lock) {
                    client = ((PaymentPlatformRegistry.DefaultClientFactory) registry.clientFactory).createClient(activity, type);
                }
                data.clients.put(type, client);
            }
            platformClient = client;
        }
        //再拿到支付服务端
        String appId = request.appId;
        PaymentPlatformRegistry registry = PaymentConfig.Holder.instance.registry;
        PaymentPlatform platform;
        synchronized (registry.lock) {
            // Unlike the client, a new server object is made for every task.
            platform = ((PaymentPlatformRegistry.DefaultServerFactory) registry.serverFactory).createServer(appId);
        }
        //通过购买类型和购买渠道，来查找【环节序列】。
        long id = ParamEncoder.pack(request.tag, request.channel);
        PaymentTask task;
        PaymentPlatformRegistry registry2 = PaymentConfig.Holder.instance.registry;
        synchronized (registry2.lock) {
            PaymentTask.StepQueueHolder registration = registry2.callbacks.get(id);
            if (registration == null) throw new PaymentTaskUnRegisterException();
            // The registered steps are copied, so running the task does not consume the registry's
            // shared list.
            LinkedList list = new LinkedList<>();
            list.addAll(registration.steps);
            task = new PaymentTask(id, list);
        }
        //数据保持，通过订单号。
        PaymentDataStore store = this.infos.get(request.orderId);
        if (store == null) {
            store = new PaymentDataStore(request);
            this.infos.put(request.orderId, store);
        }
        store.platformCodeHelper = platformClient.getPlatformCodeHelper();
        // executeTask refuses any task whose started flag is not set here.
        task.started = true;
        task.platformClient = platformClient;
        task.platform = platform;
        task.context = store;
        // Gives the task a link back to this controller, its LMPaymentCall.
        task.call = this;
        PaymentConfig.Holder.INSTANCE.paymentLogger.logger.startRecord(request);
        // The task receives the platform client's callbacks, which is how client events reach the
        // running steps.
        platformClient.setPaymentPlatClientCallback(task);
        return task;
    }

    /**
     * Reached after finished is set, from processNext on an empty queue or from cancel. It
     * delivers results first and then wakes the worker thread parked for this job, so results go
     * out before that thread continues.
     */
    public final void finish() {
        AppUtils.logToPayment(PaymentLogLevel.INFO, new StringBuilder().append(xorDecode(new byte[] {}, new byte[] { 114, -48 })).append(hashCode()).append(xorDecode(new byte[] {}, new byte[] { 28, -7 })).toString());
        dispatchResults();
        JobHandle handle = waiter;
        if (handle == null) {
            return;
        }
        LockSupport.unpark(((JobRunner.Worker) handle).outer.thread);
    }

    /**
     * Must be called before dispatch. It is ignored when the config is destroyed and reported as
     * an IllegalStateException once started, in both cases leaving callback unchanged.
     */
    public void attach(PaymentCallback callback) {
        if (this.config.isDestroyed()) {
            StringBuilder log1 = new StringBuilder().append(xorDecode(new byte[] {}, new byte[] { -112, -121 }, 12));
            AppUtils.logToPayment(PaymentLogLevel.WARN, log1.append(hashCode()).append(xorDecode(new byte[] {}, new byte[] { 17, -54 }, 44)).toString());
            return;
        }
        if (this.started) {
            StringBuilder ise = new StringBuilder().append(xorDecode(new byte[] {}, new byte[] { -53, 55 }, 12));
            AppUtils.handlePaymentError(new IllegalStateException(ise.append(hashCode()).append(xorDecode(new byte[] {}, new byte[] { -117, -85 }, 31)).toString()));
            return;
        }
        this.callback = callback;
        //Context
        Activity activity;
        Reference<Activity> reference = this.config.activityRef;
        if (reference != null) {
            // The activity may be null when no reference was kept or it has been cleared;
            // ActivityKeys and LifecycleManager receive that null as is.
            activity = reference.get();
        }
        else { activity = null; }
        //生命周期
        LMPaymentActivityData data;
        LifecycleManager manager = PaymentConfig.Holder.instance.lifecycle;
        // Activity data is shared per activity key under the manager's lock. New data is stored
        // and observed only when the activity has a lifecycle that is not DESTROYED; otherwise
        // this controller keeps unshared data.
        synchronized (manager) {
            String key = ActivityKeys.buildKey(activity);
            data = manager.activityData.get(key);
            if (data == null) {
                data = new LMPaymentActivityData(activity);
                Lifecycle state = manager.getLifecycle2(activity);
                if (state != null && state.getCurrentState() != Lifecycle.State.DESTROYED && !data.destroyed) {
                    manager.activityData.put(key, data);
                    state.addObserver(new LMPaymentLifecycle$2(manager, key));
                }
            }
        }
        this.activityData = data;
        try {
            // If the activity is already destroyed, this is only logged; activityData stays set,
            // and createTask later throws PaymentLifecycleDestroyException, which fails the order
            // with code 0x01.
            data.addCall(this);
        } catch (PaymentLifecycleDestroyException e) {
            StringBuilder log2 = new StringBuilder().append(xorDecode(new byte[] {}, new byte[] { -85, 104 }, 12));
            AppUtils.logToPayment(PaymentLogLevel.WARN, log2.append(hashCode()).append(xorDecode(new byte[] {}, new byte[] { 122, -77 }, 44)).toString());
        }
    }

    /**
     * 开始处理未完成的支付订单。
     * 如果不存在未完成的订单，结束。
     */
    public final void processNext() {
        // Every branch on the main thread returns, so the post at the end is reached only from
        // other threads and reruns this method on the main thread.
        if (this.finished) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            PaymentOrder request = this.queue.peek();
            // An empty queue is the normal end: mark finished and deliver results.
            if (request == null) {
                this.finished = true;
                this.finish();
                return;
            }
            try {
                // The entry is removed either way. A paused, unfinished task is resumed in place;
                // anything else gets a fresh task, a new timestamp and a start report.
                PaymentTask task = this.pendingTasks.remove(request.orderId);
                if (task == null || !task.isPaused || task.isFinished) {
                    // This timestamp is the start time passed to both reportStart and
                    // reportResult.
                    request.timestamp = System.currentTimeMillis();
                    PaymentDataStore info = this.infos.get(request.orderId);
                    this.reportStart(request, info);
                    task = this.createTask(request);
                    this.currentTask = task;
                    // executeTask returns after starting the first step; the task's callback later
                    // calls onTaskFinished, which continues the queue.
                    this.executeTask(request.orderId, task);
                }
                else {
                    task.resume();
                }
                return;
            } catch (PaymentLifecycleDestroyException e) {
                // Each createTask exception maps to its own failure detail: 0x01 destroyed
                // activity, 0x02 and 0x03 client lookup, 0x05 and 0x06 server lookup, 0x08 no
                // registered steps. onTaskFinished then removes the order and moves on to the next
                // one.
                PaymentResult result = PaymentResult.createFailure(0, 0x01);
                this.onTaskFinished(request.orderId, result);
                return;
            } catch (PaymentPlatformClientUnRegisterException e) {
                PaymentResult result = PaymentResult.createFailure(0, 0x02);
                this.onTaskFinished(request.orderId, result);
                return;
            } catch (PaymentPlatformClientNewInstanceException e) {
                PaymentResult result = PaymentResult.createFailure(0, 0x03);
                this.onTaskFinished(request.orderId, result);
                return;
            } catch (PaymentServerUnRegisterException e) {
                PaymentResult result = PaymentResult.createFailure(0, 0x05);
                this.onTaskFinished(request.orderId, result);
                return;
            } catch (PaymentServerNewInstanceException e) {
                PaymentResult result = PaymentResult.createFailure(0, 0x06);
                this.onTaskFinished(request.orderId, result);
                return;
            } catch (PaymentTaskUnRegisterException e) {
                PaymentResult result = PaymentResult.createFailure(0, 0x08);
                this.onTaskFinished(request.orderId, result);
                return;
            }
        }
        handler.post(this::processNext);
    }

    /**
     * Logs the task id and step names, then starts the task once. The callback built here passes
     * the order's key to onTaskFinished when the task ends.
     */
    public final void executeTask(String key, @NonNull PaymentTask task) {
        PaymentTaskCallback callback = new PaymentTaskCallback() {
            @Override
            public void onFinished(PaymentTask task, PaymentResult result) {
                PaymentController.this.onTaskFinished(key, result);
            }
        };
        StringBuilder log = new StringBuilder().append(PaymentStrings.decoder.decode(new byte[] {}, new byte[] {})).append(task.hashCode()).append(PaymentStrings.decoder.decode(new byte[] {}, new byte[] {})).append(ParamEncoder.purchaseTypeOf(task.taskId)).append(PaymentStrings.decoder.decode(new byte[] {}, new byte[] {})).append(ParamEncoder.channelOf(task.taskId)).append(PaymentStrings.decoder.decode(new byte[] {}, new byte[] {}));
        StringBuffer logSteps = new StringBuffer();
        logSteps.append(xorDecode(new byte[] { 67 }, new byte[] { 24, 108 }));
        // Step names are joined by a separator, which goes between entries and not after the last;
        // an empty list writes only the two enclosing strings.
        if (task.stepQueue instanceof LinkedList) {
            LinkedList steps = (LinkedList) task.stepQueue;
            int count = steps.size();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    Class<?> item = (Class<?>) steps.get(i);
                    logSteps.append(item.getSimpleName());
                    if (i != count - 1) {
                        logSteps.append(xorDecode(new byte[] { 6, 126 }, new byte[] { 42, 94 }));
                    }
                }
            }
        }
        logSteps.append(xorDecode(new byte[] { 110 }, new byte[] { 51, -42 }));
        task.logInfo(log.append(logSteps.toString()).toString());
        // Only tasks prepared by createTask have started set; any other task is finished at once
        // with failure 9 and reported as an error.
        if (!task.started) {
            StringBuilder isGZ = new StringBuilder().append(PaymentStrings.decoder.decode(new byte[] {}, new byte[] {})).append(task.hashCode()).append(PaymentStrings.decoder.decode(new byte[] {}, new byte[] {})).append(ParamEncoder.purchaseTypeOf(task.taskId)).append(PaymentStrings.decoder.decode(new byte[] {}, new byte[] {})).append(ParamEncoder.channelOf(task.taskId));
            String message = TextBuilder.decodeAndBuild(PaymentStrings.decoder, new byte[] { 16 }, new byte[] {}, isGZ);
            AppManager.service.reportError(PaymentRequestRuntimeException.newInstance(task.context.context, message));
            task.finish(PaymentResult.createFailure(0, 9));
            return;
        }
        // A task that is already running is not started twice; it is finished with failure 0x0B
        // instead.
        if (task.running) {
            StringBuilder isCA = new StringBuilder().append(PaymentStrings.decoder.decode(new byte[] {}, new byte[] {})).append(task.hashCode()).append(PaymentStrings.decoder.decode(new byte[] {}, new byte[] {})).append(ParamEncoder.purchaseTypeOf(task.taskId)).append(PaymentStrings.decoder.decode(new byte[] {}, new byte[] {})).append(ParamEncoder.channelOf(task.taskId));
            String message = TextBuilder.decodeAndBuild(PaymentStrings.decoder, new byte[] { -77 }, new byte[] { -102, 90 }, isCA);
            AppManager.service.reportError(PaymentRequestRuntimeException.newInstance(task.context.context, message));
            task.finish(PaymentResult.createFailure(0, 0x0B));
        } else {
            // Marked running before the first step, so a second executeTask on the same task hits
            // the branch above.
            task.running = true;
            task.callback = callback;
            task.runNextStep();
        }
    }

    /**
     * Adds an order to the queue, at the tail in QUEUE mode or at the head in IMMEDIATELY mode.
     * Orders arriving after finished, or equal to one already queued, are dropped with a warning.
     */
    public void enqueue(PaymentOrder request, PaymentDataStore info, Mode mode, boolean isRetry) {
        if (this.finished) {
            StringBuilder log1 = new StringBuilder().append(xorDecode(new byte[] {}, new byte[] { 20, 37 }, 12));
            AppUtils.logToPayment(PaymentLogLevel.WARN, AppUtils.buildQueryString(log1.append(this.hashCode()).append(xorDecode(new byte[] {}, new byte[] { -77, 65 }, 63)).toString(), request));
            return;
        }
        // Duplicates are found with LinkedList.contains, so PaymentOrder.equals decides what
        // counts as the same order.
        if (this.queue.contains(request)) {
            StringBuilder log2 = new StringBuilder().append(xorDecode(new byte[] {}, new byte[] { -13, -92 }, 12));
            AppUtils.logToPayment(PaymentLogLevel.WARN, AppUtils.buildQueryString(log2.append(this.hashCode()).append(xorDecode(new byte[] {}, new byte[] { -27, 27 }, 42)).toString(), request));
            return;
        }
        request.options = this.config.options;
        StringBuilder log3 = new StringBuilder().append(xorDecode(new byte[] {}, new byte[] { -28, -6 }, 12));
        AppUtils.logToPayment(PaymentLogLevel.INFO, AppUtils.buildQueryString(log3.append(this.hashCode()).append(xorDecode(new byte[] {}, new byte[] { -103, 73 }, 22)).toString(), request));
        if (info == null) {
            info = new PaymentDataStore(request);
        }
        // Entries for this order id are replaced, so enqueueing the same id again swaps in the
        // newer order and data store.
        this.infos.put(request.orderId, info);
        this.requests.put(request.orderId, request);
        if (isRetry) {
            this.retryKeys.add(request.orderId);
        }
        // Example: queue [A] with A running; an IMMEDIATELY B gives [B, A], A is paused into
        // pendingTasks and B starts. When B ends, poll removes B and processNext finds A in
        // pendingTasks and resumes it.
        if (mode == Mode.IMMEDIATELY) { //暂停当前任务，放回待恢复的任务里，先执行这一个。
            this.queue.offerFirst(request);
            // Before dispatch, the order simply waits at the head; dispatch will run it first.
            if (this.started) {
                PaymentTask task = this.currentTask;
                if (task != null && task.running && !task.isFinished) {
                    // The current task is already paused, so it only needs processNext to start
                    // the new head.
                    if (this.currentTask.isPaused) {
                        this.processNext();
                    }
                    else {
                        currentTask.logInfo(xorDecode(new byte[] {}, new byte[] { 106, 20 }, 12) + currentTask.hashCode() + xorDecode(new byte[] {}, new byte[] { -88, 102 }, 6));
                        this.currentTask.isPaused = true;
                        Map<String, PaymentTask> map = this.pendingTasks;
                        PaymentTask value = this.currentTask;
                        PaymentDataStore info1 = value.context;
                        // The paused task is stored under its own order id, which processNext
                        // looks up when that order becomes the head again.
                        map.put(info1 != null ? info1.context.orderId : null, value);
                        this.processNext();
                    }
                }
                else {
                    // No active task is running, so the new head can start at once.
                    this.processNext();
                }
            }
            return;
        }
        // QUEUE mode: the order runs after everything already queued, and is picked up when
        // processNext reaches it.
        this.queue.offer(request);
    }

    /**
     * Records and reports the result, then removes the queue head, which is the order just run. A
     * failed retry order stops the whole controller; any other result continues with the next
     * order.
     */
    public final void onTaskFinished(String key, PaymentResult result) {
        this.results.put(key, result);
        PaymentOrder request = this.requests.get(key);
        PaymentDataStore info = this.infos.get(key);
        this.reportResult(request, info, result);
        this.queue.poll();
        if (result.kind != 0 && this.retryKeys.contains(key)) {
            // Cleared first so cancel does not treat the task that just ended as the running one
            // and poll the queue a second time.
            this.currentTask = null;
            // Code 18 becomes the failure detail for every order still queued.
            this.cancel(18);
            return;
        }
        this.processNext();
    }

    /**
     * Does nothing, not even logging, without a data store. With a log delegate present, a new
     * ReportSender is stored per order id and sends a success entry whose start and end are both
     * request.timestamp; reportResult later takes it back.
     */
    public final void reportStart(PaymentOrder request, PaymentDataStore info) {
        if (info == null) return;
        PaymentLoggerOld storage = (PaymentLoggerOld) PaymentConfig.Holder.instance.paymentLogger.logDelegate;
        if (storage != null) {
            OrderStore os = (OrderStore) storage;
            ReportSender sender = new ReportSender();
            os.orders.put(request.orderId, sender);
            sender.attempts = 0;
            PaymentResult result = PaymentResult.createSuccess();
            sender.report(request, result, info, 0, request.timestamp, request.timestamp);
        }
        AppUtils.logToPayment(PaymentLogLevel.INFO, AppUtils.buildQueryString(xorDecode(new byte[] {}, new byte[] { -84, 60 }, 20), request));
    }

    /**
     * Stops the controller through cancel with detail 0x01 when the config is destroyed and 0x0A
     * otherwise.
     */
    @Override
    public void kill() {
        if (this.config.isDestroyed()) {
            this.cancel(0x01);
        }
        else {
            this.cancel(0x0A);
        }
    }

    /**
     * Skipped entirely, log line included, when the order, data store or result is null, as for
     * ids never seen by enqueue.
     */
    public final void reportResult(PaymentOrder request, PaymentDataStore info, PaymentResult result) {
        if (request == null || info == null || result == null) return;
        PaymentLoggerOld storage = (PaymentLoggerOld) PaymentConfig.Holder.instance.paymentLogger.logDelegate;
        if (storage != null) {
            OrderStore os = (OrderStore) storage;
            // Per-item purchase analytics run only for a successful result with tag 0 and channel
            // 2, 3 or 100.
            if (result.kind == 0 && request.tag == 0 && (request.channel == 2 || request.channel == 3 || request.channel == 100)) {
                info.getPurchasedItems();
                List<?> recordList = info.getPurchasedItems();
                if (recordList.size() > 0) {
                    List<PurchaseRecord> recordList2 = info.getPurchasedItems();
                    for (PurchaseRecord record : recordList2) {
                        String productId = record.productId;
                        OrderRequest order = info.getPurchaseDetail(productId);
                        ProductInfo product = PaymentManager.SingletonHolder.instance.findProduct(request.platformType, productId);
                        // Items without a matching order detail or known product are skipped.
                        if (product != null && order != null) {
                            String codeName = request.platformType.getName();
                            AppManager.AppService appService = AppManager.service;
                            Objects.requireNonNull(appService);
                            String currency = SdkConstants.keyName;
                            String source = order.source;
                            String productCode = product.productCode;
                            long quantity = order.quantity;
                            double total;
                            try {
                                BigDecimal payAmount = new BigDecimal(quantity);
                                payAmount = payAmount.multiply(new BigDecimal(ChatUtils.decoder.decode(new byte[] {}, new byte[] { 27, -81 })));
                                // The amount is quantity times two factors, rounded half up to two
                                // decimals; for instance an unrounded 1.005 becomes 1.01.
                                BigDecimal totalAmount = payAmount.multiply(new BigDecimal(ChatUtils.decoder.decode(new byte[] {}, new byte[] {}))).setScale(2, BigDecimal.ROUND_HALF_UP);
                                total = totalAmount.doubleValue();
                                StringBuilder work = new StringBuilder().append(codeName).append(ChatUtils.decoder.decode(new byte[] {}, new byte[] {})).append(totalAmount.doubleValue());
                                FileLogger.logEvent(currency, work.toString());
                            } catch (NumberFormatException | NullPointerException e) {
                                // If the amount cannot be computed, source is replaced and total
                                // falls back to 0.0, so the events below are still sent.
                                source = ChatUtils.decoder.decode(new byte[] {}, new byte[] {});
                                e.printStackTrace();
                                StringBuilder error = TextBuilder.newBuilderWith(codeName).append(ChatUtils.decoder.decode(new byte[] {}, new byte[] {})).append(quantity).append(ChatUtils.decoder.decode(new byte[] {}, new byte[] {})).append(e.getMessage());
                                FileLogger.logEvent(currency, error.toString());
                                total = 0.0;
                            }
                            // The map and the bundle carry the same total and source and are used
                            // by every event below.
                            HashMap<String, Object> params = new HashMap<>();
                            params.put(SdkConstants.valueName, total);
                            params.put(SdkConstants.sourceName, source);
                            Bundle bundle = new Bundle();
                            bundle.putDouble(ChatUtils.decoder.decode(new byte[] {}, new byte[] {}), total);
                            bundle.putString(ChatUtils.decoder.decode(new byte[] {}, new byte[] {}), source);
                            EventTracker.getInstance(AppManager.getAppContext()).track(ChatUtils.decoder.decode(new byte[] {}, new byte[] {}), params, bundle);

                            AnalyticsHolder tracker = SessionManager.getInstance().tracker;
                            String eventName = ChatUtils.decoder.decode(new byte[] {}, new byte[] {});
                            // Fails with NullPointerException when no tracker is set.
                            Objects.requireNonNull(tracker);
                            Context context = AppManager.application.getApplicationContext();
                            String loginTag = LoginTracker.eventPrefix;
                            TaskCallback taskCallback = new TaskCallback(context, eventName, params, 2);
                            String userId = UserManager.instance.getAccount().userId;
                            HashMap<String, Pair<Long, Boolean>> cache = (HashMap<String, Pair<Long, Boolean>>) LoginTracker.userCache;
                            Pair<Long, Boolean> pair = cache.get(userId);
                            // 一小时内的缓存直接使用，否则重新获取。
                            if (pair != null && SystemClock.elapsedRealtime() - pair.first < 3600000L) {
                                Pair<Long, Boolean> cached = cache.get(UserManager.instance.getAccount().userId);
                                // The entry is read again under the current account's id, and a
                                // missing entry counts as false.
                                taskCallback.accept(cached == null ? false : cached.second);
                            }
                            else {
                                // With no fresh cache entry, the flag is requested with retry
                                // count 0, and the CachingBiConsumer wraps the same callback.
                                LoginTracker.requestWithRetry(new CachingBiConsumer(taskCallback), 0);
                            }

                            if (!report.client.ReportSender.disabled) {
                                String reportTag = report.client.ReportSender.logTag;
                                StringBuilder builder = new StringBuilder();
                                TextBuilder.decodeAndAppend(CosClient.decoder, new byte[] {}, new byte[] {}, builder, source);
                                ReportLog.log(reportTag, TextBuilder.decodeAppendAndBuild(CosClient.decoder, new byte[] {}, new byte[] {}, builder, productCode), true);
                                ReportPayload.Builder payload = new ReportPayload.Builder();
                                payload.key = CosClient.decoder.decode(new byte[] {}, new byte[] {});
                                payload.label = source;
                                payload.detail = productCode;
                                report.client.ReportSender.send(new ReportPayload(payload));
                            }
                            // With settings enabled, an analytics log entry is written and a
                            // second report goes out when reporting is not disabled.
                            if (UserManager.instance.getSettings().isEnabled()) {
                                AnalyticsLogger.log(12, ChatUtils.decoder.decode(new byte[] {}, new byte[] {}), null, bundle);
                                if (report.client.ReportSender.disabled) {
                                    continue;
                                }
                                String reportTag = report.client.ReportSender.logTag;
                                StringBuilder builder = new StringBuilder();
                                TextBuilder.decodeAndAppend(CosClient.decoder, new byte[] {}, new byte[] { -42, 127 }, builder, source);
                                ReportLog.log(reportTag, TextBuilder.decodeAppendAndBuild(CosClient.decoder, new byte[] {}, new byte[] {}, builder, productCode), true);
                                ReportPayload.Builder payload = new ReportPayload.Builder();
                                payload.key = CosClient.decoder.decode(new byte[] {}, new byte[] {});
                                payload.label = source;
                                payload.detail = productCode;
                                report.client.ReportSender.send(new ReportPayload(payload));
                            }
                        }
                    }
                }
            }
            // The sender from reportStart is taken out so it reports only once; orders that never
            // reached reportStart have none and skip this.
            ReportSender sender = os.orders.remove(request.orderId);
            if (sender != null) {
                int detail = 100000;
                sender.attempts++;
                // The end time is the result's creation time, not the current time.
                sender.report(request, result, info, detail, request.timestamp, result.createdTime);
            }
        }
        StringBuffer log = new StringBuffer();
        log.append(PaymentStrings.decoder.decode(new byte[] {}, new byte[] {}));
        // Success logs a short line; a failure also logs kind, detail, reason, message and code.
        if (result.kind == 0) {
            log.append(PaymentStrings.decoder.decode(new byte[] {}, new byte[] {}));
        }
        else {
            log.append(PaymentStrings.decoder.decode(new byte[] {}, new byte[] {}));
            log.append(PaymentStrings.decoder.decode(new byte[] {}, new byte[] {}) + result.kind);
            log.append(PaymentStrings.decoder.decode(new byte[] {}, new byte[] {}) + result.detail);
            log.append(PaymentStrings.decoder.decode(new byte[] {}, new byte[] {}) + result.reason);
            log.append(PaymentStrings.decoder.decode(new byte[] {}, new byte[] {}) + result.message);
            log.append(PaymentStrings.decoder.decode(new byte[] {}, new byte[] {}) + result.code);
            log.append(PaymentStrings.decoder.decode(new byte[] {}, new byte[] {}));
        }
        AppUtils.logToPayment(PaymentLogLevel.INFO, AppUtils.buildQueryString(log.toString(), request));
    }

    /**
     * Fails the running task and every queued order with the same detail code, then finishes. The
     * finished flag makes repeated calls do nothing.
     */
    public final void cancel(int code) {
        if (this.finished) {
            return;
        }
        this.finished = true;
        PaymentTask task = this.currentTask;
        // A running, unfinished task is marked finished, so its later step callbacks see a
        // finished task; its order is the queue head, which is why it is polled here.
        if (task != null && task.running && !task.isFinished) { //取消当前
            this.currentTask.isFinished = true;
            PaymentDataStore store = this.currentTask.context;
            String key = store != null ? store.context.orderId : null;
            PaymentResult result = PaymentResult.createFailure(0, code);
            PaymentOrder request = this.requests.get(key);
            this.results.put(key, result);
            this.reportResult(request, this.infos.get(key), result);
            this.queue.poll();
        }
        // Orders still queued, paused ones included, each get a failure result and a report.
        // Paused tasks stay in pendingTasks but are never resumed.
        while (true) { //清理队列
            PaymentOrder request = this.queue.poll();
            if (request == null) {
                break;
            }
            String key = request.orderId;
            PaymentResult result = PaymentResult.createFailure(0, code);
            this.results.put(key, result);
            this.reportResult(request, this.infos.get(key), result);
        }
        // Delivers all results and wakes the waiting worker thread, as on normal completion.
        this.finish();
    }

    /**
     * 用循环的 key 异或整个 data，并按 UTF-8 解码。
     */
    private static String xorDecode(byte[] data, byte[] key) {
        // Covers the full data array.
        return xorDecode(data, key, data.length);
    }

    /**
     * 用循环的 key 异或 data 的前 count 个字节，并按 UTF-8 解码。
     */
    private static String xorDecode(byte[] data, byte[] key, int count) {
        // The key index wraps to zero when it reaches key.length, so a 2-byte key applied to 3
        // bytes uses key bytes 0, 1, 0.
        int keyIndex = 0;
        for (int i = 0; i < count; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            // Rewrites the caller's array in place; the decoded bytes stay in data after the call.
            data[i] ^= key[keyIndex];
        }
        // Every byte of data is turned into the String, including any past count that were left as
        // they were.
        return new String(data, StandardCharsets.UTF_8);
    }
}
