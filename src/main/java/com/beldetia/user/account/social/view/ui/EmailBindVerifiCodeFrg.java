/*
 * Handles the second step of email binding. It shows the address stored in BagActivity.bindEmail,
 * accepts a six-character code, and submits the email and code to the server. A resend button is
 * locked behind a 60-second countdown. The countdown is a TimerTasks entry that fires every second
 * on a shared timer, and each tick moves to mainHandler to update the button text. timerId holds
 * the active entry so that the tick and onDestroy can cancel it. Results come back through
 * callbacks that report BindStatus values to bindListener.
 */
package com.beldetia.user.account.social.view.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.account.bind.VerifyCodeBindCallback;
import app.account.bind.VerifyCodeDisabledRunnable;
import app.account.bind.VerifyCodeEditorActionListener;
import app.account.bind.VerifyCodeTextWatcher;
import app.live.room.BaseActivity;
import app.res.ResourceProvider;
import app.social2.BagActivity;
import app.text3.ViewUtils;
import app.ui.TitleBar2;
import app.util.TimerTasks;
import app.widget.BitmapGuardImageView;
import app.widget.TextHelper;

import account.AccountRequests;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class EmailBindVerifiCodeFrg extends BaseFra {

    public View rootView = null;
    public TitleBar2 titleBar = null;
    public BitmapGuardImageView verifyLayout = null;
    public TextView confirmButton = null;
    public LMTextView resendButton = null;
    public EditText codeEditText = null;
    public LMTextView emailText = null;

    public String code = "";
    public String email = "";

    /**
     * Seconds left before resend becomes clickable again; startCountdown sets it back to 60 each
     * time it runs.
     */
    public int countdown = 60;
    /**
     * Id of the scheduled TimerTasks entry, or 0 when there is none; cancel calls happen only when
     * it is greater than 0.
     */
    public int timerId = 0;

    public BagActivity.BindCallback bindListener;


    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            int vid = v.getId();
            if (vid == R.id.brl) {  // verify code 确认
                if (bindListener == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // A code must be exactly six characters long and match the pattern. The length
                // filter from onCreateView caps input at six, so too-short input is the length
                // failure that can occur.
                code = codeEditText.getText().toString();
                if (code.length() != 6
                        || !Pattern.compile(xorDecode(new byte[]{}, new byte[]{29, 63})).matcher(code).matches()) {
                    showCodeError(EmailBindVerifiCodeFrg.this);
                    bindListener.onBindStatus(BagActivity.BindStatus.E_VERIFICODE_ERROR);
                } else if (bindListener != null && getActivity() != null && !getActivity().isFinishing()
                        && getActivity() instanceof BagActivity) {
                    // The activity is captured here and handed to the submit callback, so the
                    // callback works on this instance.
                    BaseActivity activity = (BaseActivity) getActivity();
                    activity.showLoading();
                    HttpManager.getInstance().execute(new AccountRequests.BindEmailRequest(email, code,
                            new EmailBindSubmitCallback(EmailBindVerifiCodeFrg.this, activity)));
                }
            }
            else if(vid == R.id.brp){
                // The countdown restarts and the field clears before the checks below, so both
                // happen even when the resend request is not sent.
                startCountdown();
                codeEditText.setText("");
                if (bindListener != null && getActivity() != null && !getActivity().isFinishing()
                        && getActivity() instanceof BagActivity) {
                    ((BagActivity) getActivity()).showLoading();
                    //send email again
                    HttpManager.getInstance().execute(new AccountRequests.SendEmailCodeRequest(email,
                            new EmailBindResendCallback(EmailBindVerifiCodeFrg.this)));
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Static so that callbacks holding the fragment can call it; the error display is posted as a
     * VerifyCodeDisabledRunnable, not run inline.
     */
    public static void showCodeError(EmailBindVerifiCodeFrg fragment) {
        fragment.mainHandler.post(new VerifyCodeDisabledRunnable(fragment));
    }

    /**
     * Needs resendButton, which onCreateView sets before calling this. The TimerTask runs on the
     * timer's thread, so every view change is posted to mainHandler.
     */
    public final void startCountdown() {
        resendButton.setClickable(false);
        countdown = 60;
        TimerTask t = new TimerTask() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When the activity is gone the task is cancelled, but this tick still
                        // continues to the countdown check below.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            if (timerId > 0) {
                                TimerTasks.cancelTask(timerId);
                                timerId = 0;
                            }
                        }
                        // Trace: countdown starts at 60 and the first tick shows 60 and drops it
                        // to 59. Tick 60 shows 1 and drops it to 0. Tick 61 sees 0, restores the
                        // clickable button with its default text, and cancels the task.
                        if (countdown <= 0) {
                            resendButton.setClickable(true);
                            ViewUtils.setTextWithID(R.string.cba, resendButton);
                            if (timerId > 0) {
                                TimerTasks.cancelTask(timerId);
                                timerId = 0;
                            }
                        } else {
                            String suffix = xorDecode(new byte[]{42}, new byte[]{89, -49});
                            // Shows the remaining count followed by the suffix string produced by
                            // xorDecode.
                            TextHelper.setAppTextFromAppend(new StringBuilder().append(String.valueOf(countdown)), suffix, resendButton);
                            countdown--;
                        }
                    }
                });
            }
        };
        int id;
        // Allocating the id, registering it in TimerTasks.tasks and scheduling happen under the
        // TimerTasks class lock, so other code that takes that lock cannot interleave with these
        // steps.
        synchronized (TimerTasks.class) {
            id = TimerTasks.allocateId();
            TimerTasks.WeakTimerTask task = new TimerTasks.WeakTimerTask(id, t);
            TimerTasks.tasks.put(id, task);
            // decoded but not used
            xorDecode(new byte[]{}, new byte[]{69, -53});
            // With zero delay the first tick runs at once, then one follows each second at a fixed
            // rate.
            TimerTasks.timer.scheduleAtFixedRate(task, 0L, 1000L);
        }
        // Recorded so the tick and onDestroy can cancel this task later.
        timerId = id;
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        int i = 0;
        int j = 0;
        while (i < data.length) {
            // Wraps the key index in the same way, so a two-byte key repeats over longer data.
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.alj, null);
        titleBar = rootView.findViewById(R.id.fhw);
        verifyLayout = rootView.findViewById(R.id.bro);
        confirmButton = (LMTextView) rootView.findViewById(R.id.brl);
        resendButton = rootView.findViewById(R.id.brp);
        codeEditText = rootView.findViewById(R.id.brn);
        emailText = rootView.findViewById(R.id.brm);

        // Reads the address saved by EmailBindSendCallback, assuming the host is a BagActivity. If
        // the activity is missing or finishing, email keeps its initial value.
        if (getActivity() != null && !getActivity().isFinishing()) {
            email = ((BagActivity) getActivity()).bindEmail;
        }
        emailText.setAppText(email);

        titleBar.withBackButton();
        titleBar.withTitleText();
        titleBar.setTitleText(ResourceProvider.getInstance().getString(R.string.cap));
        titleBar.setOnComponentClicked(new VerifyCodeBindCallback(this));
        confirmButton.setOnClickListener(clickListener);
        // The LengthFilter stops typing past six characters, which matches the length check made
        // on confirm.
        InputFilter[] codeextraFilter = {new InputFilter.LengthFilter(6)};
        codeEditText.setFilters(codeextraFilter);
        codeEditText.setOnEditorActionListener(new VerifyCodeEditorActionListener(this));
        codeEditText.addTextChangedListener(new VerifyCodeTextWatcher(this));
        resendButton.setOnClickListener(clickListener);
        // The countdown starts as soon as the view is built, so resend is locked from the first
        // display.
        startCountdown();   //start countdown

        return rootView;
    }

    public static final int DEFAULT_STATE = 0;

    @Override
    public void onDestroy() {
        // Cancels the countdown so the shared timer stops posting ticks for a destroyed fragment.
        if (timerId > 0) {
            TimerTasks.cancelTask(timerId);
            timerId = 0;
        }
        super.onDestroy();
    }
}
