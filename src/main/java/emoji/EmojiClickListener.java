/*
 * Handles taps on an emoji row in two steps, chosen by mode. Mode 0 marks the adapter's callback
 * busy and opens a confirm dialog; one of its buttons is a new listener of this class in mode 1,
 * and the other is a SwitchClickListener. Any other mode clears the busy flag, reports the item,
 * and sends an HTTP request for it whose result goes to a CompleteCallback. Both paths record the
 * click with the analytics helper.
 */
package emoji;

import android.view.View;

import com.beldetia.common.http.HttpManager;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.core3.AppManager;
import app.feed.model.FeedItem;
import app.http.HttpRequest;
import app.rendabex.dialog.SwitchClickListener;
import emoji.adapter.EmojiAdapter;

import java.nio.charset.StandardCharsets;

public final class EmojiClickListener implements View.OnClickListener {

    public final EmojiAdapter.EmjViewHolder holder;
    public final EmojiHost host;
    public final FeedItem item;
    /**
     * Mode 0 is the first tap, and any other value is handled as the confirmed step.
     */
    public final int mode;

    public EmojiClickListener(EmojiAdapter.EmjViewHolder parent, EmojiHost host, FeedItem item, int mode) {
        this.mode = mode;
        this.holder = parent;
        this.host = host;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                EmojiAdapter.EmjViewHolder vh = this.holder;
                EmojiHost eh = this.host;
                FeedItem it = this.item;
                // The flag is set before the dialog opens, and the confirmed path clears it again.
                vh.adapter.callback.setBusy(true);
                AppManager.service.showConfirmDialog(vh.context,
                        R.string.bqs,
                        false,
                        null,
                        null,
                        new EmojiClickListener(vh, eh, it, 1),
                        new SwitchClickListener(vh, 12));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                break;
            default:
                vh = this.holder;
                eh = this.host;
                it = this.item;

                vh.adapter.callback.setBusy(false);
                EmojiAdapter.report(vh.adapter, eh, it, decode(new byte[] {}, new byte[] { -65, -21 }, 11));
                // The request carries the token from the adapter's callback, the item title and
                // the fixed value 2. When the result code is 0x01, CompleteCallback schedules the
                // follow-up on the main thread.
                HttpManager.getInstance().send(
                    new HttpRequest(
                        vh.adapter.callback.getToken(),
                        it.title,
                        2,
                        new CompleteCallback(vh.adapter, it))
                );
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                break;
        }
    }

    // XORs the first count bytes of data in place with the repeating key
    private static String decode(byte[] data, byte[] key, int count) {
        // k wraps to zero at the end of the key, so with a two-byte key, even positions use key[0]
        // and odd positions use key[1].
        int k = 0;
        for (int i = 0; i < count; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
