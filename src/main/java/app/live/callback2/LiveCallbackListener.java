/*
 * Forwards each sound-level callback unchanged to the static ChatFragment.updateSoundLevel,
 * passing the owning fragment as the first argument.
 */
package app.live.callback2;

import app.livechat.ChatFragment;

import app.call.CallController;

public class LiveCallbackListener implements CallController.SoundListener {
    public final ChatFragment owner;

    public LiveCallbackListener(ChatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSoundLevel(String userId, int soundLevel, int flags) {
        ChatFragment.updateSoundLevel(owner, userId, soundLevel, flags);
    }
}
