/*
 * Holds no data to bind. Its only job is to make the optim_tip view open a web page. On each click
 * it appends a fixed path, decoded from a byte array, to AppConstants.getPrefix(), and starts
 * WebViewActivity with the flag false. It then reports the click to the analytics auto-track
 * helper.
 */
package com.beldetia.letter.view.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.share3.AppConstants;
import app.ui8.WebViewActivity;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class SayHiIntoWebViewHolder extends RecyclerView.ViewHolder {

    public SayHiIntoWebViewHolder(View vew) {
        super(vew);
        // The listener is attached once in the constructor, and the page is the same for every
        // position.
        vew.findViewById(R.id.optim_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Context c = v.getContext();
                String url = AppConstants.getPrefix();
                // decode the obfuscated page path
                byte[] encoded = {108, 83, 51, 66, 108, 65, 34, 75, 43, 91, 0, 90, 34, 70, 108, 86, 42, 65, 55, 29, 42, 92, 39, 87, 59, 28, 43, 70, 46, 94, 96, 29};
                byte[] mask = {67, 50};
                // Alternating two-byte XOR: k goes back to 0 after reaching the mask length.
                for (int i = 0, k = 0; i < encoded.length; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    encoded[i] ^= mask[k];
                }
                // The URL is built again on every click, so the prefix is read at click time.
                url += new String(encoded, StandardCharsets.UTF_8);
                WebViewActivity.startWithFlag(c, url, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
