package app.download4;

import app.media2.ResultCallback;

// 图文上传的结果：把结果码和结果交给上传监听者（上传方发出请求后已自行结束）
public class ImageUploadCallback implements ResultCallback {
    public final ImageUploader uploader;

    public ImageUploadCallback(ImageUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onResult(int code, Object data) {
        ImageUploader.UploadListener listener = uploader.mListener;
        if (listener != null) {
            listener.onProgress(code, data);
        }
    }
}
