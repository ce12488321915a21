/*
 * Lifecycle contract for a chat provider: start it, attach a callback, read service info, release
 * it.
 */
package chat.service;

import androidx.annotation.NonNull;

public interface ChatCallProvider {
    void start();

    void setCallback(ConversationStore callback);

    @NonNull
    CustomerServiceInfo getData();

    void release();
}
