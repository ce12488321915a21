/*
 * Receives a request result and posts it to the dialog's handler as a mode 0 KeyBlockTask. The
 * task carries the result code plus the user id and position captured at construction.
 */
package keyblock;

import app.media2.ResultCallback;

import com.galvatix.video.chat.keyblock.KeyBlockDialog;

public class KeyBlockCallback implements ResultCallback {
    public final KeyBlockDialog dialog;
    public final String userId;
    public final int position;

    public KeyBlockCallback(KeyBlockDialog keyBlockDialog, String str, int i) {
        this.dialog = keyBlockDialog;
        this.userId = str;
        this.position = i;
    }

    @Override
    public void onResult(int i, Object obj) {
        // The position is passed as the task's status, which selects between clearing the list and
        // removing one entry.
        this.dialog.handler.post(new KeyBlockTask(this, i, this.userId, this.position));
    }
}
