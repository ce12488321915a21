/*
 * Routes a report request's result to the presenter's Handler. Code 1 posts StopLoadingRunnable.
 * Any other code first logs the code and data through FileLogger, then posts ReloadRunnable.
 * Posting means the view updates run on the Handler's thread rather than the caller's.
 */
package app.pinning.request;

import android.os.Handler;

import app.connection.FileLogger;
import app.media.thumb.ReportHolder;
import app.media.thumb.ReportPresenter;
import app.media.thumb.StringResourceIds;
import app.media2.ResultCallback;
import app.util.CryptoTables;

public class ResultHandlerCallback implements ResultCallback {
    public final ReportHolder host;

    public ResultHandlerCallback(StringResourceIds ids, ReportHolder host) {
        this.host = host;
    }

    @Override
    public void onResult(int code, Object data) {
        if (code == 1) {
            // host must be a ReportPresenter; any other ReportHolder throws ClassCastException.
            ReportPresenter presenter = (ReportPresenter) host;
            Handler handler = presenter.handler;
            // With no Handler, nothing is posted and the progress indicator stays as it was.
            if (handler != null) {
                handler.post(new StopLoadingRunnable(presenter));
            }
        } else {
            FileLogger.logEvent(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + code + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + data);
            ReportPresenter presenter = (ReportPresenter) host;
            Handler handler = presenter.handler;
            if (handler != null) {
                handler.post(new ReloadRunnable(presenter));
            }
        }
    }
}
