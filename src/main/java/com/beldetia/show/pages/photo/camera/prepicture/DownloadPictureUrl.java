/*
 * Keeps one shared queue of image URLs and a single worker thread that saves each image into
 * Fresco's main disk cache ahead of use. enqueueUrls adds non-empty URLs under lock and starts a
 * DownloadQueueThread when none is alive. The worker takes one URL at a time and skips any already
 * cached by ImageUtils. Otherwise it calls fetchPicture and parks until that call's result wakes
 * it. When the queue is empty it hands true to its callback and exits. fetchPicture uses
 * reflection to find the disk-cache file path for the request's cache key, then reports true if
 * that file exists or sends a PictureDownloadMsg that writes the response stream there.
 */
package com.beldetia.show.pages.photo.camera.prepicture;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import app.async.MainHandler;
import app.checklist.UrlConfig;
import app.common.CommonHelper;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.http.HttpMsg;
import com.beldetia.live.utils.StatHttpMsg;
import com.beldetia.live.utils.classload.ImageUtils;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.CacheKeyUtil;
import com.facebook.cache.disk.DefaultDiskStorage;
import com.facebook.cache.disk.DiskStorageCache;
import com.facebook.cache.disk.DynamicDefaultDiskStorage;
import com.facebook.cache.disk.FileCache;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.locks.LockSupport;

public class DownloadPictureUrl {
   /**
    * Guards urlQueue and the check-and-start of downloadThread in enqueueUrls; the worker takes
    * the same lock through getInstance() for each poll.
    */
   public final Object lock = new Object();
   /**
    * FIFO of pending URLs; LinkedList is not thread-safe, so enqueueUrls and the worker only touch
    * it while holding lock.
    */
   public Queue<String> urlQueue;
   /**
    * Current worker; ThreadResetCallback sets it back to null when the queue drains, and
    * enqueueUrls replaces it when it is null or no longer alive.
    */
   public DownloadQueueThread downloadThread;
   public static final int defaultFlag = 0;

   static {
      new String(xor(new byte[]{}, new byte[]{7, 60}), StandardCharsets.UTF_8);
      new String(xor(new byte[]{}, new byte[]{-103, 4}), StandardCharsets.UTF_8);
   }

   /**
    * Holder idiom: instance is built on the first getInstance() call, and class initialization
    * makes that happen once.
    */
   public static class SingletonHolder {
      
      public static final DownloadPictureUrl instance = new DownloadPictureUrl();
   }
 
   public static DownloadPictureUrl getInstance() {
      return SingletonHolder.instance;
   }

   private DownloadPictureUrl() {
      urlQueue = new LinkedList<>();
   }

   /*
    * 入队列
    *
    * image urls maybe null
    */
   public void enqueueUrls(List<String> urls) throws FrescoUpgradeCheckException {
      // A null or empty list is a no-op and empty strings are skipped; duplicates are queued
      // again, and the worker's cache checks make repeats cheap.
      if (urls == null || urls.size() == 0)
         return;
      for (String u : urls) {
         if (TextUtils.isEmpty(u))
            continue;
         synchronized (lock) {
            urlQueue.offer(u);
            new String(xor(new byte[]{}, new byte[]{115, -52}), StandardCharsets.UTF_8);
            // Starting a worker only when none is running keeps downloads one at a time; doing the
            // check inside lock stops two callers from both starting one.
            if (downloadThread == null || !downloadThread.isAlive()) {
               downloadThread = new DownloadQueueThread(new ThreadResetCallback(this));
               downloadThread.start();
            }
         }
      }
   }

   // the caller has to make sure it is not null!
   public final void postResult(@NonNull ValueCallback<Boolean> callback, boolean result) {
      // Runs the callback inline when already on the main thread, otherwise posts it through
      // MainHandler, so receivers run on the main looper either way.
      if (Looper.getMainLooper() == Looper.myLooper())
         callback.onReceiveValue(result);
      else
         MainHandler.post2(new Runnable() {
            @Override
            public void run() {
               callback.onReceiveValue(result);
            }
         });
   }

   public class FrescoUpgradeCheckException extends Exception {
      public FrescoUpgradeCheckException() {
         super(new String(xor(new byte[]{}, new byte[]{0x24,(byte)0xa0}), StandardCharsets.UTF_8));
      }
   }
   
