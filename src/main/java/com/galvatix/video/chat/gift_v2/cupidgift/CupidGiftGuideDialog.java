/*
 * Shows a full-width, undimmed guide dialog with one gift image, loaded from the API base URL plus
 * a fixed path and given a drawable fallback. Binding the views schedules a task that dismisses
 * the dialog after five seconds. Clicks are only logged.
 */
package com.galvatix.video.chat.gift_v2.cupidgift;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.async.MainHandler;
import app.gift.dialog.DismissDialogTask;
import app.widget.RemoteImageView;
import app.widget.SafeImageView;
import app.widget.UrlHelper;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

public class CupidGiftGuideDialog extends LMDialogProxy implements View.OnClickListener {


    /**
     * Built once in the static initializer: the API base URL followed by the decoded path.
     */
    public static final String IMAGE_URL;

    static {
        StringBuilder builder = new StringBuilder().append(UrlHelper.getApiUrl());
        // XOR-decode the path bytes with the repeating key
        byte[] data = {-110, -6, -95, -2, -99, -8, -112, -56, -99, -30, -114, -2, -102, -48, -117, -2, -102, -14, -95,
                -10, -112, -2, -109, -10, -118, -2, -111, -7, -48, -32, -101, -11, -114};
        byte[] key = {-2, -105};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            // Resets the key index so the two key bytes alternate across all 33 data bytes.
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        IMAGE_URL = builder.append(new String(data, charset)).toString();
    }

    public String title;
    public String subtitle;
    public View maskView;
    public View closeView;
    public SafeImageView giftImage;
    public RemoteImageView effectView;
    public boolean guideShown;

    /**
     * The gift and remoteUrl arguments are kept as title and subtitle.
     */
    public CupidGiftGuideDialog(@NonNull @NotNull Context context, String gift, String remoteUrl) {
        super(context);
        this.context = context;
        title = gift;
        subtitle = remoteUrl;
    }

    @Override
    public Dialog2 createDialog(Context ctx) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(ctx);
        // XOR-decode the id bytes with the repeating key
        byte[] data = {81, 33, 98, 61, 118, 19, 103, 61, 118, 49, 68, 61, 119, 35};
        byte[] key = {18, 84};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            // Same wrap as above: the 14 data bytes take key bytes 0, 1, 0, 1 and so on.
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.id = new String(data, charset);
        builder.setLayoutRes(R.layout.no);
        builder.gravity = Gravity.FILL_HORIZONTAL;
        builder.dimAmount = 0.0F;

        return builder.build();
    }

    @Override
    public void bindViews() {
        // The text view is looked up but not kept or changed.
        TextView tv = (TextView) findView(R.id.kny);
        maskView = findView(R.id.mau);
        closeView = findView(R.id.mat);

        giftImage = (SafeImageView) findView(R.id.elu);
        effectView = (RemoteImageView) findView(R.id.elv);

        // IMAGE_URL is fixed at class load, so every instance shows the same image.
        giftImage.loadUrlWithFallback(IMAGE_URL, R.drawable.byk);


        // Each call to bindViews posts its own dismissal, which runs on the main handler 5000 ms
        // later with this dialog.
        MainHandler.postDelayed2(new DismissDialogTask(this), 5000L);
    }





    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Logs the click for analytics and takes no other action.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
