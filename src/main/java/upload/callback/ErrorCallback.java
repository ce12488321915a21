/*
 * Callback receiving an error code string and an integer status code.
 */
package upload.callback;

/**
 * 错误回调接口
 */
public interface ErrorCallback {
    void onError(String errorCode, int statusCode);
}
