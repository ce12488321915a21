/*
 * Handles a click on an adapter row once the adapter has a click handler. It closes the owning
 * fragment's audio emotion dialog and checks the network. When a connection is present, it records
 * a send-only metrics event with the user token, room id and 1-based position, then sends a
 * StringRequest for the room and the holder's index. Without a connection it shows a message and
 * sends nothing, and the click is passed to SensorsDataAutoTrackHelper in every case.
 */
package com.beldetia.live.activity.adapter;

import android.view.View;

import androidx.media3.common.f0_2;

import app.session.UserManager;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.http.HttpMsg;
import com.beldetia.common.util.NetworkUtil;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.AbstractLiveChatFragment$MarkerHolder;

import app.live.ui3.IndexLabelHolder;
import app.live.ui3.Marker2;

import app.im.bridge.ViewUtils;

import app.util.CryptoTables;

import app.stream.MetricsReporter;

import app.request19.StringRequest;

import app.live.callback2.EventForwarder;

import app.core3.AppManager;

/**
 * Captures the adapter, the row's IndexLabelHolder and its position at bind time, so onClick can
 * act for that row later.
 */
public class ReportClickListener implements View.OnClickListener {

    public final AudioEmotionAdapter adapter;
    public final IndexLabelHolder callback;
    public final int position;

    public ReportClickListener(AudioEmotionAdapter adapter, IndexLabelHolder callback, int position) {
        this.adapter = adapter;
        this.callback = callback;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The handler is read from the adapter at click time; while it is null, a click does
        // nothing except the tracking call at the end.
        Marker2 clickHandler = adapter.clickHandler;
        if (clickHandler != null) {
            IndexLabelHolder callback = this.callback;
            int position = this.position;

            // The cast assumes the adapter's handler is a MarkerHolder; any other Marker2
            // implementation would throw ClassCastException here.
            AbstractLiveChatFragment$MarkerHolder markerHolder = (AbstractLiveChatFragment$MarkerHolder) clickHandler;
            if (markerHolder.fragment.audioEmotionDialog != null) {
                markerHolder.fragment.audioEmotionDialog.dismiss();
            }

            // canReport stays true only when NetworkUtil reports a connection; otherwise the
            // R.string.fxv message is shown and neither the metrics event nor the HTTP request is
            // made.
            boolean canReport = true;
            if (!NetworkUtil.isNetworkAvailable()) {
                canReport = false;
                ViewUtils.showMessage(R.string.fxv, AppManager.application, 0);
            }

            if (canReport) {

                // Every metric key comes from tableL.decode; a null token or room id is replaced
                // by an empty string so each put receives a value.
                MetricsReporter reporter = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                String token = UserManager.instance.getToken();
                reporter.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                        token == null ? "" : token);
                reporter.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                        markerHolder.fragment.roomId3 == null ? "" : markerHolder.fragment.roomId3);
                // The position is stored 1-based, so the first row (position 0) is reported as 1.
                reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), position + 1);
                // The first argument is 1 when the fragment's live session has started and 2
                // otherwise; f0_2.l also receives the params map, a decoded key and the reporter.
                f0_2.l(markerHolder.fragment.isLiveStarted() ? 1 : 2, reporter.params,
                        CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), reporter);

                // The request carries the room id and the holder's index, with an EventForwarder
                // bound to the fragment for the response, and is tagged with buildInstanceTag
                // before HttpManager sends it.
                HttpMsg request = new StringRequest(markerHolder.fragment.roomId3, callback.index, new EventForwarder(markerHolder.fragment));
                request.tag = markerHolder.fragment.buildInstanceTag();
                HttpManager.getInstance().send(request);
            }
        }
        // Tracking runs after all handling, whether or not the handler was set.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
