/*
 * Receives the result of a category request and shows its entries in a grid fragment inside
 * PickerActivity. The work is posted to the activity's mainHandler so that the fragment change
 * runs on that handler's thread rather than the caller's. Nothing is shown if the activity is
 * finishing, destroyed or flagged destroyed, or if the result is not a CategoryResult delivered
 * with code 1.
 */
package api.request;

import com.plusme.live.R;

import app.livechat.GiftGridFragment;
import app.media2.ResultCallback;
import app.remote2.CategoryRequest;

import java.util.ArrayList;

public class FragmentCallback implements ResultCallback {
    public final PickerActivity activity;

    public FragmentCallback(PickerActivity a) { this.activity = a; }

    @Override
    public void onResult(final int code, final Object result) {
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()) return;
                if (!activity.destroyed && code == 1 && result != null && result instanceof CategoryRequest.CategoryResult) {
                    ArrayList entries = ((CategoryRequest.CategoryResult) result).entries;
                    // The same list object is shared by the activity and the new fragment.
                    activity.items = entries;
                    GiftGridFragment fragment = new GiftGridFragment();
                    fragment.actionListener = activity.gridItemListener;
                    fragment.items = entries;
                    fragment.columns = 4;
                    fragment.viewMode = 1;
                    activity.gridFragment = fragment;
                    // commitAllowingStateLoss lets the add proceed even after the activity's state
                    // has been saved, at the risk of losing this change if that state is restored.
                    activity.getSupportFragmentManager().beginTransaction()
                            .add(R.id.ezh, activity.gridFragment)
                            .commitAllowingStateLoss();
                }
            }
        });
    }
}
