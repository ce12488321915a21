/*
 * Listener with two argument-free hooks, one for each edge of a buffering stall.
 */
package app.timing;

// 播放器缓冲开始与结束
public interface BufferingCallback {
    void onBufferingStart();

    void onBufferingEnd();
}
