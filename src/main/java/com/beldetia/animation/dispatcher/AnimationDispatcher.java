/*
 * Schedules animation play tasks by priority: enqueue files each task into a high or a normal
 * queue, and markRunning and finish track at most one running task per priority, with each step
 * reported to the registered AnimationObserver instances. The queues and both running slots are
 * guarded by one lock object, and notifyScheduler wakes a thread waiting on that lock after each
 * change. The constructor registers with the manager's lifecycle and moves state from 0 to 1 while
 * starting a background thread. onStop and onStart toggle pause, and onDestroy sets state 2 and
 * cancels everything still queued; canDispatch condenses all of this into one boolean.
 */
package com.beldetia.animation.dispatcher;

import android.database.Observable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.widget.b_2;
import androidx.core.widget.c_2;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.beldetia.animation.AnimationManager;
import com.beldetia.animation.AnimationPriority;

import app.dialog15.DebugFlags;
import app.log3.LogHelper;
import app.log3.RecentFirstComparator;
import observer.AnimationObserver;
import app.animation.player.AnimationInfo;
import app.animation.player.AnimationPlayer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("Convert2Diamond")
public final class AnimationDispatcher
  extends Observable<AnimationObserver>
  implements DefaultLifecycleObserver {

  public static final String TAG = decode(new byte[] {  }, new byte[] { -50, 76 });
  public final Handler handler;
  /**
   * High-priority tasks, kept in arrival order.
   */
  public final LinkedList<AnimationPlayer.PlayTask> highQueue;
  /**
   * Normal tasks, re-sorted with the comparator after every insertion.
   */
  public final LinkedList<AnimationPlayer.PlayTask> normalQueue;
  public final Deque<AnimationPlayer.PlayTask> pendingQueue;
  /**
   * Monitor that guards both queues and both running slots, and the object the scheduler thread is
   * woken through.
   */
  public final Object lock;
  /**
   * State values: 0 when new, 1 once the constructor has started its thread, 2 after onDestroy.
   */
  public final AtomicInteger state;
  /**
   * Running high-priority task, or null; set by markRunning and cleared by finish.
   */
  public AnimationPlayer.PlayTask currentHighTask;
  public AnimationPlayer.PlayTask currentTask;
  public AnimationPlayer task;
  /**
   * Volatile so a pause set from a lifecycle callback is seen by other threads that read it.
   */
  public volatile boolean paused;
  public final RecentFirstComparator comparator;

  /** XORs the data in place with the repeating key and reads it as UTF-8. */
  private static String decode(byte[] data, byte[] key) {
    // The key index wraps to 0, so a two-byte key is applied at positions 0, 1, 0, 1 and so on;
    // the array is overwritten in place.
    int keyIndex = 0;
    for (int i = 0; i < data.length; i++) {
      if (keyIndex >= key.length) {
        keyIndex = 0;
      }
      data[i] ^= key[keyIndex];
      keyIndex++;
    }
    return new String(data, StandardCharsets.UTF_8);
  }

  public AnimationDispatcher(AnimationManager am) {
    // Bound to the main looper, so the delayed resume post runs on the main thread.
    handler = new Handler(Looper.getMainLooper());
    highQueue = new LinkedList<AnimationPlayer.PlayTask>();
    normalQueue = new LinkedList<AnimationPlayer.PlayTask>();
    pendingQueue = new ArrayDeque<AnimationPlayer.PlayTask>();
    lock = new Object();
    state = new AtomicInteger(0);
    paused = false;
    comparator = new RecentFirstComparator();
    // Registering here is what routes onStart, onStop and onDestroy to this dispatcher.
    am.lifecycle.addObserver(this);
    // The counter is new here, so the swap from 0 to 1 succeeds and the thread is started once per
    // instance.
    if (state.compareAndSet(0, 1)) {
      try {
        c_2 runnable = new c_2(this, 25);
        // The thread name is decoded in place over a fixed length of 20 bytes.
        byte[] name = {  };
        byte[] key = { -128, -68 };
        int keyIndex = 0;
        for (int i = 0; i < 20; i++) {
          if (keyIndex >= 2) {
            keyIndex = 0;
          }
          name[i] ^= key[keyIndex];
          keyIndex++;
        }
        new Thread(
          runnable,
          new String(name, StandardCharsets.UTF_8))
          .start();
      } catch (Exception e) {
        // A failure to start the thread is logged, not rethrown, and state stays at 1.
        LogHelper.logMessageWithTrace(TAG, Log.getStackTraceString(e), true);
      }
    }
  }

  /**
   * Cancels and removes from the given list every task whose info name equals name; the list's
   * iterator must support remove.
   */
  public final void cancelMatching(@NonNull String name,
                                   @NonNull List<AnimationPlayer.PlayTask> tasks) {
    synchronized (lock) {
      Iterator<AnimationPlayer.PlayTask> iterator = tasks.iterator();
      while (iterator.hasNext()) {
        AnimationPlayer.PlayTask task = iterator.next();
        AnimationInfo stringEntry = task.outer.data.getInfo();
        // TextUtils.equals treats two nulls as equal without throwing; tasks with no info are
        // kept.
        if (stringEntry != null && TextUtils.equals(name, stringEntry.name)) {
          cancel(task);
          iterator.remove();
        }
      }
    }
  }

  public void enqueue(@NonNull AnimationPlayer.PlayTask task) {
    LogHelper.logDebug(TAG,
      decode(
        new byte[] {  },
        new byte[] { 47, -121 }) + task.getTaskName() +
        decode(
          new byte[] {  },
          new byte[] { 127, 93 }) + task.outer.frames,
      true);
    synchronized (lock) {
      // Observers get ENQUEUE under the lock, before the task is in a queue.
      dispatchStateChange(task, AnimationTaskState.ENQUEUE);
      // A task is high priority only when outer.frames equals the High priority value; any other
      // value goes to the normal queue.
      if (task.outer.frames == AnimationPriority.High.getPriority()) {
        highQueue.add(task);
      } else {
        normalQueue.add(task);
        // Collections.sort is stable, so tasks the comparator ranks equal keep their insertion
        // order.
        Collections.sort(normalQueue, comparator);
      }
    }
    // Called after the lock is released; notifyScheduler takes the lock again itself.
    notifyScheduler();
  }

  public void setPaused(boolean paused) {
    this.paused = paused;
    if (!this.paused) {
      // Only resuming posts anything: b_2 runs on the main thread after 1000 ms, unless onDestroy
      // removes it first.
      handler.postDelayed(new b_2(this, 14), 1000L);
    }
  }

  public void markRunning(@NonNull AnimationPlayer.PlayTask task) {
    LogHelper.logDebug(TAG,
      DebugFlags.codec.decode(
        new byte[] {  },
        new byte[] {  }) + task.getTaskName() +
        DebugFlags.codec.decode(
          new byte[] {  },
          new byte[] {  }) + task.outer.frames,
      true);
    synchronized (lock) {
      dispatchStateChange(task, AnimationTaskState.RUNNING);
      // Each priority has one slot, so starting a second task of the same priority while one runs
      // throws AssertionError.
      if (task.outer.frames == AnimationPriority.High.getPriority()) {
        if (currentHighTask != null) {
          throw new AssertionError(
            DebugFlags.codec.decode(
              new byte[] {  },
              new byte[] {  }));
        }
        currentHighTask = task;
      } else {
        if (currentTask != null) {
          throw new AssertionError(
            DebugFlags.codec.decode(
              new byte[] {  },
              new byte[] {  }));
        }
        currentTask = task;
      }
    }
  }

  public void finish(@NonNull AnimationPlayer.PlayTask task) {
    LogHelper.logDebug(TAG,
      DebugFlags.codec.decode(
        new byte[] {  },
        new byte[] {  }) + task.getTaskName() +
        DebugFlags.codec.decode(
          new byte[] {  },
          new byte[] {  }) + task.outer.frames +
        DebugFlags.codec.decode(
          new byte[] {  },
          new byte[] {  }) + currentHighTask,
      true);
    synchronized (lock) {
      // Observers are told FINISHED whatever the result was.
      AnimationTaskState resultState =
        task.outer.result != null && task.outer.result.isSuccess()
          ? AnimationTaskState.FINISHED
          : AnimationTaskState.FAILED;
      dispatchStateChange(task, AnimationTaskState.FINISHED);
      if (task.outer.frames == AnimationPriority.High.getPriority()) {
        // A finishing high task must be the one in the slot; the normal slot is cleared without
        // that check.
        if (currentHighTask != task) {
          throw new AssertionError(
            DebugFlags.codec.decode(
              new byte[] {  },
              new byte[] {  }) + currentHighTask);
        }
        currentHighTask = null;
      } else {
        currentTask = null;
      }
    }
    // Wakes the waiting thread so it can act on the freed slot.
    notifyScheduler();
  }
  public final void notifyScheduler() {
    synchronized (lock) {
      // Object.notify must be called while holding the lock's monitor, or it throws
      // IllegalMonitorStateException, and it wakes only one waiting thread.
      lock.notify();
    }
  }
  /**
   * Takes no lock itself; cancelMatching and onDestroy call it while holding the lock.
   */
  public void cancel(@NonNull AnimationPlayer.PlayTask task) {
    task.outer.start();
    dispatchStateChange(task, AnimationTaskState.CANCELED);
  }
  @Override
  public void onDestroy(@NonNull LifecycleOwner owner) {
    androidx.lifecycle.a_2.b(this, owner);
    // State is set to 2 before the wake-up, so a thread woken by it already reads 2.
    state.set(2);
    notifyScheduler();
    // Only queued tasks are cancelled here; currentHighTask and currentTask keep their values.
    synchronized (lock) {
      Iterator<AnimationPlayer.PlayTask> iterator = highQueue.iterator();

      while (iterator.hasNext()) {
        AnimationPlayer.PlayTask task = iterator.next();
        cancel(task);
        iterator.remove();
      }
      iterator = normalQueue.iterator();
      while (iterator.hasNext()) {
        AnimationPlayer.PlayTask task = iterator.next();
        cancel(task);
        iterator.remove();
      }
    }
    // A null token removes every posted callback and message, including a pending resume.
    handler.removeCallbacksAndMessages(null);
  }
  @Override
  public void onStart(@NonNull LifecycleOwner owner) {
    androidx.lifecycle.a_2.e(this, owner);
    setPaused(false);
  }
  @Override
  public void onStop(@NonNull LifecycleOwner owner) {
    androidx.lifecycle.a_2.f(this, owner);
    setPaused(true);
  }
  /**
   * Checks run in order: with state 1, not paused, one queued high task and no running high task
   * it returns false; if a high task is already running it returns true; with only normal tasks
   * queued it returns true while currentTask is set and false otherwise.
   */
  public final boolean canDispatch() {
    if (state.get() != 1) {
      LogHelper.logDebug(TAG,
        decode(
          new byte[] {  },
          new byte[] { -93, 91 }), false);
      return false;
    }
    if (paused) {
      LogHelper.logDebug(TAG,
        decode(
          new byte[] {  },
          new byte[] { -121, -5 }), false);
      return true;
    }
    if (highQueue.isEmpty() && normalQueue.isEmpty()) {
      LogHelper.logDebug(TAG,
        decode(
          new byte[] {  },
          new byte[] { -123, 67 }), false);
      return true;
    }
    if (currentHighTask != null) {
      LogHelper.logDebug(TAG,
        decode(
          new byte[] {  },
          new byte[] { 97, 64 }) + currentHighTask.getTaskName(), false);
      return true;
    }
    if (!highQueue.isEmpty()) {
      return false;
    }
    if (currentTask != null) {
      LogHelper.logDebug(TAG,
        decode(
          new byte[] {  },
          new byte[] { -125, 21 }), false);
      return true;
    }
    return false;
  }
  @Override
  public void onCreate(LifecycleOwner owner) {
    androidx.lifecycle.a_2.a(this, owner);
  }
  @Override
  public void registerObserver(AnimationObserver observer) {
    // The base Observable throws IllegalStateException on a duplicate; here the duplicate is
    // logged with a stack trace and ignored instead.
    if (mObservers.contains(observer)) {
      LogHelper.logMessageWithTrace(TAG,
        Log.getStackTraceString(new RuntimeException()), false);
    } else {
      super.registerObserver(observer);
    }
  }
  @Override
  public void unregisterObserver(AnimationObserver observer) {
    // Removing an observer that was never registered is logged the same way instead of throwing.
    if (!mObservers.contains(observer)) {
      LogHelper.logMessageWithTrace(TAG,
        Log.getStackTraceString(new RuntimeException()), false);
    } else {
      super.unregisterObserver(observer);
    }
  }
  public void dispatchStateChange(
    @NonNull AnimationPlayer.PlayTask task,
    @NonNull AnimationTaskState state) {
    // Each state maps to one observer callback, called in registration order, with null entries
    // skipped.
    int size = mObservers.size();
    for (int i = 0; i < size; i++) {
      AnimationObserver observer = mObservers.get(i);
      if (observer != null) {
        if (state == AnimationTaskState.ENQUEUE) {
          observer.onEnqueue(task);
        } else if (state == AnimationTaskState.DEQUEUE) {
          observer.onDequeue(task);
        } else if (state == AnimationTaskState.RUNNING) {
          observer.onRunning(task);
        } else if (state == AnimationTaskState.FINISHED) {
          observer.onFinished(task);
        } else if (state == AnimationTaskState.CANCELED) {
          observer.onCanceled(task);
        }
      }
    }
  }
  @Override
  public void onPause(LifecycleOwner owner) {
    androidx.lifecycle.a_2.c(this, owner);
  }
  @Override
  public void onResume(LifecycleOwner owner) {
    androidx.lifecycle.a_2.d(this, owner);
  }
}
