/*
 * Configures and starts the Fresco image pipeline once per process, with CommonsSDK.initialized as
 * the done-flag. init decodes a disk cache directory name and a system service name from
 * XOR-masked byte arrays. It then builds a disk cache capped at 1 GiB, with 200 MiB and 100 MiB
 * limits when disk space runs low. That cache, the app's executor supplier, memory cache
 * suppliers, request listener, bitmap pool factory and a TrimmableRegistry go into an
 * ImagePipelineConfig handed to Fresco.initialize. The static trimmables list is reset before the
 * registry is installed, because TrimmableRegistry writes into it and needs it non-null.
 */
package app.share3;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import app.core.MainApplication;
import app.executor.FrescoExecutorSupplier;
import app.letter.service.BitmapPoolFactory;
import app.letter.service.MemoryCacheParamsSupplier;
import app.letter.service.RequestListenerImpl;

import com.beldetia.live.utils.CommonsSDK;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.memory.PoolConfig;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class FrescoInitializer {
    /**
     * Shared with TrimmableRegistry, which adds and removes Fresco's trimmables here; it stays
     * null until init runs, so the registry must not be called before that.
     */
    public static ArrayList<MemoryTrimmable> trimmables;

    public static void init() {
        // Unlocked fast path; the check is repeated inside the lock so two threads racing past
        // this point cannot both initialize Fresco.
        if (CommonsSDK.initialized) {
            return;
        }
        synchronized (FrescoInitializer.class) {
            if (CommonsSDK.initialized) {
                return;
            }
            // 异或解码磁盘缓存目录名
            byte[] disLocBytes = {};
            byte[] disLocKey = {-103, 31};
            // The XOR loop walks the masked bytes with i and cycles the key index j through 0 and
            // 1, so byte 0 uses key[0], byte 1 key[1], byte 2 key[0] again, over the 12 positions
            // the loop counts.
            int i = 0;
            int j = 0;
            while (i < 12) {
                if (j >= 2) {
                    j = 0;
                }
                disLocBytes[i] ^= disLocKey[j];
                i++;
                j++;
            }
            String disLoc = new String(disLocBytes, StandardCharsets.UTF_8);
            // A list left from an earlier call is emptied and replaced, so trimmables from a
            // previous pipeline are not carried over.
            if (null != FrescoInitializer.trimmables) {
                FrescoInitializer.trimmables.clear();
            }
            FrescoInitializer.trimmables = new ArrayList<>();

            Context context = MainApplication.instance;

            // Same two-byte cycling XOR as above, over eight positions; the result names the
            // service fetched from getSystemService and cast to ActivityManager.
            byte[] serviceBytes = {};
            byte[] serviceKey = {22, 61};
            int k = 0;
            int m = 0;
            while (k < 8) {
                if (m >= 2) {
                    m = 0;
                }
                serviceBytes[k] ^= serviceKey[m];
                k++;
                m++;
            }
            ActivityManager am = (ActivityManager) context.getSystemService(new String(serviceBytes, StandardCharsets.UTF_8));

            /**
             * 配置磁盘缓存
             */
            DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                    .setBaseDirectoryName(disLoc)
                    .setBaseDirectoryPathSupplier(new InstanceSupplier())
                    .setMaxCacheSize(1024 * 1024 * 1024)// 分配的磁盘总容量
                    .setMaxCacheSizeOnLowDiskSpace(200 * 1024 * 1024)// 低磁盘空间风险缓存的磁盘总量
                    .setMaxCacheSizeOnVeryLowDiskSpace(100 * 1024 * 1024)// 极低磁盘缓存空间风险的磁盘缓总量
                    .build();


            Set<RequestListener> listeners = new HashSet<>();
            listeners.add(new RequestListenerImpl());

            // Each memory cache gets its own MemoryCacheParamsSupplier built from the same
            // ActivityManager; RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving
            // decoded bitmap memory but dropping alpha.
            ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context)
                    .setMainDiskCacheConfig(diskCacheConfig)//磁盘的缓存配置
                    .setExecutorSupplier(new FrescoExecutorSupplier())//线程池供应
                    .setBitmapMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier(am))//内存缓存供应
                    .setEncodedMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier(am))
                    .setRequestListeners(listeners)
                    .setDownsampleEnabled(true) // 对原始图进行压缩
                    .setBitmapsConfig(Bitmap.Config.RGB_565);

            // The pool factory wraps a default PoolConfig, and setDownsampleEnabled(true) is
            // applied a second time on the same builder.
            PoolConfig poolConfig = PoolConfig.newBuilder().build();
            ImagePipelineConfig config = builder.setPoolFactory(new BitmapPoolFactory(poolConfig))
                    .setMemoryTrimmableRegistry(new TrimmableRegistry())
                    .setDownsampleEnabled(true)
                    .build();

            Fresco.initialize(context, config);
            // The flag is raised only after Fresco.initialize returns, so if that call throws, a
            // later init will try again.
            CommonsSDK.initialized = true;
        }
    }

}
