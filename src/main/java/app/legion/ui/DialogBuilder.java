/*
 * Builds and shows a centred confirm dialog from public fields: the layout, the message,
 * cancelability, an optional checkbox that must be ticked, and a confirm listener. Callers set the
 * fields and then call createDialog on the main thread. createDialog inflates the layout, sizes
 * the window, wires the cancel and confirm views and shows the dialog. The cancel view gets a
 * DismissClickListener, and the confirm view gets a ConfirmClickListener that receives this
 * builder, the checkbox and the dialog.
 */
package app.legion.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.MainThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.plusme.live.R;

import app.widget2.GradientTextView;

import app.dialog9.SafeDialog;

import app.util3.ScreenUtils;

public class DialogBuilder {
    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * When true, the confirm view starts disabled and unselected, and only ticking the checkbox
     * enables it.
     */
    public boolean checkable = false;
    public Context context;
    @LayoutRes
    public int layoutRes = R.layout.uq;
    public String message;
    /**
     * If this is still null when createDialog runs, it is overwritten with callback, so the
     * fallback stays for later builds from the same builder.
     */
    public ConfirmListener confirmListener;
    /** The confirm listener as the menu bindings set it; used when confirmListener is not set. */
    public ConfirmListener callback;
    public boolean cancelable = true;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    @MainThread
    public SafeDialog createDialog() {
        int layoutRes = this.layoutRes;
        SafeDialog dialog = new SafeDialog(context, R.style.zh);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true); // 这个点击外部可取消
        // Applied after the touch-outside call, which on Android also turns cancelability on, so
        // that a false value here wins and also blocks closing by a touch outside.
        dialog.setCancelable(cancelable);
        dialog.setContentView(layoutRes);
        Window window = dialog.getWindow();
        // The 30dp side padding with a MATCH_PARENT width leaves a 30dp gap at each screen edge;
        // on a 360dp-wide screen the content is 300dp wide.
        window.getDecorView().setPadding(ScreenUtils.dpToPixelsRounded(30f), 0, ScreenUtils.dpToPixelsRounded(30f), 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.horizontalMargin = 0f;
        params.verticalMargin = 0f;
        params.gravity = Gravity.CENTER; // 显示在中间
        window.setAttributes(params);
        // A transparent decor view means only the layout's own background shows inside the
        // padding.
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);

        // These ids must exist in whatever layoutRes points to; otherwise findViewById returns
        // null and the calls below throw.
        TextView messageView = (AppCompatTextView) dialog.findViewById(R.id.kht);
        GradientTextView cancelView = dialog.findViewById(R.id.kef);
        AppCompatTextView confirmView = (AppCompatTextView) dialog.findViewById(R.id.kfo);
        CheckBox checkBox = (AppCompatCheckBox) dialog.findViewById(R.id.ibo);
        // Checkable mode starts with a disabled confirm view that follows the checkbox state;
        // otherwise the checkbox is removed from the layout and confirm is usable at once.
        if (checkable) {
            checkBox.setVisibility(View.VISIBLE);
            confirmView.setSelected(false);
            confirmView.setClickable(false);
            checkBox.setOnCheckedChangeListener(new CheckToggleListener(confirmView));
        } else {
            checkBox.setVisibility(View.GONE);
            confirmView.setSelected(true);
            confirmView.setClickable(true);
        }
        messageView.setText(message);
        cancelView.setOnClickListener(new DismissClickListener(dialog, 1));
        // The fallback is resolved before the confirm listener is bound, so the builder that the
        // listener receives already holds the final value.
        if (confirmListener == null) {
            confirmListener = callback;
        }
        confirmView.setOnClickListener(new ConfirmClickListener(this, checkBox, dialog, 0));
        dialog.show();
        return dialog;
    }
}
