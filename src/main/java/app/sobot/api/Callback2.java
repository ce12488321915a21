/*
 * Generic listener that receives a result, a failure with a description, or progress counts
 * flagged as upload or download.
 */
package app.sobot.api;

public interface Callback2<T> {
    void onSuccess(T data);
    void onFailure(Exception e, String des);
    void onProgress(long current, long total, boolean isUpload);
}
