/*
 * Handles taps on the party task card. When the presenter has a host, it reports a stats event
 * whose JSON payload carries the room title and the party info id. It then asks the host's owner
 * to show the pay dialog for the presenter's party id. Every tap, with or without a host, is
 * passed on to the Sensors Data click tracker.
 */
package com.galvatix.video.chat.vcall.partymode;

import android.view.View;

import app.live.callback2.PartyModeCallback;
import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.util.StatsReporter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

public class PartyModeClickListener implements View.OnClickListener {
    /**
     * The presenter's host, room view and ids are read at click time, so values set after this
     * listener was built are the ones used.
     */
    public final PartyModePresenter presenter;

    public PartyModeClickListener(PartyModePresenter partyModePresenter) {
        this.presenter = partyModePresenter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        PartyModePresenter presenter = this.presenter;
        // Without a host, nothing is reported and no dialog opens.
        if (presenter.host != null) {
            byte[] bytes = {};
            XorCodec codec = CryptoTables.codec;
            String tap = codec.decode(bytes, new byte[]{});
            String tapPush = codec.decode(new byte[]{}, new byte[]{});
            JSONObject jSONObject = new JSONObject();
            String payload;
            try {
                // Both fields are added only once a room view is bound; before that the payload is
                // the empty JSON object "{}".
                if (presenter.fragment != null) {
                    jSONObject.put(codec.decode(new byte[]{}, new byte[]{}), presenter.fragment.getTitle());
                    jSONObject.put(codec.decode(new byte[]{}, new byte[]{}), presenter.partyInfoId);
                }
                payload = jSONObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                payload = "";
            }
            StatsReporter.report(tap, tapPush, payload);
            PartyModePresenter current = this.presenter;
            // The host must be a PartyModeCallback; its owner opens the pay dialog for partyId
            // with the flags true and false.
            IPartyModePresenter.PartyModeHost host = current.host;
            String partyId = current.partyId;
            ((PartyModeCallback) host).owner.showPayDialog(partyId, true, false);
        }
        // This runs after the host work on every tap, so taps made without a host are still
        // tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
