/*
 * Runs one background worker that watches main-thread dispatches for blocking, runs delayed tasks
 * and processes finished dispatch records. Other code publishes the running dispatch in
 * dispatchToken and dispatchStart and queues work on pendingTasks and pendingSamples; the worker
 * polls under lock at least once a second. When a dispatch has run 2000 ms or more, the worker
 * saves the main thread's stack, and the record that later matches that dispatch gets the stack
 * attached. Each record may then bump a slow counter and, when over the configured timeout, be
 * written to an hourly slow log. It is finally kept in the record pool's active list, from which
 * old records are recycled.
 */
package ixvaren;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

import app.looper.sample.LooperMonitor;
import app.looper.sample.MonitorRecord;
import app.looper.sample.RecordPool;
import app.perf.metrics.AppInfo;
import app.perf.metrics.SlowCounterCollector;

public class AppMonitorThread extends Thread{

    /**
     * Created and started once, on the first getInstance call, through double-checked locking on
     * the class; volatile makes the started instance visible to other threads.
     */
    public static volatile AppMonitorThread instance = null;

    /**
     * Uptime start and token of the dispatch now running; a zero token means nothing is being
     * watched. The worker clears both with compareAndSet, so values written in the meantime are
     * kept.
     */
    public final AtomicLong dispatchStart = new AtomicLong(0L);
    public final AtomicLong dispatchToken = new AtomicLong(0L);

    // Token of the last dispatch detected as blocked.
    public volatile long blockedToken = 0L;

    // Start time of the last dispatch detected as blocked.
    public volatile long blockedStart = 0L;

    /**
     * Main-thread stack saved for the last blocked dispatch; it is handed to the matching record
     * and then cleared.
     */
    public volatile StackTraceElement[] mainThreadStack;

    /**
     * Guards both pending lists, so producers must hold it too; a notify on it ends the worker's
     * wait early instead of after up to 1000 ms.
     */
    public final Object lock = new Object();

    /**
     * Pairs of task and due time in uptime milliseconds. Only the head is checked, so an entry
     * queued behind a head that is due later waits until the head has run.
     */
    public final List<Pair<Runnable, Long>> pendingTasks = new ArrayList<>();
    public final List<MonitorRecord> pendingSamples = new ArrayList<>();


    public static AppMonitorThread getInstance(){

        if(null == instance){

            synchronized(AppMonitorThread.class){

                if(null == instance){

                    instance = new AppMonitorThread();

                    instance.start();
                }
            }
        }

        return instance;
    }

    public AppMonitorThread() {
        super("APPMonitorThread");
    }

    /**
     * Clears the watched dispatch so the blocking check no longer fires for it.
     */
    public void resetCounters(){

        dispatchToken.set(0L);
        dispatchStart.set(0L);
    }

