/*
 * Dispatches a click to one of two actions chosen by a type fixed at construction, with the host
 * and payload held as Objects and cast per type. Type 0, on a pin detail screen, sends a pin info
 * request for the current pin and its sender, and the reply goes to the activity through a b0_2
 * wrapper. Any other type passes the selected feed item's message details to the feed adapter's
 * selection listener. Both paths end by reporting the click to analytics.
 */
package app.chat.listener;

import android.text.TextUtils;
import android.view.View;

import androidx.media3.common.b0_2;

import com.beldetia.common.http.HttpManager;
import com.beldetia.legionmodel.PinInfoModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import api.model.WrappedItem;
import app.chat.message.ChatMessage;
import app.feed2.FeedFragment;
import app.request13.PinInfoRequest2;
import app.ui13.PinDetailActivity;

import java.nio.charset.StandardCharsets;

public final class PinClickListener implements View.OnClickListener {

    public final int type;

    public final Object host;

    public final Object payload;

    /**
     * The first argument becomes the host, the second the payload, and the int the action type.
     */
    public PinClickListener(final Object obj, final Object obj2, final int i) {
        this.type = i;
        this.host = obj;
        this.payload = obj2;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.type) {
            case 0: {
                final PinDetailActivity pinDetailActivity = (PinDetailActivity) this.host;
                final PinInfoModel pinInfoModel = (PinInfoModel) this.payload;
                final String pinKey = pinDetailActivity.extraText;
                // ResultRunnable sets this static after result 1423, so a pin refreshed there
                // takes precedence over the payload captured when this listener was built.
                final PinInfoModel currentPin = PinDetailActivity.currentPin;
                PinInfoModel pinInfoModel2 = pinInfoModel;
                if (currentPin != null) {
                    pinInfoModel2 = currentPin;
                }
                // The request needs a pin, non-empty extra text from the activity, and a sender
                // with a non-empty id. Otherwise only the click is tracked.
                if (pinInfoModel2 != null && !TextUtils.isEmpty(pinKey)) {
                    final PinInfoModel.User user = pinInfoModel2.fromUser;
                    if (user != null && !TextUtils.isEmpty(user.id)) {
                        // Loading is shown only after all the checks pass, just before the request
                        // is executed.
                        pinDetailActivity.showLoading();
                        // XOR-decode the obfuscated request type
                        byte[] bs = {7};
                        byte[] key = {53, -12};
                        int i = 0;
                        int k = 0;
                        while (i < 1) {
                            if (k >= 2) {
                                k = 0;
                            }
                            bs[i] ^= key[k];
                            i++;
                            k++;
                        }
                        final String s2 = new String(bs, StandardCharsets.UTF_8);
                        // The arguments are the one-character request type, the activity's extra
                        // text, the pin id, the pin name, the sender id, and the callback built
                        // with mode 13.
                        PinInfoRequest2 request = new PinInfoRequest2(s2, pinKey, pinInfoModel2.pinId, pinInfoModel2.name, user.id, new b0_2(pinDetailActivity, 13));
                        HttpManager.getInstance().execute(request);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            default: {
                final FeedFragment.FeedAdapter feedAdapter = (FeedFragment.FeedAdapter) this.host;
                final WrappedItem wrappedItem = (WrappedItem) this.payload;
                final FeedFragment.ItemSelectListener selectListener = feedAdapter.selectListener;

                // With no listener, or an item without info, the click is only tracked.
                if (selectListener != null) {
                    final ChatMessage infoDetail = wrappedItem.info;
                    if (infoDetail != null) {
                        // The selected item's message id, name, content and visibility are passed
                        // as separate values.
                        selectListener.onSelected(infoDetail.msgId, infoDetail.name, infoDetail.content, infoDetail.visible);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
        }
    }
}
