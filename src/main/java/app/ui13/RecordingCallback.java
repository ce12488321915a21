/*
 * Receives the outcome of a voice recording on the chat screen. On completion it sends the
 * recording or rejects it by duration, then resets the panel. On error it takes down the recording
 * UI and either requests missing permissions or shows a toast, chosen by whether a live session is
 * running. Both paths clear recordInProgress and the adapter's recordingMode, then refresh the
 * list.
 */
package app.ui13;

import android.view.View;

import androidx.core.app.ActivityCompat;

import app.ads.query.AudioRecorder;
import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.util.PermissionUtils;

import com.plusme.live.R;

public class RecordingCallback implements AudioRecorder.RecordingListener {

    public final ChatNavigator.RecordingPanel panel;

    public RecordingCallback(ChatNavigator.RecordingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onDuration(long duration) {
        this.panel.navigator.recordInProgress = false;
        // Above 60s the seconds come from long division, so 61900 ms gives 61. From 0.8s to 60s
        // they are rounded, so 1500 ms gives 2 and 800 ms gives 1. Shorter recordings only show a
        // toast.
        if (duration > 60000L) this.panel.navigator.sendRecording(this.panel.navigator.recordFile, Math.round(duration / 1000L));
        else if (duration >= 800L) this.panel.navigator.sendRecording(this.panel.navigator.recordFile, Math.round(duration / 1000D));
        else this.panel.navigator.showToast(R.string.ehy);
        ((ChatNavigator.RecordingPanel) this.panel.navigator.recordingPanel).reset();

        ChatAdapter adapter = this.panel.navigator.chatAdapter;
        adapter.recordingMode = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int state) {
        ChatAdapter adapter = this.panel.navigator.chatAdapter;
        adapter.recordingMode = false;
        adapter.notifyDataSetChanged();

        // Pending message 201 is removed so it cannot fire after the error.
        this.panel.navigator.handler.removeMessages(201);
        this.panel.navigator.recordInProgress = false;
        this.panel.navigator.recordOverlay.setVisibility(View.GONE);
        this.panel.navigator.recordHint.setVisibility(View.GONE);
        this.panel.navigator.recordCancelHint.setVisibility(View.GONE);
        this.panel.navigator.recordWaveView.stop();
        this.panel.navigator.resetRecordButton();
        // Request code 4 identifies this permission request in the activity's result callback.
        if (PermissionUtils.hasMissingPermission(PermissionUtils.permissionsBase))
            ActivityCompat.requestPermissions(this.panel.navigator, PermissionUtils.permissionsBase, 4);
        else if (((AppServiceImpl) AppManager.service).isLiveRunning())
            this.panel.navigator.showToast(R.string.dez);
        else
            this.panel.navigator.showToast(R.string.ehs);
    }

}
