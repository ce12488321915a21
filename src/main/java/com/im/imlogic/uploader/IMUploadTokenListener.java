package com.im.imlogic.uploader;

/**
 * 上传凭证的查询结果
 */
public interface IMUploadTokenListener {
    void onIMUploadTokenQuerySuccessed(Object result);

    void onIMUploadTokenFailed(int errorCode, String errorMessage, int retryCount, String requestUrl);
}
