package app.live.ui3;

import app.stream.MetricsReporter;
import app.session.UserManager;
import app.util.CryptoTables;
import app.util.DeviceChecks;
import app.crypto.XorCodec;

public class StatsReportTask implements Runnable {
    public final int typeId, level, totalCount, itemCount, pageCount, failCount, retryCount, successCount,
            errorCount, netType, batteryLevel, width, height;

    public final long duration, cacheSize, startTime;

    public final String tag, deviceName;
    public final boolean isOnline, isForeground;

    public StatsReportTask(int typeId, String deviceName, long startTime, int width, int height, long duration, int level, String tag, int totalCount, int itemCount, int pageCount, int failCount, long cacheSize, int retryCount, int successCount, int errorCount, int netType, int batteryLevel, boolean isOnline, boolean isForeground) {
        this.typeId = typeId;
        this.deviceName = deviceName;
        this.startTime = startTime;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.level = level;
        this.tag = tag;
        this.totalCount = totalCount;
        this.itemCount = itemCount;
        this.pageCount = pageCount;
        this.failCount = failCount;
        this.cacheSize = cacheSize;
        this.retryCount = retryCount;
        this.successCount = successCount;
        this.errorCount = errorCount;
        this.netType = netType;
        this.batteryLevel = batteryLevel;
        this.isOnline = isOnline;
        this.isForeground = isForeground;
    }

    @Override
    public void run() {
        XorCodec codec = CryptoTables.codec;
        String reportUrl = codec.decode(new byte[]{}, new byte[]{});
        MetricsReporter newCollectOnly = MetricsReporter.newCollectOnly(reportUrl);
        newCollectOnly.values.put(codec.decode(new byte[]{}, new byte[]{}), typeId);
        newCollectOnly.putString(codec.decode(new byte[]{}, new byte[]{}), deviceName != null ? deviceName : "");
        newCollectOnly.values.put(codec.decode(new byte[]{}, new byte[]{}), startTime);
        newCollectOnly.values.put(codec.decode(new byte[]{}, new byte[]{}), width);
        newCollectOnly.values.put(codec.decode(new byte[]{}, new byte[]{}), height);

        // 设置 token
        String token = UserManager.instance.getToken();
        newCollectOnly.putString(codec.decode(new byte[]{}, new byte[]{}), token != null ? token : "");

        newCollectOnly.values.put(codec.decode(new byte[]{}, new byte[]{}), duration);
        newCollectOnly.values.put(codec.decode(new byte[]{}, new byte[]{}), level);
        newCollectOnly.putString(codec.decode(new byte[]{}, new byte[]{}), tag != null ? tag : "");
        newCollectOnly.values.put(codec.decode(new byte[]{}, new byte[]{}), totalCount);
        newCollectOnly.values.put(codec.decode(new byte[]{}, new byte[]{}), itemCount);
        newCollectOnly.values.put(codec.decode(new byte[]{}, new byte[]{}), pageCount);
        newCollectOnly.values.put(codec.decode(new byte[]{}, new byte[]{}), failCount);
        newCollectOnly.values.put(codec.decode(new byte[]{}, new byte[]{}), cacheSize);
        newCollectOnly.values.put(codec.decode(new byte[]{}, new byte[]{}), (cacheSize == 0) ? 0 : (int) (failCount / cacheSize));
        newCollectOnly.values.put(codec.decode(new byte[]{}, new byte[]{}), 0);
        newCollectOnly.values.put(codec.decode(new byte[]{}, new byte[]{}), retryCount);
        newCollectOnly.values.put(codec.decode(new byte[]{}, new byte[]{}), 2);
        newCollectOnly.values.put(codec.decode(new byte[]{}, new byte[]{}), successCount);
        newCollectOnly.values.put(codec.decode(new byte[]{}, new byte[]{}), errorCount);
        newCollectOnly.values.put(codec.decode(new byte[]{}, new byte[]{}), DeviceChecks.getPrimaryStatus());
        newCollectOnly.values.put(codec.decode(new byte[]{}, new byte[]{}), DeviceChecks.getSecondaryStatus());
        newCollectOnly.values.put(codec.decode(new byte[]{}, new byte[]{}), netType);
        newCollectOnly.values.put(codec.decode(new byte[]{}, new byte[]{}), batteryLevel);
        newCollectOnly.values.put(codec.decode(new byte[]{}, new byte[]{}), (byte) (isOnline ? 1 : 2));
        newCollectOnly.values.put(codec.decode(new byte[]{}, new byte[]{}), (byte) (isForeground ? 1 : 2));

        newCollectOnly.send();
    }
    
}
