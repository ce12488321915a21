/*
 * Passes each request's URL, outcome, timing and exception to ErrorReporter.reportError. The five
 * remaining numeric fields are zeros, and null and 1 fill the last two positions.
 */
package app.bootstrap.modules;

import app.share3.ErrorReporter;

import com.beldetia.sdk.loginsdkjar.Request;

public class RequestStatReporter implements Request.RequestStatListener {

    public RequestStatReporter(ActivityNavigator activityNavigator) {
    }

    @Override
    public void onRequest(String url, long start, long duration, boolean success, Exception exception) {
        // The argument order differs from the callback's: success comes before start and duration.
        ErrorReporter.reportError(url, success, start, duration, 0L, 0L, 0L, 0L, 0L, exception, null, 1);
    }
}
