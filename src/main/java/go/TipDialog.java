/*
 * Shows a centered, full-width tip dialog whose layout holds a title, a remote image, a message
 * and a button, all passed in through the constructor. onCreateDialog builds the dialog window,
 * and onInitView then fills the views and wires the clicks. The cancelable field is read only in
 * onCreateDialog, so it must be set before the dialog is built.
 */
package go;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import ui.dialog.click.CopyTextOnClickListener;
import ui.dialog.click.DismissOnClickListener;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import app.widget.SafeImageView;

public class TipDialog extends LMDialogProxy {

    public String title = null;
    public String imageUrl = null;
    public String subtitle = null;
    public String message = null;
    public String buttonText = null;

    public boolean cancelable = false;

    public TipDialog(Context context, String title, String imageUrl, String subtitle, String message, String buttonText) {
        super(context);

        this.title = title;
        this.imageUrl = imageUrl;
        this.subtitle = subtitle;
        this.message = message;
        this.buttonText = buttonText;
    }

    @Override
    public Dialog2 onCreateDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // the builder id is stored XOR-masked with a repeating two-byte mask
        byte[] idBytes = {(byte) 0x83, (byte) 0xe9, (byte) 0x97, (byte) 0xf9, (byte) 0x9f, (byte) 0xe8};
        byte[] mask = {(byte) 0xf1, (byte) 0x8c};
        // k counts separately from i and wraps to 0 at the mask length, so the two mask bytes
        // alternate across the six id bytes: i 0..5 uses k 0,1,0,1,0,1.
        for (int i = 0, k = 0; i < idBytes.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            idBytes[i] ^= mask[k];
        }
        // The unmasked bytes are read as UTF-8 only after the loop has rewritten every one of them
        // in place.
        builder.id = new String(idBytes, StandardCharsets.UTF_8);
        builder.setLayout(R.layout.ub, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.gravity = Gravity.CENTER;
        // Touching outside the dialog closes it only when cancelable was true at build time.
        builder.setCanceledOnTouchOutside(cancelable);
        return builder.build();
    }

    @Override
    public void onInitView() {
        // The bic view closes this dialog.
        findView(R.id.bic).setOnClickListener(new DismissOnClickListener(this));

        // The bhz view gets the copy listener here and also shows buttonText below.
        findView(R.id.bhz).setOnClickListener(new CopyTextOnClickListener(this));

        SafeImageView imageView = (SafeImageView) findView(R.id.dnj);
        // The URL is loaded with R.drawable.bzk as the drawable argument and no result listener.
        imageView.loadUrlWithListener(imageUrl, R.drawable.bzk, null, true);

        ((LMTextView) findView(R.id.bjb)).setText(title);
        ((LMTextView) findView(R.id.bif)).setText(message);
        ((LMTextView) findView(R.id.bhz)).setText(buttonText);

    }

}
