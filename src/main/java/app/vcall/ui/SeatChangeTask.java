/*
 * Applies a BeamDataRequest reply on the main thread. Only an outer status of 1 with a non-null
 * Result2 whose value is 1 changes state, and only that path answers the SeatCallback.
 */
package app.vcall.ui;

import com.app.immsg.msg.SystemMsgContent;
import com.beldetia.live.utils.CommonsSDK;
import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;
import com.plusme.live.R;

import app.audience.EmojiPreviewQueue;
import app.core3.AppManager;
import app.im.bridge.ViewUtils;
import app.livechat.LiveRoomFragment3;
import app.request3.BeamDataRequest;
import app.res.ResourceProvider;
import app.util3.ToastUtils;

public class SeatChangeTask implements Runnable {
    public final SeatChangeCallback owner;
    public final int type;
    public final Object result;

    public SeatChangeTask(SeatChangeCallback owner, int statuCode, Object result) {
        this.owner = owner;
        this.type = statuCode;
        this.result = result;
    }

    @Override
    public void run() {
        if (type == 1 && result != null) {
            int statuCode = ((BeamDataRequest.Result2) result).value;
            // Any inner value other than 1, including -1000, only shows the bki message. An outer
            // status other than 1, or a null result, does nothing, and the callback is never
            // called.
            if (statuCode == 1) {
                NineBeamHostControl host = owner.host;
                host.seatStatus = owner.type;
                // isTwoWay is checked after seatStatus was updated and picks the glr or gma
                // message and toast. The one-way notice is skipped in silent mode, and neither
                // notice is shown without a seatCallback.
                if (host.isTwoWay() && host.seatCallback != null) {
                    final String e = ResourceProvider.getInstance().getString(R.string.glr);
                    BaseVcallControl.VcallHost messageListener = host.seatCallback;
                    SystemMsgContent content = new SystemMsgContent(e);
                    ((LiveRoomFragment3) messageListener).onRongMessageSent(content);
                    ToastUtils.showTextToast(AppManager.application, e, 1000);
                } else if (!host.isTwoWay() && host.seatCallback != null && !CommonsSDK.isSilentMode()) {
                    final String e2 = ResourceProvider.getInstance()
                            .getString(R.string.gma);
                    BaseVcallControl.VcallHost messageListener2 = host.seatCallback;
                    SystemMsgContent content2 = new SystemMsgContent(e2);
                    ((LiveRoomFragment3) messageListener2).onRongMessageSent(content2);
                    ToastUtils.showTextToast(AppManager.application, e2, 1000);
                }
                // Every seat's pending flag is cleared, but only unoccupied seats are redrawn
                // here.
                for (int i = 0; i < host.seatList.size(); i++) {
                    EmojiPreviewQueue seat = host.seatList.get(i);
                    seat.pending = false;
                    if (!seat.occupied) {
                        host.viewAdapter.updateItem(i);
                    }
                }
                // type is always 1 at this point, so the callback receives 1 and the new
                // seatStatus.
                owner.callback.onSeatResult(type, owner.host.seatStatus);
            } else if (statuCode == -1000) {
                ViewUtils.showMessage(R.string.bki, AppManager.application, 0);
            } else {
                ViewUtils.showMessage(R.string.bki, AppManager.application, 0);
            }
        }
    }
}
