/*
 * Posts to the activity's mainHandler, where it clears isUpdatingFans, hides the loading view, and
 * shows a success toast for code 1. For any other code it calls toggleVipFreeChat first and then
 * shows the R.string.emj toast.
 */
package app.follow2;

import com.plusme.live.R;

import app.media2.ResultCallback;
import app.res.ResourceProvider;
import app.util3.ToastUtils;

public class ResultToastHandler implements ResultCallback {

    public final PrivacySettingsActivity room;

    public ResultToastHandler(PrivacySettingsActivity room2) {
        this.room = room2;
    }

    @Override
    public void onResult(
            int code,
            Object payload
    ) {
        this.room.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                // The flag is cleared whatever the result, so RequestClickListener accepts the
                // next tap.
                room.isUpdatingFans.set(false);
                room.dismissLoading();
                if (code == 1) {
                    ToastUtils.showToastText(room, ResourceProvider.getInstance()
                            .getString(R.string.emk), 0);
                } else {
                    // Every code other than 1 takes this branch, including codes that are not
                    // failures.
                    PrivacySettingsActivity.toggleVipFreeChat(room);
                    ToastUtils.showToastText(room, ResourceProvider.getInstance()
                            .getString(R.string.emj), 0);
                }
            }
        });
    }
}
