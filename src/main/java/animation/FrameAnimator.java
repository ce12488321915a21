/*
 * Plays a frame-by-frame animation. Each frame bitmap and its mask are decoded and composited on a
 * two-thread pool, then handed to a handler on a shared background looper. That handler copies the
 * result and the per-frame layout transforms into an AnimatedView and asks it to redraw. start()
 * submits the first frame, and each handled result calls scheduleFrames, which refills the
 * pipeline, stamps each task with a deadline and advances frameIndex with looping. Late or failed
 * frames (message 101) slow the pace and can double the frame step, on-time frames (100) speed it
 * back up, and a final delayed 102 stops the run and posts a reset to the view.
 */
package animation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.session.ApiClient;
import codec.StringCodec;
import app.async.NamedThreadFactory;
import app.text.StringUtils2;
import app.text.DebugLog;
import textlog.LogAppender;
import app.gift.animation3.SoundLoadListener;
import app.util3.NamedHandlerThread;
import app.util3.ScreenUtils;

import com.app.appmultilibrary.graphics.APPGraphics;
import com.beldetia.common.resource.LMBitmapHelper;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class FrameAnimator {
    /**
     * Shared by every FrameAnimator. It is created here but started lazily by the first
     * constructor, and its looper backs every instance's uiHandler, so results from all animators
     * are handled one at a time on this thread.
     */
    public static final HandlerThread loaderThread;
    /**
     * Two worker threads shared by all animators; every FrameTask runs here, so at most two frames
     * are decoded and composited at once across the process.
     */
    public static final ExecutorService executor;

    static {
        byte[] data = {
        };
        byte[] key = {
                (byte) 16,
                (byte) -16
        };
        // XORs the bytes in place with the repeating two-byte key; the resulting string only names
        // the thread.
        xor(data, key);
        String str = new String(data, StandardCharsets.UTF_8);
        loaderThread = new NamedHandlerThread(str);

        data = new byte[]{
        };
        key = new byte[]{
                (byte) -7,
                (byte) 94
        };
        xor(data, key);
        str = new String(data, StandardCharsets.UTF_8);
        // The name for the pool's threads is produced the same way as the loader thread's name
        // above.
        executor = Executors.newFixedThreadPool(2, new NamedThreadFactory(str));
    }

    /**
     * Pool of reusable ARGB_8888 output bitmaps shared with every FrameTask of this animator;
     * tasks lock on this object while searching or adding entries.
     */
    public BitmapCache frameCache = new BitmapCache();
    /**
     * Held weakly so the animator does not keep the view alive; once it is cleared, start()
     * returns early and the handler drops every message.
     */
    public WeakReference<AnimatedView> contextRef;
    /**
     * True from start() until the first 102 message is handled; messages 100 and 101 are ignored
     * while it is false.
     */
    public AtomicBoolean running = new AtomicBoolean(false);

    public String[] framePaths;
    public String[] maskPaths;
    /**
     * Optional map from logical frame index to a position in framePaths and maskPaths; null means
     * the identity order, otherwise it needs at least frameCount entries.
     */
    public int[] frameOrder;
    /**
     * Taken from framePaths.length, so maskPaths must be at least as long.
     */
    public int frameCount;
    /**
     * Current spacing between frame deadlines in milliseconds; it starts at the base interval,
     * grows when frames are late and shrinks back when they arrive on time.
     */
    public int frameInterval;

    /**
     * Tasks submitted but not yet handled. scheduleFrames first subtracts the finished task and
     * then submits until the count reaches 2; for example, after start() it is 1, the first result
     * drops it to 0, and two new tasks bring it back to 2.
     */
    public int pendingTasks = 0;

    /**
     * Next logical index to schedule; it moves by step each time, and a value at or past
     * frameCount after the last loop ends the run.
     */
    public int frameIndex = 0;
    /**
     * Deadline of the most recently scheduled frame, in epoch milliseconds; 0 means not yet
     * anchored, and the first scheduleFrames call anchors it to the current time.
     */
    public long nextTime = 0;
    /**
     * Horizontal shift passed to each task and applied only to the title-related matrices.
     */
    public float startOffset = 0;
    /**
     * How many frames each scheduled frame advances; it is doubled under load and lowered by one
     * when the pace recovers.
     */
    public int step = 1;

    /**
     * Given to tasks as basePaint; with SRC_IN, the frame drawn with it keeps only the pixels the
     * mask already covers.
     */
    public Paint maskPaint = new Paint();
    /**
     * Given to tasks as overlayPaint for drawing the mask; it only gets a color filter when the
     * mask does not decode as ALPHA_8.
     */
    public Paint colorPaint = new Paint();

    public Handler uiHandler;
    /**
     * 0 loops forever; any other value is the number of passes over the frames before the run
     * ends.
     */
    public int loopCount = 1;
    public int loopsDone = 0;

    public FrameAnimator(String[] framePaths, String[] maskPaths,
                         int[] frameOrder, AnimatedView context, int interval,
                         boolean resizeEnabled, int alignX, int alignY,
                         int loopCount,
                         long extraParam) {
        this.framePaths = framePaths;
        this.maskPaths = maskPaths;
        this.frameOrder = frameOrder;
        this.frameCount = framePaths.length;
        this.contextRef = new WeakReference<>(context);
        this.frameInterval = interval;
        this.loopCount = loopCount;
        if (!loaderThread.isAlive()) {
            loaderThread.start();
        }
        startOffset = 0f;
        // The centering offset is only computed when alignY is 0 and the view has a layout; every
        // other case leaves startOffset at 0.
        if (alignY == 0) {
            if (context.getAnimationContext() != null) {
                PageLayout layout = context.getAnimationContext();
                ConfigParser.Bounds[] bounds = layout.titleBounds;
                // Only the first title frame is used here.
                ConfigParser.Bounds topTextBounds = bounds == null ? null : bounds[0];
                float topTextW = 0f;
                if (topTextBounds != null) {
                    topTextW = topTextBounds.width;
                }
                RectF measured = new RectF();
                // The width is read from the rect passed in, which this call is expected to fill
                // with the measured title size.
                ConfigParser.Bounds contentBounds = layout.getTitleBounds(0, measured);
                float layoutbottom = 0f;
                float layoutW = 0f;
                if (contentBounds != null) {
                    layoutW = measured.width();
                    layoutbottom = contentBounds.x;
                }
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // Reads only the dimensions of the first frame, without allocating pixels.
                opt.inJustDecodeBounds = true;
                LMBitmapHelper.decodeFile(framePaths[0], opt);
                float scaleX = 1;
                if (resizeEnabled) {
                    scaleX = ScreenUtils.getRealWidth()
                            / ((float) opt.outWidth);
                } else if (alignX == 0 || alignX == 1 || alignX == 2 || alignX == 3) {
                    scaleX = ScreenUtils.getRealWidth()
                            / ((float) opt.outWidth);
                }
                // x is the screen width in frame pixels. For example, on a 1080-wide screen with a
                // 540-wide frame, scaleX becomes 2 when resizing or when alignX is 0 to 3, giving
                // x = 540; otherwise scaleX stays 1 and x = 1080.
                float x = ScreenUtils.getRealWidth() / scaleX;
                // topTextW cancels out, so this equals (x − layoutW − layoutbottom) / 2; for
                // example, x = 540, layoutW = 200 and layoutbottom = 40 give an offset of 150.
                startOffset = (x - topTextW - layoutW - (layoutbottom - topTextW))
                        / 2f;
            }
        } else {
            startOffset = 0;
        }
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inPreferredConfig = Bitmap.Config.ALPHA_8;
        // Only the first mask is checked, and its resulting config decides the mask paint for
        // every frame.
        Bitmap bitmap = LMBitmapHelper.decodeFile(this.maskPaths[0], option);
        Bitmap.Config bitmapconfig = bitmap == null ? Bitmap.Config.ARGB_8888
                : bitmap.getConfig();
        // If decoding fails, the code treats the mask as ARGB_8888. A mask that is not ALPHA_8
        // gets a filter that zeroes RGB and copies red into alpha, so a red value of 200 becomes
        // coverage 200.
        if (bitmapconfig != Bitmap.Config.ALPHA_8) {
            ColorMatrix cm = new ColorMatrix(new float[]{
                    0, 0, 0, 0, 0,// 红色分量
                    0, 0, 0, 0, 0,// 绿色分量
                    0, 0, 0, 0, 0,// 蓝色分量
                    1, 0, 0, 0, 0,// 透明度
            });
            colorPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        }
        // The handler runs on loaderThread, not on the UI thread, which is why the view is updated
        // through postInvalidate and post.
        uiHandler = new Handler(loaderThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                AnimatedView context = contextRef.get();
                if (context == null) {
                    return;
                }
                // Clearing obj keeps the recycled Message from holding on to the task and its
                // bitmap.
                FrameTask ft = (FrameTask) msg.obj;
                msg.obj = null;
                switch (msg.what) {// 帧
                    case 100:
                        // frame is ready: speed back up towards the base interval and show it
                        if (running.get()) {
                            // Speeds up by 3% per on-time frame, truncated to int; for example,
                            // with a base of 40, 60 becomes 58. Once the value drops below the
                            // base, it is clamped to the base and step goes down by one.
                            if (frameInterval > interval) {
                                frameInterval *= 0.97;
                                if (frameInterval < interval) {
                                    if (step > 1) {
                                        step -= 1;
                                    }
                                    frameInterval = interval;
                                }
                            }
                            BitmapCache.CachedBitmap bitmapHolder = ft.bitmapHolder;
                            Matrix matrix = ft.frameMatrix;
                            Matrix shaderMatrix = ft.scaleMatrix;
                            RectF frameRect = ft.frameBounds;
                            RectF bitmapRect2 = ft.sourceBounds;
                            Matrix bottomMatrix = ft.contentMatrix;
                            Matrix bottomShaderMatrix = ft.maskScaleMatrix;
                            RectF bottomRect = ft.maskBounds;
                            RectF bottomShaderRect = ft.maskSource;
                            int topAlpha = ft.alpha;
                            int bottomAlpha = ft.maskAlpha;
                            Matrix topTextMatrix = ft.matrix;
                            int topTextAlpha = ft.opacity;
                            Matrix bottomTextMatrix = ft.maskMatrix;
                            int bottomTextAlpha = ft.shadowAlpha;
                            float topTextY = ft.layoutHeight;
                            float bottomTextY = ft.layoutLineHeight;
                            Map<String, Matrix> textsMatrix = ft.glyphMatrices;
                            int frameIndex = ft.index;
                            // The previously shown frame is kept as pendingFrame before the new
                            // holder replaces it.
                            context.pendingFrame = context.currentFrame;
                            context.currentFrame = bitmapHolder;
                            context.topMatrix = matrix;
                            context.topShaderMatrix = shaderMatrix;
                            context.topRect = frameRect;
                            context.topShaderRect = bitmapRect2;
                            context.topAlpha = topAlpha;
                            context.bottomMatrix = bottomMatrix;
                            context.bottomShaderMatrix = bottomShaderMatrix;
                            context.bottomRect = bottomRect;
                            context.bottomShaderRect = bottomShaderRect;
                            context.bottomAlpha = bottomAlpha;
                            context.topTextMatrix = topTextMatrix;
                            context.topTextAlpha = topTextAlpha;
                            context.bottomTextMatrix = bottomTextMatrix;
                            context.bottomTextAlpha = bottomTextAlpha;
                            context.topTextY = topTextY;
                            context.bottomTextY = bottomTextY;
                            context.overlayMatrices = textsMatrix;
                            if (context.soundPool != null) {
                                // ft.index is the logical index, so the sound is loaded when that
                                // scheduled position is reached, whatever frameOrder maps it to.
                                if (frameIndex == context.soundIndex) {
                                    context.soundPool.setOnLoadCompleteListener(new SoundLoadListener(context));
                                    byte[] data = {
                                    };
                                    byte[] key = {
                                            (byte) -68,
                                            (byte) 118
                                    };
                                    xor(data, key);
                                    String str = new String(data, StandardCharsets.UTF_8);
                                    // The listener is attached before loading; soundId keeps the
                                    // id returned for the file under basePath plus the decoded
                                    // name.
                                    context.soundId = context.soundPool.load(context.basePath + str, 1);
                                }
                            }
                            context.postInvalidate();
                            // Each handled frame refills the pipeline, which keeps the animation
                            // going without a separate timer.
                            FrameAnimator.scheduleFrames(FrameAnimator.this, context);
                        }
                        break;
                    case 101:
                        // frame failed or came too late: slow down and skip frames if needed
                        if (running.get()) {
                            // Slows the pace by 25% per failed or late frame. With a base of 40
                            // and step 1, the interval goes 50, 62, 77; 77 passes 1.7 × 40 = 68,
                            // so step becomes 2 and the interval resets to 40. The next threshold
                            // is then 136.
                            frameInterval *= 1.25;
                            if (frameInterval > (step * 1.7) * interval) {
                                step *= 2;
                                frameInterval = interval;
                            }
                            FrameAnimator.scheduleFrames(FrameAnimator.this, context);
                        }
                        break;
                    case 102:// reset
                        // compareAndSet ensures the reset is posted at most once per run, and only
                        // while the view is attached.
                        if (running.compareAndSet(true, false)) {
                            if (context.isAttachedToWindow()) {
                                context.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on the view's own thread through post, with the
                                        // value captured by the constructor.
                                        context.reset(extraParam);
                                    }
                                });
                            }
                        }
                        // Drops any queued results or stops, so frames that arrive late after the
                        // stop are never shown.
                        uiHandler.removeMessages(100);
                        uiHandler.removeMessages(101);
                        uiHandler.removeMessages(102);
                        break;
                }
            }
        };
    }

    /**
     * Called on the handler thread after each handled frame. It accounts for the finished task and
     * submits new tasks until two are in flight or the frames run out.
     */
    public static void scheduleFrames(FrameAnimator anim, AnimatedView view) {
        anim.pendingTasks--;
        while ((anim.pendingTasks + 1) <= 2) {
            if (anim.nextTime == 0) {
                anim.nextTime = System.currentTimeMillis();
            }
            // Each deadline is frameInterval × step after the previous one; for example, with
            // nextTime 1000, interval 40 and step 1, two tasks get 1040 and 1080.
            long deadline = anim.nextTime += anim.frameInterval * anim.step;
            int index = anim.frameIndex;
            // Reached only when the last loop has finished and frameIndex has been left at or past
            // frameCount.
            if (index >= anim.frameCount) {
                break;
            }
            int realIndex = anim.frameOrder == null ? index : anim.frameOrder[index];
            FrameTask task = new FrameTask(anim.framePaths[realIndex],
                    anim.maskPaths[realIndex], deadline, index, anim.maskPaint,
                    anim.colorPaint, view.getAnimationContext(), anim.uiHandler,
                    anim.startOffset, anim.frameCache);
            executor.execute(task);
            anim.frameIndex += anim.step;
            if (anim.loopCount == 0) {
                // Wrapping keeps any overshoot; for example, with 10 frames and step 3, index 9
                // moves to 12 and wraps to 2.
                anim.frameIndex = anim.frameIndex % anim.frameCount;
            } else {
                if (anim.frameIndex >= anim.frameCount) {
                    // loopsDone is counted once per crossing of the end. When it reaches
                    // loopCount, frameIndex is left past the end, so the next iteration breaks.
                    anim.loopsDone++;
                    if (anim.loopsDone < anim.loopCount) {
                        anim.frameIndex = anim.frameIndex % anim.frameCount;
                    }
                }
            }
            anim.pendingTasks++;
        }
        if (anim.frameIndex >= anim.frameCount) {
            // The stop is timed for the last frame's deadline; a negative delay is delivered at
            // once by the Handler.
            anim.uiHandler.sendMessageDelayed(
                    anim.uiHandler.obtainMessage(102),
                    anim.nextTime - System.currentTimeMillis());
        }
    }

    /**
     * Runs on the executor. It composites one frame with its mask and computes that frame's layout
     * transforms, then reports back to the handler with itself as the message object: 100 when
     * ready in time, 101 when it fails or is late.
     */
    public static class FrameTask implements Runnable {
        public String basePath;
        public String overlayPath;
        public PageLayout animationContext;

        public Paint basePaint;
        public Paint overlayPaint;

        public BitmapCache bitmapCache;

        public BitmapCache.CachedBitmap bitmapHolder;
        public Matrix frameMatrix;
        public Matrix scaleMatrix;
        public RectF frameBounds;
        public RectF sourceBounds;
        public float offset = 0;

        public Matrix contentMatrix;
        public Matrix maskScaleMatrix;
        public RectF maskBounds;
        public RectF maskSource;
        public int alpha;
        public int maskAlpha;
        public Matrix matrix;
        public int opacity;

        public Matrix maskMatrix;
        public int shadowAlpha;
        public float layoutHeight;
        public float layoutLineHeight;

        public Map<String, Matrix> glyphMatrices;

        public BitmapFactory.Options decodeOptions;

        public int index = 0;
        public long deadline = 0;
        public Handler handler;

        /**
         * Returns the largest uniform scale that fits the source inside the box. It fits to width
         * unless the scaled height, truncated to int, exceeds the box height; for example, 100×50
         * into 200×200 gives 2, while 100×200 into 200×200 gives 1.
         */
        public static float scaleMaintainingAspect(float srcWidth, float srcHeight, float dstWidth, float dstHeight) {
            float scale1 = dstWidth / srcWidth;
            float scale2 = dstHeight / srcHeight;
            int wcdh = (int) (scale1 * srcHeight);
            return wcdh > dstHeight ? scale2 : scale1;
        }

        /**
         * Returns null for an empty box or a zero scale. Because every step is pre-concatenated,
         * points are first rotated and then scaled about the pivot, then shifted by the alignment
         * offset, and finally moved to (extra + x, y).
         */
        public static Matrix getScaleMatrix(float width, float height, float boxWidth, float boxHeight, float x, float y, float scale, float rotation, int align, float extra) {
            if (boxWidth == 0 || boxHeight == 0 || scale == 0) {
                return null;
            }
            Matrix m = new Matrix();
            m.preTranslate(extra + x, y);
            float fit = scaleMaintainingAspect(width, height, boxWidth, boxHeight);
            float offsetX;
            float offsetY;
            // 0 centers the fitted size in the box. 1 scales the leftover space by fit, and
            // vertically only when fit is above 1. Any other value pushes the content right by the
            // full horizontal leftover and moves the pivot left by half of it.
            switch (align) {
                case 0:
                    // 左对齐
                    offsetX = width / 2 + (boxWidth - width * fit) / 2;
                    offsetY = height / 2;
                    m.preTranslate(0, (boxHeight - height * fit) / 2);
                    break;
                case 1:
                    offsetX = width / 2;
                    offsetY = height / 2;
                    float factor = 1;
                    if (fit > 1) {
                        factor = fit;
                    }
                    float ah = (boxWidth - width * fit) / 2 * fit;
                    float aw = (boxHeight - height * factor) / 2 * factor;
                    m.preTranslate(ah, aw);
                    break;
                default:
                    float av0 = boxWidth - width * fit;
                    offsetX = width / 2 - av0 / 2;
                    offsetY = height / 2;
                    m.preTranslate(av0, (boxHeight - height * fit) / 2);
                    break;
            }
            m.preScale(scale, scale, offsetX, offsetY);
            m.preRotate(rotation, offsetX, offsetY);
            return m;
        }

        /**
         * The paint named textPaint is the animator's SRC_IN paint, and paint is its mask paint.
         */
        public FrameTask(String base, String overlay, long deadline, int index, Paint textPaint, Paint paint, PageLayout animationContext, Handler handler, float offset, BitmapCache cache) {
            decodeOptions = new BitmapFactory.Options();
            this.basePath = base;
            this.overlayPath = overlay;
            this.deadline = deadline;
            this.index = index;
            this.handler = handler;
            this.animationContext = animationContext;
            this.basePaint = textPaint;
            this.overlayPaint = paint;
            this.offset = offset;
            this.bitmapCache = cache;
            // The mask is decoded preferring ALPHA_8, because only its coverage matters.
            decodeOptions.inPreferredConfig = Bitmap.Config.ALPHA_8;
        }

        @Override
        public void run() {
            byte[] data = {
            };
            byte[] key = {
                    (byte) -119,
                    (byte) 22
            };
            xor(data, key);
            String str0 = new String(data, StandardCharsets.UTF_8);
            data = new byte[]{
            };
            key = new byte[]{
                    (byte) 46,
                    (byte) 51
            };
            xor(data, key);
            String str1 = new String(data, StandardCharsets.UTF_8);
            // Reads two integer settings through StringUtils2 under decoded names, defaulting to
            // 0. A value of 1 selects native blending here and enables timing logs below.
            final boolean nativeBlend = 1 == StringUtils2.getInt(str0, str1, 0) ? true : false;
            data = new byte[]{
            };

            key = new byte[]{
                    (byte) 37,
                    (byte) 28
            };
            xor(data, key);
            str0 = new String(data, StandardCharsets.UTF_8);
            data = new byte[]{
            };
            key = new byte[]{
                    (byte) 4,
                    (byte) 96
            };
            xor(data, key);
            str1 = new String(data, StandardCharsets.UTF_8);
            boolean logTiming = 1 == StringUtils2.getInt(str0, str1, 0) ? true : false;
            Bitmap baseBitmap = LMBitmapHelper.loadBitmap(basePath);
            boolean ok = false;
            if (baseBitmap != null) {
                Bitmap overlayBitmap = LMBitmapHelper.decodeFile(overlayPath, decodeOptions);
                if (overlayBitmap != null) {
                    long start = System.currentTimeMillis();
                    boolean drawn = true;
                    // The native path blends the mask into the base bitmap itself. The holder it
                    // wraps is never added to the cache, and any nonzero result from blendBitmap
                    // is treated as a failure.
                    if (nativeBlend) {
                        baseBitmap.setHasAlpha(true);
                        synchronized (bitmapCache) {
                            bitmapHolder = new BitmapCache.CachedBitmap(baseBitmap);
                            bitmapHolder.recycled = true;
                        }
                        if (APPGraphics.blendBitmap(bitmapHolder.bitmap, overlayBitmap, 2) != 0) {
                            drawn = false;
                        }
                    } else {
                        // The Java path takes a free cached bitmap of the same size in ARGB_8888.
                        // A holder whose recycled flag is false counts as free, and setting the
                        // flag claims it.
                        BitmapCache cache = bitmapCache;
                        int w = baseBitmap.getWidth();
                        int h = baseBitmap.getHeight();
                        Bitmap.Config config = Bitmap.Config.ARGB_8888;
                        BitmapCache.CachedBitmap found = null;
                        // The lock stops both pool threads from claiming the same holder or adding
                        // duplicates.
                        synchronized (cache) {
                            Iterator<WeakReference<BitmapCache.CachedBitmap>> it = cache.entries
                                    .iterator();
                            while (it.hasNext()) {
                                WeakReference<BitmapCache.CachedBitmap> ref = it.next();
                                // Entries whose reference, holder or bitmap is gone or recycled
                                // are pruned while searching.
                                if (ref == null) {
                                    it.remove();
                                    continue;
                                }
                                BitmapCache.CachedBitmap holder = ref.get();
                                if (holder == null) {
                                    it.remove();
                                    continue;
                                }
                                Bitmap bitmap = holder.bitmap;
                                if (bitmap == null || bitmap.isRecycled()) {
                                    it.remove();
                                    continue;
                                }
                                if (!holder.recycled
                                        && bitmap.getWidth() == w
                                        && bitmap.getHeight() == h
                                        && bitmap.getConfig() == config) {
                                    try {
                                        // Cleared to transparent so pixels from an earlier frame
                                        // cannot show through the new composite.
                                        bitmap.eraseColor(0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    holder.recycled = true;
                                    found = holder;
                                    break;
                                }
                            }
                            // no reusable bitmap in the cache, allocate a new one
                            if (found == null) {
                                Bitmap newBitmap = null;
                                try {
                                    newBitmap = LMBitmapHelper.createBitmap(config, w, h);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (newBitmap != null) {
                                    found = new BitmapCache.CachedBitmap(newBitmap);
                                    found.recycled = true;
                                    cache.entries.add(new WeakReference<BitmapCache.CachedBitmap>(
                                            found));
                                }
                            }
                        }
                        bitmapHolder = found;
                        if (bitmapHolder == null) {
                            drawn = false;
                        } else {
                            // The mask is drawn first and the frame second with SRC_IN, so the
                            // frame appears only where the mask has coverage, weighted by that
                            // coverage.
                            Canvas canvas = new Canvas(bitmapHolder.bitmap);
                            canvas.drawBitmap(overlayBitmap, 0, 0,
                                    overlayPaint);
                            canvas.drawBitmap(baseBitmap, 0, 0, basePaint);
                        }
                    }

                    if (drawn) {
                        long elapsed = System.currentTimeMillis() - start;
                        if (logTiming) {
                            StringBuilder sb = new StringBuilder();
                            StringCodec codec = ApiClient.codec;
                            sb.append(codec.decode(new byte[]{}, new byte[]{-41, 124}));
                            sb.append(elapsed);
                            LogAppender.appendFlag(codec, new byte[]{}, new byte[]{}, sb, nativeBlend);
                            DebugLog.appendAndPrint(codec, new byte[]{120}, new byte[]{}, sb, false);
                        }
                        ok = true;
                    }
                }
            }
            // A missing bitmap, a failed blend or a failed allocation all report 101, with no
            // holder attached.
            if (!ok) {
                bitmapHolder = null;
                handler.sendMessage(handler.obtainMessage(101, this));
                return;
            }
            ConfigParser.Bounds topTextBounds = null;
            ConfigParser.Bounds bottomBounds = null;
            ConfigParser.Bounds layoutBounds = null;
            ConfigParser.Bounds contentBounds = null;
            // Layout is computed only while the task is on time; a deadline of 0, as in the first
            // frame from start(), is never late.
            if (System.currentTimeMillis() <= deadline || deadline == 0) {
                if (animationContext != null) {
                    try {
                        ConfigParser.Bounds[] frames = animationContext.contentBounds;
                        // An index past the array throws and is caught, leaving the bounds null so
                        // this layer is skipped.
                        topTextBounds = frames == null ? null : frames[index];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (topTextBounds != null) {
                        // Opacity 0..1 becomes 0..255; for example, 0.5 gives 127, and 0 skips the
                        // layer.
                        alpha = (int) (topTextBounds.alpha * 255.0f);
                        if (alpha != 0) {
                            float v = topTextBounds.width;
                            float v1 = topTextBounds.height;
                            // The box equals the size and align is 1, so fit is 1 and no alignment
                            // shift is added; only the position, scale and rotation about the
                            // center remain.
                            frameMatrix = getScaleMatrix(v, v1, v, v1,
                                    topTextBounds.x, topTextBounds.y,
                                    topTextBounds.scale, topTextBounds.rotation, 1, 0);
                            scaleMatrix = new Matrix();
                            float scale = scaleMaintainingAspect(animationContext.bitmap_width2,
                                    animationContext.bitmap_height2, v, v1);
                            scaleMatrix.setScale(scale, scale);
                            int defaultTopTextSize = animationContext.contentExtendedInfo.width;
                            float offset = -defaultTopTextSize / 2f;
                            float offset1 = defaultTopTextSize / 2f;
                            // The destination rect grows by half the extended width on each side;
                            // for example, a width of 20 with a 100×50 box gives (−10, −10, 110,
                            // 60).
                            frameBounds = new RectF(offset, offset, v + offset1, offset1 + v1);
                            sourceBounds = new RectF(0, 0, v, v1);
                        }
                    }

                    try {
                        ConfigParser.Bounds[] frames = animationContext.titleBounds;
                        bottomBounds = frames == null ? null : frames[index];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bottomBounds != null) {
                        maskAlpha = (int) (bottomBounds.alpha * 255.0f);
                        if (maskAlpha != 0) {
                            float f = bottomBounds.width;
                            float e = bottomBounds.height;
                            contentMatrix = getScaleMatrix(f, e, f, e,
                                    bottomBounds.x, bottomBounds.y,
                                    bottomBounds.scale, bottomBounds.rotation, 1, offset);
                            maskScaleMatrix = new Matrix();
                            float scale = scaleMaintainingAspect(
                                    animationContext.bitmap_width,
                                    animationContext.bitmap_height,
                                    f, e);
                            maskScaleMatrix.setScale(scale, scale);
                            int defaultBottomTextSize = animationContext.titleExtendedInfo.width;
                            float offset = -defaultBottomTextSize / 2f;
                            float offset1 = defaultBottomTextSize / 2f;
                            maskBounds = new RectF(offset, offset, f
                                    + offset1, offset1 + e);
                            maskSource = new RectF(0, 0, f, e);
                        }
                    }

                    // One rect is reused; each bounds call refills it before its width and height
                    // are read.
                    RectF measured = new RectF();

                    try {
                        layoutBounds = animationContext.getContentBounds(index, measured);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (layoutBounds != null) {
                        opacity = (int) (layoutBounds.alpha * 255.0f);
                        if (opacity != 0) {
                            layoutHeight = measured.height();
                            float w = measured.width();
                            // The alignment comes from contentTextInfo.size, or 1 when that info
                            // is absent.
                            matrix = getScaleMatrix(w, layoutHeight, layoutBounds.width,
                                    layoutBounds.height, layoutBounds.x,
                                    layoutBounds.y, layoutBounds.scale, layoutBounds.rotation,
                                    animationContext.contentTextInfo == null ? 1
                                            : animationContext.contentTextInfo.size,
                                    0);
                        }
                    }

                    try {
                        contentBounds = animationContext.getTitleBounds(index, measured);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (contentBounds != null) {
                        shadowAlpha = (int) (contentBounds.alpha * 255.0f);
                        if (shadowAlpha != 0) {
                            layoutLineHeight = measured.height();
                            float w = measured.width();
                            maskMatrix = getScaleMatrix(w, layoutLineHeight, contentBounds.width,
                                    contentBounds.height, contentBounds.x,
                                    contentBounds.y, contentBounds.scale, contentBounds.rotation,
                                    animationContext.titleTextInfo == null ? 1
                                            : animationContext.titleTextInfo.size,
                                    offset);
                        }
                    }

                    // One matrix per entry of strList, keyed by that string. The values in texts
                    // and percentages serve as the source width and height.
                    glyphMatrices = new HashMap<String, Matrix>(
                            animationContext.strList.size());
                    for (String text : animationContext.strList) {
                        ConfigParser.Bounds bounds = animationContext.subEntities.get(text).boxes[index];
                        Matrix matrix = getScaleMatrix(
                                animationContext.texts.get(text).intValue(),
                                animationContext.percentages.get(text).intValue(),
                                bounds.width, bounds.height, bounds.x, bounds.y,
                                bounds.scale, bounds.rotation, 1, 0);
                        glyphMatrices.put(text, matrix);
                    }
                }

                long currentTime = System.currentTimeMillis();
                long delay = deadline - currentTime;
                if (delay < 0) {
                    delay = 0;
                }
                // Delivery waits until the deadline so frames appear at their scheduled time. The
                // first three indices are delivered even if the layout work made them late.
                if (currentTime <= deadline || deadline == 0 || index < 3) {
                    handler.sendMessageDelayed(handler.obtainMessage(100, this), delay);
                    return;
                }
            }
            // Reached when the task was already late before the layout step; it is reported as a
            // miss.
            handler.sendMessage(handler.obtainMessage(101, this));
        }
    }

    /**
     * Marks the run active, rewinds to frame 0 and submits the first task with no deadline. Later
     * frames come from scheduleFrames once this result is handled.
     */
    public void start() {
        running.compareAndSet(false, true);
        frameIndex = 0;
        AnimatedView context = contextRef.get();
        if (context == null) {
            return;
        }
        pendingTasks++;
        // A call made while more than two tasks would be pending only bumps the counter and
        // submits nothing.
        if (pendingTasks > 2) {
            return;
        }
        // With no frames, nothing is submitted and the handler never receives a result.
        if (frameIndex < frameCount) {
            int realIndex = frameOrder == null ? frameIndex : frameOrder[frameIndex];
            FrameTask ft = new FrameTask(framePaths[realIndex],
                    maskPaths[realIndex], 0, 0, maskPaint, colorPaint,
                    context.getAnimationContext(), uiHandler, startOffset,
                    frameCache);
            executor.execute(ft);
            frameIndex += step;
        }
    }

    /**
     * XORs data in place with the key repeated along it; with a two-byte key, bytes 0, 1 and 2 use
     * key bytes 0, 1 and 0.
     */
    private static void xor(byte[] data, byte[] key) {
        int dataLen = data.length;
        int keyLen = key.length;
        for (int i = 0, j = 0; i < dataLen; i++, j++) {
            if (j >= keyLen) j = 0;
            data[i] = (byte) (data[i] ^ key[j]);
        }
    }
}
