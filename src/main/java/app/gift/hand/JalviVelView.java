/*
 * A view for drawing a hand-drawn gift and replaying it. In mode two, a touch drag feeds points
 * through DragTrail into the shared DrawingData, and each change is forwarded to the editor
 * listener on its main handler. startRender flattens the strokes and starts a RenderTask thread.
 * That task posts FrameStepTasks back to this view, all coordinated through the RenderSession
 * state. The DrawingRenderer is shared by the touch path, the replay steps, onDraw and onLayout;
 * its buffer and layer are swapped or recycled only under the renderer's lock.
 */
package app.gift.hand;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.gift.hand2.GiftSendRunnable;
import app.drawing.DrawingData;
import app.drawing.DrawingRenderer;
import app.drawing.StrokePoint;
import app.res.ResourceProvider;
import app.util3.PriorityThread;

import com.beldetia.common.resource.LMBitmapHelper;
import com.galvatix.video.chat.gift_v2.hand.JalviVelBusiness;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class JalviVelView extends ConstraintLayout {
    /**
     * postGiftUpdate and onTouchEvent cast this listener to JalviVelBusiness, so it must be one.
     */
    public DragTrail.DragListener editorListener;

    public boolean isModeTwo(){

        return MODE_TWO == mode;
    }

    public static final int MODE_TWO = 2;

    /**
     * Only MODE_TWO enables touch drawing and the pending-drag flush in onDraw.
     */
    public int mode = 0;

    /**
     * Set by an accepted ACTION_DOWN and cleared whenever the gesture ends or is refused. While it
     * is false, every non-down event returns false.
     */
    public final AtomicBoolean touching = new AtomicBoolean(false);
    public DrawingData giftData;

    /**
     * The constructor makes the dragger's container this same renderer, so drags and replays draw
     * into one buffer.
     */
    public final DragTrail dragger = new DragTrail();
    public final RenderSession session = new RenderSession();
    public final DrawingRenderer frame = new DrawingRenderer();

    public DrawingData getGiftData() {
        return giftData;
    }

    /**
     * 绘礼数据发生变化
     */
    public final void postGiftUpdate() {
        // The listener is read once into a local. The update is posted to the business's main
        // handler with the current point count, so it runs there and not on the caller's thread.
        // Nothing is sent when there is no listener or no data.
        DragTrail.DragListener listener = editorListener;
        if (listener != null) {

            if(giftData != null) {

                int cnt = giftData.pointCount;
                int max = giftData.maxPoints;
                JalviVelBusiness business = (JalviVelBusiness) listener;
                business.mainHandler.post(new GiftSendRunnable(business, cnt));
            }
        }
    }

    /**
     * Replays the current drawing on a background thread. It returns false when there is no data,
     * when the renderer is invalid, or when no usable point array can be built. It returns true
     * once the thread has started.
     */
    public boolean startRender(final int interval, final int timeout, final RenderSession.Listener listener) {
        if (null == this.giftData) {
            return false;
        }
        // Brush size is forced into 16..100, the interval into 16..100 ms and the timeout into
        // 0..5000 ms. For example, interval 10 becomes 16 and timeout 8000 becomes 5000.
        if (this.giftData.brushSize < 16) {
            this.giftData.brushSize = 16;
        } else if (this.giftData.brushSize > 100) {
            this.giftData.brushSize = 100;
        }
        final int step = interval < 16 ? 16 : (interval > 100 ? 100 : interval);
        final int process = timeout < 0 ? 0 : (timeout > 5000 ? 5000 : timeout);
        if (null != this.frame && this.frame.isInvalid()) {
            return false;
        }
        // A bound or active session is cancelled first. reset blocks until the old RenderTask has
        // set STOPPED, and only then is the session rebound to this view.
        if (!this.session.isReleased() || !this.session.isStopped()) {
            this.session.reset();
        }
        this.session.giftData = this.giftData;
        this.session.view = this;
        this.session.frame = this.frame;
        boolean success = false;
        // The compare-and-set from STOPPED to STARTED lets only one caller launch a task for this
        // session.
        if (step >= 16 && step <= 100 && !session.isReleased() && session.state.compareAndSet(RenderSession.STATE_STOPPED, RenderSession.STATE_STARTED)) {
            StrokePoint[] items = null;
            // Flattens every stroke into one array in drawing order, skipping null or empty lists
            // and null points. For example, strokes [[a, b], [c]] with pointCount 3 give [a, b,
            // c]. If the non-null count differs from pointCount, the array is dropped.
            int total = session.giftData.pointCount;
            if (total > 0) {
                items = new StrokePoint[total];
                int k = 0;
                for (int i = 0; i < session.giftData.strokes.size(); i += 1) {
                    List<StrokePoint> list = session.giftData.strokes.get(i);
                    if (null != list && !list.isEmpty()) {
                        for (int j = 0; j < list.size(); j += 1) {
                            StrokePoint item = list.get(j);
                            if (null != item) {
                                items[k] = item;
                                k += 1;
                            }
                        }
                    }
                }
                if (k != total) {
                    items = null;
                }
            }
            if (null != items) {
                success = true;
                Runnable runnable = new RenderTask(session, listener, items, step, process);
                StringBuilder builder = new StringBuilder();
                byte[] bytes = {};
                byte[] key = {-126, -9};
                for (int n = 0, m = 0; n < 11; n += 1, m += 1) {
                    if (m >= 2) {
                        m = 0;
                    }
                    bytes[n] ^= key[m];
                }
                String name = builder.append(new String(bytes, StandardCharsets.UTF_8)).append(System.identityHashCode(session)).toString();
                // The RenderTask runs on its own PriorityThread, so its pacing sleeps stay off the
                // view's thread.
                PriorityThread thread = new PriorityThread(runnable, name);
                thread.start();
            } else {
                // With nothing to replay, the session goes back to STOPPED so a later call can
                // start it.
                this.session.state.set(RenderSession.STATE_STOPPED);
            }
        }
        return success;
    }

    /**
     * Draws the whole drawing at once, but only while no session is bound or running. With no data
     * it blanks the renderer instead.
     */
    public void refreshFrame() {
        if (this.session.isReleased() && this.session.isStopped()) {
            if (this.giftData != null) {
                this.frame.render(this.giftData);
            } else {
                this.frame.clear();
            }
            invalidate();
        }
    }

    /**
     * Cancels any replay, clamps the brush size to 16..100 and ends any drag. The new data then
     * becomes the dragger's controller as well, is resized to the renderer with keep, and the
     * listener is notified.
     */
    public void setGiftData(DrawingData giftData, boolean keep) {
        if (!this.session.isReleased() || !this.session.isStopped()) {
            this.session.reset();
        }
        if(giftData != null){
            if (giftData.brushSize < 16) {
                giftData.brushSize = 16;
            } else if (giftData.brushSize > 100) {
                giftData.brushSize = 100;
            }
        }

        this.touching.set(false);

        this.dragger.controller = this.giftData = giftData;
        // The drag counter is cleared and the last point set to (-1, -1), the same reset state
        // used before a new drag.
        this.dragger.counter.set(0);
        this.dragger.lastPoint.x = -1f;
        this.dragger.lastPoint.y = -1f;

        this.giftData.resize(this.frame.width, this.frame.height, keep);

        this.postGiftUpdate();
    }

    /**
     * Installs the bitmap as the renderer's layer. Its size later bounds where touch points may
     * land.
     */
    public boolean setBitmap(Bitmap bitmap, int size, boolean flag) {
        // size is in dp, clamped to 16..128. For example, size 40 at density 2 gives 80 px. A
        // 160x120 bitmap then scales by min(0.5, 0.667) = 0.5.
        if (size < 16) {
            size = 16;
        } else if (size > 128) {
            size = 128;
        }
        if (bitmap != null) {
            if (bitmap.isRecycled()) {
                return false;
            }
            float width = size * ResourceProvider.getInstance().getDisplayMetrics().density;
            if (bitmap.getWidth() != width || bitmap.getHeight() != width) {
                float scale = Math.min(width / bitmap.getWidth(), width / bitmap.getHeight());
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);

                Bitmap b = LMBitmapHelper.createBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                // flag means this view owns the bitmap. An owned original is recycled once the
                // scaled copy replaces it, and the copy itself is then owned.
                if (flag) {
                    bitmap.recycle();
                }
                bitmap = b;
                flag = true;
            }
        }
        DrawingRenderer frame = this.frame;
        // The layer is swapped under the renderer's lock, which onDraw and onLayout also hold.
        // frame.dirty records ownership, and onLayout recycles the layer only when it is set. A
        // null or recycled bitmap clears the layer.
        synchronized (frame) {
            if (null == bitmap || bitmap.isRecycled()) {
                frame.layer = null;
                frame.dirty = false;
            } else {
                frame.layer = bitmap;
                frame.dirty = flag;
            }
        }
        // Changing the layer wipes all recorded strokes and zeroes the point count, then notifies
        // the listener.
        if (null != this.giftData) {
            this.giftData.pointCount = 0;
            this.giftData.strokes.clear();
            this.postGiftUpdate();
        }
        return true;
    }

    /**
     * Cancels and unbinds the session unless it is already both released and stopped. This may
     * block until a running replay finishes.
     */
    public void resetSession() {
        if (!this.session.isReleased() || !this.session.isStopped()) {
            this.session.reset();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DrawingRenderer frame = this.frame;
        if (frame == null || frame.isInvalid()) {
            return;
        }
        // In mode two with no replay running, pending drag changes (counter above 0) are flushed
        // by re-rendering the whole drawing into the renderer before it is painted.
        if (isModeTwo() && this.session.isStopped()) {
            if (!dragger.isDetached() && dragger.counter.getAndSet(0) > 0) {
                dragger.counter.set(0);
                dragger.container.render(dragger.controller);
            }
        }
        // The buffer is read under the renderer's lock, so onLayout cannot recycle it during the
        // draw.
        synchronized (frame) {

            Bitmap bitmap = frame.isInvalid() ? null : frame.buffer;
            if (null == bitmap || bitmap.isRecycled()) {
                return;
            }
            int vw = canvas.getWidth();
            int vh = canvas.getHeight();
            if (vw > 0 && vh > 0) {
                int iw = bitmap.getWidth();
                int ih = bitmap.getHeight();
                if (iw > 0 && ih > 0) {
                    // Scales the buffer uniformly to fit and centres it. For example, a 1080x1920
                    // canvas and a 540x540 buffer give scale min(2, 3.56) = 2, so it is drawn
                    // 1080x1080 from top 420.
                    float scale = Math.min((float) vw / (float) iw, (float) vh / (float) ih);
                    float cw = iw * scale;
                    float ch = ih * scale;
                    RectF dst = new RectF((vw - cw) / 2f, (vh - ch) / 2f, (vw + cw) / 2f, (vh + ch) / 2f);
                    Rect src = new Rect(0, 0, iw, ih);
                    canvas.drawBitmap(bitmap, src, dst, null);
                }

            }
        }

    }

    @Override
    public void onLayout(boolean hasChanged, int left, int top, int right, int bottom) {
        super.onLayout(hasChanged, left, top, right, bottom);
        // While the renderer is invalid, a view size of 1..8192 on each side is adopted. Status -1
        // (empty size), -2 (over 8192) or -3 (renderer turned valid before the lock) leads to a
        // full teardown instead.
        if(frame.isInvalid()){
            DrawingRenderer frame = this.frame;
            int vw = getWidth();
            int vh = getHeight();
            int status = 0;
            synchronized (frame){
                if(vw <= 0 || vh <= 0){
                    status = -1;
                }else if(vw > 8192 || vh > 8192){
                    status = -2;
                }else if(!frame.isInvalid()){
                    status = -3;
                }else {
                    frame.width = vw;
                    frame.height = vh;
                    status = 0;
                }
            }
            if(0 != status){
                // Teardown detaches the canvas and recycles the buffer. It recycles the layer only
                // when dirty marks it as owned, then clears every field.
                synchronized (frame) {
                    frame.width = 0;
                    frame.height = 0;
                    if (null != frame.canvas) {
                        frame.canvas.setBitmap(null);
                        frame.canvas = null;
                    }
                    if (null != frame.buffer) {
                        if (!frame.buffer.isRecycled()) {
                            frame.buffer.recycle();
                        }
                        frame.buffer = null;
                    }
                    if (null != frame.layer) {
                        if (frame.dirty && !frame.layer.isRecycled()) {
                            frame.layer.recycle();
                        }
                        frame.layer = null;
                    }
                    frame.dirty = false;
                }
            }
        }else{
            // A valid renderer follows a new size only if both sides are within 1..8192; otherwise
            // it keeps its old size.
            DrawingRenderer frame = this.frame;
            int vw = getWidth();
            int vh = getHeight();
            synchronized (frame) {
                if (vw > 0 && vh > 0) {
                    if (vw <= 8192 && vh <= 8192) {
                        frame.width = vw;
                        frame.height = vh;
                    }
                }
            }
        }
        // The data is resized to the renderer's size. Its content is kept when it already has
        // points or a size.
        DrawingData data = this.giftData;
        if (null != data) {
            boolean exists = data.pointCount > 0 || data.width > 0 || data.height > 0;
            data.resize(this.frame.width, this.frame.height, exists);
        }
    }

    public JalviVelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // ConstraintLayout, being a ViewGroup, skips onDraw unless this is turned off.
        setWillNotDraw(false);

        dragger.container = frame;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_DOWN)
            {
                boolean exists = this.frame.layer != null;
                if(isModeTwo() && session.isStopped() && !this.frame.isInvalid() && exists)
                {
                    touching.set(true);
                    float x = event.getX();
                    float y = event.getY();
                    DragTrail dragger = this.dragger;
                    if (null == dragger)
                    {
                        return true;
                    }
                    // startStroke runs only if resize succeeds, and addPoint only if startStroke
                    // does.
                    if (!dragger.isDetached() && dragger.controller.resize(dragger.container.width, dragger.container.height, true) && dragger.controller.startStroke())
                    {
                        // The point is clamped so the layer, centred on it, stays inside the
                        // renderer. For example, with width 1000 and a 100-wide layer, x 20
                        // becomes 50 and x 980 becomes 950.
                        int cw = dragger.container.width;
                        int ch = dragger.container.height;
                        int sw = dragger.container.getLayerWidth() / 2;
                        int sh = dragger.container.getLayerHeight() / 2;
                        if (x - sw < 0f) {
                            x = sw;
                        } else if (x + sw >= cw) {
                            x = cw - sw;
                        }
                        if (y - sh < 0f) {
                            y = sh;
                        } else if (y + sh >= ch) {
                            y = ch - sh;
                        }
                        if (dragger.controller.addPoint(x, y)) {
                            dragger.lastPoint.x = x;
                            dragger.lastPoint.y = y;
                            dragger.container.drawDot(x, y, 1f);
                        }
                    }
                    // Repaints and notifies even when the point was refused. The method then
                    // returns true so the rest of the gesture still arrives.
                    invalidate();
                    postGiftUpdate();

                }
                else
                {
                    DragTrail.DragListener listener = editorListener;
                    // The message appears only when no layer is set; the other refusals are
                    // silent.
                    if (null != listener && !exists) {
                        ((JalviVelBusiness) listener).showMessage(R.string.dos);
                    }
                    touching.set(false);
                    return false;
                }
            }else{
                if (!touching.get()) {
                    return false;
                }
                 if (MotionEvent.ACTION_MOVE == event.getAction()) {
                    float x = event.getX();
                    float y = event.getY();
                     // A move to negative coordinates or beyond the view's width or height ends
                     // the drag. The dragger is reset, touching is cleared and false is returned.
                     if (x < 0 || y < 0) {
                         if (null != dragger) {
                             dragger.reset();
                         }
                         touching.set(false);
                         postGiftUpdate();
                         return false;
                     }
                     boolean inside = x < getRight() - getLeft() && y < getBottom() - getTop();
                     if (!inside) {
                         if (null != dragger) {
                             dragger.reset();
                         }
                         touching.set(false);
                         postGiftUpdate();
                         return false;
                     }
                    // The dragger handles the move, then the view repaints and the listener is
                    // notified.
                    dragger.onDrag(x, y);
                    invalidate();
                    postGiftUpdate();
                } else if (MotionEvent.ACTION_UP == event.getAction()) {
                     float x = event.getX();
                     float y = event.getY();
                     if (null != dragger) {
                         // The release position goes through onDrag before the reset, so the last
                         // point counts. If no points remain afterwards, the limit message is
                         // shown.
                         dragger.onDrag(x, y);
                         dragger.reset();
                         invalidate();
                         postGiftUpdate();
                         if (null != giftData && giftData.remainingPoints() <= 0) {
                             DragTrail.DragListener listener = editorListener;
                             if (null != listener) {
                                 int maxPoints = giftData.maxPoints;
                                 ((JalviVelBusiness) listener).showMessage(R.string.dot);
                             }
                         }
                     }
                     touching.set(false);
                } else if (MotionEvent.ACTION_CANCEL == event.getAction()) {
                     if (null != dragger) {
                         dragger.reset();
                         invalidate();
                         postGiftUpdate();
                     }
                     touching.set(false);
                } else if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
                     if (null != dragger) {
                         dragger.reset();
                         invalidate();
                         postGiftUpdate();
                     }
                     touching.set(false);
                } else {
                     if (null != dragger) {
                         dragger.reset();
                         invalidate();
                         postGiftUpdate();
                     }
                     touching.set(false);
                }
            }
            return true;
    }

    public void setEditorListener(DragTrail.DragListener editorListener) {
        this.editorListener = editorListener;
    }

    /**
     * Invalidates so onDraw applies the new mode at once.
     */
    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }
}
