/*
 * Handles the reply to a verification-code send on the phone login screen and moves all view work
 * onto the activity's main handler. On status 1 it can reveal the code entry area, clears the code
 * input, restarts the countdown at 60 on a fresh single-thread scheduler that runs the activity's
 * countdownTask every second, and rewrites the hint text. On status 2 it stops the countdown,
 * re-enables resend and turns an error code from the response map into a dialog. The
 * countdownExecutor, countdown and dialog3 fields belong to PhoneLoginActivity and are read and
 * replaced here. Any other status only dismisses the loading indicator.
 */
package app.login.ui;

import android.view.View;
import app.async.NamedThreadFactory;
import app.factory.ErrorCodeHandler;
import app.live.ui2.UiUtils;
import app.login.listener.DialogClearClickListener;
import app.login.listener.DialogDismissListener;
import app.media2.ResultCallback;
import app.res.ResourceProvider;
import app.session.UserProfile;
import app.text3.ViewUtils;
import app.util.CommandHandler;
import com.beldetia.security.util.CustomAlertDialog;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class CountdownResultCallback implements ResultCallback {

    /**
     * Activity whose views and countdown fields this callback changes, always from inside the
     * runnable posted to its mainHandler.
     */
    public final PhoneLoginActivity activity;
    /**
     * When true, a successful send also hides submitButton and shows contentLayout; when false
     * those two views are left untouched.
     */
    public final boolean countdownVisible;

    public CountdownResultCallback(PhoneLoginActivity activity, boolean countdownVisible) {
        this.activity = activity;
        this.countdownVisible = countdownVisible;
    }

    @Override
    public void onResult(int status, Object data) {
        // onResult may arrive off the UI thread, so the whole status switch is deferred to
        // mainHandler and runs after onResult has returned.
        this.activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {

                // Runs before the switch, so loading is dismissed for every status, including
                // values neither case handles.
                CountdownResultCallback.this.activity.dismissLoading();
                switch (status) {
                    case 1: {

                        // refresh controls
                        if (CountdownResultCallback.this.countdownVisible) {
                            CountdownResultCallback.this.activity.submitButton.setVisibility(View.GONE);
                            CountdownResultCallback.this.activity.contentLayout.setVisibility(View.VISIBLE);
                        }
                        // Clears any code typed for an earlier send before the new countdown
                        // starts.
                        CountdownResultCallback.this.activity.codeInput.reset();
                        PhoneLoginActivity tt = CountdownResultCallback.this.activity;
                        // The old scheduler is stopped first so that two executors never run
                        // countdownTask at once, which would make it fire twice per second.
                        if (tt.countdownExecutor != null) {
                            tt.countdownExecutor.shutdownNow();
                            tt.countdownExecutor = null;
                        }
                        // decode the countdown thread name
                        byte[] nameBytes = {};
                        byte[] nameKey = {66, -91};
                        int nameIndex = 0;
                        int keyIndex = 0;
                        while (nameIndex < 9) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            nameBytes[nameIndex] ^= nameKey[keyIndex];
                            nameIndex++;
                            keyIndex++;
                        }
                        String threadName = new String(nameBytes, StandardCharsets.UTF_8);
                        // A new executor is required because one that has been shut down accepts
                        // no further tasks.
                        tt.countdownExecutor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(threadName));
                        // Each successful send restarts at 60. With an initial delay of 0 and a
                        // 1000 ms period, countdownTask runs immediately and then once a second,
                        // so 60 ticks span about one minute.
                        tt.countdown = 60;
                        tt.countdownExecutor.scheduleAtFixedRate(tt.countdownTask, 0, 1000, TimeUnit.MILLISECONDS);

                        // update the hint text
                        UserProfile request = CountdownResultCallback.this.activity.request;
                        // The hint is built from the request's token and coverUrl by
                        // CommandHandler.formatLogMessage, and the result is inserted into the itu
                        // string resource.
                        String value = CommandHandler.formatLogMessage(request.token, request.coverUrl);
                        CountdownResultCallback.this.activity.hintView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.itu, value));

                        break;
                    }
                    case 2: {

                        // Setting the field to null after shutdown means the next success sees no
                        // executor to stop and simply creates one.
                        PhoneLoginActivity tt = CountdownResultCallback.this.activity;
                        if (tt.countdownExecutor != null) {
                            tt.countdownExecutor.shutdownNow();
                            tt.countdownExecutor = null;
                        }
                        // Re-enabling resend lets the user retry at once instead of waiting out
                        // the stopped countdown.
                        CountdownResultCallback.this.activity.resendButton.setEnabled(true);
                        ViewUtils.setTextWithID(R.string.inp, CountdownResultCallback.this.activity.resendButton);     // update button text
                        // Stays -1 when the map has no such entry or holds a type other than
                        // String or Integer, which sends the switch to its default message cgr.
                        int errorCode = -1;
                        if (data != null && (data instanceof GraphRawObject)) {
                            Map<String, Object> map = ((GraphRawObject) data).asMap();
                            // decode the map key
                            byte[] keyBytes = {};
                            byte[] keyMask = {-95, 116};
                            int keyLength = keyBytes.length;
                            int maskLength = keyMask.length;
                            int byteIndex = 0;
                            int maskIndex = 0;
                            while (byteIndex < keyLength) {
                                if (maskIndex >= maskLength) {
                                    maskIndex = 0;
                                }
                                keyBytes[byteIndex] ^= keyMask[maskIndex];
                                byteIndex++;
                                maskIndex++;
                            }
                            Object codeValue = map.get(new String(keyBytes, StandardCharsets.UTF_8));
                            // A String value is parsed with Integer.parseInt, which throws
                            // NumberFormatException on non-numeric text. An Integer value is
                            // unboxed directly.
                            if (codeValue instanceof String) {
                                errorCode = Integer.parseInt(((String) codeValue));
                            }
                            else if (codeValue instanceof Integer) {
                                errorCode = (Integer) codeValue;
                            }
                            // Each known code chooses its own message resource, for example 50801
                            // shows ion. 12001 and 12021 share hct, and any unlisted code shows
                            // cgr.
                            switch (errorCode) {
                                case 4035:

                                    // Building the 4035 dialog only while dialog3 is null stops a
                                    // repeated 4035 from creating a second dialog as long as the
                                    // field still holds one.
                                    if (CountdownResultCallback.this.activity.dialog3 == null) {
                                        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(CountdownResultCallback.this.activity);
                                        builder.setMessage(R.string.arh);
                                        builder.setPositiveButton(R.string.arg, new DialogClearClickListener(CountdownResultCallback.this.activity));
                                        CustomAlertDialog dialog = builder.create();
                                        // The dialog is stored on the activity and gets its
                                        // dismiss listener before show is called.
                                        CountdownResultCallback.this.activity.dialog3 = dialog;
                                        dialog.dismissListener = new DialogDismissListener(CountdownResultCallback.this.activity);
                                        dialog.show();
                                    }
                                    break;

                                case 50800:
                                    UiUtils.showResourceDialog(errorCode, ErrorCodeHandler.getInstance(), R.string.iol);
                                    break;

                                case 50801:
                                    UiUtils.showResourceDialog(errorCode, ErrorCodeHandler.getInstance(), R.string.ion);
                                    break;

                                case 50802:
                                    UiUtils.showResourceDialog(errorCode, ErrorCodeHandler.getInstance(), R.string.iom);
                                    break;
                                case 12001:
                                    UiUtils.showResourceDialog(errorCode, ErrorCodeHandler.getInstance(), R.string.hct);
                                    break;

                                case 12021:
                                    UiUtils.showResourceDialog(errorCode, ErrorCodeHandler.getInstance(), R.string.hct);
                                    break;
                                case 12007:
                                    UiUtils.showResourceDialog(errorCode, ErrorCodeHandler.getInstance(), R.string.hcv);
                                    break;
                                case 12028:
                                    UiUtils.showResourceDialog(errorCode, ErrorCodeHandler.getInstance(), R.string.hcu);
                                    break;

                                default:
                                    UiUtils.showResourceDialog(errorCode, ErrorCodeHandler.getInstance(), R.string.cgr);
                            }
                        } else {
                            // A null or non-GraphRawObject response gets the generic cgr message
                            // with code -1.
                            UiUtils.showResourceDialog(-1, ErrorCodeHandler.getInstance(), R.string.cgr);
                        }
                        break;
                    }
                }
            }
        });
    }

}
