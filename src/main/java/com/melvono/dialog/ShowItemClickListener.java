/*
 * Handles a tap on a preview row of the close-guide dialog. When the tapped row matches the
 * dialog's current preview, it logs the tap, starts the player activity on that preview's episode
 * and finishes the present activity.
 */
package com.melvono.dialog;

import android.view.View;

import com.melvono.data.EllatiaData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ellatia.EllatiaPlayerActivity;
import app.chat.listener2.ViewUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class ShowItemClickListener implements View.OnClickListener {
    public final EllatiaPlayerCloseGuideDialog.ShowListAdapter.ViewHolder holder;

    public ShowItemClickListener(EllatiaPlayerCloseGuideDialog.ShowListAdapter.ViewHolder vh) {
        this.holder = vh;
    }

    // XOR with a repeating key.
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        EllatiaPlayerCloseGuideDialog.ItemClickListener listener = this.holder.adapter.listener;
        if (listener != null) {
            int pos = holder.getAbsoluteAdapterPosition();

            // The adapter's listener must be a CloseGuideCallback, since that cast is the only
            // route to the dialog here.
            final CloseGuideCallback us = (CloseGuideCallback) listener;
            final EllatiaPlayerCloseGuideDialog dialog = us.dialog;
            final ArrayList<EllatiaData.PreviewData> previews = dialog.ellatia.previews;
            // Both indexes are reduced modulo the preview count, so the list must be non-empty;
            // with 3 previews, a currentIndex of 4 and row 1 both give 1 and match.
            int index = dialog.currentIndex % previews.size();
            int ofIndex = pos % previews.size();

            // Java keeps the sign in %, so a currentIndex of -1 or a row position of -1 yields -1,
            // and the >= 0 test rejects it.
            if (index == ofIndex && index >= 0 && index < previews.size()) {
                ViewUtils.logWithCode(new StringBuilder().append(decode(new byte[]{108, 64, 101, 69, 122, 69, 72, 77, 115, 30},
                                new byte[]{23, 36})).append(us.dialog.ellatia.title),
                        decode(new byte[]{-124}, new byte[]{-7, -120}),
                        31404);
                EllatiaPlayerActivity.CloseGuideHost closeCallback = (EllatiaPlayerActivity.CloseGuideHost) us.dialog.host;
                final String episodeId = previews.get(index).episodeId;
                EllatiaPlayerActivity.start(closeCallback.activity, episodeId, "");
                closeCallback.activity.finish();
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
