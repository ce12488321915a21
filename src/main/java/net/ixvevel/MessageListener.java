/*
 * Callbacks reporting that a message started, with its non-null Frame2, and that it failed or
 * completed.
 */
package net.ixvevel;

import androidx.annotation.NonNull;

public interface MessageListener {
    void onStart(com.sobot.chat.core.a.a_2 message, @NonNull Frame2 frame);
    void onFailure(com.sobot.chat.core.a.a_2 message);
    void onComplete(com.sobot.chat.core.a.a_2 message);
}
