package app.live;

/**
 * Receives the buffers of a voice-change recording started by {@link LiveStreamEngine#startRecordVoiceChange}.
 */
public interface VoiceChangeCallback {
}
