/*
 * Shows a risk warning whose text is an HTML string resource rendered with Html.fromHtml. The
 * close icon and the confirm button both clear the static TextValidator.enabled flag and dismiss
 * the dialog. Confirm first opens SocialAccountActivity with the dialog's context, and each click
 * is then sent to the Sensors tracking helper.
 */
package app.account.bind;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import app.dialog6.TextValidator;
import app.dialog9.SafeDialog;
import app.res.ResourceProvider;
import app.social2.SocialAccountActivity;
import app.widget.BitmapGuardImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RiskTipDialog extends SafeDialog implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;

    public RiskTipDialog(Context context) {
        super(context, R.style.aio);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rr);
        // The image view auc works as the close control; it and the confirm view share this dialog
        // as click listener and are told apart by id in onClick.
        BitmapGuardImageView iv = (BitmapGuardImageView) findViewById(
                R.id.auc);
        LMTextView tvTip = findViewById(R.id.bjq);
        LMTextView tvConfirm = findViewById(R.id.afe);

        tvTip.setText(Html.fromHtml(ResourceProvider.getInstance().getString(R.string.boc)));
        // Outside touches no longer close the dialog; closing through the two buttons also resets
        // TextValidator.enabled.
        setCanceledOnTouchOutside(false);
        iv.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.auc) {
            TextValidator.enabled = false;
            dismiss();
        } else if (id == R.id.afe) {
            SocialAccountActivity.start(getContext());
            TextValidator.enabled = false;
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
