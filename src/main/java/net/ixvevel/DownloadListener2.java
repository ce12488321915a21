/*
 * Callbacks for a message with its Payload result: start, progress with a speed and progress
 * value, failure and completion.
 */
package net.ixvevel;

public interface DownloadListener2 {
    void onStart(com.sobot.chat.core.a.a_2 message, Payload result);
    void onProgress(com.sobot.chat.core.a.a_2 message, Payload result, float speedKBps, int progress);
    void onFailure(com.sobot.chat.core.a.a_2 message, Payload result);
    void onComplete(com.sobot.chat.core.a.a_2 message, Payload result);
}
