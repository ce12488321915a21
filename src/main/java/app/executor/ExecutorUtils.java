/*
 * Holds static helpers: a shared thread pool built once when the class loads, plus small string
 * and key-code checks.
 */
package app.executor;

import android.content.Context;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorUtils {

    public static Context appContext;

    /**
     * The queue is unbounded, so the pool never grows past its core size. On 4 processors it keeps
     * 5 threads even though the maximum is 9.
     */
    public static ThreadPoolExecutor threadPool;
    static {
        int cpuCount = Runtime.getRuntime().availableProcessors();

        threadPool = new ThreadPoolExecutor(
            cpuCount + 1,
            cpuCount * 2 + 1,
            1,
            TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>()
        );
    }


    public static boolean isNullOrEmpty(String str) {
        if(str == null || str.length() <= 0) {
            return true;
        }
        return false;
    }


    public static boolean isSpecialKeyCode(int mTvKeyCode) {
        return mTvKeyCode == 36 || mTvKeyCode == 46;
    }

}
