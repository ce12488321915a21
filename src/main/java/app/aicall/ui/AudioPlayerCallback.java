/*
 * Forwards audio player events to the chat fragment by calling
 * AICallChatFragment.dispatchAudioState with 0 from both onEvent and onStop, while onStart does
 * nothing.
 */
package app.aicall.ui;

import androidx.annotation.NonNull;

import com.zaltemex.fragment.AICallChatFragment;
import com.zaltemex.manager.AICallAudioPlayer;

/**
 * Callback for audio player events.
 */
public class AudioPlayerCallback implements AICallAudioPlayer.PlayerListener {
    public final AICallChatFragment fragment;

    public AudioPlayerCallback(AICallChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(@NonNull Object object) {
        // No operation on start
    }

    @Override
    public void onEvent(int eventType, @NonNull Object data) {
        // eventType and data are not examined, so every event dispatches the same value as onStop.
        AICallChatFragment.dispatchAudioState(fragment, 0);
    }

    @Override
    public void onStop() {
        AICallChatFragment.dispatchAudioState(fragment, 0);
    }
}
