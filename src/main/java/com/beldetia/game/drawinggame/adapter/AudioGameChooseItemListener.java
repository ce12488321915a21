/*
 * Handles a tap on one game row. Only entries whose code is 2 act, and only when the adapter has a
 * listener, which is cast to AbstractLiveChatFragment.AudioGameListener to reach its fragment.
 * Guests are sent down a separate call with R.string.jka. For other users, a String data value
 * opens that game, dismisses the fragment's liveBgHelper and sends a report.
 */
package com.beldetia.game.drawinggame.adapter;

import android.view.View;

import app.dialog15.DebugFlags;
import app.livechat.AbstractLiveChatFragment;
import app.result.ApiResult;
import app.session.UserManager;
import app.stats2.ReportHelper;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AudioGameChooseItemListener implements View.OnClickListener {

    public final AudioGameChooseAdapter adapter;
    public final ApiResult item;

    public AudioGameChooseItemListener(AudioGameChooseAdapter adapter, ApiResult item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (item.code == 2){
            if (adapter.listener != null){
                // Precondition: the adapter's listener must be an AudioGameListener, or this cast
                // throws ClassCastException.
                AbstractLiveChatFragment fragment = ((AbstractLiveChatFragment.AudioGameListener) adapter.listener).fragment;

                if (fragment.isGuest()){
                    androidx.appcompat.view.menu.a_2.w(R.string.jka, fragment.attachedActivity, 0);
                } else if (item.data instanceof String){
                    String game = (String) item.data;
                    if (!DebugFlags.isEmpty(game)){
                        fragment.showAudioGame(game);
                        fragment.liveBgHelper.dismiss();
                    }
                    // The report is sent even when DebugFlags.isEmpty rejected the game string and
                    // nothing was opened.
                    ReportHelper.sendReport(5, fragment.getTitle(), "", UserManager.instance.getCurrentUser().userId, fragment.getTitle(), 1, "");
                }


            }
        }
        // Tracking runs for every click, including entries whose code is not 2.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
