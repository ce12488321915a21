/*
 * Receives the worker's end-of-queue signal and clears the downloader's downloadThread, so the
 * next enqueueUrls call starts a fresh worker.
 */
package com.beldetia.show.pages.photo.camera.prepicture;

import android.webkit.ValueCallback;

public class ThreadResetCallback implements ValueCallback {

     public final DownloadPictureUrl downloader;
     public ThreadResetCallback(DownloadPictureUrl downloader) {
          this.downloader = downloader;
     }
     @Override
     public void onReceiveValue(Object arg0) {
         Boolean result = (Boolean) arg0;
         downloader.downloadThread = null;

     }

}
