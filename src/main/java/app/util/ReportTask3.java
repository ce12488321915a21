/*
 * Sends one stats report built from a primary value, an optional secondary value and a report
 * type, with an option to skip repeats. When once is set, a shared set on StatsReporter records
 * each primary+secondary+type string. A task whose combined string is already in the set returns
 * before building anything.
 */
package app.util;

import android.text.TextUtils;

import java.util.HashMap;

import app.crypto.XorCodec;
import app.dialog3.CommonHelper;
public class ReportTask3 implements Runnable {
    public final String primaryValue;
    public final int reportType;
    public final String secondaryValue;
    public final boolean once;

    /**
     * With this constructor the reporter is ignored and once is false, so every run sends.
     */
    public ReportTask3(StatsReporter reporter, int reportType, String primaryValue, String secondaryValue) {
        this(reportType, primaryValue, false, secondaryValue);
    }

    public ReportTask3(int reportType, String primaryValue, boolean once, String secondaryValue) {
        this.reportType = reportType;
        this.primaryValue = primaryValue;
        this.once = once;
        this.secondaryValue = secondaryValue;
    }

    @Override
    public void run() {
        String tag = StatsReporter.tag;
        XorCodec.tableL.decode(new byte[]{}, new byte[]{});
        // An empty primary value, or a report type of 0, ends the run with nothing sent.
        if (TextUtils.isEmpty(this.primaryValue)) {
            return;
        }
        if (this.reportType == 0) {
            return;
        }
        if (this.once) {
            // The shared set is created on first use by any task that has once set.
            if (StatsReporter.recentKeys == null) {
                StatsReporter.recentKeys = CommonHelper.newSynchronizedSet();
            }
            // Set.add returns false for a string already present, so a repeat is dropped. For
            // example, primary "a", secondary "b" and type 3 give "ab3", and a null secondary
            // gives "anull3".
            if (!StatsReporter.recentKeys.add(this.primaryValue + this.secondaryValue + this.reportType)) {
                return;
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        // The secondary value is included only when it is non-empty.
        if (!TextUtils.isEmpty(this.secondaryValue)) {
            params.put(XorCodec.tableL.decode(new byte[]{}, new byte[]{}), this.secondaryValue);
        }
        params.put(XorCodec.tableL.decode(new byte[]{}, new byte[]{}), this.primaryValue);
        params.put(XorCodec.tableL.decode(new byte[]{}, new byte[]{}), StatsReporter.getDeviceId());
        params.put(XorCodec.tableL.decode(new byte[]{}, new byte[]{}), 1);
        params.put(XorCodec.tableL.decode(new byte[]{}, new byte[]{}), 4);
        params.put(XorCodec.tableL.decode(new byte[]{}, new byte[]{}), this.reportType);
        StatsReporter.send(StatsReporter.wrap(params, 1), 1);
    }
}
