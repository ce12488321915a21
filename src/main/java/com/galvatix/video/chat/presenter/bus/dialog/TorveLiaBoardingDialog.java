/*
 * Shows a modal sightseeing-bus boarding dialog with a fixed layout. createDialog configures a
 * Dialog2 builder with an id, the layout, a gravity value and no cancel on outside touch. onCreate
 * then looks up the two buttons and gives each a listener that receives this dialog instance.
 */
package com.galvatix.video.chat.presenter.bus.dialog;

import android.content.Context;
import android.os.Bundle;

import boarding.BusInfoProvider;
import app.norrilin.BoardingConfirmListener;
import app.norrilin.BoardingDismissListener;
import app.widget.ShapeImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class TorveLiaBoardingDialog extends LMDialogFragmentProxy {
    public ShapeImageView confirmButton;
    public LMTextView cancelButton;
    public BusInfoProvider busInfo;

    static {
        // Each byte is XORed with a two-byte key that repeats from its start (i3 wraps to 0 when
        // it reaches the key length), and the result is decoded as UTF-8. The same pattern builds
        // the strings in the other methods and files below.
        byte[] b = new byte[]{-31, 11, -43, 10, -58, 17, -41, 7, -37, 12, -43, 32, -57, 17, -16, 13, -45, 16, -42, 11, -36, 5, -10, 11, -45, 14, -35, 5};
        byte[] b2 = new byte[]{-78, 98};
        int i2 = b.length;
        int i4 = b2.length;
        int i = 0;
        int i3 = 0;
        while (i < i2) {
            if (i3 >= i4) {
                i3 = 0;
            }
            b[i] = (byte) (((int) b[i]) ^ ((int) b2[i3]));
            i++;
            i3++;
        }
        new String(b, StandardCharsets.UTF_8);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        byte[] b = new byte[]{48, 32, 4, 33, 23, 58, 6, 44, 10, 39, 4, 11, 22, 58};
        byte[] b2 = new byte[]{99, 73};
        int i2 = b.length;
        int i4 = b2.length;
        int i = 0;
        int i3 = 0;
        while (i < i2) {
            if (i3 >= i4) {
                i3 = 0;
            }
            b[i] = (byte) (((int) b[i]) ^ ((int) b2[i3]));
            i++;
            i3++;
        }
        // The dialog id is the UTF-8 string produced by the XOR loop above.
        builder.id = new String(b, StandardCharsets.UTF_8);
        builder.setLayoutRes(R.layout.adh);
        builder.gravity = 17;
        // Touches outside the dialog do not cancel it.
        builder.setCanceledOnTouchOutside(false);
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These lookups need the view built from the layout set in createDialog, and the casts
        // assume that layout's view types for these ids.
        this.confirmButton = (ShapeImageView) findViewById2(R.id.aud);
        this.cancelButton = (LMTextView) findViewById2(R.id.xa);
        this.confirmButton.setOnClickListener(new BoardingDismissListener(this));
        this.cancelButton.setOnClickListener(new BoardingConfirmListener(this));
    }
}
