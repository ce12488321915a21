/*
 * The shared timer behind BannerView. flipTask calls the listener and reposts itself on the
 * handler every 3000 ms, and running records whether a tick has been queued. BannerView reads and
 * writes these fields directly while holding a lock on this object.
 */
package ui.banner;

import android.os.Handler;

public class FlipScheduler {
    public Listener listener;
    public Handler handler;
    public boolean running;
    // Notifies the listener and re-schedules itself every 3 seconds
    public Runnable flipTask = new Runnable() {

        @Override
        public void run() {
            if (listener != null){
                listener.onTick();
                // Clearing the queue before reposting leaves exactly one pending flip task.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(flipTask, 3000);
            }
        }
    };

    public FlipScheduler(){
        handler = new Handler();
        running = false;
    }

    public interface Listener {
        void onTick();
    }
}
