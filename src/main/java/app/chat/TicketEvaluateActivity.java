/*
 * Shows a dialog for rating a ticket, with a star bar, an optional comment field, a tip text and a
 * submit button. Its layout and views come from resource names decoded at run time. Everything is
 * wired in i0 from a SobotUserTicketEvaluate extra. Without that extra the views are bound, but no
 * rating or submit handling is attached. Rating changes go to RatingChangeListener and submit goes
 * to ChatMessageActions, both built with this activity.
 */
package app.chat;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sobot.chat.activity.base.SobotDialogBaseActivity;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.api.model.SobotUserTicketEvaluate;

import app.crypto.XorCodec;
import app.dialog16.ChatMessageActions;
import app.dialog16.RatingChangeListener;
import app.share2.CustomerTagGridView;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;

import app.sobot.util.AppInfoHolder;
import app.helper.ResourceHelper;

public class TicketEvaluateActivity extends SobotDialogBaseActivity {


    /**
     * Comment field; i0 shows or hides it from the evaluation settings.
     */
    public EditText commentEdit;
    public Button submitButton;
    public TextView tipText;
    /**
     * Evaluation settings from the launching intent; null when the extra is missing.
     */
    public SobotUserTicketEvaluate evaluate;
    public RatingBar ratingBar;

    @Override
    public int b0() {
        // XOR-decode the layout name
        byte[] data = {};
        // Same wrapping XOR walk: with a two-byte key, even-indexed bytes use key[0] and odd ones
        // use key[1].
        byte[] key = {39, -34};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        return ResourceHelper.getResId(this, "layout", new String(data, StandardCharsets.UTF_8));
    }



    @Override
    public void i0() {

        XorCodec codec = CryptoTables.codec;
        commentEdit = (EditText) findViewById(ResourceHelper.getResId(this, "", codec.decode(new byte[]{}, new byte[]{})));
        commentEdit.setHint(ResourceHelper.getResString(this, codec.decode(new byte[]{}, new byte[]{})));

        submitButton = (Button) findViewById(ResourceHelper.getResId(this, "", codec.decode(new byte[]{}, new byte[]{})));
        submitButton.setText(ResourceHelper.getResString(this, codec.decode(new byte[]{}, new byte[]{})));

        TextView topTextView = (TextView) findViewById(ResourceHelper.getResId(this, "", codec.decode(new byte[]{}, new byte[]{})));
        topTextView.setText(ResourceHelper.getResString(this, codec.decode(new byte[]{}, new byte[]{})));

        ratingBar = (RatingBar) findViewById(ResourceHelper.getResId(this, "", codec.decode(new byte[]{}, new byte[]{})));

        CustomerTagGridView mCustomerTagPicGridView = (CustomerTagGridView) findViewById(ResourceHelper.getResId(this, "", codec.decode(new byte[]{}, new byte[]{})));


        LinearLayout cancelLayout = (LinearLayout) findViewById(ResourceHelper.getResId(this, "", codec.decode(new byte[]{}, new byte[]{})));
        // The cancel area closes the dialog without submitting.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                TicketEvaluateActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tipText = (TextView) findViewById(ResourceHelper.getResId(this, "", codec.decode(new byte[]{}, new byte[]{})));

        evaluate = (SobotUserTicketEvaluate) getIntent().getSerializableExtra(codec.decode(new byte[]{}, new byte[]{}));


        if (evaluate != null) {
            // The comment field's visibility changes only when the evaluation is open; otherwise
            // it keeps its layout default.
            if (evaluate.isOpen()) {
                commentEdit.setVisibility(evaluate.isTxtFlag() ? View.VISIBLE : View.GONE);
            }

            // XOR-decode the key of the stored Information object
            byte[] data = {};
            byte[] key = {6, 92};
            int i = 0;
            int j = 0;
            // The walk covers a fixed 23 bytes, with the key index wrapping after 2.
            while (i < 23) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            // The Information object is fetched from AppInfoHolder under the decoded key, and its
            // label flag decides whether the tip text shows.
            Information info = (Information) AppInfoHolder.getObject(this, new String(data, StandardCharsets.UTF_8));
            if (!info.isHideManualEvaluationLabels()) {
                tipText.setVisibility(View.VISIBLE);

            } else {
                tipText.setVisibility(View.GONE);
            }

            // The listener is attached before the rating is set, so the starting value of 5 is
            // reported to it as a change that did not come from the user.
            ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
            ratingBar.setRating(5);
            submitButton.setOnClickListener(new ChatMessageActions(this));
        }

    }

    @Override
    public void h0() {
    }

}
