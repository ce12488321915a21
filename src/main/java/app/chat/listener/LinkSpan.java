/*
 * A clickable, non-underlined span for a game text row. A click opens a message dialog from the
 * app service and records an event through ParamEncoder, with all dialog text and event values
 * produced by a shared XorCodec. The span's colour is parsed from a string built byte by byte in
 * updateDrawState, so those bytes must yield a form that Color.parseColor accepts.
 */
package app.chat.listener;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import app.async.pool.ParamEncoder;
import app.core3.AppManager;
import app.cos.net.CosClient;
import app.crypto.XorCodec;
import app.dialog6.AppServiceImpl;
import app.ui13.GameTextHolder;

public class LinkSpan extends ClickableSpan {

    public final GameTextHolder holder;

    /**
     * The holder only supplies the context for the dialog, taken from its content view.
     */
    public LinkSpan(GameTextHolder holder) {
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(@NonNull View view) {
        // The service is cast to AppServiceImpl below, so any other implementation fails at that
        // cast.
        AppManager.AppService appService = AppManager.service;
        Context context = holder.content.getContext();
        byte[] data = {-10, 121};
        // The decoder is read from CosClient once and reused for every string in this method, and
        // the event is recorded after the dialog is requested.
        XorCodec decoder = CosClient.decoderJ;
        ((AppServiceImpl) appService).showMessageDialog(context, decoder.decode(data, new byte[]{}), false, decoder.decode(new byte[]{}, new byte[]{}));
        ParamEncoder.record((decoder.decode((byte[]) (new byte[]{}), (byte[]) (new byte[]{}))), decoder.decode((byte[]) (new byte[]{}), (byte[]) (new byte[]{})));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // The underline is turned off after the superclass applies the default link style, so both
        // the default underline and the default colour are overridden.
        textPaint.setUnderlineText(false);
        // XOR-decode the obfuscated color string
        byte[] colorBytes = {};
        byte[] key = {80, 34};
        int length = colorBytes.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= key.length) {
                k = 0;
            }
            colorBytes[i] = (byte) (colorBytes[i] ^ key[k]);
            i++;
            k++;
        }
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, and nothing
        // here catches it.
        textPaint.setColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
    }

}
