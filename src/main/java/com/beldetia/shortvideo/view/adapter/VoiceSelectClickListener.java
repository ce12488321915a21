/*
 * Keeps a single selection across VoiceAdapter's items. Tapping an unselected ScoredKey marks it,
 * unmarks the item held in adapter.selected, and passes its score to
 * VoiceChangeFragment.applyPitch. Tapping the item that is already selected changes nothing but
 * still refreshes the list.
 */
package com.beldetia.shortvideo.view.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share.VoiceChangeFragment;
import media.ScoredKey;

public class VoiceSelectClickListener implements View.OnClickListener {

    public final VoiceAdapter adapter;
    public final ScoredKey voiceItem;

    public VoiceSelectClickListener(final VoiceAdapter adapter, final ScoredKey voiceItem) {
        this.adapter = adapter;
        this.voiceItem = voiceItem;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View v) {
        if (!voiceItem.selected) {
            voiceItem.selected = true;
            if (adapter.selected != null) {
                adapter.selected.selected = false;
            }
            adapter.selected = voiceItem;
            // The listener is cast to VoiceChangeFragment, so a non-null listener of any other
            // type throws ClassCastException.
            if (adapter.listener != null) {
                ((VoiceChangeFragment) adapter.listener).applyPitch(voiceItem.score);
            }
        }
        // A full refresh redraws both the old and the new row, so both show their updated selected
        // flag.
        adapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
