/*
 * Loads an image from a URL and, once it arrives, scales it and sends it as a JPEG upload request
 * through the shared HTTP manager. The runnable carries only the URL, and the loader's completion
 * callback does the real work on whatever thread the loader uses. The static uploadPaused flag is
 * volatile so writes from other threads are seen, and SessionManager clears it just before
 * queueing a task.
 */
package app.error2;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import app.core.MainApplication;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;

import image.ImageConfig;

import app.download4.ImageUploader;
import app.download4.BitmapUploadCallback;

import app.session.UploadHelper;

import app.ads.query.RefreshLayoutHelper;

public class AvatarLoadTask implements Runnable {

    public String imageUrl;
    public volatile static boolean uploadPaused;

    public AvatarLoadTask(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        // A null or empty URL makes the run do nothing, and no callback fires.
        if (!TextUtils.isEmpty(imageUrl)) {
            String url = imageUrl;
            String imageTag = ImageConfig.TAG;
            CommonsSDK.loadImage(url, new ImageUtils.ImageLoadListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The pause flag is read only here, after loading has finished, so setting it
                    // cannot stop a task that is already past this check.
                    if (loadedImage != null && !uploadPaused) {
                        ImageUploader uploadListener = new ImageUploader(MainApplication.context, null);

                        // The scaled bitmap is both attached to the request and compressed to JPEG
                        // bytes for it, so the original loaded bitmap is never sent.
                        Bitmap thumbnail = LMBitmapHelper.scale(loadedImage, 200);

                        try {
                            BitmapUploadCallback resultHandler = new BitmapUploadCallback(uploadListener);
                                
                            UploadHelper.ImageUploadRequest request = 
                                new UploadHelper.ImageUploadRequest(
                                    true, thumbnail, UploadHelper.compressJpeg(thumbnail), resultHandler);
                            
                            HttpManager.getInstance().send(request);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                // Load failures are ignored, so a failed load produces no upload and no log.
                @Override
                public void onLoadingFailed(String imageUri, View view, RefreshLayoutHelper failReason) {

                }
            });
        }
    }
}
