/*
 * Receives AudioRecorder events for one VoiceInputFragment and writes into that fragment's public
 * fields. A finished recording clears the recording flag and posts follow-up work to the
 * fragment's main handler. An error resets the fragment to idle, drops the file, notifies its
 * listener, and asks again for any missing permissions.
 */
package com.app.stranger.fragment;

import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.media3.exoplayer.audio.c_2;

import app.ads.query.AudioRecorder;
import app.util.PermissionUtils;

public class VoiceRecordCallback implements AudioRecorder.RecordingListener {

    public final VoiceInputFragment owner;

    public VoiceRecordCallback(VoiceInputFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onDuration(long duration) {
        owner.isRecording = false;
        // The duration is passed on through the fragment's main handler.
        owner.mainHandler.post(new c_2(this,duration,1));
    }

    @Override
    public void onError(int what) {
        owner.isRecording = false;
        owner.idleGroup.setVisibility(View.VISIBLE);
        owner.recordingGroup.setVisibility(View.GONE);
        owner.playbackGroup.setVisibility(View.GONE);
        if(owner.recordFile != null){
            owner.recordFile.deleteOnExit();
            owner.recordFile = null;
        }
        if(owner.listener != null){
            owner.listener.onRecordCleared();
        }
        // Errors may come from missing permissions, so these are requested again with the same
        // request code as the start button.
        if(PermissionUtils.hasMissingPermission(PermissionUtils.permissionsBase)) {
            ActivityCompat.requestPermissions(owner.attachedActivity,PermissionUtils.permissionsBase,4);
        }
    }
}
