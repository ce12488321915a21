/*
 * Builds the record used for each message: a SampledMessage on Android Q and later, and a
 * SampledLog below Q.
 */
package ixvaren;

public class MonitorFactory implements app.looper.sample.RecordFactory
{
    @Override
    public app.looper.sample.MonitorRecord create() {
        app.looper.sample.MonitorRecord record;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            record = new app.looper.sample.SampledMessage();
        } else {
            record = new app.looper.sample.SampledLog();
        }

        return record;
    }
}
