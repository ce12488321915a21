/*
 * Dialog callback for VideoLetterDialog that only holds the ShareClickListener that opened the
 * dialog.
 */
package app.ui13;

import app.letter.ui.VideoLetterDialog;

public class ShareDialogCallback implements VideoLetterDialog.LetterCallback {

    public final ShareClickListener outer;

    public ShareDialogCallback(ShareClickListener by) {
        this.outer = by;
    }

}
