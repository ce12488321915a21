/*
 * Receives the result of the notice submit request. It hands that result to a SubmitResultRunnable
 * posted through MainHandler.post2, together with the submitted text, dialog, progress bar, button
 * and context captured at construction.
 */
package app.legion.ui;

import android.content.Context;
import android.widget.ProgressBar;

import app.widget.ShapeImageView;

import app.async.MainHandler;

import app.media2.ResultCallback;

import app.dialog9.SafeDialog;

public final class AsyncResultCallback implements ResultCallback {
    public final String text;
    public final SafeDialog dialog;
    public final ProgressBar progressBar;
    public final ShapeImageView button;
    public final Context context;

    @Override
    public final void onResult(int code, Object data) {
        String text = this.text;
        SafeDialog dialog = this.dialog;
        ProgressBar progressBar = this.progressBar;
        ShapeImageView button = this.button;
        Context context = this.context;
        // No view is touched in this callback; all work with the captured views is left to the
        // posted runnable.
        MainHandler.post2(new SubmitResultRunnable(code, text, dialog, progressBar, button, data, context));
    }

    public AsyncResultCallback(String text, SafeDialog dialog, ProgressBar progressBar, ShapeImageView button, Context context) {
        this.text = text;
        this.dialog = dialog;
        this.progressBar = progressBar;
        this.button = button;
        this.context = context;
    }
}
