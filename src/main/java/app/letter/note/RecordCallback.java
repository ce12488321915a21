/*
 * Handles the end of a voice recording on the chat screen. It sends the clip with its length in
 * seconds, or shows a toast when the clip is too short. On error it hides the recording panels and
 * either shows a toast or asks for permissions.
 */
package app.letter.note;

import android.view.View;

import androidx.core.app.ActivityCompat;

import com.plusme.live.R;

import app.ads.query.AudioRecorder;
import app.util.PermissionUtils;

public class RecordCallback implements AudioRecorder.RecordingListener {
	public final NoteChatActivity.RecordController owner;

	public RecordCallback(NoteChatActivity.RecordController c) {
		owner = c;
	}

	@Override
	public void onDuration(long duration) {
		NoteChatActivity view = owner.activity;
		// Over 60000 ms the length uses integer division, so 61500 ms gives 61. From 800 to 60000
		// ms it rounds, so 1500 ms gives 2. Under 800 ms nothing is sent.
		if (duration > 60000) {
			view.sendVoice(view.voiceFile, Math.round(duration / 1000));
		} else if (duration >= 800) {
			view.sendVoice(view.voiceFile, Math.round(duration / 1000.0));
		} else {
			view.showToast(R.string.ehy);
		}

		((NoteChatActivity.RecordController) view.audioListener).release();
	}

	@Override
	public void onError(int errorCode) {
		NoteChatActivity view = owner.activity;
		view.countdownHandler.removeMessages(201);
		view.countdownPanel.setVisibility(View.GONE);
		view.recordingPanel.setVisibility(View.GONE);
		view.timeoutPanel.setVisibility(View.GONE);
		view.voicePlayer.stopUpdates();

		// If no base permission is missing, the error is shown as a toast; otherwise the base
		// permissions are requested with request code 4.
		if (!PermissionUtils.hasMissingPermission(PermissionUtils.permissionsBase)) {
			view.showToast(R.string.ehs);
			return;
		}

		ActivityCompat.requestPermissions(view, PermissionUtils.permissionsBase, 4);
	}
}
