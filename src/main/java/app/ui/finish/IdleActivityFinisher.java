/*
 * Closes an Activity after five minutes unless the countdown is restarted or cancelled. The
 * constructor starts the countdown at once. startTimer replaces any running FinishTask with a new
 * one on the AsyncTask thread pool, and cancelTimer interrupts it. ActionReceiver restarts the
 * countdown when a matching broadcast has a missing or non-positive int extra, and cancels it
 * otherwise. unregister stops the countdown and removes the receiver when registered is true.
 * Timer methods synchronize on the instance, so starting and cancelling never interleave.
 */
package app.ui.finish;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.RejectedExecutionException;

/**
 * 计时结束后关闭页面，收到广播时重新计时或取消计时
 */
public final class IdleActivityFinisher {

    public static final int ZERO = 0;
    public final BroadcastReceiver receiver;
    public final Activity activity;
    /**
     * Must be true only while receiver is registered with activity; unregister checks it and
     * resets it to false.
     */
    public boolean registered;
    /**
     * The single live countdown, or null when none is running; it is guarded by this object's
     * lock.
     */
    public AsyncTask<Object,Object,Object> task;

    public IdleActivityFinisher(Activity activity) {
        this.receiver = new ActionReceiver();
        this.activity = activity;
        this.registered = false;
        // Starting in the constructor means the countdown begins as soon as the finisher exists,
        // before any broadcast arrives.
        startTimer();
    }

    public final synchronized void cancelTimer(){
        if ( task!=null){
            // cancel(true) interrupts the sleeping background thread; the task catches the
            // interrupt and skips finishing the activity.
            task.cancel(true);
            task = null;
        }
    }

    public synchronized void startTimer(){
        // Cancelling first keeps at most one task sleeping; otherwise an older task would still
        // finish the activity on its own schedule.
        cancelTimer();
        task = new FinishTask();
        try {
            // The shared thread pool is used instead of the default serial executor, so the long
            // sleep does not hold up other AsyncTasks.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }catch (RejectedExecutionException e){
            // 异或解码，结果未使用
            byte[] data = {};
            // If the pool rejects the task, task still refers to the unstarted task, so a later
            // cancelTimer cancels it without effect and no finish happens.
            byte[] key = {107, 3};
            int length = data.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
        }
    }

    public final class FinishTask extends AsyncTask<Object,Object,Object>{
        @Override
        public Object doInBackground(Object... objects) {
            try {
                // Sleeps 60 * 1000 * 5 = 300000 ms, i.e. five minutes; an interrupt from
                // cancelTimer lands in the catch below.
                Thread.sleep(60*1000L*5);
                int zero = ZERO;
                // 异或解码，结果未使用
                byte[] data = {};
                byte[] key = {39, -119};
                int length = data.length;
                int keyLength = key.length;
                int pos = 0;
                int keyPos = 0;
                while (pos < length) {
                    if (keyPos >= keyLength) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(data, charset);
                // Reached only when the full sleep completes without interruption.
                activity.finish();
            } catch (InterruptedException e) {
            }
            // The result is always null and nothing runs on completion.
            return null;
        }
    }

    public synchronized void unregister(){
        // Cancelling first means a pending countdown cannot close the activity after the receiver
        // is gone.
        cancelTimer();
        if (registered){
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, which the flag check avoids.
            activity.unregisterReceiver(receiver);
            registered = false;
        }else{
            // 异或解码，结果未使用
            byte[] data = {};
            byte[] key = {-69, 13};
            int length = data.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
        }
    }

    public final class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Passes the broadcast to PushAutoTrackHelper before any handling of it.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            byte[] actionData = {};
            byte[] actionKey = {-124, -116};
            int actionLength = actionData.length;
            int actionKeyLength = actionKey.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < actionLength) {
                if (keyPos >= actionKeyLength) {
                    keyPos = 0;
                }
                actionData[pos] ^= actionKey[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // Only an intent whose action equals the decoded action string is handled; others,
            // including one with a null action, are ignored.
            if (new String(actionData, charset).equals(intent.getAction())){
                byte[] extraData = {};
                byte[] extraKey = {90, -29};
                int extraLength = extraData.length;
                int extraKeyLength = extraKey.length;
                int extraPos = 0;
                int extraKeyPos = 0;
                while (extraPos < extraLength) {
                    if (extraKeyPos >= extraKeyLength) {
                        extraKeyPos = 0;
                    }
                    extraData[extraPos] ^= extraKey[extraKeyPos];
                    extraPos++;
                    extraKeyPos++;
                }
                // getIntExtra returns -1 when the extra is absent, so a missing extra or any value
                // of 0 or less restarts the five-minute countdown, while a positive value such as
                // 1 cancels it.
                if (intent.getIntExtra(new String(extraData, charset), -1)<=0){
                    startTimer();
                }else{
                    cancelTimer();
                }
            }
        }
    }

}
