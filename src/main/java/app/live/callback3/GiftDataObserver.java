/*
 * Lifecycle Observer whose mode decides how each value is read. In mode 0 the value is a list of
 * WrappedItem whose counts are summed into three badge totals. In any other mode it is a
 * GiftSendContext, and the send result is reported. Both branches work on the same GiftController,
 * using its eventListener and, for sends, its stats tracker and fragmentHost.
 */
package app.live.callback3;

import androidx.lifecycle.Observer;

import app.gift.GiftController;
import app.remote2.GiftListRequest;
import app.live.model.LiveTaskItem;
import app.livechat.AbstractLiveChatFragment.FragmentHostAdapter;
import app.data.CopyableState;
import app.data.WrappedItem;
import app.data.Product;
import gift.send.GiftSendContext;
import app.model22.GiftSender;

import java.util.List;

public final class GiftDataObserver implements Observer {
    public final int mode;
    public final GiftController panel;

    public GiftDataObserver(GiftController panel, int mode) {
        super();
        this.mode = mode;
        this.panel = panel;
    }

    @Override
    public final void onChanged(Object value) {
        switch (mode) {
            case 0: {
                GiftController controller = panel;
                List list = (List) value;
                String tag = GiftController.DIALOG_TAG;
                // A null list sends no update, so the badges keep their earlier counts.
                if (list != null) {
                    int redPacketCount = 0;
                    int type13Count = 0;
                    int type24Count = 0;
                    // An item's size field holds its type code and its mode field the amount to
                    // add. One item can count toward the red-packet total and toward 13 or 24 as
                    // well. For example, items (13, 2), (24, 5) and (13, 1) give type13Count 3 and
                    // type24Count 5, plus whatever isRedPacketCode accepts.
                    for (WrappedItem item : (List<WrappedItem>) list) {
                        int type = item.size;
                        if (LiveTaskItem.isRedPacketCode(type)) {
                            redPacketCount += item.mode;
                        }

                        if (type == 13) {
                            type13Count += item.mode;
                        }

                        if (type != 24) {
                            continue;
                        }

                        type24Count += item.mode;
                    }

                    // All three totals are sent in one call, even when every one of them is zero.
                    GiftController.GiftEventListener eventListener = controller.eventListener;
                    if (eventListener != null) {
                        eventListener.updateBadgeCounts(redPacketCount, type13Count, type24Count);
                    }
                }

                return;
            }
            default: {
                GiftController controller = panel;
                GiftSendContext sendContext = (GiftSendContext) value;
                String tag = GiftController.DIALOG_TAG;
                CopyableState giftState = sendContext.giftConfig;
                GiftListRequest.GiftItem giftInfo = sendContext.giftInfo;
                Product product = sendContext.giftInfo2;
                // On success, a system message is sent only if parseSuccessFlag accepts
                // giftInfo.extraInfo; the listener is then notified and track code 9 is recorded. On
                // failure, the combo stops, code 10 is recorded, and notifyEventDone runs only for
                // a retained context.
                if (sendContext.isBasicType()) {
                    if (GiftSender.parseSuccessFlag(giftInfo.extraInfo)) {
                        controller.sendSystemMessage(product, giftInfo);
                    }

                    GiftController.GiftEventListener eventListener = controller.eventListener;
                    if (eventListener != null) {
                        eventListener.onGiftSent();
                    }

                    controller.statsTracker.reportGift(product, "", 9);
                } else {
                    controller.stopCombo();
                    controller.statsTracker.reportGift(product, "", 10);
                    if (sendContext.retained) {
                        controller.notifyEventDone();
                    }
                }

                // The fragment host receives the result for both outcomes. It must be a
                // FragmentHostAdapter, or the cast throws ClassCastException.
                GiftController.FragmentHost fragmentHost = controller.fragmentHost;
                if (fragmentHost != null) {
                    Product sentProduct = sendContext.giftInfo2;
                    String text = giftState.text;
                    int status = giftInfo.status;
                    String extraInfo = giftInfo.extraInfo;
                    boolean fromList = giftInfo.isFromList();
                    ((FragmentHostAdapter) fragmentHost).onSendResult(sentProduct, text, status, extraInfo, fromList);
                }

                return;
            }
        }
    }
}
