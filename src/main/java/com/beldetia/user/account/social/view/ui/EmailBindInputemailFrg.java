/*
 * Handles the first step of binding an email. The user types an address and taps next; the
 * fragment checks the format locally and then asks the server to send a verification code.
 * Progress and errors go to the hosting BagActivity through bindListener as BindStatus values. UI
 * updates go through small runnables posted on mainHandler. The send request's outcome arrives in
 * EmailBindSendCallback, which stores the address on the activity and reports that the
 * verification page should open. While bindListener is null, taps on next or clear do nothing
 * beyond hiding the clear button and analytics tracking.
 */
package com.beldetia.user.account.social.view.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.account.bind.BindInputCallback;
import app.account.bind.EmailEditorActionListener;
import app.account.bind.EmailBindSetEnabledRunnable;
import app.account.bind.EmailBindShowRunnable;
import app.account.bind.EmailTextWatcher;
import app.dialog6.TextValidator;
import app.social2.BagActivity;
import app.res.ResourceProvider;
import app.ui.EmailSuggestView;
import app.ui.TitleBar2;
import app.widget.BitmapGuardImageView;

import account.AccountRequests;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EmailBindInputemailFrg extends BaseFra
{

    public View rootView = null;

    public BitmapGuardImageView emailInputView = null;

    public BitmapGuardImageView clearButton = null;

    public TextView tipView = null;

    public TitleBar2 titleBar = null;

    public TextView nextButton = null;

    public EmailSuggestView emailEditText = null;

    public int stateCode = 0;

    public int timerId = 0;

    public BagActivity.BindCallback bindListener;

    public String email;

    public boolean formatError = false;

    /**
     * Posts the change to mainHandler instead of applying it directly, so it takes effect when the
     * handler runs the runnable, not during this call.
     */
    public static void setClearButtonVisible(EmailBindInputemailFrg fragment, boolean visible) {
        fragment.mainHandler.post(new EmailBindSetEnabledRunnable(fragment, visible));
    }

    /**
     * Guard used by EmailBindSendCallback before it casts the activity to BagActivity and calls
     * bindListener. The activity must be attached, be a BagActivity, not be finishing, and a
     * listener must be set.
     */
    public boolean isBindReady() {
        return getActivity() != null && getActivity() instanceof BagActivity && !getActivity().isFinishing() && bindListener != null;
    }

    /**
     * One listener serves both the next button and the clear button; they are told apart by view
     * id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.brg) {
                if (bindListener != null) {
                    // The text is read at click time and kept in email. A malformed address sets
                    // formatError and reports E_FORMAT_ERROR without any network call.
                    email = emailEditText.getText().toString();
                    if (!TextValidator.isEmail(email)) {
                        formatError = true;
                        bindListener.onBindStatus(BagActivity.BindStatus.E_FORMAT_ERROR);
                        mainHandler.post(new EmailBindShowRunnable(EmailBindInputemailFrg.this));
                    } else if (bindListener != null && getActivity() != null && !getActivity().isFinishing()
                            && getActivity() instanceof BagActivity) {
                        ((BagActivity) getActivity()).showLoading();
                        // Loading is shown before the request, and EmailBindSendCallback dismisses
                        // it. The callback carries this same email, so the address it stores is
                        // the one that was sent.
                        HttpManager.getInstance().execute(new AccountRequests.SendEmailCodeRequest(email,
                                new EmailBindSendCallback(EmailBindInputemailFrg.this, email)));
                    }
                }
            } else if (vId == R.id.brd) {
                // The clear button is hidden even when bindListener is null, but the text is
                // cleared and E_DELET_ALL reported only when a listener exists.
                setClearButtonVisible(EmailBindInputemailFrg.this, false);
                if (bindListener != null) {
                    emailEditText.setAppText("");
                    bindListener.onBindStatus(BagActivity.BindStatus.E_DELET_ALL);
                }
            }
            // Runs for every click, after the click has been handled.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };





    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.ali, null);
        titleBar = rootView.findViewById(R.id.fhv);
        nextButton = (LMTextView) rootView.findViewById(R.id.brg);
        // The next button starts non-clickable and the clear button starts hidden; nothing in this
        // method turns them back on.
        nextButton.setClickable(false);
        emailEditText =  rootView.findViewById(R.id.bpm);
        emailInputView =  rootView.findViewById(R.id.bre);
        tipView = (LMTextView) rootView.findViewById(R.id.brh);
        clearButton = rootView.findViewById(R.id.brd);
        clearButton.setVisibility(View.GONE);

        titleBar.withBackButton();
        titleBar.withTitleText();
        titleBar.setTitleText(ResourceProvider.getInstance().getString(R.string.cam));
        // Each helper receives this fragment: title-bar clicks go to BindInputCallback, text edits
        // to EmailTextWatcher, and keyboard actions to EmailEditorActionListener.
        titleBar.setOnComponentClicked(new BindInputCallback(this));

        nextButton.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
        emailEditText.addTextChangedListener(new EmailTextWatcher(this));
        emailEditText.setOnEditorActionListener(new EmailEditorActionListener(this));
        return rootView;
    }

    public static final int DEFAULT_STATE = 0;

    @Override
    public void onViewCreated(View rt, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rt, savedInstanceState);
    }
}
