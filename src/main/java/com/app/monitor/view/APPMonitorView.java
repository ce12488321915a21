/*
 * Shows an overlay strip across the top of the screen that paints the performance graphs held in
 * PerformanceGraphRegistry. showFloatingWindow attaches at most one such view, and only once the
 * overlay permission is granted. onLayout sizes one shared clip rectangle and copies it into every
 * graph's bounds. onDraw then paints each graph and lays its label out in a row along the top.
 * Both callbacks lock the shared graph list, so other code that changes the list should lock on
 * the same object.
 */
package com.app.monitor.view;

import app.text.TextBuilder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import monitor.graph.PerformanceGraph;
import monitor.graph.PerformanceGraphRegistry;

import java.lang.ref.WeakReference;

public final class APPMonitorView extends ViewGroup {


    /**
     * 单例
     */
    public volatile static WeakReference<APPMonitorView> sInstance = null;
    /**
     * Only a weak reference is stored, so this field alone does not keep the view alive. Passing
     * null clears it.
     */
    private static void setSharedInstance(APPMonitorView inst) {
        if (null == inst) {
            sInstance = null;
        } else {
            sInstance = new WeakReference<>(inst);
        }
    }


    public APPMonitorView(Context context) {
        super(context);
        // ViewGroup skips onDraw by default; clearing this flag is what makes the graphs render at
        // all.
        this.setWillNotDraw(false);
    }

    /**
     * 显示浮动窗口
     */
    public static void showFloatingWindow(Activity activity) {
        APPMonitorView instance = null;
        {
            WeakReference<APPMonitorView> weakInstance = sInstance;
            if (null != weakInstance) {
                instance = weakInstance.get();
            }
        }
        // Returning here while a live instance is still referenced keeps repeated calls from
        // adding a second overlay.
        if (null != instance) {
            return;
        }

        if (ContextCompat.checkSelfPermission(activity, "android.permission.SYSTEM_ALERT_WINDOW") !=   PackageManager.PERMISSION_GRANTED)  {
            ActivityCompat.requestPermissions(activity,new String[]{"android.permission.SYSTEM_ALERT_WINDOW"},1);
        }
        // When drawing over other apps is not allowed, the method opens the system overlay
        // settings for this package and returns without adding the view. The caller must call
        // again after the user grants it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //如果 android 版本不低于23则需要动态申请悬浮窗权限
            if (!Settings.canDrawOverlays(activity)) {
                Toast.makeText(activity, "您还没有打开悬浮窗权限", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(TextBuilder.newBuilderWith("package:").append(activity.getPackageName()).toString()));
                activity.startActivityForResult(intent, 1);
                return;
            }
        }

        //
        // 已经有悬浮窗权限，可以使用悬浮窗
        //

        //设置相关参数
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (100 * activity.getResources().getDisplayMetrics().density + 0.5f),
                ((Build.VERSION.SDK_INT < Build.VERSION_CODES.O) ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY),
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888);

        // The window spans the full width and is 100 dp tall, rounded to the nearest pixel;
        // density 2.75 gives 275.5, which truncates to 275. The flags let touches pass through and
        // keep focus with the app beneath.
        params.gravity = Gravity.TOP | Gravity.LEFT;

        // 设置窗体 不透明
        params.alpha = 1.0f;

        // 设置窗体 标题
        params.setTitle("Load Average");

        WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        //得到布局
        APPMonitorView view = new APPMonitorView(activity);
        //加载组件到屏幕中
        manager.addView(view, params);
        // The instance is recorded only after addView returns, so if addView throws, the shared
        // instance stays unset and a later call tries again.
        setSharedInstance(view);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        //横屏和竖屏不一样，需要重新获取一次宽高，否则宽高不是最新的宽高
        final int width = this.getWidth();
        final int height = this.getHeight();
        //加锁 以免在绘制图表的时候数据同时被修改
        synchronized (PerformanceGraphRegistry.graphs) {
            //重新计算图表的显示区域
            final int graphLeftMargin = 10;
            final int graphTopMargin = 10;
            final int graphItemBottomMargin = (int) (10 / 2.0f);

            // The rectangle is inset 10 px left, 60 px top, 20 px right and 25 px bottom (10 + 5 +
            // 10). A 1080 x 275 view gives (10, 60, 1060, 250). Every graph receives this same
            // rectangle.
            PerformanceGraphRegistry.clipRect.set(graphLeftMargin, graphLeftMargin + 50, width - graphLeftMargin - 10, height  - graphTopMargin - graphItemBottomMargin - 10);
            if (!PerformanceGraphRegistry.graphs.isEmpty()) {
                for (PerformanceGraph mGraph : PerformanceGraphRegistry.graphs) {
                    Rect clipRect = PerformanceGraphRegistry.clipRect;
                    if (clipRect == null) {
                        mGraph.bounds.set(0, 0, 0, 0);
                    } else {
                        mGraph.bounds.set(clipRect);
                    }
                }
            }
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //背景色 半透明
        int backColor = 0xA0000000;
        // 0xA0000000 is black at alpha 160 of 255, so content behind the strip shows through.
        canvas.drawColor(backColor);

        //绘制每个图线
        Context ctx = this.getContext();
        Rect mDrawPreviousBounds = PerformanceGraphRegistry.clipRect;
        synchronized (PerformanceGraphRegistry.graphs) {
            if (!PerformanceGraphRegistry.graphs.isEmpty()) {
                int mIndent = 12;
                // Labels start at the clip rectangle's left edge. Each one moves the next to the
                // right by its measured width plus 12 px.
                final float drawingTextBaseX = PerformanceGraphRegistry.clipRect.left;
                float x = drawingTextBaseX;
                for (PerformanceGraph graph : PerformanceGraphRegistry.graphs) {
                    // A graph whose draw returns false gets no label and takes no space in the
                    // row.
                    if (!graph.draw(canvas, null)) {
                        continue;
                    }
                    String desc = graph.describe();
                    Paint paint = graph.paint;
                    if (ctx != null) {
                        // The label size is 8 sp in pixels; scaledDensity 3 gives 24.5. Without a
                        // context it falls back to 10 px. The size is written into the graph's own
                        // Paint, so it stays on that paint afterwards.
                        final float standardTextPixel = 8 * ctx.getResources().getDisplayMetrics().scaledDensity + 0.5f;
                        paint.setTextSize(standardTextPixel);
                    } else {
                        paint.setTextSize(10);
                    }
                    Rect textSizeRect = graph.scratchRect;
                    paint.getTextBounds(desc, 0, desc.length(), textSizeRect);
                    //显示数值
                    canvas.drawText(desc, x, textSizeRect.height(), paint);
                    x += (float) ((textSizeRect.width()) + mIndent);
                }
            }
        }
    }
}
