/*
 * Builds a fixed-width tip dialog centered on screen that shows the device id. It wires a close
 * button, a copy button and a share button. The holder owns the context, dialog and text. The copy
 * and share listeners read the context and text from the holder when clicked, so they see whatever
 * these fields hold at click time.
 */
package app.dialog20;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.dialog9.SafeDialog;
import app.session.ApiClient;
import app.util3.ScreenUtils;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class TipDialogHolder {
    public Context context;
    public SafeDialog dialog;
    public View shareButton;
    public String text = "";
    public View copyButton;
    public View closeButton;

    public TipDialogHolder(Context context) {
        this.context = context;
        // This replaces the empty default before the dialog is built. The same value is displayed,
        // copied and toasted.
        this.text = ApiClient.instance.getDeviceId();
        this.dialog = new SafeDialog(this.context, R.style.aia);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView is
        // called further down.
        this.dialog.requestWindowFeature(1);
        Window window = this.dialog.getWindow();
        // Gravity 17 is Gravity.CENTER. Clearing the decor padding lets the layout reach the
        // window edges.
        window.setGravity(17);
        window.getDecorView().setPadding(0, 0, 0, 0);
        this.dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attrs = window.getAttributes();
        // The width is 303dp converted to pixels. A height of -2 is WRAP_CONTENT, so the height
        // follows the layout.
        attrs.width = ScreenUtils.dpToPixelsRounded(303.0f);
        attrs.height = -2;
        this.dialog.onWindowAttributesChanged(attrs);
        this.dialog.setContentView(R.layout.xt);
        this.closeButton = this.dialog.findViewById(R.id.dpn);
        this.closeButton.setOnClickListener(new DialogHolderDismissClickListener(this));
        ((LMTextView) this.dialog.findViewById(R.id.lms)).setAppText(this.text);
        this.copyButton = this.dialog.findViewById(R.id.lix);
        this.copyButton.setOnClickListener(new CopyClickListener(this));
        this.shareButton = this.dialog.findViewById(R.id.ggu);
        this.shareButton.setOnClickListener(new ActionClickListener(this));
    }
}
