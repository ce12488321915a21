package app.download4;

import app.media2.ResultCallback;

// 单张图片上传的结果：把结果码和结果交给上传监听者，随后结束本次上传
public class BitmapUploadCallback implements ResultCallback {
    public final ImageUploader uploader;

    public BitmapUploadCallback(ImageUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onResult(int code, Object data) {
        ImageUploader.UploadListener listener = uploader.mListener;
        if (listener == null) {
            return;
        }
        // The listener reads code 1 as success, with the uploaded picture's address as the data.
        listener.onProgress(code, data);
        listener.onFinished();
    }
}
