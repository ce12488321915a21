/*
 * Declares callbacks for a task's start, its percentage and speed progress, and its finish.
 */
package media.loader2;

public interface ProgressCallback {
    void onStart();
    void onProgress(int percentage, double speedKBps);
    void onFinish();
}
