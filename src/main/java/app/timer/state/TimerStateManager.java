/*
 * Holds two separate values, a general state and a timer state, each under its own lock. setState
 * notifies the observers list, and timer changes, expiry included, notify the deferred list.
 * dispatch calls an observer directly on the main thread and otherwise posts the call to the main
 * handler. startTimer schedules expiryTask and records expireTime.
 */
package app.timer.state;

import android.os.Handler;
import android.os.Looper;

import app.widget.TextHelper;

import java.util.Iterator;
import java.util.LinkedList;

import app.async.MainHandler;
import app.attribute.DispatchRunnable;

public class TimerStateManager {
   public LinkedList<StateObserver> observers = new LinkedList<>();
   /**
    * Observers told of timerState changes, both from setTimerState and from expiryTask.
    */
   public LinkedList<StateObserver> deferredObservers = new LinkedList<>();
   public Handler mainHandler = new Handler(Looper.getMainLooper());
   public Object stateLock = new Object();
   public Object timerLock = new Object();
   public long expireTime;
   /**
    * Runs when the delay ends. It sets timerState to 0 directly, without setTimerState or its
    * lock, and then notifies the deferred observers.
    */
   public Runnable expiryTask = new Runnable() {
      @Override
      public void run() {
         TimerStateManager.this.timerState = 0;
         TimerStateManager.this.notifyDeferredObservers();
      }
   };
   public int state = -1;
   public int timerState = -1;

   public TimerStateManager(TextHelper textHelper) {
   }

   public int getState() {
      Object lock = this.stateLock;
      synchronized(lock) {
         return this.state;
      }
   }

   public int getTimerState() {
      Object lock = this.timerLock;
      synchronized(lock) {
         // An expired running timer is lowered to 0 here without notifying anyone; with expireTime
         // at 10000 ms, a read at 10000 ms returns 0.
         if (this.timerState == 1 && System.currentTimeMillis() >= this.expireTime) {
            this.timerState = 0;
         }

         return this.timerState;
      }
   }

   public final void dispatch(final StateObserver observer) {
      if (Looper.getMainLooper() == Looper.myLooper()) {
         observer.onStateUpdate(this);
      } else {
         this.mainHandler.post(new DispatchRunnable(this, observer, 21));
      }

   }

   public final void notifyDeferredObservers() {
      Iterator<StateObserver> iterator = this.deferredObservers.iterator();

      while(iterator.hasNext()) {
         StateObserver observer = iterator.next();
         this.dispatch(observer);
      }

   }

   public final void setState(int newState) {
      Object lock = this.stateLock;
      synchronized(lock) {
         // Both setters notify only on a real change, so setting the same value twice dispatches
         // only once.
         if (this.state != newState) {
            this.state = newState;
            Iterator<StateObserver> iterator = this.observers.iterator();

            while(iterator.hasNext()) {
               StateObserver observer = iterator.next();
               this.dispatch(observer);
            }
         }

      }
   }

   public final void setTimerState(int newState) {
      Object lock = this.timerLock;
      synchronized(lock) {
         if (this.timerState != newState) {
            this.timerState = newState;
            this.notifyDeferredObservers();
         }

      }
   }

   public void startTimer(boolean isOn, long delayMillis) {
      // A disabled timer or a delay of zero or less switches the timer state to 0 instead.
      if (isOn && delayMillis > 0L) {
         // A running timer has its pending expiry removed first, so a restart replaces the
         // deadline instead of adding a second expiry.
         if (this.timerState == 1) {
            MainHandler.removeCallbacks2(this.expiryTask);
         }

         MainHandler.postDelayed2(this.expiryTask, delayMillis);
         this.expireTime = System.currentTimeMillis() + delayMillis;
         this.setTimerState(1);
      } else {
         this.setTimerState(0);
      }

   }

   public static class SingletonHolder {
      public static final TimerStateManager INSTANCE = new TimerStateManager(null);
   }
}
