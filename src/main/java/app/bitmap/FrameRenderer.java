/*
 * Connects a drawing surface to a ParticleEmitter worker thread. acquire only proceeds once size
 * has been set. It creates the surface's bitmap, canvas, paint and matrix when the surface is
 * invalid, starts the worker on a PriorityThread when it is stopped and a source is set, and then
 * adds up to count pending tasks, with at most 20 pending in total. setSize records the size,
 * rebuilds an existing bitmap at the new dimensions and forwards the size to a running worker.
 * finalize moves the worker to state 4, waits for its thread, resets it to state 0 and releases
 * the surface. worker.stateCounter holds the worker state and also serves as the monitor for the
 * wait and notifyAll calls.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.text.TextUtils;
import android.util.Size;

import androidx.media3.common.f0_2;

import app.ads.query.RefreshLayoutHelper;
import app.connection.FileLogger;
import app.crypto.Strings;
import app.util.CryptoTables;
import app.util3.PriorityThread;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import app.logging.LogConfig;

public final class FrameRenderer {
    public final ParticleEmitter worker;
    /**
     * Written by setSize and cleared by finalize; acquire copies it into a local once, so a single
     * call works with one value.
     */
    public volatile Size size;
    public final BitmapSurface surface;
    /**
     * The worker can only be started while this is non-null; it becomes worker.imageSource.
     */
    public RefreshLayoutHelper source;
    public ParticleListener listener;
    /**
     * Handed to the worker as its origin each time acquire starts it.
     */
    public PointF point;

    /**
     * Nothing is allocated here; the surface stays invalid until acquire or setSize has a size to
     * build from.
     */
    public FrameRenderer(ParticleListener listener) {
        this.surface = new BitmapSurface();
        this.worker = new ParticleEmitter();
        this.point = new PointF();
        this.listener = listener;
    }

    /**
     * Returns true only when count is at least 1 and the worker is running by the time tasks are
     * added. The method returns false when size is null, when building the surface fails, when the
     * worker cannot be started, or when count is below 1, even if the worker was just started.
     */
    public boolean acquire(int count) {
        Size currentSize = size;
        if(currentSize == null){
            //异或解码
            byte[] tagBytes = {};
            byte[] tagKey = {-74, -20};
            for (int i = 0, k = 0; i < 8; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                tagBytes[i] ^= tagKey[k];
            }
            String tag = new String(tagBytes, StandardCharsets.UTF_8);
            byte[] msgBytes = {};
            byte[] msgKey = {-87, -42};
            for (int i = 0, k = 0; i < 14; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                msgBytes[i] ^= msgKey[k];
            }
            FileLogger.logEvent(tag, new String(msgBytes, StandardCharsets.UTF_8));
            return false;
        }
        // Builds the surface at the stored size. Failure codes: -1 for a zero or negative side, -2
        // for a side above 4096, -10 or -11 when createBitmap throws, and -20 for a null bitmap.
        // On API 26 and later the bitmap is created with hasAlpha set to true.
        if(surface.isInvalid()){//画板无效时重新创建位图、画布和画笔
            int width = currentSize.getWidth();
            int height = currentSize.getHeight();
            int ret;
            if (width <= 0 || height <= 0) {
                ret = -1;
            } else if (width > 4096 || height > 4096) {
                ret = -2;
            } else if (!surface.isInvalid()) {
                ret = -3;
            } else {
                ret = 0;
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        surface.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888, true);
                    } else {
                        surface.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ret = -10;
                } catch (Throwable e) {
                    e.printStackTrace();
                    ret = -11;
                }
                if (ret == 0) {
                    if (surface.bitmap == null) {
                        ret = -20;
                    } else {
                        //绑定画板
                        surface.canvas = new Canvas();
                        surface.canvas.setBitmap(surface.bitmap);
                        surface.paint = new Paint();
                        surface.paint.setAlpha(255);
                        surface.matrix = new Matrix();
                    }
                }
            }
            // Any nonzero code is passed with the tag to f0_2.t, and acquire fails.
            if (0 != ret){
                //异或解码
                byte[] tagBytes = {};
                byte[] tagKey = {70, 75};
                for (int i = 0, k = 0; i < 8; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    tagBytes[i] ^= tagKey[k];
                }
                String tag = new String(tagBytes, StandardCharsets.UTF_8);
                StringBuilder builder = new StringBuilder();
                byte[] msgBytes = {};
                byte[] msgKey = {30, -127};
                for (int i = 0, k = 0; i < 29; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    msgBytes[i] ^= msgKey[k];
                }
                f0_2.t(builder, new String(msgBytes, StandardCharsets.UTF_8), ret, tag);
                return false;
            }
        }
        // The worker receives only a WeakReference to listener, so the running thread does not
        // keep the listener reachable.
        if(worker.isStopped()){
            RefreshLayoutHelper currentSource = source;
            WeakReference<ParticleListener> weakListener = new WeakReference<>(listener);
            boolean started = false;
            if (currentSource != null) {
                if (worker.isStopped()) {
                    boolean claimed;
                    synchronized (worker.stateCounter) {
                        //只有空闲状态(0)才能启动工作线程
                        claimed = worker.stateCounter.compareAndSet(0, 1);
                        if (!claimed) {
                            byte[] busyBytes = {};
                            byte[] busyKey = {-57, -83};
                            for (int i = 0, k = 0; i < 48; i++, k++) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                busyBytes[i] ^= busyKey[k];
                            }
                            new String(busyBytes, StandardCharsets.UTF_8);
                            worker.stateCounter.get();
                            int level = LogConfig.level;
                            TextUtils.isEmpty(null);
                        }
                    }
                    if (claimed) {
                        Strings decoder = CryptoTables.decoder;
                        decoder.decode(new byte[]{}, new byte[]{});
                        int level = LogConfig.level;
                        TextUtils.isEmpty(null);
                        // The worker fields are filled in before thread.start, so the new thread
                        // sees them. The interval is 33 ms. sourceHolder keeps the thread so that
                        // finalize can join it.
                        worker.state = 30;
                        worker.imageSource = currentSource;
                        worker.intervalMs = 33;
                        worker.listener = weakListener;
                        PriorityThread thread = new PriorityThread(new StateChangeTask(worker, false),
                                decoder.decode(new byte[]{}, new byte[]{}));
                        worker.sourceHolder = thread;
                        thread.start();
                        decoder.decode(new byte[]{}, new byte[]{});
                        TextUtils.isEmpty(null);
                        started = true;
                    }
                } else {
                    byte[] stoppedBytes = {};
                    byte[] stoppedKey = {112, -79};
                    for (int i = 0, k = 0; i < 22; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        stoppedBytes[i] ^= stoppedKey[k];
                    }
                    new String(stoppedBytes, StandardCharsets.UTF_8);
                    worker.stateCounter.get();
                    int level = LogConfig.level;
                    TextUtils.isEmpty(null);
                }
            }
            // Reached when source is null, when the worker stopped check no longer held, or when
            // the claim was lost.
            if(!started){
                byte[] tagBytes = {};
                byte[] tagKey = {-50, -20};
                for (int i = 0, k = 0; i < 8; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    tagBytes[i] ^= tagKey[k];
                }
                String tag = new String(tagBytes, StandardCharsets.UTF_8);
                byte[] msgBytes = {};
                byte[] msgKey = {68, -49};
                for (int i = 0, k = 0; i < 25; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    msgBytes[i] ^= msgKey[k];
                }
                FileLogger.logEvent(tag, new String(msgBytes, StandardCharsets.UTF_8));
                return false;
            }
            // Applied after the thread has started: the worker takes the current size and the
            // origin point, and idleTimeout, sessionLimit and timeListener are cleared.
            worker.setSize(currentSize.getWidth(), currentSize.getHeight());
            worker.idleTimeout = 0L;
            worker.sessionLimit = 0L;
            worker.timeListener = null;
            worker.origin = point;
        }
        // A count below 1 skips task handling and the method returns false at the end.
        if (count >= 1) {
            //待处理任务数上限为20
            if (count > 20) {
                count = 20;
            }
            if (!worker.isStopped()) {
                synchronized (worker.stateCounter) {
                    int state = worker.stateCounter.get();
                    // Tasks are added only in states 1, 2 and 3. In any other state, or when the
                    // queue is full, the method still returns true as long as the worker is not
                    // stopped.
                    if (3 == state || 2 == state || 1 == state) {
                        // Adds count or the remaining room, whichever is smaller. With 15 pending
                        // and count 8, free is 5, which is not above 8, so 5 are added and pending
                        // reaches 20. With 15 pending and count 3, 3 are added and pending reaches
                        // 18.
                        int free = 20 - worker.pendingCount.get();
                        if (free > 0) {
                            Strings decoder = CryptoTables.decoder;
                            if (free > count) {
                                worker.pendingCount.addAndGet(count);
                                decoder.decode(new byte[]{}, new byte[]{-86, 72});
                            } else {
                                worker.pendingCount.addAndGet(free);
                                decoder.decode(new byte[]{}, new byte[]{-32, 34});
                            }
                            decoder.decode(new byte[]{}, new byte[]{});
                            decoder.decode(new byte[]{}, new byte[]{});
                            int level = LogConfig.level;
                            TextUtils.isEmpty(null);
                            // Wakes any thread waiting on stateCounter so the newly added tasks
                            // are seen.
                            worker.stateCounter.notifyAll();
                        }
                    }
                    return true;
                }
            }
            // The worker was stopped by the time tasks were to be added, so nothing is queued.
            byte[] stoppedBytes = {};
            byte[] stoppedKey = {28, 118};
            for (int i = 0, k = 0; i < 64; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                stoppedBytes[i] ^= stoppedKey[k];
            }
            new String(stoppedBytes, StandardCharsets.UTF_8);
            int level = LogConfig.level;
            TextUtils.isEmpty(null);
        }
        return false;
    }

    /**
     * The size is stored before anything else, so a later acquire builds at this size even when
     * there is no bitmap yet. Only a valid surface is rebuilt here: codes -1 and -2 reject bad
     * dimensions, and the same width and height keep the current bitmap.
     */
    public void setSize(int w, int h){
        size = new Size(w,h);
        if(!surface.isInvalid()){
            //size变化后利用原绘图画板进行尺寸变更
            int ret;
            if (w <= 0 || h <= 0) {
                ret = -1;
            } else if (w > 4096 || h > 4096) {
                ret = -2;
            } else if (surface.isInvalid()) {
                ret = -3;
            } else if (w == surface.bitmap.getWidth() && h == surface.bitmap.getHeight()) {
                //尺寸不变则无需重建
                ret = 0;
            } else {
                // The canvas is unbound before the old bitmap is recycled. Canvas, paint and
                // matrix are kept, and the canvas is later bound to the new bitmap.
                surface.canvas.setBitmap(null);
                if (!surface.bitmap.isRecycled()) {
                    surface.bitmap.recycle();
                    surface.bitmap = null;
                }
                //重新创建bitmap, 绑定画板
                ret = 0;
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        surface.bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888, true);
                    } else {
                        surface.bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ret = -10;
                } catch (Throwable e) {
                    e.printStackTrace();
                    ret = -11;
                }
                if (ret == 0) {
                    Bitmap created = surface.bitmap;
                    if (created == null) {
                        ret = -12;
                    } else {
                        //绑定画板 复用已有资源
                        surface.canvas.setBitmap(created);
                    }
                }
            }
            // A failed rebuild releases the whole surface, and acquire then recreates it from the
            // stored size.
            if(0 != ret){
                //失败则释放画板
                surface.release();
            }
        }
        // A running worker is resized as well, so that it matches the surface.
        if(!worker.isStopped()){
            worker.setSize(w,h);
        }
    }

    /**
     * Runs when the renderer is garbage collected. It stops and joins the worker thread, puts
     * every worker field back to its idle value, and then releases the surface and clears source
     * and size.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void finalize() throws Throwable {
        Strings decoder = CryptoTables.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        int level = LogConfig.level;
        TextUtils.isEmpty(null);
        if (null != worker) {
            decoder.decode(new byte[]{}, new byte[]{});
            TextUtils.isEmpty(null);
            int state = worker.stateCounter.get();
            // States 4 and 5 are left as they are. In any other state, pending tasks are dropped
            // and the stop transition below is attempted.
            if (4 == state) {
                byte[] stopBytes = {};
                byte[] stopKey = {-4, -126};
                for (int i = 0, k = 0; i < 18; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    stopBytes[i] ^= stopKey[k];
                }
                new String(stopBytes, StandardCharsets.UTF_8);
                level = LogConfig.level;
                TextUtils.isEmpty(null);
            } else if (5 == state) {
                byte[] endBytes = {};
                byte[] endKey = {-20, 23};
                for (int i = 0, k = 0; i < 17; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    endBytes[i] ^= endKey[k];
                }
                new String(endBytes, StandardCharsets.UTF_8);
                level = LogConfig.level;
                TextUtils.isEmpty(null);
            } else {
                worker.pendingCount.set(0);
                synchronized (worker.stateCounter) {
                    decoder.decode(new byte[]{}, new byte[]{});
                    TextUtils.isEmpty(null);
                    // Whichever of states 1, 3 or 2 is current is switched to 4, and waiting
                    // threads are woken so the worker can observe it. State 0 is not in the chain
                    // and is left unchanged.
                    if (worker.stateCounter.compareAndSet(1, 4)
                            || worker.stateCounter.compareAndSet(3, 4)
                            || worker.stateCounter.compareAndSet(2, 4)) {
                        decoder.decode(new byte[]{}, new byte[]{});
                        TextUtils.isEmpty(null);
                        worker.stateCounter.notifyAll(); //唤醒
                    }else{
                        decoder.decode(new byte[]{}, new byte[]{});
                        worker.stateCounter.get();
                        TextUtils.isEmpty(null);
                    }
                }
            }
            // The join is attempted only while the thread is still alive; pending tasks are zeroed
            // first.
            if (null != worker.sourceHolder) {
                if(worker.sourceHolder.isAlive()){
                    byte[] aliveBytes = {};
                    byte[] aliveKey = {-104, -73};
                    for (int i = 0, k = 0; i < 32; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        aliveBytes[i] ^= aliveKey[k];
                    }
                    new String(aliveBytes, StandardCharsets.UTF_8);
                    level = LogConfig.level;
                    TextUtils.isEmpty(null);
                    worker.pendingCount.set(0);
                    // ret stays -1 if the join is interrupted and becomes -11 on any other
                    // exception; only a completed join sets it to 0.
                    int ret = -1;
                    try {
                        worker.sourceHolder.join();
                        ret = 0;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ret = -11;
                    }
                    //join未成功时，等待线程进入状态5或结束
                    if(ret != 0 && worker.sourceHolder.isAlive()){
                        byte[] waitBytes = {};
                        byte[] waitKey = {-107, 85};
                        for (int i = 0, k = 0; i < 33; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            waitBytes[i] ^= waitKey[k];
                        }
                        new String(waitBytes, StandardCharsets.UTF_8);
                        TextUtils.isEmpty(null);
                        synchronized (worker.stateCounter) {
                            // wait(300) releases the monitor and rechecks at least every 300 ms,
                            // stopping once the state reaches 5 or the thread has ended.
                            while (5 != worker.stateCounter.get() && worker.sourceHolder.isAlive()) {
                                try {
                                    worker.stateCounter.wait(300);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    byte[] doneBytes = {};
                    byte[] doneKey = {3, -121};
                    for (int i = 0, k = 0; i < 28; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        doneBytes[i] ^= doneKey[k];
                    }
                    new String(doneBytes, StandardCharsets.UTF_8);
                    worker.sourceHolder.isAlive();
                    TextUtils.isEmpty(null);
                    worker.sourceHolder = null;
                }
            }
            //清空任务,可重新开始工作
            worker.particles.clear();
            //reset
            worker.state = 0;
            worker.intervalMs = 0;
            worker.lastEmitTime = 0;
            worker.lastUpdateTime = 0;
            worker.lastActiveTime = 0;
            worker.listener = null;
            worker.timeListener = null;
            worker.addedCount = 0;
            worker.idleTimeout = 0;
            worker.sessionLimit = 0;
            worker.firstAddTime = 0;
            worker.lastAddTime = 0;
            worker.imageSource = null;
            worker.viewWidth = 0;
            worker.viewHeight = 0;
            worker.pendingCount.set(0);
            // The state is set back to 0 under the same monitor that acquire uses for
            // compareAndSet(0, 1), which lets the worker be claimed again.
            synchronized (worker.stateCounter) {
                worker.stateCounter.set(0);
            }
            byte[] resetBytes = {};
            byte[] resetKey = {-82, 25};
            for (int i = 0, k = 0; i < 16; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                resetBytes[i] ^= resetKey[k];
            }
            new String(resetBytes, StandardCharsets.UTF_8);
            TextUtils.isEmpty(null);
        }
        // 释放Bitmap
        if(null != surface){
            // Recycles the bitmap and unbinds the canvas, so any later use of the surface finds it
            // invalid.
            surface.release();
        }
        source = null;
        size = null;
        super.finalize();
    }
}
