package net.ixvevel;

/**
 * Callbacks for a message with its Frame2: start, progress with a speed and progress value,
 * failure and completion.
 */
public interface UploadListener {
    void onStart(com.sobot.chat.core.a.a_2 message, Frame2 frame);
    void onProgress(com.sobot.chat.core.a.a_2 message, Frame2 frame, float speedBps, int progress);
    void onFailure(com.sobot.chat.core.a.a_2 message, Frame2 frame);
    void onComplete(com.sobot.chat.core.a.a_2 message, Frame2 frame);
}
