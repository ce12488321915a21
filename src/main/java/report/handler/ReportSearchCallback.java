/*
 * Forwards request results to ReportSearchVM by posting a message to the view model's handler. The
 * message carries what 301, the result code in arg1 and the result in obj. Handling therefore runs
 * on that handler's thread rather than the caller's.
 */
package report.handler;

import android.os.Message;

import app.media2.ResultCallback;

import com.beldetia.user.dialog.report.vm.ReportSearchVM;

public class ReportSearchCallback implements ResultCallback {
    public final ReportSearchVM viewModel;

    public ReportSearchCallback(ReportSearchVM viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResult(int resultCode, Object result) {
        // obtainMessage takes a pooled Message already targeted at this handler.
        Message msg = viewModel.handler.obtainMessage();
        msg.what = 301;
        msg.arg1 = resultCode;
        msg.obj = result;
        viewModel.handler.sendMessage(msg);
    }
}
