/*
 * Emits bitmap particles from an origin point and moves them along quadratic Bezier curves on a
 * loop thread, handing a copy of the live list to a ParticleListener after each update.
 * StateChangeTask moves stateCounter out of STATE_INIT to RUNNING or STOPPING and then calls
 * runLoop. The loop runs until a listener, image source or holder is missing or the state leaves
 * RUNNING/STOPPING, and then stores STATE_STOPPED. tryEmit gates and throttles calls to
 * addParticle, which takes a random bitmap from imageSource and appends a particle. Non-forced
 * additions form a session that runLoop reports to TimeListener.onTick once it runs past
 * sessionLimit or stays idle past idleTimeout.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import app.ads.query.RefreshLayoutHelper;
import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.util3.PriorityThread;
import app.util3.ScreenUtils;
import sync.PageDiffer;

/**
 * Particle manager that emits bitmaps along Bezier curves at a fixed interval
 * and reports finished sessions to a time listener
 */
public final class ParticleEmitter {

    // State constants
    final static int STATE_INIT = 1;
    /**
     * Values held in stateCounter; runLoop only keeps iterating while the state is RUNNING or
     * STOPPING.
     */
    final static int STATE_RUNNING = 2;
    final static int STATE_STOPPING = 3;
    final static int STATE_STOPPED = 5;

    // Configuration
    private final static long TIME_TOTAL = 3000;// Curve time scale
    /**
     * addParticle refuses new particles once the list holds this many.
     */
    private static final int MAX_PARTICLES = 40;// Maximum active particles
    private static final int DEFAULT_OBJECT_SIZE = 40; // Particle size (dp)
    /**
     * Measured from lastActiveTime; unrelated to the per-instance idleTimeout used for session
     * reports.
     */
    private static final long IDLE_TIMEOUT = 60000; // Running-mode emission window after activation (ms)

    // State
    public final AtomicInteger stateCounter = new AtomicInteger(0);
    /**
     * runLoop removes expired or unusable entries in place, while listeners only ever receive a
     * copy.
     */
    public final List<Particle> particles = new ArrayList<>();

    // Parameters
    public int state;
    /**
     * Loop period in ms; when it is 0 or negative no iteration ever reaches emission or the
     * particle update.
     */
    public int intervalMs;
    /**
     * Session reports only run while idleTimeout >= 3000 and idleTimeout <= sessionLimit <= 60000.
     */
    public long sessionLimit;
    public long idleTimeout;

    // Pending emissions
    public final AtomicInteger pendingCount = new AtomicInteger(0);

    // Timestamps
    public long lastEmitTime;
    /**
     * Time of the last tryEmit that got past its gates, whether or not a particle was added; used
     * for the 100 ms throttle.
     */
    public long lastUpdateTime;
    /**
     * Session bounds; firstAddTime of 0 or less means no session has started, and both are reset
     * to 0 after onTick.
     */
    public long lastAddTime;
    public long firstAddTime;

    // Bitmap source
    public RefreshLayoutHelper imageSource;
    /**
     * Only checked for null by isStopped.
     */
    public PriorityThread sourceHolder;

    // Animation size
    public int viewWidth;
    /**
     * addParticle refuses while either dimension is 0 or negative.
     */
    public int viewHeight;
    /**
     * Start point and first position of every particle; addParticle reads its x and y, so it must
     * be set before particles are added.
     */
    public PointF origin;

    // Callbacks
    public WeakReference<ParticleListener> listener;
    /**
     * Held weakly: a cleared ParticleListener ends the loop through isStopped, while a cleared
     * TimeListener only skips session reports.
     */
    public WeakReference<TimeListener> timeListener;

    // Time-based tracking
    public long addedCount;
    /**
     * Set when StateChangeTask starts running mode; opens the IDLE_TIMEOUT window checked by
     * tryEmit.
     */
    public long lastActiveTime;

