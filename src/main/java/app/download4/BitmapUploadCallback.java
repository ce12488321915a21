/*
 * Upload callback that hands a successful result to the uploader's listener, then always tells it
 * the upload finished.
 */
package app.download4;

import app.media2.ResultCallback;

// 单张图片上传的结果：成功时把结果交给上传监听者，随后结束本次上传
public class BitmapUploadCallback implements ResultCallback {
    public final ImageUploader uploader;

    public BitmapUploadCallback(ImageUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onResult(int code, Object data) {
        ImageUploader.UploadListener listener = uploader.mListener;
        // Without a listener the result is dropped and onFinished is not called.
        if (listener == null) {
            return;
        }
        // On code 1 the data goes out as progress at position 0. Any other code skips straight to
        // onFinished.
        if (code == 1) {
            listener.onProgress(0, data);
        }
        listener.onFinished();
    }
}
