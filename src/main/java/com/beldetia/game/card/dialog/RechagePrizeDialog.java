/*
 * Shows a prize dialog whose gift image and total value are filled from prizeContent when the
 * dialog appears. createBuilder sets up the builder with a decoded id, the R.layout.zd layout and
 * no background dimming. bindViews looks up the views, wires three views to close the dialog and
 * assigns this as showListener. onShow then reads prizeContent, so prizeContent must be assigned
 * before the dialog is shown for anything to be displayed.
 */
package com.beldetia.game.card.dialog;

import app.text.TextBuilder;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;

import com.app.immsg.msg.ChargePrizeMsgContent;
import com.beldetia.game.GameBaseDialog;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class RechagePrizeDialog extends GameBaseDialog implements View.OnClickListener, DialogInterface.OnShowListener {

    public View container;
    public RemoteImageView giftImage;
    public LMTextView totalText;

    /**
     * Must be set before the dialog is shown; onShow returns at once when it is null, and the
     * views keep whatever the layout gives them.
     */
    public ChargePrizeMsgContent prizeContent;

    public RechagePrizeDialog(Context context) {
        super(context);

    }

    @Override
    public com.lorbenix.lmdialogcomponent.Dialog2 createBuilder(Context context) {
        com.lorbenix.lmdialogcomponent.Dialog2.BaseBuilder builder = new com.lorbenix.lmdialogcomponent.Dialog2.BaseBuilder(
                context);
        // dialog id, XOR-encoded with a repeating key
        byte[] data = {-44, 28, -27, 17, -25, 30, -29, 41, -12, 16, -4, 28};
        byte[] key = {-122, 121};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // Each byte is XORed in place with key[k], and k wraps back to 0 when it reaches the key
        // length. With this two-byte key, the even positions use key[0] and the odd positions use
        // key[1]. The array is a fresh literal on every call, so decoding it in place never
        // affects a later call.
        while (i < dataLength) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The decoded bytes are read as UTF-8 text and used as the builder's id.
        builder.id = new String(data, charset);
        builder.setLayoutRes(R.layout.zd);
        // A dim amount of zero leaves the screen behind the dialog undimmed.
        builder.dimAmount = 0f;
        return builder.build();

    }

    @Override
    public void bindViews() {
        container = this.findView(R.id.bix);
        giftImage = (RemoteImageView) this.findView(R.id.idb);
        totalText = (LMTextView) this.findView(R.id.iee);
        LMTextView atext = (LMTextView) this.findView(R.id.ict);
        BitmapGuardImageView aimage = (BitmapGuardImageView) this.findView(R.id.adc);
        atext.setOnClickListener(this);
        aimage.setOnClickListener(this);
        ((RemoteImageView) this.findView(R.id.ida)).setOnClickListener(this);
        // Assigns this dialog as the inherited showListener; onShow below is the only place where
        // prize data is pushed into the views.
        showListener = this;

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Any of the three wired views closes the dialog. The click is still passed to the
        // tracking helper afterwards for every view, including any other view that reaches this
        // listener.
        if (v.getId() == R.id.ida || v.getId() == R.id.ict || v.getId() == R.id.adc) {
            this.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (prizeContent == null) {
            return;
        }
        if (this.giftImage != null) {
            this.giftImage.loadImage(prizeContent.getGiftUrl(), R.drawable.cst);
        }
        if (this.totalText != null) {
            // The total is appended to an empty builder to turn it into display text, whatever
            // type getTotalValue returns.
            this.totalText.setAppText(TextBuilder.newBuilderWith("").append(prizeContent.getTotalValue()).toString());
        }
    }
}
