/*
 * Fills the live-details dialog from a fetched result, on the dialog's handler thread. On failure,
 * the count label is written with a short byte-table argument and the loading/empty view is shown.
 * On success, the data becomes the dialog's sessionState, four counters, the item count and the
 * item list are shown, submitting is set, and an ElapsedTimeUpdater is queued one second later.
 * The dialog must already hold its views, adapter and handler when this runs.
 */
package com.galvatix.video.chat.drarelia;

import android.annotation.SuppressLint;

import config.RuntimeConfig;
import app.drarelia.ElapsedTimeUpdater;
import app.drarelia.DrareLiaData;
import app.res.ResourceProvider;
import app.media2.ResultCallback;

import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class UpDrareLiaDataListener implements ResultCallback {
    public final UpDrareLiaDialog dialog;

    public UpDrareLiaDataListener(UpDrareLiaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int code, final Object data) {
        this.dialog.handler.post(new Runnable() {
            @Override
            @SuppressLint({"StringFormatMatches"})
            public void run() {
                // Any code other than 1, or data that is not a DrareLiaData (instanceof also
                // rejects null), takes the fallback path and returns early.
                if (code != 1 || data == null || !(data instanceof DrareLiaData)) {
                    LMTextView emptyView = UpDrareLiaDataListener.this.dialog.emptyView;
                    ResourceProvider resourceProvider = ResourceProvider.getInstance();
                    // The label's argument is built by XORing byte i with the key byte at i modulo
                    // the key length, so a one-byte table only uses the first key byte.
                    byte[] bArr = new byte[]{65};
                    byte[] bArr2 = new byte[]{113, 15};
                    for (int i = 0; i < bArr.length; i++) {
                        bArr[i] = (byte) (bArr[i] ^ bArr2[i % bArr2.length]);
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    emptyView.setAppText(new StringBuilder().append(resourceProvider.getFormattedString(R.string.kka, new String(bArr, charset))).append("").toString());
                    // setVisibility(0) is View.VISIBLE, so the loading/empty view stays shown when
                    // nothing was loaded.
                    UpDrareLiaDataListener.this.dialog.loadingView.setVisibility(0);
                    return;
                }
                UpDrareLiaDialog upDrareLiaDialog = UpDrareLiaDataListener.this.dialog;
                // Stored first because every view update below reads its values back through
                // sessionState.
                upDrareLiaDialog.sessionState = (DrareLiaData) data;
                int mode = RuntimeConfig.MODE;
                // Each view gets CommonsSDK.formatCount of a different field: priceView shows
                // startTime, countView viewCount, timeView fansCount and tipView endTime.
                upDrareLiaDialog.priceView.setAppText("" + CommonsSDK.formatCount(UpDrareLiaDataListener.this.dialog.sessionState.startTime));
                UpDrareLiaDataListener.this.dialog.countView.setAppText("" + CommonsSDK.formatCount(UpDrareLiaDataListener.this.dialog.sessionState.viewCount));
                UpDrareLiaDataListener.this.dialog.timeView.setAppText("" + CommonsSDK.formatCount(UpDrareLiaDataListener.this.dialog.sessionState.fansCount));
                UpDrareLiaDataListener.this.dialog.tipView.setAppText("" + CommonsSDK.formatCount(UpDrareLiaDataListener.this.dialog.sessionState.endTime));
                upDrareLiaDialog = UpDrareLiaDataListener.this.dialog;
                // lastTime takes totalTime before the ElapsedTimeUpdater below is scheduled with
                // this dialog.
                upDrareLiaDialog.lastTime = upDrareLiaDialog.sessionState.totalTime;
                // Uses the same kka format as the failure path, but now the argument is the item
                // count as text, for example "3" for three items.
                UpDrareLiaDataListener.this.dialog.emptyView.setAppText("" + ResourceProvider.getInstance().getFormattedString(R.string.kka, "" + UpDrareLiaDataListener.this.dialog.sessionState.items.size()));
                UpDrareLiaDialog upDrareLiaDialog2 = UpDrareLiaDataListener.this.dialog;
                UpDrareLiaDialog.GiftListAdapter adapter = upDrareLiaDialog2.giftAdapter;
                // The adapter receives the data's own list reference, then redraws every row.
                adapter.items = upDrareLiaDialog2.sessionState.items;
                adapter.notifyDataSetChanged();
                // An empty list shows the loading/empty view (0, VISIBLE) and hides the list (8,
                // GONE). A non-empty list does the reverse.
                if (UpDrareLiaDataListener.this.dialog.sessionState.items.size() <= 0) {
                    UpDrareLiaDataListener.this.dialog.loadingView.setVisibility(0);
                    UpDrareLiaDataListener.this.dialog.giftList.setVisibility(8);
                } else {
                    UpDrareLiaDataListener.this.dialog.loadingView.setVisibility(8);
                    UpDrareLiaDataListener.this.dialog.giftList.setVisibility(0);
                }
                upDrareLiaDialog2 = UpDrareLiaDataListener.this.dialog;
                // submitting is set to true just before the first tick is queued. The updater runs
                // after 1000 ms on the same handler.
                upDrareLiaDialog2.submitting = true;
                upDrareLiaDialog2.handler.postDelayed(new ElapsedTimeUpdater(upDrareLiaDialog2), 1000L);
            }
        });
    }
}
