/*
 * Plain holder with no checks; progress is not limited to max here.
 */
package boostdata;

// 助力进度：当前进度、目标值和助力人数
public class BoostUsersResult {
    public int progress;
    public int max;
    public int total;
}
