package chat;

import app.chat2.ChatEventMarker;

/**
 * Hands a click on a conversation of the whisper list to the page that shows the list.
 */
public class WhisperConvPage$ConvClickListener implements ChatEventMarker {
    public final WhisperConvPage this$0;

    public WhisperConvPage$ConvClickListener(WhisperConvPage page) {
        this$0 = page;
    }
}
