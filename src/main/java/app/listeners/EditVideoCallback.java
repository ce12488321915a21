/*
 * Receives the outcome of a video edit for a ClipPickerFragment. A usable result goes to the
 * attached EditVideoActivity. A missing or incomplete result takes the failure path, which shows a
 * toast and hides the loading indicator.
 */
package app.listeners;

import app.dialog15.DebugFlags;
import app.main.EditVideoActivity;
import app.recorder.MessageSender;
import app.share.ClipPickerFragment;
import app.util3.ToastUtils;

import com.obleno.recordlib.service.util.BaseMediaHelper;
import com.plusme.live.R;

/**
 * Result listener for a video edit started from {@link ClipPickerFragment}.
 */
public class EditVideoCallback implements MessageSender.Callback {
    public final ClipPickerFragment fragment;

    public EditVideoCallback(ClipPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinished(boolean success) {
        // The toast and hideLoading run only while the host activity is alive. The success flag is
        // never read, so every call takes this same path.
        if (fragment.isActivityAlive()) {
            ToastUtils.showToast(fragment.attachedActivity, R.string.brc, 0);
            fragment.hideLoading();
        }
    }

    @Override
    public void onResult(Object obj) {
        BaseMediaHelper.EditVideoInfo editVideoInfo = (BaseMediaHelper.EditVideoInfo) obj;
        // A null info object, or an empty c or e field, counts as failure and is routed through
        // onFinished(false).
        if (editVideoInfo == null || DebugFlags.isEmpty(editVideoInfo.c) || DebugFlags.isEmpty(editVideoInfo.e)) {
            onFinished(false);
            return;
        }
        fragment.hideLoading();
        long seconds = fragment.clipDuration / 1000L;
        // submitResult is reached through a cast, so the attached activity must be an
        // EditVideoActivity whenever it is alive.
        if (fragment.isActivityAlive()) {
            ((EditVideoActivity) fragment.attachedActivity).submitResult(obj);
        }
    }
}
