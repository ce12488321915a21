/*
 * Loads two switch states onto the choice screen. On the main handler it always dismisses loading.
 * A code of 1 with a ConfigEvent is stored as the screen's loader. Each button is then selected
 * when its flag is zero, and any other result shows a short error toast.
 */
package app.ui8;

import android.widget.Toast;

import com.plusme.live.R;

import app.media2.ResultCallback;
import app.listeners2.ConfigEvent;
import app.util3.ToastUtils;

public class ResultStateListener implements ResultCallback {
    public final ChoiceActivity owner;

    public ResultStateListener(ChoiceActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final int code, final Object data) {
        owner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                owner.dismissLoading();
                if (code == 1) {
                    if (data instanceof ConfigEvent) {
                        owner.loader = (ConfigEvent) data;
                        // A flag of 0 means selected, so a firstFlag of 1 leaves the first button
                        // unselected.
                        owner.firstButton.setSelected(owner.loader.firstFlag == 0);
                        owner.secondButton.setSelected(owner.loader.secondFlag == 0);
                        return;
                    }
                }
                ToastUtils.showToast(owner, R.string.ggl, Toast.LENGTH_SHORT);
            }
        });
    }
}
