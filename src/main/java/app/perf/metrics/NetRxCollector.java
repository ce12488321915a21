/*
 * Reports how much this app's UID received between two sample calls. TrafficStats gives running
 * totals of bytes and packets, and lastSnapshot keeps the previous totals. Each call returns the
 * difference in KB and packets, against a scale of 4096 KB. The first call has nothing to compare
 * against, so it returns zeros and only records the baseline.
 */
package app.perf.metrics;

import android.app.Application;
import android.net.TrafficStats;
import android.os.Process;

import androidx.annotation.NonNull;

public final class NetRxCollector implements Collector {
    public static class NetRxSample implements Metric {
        // 网络下行(KB)
        public String label;

        public long rxKb;
        public long rxPackets;
        public float maxValue;

        public NetRxSample() {

        }

        public NetRxSample(String label, float maxValue) {
            this.label = label;
            this.maxValue = maxValue;
        }

        @NonNull
        @Override
        public Object clone() throws CloneNotSupportedException {
            NetRxSample other = (NetRxSample) super.clone();

            other.label = this.label;
            other.rxKb = this.rxKb;
            other.rxPackets = this.rxPackets;
            other.maxValue = this.maxValue;

            return other;
        }

        @Override
        public String getName() {
            return label;
        }

        @Override
        public float getValue() {
            return rxKb;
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
        return "NET-R";
    }

    /**
     * Its rxKb field holds the raw byte total, not KB, because it serves only as the baseline for
     * the next subtraction.
     */
    public volatile NetRxSample lastSnapshot;

    @Override
    public Metric sample(Application application) {

        int uid = Process.myUid();

        // 总下载量
        long totalRx = TrafficStats.getUidRxBytes(uid);
        // 下载包数
        long totalRxPackets = TrafficStats.getUidRxPackets(uid);

        // 0x1000 is 4096, so receiving 2048 KB in one interval gives a ratio of 0.5.
        NetRxSample sample = new NetRxSample("NET-R", 0x1000);

        if (null != lastSnapshot) {
            // For example, totals of 5,000,000 and then 5,300,000 bytes give 300,000 bytes, which
            // floors to 292 KB.
            long rx = totalRx - lastSnapshot.rxKb;
            sample.rxKb = rx / 1024;

            sample.rxPackets = totalRxPackets - lastSnapshot.rxPackets;
        } else {
            // First call only: the sample keeps its default zeros, and the snapshot is created so
            // the lines below can store the baseline.
            lastSnapshot = new NetRxSample("NET-R", sample.maxValue);
        }

        // Runs on every call, so each delta covers exactly the time since the previous sample.
        lastSnapshot.rxKb = totalRx;
        lastSnapshot.rxPackets = totalRxPackets;
        lastSnapshot.maxValue = sample.maxValue;

        return sample;
    }

    @Override
    public boolean showNext() {
        return false;
    }

}
