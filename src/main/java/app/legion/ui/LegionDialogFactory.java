/*
 * Builds the legion notice dialog in one of two modes from the current
 * LegionGroupManager.legionInfo. When the user's role is 1 and the caller passes type 1, the
 * notice is editable: an input prefilled with the notice, a character counter capped at 300, and a
 * submit button handled by InputSubmitClickListener. In every other case the notice, or a fallback
 * string when it is empty, is shown read-only in a scrollable text view. The dialog is returned
 * without being shown.
 */
package app.legion.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import app.widget.RichTextView;
import app.widget.ShapeImageView;

import com.beldetia.legionmodel.LegionBasicInfo;
import com.plusme.live.R;

import app.util.ViewUtil;

import app.click2.DialogClickListener;

import app.util3.ToastUtils;

import app.res.ResourceProvider;

import app.dialog9.SafeDialog;

public class LegionDialogFactory {
    /**
     * Marker type with no methods; the member click listeners in this package cast it to
     * LegionMembersBinder to reach the members view model.
     */
    public interface ActionListener {
    }

    public interface ResultListener {
    }

    public static SafeDialog createDialog(Context context, int type) {
        SafeDialog dialog = new SafeDialog(context, R.style.zh);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the window do not close this dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.up);
        Window window = dialog.getWindow();
        // No padding here, unlike the 30dp in DialogBuilder, so the MATCH_PARENT window spans the
        // full screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attrs.horizontalMargin = 0f;
        attrs.verticalMargin = 0f;
        attrs.gravity = Gravity.CENTER;
        window.setAttributes(attrs);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);

        LegionGroupManager groupManager = LegionGroupManager.INSTANCE;
        // The dialog reads this reference once, at build time.
        LegionBasicInfo info = LegionGroupManager.legionInfo;
        RichTextView descView = (RichTextView) dialog.findViewById(R.id.kqd);
        ProgressBar progress = (ProgressBar) dialog.findViewById(R.id.fkj);
        TextView submitButton = (AppCompatTextView) dialog.findViewById(R.id.kfo);
        AppCompatEditText inputView = (AppCompatEditText) dialog.findViewById(R.id.but);
        AppCompatTextView counterView = (AppCompatTextView) dialog.findViewById(R.id.kik);
        ShapeImageView closeButton = (ShapeImageView) dialog.findViewById(R.id.eib);

        // The close button is wired before the null check, so it works even when no legion info is
        // loaded.
        closeButton.setOnClickListener(new DialogClickListener(dialog, 14));
        // With no info, none of the visibility changes below run and the layout's own defaults
        // remain.
        if (info != null) {
            // Example: role 1 with type 0 gives the read-only view, and so does role 2 with type
            // 1.
            boolean editable = info.role == 1 && type == 1;
            if (editable) {
                // Stays empty when there is no notice, so the submit listener compares the input
                // against an empty string.
                String desc = "";
                if (!TextUtils.isEmpty(info.notice)) {
                    desc = info.notice;
                    // The counter starts at the notice length; a 42-character notice shows 42 in
                    // the eaq format.
                    inputView.setText(desc);
                    String counter =
                            ResourceProvider.getInstance()
                                    .getFormattedString(R.string.eaq, Integer.valueOf(info.notice.length()));
                    counterView.setText(counter);
                } else {
                    String counter =
                            ResourceProvider.getInstance()
                                    .getFormattedString(R.string.eaq, Integer.valueOf(0));
                    counterView.setText(counter);
                }
                String finalDesc = desc;
                inputView.setVisibility(View.VISIBLE);
                counterView.setVisibility(View.VISIBLE);
                descView.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                inputView.addTextChangedListener(
                        new ViewUtil.NoOpTextWatcher() {
                            // Prevents re-entry when the text is trimmed from inside this callback
                            private boolean isGuard = false;

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (isGuard) return;
                                isGuard = true;
                                // At 300 characters or more the text is cut to its first 300, so a
                                // paste that reaches 305 leaves 300. Exactly 300 also takes this
                                // branch and shows the limit toast.
                                if (s.length() >= 300) {
                                    String trimmed = s.toString().substring(0, 300);
                                    // Replacing the text resets the cursor, which is why the
                                    // selection is moved back to the end at 300 below.
                                    inputView.setText(trimmed);
                                    String counterText =
                                            ResourceProvider.getInstance()
                                                    .getFormattedString(R.string.eaq, Integer.valueOf(300));
                                    counterView.setText(counterText);
                                    inputView.setSelection(300);
                                    int resId = R.string.eap;
                                    ToastUtils.showToast(context, resId, 0);
                                } else {
                                    // Below the limit, the counter follows the current length.
                                    String counterText =
                                            ResourceProvider.getInstance()
                                                    .getFormattedString(
                                                            R.string.eaq, Integer.valueOf(s.length()));
                                    counterView.setText(counterText);
                                }
                                // Cleared only after the nested setText call has returned, so the
                                // next user edit is processed normally.
                                isGuard = false;
                            }
                        });
                submitButton.setOnClickListener(
                        new InputSubmitClickListener(inputView, finalDesc, context, progress, closeButton, info, dialog));
            } else {
                // Read-only path: an empty notice is replaced by the eao string.
                boolean fallbackText = TextUtils.isEmpty(info.notice);
                String description = fallbackText
                        ? ResourceProvider.getInstance().getString(R.string.eao)
                        : info.notice;
                descView.setAppText(description);
                // Scrolling movement lets a long notice scroll inside the text view.
                descView.setMovementMethod(ScrollingMovementMethod.getInstance());
                inputView.setVisibility(View.GONE);
                counterView.setVisibility(View.GONE);
                descView.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.GONE);
            }
        }
        return dialog;
    }
}
