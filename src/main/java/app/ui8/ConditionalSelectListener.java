/*
 * Mirrors the deselect callback but sets the image view selected. After posting to the host's main
 * handler, a result code of 1 with a non-null view and a host that can show loading marks the view
 * selected. Otherwise it shows a short error toast.
 */
package app.ui8;

import android.widget.Toast;

import com.plusme.live.R;

import app.media2.ResultCallback;
import app.util3.ToastUtils;
import app.widget.BitmapGuardImageView;

public class ConditionalSelectListener implements ResultCallback {
    public final ChoiceActivity owner;
    public final BitmapGuardImageView selectableView;

    public ConditionalSelectListener(ChoiceActivity owner, BitmapGuardImageView imageView) {
        this.owner = owner;
        this.selectableView = imageView;
    }

    @Override
    public void onResult(final int code, final Object data) {
        owner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The check runs inside the posted task, so it reads the host's state at that
                // moment on the main thread.
                if (code == 1 && selectableView != null && owner.canShowLoading()) {
                    selectableView.setSelected(true);
                } else {
                    ToastUtils.showToast(owner, R.string.ggl, Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
