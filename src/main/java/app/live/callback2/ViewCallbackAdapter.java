package app.live.callback2;

import app.livechat.AbstractLiveChatFragment;

import pet.widget.PetDialog;

/** The pet dialog's listener: it reaches the room's pet presenter through the room fragment. */
public class ViewCallbackAdapter implements PetDialog.PetDialogListener {
    public final AbstractLiveChatFragment host;

    public ViewCallbackAdapter(AbstractLiveChatFragment host) {
        this.host = host;
    }
}
