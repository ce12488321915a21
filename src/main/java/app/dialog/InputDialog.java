package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.plusme.live.R;

import app.dialog9.SafeDialog;
import app.util3.ScreenUtils;

import java.nio.charset.StandardCharsets;

public class InputDialog {
    public boolean isSubmitting = false;
    public DismissListener listener;
    public View closeButton, loadingView;
    public Context context;
    public EditText inputField;
    public SafeDialog dialog;
    public TextView confirmButton;

    static {
        byte[] decoded = {};
        byte[] key = {-20, -95};
        for (int i = 0; i < decoded.length; i++) {
            decoded[i] ^= key[i % key.length];
        }
        new String(decoded, StandardCharsets.UTF_8);
    }

    public InputDialog(Context context, DismissListener listener) {
        final InputDialog self = this;
        self.context = context;
        self.listener = listener;
        self.dialog = new SafeDialog(self.context, R.style.aia);
        self.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = self.dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        self.dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ScreenUtils.dpToPixelsRounded(288.0F);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        self.dialog.onWindowAttributesChanged(layoutParams);
        self.dialog.setContentView(R.layout.vv);
        self.closeButton = self.dialog.findViewById(R.id.dpn);
        self.closeButton.setOnClickListener(new DismissClickListener(self));

        self.inputField = (EditText) self.dialog.findViewById(R.id.bve);
        self.inputField.addTextChangedListener(new ChatListener(self));
        self.loadingView = self.dialog.findViewById(R.id.hvk);
        self.confirmButton = (TextView) self.dialog.findViewById(R.id.ggu);
        self.confirmButton.setEnabled(false);
        self.confirmButton.setOnClickListener(new ConfirmClickListener(self));
    }

    public final void hideKeyboard() {
        View currentFocus = this.dialog.getCurrentFocus();
        if (currentFocus == null) {
            return;
        }
        byte[] decoded = {};
        byte[] key = {-24, 3};
        for (int i = 0; i < decoded.length; i++) {
            decoded[i] ^= key[i % key.length];
        }
        InputMethodManager inputMethodManager = (InputMethodManager) this.context
                .getSystemService(new String(decoded, StandardCharsets.UTF_8));
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    public boolean isDialogShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    public void dismissDialog() {
        this.isSubmitting = false;
        this.dialog.setCancelable(true);
        this.loadingView.setVisibility(View.GONE);
        if (this.dialog != null && this.dialog.isShowing()) {
            hideKeyboard();
            this.dialog.dismiss();
        }
    }

    public interface DismissListener {
    }
}
