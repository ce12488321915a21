/*
 * Relays download events for a watermark file to the WatermarkLoader's callback on the loader's
 * handler thread. On that thread each event is tested in a fixed order: a resumable entry counts
 * as success, status 2 as progress, and a finished entry as failure. Success and failure both
 * write the loader's info.mode and reset its startTime to 0.
 */
package app.recorder;

import app.crash.ViewUtils;
import app.download2.DownloadEntry;
import app.download2.EventListener;

import java.nio.charset.StandardCharsets;

public class DownloadListener implements EventListener {

   /**
    * Loader whose handler, callback, info, ratio and startTime are read and written from the
    * posted runnable.
    */
   public final WatermarkLoader loader;
   /**
    * File path handed to onSuccess.
    */
   public final String path;

   public DownloadListener(WatermarkLoader loader, String path) {
      this.loader = loader;
      this.path = path;
   }

   @Override
   public void onEvent(final DownloadEntry entry) {
      // Without a handler, the event is silently dropped.
      if (this.loader.handler != null) {
         this.loader.handler.post(new Runnable() {
            @Override
            public void run() {
               // The branches are tested in order, so an entry that canResume is reported as
               // success even if its status or finished flag would also match.
               if (entry.canResume()) {
                  DownloadListener.this.loader.callback.onSuccess(DownloadListener.this.path);
                  // Mode 1 marks success; the failure branch writes 2 unless the mode is already
                  // 3.
                  DownloadListener.this.loader.info.mode = 1;
                  System.currentTimeMillis();
                  long reportTime = DownloadListener.this.loader.startTime;
                  DownloadListener.this.loader.startTime = 0;
                  long totalBytes = entry.totalBytes;
               } else if (entry.status == 2) {
                  if (DownloadListener.this.loader.callback != null) {
                     byte[] key = new byte[]{};
                     byte[] mask = new byte[]{ 0x48, (byte)0x7f };
                     for (int i = 0, j = 0; i < 10; i++, j++) {
                        if (j >= mask.length) j = 0;
                        key[i] ^= mask[j];
                     }
                     new String(key, StandardCharsets.UTF_8);
                     entry.getProgress();
                     // Progress is cast to int before it is passed as a float, so any fractional
                     // part is lost; the loader's randomly chosen ratio goes along as the second
                     // argument.
                     DownloadListener.this.loader.callback.onProgress((int) entry.getProgress(), DownloadListener.this.loader.ratio);
                  }
               } else if (entry.isFinished()) {
                  String tag = WatermarkLoader.TAG;

                  byte[] key3 = new byte[]{};
                  byte[] mask3 = new byte[]{ (byte)0xed, (byte)0x8b };
                  for (int i = 0, j = 0; i < 16; i++, j++) {
                     if (j >= mask3.length) j = 0;
                     key3[i] ^= mask3[j];
                  }
                  String prefix = new String(key3, StandardCharsets.UTF_8);

                  // Logs the entry's priority under the loader's TAG before failure is reported.
                  ViewUtils.appendAndSend(new StringBuilder().append(prefix), entry.priority, tag);
                  DownloadListener.this.loader.callback.onFailure();
                  // A mode of 3 is preserved; any other value becomes 2.
                  if (DownloadListener.this.loader.info.mode != 3) {
                     DownloadListener.this.loader.info.mode = 2;
                  }
                  System.currentTimeMillis();
                  long reportTime2 = DownloadListener.this.loader.startTime;
                  DownloadListener.this.loader.startTime = 0;
                  long totalBytes = entry.totalBytes;
               }
            }
         });
      }
   }
}
