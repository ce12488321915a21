/*
 * Reports how much this app's UID sent between two sample calls, in the same way the receive
 * collector does. Running byte and packet totals from TrafficStats are compared with the totals
 * saved in lastSnapshot, and the difference is returned in KB and packets against 4096 KB. The
 * first call only saves a baseline and returns zeros.
 */
package app.perf.metrics;

import android.app.Application;
import android.net.TrafficStats;
import android.os.Process;

import androidx.annotation.NonNull;

public class NetTxCollector implements Collector {
    public static class NetTxSample implements Metric {
        // 网络上行(KB)
        public String label;

        public long txKb;
        public long txPackets;
        public float maxValue;

        public NetTxSample() {

        }

        public NetTxSample(String label, float maxValue) {
            this.label = label;
            this.maxValue = maxValue;
        }

        @NonNull
        @Override
        public Object clone() throws CloneNotSupportedException {
            NetTxSample other = (NetTxSample) super.clone();

            other.label = this.label;
            other.txKb = this.txKb;
            other.txPackets = this.txPackets;
            other.maxValue = this.maxValue;

            return other;
        }

        @Override
        public String getName() {
            return label;
        }

        @Override
        public float getValue() {
            return txKb;
        }

        @Override
        public float getMaxValue() {
            return maxValue;
        }

        @Override
        public float getRatio() {
            float ratio = getValue() / (float) maxValue;
            if (ratio < 0) {
                return 0;
            } else if (ratio > 1) {
                return 1;
            } else {
                return ratio;
            }
        }
    }

    @Override
    public String getName() {
        return "NET-S";
    }

    /**
     * txKb here stores the raw byte total from the previous call, used only as the baseline for
     * subtraction.
     */
    public volatile NetTxSample lastSnapshot;

    @Override
    public Metric sample(Application application) {
        int uid = Process.myUid();

        // 总上传量
        long totalTx = TrafficStats.getUidTxBytes(uid);
        // 上传包数
        long totalTxPackets = TrafficStats.getUidTxPackets(uid);

        // 0x1000 is 4096 KB, so 1024 KB sent in one interval gives a ratio of 0.25.
        NetTxSample sample = new NetTxSample("NET-S", 0x1000);

        if (null != lastSnapshot) {
            long tx = totalTx - lastSnapshot.txKb;
            // For example, totals of 2,048,000 and then 2,150,400 bytes differ by 102,400 bytes,
            // which is exactly 100 KB.
            sample.txKb = tx / 1024;

            sample.txPackets = totalTxPackets - lastSnapshot.txPackets;
        } else {
            // With no baseline yet, the returned sample keeps txKb and txPackets at 0.
            lastSnapshot = new NetTxSample("NET-S", sample.maxValue);
        }

        // Overwritten on every call, so the next delta starts from this reading.
        lastSnapshot.txKb = totalTx;
        lastSnapshot.txPackets = totalTxPackets;
        lastSnapshot.maxValue = sample.maxValue;

        return sample;
    }

    @Override
    public boolean showNext() {
        return false;
    }

}
