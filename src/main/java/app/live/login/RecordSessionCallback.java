package app.live.login;

import app.net2.VoiceUploader;

/** Listens to the host's voice upload; when the server refuses more uploads the engine stops recording. */
public class RecordSessionCallback implements VoiceUploader.UploadListener {
    public final ZegoLiveEngine outer;

    public RecordSessionCallback(ZegoLiveEngine outer) {
        this.outer = outer;
    }
}