   /**
    * XORs buf in place against key, restarting the key index when it runs past the end: a 3-byte
    * buf with a 2-byte key uses key[0], key[1], key[0]. It returns the same array it was given.
    */
   private static byte[] xor (byte[] buf, byte[] key) {
		for (int i = 0, j = 0; i < buf.length; i++, j++) {
			if (j >= key.length) j = 0;
			buf[i] = (byte) (buf[i] ^ key[j]);
		}
		return buf;
	}  
   /**
    * Drains urlQueue one URL at a time; callback receives true on this thread when the queue is
    * found empty.
    */
   public class DownloadQueueThread extends Thread {
      public ValueCallback<Boolean> callback;

      public DownloadQueueThread(ValueCallback callback) {
         super(new String(xor(new byte[]{}, new byte[]{(byte)0xbf,0x64}), StandardCharsets.UTF_8));
         this.callback = callback;
      }
      @Override
      public void run() {
         super.run();
         CommonHelper.decodeText(new byte[]{}, new byte[]{});
         CommonHelper.decodeText(new byte[]{}, new byte[]{});
         // Each pass holds lock only while it polls and starts a fetch, then releases it before
         // parking so enqueueUrls can keep adding.
         while (true) {
            synchronized (getInstance().lock) {
               Queue<String> queue = getInstance().urlQueue;
               // An empty queue ends the thread, and notifying callback here lets the owner clear
               // downloadThread.
               if (queue.size() == 0) {
                  CommonHelper.decodeText(new byte[]{}, new byte[]{});
                  CommonHelper.decodeText(new byte[]{}, new byte[]{});
                  if (callback != null)
                     callback.onReceiveValue(true);
                  return;
               }
               String url = queue.poll();
               if (TextUtils.isEmpty(url)){
                  CommonHelper.decodeText(new byte[]{}, new byte[]{});
                  CommonHelper.decodeText(new byte[]{}, new byte[]{});
                  CommonHelper.decodeText(new byte[]{}, new byte[]{});
                  continue;
               }
               // URLs already cached by ImageUtils are skipped with no request and no parking, so
               // the loop moves straight to the next one.
               File cacheFile = ImageUtils.getCacheFile(url);
               if (cacheFile != null && cacheFile.exists()){
                  CommonHelper.decodeText(new byte[]{}, new byte[]{});
                  CommonHelper.decodeText(new byte[]{}, new byte[]{});
                  CommonHelper.decodeText(new byte[]{}, new byte[]{});
                  continue;
               }
               CommonHelper.decodeText(new byte[]{}, new byte[]{});
               CommonHelper.decodeText(new byte[]{}, new byte[]{});
               CommonHelper.decodeText(new byte[]{}, new byte[]{});
               // The Boolean result only wakes the worker, so a failed URL is dropped and the loop
               // continues with no retry.
               fetchPicture(DownloadPictureUrl.this, url, new ValueCallback() {
                  @Override
                  public void onReceiveValue(Object value) {
                     Boolean result = (Boolean) value;
                     CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
                     CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
                     CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
                
                     // park/unpark use a permit, so if this result arrives before the worker
                     // reaches park, park returns at once instead of waiting forever.
                     LockSupport.unpark(DownloadQueueThread.this);
                   
                  }
               });
            }
            // wait until the download result unparks this thread
            LockSupport.park(this);
         }
      }
   }
   