    @Override
    public void run(){

        Object private_lock = lock;

        Runnable cur_task = null;
        MonitorRecord cur_sample = null;

        // Each pass takes at most one due task and one record from the lists under the lock, then
        // runs them outside it so producers are not held up.
        while(isAlive() && !isInterrupted()){

            cur_task = null;
            cur_sample = null;

            synchronized(private_lock) {

                while(true){

                    long finalWakupWhen = 1000;

                    long curUptimeMillis = SystemClock.uptimeMillis();

                    // 检测并缓存堵塞的栈, 该栈不一定是caton发生时的栈, 而是后续轮询并缓存的栈, 因此可能有较大的误差
                    long token = dispatchToken.get();

                    if(0L != token){
                        long start = dispatchStart.get();

                        // A dispatch that started at uptime 10000 counts as blocked at any poll
                        // from 12000 on; a start of 0 is skipped as not yet set.
                        if(start > 0 && (curUptimeMillis - start) >= 2000){
                            dispatchToken.compareAndSet(token, 0);
                            dispatchStart.compareAndSet(start, 0);

                            blockedToken = token;
                            blockedStart = start;
                            mainThreadStack = Looper.getMainLooper().getThread().getStackTrace();
                        }
                    }

                    // 获取定时执行的消息
                    if(!pendingTasks.isEmpty()){

                        Pair<Runnable, Long> info = pendingTasks.get(0);

                        // A head due at 5300 with now at 5000 sets a 300 ms wait; a head due more
                        // than a second away still waits only 1000 ms, so the blocking check keeps
                        // running.
                        if(curUptimeMillis >= info.second){
                            cur_task = info.first;
                            pendingTasks.remove(0);
                        }else{
                            finalWakupWhen = info.second - curUptimeMillis;

                            if(finalWakupWhen > 1000){
                                finalWakupWhen = 1000;
                            }
                        }
                    }

                    // 获取未处理的事件
                    if(!pendingSamples.isEmpty()){
                        cur_sample = pendingSamples.remove(0);
                    }

                    if(null != cur_task || null != cur_sample){
                        break;
                    }

                    try{
                        // 加锁等待一段时间, 但最长不会超过1000ms
                        private_lock.wait(finalWakupWhen);
                    }catch(InterruptedException e){

                    }

                    if(!isAlive() || isInterrupted()){
                        break;
                    }
                }
            }

            if(null != cur_task){
                cur_task.run();
            }

            if(null != cur_sample){

                // A record matches the blocked dispatch when its start wall time equals the saved
                // token and its start CPU time equals the saved start. The stack is cleared once
                // used, so no second record receives it.
                if( cur_sample.getStartWallTime() == blockedToken && cur_sample.getStartCpuTime() == blockedStart){

                    cur_sample.stackTrace = mainThreadStack;
                    mainThreadStack = null;
                    blockedStart = 0;
                }

                // Counts every processed record on the slow counter collector, when one is current
                // and its weak reference is still alive.
                if(AppInfo.current != null){

                    SlowCounterCollector scc = null;

                    WeakReference<SlowCounterCollector> collectorRef = AppInfo.collectorRef;

                    if(collectorRef != null){
                        scc = collectorRef.get();
                    }

                    if(scc != null){
                        scc.counter.incrementAndGet();
                    }
                }

                LooperMonitor looperMonitor = null;

                if(MonitorState.messageMonitor != null){
                    looperMonitor = MonitorState.messageMonitor.get();
                }

                if(looperMonitor != null){

                    if(looperMonitor.config.dumpEnabled){
                        TextUtils.isEmpty(
                                cur_sample.appendDetail(looperMonitor.detailBuilder)
                        );
                    }

                    // The record is written only when slow logging is on, timeoutMs is positive
                    // and the record's duration is at least that timeout; each failed check breaks
                    // out of this single-pass block.
                    do{
                        MonitorConfig config = looperMonitor.config;

                        if(!config.reloadEnabled){
                            break;
                        }

                        long spentTime = config.timeoutMs;

                        if( spentTime <= 0){
                            break;
                        }

                        if(cur_sample.getDuration() < spentTime){
                            break;
                        }

                        JSONObject outputJson = new JSONObject();
                        boolean result = cur_sample.readFromJson(outputJson);

                        if(result){
                            MonitorEnv.putProcessInfo(outputJson);

                            String output = outputJson.toString();

                            if(!TextUtils.isEmpty(output)){
                                String slowDir = MonitorEnv.getSlowDir();

                                File slowDirPtr = null;

                                if(!TextUtils.isEmpty(slowDir)){
                                    slowDirPtr = new File(slowDir);

                                    if(!slowDirPtr.exists()){
                                        result = slowDirPtr.mkdirs();

                                        if(!result){
                                            slowDirPtr = null;
                                        }
                                    }
                                }

                                if(slowDirPtr != null){

                                    int year = Calendar.getInstance().get(Calendar.YEAR);
                                    // Calendar months start at zero, hence the +1. The suffix is a
                                    // four-digit year followed by a two-digit month, day and hour,
                                    // so every record from the same hour goes to the same file.
                                    int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                                    int day = Calendar.getInstance().get(Calendar.DATE);
                                    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

                                    String timeSuffix = String.format(Locale.ENGLISH, "%04d%02d%02d_%02d", year, month, day, hour);

                                    String fileName = androidx.appcompat.view.menu.a_2.l("slow.", timeSuffix, ".log");
                                    String filePath = slowDir + "/" + fileName;

                                    // Appends with a blank-line separator, so the file holds one
                                    // JSON object per record.
                                    LogFileUtils.writeText(filePath, output, true);
                                }
                            }
                        }

                    }while(false);

                    RecordPool recPool = looperMonitor.recordPool;

                    if(recPool != null){
                        // activeRecords is locked first and idleRecords inside it, so any other
                        // code that takes both locks has to use the same order.
                        synchronized(recPool.activeRecords){

                            // 添加一个新record
                            recPool.activeRecords.add(cur_sample);

                            // 删除旧的record
                            int maxActiveCount = 16;
                            int keepActiveSeconds = 30;
                            // Trimming starts only when more than 21 records are held (16 plus
                            // more than 5). With 23 records, up to 7 of the oldest are removed,
                            // stopping at the first one that began less than 30,000 ms before the
                            // new record. Removed records go back to the idle pool only while it
                            // holds fewer than 64; otherwise they are dropped.
                            int tmpRemoveCount = recPool.activeRecords.size() - maxActiveCount;

                            // 超出数量大于5个才清理
                            if (tmpRemoveCount > 5) {

                                for(int i=0; i<tmpRemoveCount; ++i){

                                    MonitorRecord clearRec = recPool.activeRecords.get(0);

                                    // 只清理30秒之前的record
                                    if( (cur_sample.getStartCpuTime()-clearRec.getStartCpuTime()) < keepActiveSeconds*1000L){
                                        break;
                                    }

                                    recPool.activeRecords.remove(0);

                                    // 放回空闲池、最大不能超过 tmpMaxIdleCount
                                    int tmpMaxIdleCount = 64;
                                    synchronized(recPool.idleRecords) {

                                        if (recPool.idleRecords.size() < tmpMaxIdleCount) {
                                            recPool.idleRecords.add(clearRec);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }


}
