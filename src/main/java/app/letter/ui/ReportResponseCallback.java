/*
 * Receives the result of a report request sent from a VideoLetterDialog. While that dialog is
 * still showing, it posts a ResponseTask with the report type, call record and result to the main
 * handler, so the UI work runs there.
 */
package app.letter.ui;

import app.async.MainHandler;
import app.media2.ResultCallback;

import com.beldetia.letter.message.rong.MessageJsonCodec;

public  class ReportResponseCallback implements ResultCallback {
    public final int type;
    public final MessageJsonCodec.CallRecord record;
    public final VideoLetterDialog dialog;

    public ReportResponseCallback(VideoLetterDialog videoLetterDialog, int type, MessageJsonCodec.CallRecord record) {
        this.dialog = videoLetterDialog;
        this.type = type;
        this.record = record;
    }

    @Override
    public void onResult(int resultCode, Object result) {
        if (!dialog.isShowing()) {
            return;
        }
        MainHandler.post2(new ResponseTask(this, resultCode, result));
    }
}
