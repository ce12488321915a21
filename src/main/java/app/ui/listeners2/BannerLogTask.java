/*
 * Queue task that stores a banner object into the shared HomePageDataMgr when it is BannerData,
 * keyed by a prefix built from a XOR loop followed by the suffix given at construction. Objects of
 * any other type are ignored, and execute returns 0 in both cases.
 */
package app.ui.listeners2;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.galvatix.tasksystem.banner.BannerData;

import app.home2.HomePageRequester;
import app.taskqueue.Task2;
import app.taskqueue.TaskQueue;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** 将 BannerData 交给 HomePageDataMgr 记录的任务 */
public class BannerLogTask extends Task2 {

    /**
     * Held as Object and type-checked in execute, so callers may pass anything; only BannerData
     * instances are stored.
     */
    public final Object banner;
    public final String suffix;

    public BannerLogTask(HomePageRequester owner, Object banner, String suffix) {
        super();
        this.banner = banner;
        this.suffix = suffix;
    }

    @Override
    public int execute(int what, TaskQueue queue) {
        Object obj = this.banner;
        if (obj instanceof BannerData) {
            String flag = HomePageDataMgr.TAG;
            HomePageDataMgr dataMgr = HomePageDataMgr.DataMgrHolder.instance;
            StringBuilder builder = new StringBuilder();
            byte[] keyBytes = {};
            byte[] keyMask = {-109, 101};
            int length = keyBytes.length;
            int maskLength = keyMask.length;
            int byteIndex = 0;
            int maskIndex = 0;
            // Same repeating-mask XOR as the other key builders: the mask index wraps to 0 after
            // its last byte, and the result is read as UTF-8.
            while (byteIndex < length) {
                if (maskIndex >= maskLength) {
                    maskIndex = 0;
                }
                keyBytes[byteIndex] ^= keyMask[maskIndex];
                byteIndex++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The stored key is the XOR-derived prefix concatenated with suffix, so each distinct
            // suffix writes its own entry.
            dataMgr.putData(
                    builder.append(new String(keyBytes, charset)).append(this.suffix).toString(),
                    (BannerData) obj
            );
        }
        return 0;
    }
}
