package chat;

import app.ui13.ChatMessage;

/**
 * Gets a look at each chat message before it is shown; true means it handled the message.
 */
public interface ChatListener {
    boolean processMessage(ChatMessage chatMessage);

    /** Takes the buffers of a voice-change recording; they go to the WAV file of owner's dialog. */
    class Callback implements app.live.VoiceChangeCallback {
        /** The recording whose WAV file takes the buffers. */
        public interface Owner {
            long getWavFileHandle();
        }

        public final Owner owner;

        public Callback(Owner owner) {
            this.owner = owner;
        }
    }
}
