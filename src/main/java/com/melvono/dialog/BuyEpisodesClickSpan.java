/*
 * Makes text clickable so that a tap opens a dialog through AppManager on the fragment that hosts
 * the purchase dialog, then records the tap in settings and in analytics.
 */
package com.melvono.dialog;

import android.text.style.ClickableSpan;
import android.view.View;

import com.melvono.fragment.EllatiaInfoFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core3.AppManager;
import app.settings3.SettingsWriter;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;

public class BuyEpisodesClickSpan extends ClickableSpan {
    public final BuyEpisodesDialog dialog;

    public BuyEpisodesClickSpan(BuyEpisodesDialog parent) {
        super();
        this.dialog = parent;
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
    public void onClick(View widget) {
        // The dialog's listener must be a EllatiaInfoFragment.BuyListener, as openEpisode sets it;
        // any other type fails this cast.
        EllatiaInfoFragment.BuyListener listener = (EllatiaInfoFragment.BuyListener) dialog.episodesListener;
        // The dialog opens only while the host fragment is attached, because its child fragment
        // manager is needed; the setting and the tracking below still run either way.
        if (listener.fragment.isAdded()) {
            AppManager.service.showShare(listener.fragment.getChildFragmentManager(),
                    decode(new byte[]{38, -84, 33, -67, 59, -112, 124}, new byte[]{73, -40}),
                    true, true, true,
                    AppConstants.getPrefix() + decode(new byte[]{-39, -8, -122, -23, -39, -22, -98, -10, -124, -19, -37, -17,
                            -97, -3, -109, -10, -39, -3, -97, -22, -126, -74, -97, -9, -110, -4, -114, -73, -98, -19, -101, -11, -43,
                            -74, -124, -20, -102, -4}, new byte[]{-10, -103}));
        }
        SettingsWriter.saveSetting(30204, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }
}
