package com.im.imlogic.uploader;

/**
 * 文件上传的结果
 */
public interface IMUploadListener {
    void onIMUploadProgress(IMUploaderContext context);

    void onIMUploadSuccessed(IMUploaderContext context);

    /**
     * @param errorCode 出错的步骤
     * @param errorMessage 出错信息
     * @param retryCount 请求重试次数
     * @param requestUrl 出错的请求地址
     */
    void onIMUploadFailed(IMUploaderContext context, int errorCode, String errorMessage, int retryCount, String requestUrl);
}
