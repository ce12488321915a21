/*
 * Dialog button handler that clears the presenter's confirmDialog, then resets the chosen
 * participant's seat and redraws it. It then sends two requests. A DetailRequest about the user
 * sends its result to BitFormatter. A GridUploadRequest carries the updated user list, a 368 by
 * 640 layout size and the presenter's ad, invite code, seat index and mic flag, and sends its
 * result to CosClient. If the participant or its user is null, only the field is cleared and the
 * click is tracked.
 */
package app.vcall.ui;

import android.content.DialogInterface;

import app.audience.EmojiPreviewQueue;
import app.cos.net.CosClient;
import app.request3.DetailRequest;
import app.request3.GridUploadRequest;
import app.util4.BitFormatter;

import com.beldetia.common.http.HttpManager;
import com.galvatix.video.chat.vcall.host.VCallUser;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class InviteClickListener implements DialogInterface.OnClickListener {
    public final NineBeamVcallPresenter host;
    public final EmojiPreviewQueue item;

    public InviteClickListener(NineBeamVcallPresenter nineBeamVcallPresenter, EmojiPreviewQueue participant) {
        this.host = nineBeamVcallPresenter;
        this.item = participant;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialogInterface, int i) {
        // This is cleared first, so the presenter stops holding the dialog whichever path the
        // click takes.
        host.confirmDialog = null;
        if (item != null) {
            VCallUser user = item.user;
            if (user != null) {
                String userId = user.userId;
                byte[] tagBytes = {-79, 57, -69, 31, -93, 47, -94, 30, -65, 15, -66, 46, -16, 112, -22, 106, -16, 63,
                        -93, 47, -94, 3, -76, 112, -16};
                byte[] tagKey = {-48, 74};
                for (int index = 0, keyIndex = 0; index < tagBytes.length; index++, keyIndex++) {
                    if (keyIndex >= tagKey.length) {
                        keyIndex = 0;
                    }
                    tagBytes[index] ^= tagKey[keyIndex];
                }
                new String(tagBytes, StandardCharsets.UTF_8);
                byte[] desBytes = {-44, -91, -126, -26, -107, -23, -104, -63, -107, -15, -107, -65, -44, -91};
                byte[] desKey = {-12, -123};
                for (int index = 0, keyIndex = 0; index < desBytes.length; index++, keyIndex++) {
                    if (keyIndex >= desKey.length) {
                        keyIndex = 0;
                    }
                    desBytes[index] ^= desKey[keyIndex];
                }
                new String(desBytes, StandardCharsets.UTF_8);
                Objects.toString(item);
                // The seat index is looked up after resetUser. If the participant is no longer in
                // users, updateItem receives -1.
                host.resetUser(item);
                host.seatCallback.updateItem(host.seatList.indexOf(item));
                String roomId = host.roomId;
                // A roomType of 4 sets the DetailRequest flag. userId was read from the user
                // before the reset.
                DetailRequest request = new DetailRequest(true, roomId, "",
                        userId, host.roomInfo.roomType == 4, false, new BitFormatter(host));
                HttpManager.getInstance().execute(request);
                // The grid request is built after the seat reset, so it sends the list as changed
                // above.
                GridUploadRequest request1 = new GridUploadRequest(true, host.roomId, 368, 640, host.seatList, host.seatInfo,
                        host.inviteCode, host.seatIndex, new CosClient(host), !host.micMuted);
                HttpManager.getInstance().execute(request1);
            }
        }
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
    }
}
