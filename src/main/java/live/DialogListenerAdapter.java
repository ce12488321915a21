package live;

import app.dialog3.ShareDialog;

public class DialogListenerAdapter implements ShareDialog.Callback2 {
    public final UnityActivity.ActivityWrapper holder;

    public DialogListenerAdapter(UnityActivity.ActivityWrapper wrapper) {
        this.holder = wrapper;
    }
}
