package app.dialog16;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.TicketEvaluateActivity;
import app.crypto.XorCodec;
import app.util.CryptoTables;

/**
 * Submit button of the ticket evaluation dialog: hands the rating and the comment back to the
 * ticket page that opened it and closes the dialog.
 */
public class ChatMessageActions implements View.OnClickListener {
    public final TicketEvaluateActivity activity;

    public ChatMessageActions(TicketEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        XorCodec codec = CryptoTables.codec;
        Intent data = new Intent();
        data.putExtra(codec.decode(new byte[]{}, new byte[]{}), (int) activity.ratingBar.getRating());
        data.putExtra(codec.decode(new byte[]{}, new byte[]{}), activity.commentEdit.getText().toString());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
