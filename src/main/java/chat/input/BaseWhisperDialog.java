package chat.input;

import android.os.Bundle;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;

/**
 * Base of the whisper (private chat) dialogs shown over a live room; the session and peer they
 * open with are handed in as arguments.
 */
public abstract class BaseWhisperDialog extends LMDialogFragmentProxy {

    public void setArguments(Bundle args) {
        storeBundle(args);
    }
}
