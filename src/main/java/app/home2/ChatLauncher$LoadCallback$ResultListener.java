/*
 * Receives the request result for a LoadCallback. Success finishes the launcher directly. An error
 * posts a FinishRunnable to the launcher's main handler, so the count, toast and reload run on
 * that handler's thread.
 */
package app.home2;

import androidx.annotation.Nullable;

import app.dialog20.ValueCallback2;

public class ChatLauncher$LoadCallback$ResultListener implements ValueCallback2 {
    public final ChatLauncher$LoadCallback loadCallback;

    public ChatLauncher$LoadCallback$ResultListener(ChatLauncher$LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onSuccess(@Nullable Object object, boolean hasNext) {
        loadCallback.launcher.finish();
    }

    @Override
    public void onError(Object object, boolean hasNext) {
        loadCallback.launcher.mainHandler.post(new ChatLauncher$LoadCallback$ResultListener$FinishRunnable(this));
    }
}
