package app.share;

import android.widget.Toast;

import app.dialog20.ValueCallback2;
import app.util3.ToastUtils;

import com.plusme.live.R;

/**
 * Answers the follow request of the end page: a failed request puts the follow button back as it
 * was before the tap.
 */
public class FollowCallback implements ValueCallback2 {
    public final EndWatchFragment owner;

    public FollowCallback(EndWatchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object tag, boolean isAsync) {
        owner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                owner.refreshFollowButton();
            }
        });
    }

    @Override
    public void onError(Object tag, boolean isAsync) {
        owner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!owner.isAdded()) {
                    return;
                }
                owner.followed = !owner.followed;
                owner.refreshFollowButton();
                ToastUtils.showToast(owner.getActivity(), R.string.guc, Toast.LENGTH_SHORT);
            }
        });
    }
}
