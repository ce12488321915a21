/*
 * Applies a user-detail request result to a BoxOpenDialog on the dialog's handler thread. It
 * always re-enables the action button first. It then either shows two failure toasts, or stores
 * the UserDetail on the dialog, shows the result and updates the session's level from it.
 */
package app.live.room2;

import app.core3.AppManager;
import app.leaderboard.BoxOpenDialog;
import app.session.UserManager;
import app.ui.listeners2.ToastHelper;
import app.util3.ToastUtils;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class ResultDispatch implements Runnable {
    public final BoxOpenDialog panel;
    public final int resultCode;
    public final Object payload;

    public ResultDispatch(BoxOpenDialog boxOpenDialog, int i, Object obj) {
        this.panel = boxOpenDialog;
        this.resultCode = i;
        this.payload = obj;
    }

    @Override
    public void run() {
        BoxOpenDialog boxOpenDialog = this.panel;
        int i = this.resultCode;
        Object obj = this.payload;
        if (boxOpenDialog.actionText != null) {
            boxOpenDialog.actionText.setEnabled(true);
        }
        // Success needs result code 1 and a UserDetail payload. Any other code or payload type,
        // including null, takes the toast path and returns early.
        if (i != 1 || obj == null || !(obj instanceof UserDetail)) {
            ToastUtils.showToast(AppManager.application, R.string.jwy, 0);
            // XOR-decode the message with a repeating key
            byte[] bArr = new byte[0];
            byte[] bArr2 = {34, 50};
            int i2 = 0;
            int i3 = 0;
            while (i2 < 13) {
                if (i3 >= 2) {
                    i3 = 0;
                }
                bArr[i2] = (byte) (bArr[i2] ^ bArr2[i3]);
                i2++;
                i3++;
            }
            ToastHelper.showToast(new String(bArr, StandardCharsets.UTF_8));
            return;
        }
        // The detail must be stored on the dialog first, because the level update below reads it
        // back through boxOpenDialog.listener.
        boxOpenDialog.listener = (UserDetail) obj;
        boxOpenDialog.showResult(i);
        UserManager.instance.setLevel(boxOpenDialog.listener.age);
    }
}
