/*
 * Submits the trimmed editor text through the dialog's contentListener. Empty input shows a toast
 * instead. On failure, error code 602 gets its own toast and every other code shares a second one.
 * On success the dialog closes and the host fragment's EditorTextListener receives the text in
 * val$a and a length counter in val$b.
 */
package com.beldetia.anchor.subscription.dialog;

import android.text.TextUtils;
import android.view.View;

import com.beldetia.anchor.subscription.fragment.AnchorSubscriptionHostDetailsFragment;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import app.util3.ToastUtils;
import app.listener3.StringCallback;
import listener.TextListener;
import app.chat3.PaintFactory;

public class EditorSubmitClickListener implements View.OnClickListener{

    public final AnchorSubscriptionEditorContentDialog dialog;

    public EditorSubmitClickListener(AnchorSubscriptionEditorContentDialog dialog) {
        this.dialog = dialog;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Trimming means input made only of spaces counts as empty and is rejected.
        String content = this.dialog.contentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this.dialog.context, R.string.tq, 0);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } else {
            // With no contentListener, nothing is submitted, but the click is still tracked below.
            if (this.dialog.contentListener != null) {
                this.dialog.contentListener.onResult(content, new StringCallback.Info() {
                    public void onFailure(int errcode) {
                        if (errcode == 602) {
                            ToastUtils.showToast(EditorSubmitClickListener.this.dialog.context, R.string.boy, 0);
                        } else {
                            ToastUtils.showToast(EditorSubmitClickListener.this.dialog.context, R.string.ggl, 0);
                        }

                    }

                    public void onSuccess() {
                        // Dismissing comes first, so the host views are updated after the dialog
                        // has closed.
                        EditorSubmitClickListener.this.dialog.dismiss();
                        if (EditorSubmitClickListener.this.dialog.textListener != null) {
                            TextListener listener = EditorSubmitClickListener.this.dialog.textListener;
                            String text = content;
                            // The cast requires textListener to be the host fragment's
                            // EditorTextListener. Each target view is checked separately, so
                            // either one may be null.
                            AnchorSubscriptionHostDetailsFragment.EditorTextListener listenerCopy = (AnchorSubscriptionHostDetailsFragment.EditorTextListener)listener;
                            if (listenerCopy.val$a != null) {
                                listenerCopy.val$a.setText(text);
                            }
                            if (listenerCopy.val$b != null) {
                                // The counter text starts with the character count of the
                                // submitted text; for example, "hello" makes it start with 5.
                                StringBuilder builder = new StringBuilder().append(text.length());
                                // A suffix is built by XOR-ing these bytes with the mask, where j
                                // returns to 0 each time it passes the end of the mask.
                                byte[] suffix = {96};
                                byte[] suffixMask = {79, 9};
                                for (int i = 0, j = 0; i < suffix.length; i++, j++) {
                                    if (j >= suffixMask.length) {
                                        j = 0;
                                    }
                                    suffix[i] ^= suffixMask[j];
                                }
                                // Only val$b is null-checked, so val$c must be non-null whenever
                                // val$b is set.
                                PaintFactory.setTextFromBuilder(builder.append(new String(suffix, StandardCharsets.UTF_8)),
                                        listenerCopy.val$c.maxLength, listenerCopy.val$b);
                            }
                        }

                    }
                });
            }
            // Each click is tracked once in each branch, whatever the submit result turns out to
            // be.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