   /*
    * 已有资源是否无效不做验检，资源下载重试机制不做设计。
    */
   public static void fetchPicture(DownloadPictureUrl self, String url, ValueCallback<Boolean> callback) {
        // An empty URL is reported as false at once.
        if(TextUtils.isEmpty(url)) {
  		self.postResult(callback,false);
  		return;
  	}
  		// Uses UrlConfig's resolved address when it is non-empty, else the raw url.
  		String resolveUrl = UrlConfig.resolve(url);
  		Uri uri = null;
  		if(TextUtils.isEmpty(resolveUrl))
           uri  = ImageUtils.toUri(url);
        else 
           uri = ImageUtils.toUri(resolveUrl);

         ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
         if(Fresco.getImagePipeline() == null) {
            self.postResult(callback,false);
            return;
         }
            
         // Encoded cache key built the same way the pipeline builds it for its disk cache;
         // anything other than exactly one resource id is reported as false, since the path lookup
         // below takes a single id.
         CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
         List<String> cacheResIds = CacheKeyUtil.getResourceIds(cacheKey);
         
         if(cacheResIds == null || cacheResIds.size() != 1) {
         	self.postResult(callback, false);  
         	return;
         }
          
         String cacahId = cacheResIds.get(0);
         File f  = null;
         try {
         	// Reflection goes from DiskStorageCache to its DefaultDiskStorage and asks for the
         	// file path of the resource id. Any reflection or cast failure leaves f null, as does
         	// a main cache that is not a DiskStorageCache.
         	FileCache cache = ImagePipelineFactory.getInstance().getMainFileCache();
         	if(cache instanceof DiskStorageCache) {
         		DiskStorageCache distStorage = (DiskStorageCache) cache;
         		Field field =  DiskStorageCache.class.getDeclaredField(CommonHelper.decoder.decode(new byte[]{},new byte[]{0x3c,(byte)0x98}));
         		field.setAccessible(true);
         		DynamicDefaultDiskStorage dynamicStorage = (DynamicDefaultDiskStorage) field.get(distStorage);
         		Method method = DynamicDefaultDiskStorage.class.getDeclaredMethod(CommonHelper.decoder.decode(new byte[]{},new byte[]{}));
         		method.setAccessible(true);
         	   DefaultDiskStorage ds = (DefaultDiskStorage) method.invoke(dynamicStorage);
         	   Method mth = DefaultDiskStorage.class.getDeclaredMethod(CommonHelper.decoder.decode(new byte[]{},new byte[]{}),String.class);
         	   mth.setAccessible(true);         	   
         	   String filePath = (String) mth.invoke(ds, cacahId);
         	   if(filePath == null) {
         	   	self.postResult(callback, false);
         	   	return;
         	   }
               f = new File(filePath);
               
         	}
     	} catch(Exception e)  {
     		f = null;
     	}
     	
     	if(f != null)   {
     		try { 
     			if(f.exists()) {	//不管资源是否有效，都不再下载。
     				self.postResult(callback, true);
     				return;
     			}
     		} catch(Exception e) {}
     	}
     	
     	// A null f means no cache path was found, so false; otherwise the download is handed to
     	// HttpManager and its result comes from onResponse.
     	if(f == null)
     		self.postResult(callback, false);
     	else {
         // uri.toString() sends the request to the resolved address, not the raw url.
         PictureDownloadMsg msg = self.new PictureDownloadMsg(uri.toString(), f, callback);
         HttpManager.getInstance().send(msg);
     	}
      
   }

   /**
    * GET request whose response body is streamed into tragetFile, the cache path found in
    * fetchPicture.
    */
   public class PictureDownloadMsg extends StatHttpMsg {
      public String srcImgUrl; 
      public File tragetFile;
      public ValueCallback<Boolean> callback;
      public PictureDownloadMsg(String url, File f, ValueCallback<Boolean> cback) {
         super(url);
         srcImgUrl = url;
         tragetFile = f;
         callback = cback;
      }

      @Override
      public boolean prepare() {
         // Sets up a streaming GET; onResponse is the only delegate hook with a body.
         this.requestUrl = srcImgUrl;

         this.method = HttpMsg.Method.GET;

         this.responseType = HttpMsg.ResponseType.STREAM;

         this.delegate = new HttpMsg.Delegate() {

            @Override
            public void onError(Exception arg0) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void beforeReadContent() {

            }

            @Override
            public void afterConnect() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSocketTimeOut(Exception arg0) {

            }

            @Override
            public void onResponse(int respCode, HashMap<String, String> headers, int hid, InputStream input, int size) {
               BufferedOutputStream bos = null;
               try {
                  // Creates missing parent directories; an existing target is deleted first, and
                  // FileOutputStream then creates it again.
                  File parent = tragetFile.getParentFile();
                  if (!parent.exists())
                     parent.mkdirs();
                  if (!tragetFile.exists())
                     tragetFile.createNewFile();
                  else
                     tragetFile.delete();
                  bos = new BufferedOutputStream(new FileOutputStream(tragetFile));
                  // Copies in 1 KB chunks until read returns -1; a 5,000-byte body takes five
                  // reads (4 × 1024 + 904) before true is posted.
                  byte[] buf = new byte[1024];
                  while (true) {
                     int b = input.read(buf, 0, buf.length);
                     if (b == -1)
                        break;
                     bos.write(buf, 0, b);
                  }
                  postResult(callback, true);
               } catch (Exception e) {
                  // Any exception while creating the file or copying the stream reports false.
                  postResult(callback, false);
               } finally {
                  // Closes the stream on both success and failure; a failed close is only printed.
                  if (bos != null) {
                     try {
                        bos.close();
                     } catch (IOException e) {
                        e.printStackTrace();
                     }
                  }
               }

            }

            @Override
            public void onRedirect() {

            }

            @Override
            public void onRetry() {

            }

         };

         // Installs the statCallback inherited from StatHttpMsg as this message's callback.
         super.callback = this.statCallback;
         
         return true;
      }

   }
}
