/*
 * Computes where a window of a given size sits on the device's full display, centring it along an
 * axis chosen by screen orientation. computeCenteredRect gets the display size from
 * getEstimatedSize, which prefers the real display size over the app-area metrics.
 */
package app.screen;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenRectUtil {
    /**
     * 计算当前可用的屏幕矩形区域（居中显示）
     * @param context 上下文对象
     * @param width 窗口宽度 (px)
     * @param height 窗口高度 (px)
     * @return 包含居中矩形坐标的 Rect 对象
     */
    public static Rect computeCenteredRect(Context context, int width, int height) {
        // 获取预估尺寸并计算
        int[] size = getEstimatedSize(context);

        int screenWidth = size[0];
        int screenHeight = size[1];

        // Left stays 0 in landscape. Portrait example: a screen 1080 wide with width 600 gives
        // left 240, right 840, top 0 and bottom equal to height. Landscape centres width along the
        // screen height instead: a height of 1080 with width 600 gives top 240, bottom 840 and
        // right equal to height.
        int leftPlace = 0;
        int top;
        int right;
        int bottom;

        // 根据屏幕方向决定布局逻辑
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏：水平居中
            leftPlace = (screenWidth - width) / 2;
            top = 0;
            right = width + leftPlace;
            bottom = height;
        } else {
            // 横屏：垂直居中
            top = (screenHeight - width) / 2;
            right = height;
            bottom = width + top;
        }

        // 构造结果 Rect
        Rect rect = new Rect(leftPlace, top, right, bottom);

        return rect;
    }

    /**
     * Returns {width, height} in pixels, starting from DisplayMetrics and replacing both with
     * Display.getRealSize when that call succeeds.
     */
    public static int[] getEstimatedSize(Context context) {
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);

        int rh = metrics.heightPixels;
        int rw = metrics.widthPixels;

        try {
            Point realSize = new Point();

            // Called by reflection; if the lookup or the call throws anything, the metrics values
            // are kept.
            Display.class.getMethod("getRealSize", Point.class).invoke(d, realSize);

            rw = realSize.x;
            rh = realSize.y;
        } catch (Throwable e) {
        }

        return new int[]{rw, rh};
    }
}
