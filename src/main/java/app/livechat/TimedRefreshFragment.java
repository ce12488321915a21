/*
 * Base fragment that debounces a refresh. Becoming visible schedules one message a second later,
 * and when it fires on the main looper the subclass's onRefresh receives the StatsReporter. Hiding
 * cancels a pending refresh and ends the page in the tracker, as pausing does; onDestroy clears
 * all messages. setupContent runs from onCreate after created is set.
 */
package app.livechat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import app.util.StatsReporter;

import com.beldetia.user.fra.BaseFra;

public abstract class TimedRefreshFragment extends BaseFra {

    public StatsReporter tracker = new StatsReporter();
    public boolean created = false;
    public String pageKey = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true ;
        setupContent();
    }

    public abstract void setupContent();

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tracker != null) {
            tracker.endPage(pageKey == null ? "" : pageKey);
        }
    }

    public abstract void onRefresh(StatsReporter tracker);


    // Schedules a refresh one second from now, cancelling any pending one.
    public void scheduleRefresh(boolean refresh) {
        if (handler != null) {
            handler.removeMessages(1049650);

            if (refresh) {
                handler.sendEmptyMessageDelayed(1049650, 1000);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Visibility hints that arrive before onCreate are ignored, so no refresh is scheduled for
        // a fragment not yet created.
        if (!created) {
            return;
        } else if(isVisibleToUser) {
            scheduleRefresh(true);
        } else {
            handler.removeMessages(1049650);
            if (tracker != null) {
                tracker.endPage(pageKey == null ? "" : pageKey);
            }
        }
    }

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A message that fires after the activity is gone is dropped instead of calling
            // onRefresh.
            if (!isActivityAlive()) {
                return;
            }

            switch (msg.what) {
                case 1049650: {
                    onRefresh(tracker);
                }
                break;
            }
        }
    };
}
