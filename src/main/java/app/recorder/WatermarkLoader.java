/*
 * Downloads a watermark source into a per-source cache file and reports progress and outcome
 * through Callback. load checks the info, builds the target path from the cache directory and a
 * hash of the source, and recreates that file empty. It then submits a download request, and
 * DownloadListener relays that request's events back. Each load picks a random ratio that goes
 * along with progress. startTime marks when the request was issued, and the listener resets it on
 * success or failure.
 */
package app.recorder;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.browser.trusted.e_2;

import app.connection.FileLogger;
import app.download2.CacheManager;
import app.download2.EventRecord;
import app.util3.HashUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;

public class WatermarkLoader {

   /**
    * Logging tag; holds the simple class name.
    */
   public static final String TAG;

   static {
      byte[] key = new byte[]{};
      byte[] mask = new byte[]{ 0x76, 0x35 };
      for (int i = 0, j = 0; i < key.length; i++, j++) {
         if (j >= mask.length) j = 0;
         key[i] ^= mask[j];
      }
      new String(key, StandardCharsets.UTF_8);

      TAG = WatermarkLoader.class.getSimpleName();
   }

   /**
    * Receives the outcome; when it is null, the early failures in load are only logged.
    */
   public Callback callback;
   public Context context;
   public Handler handler;
   /**
    * Info for the current load; DownloadListener writes its mode.
    */
   public WatermarkRecorder.WatermarkInfo info;
   /**
    * Ratio for the current load, taken from ratios; 0.5 until load picks one.
    */
   public float ratio = 0.5f;
   public float[] ratios = new float[]{0.35f, 0.4f, 0.45f, 0.5f};
   /**
    * Source of the last load that reached the download step.
    */
   public String source;
   /**
    * Time the last request was submitted, or 0 when none is pending.
    */
   public long startTime = 0;

   public interface Callback {
      void onFailure();

      void onProgress(float progress, float ratio);

      void onSuccess(String path);
   }

   public WatermarkLoader(Context context, Handler handler, Callback callback) {
      this.context = context;
      this.handler = handler;
      this.callback = callback;
   }

