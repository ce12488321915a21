/*
 * Handles the submit tap of the editable notice dialog built by LegionDialogFactory, comparing the
 * edited text with the text the dialog opened with. Empty or unchanged text just closes the
 * dialog. Text with a sensitive word shows a toast and keeps the dialog open. Any other text is
 * sent as an ObjectRequest2 for the legion id, with an AsyncResultCallback that carries the text,
 * dialog and views on to the result step.
 */
package app.legion.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatEditText;

import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.legionmodel.LegionBasicInfo;
import com.galvatix.video.chat.wordcheck.WordChecker;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import legion.request.ObjectRequest2;

import app.util3.ToastUtils;

import app.dialog9.SafeDialog;

public final class InputSubmitClickListener implements View.OnClickListener {
    public final AppCompatEditText input;
    /**
     * The text shown when the dialog opened; it must be non-null because onClick calls equals on
     * it.
     */
    public final String originalText;
    public final Context context;
    public final ProgressBar progressBar;
    /**
     * The dialog's close button, made unclickable while a request is pending.
     */
    public final ShapeImageView button;
    public final LegionBasicInfo info;
    public final SafeDialog dialog;

    @Override
    public final void onClick(View view) {
        AppCompatEditText appCompatEditText = this.input;
        String str = this.originalText;
        Context context = this.context;
        ProgressBar progressBar = this.progressBar;
        ShapeImageView buttonView = this.button;
        LegionBasicInfo info = this.info;
        SafeDialog dialog = this.dialog;
        Editable editable = appCompatEditText.getText();
        // A null Editable skips all work except the click tracking at the end.
        if (editable != null) {
            String userInput = editable.toString();
            // Example: with "hello" as the opening text, submitting "hello" or an empty field
            // dismisses the dialog without sending a request.
            if (!TextUtils.isEmpty(userInput) && !str.equals(userInput)) {
                if (WordChecker.getInstance().containsSensitiveWord(userInput)) {
                    ToastUtils.showToast(context, R.string.eas, 0);
                    // Tracked here because the early return skips the tracking call at the end of
                    // the method.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Shows progress and blocks the close button before the request is sent; both
                // views are also handed to the result callback.
                progressBar.setVisibility(View.VISIBLE);
                buttonView.setClickable(false);
                ObjectRequest2 request =
                        new ObjectRequest2(
                                info.id,
                                userInput,
                                new AsyncResultCallback(
                                        userInput, dialog, progressBar, buttonView, context));
                HttpManager.getInstance().execute(request);
            } else {
                dialog.dismiss();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public InputSubmitClickListener(
            AppCompatEditText input,
            String originalText,
            Context context,
            ProgressBar progressBar,
            ShapeImageView button,
            LegionBasicInfo info,
            SafeDialog dialog) {
        this.input = input;
        this.originalText = originalText;
        this.context = context;
        this.progressBar = progressBar;
        this.button = button;
        this.info = info;
        this.dialog = dialog;
    }
}