    /**
     * Set view size for particle animation
     */
    public void setSize(int width, int height) {
        // Read by addParticle, which refuses to add particles until both values are positive.
        viewWidth = width;
        viewHeight = height;

        XorCodec codec = CryptoTables.tableL;
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        int defaultFlag = Defaults.FLAG_NONE;
        TextUtils.isEmpty(null);
    }

    /**
     * Check if particle manager has been stopped
     */
    public boolean isStopped() {
        // runLoop exits and addParticle refuses as soon as any of these is missing, including a
        // ParticleListener that has been collected.
        return listener == null ||
                listener.get() == null ||
                imageSource == null ||
                sourceHolder == null;
    }

    /**
     * Each pass checks for stop, reads the state, runs the session check, waits while STOPPING and
     * idle, waits out the emit interval, then emits and updates particles. The thread calling this
     * stays blocked until the loop ends.
     */
    public static void runLoop(ParticleEmitter m) {
        List<Particle> p;

        for (; ; ) {

            if (m.isStopped()) {
                break;
            }

            // Read once per pass; later branches use this snapshot even if stateCounter changes
            // during the pass.
            int flag = m.stateCounter.get();
            // Any other state, such as INIT or STOPPED, ends the loop.
            if (STATE_RUNNING != flag && STATE_STOPPING != flag) {
                byte[] message = {};
                byte[] key = {-116, -121};
                int pos = 0;
                int keyPos = 0;
                while (pos < 54) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    message[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(message, charset);
                int defaultFlag = Defaults.FLAG_NONE;
                TextUtils.isEmpty(null);
                break;
            }

            final long now = SystemClock.elapsedRealtime();

            // Example: with idleTimeout 5000 and sessionLimit 20000, a session ends when its adds
            // span more than 20000 ms or when no add has happened for more than 5000 ms.
            if (m.addedCount > 0 && m.idleTimeout >= 3000 && m.sessionLimit <= 60000 && m.sessionLimit >= m.idleTimeout) {
                final boolean maxTime = (m.lastAddTime - m.firstAddTime) > m.sessionLimit;
                // Idleness is only tested when the span limit was not hit, so each report has
                // exactly one cause.
                final boolean inactive = !maxTime && (now - m.lastAddTime) > m.idleTimeout;

                if (maxTime || inactive) {
                    WeakReference<TimeListener> lt = m.timeListener;
                    if (lt != null) {
                        TimeListener l = lt.get();
                        if (l != null) {
                            XorCodec codec = CryptoTables.tableL;
                            codec.decode(new byte[]{}, new byte[]{});
                            codec.decode(new byte[]{}, new byte[]{});
                            codec.decode(new byte[]{}, new byte[]{});
                            codec.decode(new byte[]{}, new byte[]{});
                            int defaultFlag = Defaults.FLAG_NONE;
                            TextUtils.isEmpty(null);
                            // Counters are reset only after a report is delivered, so while no
                            // TimeListener is set the session keeps growing.
                            l.onTick(m.addedCount);
                            m.firstAddTime = 0;
                            m.lastAddTime = 0;
                            m.addedCount = 0;
                        }
                    }
                }
            }

            // While STOPPING with nothing on screen and nothing pending, waits up to 1 s on
            // stateCounter's monitor, adds one counted particle if the state has meanwhile become
            // RUNNING, and starts the next pass.
            if (STATE_STOPPING == flag && m.particles.isEmpty() && m.pendingCount.get() <= 0) {
                synchronized (m.stateCounter) {
                    try {
                        m.stateCounter.wait(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (STATE_RUNNING == m.stateCounter.get()) {
                    m.addParticle(false);
                }
                continue;
            }

            final long responseTime = SystemClock.elapsedRealtime();
            boolean emitFlag = false;
            // Paces emission and updates alike. Example: intervalMs 16 with the last emit 10 ms
            // ago waits 6 ms and retries on the next pass, and only a pass where at least 16 ms
            // have elapsed emits.
            if (m.intervalMs > 0) {
                long elapsedTime = responseTime - m.lastEmitTime;
                if (elapsedTime >= m.intervalMs) {
                    m.lastEmitTime = responseTime;
                    emitFlag = true;
                } else {
                    long timeoutSize = m.intervalMs - elapsedTime;
                    synchronized (m.stateCounter) {
                        try {
                            m.stateCounter.wait(timeoutSize);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            if (!emitFlag) {
                continue;
            }

            // Running: regular emission
            if (STATE_RUNNING == flag) {
                // Running mode stays within the IDLE_TIMEOUT window, and its additions count
                // toward the session.
                m.tryEmit(SystemClock.elapsedRealtime(), false);
            } // Stopping: drain pending emissions
            else if (m.pendingCount.get() > 0) {
                // Stopping mode only adds while pending emissions remain, using one up per
                // success.
                m.tryEmit(SystemClock.elapsedRealtime(), true);
            }

            WeakReference<ParticleListener> listenerRef = m.listener;
            if (listenerRef == null) {
                continue;
            }

            ParticleListener l = listenerRef.get();
            if (l == null) {
                continue;
            }

            // No callback is made while the list is empty.
            if (m.particles.isEmpty()) {
                continue;
            }

            final long updateTime = SystemClock.elapsedRealtime();
            p = m.particles;

            for (int index = 0; index < p.size(); index++) {
                Particle particle = p.get(index);

                if (particle.bitmap == null || particle.bitmap.isRecycled()) {
                    // Stepping the index back keeps it on the element that shifted into the
                    // removed slot.
                    p.remove(index--);
                    continue;
                }

                final long lifeTime = updateTime - particle.birthTime;

                if (lifeTime > 1000) {
                    p.remove(index--);
                    continue;
                }

                // Map one second of life onto the curve's time scale
                final long timeElapsed = lifeTime <= 0 ? 0 : (long) (((float) lifeTime / 1000.0f) * TIME_TOTAL);

                PageDiffer curve = particle.curve;

                // Throws if the curve is missing; particles from the two-argument constructor
                // always have one.
                Objects.requireNonNull(curve);

                final float t = curve.interpolate(timeElapsed / (float) TIME_TOTAL);

                float oneMinusT = 1 - t;
                // Quadratic Bezier with first as start, second as end and third as control point.
                // Example: at t = 0.5 the weights are 0.25, 0.5 and 0.25.
                float x = (oneMinusT * oneMinusT) * ((PointF) curve.first).x + (2 * t * oneMinusT) * ((PointF) curve.third).x + (t * t) * ((PointF) curve.second).x;
                float y = (oneMinusT * oneMinusT) * ((PointF) curve.first).y + (2 * t * oneMinusT) * ((PointF) curve.third).y + (t * t) * ((PointF) curve.second).y;

                particle.position.x = x;
                particle.position.y = y;

                // Rotation
                if (t > 0.4f) {
                    // Rotation runs from 0 at t = 0.4 to 180 at t = 1, e.g. 90 at t = 0.7; below
                    // 0.4 it keeps its previous value.
                    particle.rotation = ((t - 0.4f) / 0.6f * 1.0f + 0.0f) * 180.0f;
                }

                // ALPHA CHANGE
                if (t > 0.8f) {
                    // Fades from 1 at t = 0.8 to about 0 at t = 1, e.g. 0.5 at t = 0.9.
                    particle.alpha = 1.0f - ((t - 0.8f) / 0.19999999f * 1.0f + 0.0f);
                }

                if (particle.bitmap != null && particle.bitmap.getWidth() != 0) {
                    int bw1 = particle.bitmap.getWidth();
                    float object = DEFAULT_OBJECT_SIZE;
                    // Scales the bitmap so its width draws at 40 dp. Example: if the conversion
                    // gives 120 px and the bitmap is 240 px wide, the scale is 0.5.
                    particle.scale = ScreenUtils.dpToPixelsRounded(object) / (bw1 * 1.0f);
                }
            }

            // The listener gets a new list, so later removals here do not change it; the Particle
            // objects themselves are shared.
            l.onParticlesUpdated(new ArrayList<>(m.particles));
        }

        synchronized (m.stateCounter) {
            // Set under the monitor on every exit from the loop.
            m.stateCounter.set(STATE_STOPPED);
        }

    }

    /**
     * Try to emit a particle
     *
     * @param currentTime       Current timestamp
     * @param restrictZeroToOne If true, a successful emission uses up one pending emission.
     *                          If false, emission only happens within the window after activation.
     */
    public final void tryEmit(long currentTime, boolean restrictZeroToOne) {
        // Running-mode emission only within the window after activation
        if (currentTime - lastActiveTime > IDLE_TIMEOUT && !restrictZeroToOne) {
            // Example: with lastActiveTime 0, a running-mode call at 60001 ms adds nothing.
            return;
        }

        // Throttle emission rate (minimum 100ms between emissions)
        if (currentTime - lastUpdateTime < 100) {
            return;
        }

        // Draining calls pass true, so their additions are not counted toward the session.
        boolean emitted = addParticle(restrictZeroToOne);

        // A pending emission has been used up
        if (emitted && restrictZeroToOne && pendingCount.get() > 0) {
            // Only a successful add uses up a pending emission, so a failed add is retried on a
            // later tick.
            pendingCount.decrementAndGet();
        }

        // Updated even when the add failed, so failures are throttled too.
        lastUpdateTime = currentTime;
    }

    /**
     * Add a new particle to the manager
     *
     * @param forced If false, the addition is counted for the time listener's session.
     * @return true on success, false if stopped, full, without view size or without a usable bitmap
     */
    public final boolean addParticle(boolean forced) {

        // Also covers a missing imageSource.
        if (isStopped()) {
            return false;
        }

        if (particles.size() >= MAX_PARTICLES) {
            return false;
        }

        // Particles need a known view size
        int bw = viewWidth;
        int bh = viewHeight;
        if (bw <= 0 || bh <= 0) {
            byte[] message = {};
            byte[] key = {-13, 78};
            int length = message.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                message[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(message, charset);
            int defaultFlag = Defaults.FLAG_NONE;
            TextUtils.isEmpty(null);
            return false;
        }

        if (imageSource == null) {
            byte[] message = {};
            byte[] key = {74, -34};
            int length = message.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                message[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(message, charset);
            int defaultFlag = Defaults.FLAG_NONE;
            TextUtils.isEmpty(null);
            return false;
        }

        Bitmap bitmap = imageSource.randomBitmap();

        // The bitmap is taken at random from the source on each call; a null or recycled result
        // adds nothing.
        if (bitmap == null || bitmap.isRecycled()) {
            byte[] message = {};
            byte[] key = {-62, -118};
            int length = message.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                message[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(message, charset);
            int defaultFlag = Defaults.FLAG_NONE;
            TextUtils.isEmpty(null);
            return false;
        }

        // Create new particle with Bezier curve trajectory
        final Particle particle = new Particle(bitmap, origin);
        // Sets the position to origin so the particle has a valid position before its first
        // update.
        particle.position.x = origin.x;
        particle.position.y = origin.y;

        particles.add(particle);
        // Forced additions, such as the ones that drain pending emissions, are left out of the
        // session counts.
        if (!forced) {
            final long currentTime = SystemClock.elapsedRealtime();
            // Only the first counted add of a session sets its start; every counted add moves its
            // end.
            if (firstAddTime <= 0) {
                firstAddTime = currentTime;
            }
            lastAddTime = currentTime;
            addedCount++;
        }

        return true;
    }

}
