/*
 * Reacts to a score result by showing a bottom-anchored prompt dialog in the moments fragment and,
 * depending on how the dialog ends, sending a follow-up MapRequest. onResult checks that the
 * fragment still has an activity, sets fragment.requestPending and builds the dialog on the UI
 * thread, showing it only when the score is 1. The confirm button and the dismiss listener share
 * one TipDialogCallback. An Integer result only logs event 11216. Any other result logs 11215,
 * clears requestPending and fires the request, whose code 1 response shows a toast on the UI
 * thread.
 */
package com.beldetia.follow.fragment;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import api.request4.MapRequest;
import api.request4.ScoreRequest;
import app.dialog20.ConfirmClickListener;
import app.dialog20.DialogFactory;
import app.dialog20.DismissCallbackListener;
import app.dialog9.SafeDialog;
import callback.ResultCallback;
import app.util.StatsReporter;
import app.util3.ToastUtils;
import app.res.ResourceProvider;
import com.beldetia.common.http.HttpManager;
import com.plusme.live.R;

/**
 * Callback that shows a bottom prompt dialog and sends the follow-up request on confirm.
 */
public class LoginPromptListener implements ResultCallback {

    public final MomentsFragment fragment;

    public LoginPromptListener(MomentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, Object result) {
        // Returns when the fragment is detached, since the activity is needed for runOnUiThread.
        if (fragment.getActivity() == null) {
            return;
        }

        // Any other code or result type leaves requestPending and the UI untouched.
        if (code == 1 && result instanceof ScoreRequest.ScoreResult) {
            // Set before the dialog is built; it stays true when the score is not 1, when no
            // context exists, or when the dialog ends with an Integer result.
            fragment.requestPending = true;
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With a null context no dialog is built and nothing is shown.
                    Context context = fragment.getContext();

                    // Handles the prompt dialog's result
                    DialogFactory.TipDialogCallback callback = new DialogFactory.TipDialogCallback() {
                        @Override
                        public void onResult(Object dialogResult) {
                            // An Integer result only records event 11216; no request is sent.
                            if (dialogResult instanceof Integer) {
                                StatsReporter.reportEvent(11216, "");
                                return;
                            }

                            StatsReporter.reportEvent(11215, "");
                            // Cleared before the request goes out, so it is already false while
                            // the response is pending.
                            fragment.requestPending = false;

                            MapRequest request = new MapRequest(1, null,
                                    new ResultCallback() {
                                        @Override
                                        public void onResult(int callCode, Object callResult) {
                                            // Responses other than code 1 are dropped without any
                                            // UI feedback.
                                            if (callCode != 1) {
                                                return;
                                            }

                                            // The activity is checked again because the response
                                            // arrives later and the fragment may have detached in
                                            // the meantime.
                                            if (fragment.getActivity() == null) {
                                                return;
                                            }

                                            fragment.getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    fragment.requestPending = false;
                                                    ToastUtils.showToast(fragment.getContext(), R.string.hrp, 1);
                                                }
                                            });
                                        }
                                    });
                            HttpManager.getInstance().execute(request);
                        }
                    };

                    // Stays null without a context, which the show check at the end relies on.
                    SafeDialog dialog = null;
                    if (context != null) {
                        // Create dialog
                        dialog = new SafeDialog(context, R.style.zh);
                        // Window features must be requested before setContentView, or Android
                        // rejects the request.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setContentView(R.layout.wl);

                        Window window = dialog.getWindow();
                        // No decor padding, zero margins, full width and bottom gravity together
                        // make the dialog a full-width sheet pinned to the bottom of the screen.
                        window.getDecorView().setPadding(0, 0, 0, 0);
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.width = -1;  // MATCH_PARENT
                        params.height = -2; // WRAP_CONTENT
                        params.horizontalMargin = 0F;
                        params.verticalMargin = 0F;
                        params.gravity = 80; // BOTTOM
                        window.setAttributes(params);
                        // A transparent decor background lets only the layout's own drawing show.
                        window.getDecorView().setBackgroundColor(0);

                        // Set up views
                        AppCompatTextView textTitle = (AppCompatTextView) dialog.findViewById(R.id.lej);
                        AppCompatTextView textMsg = (AppCompatTextView) dialog.findViewById(R.id.lei);
                        AppCompatTextView buttonConfirm = (AppCompatTextView) dialog.findViewById(R.id.kwd);

                        ResourceProvider resources = ResourceProvider.getInstance();
                        String appName = resources.getString(R.string.zo);
                        // The title string is formatted with the app name read just above.
                        textTitle.setText(resources.getFormattedString(R.string.kbc, appName));

                        ResourceProvider resources2 = ResourceProvider.getInstance();
                        textMsg.setText(resources2.getString(R.string.kbb));

                        // Confirm clicks and dismissal reach the same callback, so which branch
                        // runs depends only on the value each one passes.
                        buttonConfirm.setOnClickListener(new ConfirmClickListener(callback, dialog));
                        dialog.dismissListener = new DismissCallbackListener(callback);
                    }

                    // A score of 1 is the only value that shows the dialog; isShowing prevents a
                    // second show of the same dialog.
                    if (((ScoreRequest.ScoreResult) result).score == 1) {
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                }
            });
        }
    }
}
