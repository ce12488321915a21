/*
 * Single-method callback whose argument is the uid of the user just blocked.
 */
package observers;

// 拉黑某个用户后收到通知
public interface BlockObserver {
    void onBlocked(String uid);
}
