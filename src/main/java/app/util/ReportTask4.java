package app.util;

import android.text.TextUtils;

import java.util.HashMap;

import app.crypto.XorCodec;
public class ReportTask4 implements Runnable {
    public final String primaryValue;
    public final String secondaryValue;

    public ReportTask4(String primaryValue, String secondaryValue) {
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
    }

    @Override
    public void run() {
        String tag = StatsReporter.tag;
        XorCodec.tableL.decode(new byte[]{}, new byte[]{});
        if (TextUtils.isEmpty(this.primaryValue)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(this.secondaryValue)) {
            params.put(XorCodec.tableL.decode(new byte[]{}, new byte[]{}), this.secondaryValue);
        }
        params.put(XorCodec.tableL.decode(new byte[]{}, new byte[]{}), this.primaryValue);
        params.put(XorCodec.tableL.decode(new byte[]{}, new byte[]{}), StatsReporter.getDeviceId());
        params.put(XorCodec.tableL.decode(new byte[]{}, new byte[]{}), 1);
        params.put(XorCodec.tableL.decode(new byte[]{}, new byte[]{}), 6);
        StatsReporter.send(StatsReporter.wrap(params, 1), 1);
    }
}