   public void load(WatermarkRecorder.WatermarkInfo info) {
      this.info = info;
      // A null info or empty source fails at once with a logged message and onFailure, before the
      // cache is touched.
      if (info == null || TextUtils.isEmpty(info.source)) {
         String tag = TAG;

         byte[] key5 = new byte[]{};
         byte[] mask5 = new byte[]{ (byte)0x86, 0x3c };
         for (int i = 0, j = 0; i < key5.length; i++, j++) {
            if (j >= mask5.length) j = 0;
            key5[i] ^= mask5[j];
         }
         String message = new String(key5, StandardCharsets.UTF_8);

         FileLogger.logEvent(tag, message);
         if (this.callback != null) {
            this.callback.onFailure();
            return;
         }
         return;
      }
      String path = "";
      try {
         path = info.source;

         byte[] key7 = new byte[]{};
         byte[] mask7 = new byte[]{ 0x35, 0x1d };
         for (int i = 0, j = 0; i < key7.length; i++, j++) {
            if (j >= mask7.length) j = 0;
            key7[i] ^= mask7[j];
         }
         String prefix = new String(key7, StandardCharsets.UTF_8);

         FileLogger.logEvent(TAG, prefix + path);
      } catch (Exception e2) {
         e2.printStackTrace();
         String tag = TAG;

         byte[] key4 = new byte[]{};
         byte[] mask4 = new byte[]{ 0x2b, 0x79 };
         for (int i = 0, j = 0; i < key4.length; i++, j++) {
            if (j >= mask4.length) j = 0;
            key4[i] ^= mask4[j];
         }
         String prefix = new String(key4, StandardCharsets.UTF_8);

         e_2.b(new StringBuilder(), prefix, path, tag);
      }
      if (TextUtils.isEmpty(path)) {
         path = info.source;
      }

      // nextInt(4) picks an index from 0 to 3, so ratio becomes 0.35, 0.4, 0.45 or 0.5 with equal
      // chance.
      this.ratio = this.ratios[new Random().nextInt(4)];
      String filePath;
      if (TextUtils.isEmpty(path)
              || TextUtils.isEmpty(cachePath())) {
         filePath = "";
      } else {
         // File name is the cache directory, then the source's hash, then a fixed suffix, so
         // repeated loads of one source reuse one path whenever hashString returns the same value.
         StringBuilder pathBuilder = new StringBuilder().append(cachePath()).append(HashUtils.hashString(path));

         byte[] key36 = new byte[]{};
         byte[] mask36 = new byte[]{ 0x79, 0x44 };
         for (int i = 0, j = 0; i < 4; i++, j++) {
            if (j >= mask36.length) j = 0;
            key36[i] ^= mask36[j];
         }
         String suffix = new String(key36, StandardCharsets.UTF_8);

         filePath = pathBuilder.append(suffix).toString();
      }
      File file = new File(filePath);

      // Any existing file is deleted and recreated empty, so each load downloads into a fresh
      // file.
      if (file.exists()) {
         file.delete();
      }
      if (file.getParentFile() != null) {
         if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
         }
      }
      try {
         // An IOException is only printed; the exists check below decides the outcome.
         file.createNewFile();
      } catch (IOException e) {
         e.printStackTrace();
      }
      // filePath becomes null when the file could not be created, and the empty check then treats
      // that as failure.
      if (!file.exists()) {
         filePath = null;
      } else {
         String tag = TAG;

         byte[] key6 = new byte[]{};
         byte[] mask6 = new byte[]{ (byte)0x84, (byte)0xdf };
         for (int i = 0, j = 0; i < 16; i++, j++) {
            if (j >= mask6.length) j = 0;
            key6[i] ^= mask6[j];
         }
         String prefix = new String(key6, StandardCharsets.UTF_8);

         FileLogger.logEvent(tag, prefix + file.exists());
      }
      // Like the early return, this path calls onFailure synchronously and submits no request.
      if (TextUtils.isEmpty(filePath)) {
         String tag = TAG;

         byte[] key11 = new byte[]{};
         byte[] mask11 = new byte[]{ (byte)0xad, 0x47 };
         for (int i = 0, j = 0; i < 15; i++, j++) {
            if (j >= mask11.length) j = 0;
            key11[i] ^= mask11[j];
         }
         String message = new String(key11, StandardCharsets.UTF_8);

         FileLogger.logEvent(tag, message);
         if (this.callback != null) {
            this.callback.onFailure();
            return;
         }
         return;
      }
      this.source = path;
      // The request is built for the source, with the local file path stored in host.
      EventRecord.Builder builder = new EventRecord.Builder(path);
      builder.host = filePath;

      byte[] key12 = new byte[]{};
      byte[] mask12 = new byte[]{ (byte)0xb8, 0x6f };
      for (int i = 0, j = 0; i < 13; i++, j++) {
         if (j >= mask12.length) j = 0;
         key12[i] ^= mask12[j];
      }
      String level = new String(key12, StandardCharsets.UTF_8);

      builder.level = level;
      builder.active = 3;
      EventRecord request = new EventRecord(builder);
      // DownloadListener gets the same filePath, so onSuccess reports the file created here.
      CacheManager.Holder.INSTANCE.sendRequestWithListener(request, new DownloadListener(this, filePath));
      // Set after submission; DownloadListener reads this value and resets it to 0.
      this.startTime = System.currentTimeMillis();
   }

   /**
    * Returns a cache subdirectory from the shared CacheManager; load treats an empty result as
    * failure.
    */
   public final String cachePath() {
      CacheManager cacheManager = CacheManager.Holder.INSTANCE;
      byte[] key15 = new byte[]{};
      byte[] mask15 = new byte[]{ (byte)0x9f, 0x45 };
      for (int i = 0, j = 0; i < key15.length; i++, j++) {
         if (j >= mask15.length) j = 0;
         key15[i] ^= mask15[j];
      }
      String dirName = new String(key15, StandardCharsets.UTF_8);

      return cacheManager.getSubDir(dirName, true);
   }
}
