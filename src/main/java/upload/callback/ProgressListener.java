/*
 * Callback reporting progress as a current amount against a total.
 */
package upload.callback;

/**
 * 进度监听器
 */
public interface ProgressListener {
    void onProgress(long current, long total);
}
