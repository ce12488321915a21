package action;

import com.live.lmaimode.dialog.AIUploadModelDialog;

/**
 * Listener handed to a dialog by its host; the code tells which of the host's dialogs it serves
 * (15: the AI model upload dialog of AIEndLiveDialog).
 */
public class ActionDispatcher implements AIUploadModelDialog.SelectionListener {
    public final Object host;
    public final int code;

    public ActionDispatcher(Object host, int code) {
        this.host = host;
        this.code = code;
    }
}
