package app.live.login;

import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;

import java.util.Arrays;

import app.net2.VoiceUploader;

/** Takes the audio Zego records and queues it for the voice upload while the host records. */
public class ZegoAudioRecordListener implements IZegoAudioRecordCallback2 {
    public final ZegoLiveEngine owner;

    public ZegoAudioRecordListener(ZegoLiveEngine owner) {
        this.owner = owner;
    }

    @Override
    public void onAudioRecordCallback(byte[] data, int length, int bytesPerSample, int sampleRate, int channels) {
        VoiceUploader uploader = owner.voiceRecordHelper;
        if (data == null || uploader == null || !uploader.recording) {
            return;
        }
        uploader.audioQueue.offer(Arrays.copyOf(data, Math.min(length, data.length)));
    }
}
