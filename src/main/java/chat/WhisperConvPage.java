package chat;

import android.os.Parcelable;

import com.galvatix.video.chat.whisper.presenter.WhisperContracts$SOURCE;

/**
 * A page of whisper conversations: it opens the chat of the conversation clicked in its list.
 */
public interface WhisperConvPage {
    void onMessageClick(WhisperContracts$SOURCE source, Parcelable user);
}
