/*
 * Presenter for the privacy settings screen: it sets the two hide switches and their icons, shows
 * a centred three-button dialog, shows toasts, and starts the string request whose callback
 * receives this presenter and the mode. Every method casts the view to PrivacySettingsActivity.
 */
package app.list2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.follow2.PrivacySettingsActivity;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.Objects;

import app.dialog20.CancelActionClickListener;
import app.dialog20.ConfirmCallbackClickListener;
import app.dialog20.SelectClickListener;

import app.dialog9.SafeDialog;

import app.media2.ResultCallback;

import app.async.pool.ParamEncoder;

import app.request18.StringResultRequest;

import callback3.HandlerCallbackD;

import app.callback6.PagingConverter;

import app.json5.PagingInfo;

import app.util3.ToastUtils;

public class DialogPresenter implements PagingView<PagingInfo>, DialogView {
    public Handler handler = new Handler(Looper.getMainLooper());
    public ParamEncoder repository;
    public PagingConverter<PagingInfo> view;

    public DialogPresenter(PagingConverter<PagingInfo> i) {
        this.view = i;
        this.repository = new ParamEncoder();
    }

    /**
     * i selects the switch (1 for fans, 2 for contributions, other values ignored) and z its new
     * state, shown as drawable btt for true and bts for false; nothing changes unless both switch
     * views exist.
     */
    public void setToggleState(int i, boolean z) {
        if (((PrivacySettingsActivity) view).fansSwitch == null || ((PrivacySettingsActivity) view).contributionSwitch == null) {
            return;
        }
        if (i == 1) {
            ((PrivacySettingsActivity) view).hideFans = z;
            ((PrivacySettingsActivity) view).fansSwitch.setImageResource(z ? R.drawable.btt : R.drawable.bts);
        } else if (i == 2) {
            ((PrivacySettingsActivity) view).hideContribution = z;
            ((PrivacySettingsActivity) view).contributionSwitch.setImageResource(z ? R.drawable.btt : R.drawable.bts);
        }
    }

    public void showDialog(String title, String content, ResultCallback callback) {
        Activity activity = ((PrivacySettingsActivity) view);
        // A finishing or destroyed activity cannot host a window, so the dialog is skipped; an
        // empty content string also means no dialog is created.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final SafeDialog safeDialog = TextUtils.isEmpty(content) ? null : new SafeDialog(activity, R.style.no);
        if (safeDialog == null) {
            return;
        }
        // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView, or
        // Android rejects it with an exception.
        safeDialog.requestWindowFeature(1);
        safeDialog.setContentView(R.layout.aah);
        safeDialog.setCancelable(true);
        safeDialog.setCanceledOnTouchOutside(true);
        Window window = safeDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Gravity 17 centres the window; width -1 is MATCH_PARENT and height -2 is
            // WRAP_CONTENT, so the dialog spans the screen width and fits the height of its
            // content.
            window.setGravity(17);
            attributes.x = 0;
            attributes.y = 0;
            attributes.width = -1;
            attributes.height = -2;
            window.setAttributes(attributes);
        }
        LMTextView lMTextView = safeDialog.findViewById(R.id.bih);
        ((TextView) safeDialog.findViewById(R.id.bjb)).setText(title);
        lMTextView.setAppText(content);
        // Each of the three buttons gets its own listener, built with the same dialog and
        // callback.
        safeDialog.findViewById(R.id.bic).setOnClickListener(new CancelActionClickListener(safeDialog, callback));
        safeDialog.findViewById(R.id.biq).setOnClickListener(new ConfirmCallbackClickListener(callback, safeDialog));
        safeDialog.findViewById(R.id.biw).setOnClickListener(new SelectClickListener(safeDialog, callback));
        if (safeDialog != null && !safeDialog.isShowing()) {
            safeDialog.show();
        }
    }


    public void showToast(String str) {
        PrivacySettingsActivity activity = (PrivacySettingsActivity) view;
        // Throws NullPointerException if no view is set; the duration value 1 is passed straight
        // to ToastUtils.
        Objects.requireNonNull(activity);
        ToastUtils.showToastText(activity, str, 1);
    }

    public void requestData(int mode, String value, int count) {
        ((PrivacySettingsActivity) view).showLoading();
        ParamEncoder paramEncoder = repository;
        Objects.requireNonNull(paramEncoder);
        StringResultRequest stringResultRequest = new StringResultRequest(value, count,
                new HandlerCallbackD(paramEncoder, this, mode));
        HttpManager.getInstance().sendRequest(stringResultRequest);
    }
}
