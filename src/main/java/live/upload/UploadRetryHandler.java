package live.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.beldetia.live.activity.uplivend.fragment.NewUpLiveEndFragment;

/**
 * Ticks once per second until the listener has finished; after more than 10 ticks the view is told that loading failed.
 */
public  class UploadRetryHandler extends Handler {
    public final LiveEndRetryListener owner;

    public UploadRetryHandler(LiveEndRetryListener owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what != 1 || owner.finished) return;
        owner.retryCount++;
        if (owner.retryCount > 10) {
            ((NewUpLiveEndFragment) owner.view).onLoadFailed();
            return;
        }
        owner.retryHandler.sendEmptyMessageDelayed(1, 1000);
    }
}
