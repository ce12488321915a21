/*
 * Full-screen confirmation dialog with one selectable option and three buttons. onCreate inflates
 * the layout, centres a transparent window that fills the screen, and pre-selects the option. It
 * then wires each view to a listener class that reads this dialog's public fields back. The view
 * fields stay null until onCreate has run.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.dialog9.SafeDialog;
import app.widget.BitmapGuardImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class OptionDialog extends SafeDialog {

    public Context context;

    public TextView closeButton;

    public BitmapGuardImageView cancelButton;

    public TextView confirmButton;

    public LMTextView selectView;

    /**
     * May be null; every button listener checks it before use.
     */
    public Callback2 callback;

    public OptionDialog(Context context, Callback2 callback) {
        super(context, R.style.aku);
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.qj);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // 17 is Gravity.CENTER and -1 below is MATCH_PARENT, so the window fills the screen.
            // The ColorDrawable of 0 makes its background transparent.
            window.setGravity(17);
            attributes.x = 0;
            attributes.y = 0;
            window.setBackgroundDrawable(new ColorDrawable(0));
            attributes.width = -1;
            attributes.height = -1;
            window.setAttributes(attributes);
        }

        selectView = findViewById(R.id.azj);
        // Starting selected means a plain confirm takes the t_2.a branch in ConfirmClick unless
        // the user unticks the option.
        selectView.setSelected(true);
        confirmButton = findViewById(R.id.hce);
        confirmButton.setEnabled(true);
        closeButton = findViewById(R.id.ahl);
        cancelButton = findViewById(R.id.dpn);
        selectView.setOnClickListener(new ToggleSelectClick(this));
        closeButton.setOnClickListener(new DismissClick(this));
        cancelButton.setOnClickListener(new CancelClick(this));
        confirmButton.setOnClickListener(new ConfirmClick(this));
    }

    public interface Callback2 {
    }
}
