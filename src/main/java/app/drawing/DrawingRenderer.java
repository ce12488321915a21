/*
 * Paints a DrawingData onto an ARGB bitmap by stamping the layer bitmap centred at every stroke
 * point. ensureCanvas lazily creates the backing buffer, replaces it whenever width or height
 * changes, and keeps one Canvas pointed at the current buffer. drawStrokes fills the canvas with
 * the drawing's background colour and then stamps each point; drawDot stamps a single point at a
 * chosen scale. Callers must set width, height and layer first: sizes outside 1..8192 make every
 * draw a no-op, and a missing layer leaves only the background. Public entry points hold the
 * instance lock around canvas work.
 */
package app.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

import app.connection.FileLogger;

import com.beldetia.common.resource.LMBitmapHelper;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class DrawingRenderer {
    /**
     * Log tag, used when allocating the buffer runs out of memory.
     */
    public static final String TAG;

    // 画布尺寸限制
    private static final int MAX_CANVAS_SIZE = 8192;

    // 画布相关
    public volatile int width;
    /**
     * Both sides must be within 1..8192. Drawing paths copy them into locals so that the size
     * check and the allocation use the same pair.
     */
    public volatile int height;
    public boolean dirty;

    /**
     * 绘图板（宽、高）
     */
    public Bitmap buffer;

    /** 圆点图案层 */
    public Bitmap layer;

    /** 主要画布 */
    public Canvas canvas;

    static {
        // 异或解码日志标签
        byte[] name = {};
        // Each byte is XORed with the two-byte key, cycling through the key, and the result is
        // read as UTF-8.
        byte[] nameKey = {-29, -48};
        int keyIndex = 0;
        for (int i = 0; i < name.length; i++) {
            if (keyIndex >= nameKey.length) {
                keyIndex = 0;
            }
            name[i] ^= nameKey[keyIndex];
            keyIndex++;
        }
        TAG = new String(name, StandardCharsets.UTF_8);
    }


    /**
     * 清空画布（透明背景）
     */
    public void clear() {
        synchronized (this) {
            if (!isInvalid() && canvas != null) {
                // SRC mode replaces pixels with transparent instead of blending. Nothing happens
                // before a canvas exists, because clear never allocates one.
                canvas.drawColor(0, PorterDuff.Mode.SRC);
            }
        }
    }

    /**
     * 检查当前尺寸是否超出有效范围
     */
    public boolean isInvalid() {
        // Bounds are inclusive: 8192 is valid and 8193 is not.
        return width <= 0 || width > MAX_CANVAS_SIZE ||
            height <= 0 || height > MAX_CANVAS_SIZE;
    }

    /**
     * 以当前缓存的圆点贴图在指定位置绘制一个点
     */
    public int drawDot(float px, float py, float scale) {
        int ret;
        synchronized (this) {
            // Returns drawBitmap's codes: 0 drawn, -1 no layer, -2 layer recycled, -3 invalid
            // size, -4 no canvas.
            ret = drawBitmap(layer, px, py, scale);
        }
        return ret;
    }

    /**
     * 绘制全部笔画
     */
    public void render(DrawingData path) {
        synchronized (this) {
            drawStrokes(path);
        }
    }

    /**
     * 根据所有笔画点重绘整个画布
     *
     * @param path 包含笔画数据的路径
     */
    public final void drawStrokes(DrawingData path) {
        // Also called from render, which already holds the lock; the nested synchronized block
        // below works because Java monitors are reentrant.
        if (path == null) {
            return;
        }

        // 检查画布有效性
        if (isInvalid()) {
            return;
        }

        Canvas c;
        final int w = width;
        final int h = height;
        synchronized (this) {
            c = ensureCanvas(w, h);
        }
        // An allocation failure returns without painting anything, so the previous contents
        // remain.
        if (c == null) {
            return;
        }


        // 用背景色覆盖画布以重绘所有内容
        c.drawColor(path.backgroundColor, PorterDuff.Mode.SRC);

        // 遍历所有笔画并绘制每个点
        List<List<StrokePoint>> strokes = path.strokes;

        // 检查笔画列表是否为空
        if (strokes == null || strokes.isEmpty()) {
            // A drawing with no strokes still leaves the canvas filled with its background colour.
            return;
        }

        for (int si = 0; si < strokes.size(); si++) {
            List<StrokePoint> l = strokes.get(si);
            // 检查当前笔画是否有效
            if (l == null || l.isEmpty()) {
                continue;
            }

            // 遍历当前笔画的每个点
            for (int pi = 0; pi < l.size(); pi++) {
                // 获取点并检查其有效性
                StrokePoint p = l.get(pi);
                if (p == null) {
                    continue;
                }
                // Scale 1 takes drawBitmap's unscaled path. Its error code is ignored, so a null
                // or recycled layer leaves only the background.
                drawBitmap(layer, p.point.x, p.point.y, 1);
            }
        }
    }

    public int getLayerWidth() {
        synchronized (this) {
            Bitmap layer = this.layer;
            if (layer == null) {
                return -1;
            }
            if (layer.isRecycled()) {
                // -1 means no layer and -2 a recycled layer; otherwise the layer's width in
                // pixels.
                return -2;
            }
            int w = layer.getWidth();
            return w;
        }
    }

    public int getLayerHeight() {
        synchronized (this) {
            Bitmap layer = this.layer;
            if (layer == null) {
                return -1;
            }
            // Same codes as getLayerWidth.
            if (layer.isRecycled()) {
                return -2;
            }
            int h = layer.getHeight();
            return h;
        }
    }


    /**
     * 确保画布可用且大小匹配
     *
     * @param w 期望宽度
     * @param h 期望高度
     * @return 可用的 Canvas 实例
     */
    public final Canvas ensureCanvas(int w, int h) {
        // 验证画布尺寸限制
        if (w <= 0 || w > MAX_CANVAS_SIZE || h <= 0 || h > MAX_CANVAS_SIZE) {
            // Not synchronized itself; each caller here wraps it in the instance lock.
            return null; // 尺寸无效时返回 null
        }

        // 检查缓冲区是否已被回收
        if (buffer != null && buffer.isRecycled()) {
            // A buffer recycled elsewhere counts as absent, so a new one is allocated below.
            buffer = null;
        }

        // 处理尺寸不匹配的情况
        if (buffer != null && (w != buffer.getWidth() || h != buffer.getHeight())) {
            // The canvas is detached before recycling so it never points at a recycled bitmap.
            canvas.setBitmap(null);
            buffer.recycle();
            buffer = null;
        }

        // 创建新的缓冲区
        if (buffer == null) {
            try {
                buffer = LMBitmapHelper.createBitmap(Bitmap.Config.ARGB_8888, w, h);
            } catch (OutOfMemoryError e) {
                // 处理内存不足的情况
                byte[] msg = {};
                // On out-of-memory the message is built with the same cycling XOR as TAG, logged,
                // and null is returned, so callers report failure or skip drawing.
                byte[] msgKey = {-93, -126};
                int keyIndex = 0;
                for (int i = 0; i < msg.length; i++) {
                    if (keyIndex >= msgKey.length) {
                        keyIndex = 0;
                    }
                    msg[i] ^= msgKey[keyIndex];
                    keyIndex++;
                }
                FileLogger.logEvent(TAG, new String(msg, StandardCharsets.UTF_8));
                return null;
            }
            if (canvas != null) {
                // An existing Canvas is re-pointed at the new buffer, keeping the same Canvas
                // object for callers.
                canvas.setBitmap(buffer);
            }
        }

        // 初始化 Canvas 对象
        if (canvas == null) {
            canvas = new Canvas();
            canvas.setBitmap(buffer);
        }

        return canvas;
    }


    /**
     * 在指定坐标绘制贴图
     *
     * @param bitmap 要绘制的贴图
     * @param centerX 圆心 X 坐标
     * @param centerY 圆心 Y 坐标
     * @return 状态码
     */
    public final int drawBitmap(Bitmap bitmap, float centerX, float centerY,
                             float scale) {
        if (bitmap == null) {
            return -1;
        }

        if (bitmap.isRecycled()) {
            return -2;
        }

        // 检查画布有效性
        if (isInvalid()) {
            return -3;
        }

        Canvas c;

        final int w = width;
        final int h = height;
        synchronized (this) {
            c = ensureCanvas(w, h);
        }

        if (c == null) {
            return -4;
        }

        // 计算贴图位置（bitmap 坐标为左上角）
        float left = centerX - bitmap.getWidth() / 2f;
        // Offsets by half the bitmap so its centre lands on the point: a 20x20 layer at (100, 50)
        // is drawn from (90, 40).
        float top = centerY - bitmap.getHeight() / 2f;

        // Only exactly 1 takes the unscaled path. Other scales stretch into a centred target
        // rectangle: at scale 2 a 20x20 layer at (100, 50) fills (80, 30) to (120, 70).
        if (1 == scale) {
            c.drawBitmap(bitmap, left, top, null);
            return 0;
        }


        float tgtW = bitmap.getWidth() * scale;
        float tgtH = bitmap.getHeight() * scale;

        float left2 = centerX - tgtW / 2f;
        float top2 = centerY - tgtH / 2f;

        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF dst = new RectF(left2, top2, left2 + tgtW, top2 + tgtH);
        c.drawBitmap(bitmap, src, dst, null);
        return 0;
    }
}
