/*
 * Callbacks for a recovery starting, progressing, completing and being cancelled.
 */
package app.recovery;

public interface RecoveryListener {
    void onComplete();  // 已完成
    void onCancel();    // 已取消
    void onProgress(float progress);
    void onStart();     // 开始恢复
}
