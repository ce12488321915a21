/*
 * Handles a click on a call-more slider row. It first opens the chat-call screen with the context
 * it was given, then reports an event through CallMoreSliderCard.reportEvent and finally passes
 * the clicked view to the Sensors Data click tracker. The two event arguments are built by XOR-ing
 * byte arrays against repeating two-byte masks. The holder and context are fixed at construction,
 * so each listener instance is tied to one view holder.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chatcall.ChatCallActivity2;
import app.core3.AppManager;
import app.dialog6.AppServiceImpl;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class CallMoreSliderContextClickListener implements View.OnClickListener {
    public final CallMoreSliderCard.CallMoreSliderViewHolder holder;

    public final Context context;

    public CallMoreSliderContextClickListener(CallMoreSliderCard.CallMoreSliderViewHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        AppServiceImpl appService = (AppServiceImpl) AppManager.service;
        Context context = this.context;
        // The shared app service is checked before the activity is started, so a missing service
        // throws a NullPointerException and nothing is opened or reported.
        Objects.requireNonNull(appService);
        ChatCallActivity2.start(context);
        CallMoreSliderCard owner = holder.owner;
        // XOR-decode both event arguments
        byte[] firstData = {};
        byte[] firstMask = {96, -86};
        int length = firstData.length;
        int maskLength = firstMask.length;
        int i = 0;
        int j = 0;
        // Index j goes back to 0 when it reaches the mask length, so the mask repeats over the
        // data; for 5 data bytes the mask indices used are 0, 1, 0, 1, 0.
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            firstData[i] = (byte) (firstData[i] ^ firstMask[j]);
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String first = new String(firstData, charset);
        byte[] secondData = {};
        byte[] secondMask = {-4, -62};
        int secondLength = secondData.length;
        int secondMaskLength = secondMask.length;
        int k = 0;
        int l = 0;
        while (k < secondLength) {
            if (l >= secondMaskLength) {
                l = 0;
            }
            secondData[k] = (byte) (secondData[k] ^ secondMask[l]);
            k++;
            l++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        CallMoreSliderCard.reportEvent(owner, first, new String(secondData, charset2));
        // Tracking runs last, after the chat-call start and the event report have both finished.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
