/*
 * Connects a Fresco image load to the owner's callbacks. Submission records a start time and calls
 * callback.start(). A final image reports success and calls onComplete. A final failure reports
 * the error and calls onError. The start time recorded on submission is passed to each
 * reportImageLoad call.
 */
package app.widget;

import android.graphics.drawable.Animatable;

import app.banner6.LoadCallback;
import app.dialog15.DebugFlags;
import app.media2.ResultCallback;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public class ImageFetchListener implements ControllerListener {

    /**
     * start time for this request.
     */
    public long submitTime;

    /**
     * The parent view.
     */
    public final FrescoImageView owner;

    /**
     * Listener to get callback.
     */
    public final LoadCallback callback;

    /**
     * Listener for update received.
     */
    public final ResultCallback listener;

    /**
     * The request.
     */
    public final FrescoImageView.ImageSpec request;

    /**
     * listener may be null, but callback, request and owner are used without checks.
     */
    public ImageFetchListener(FrescoImageView owner,
                              LoadCallback callback,
                              ResultCallback listener,
                              FrescoImageView.ImageSpec request) {
        this.owner = owner;
        this.callback = callback;
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
        this.submitTime = System.currentTimeMillis();
        this.callback.start();
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        ImageInfo info = (ImageInfo)imageInfo;
        if (this.listener != null) {
            // Result code 1 marks success; onFailure sends 2 for the same request.
            this.listener.onResult(1, this.request);
        }
        FrescoImageView.reportImageLoad(this.owner, this.submitTime, this.request.url, true, null);
        if (!this.owner.visible) {
            // 4 is View.INVISIBLE. The loaded drawable is hidden only while the owner's visible
            // flag is false.
            this.owner.updateDrawableVisibility(4);
        }
        this.callback.onComplete();
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        if (this.listener != null) {
            this.listener.onResult(2, this.request);
        }
        Throwable thr = throwable;
        // The throwable is wrapped even when it is null, but onError is called only for a non-null
        // one.
        FrescoImageView.reportImageLoad(this.owner, this.submitTime, this.request.url, false, new Exception(thr));
        if (thr != null) {
            this.callback.onError(thr);
        }
    }

    /**
     * Intermediate images reach neither callback nor listener; only the final image completes the
     * request.
     */
    @Override
    public void onIntermediateImageSet(String id, Object imageInfo) {
        ImageInfo info = (ImageInfo)imageInfo;
        String str = "";

        DebugFlags.keyTypeD.decode(str.getBytes(), "".getBytes());
        DebugFlags.keyTypeD.decode("".getBytes(), "".getBytes());
        DebugFlags.keyTypeD.decode("".getBytes(), "".getBytes());
        DebugFlags.keyTypeD.decode("".getBytes(), "".getBytes());
        int height = info.getHeight();
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
        // Unlike onFailure, this does not notify listener or call reportImageLoad.
        Throwable thr = throwable;
        if (thr != null) {
            this.callback.onError(thr);
        }
    }

    /**
     * Releasing the request triggers none of the callbacks.
     */
    @Override
    public void onRelease(String id) {
        String str = "";

        DebugFlags.keyTypeD.decode(str.getBytes(), "".getBytes());
        DebugFlags.keyTypeD.decode("".getBytes(), "".getBytes());
        DebugFlags.keyTypeD.decode("".getBytes(), "".getBytes());
    }
}
