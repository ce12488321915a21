/*
 * Shows a centered, cancelable dialog with a single image toggle that starts selected. initView
 * gives the toggle a SelectToggleClickListener and gives the confirm and cancel views their own
 * listeners. Each listener receives this dialog and the toggle image.
 */
package app.countdown;

import android.content.Context;

import app.overlay2.SelectToggleClickListener;

import app.widget.ShapeImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class OptionDialog extends LMDialogProxy {

    public OnOptionListener optionListener;

    public OptionDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        // Content is sized -1 by -2 (MATCH_PARENT by WRAP_CONTENT), and gravity 17 is
        // Gravity.CENTER. The tag comes from the same cycling-mask XOR decode used by the other
        // dialogs.
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        byte[] tagBytes = {};
        byte[] tagMask = {99, -55};
        int tagLength = tagBytes.length;
        int maskLength = tagMask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < tagLength) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            tagBytes[index] ^= tagMask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.tag = new String(tagBytes, charset);
        builder.setContentLayoutWithSize(R.layout.kv, -1, -2);
        builder.gravity = 17;
        builder.setCancelable(true);
        return builder.build();
    }

    @Override
    public void initView() {
        ShapeImageView optionImage = (ShapeImageView) findViewById(R.id.edx);
        // the option is selected defaultly
        optionImage.setSelected(true);
        optionImage.setOnClickListener(new SelectToggleClickListener(this, optionImage));
        findViewById(R.id.kdi).setOnClickListener(new ConfirmClickListener(this, optionImage));
        findViewById(R.id.kdg).setOnClickListener(new CancelClickListener(this, optionImage));
    }

    public interface OnOptionListener {
    }
}
