/*
 * Reacts to lifecycle events and to a request result on behalf of an AnchorDialogController. A
 * result code of 1 clears the host's forbidden flag and any other code shows an error toast. In
 * both cases a log line is built from decoded text, the code, the data, the user id and the sender
 * name, and sent under the room id.
 */
package app.chat9;

import android.widget.Toast;

import com.plusme.live.R;

import app.ads.query.ConfirmDialog;
import app.ads.query.ForbidManager;
import app.ads.query.LifecycleCallback;
import app.chat.util.ChatUtils;
import app.click.CallbackDispatcher;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.live.ui2.UiUtils;
import app.media2.ResultCallback;
import app.session.UserManager;
import app.text.TextBuilder;
import app.util3.ToastUtils;

public class ManageCallback implements LifecycleCallback, ResultCallback {

    public final AnchorDialogController host;

    public ManageCallback(AnchorDialogController host) {
        this.host = host;
    }

    @Override
    public void onResult(int code, Object data) {
        if (code == 1) {
            this.host.isForbidden = false;
        } else {
            ToastUtils.showToast(AppManager.getAppContext(), R.string.ig, Toast.LENGTH_SHORT);
        }

        final StringBuilder builder = new StringBuilder();
        final XorCodec decoder = ChatUtils.decoderE;
        // appendDecoded writes the first decoded piece and the code into builder; decoded
        // separators then go between the data, user id and sender name before the text is logged.
        TextBuilder.appendDecoded(decoder, new byte[] {}, new byte[] {-127, 73}, builder, code);
        UiUtils.sendLogText(builder.append(
                decoder.decode(new byte[] {}, new byte[] {})
        ).append(data).append(
                decoder.decode(new byte[] {}, new byte[] {})
        ).append(this.host.userId).append(
                decoder.decode(new byte[] {}, new byte[] {})
        ).append(this.host.senderName).append(
                decoder.decode(new byte[] {}, new byte[] {})
        ), this.host.roomId);
    }

    @Override
    public void onOpen() {
        AnchorDialogController.submitReport(this.host);
        ConfirmDialog.saveCounts(5, 0, 2);
    }

    @Override
    public void onClose() {
        // Role is 1 for the anchor and 2 otherwise; log code 12 marks this close, and onReset uses
        // 13.
        AnchorDialogController.sendReportLog((this.host.isAnchor ? 1 : 2), this.host.roomId, 12, 2, this.host.userId);

        // Sends the forbid with 0 as the fourth argument; the response comes back to the host
        // through CallbackDispatcher with code 14.
        ForbidManager.getInstance().forbid(UserManager.instance.getToken(), this.host.roomId, this.host.userId, 0,
                new CallbackDispatcher(this.host, 14));
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onReset() {
        AnchorDialogController.sendReportLog((this.host.isAnchor ? 1 : 2), this.host.roomId, 13, 2, this.host.userId);
    }

    @Override
    public String getLabel() {
        // The label is read from the host each call, so it follows any later change to roomId.
        return this.host.roomId;
    }

}
