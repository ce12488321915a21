/*
 * Forwards result callbacks to the fragment's message handler. Results are then handled on that
 * handler's thread instead of the caller's.
 */
package app.vcall;

import android.os.Message;

import app.media2.ResultCallback;

import com.galvatix.video.chat.vcall.sevencontrol.ui.VcallInviteRecentFra;

public class VcallInviteRecentMessenger implements ResultCallback {

    public final VcallInviteRecentFra fragment;

    public VcallInviteRecentMessenger(VcallInviteRecentFra vcallInviteRecentFra) {
        this.fragment = vcallInviteRecentFra;
    }

    @Override // app.media2.ResultCallback
    public void onResult(int i, Object obj) {
        // Packs the message with what=1, the result code in arg1 and the payload in obj, then
        // sends it.
        Message obtainMessage = this.fragment.messageHandler.obtainMessage();
        obtainMessage.what = 1;
        obtainMessage.arg1 = i;
        obtainMessage.obj = obj;
        this.fragment.messageHandler.sendMessage(obtainMessage);
    }
}
