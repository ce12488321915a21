/*
 * Runs once a splash image is ready and decides whether to display it. If the splash activity
 * reference is missing, cleared or finishing, the controller is told to finish instead. When the
 * activity is alive, the ad is shown through the controller. A stats event with id 100 is reported
 * when a jump URL exists, and the next show step is then scheduled with 1.
 */
package app.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import app.config5.ConfigParams;
import app.main.SplashActivity;
import app.util.StatsReporter;

import java.lang.ref.SoftReference;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class ImageShowTask implements Runnable {
   /**
    * Bitmap, callback, mode and uri are stored at construction and passed unchanged to
    * host.showAd.
    */
   public final Bitmap bitmap;
   public final ConfigParams callback;
   public final int mode;
   public final SplashAdController host;
   public final Uri uri;

   public ImageShowTask(SplashAdController splash, Bitmap bitmap, Uri uri, int mode, ConfigParams callback) {
      this.host = splash;
      this.bitmap = bitmap;
      this.uri = uri;
      this.mode = mode;
      this.callback = callback;
   }

   @Override
   public void run() {
      SplashAdController host = this.host;
      SoftReference<SplashActivity> activityRef = host.activityRef;
      // All three unusable cases end in finishCallback instead of showing the ad: no reference, a
      // reference whose activity was cleared, or a finishing activity.
      if (activityRef == null) {
         host.finishCallback();
      } else {
         Activity activity = activityRef.get();
         if (activity == null) {
            this.host.finishCallback();
         } else if (!activity.isFinishing()) {
            this.host.showAd(this.bitmap, this.uri, this.mode, this.callback);
            host = this.host;
            if (!TextUtils.isEmpty(host.jumpUrl)) {
               HashMap params = new HashMap();
               // Both map keys are built at run time by XOR-ing each byte with a repeating
               // two-byte mask, so byte i uses mask[i % 2].
               byte[] firstKey = new byte[]{-16, -115, -15, -117, -26, -128, -36, -98, -22, -115, -36, -101, -15, -126};
               byte[] firstMask = new byte[]{-125, -18};
               int index = 0;

               int maskIndex;
               for(maskIndex = 0; index < 14; ++index) {
                  if (maskIndex >= 2) {
                     maskIndex = 0;
                  }

                  firstKey[index] ^= firstMask[maskIndex];
                  ++maskIndex;
               }

               params.put(new String(firstKey, StandardCharsets.UTF_8), host.clickParam);
               byte[] secondKey = new byte[]{-108, -20, -107, -22, -126, -31, -72, -32, -107, -21, -126, -3};
               byte[] secondMask = new byte[]{-25, -113};

               for(index = 0, maskIndex = 0; index < 12; ++index) {
                  if (maskIndex >= 2) {
                     maskIndex = 0;
                  }

                  secondKey[index] ^= secondMask[maskIndex];
                  ++maskIndex;
               }

               // The reported ad id is one more than host.adId; for adId 0 the value sent is 1.
               params.put(new String(secondKey, StandardCharsets.UTF_8), host.adId + 1);
               StatsReporter.reportEvent(100, 1, host.jumpUrl, params);
            }

            // scheduleShow runs after showAd whether or not an event was reported.
            this.host.scheduleShow(1);
         } else {
            this.host.finishCallback();
         }
      }
   }
}
