/*
 * Click handler that reports event 2022008 with an empty label, then opens a VideoLetterDialog for
 * the call record with a ShareDialogCallback tied to this listener. It finally reports the click
 * to Sensors analytics. The adapter supplies the dialog's context, and the chat message is kept on
 * the listener.
 */
package app.ui13;

import android.content.Context;
import android.view.View;

import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.letter.ui.VideoLetterDialog;
import app.util.StatsReporter;

import com.beldetia.letter.message.rong.MessageJsonCodec.CallRecord;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class ShareClickListener implements View.OnClickListener {

    public final CallRecord callRecord;
    public final ChatMessage chatMessage;
    public final ChatAdapter outer;

    public ShareClickListener(ChatAdapter by, CallRecord record, ChatMessage chatMessage) {
        this.outer = by;
        this.callRecord = record;
        this.chatMessage = chatMessage;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        {
            // Fails fast with an exception if the app service is null or not an AppServiceImpl,
            // before the event is reported.
            Objects.requireNonNull((AppServiceImpl) AppManager.service);

            StatsReporter.reportEvent(2022008, "");
        }
        final Context context = outer.context;
        final CallRecord record = callRecord;
        VideoLetterDialog.LetterCallback callback = new ShareDialogCallback(this);
        VideoLetterDialog dialog = new VideoLetterDialog(context, record, callback);
        dialog.showDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
