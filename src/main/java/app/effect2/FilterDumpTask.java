/*
 * Registers this object as the dump listener on each named filter of a session's primary effect
 * facade, and passes dumped frames to a weakly held handler while a shared StateGate holds state
 * 2. configure moves the gate from 0 or 5 through 1 to 2 while registering. awaitState, used by
 * start, destroy and query, moves 1, 2 or 3 to 4, unregisters every filter, then sets 5. resume
 * moves 3 back to 2, and pause re-runs configure only when start left the pending flag set. The
 * dump callbacks read the gate state before doing any work.
 */
package app.effect2;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lorbenix.lmglkit.filter.LMGLKitFilterDumpListener;
import com.lorbenix.lmlivecorecomponent.LMLiveLog;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.query.StateGate;

import app.util.CryptoTables;

import codec.StringDecoder;

import app.text.TextBuilder;

import app.chat.listener2.ViewUtils;

import effect.runtime.EffectController;

import effect.runtime.EffectFacade;

/**
 * Implements the PushChannel lifecycle (configure, start, resume, pause, stop, destroy, query) on
 * top of the gate, and receives frames as the filter library's dump listener.
 */
public class FilterDumpTask implements PushChannel, LMGLKitFilterDumpListener {
    static {
        // The decoded string is not kept.
        byte[] text = {};
        final byte[] key = {77, -13};
        for (int n = 0, k = 0; n < text.length; n++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            text[n] ^= key[k];
        }
        new String(text, StandardCharsets.UTF_8);
    }

    /**
     * Names of the filters to hook: configure registers this object on each entry and awaitState
     * unregisters each one by passing null. A null or empty array makes configure fail.
     */
    public String[] FILTER_INPUT_TEXTURE;

    /**
     * Required by configure: a null or empty value, as left by the no-argument constructor, makes
     * configure return -1.
     */
    public final String name;

    /**
     * Held weakly so this task does not keep the session or handler alive, and both lookups yield
     * null once the referent is collected. sessionRef is only cleared here, so a caller must
     * assign it before configure, which returns -1 while it is null.
     */
    public WeakReference<EffectController> sessionRef;
    public WeakReference<Effect> listenerRef;

    /**
     * running gates start and pause, which do nothing while it is false. pending is set by
     * awaitState to record whether start found the dump set up, so that a later pause knows to
     * re-register.
     */
    public final AtomicBoolean running = new AtomicBoolean(true);
    public final AtomicBoolean pending = new AtomicBoolean(false);
    /**
     * Shared state machine read by every method and callback. The values used here run from 0 to
     * 6, and 2 is the only state in which the callbacks forward frames.
     */
    public final StateGate stateGate = new StateGate();

    /**
     * Returns null when no handler was added, when it was cleared, or when the referent has been
     * collected.
     */
    public Effect getListener() {
        return listenerRef != null ? listenerRef.get() : null;
    }

    /**
     * Leaves name null, so configure on an instance built this way always returns -1.
     */
    public FilterDumpTask() {
        final String[] filters = new String[2];
        byte[] first = {};
        final byte[] firstKey = {117, -76};
        for (int n = 0, k = 0; n < first.length; n++, k++) {
            if (k >= firstKey.length) {
                k = 0;
            }
            first[n] ^= firstKey[k];
        }
        filters[0] = new String(first, StandardCharsets.UTF_8);
        byte[] second = {};
        final byte[] secondKey = {-116, 27};
        for (int n = 0, k = 0; n < second.length; n++, k++) {
            if (k >= secondKey.length) {
                k = 0;
            }
            second[n] ^= secondKey[k];
        }
        filters[1] = new String(second, StandardCharsets.UTF_8);
        FILTER_INPUT_TEXTURE = filters;
        this.name = null;
    }

    /**
     * Same filter setup as the no-argument constructor, but keeps the given name so configure can
     * pass its first check.
     */
    public FilterDumpTask(
            String name
    ) {
        final String[] filters = new String[2];
        byte[] first = {};
        final byte[] firstKey = {125, -47};
        for (int n = 0, k = 0; n < 11; n++, k++) {
            if (k >= firstKey.length) {
                k = 0;
            }
            first[n] ^= firstKey[k];
        }
        filters[0] = new String(first, StandardCharsets.UTF_8);
        byte[] second = {};
        final byte[] secondKey = {-17, 25};
        for (int n = 0, k = 0; n < 13; n++, k++) {
            if (k >= secondKey.length) {
                k = 0;
            }
            second[n] ^= secondKey[k];
        }
        filters[1] = new String(second, StandardCharsets.UTF_8);
        FILTER_INPUT_TEXTURE = filters;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getState() {
        return stateGate.getState();
    }

    /**
     * A null listener drops the current handler, so later dump callbacks return without forwarding
     * anything.
     */
    @Override
    public void addHandler(Effect listener) {
        if (null == listener) {
            listenerRef = null;
        } else {
            listenerRef = new WeakReference<>(listener);
        }
    }

    /**
     * Returns 0 when dumping is live or the gate already ended in 2 or 3. Returns 1 when waitMills
     * elapses while a teardown holds state 4, and a negative code otherwise.
     */
    @Override
    public int configure(int waitMills) {
        final int stat;
        // Any of these three missing inputs collapses to -1; the distinct stat values are not
        // returned.
        if (TextUtils.isEmpty(name)) {
            stat = -1;
        } else if (null == FILTER_INPUT_TEXTURE) {
            stat = -2;
        } else if (null == sessionRef) {
            stat = -3;
        } else {
            stat = 0;
        }
        if (stat != 0) {
            return -1;
        }

        // Second pass over the same inputs: an empty filter array gives -2, a collected session
        // gives -3 and a missing primary facade gives -4.
        final String[] filters = FILTER_INPUT_TEXTURE;
        if (null == filters || filters.length == 0) {
            return -2;
        }

        final EffectController session = null != sessionRef ? sessionRef.get() : null;
        if (null == session) {
            return -3;
        }
        final EffectFacade effect = session.primaryFacade;
        if (null == effect) {
            return -4;
        }

        // With a positive wait, this polls while awaitState holds the gate in 4, so a configure
        // that races a teardown waits for it instead of failing the transition below. For example,
        // with waitMills 50 and the gate staying in 4 for 60 ms, it returns 1 once the measured
        // duration reaches 50.
        if (waitMills > 0) {
            final long startMills = SystemClock.elapsedRealtime();
            do {
                if (!stateGate.isState(4)) {
                    break;
                }
                stateGate.waitForState(10);
                final long duration = Math.abs(SystemClock.elapsedRealtime() - startMills);
                if (duration >= waitMills) {
                    final StringBuilder builder = new StringBuilder();
                    final StringDecoder decoder = CryptoTables.tableI;
                    builder.append(decoder.decode(new byte[]{}, new byte[]{}));
                    builder.append(duration);
                    TextBuilder.appendInt(decoder, new byte[]{34}, new byte[]{}, builder, waitMills);
                    TextBuilder.appendDecoded(decoder, new byte[]{116}, new byte[]{}, builder);
                    return 1;
                }
            } while (true);
        }

        // Claims the gate by moving 0 or 5 to 1. Any other state, for example 2 when already
        // configured, returns -5 without touching the filters.
        if (!stateGate.compareAndSetAny(
                new int[]{0, 5},
                1, true
        )) {
            final StringBuilder builder = new StringBuilder();
            byte[] prefix = {};
            final byte[] prefixKey = {125, 18};
            for (int n = 0, k = 0; n < 34; n++, k++) {
                if (k >= prefixKey.length) {
                    k = 0;
                }
                prefix[n] ^= prefixKey[k];
            }
            builder.append(new String(prefix, StandardCharsets.UTF_8)).append(stateGate.getState());
            byte[] suffix = {};
            final byte[] suffixKey = {101, -126};
            for (int n = 0, k = 0; n < 1; n++, k++) {
                if (k >= suffixKey.length) {
                    k = 0;
                }
                suffix[n] ^= suffixKey[k];
            }
            ViewUtils.logBuilt(builder, new String(suffix, StandardCharsets.UTF_8));
            return -5;
        }

        // Registers on the filters in order. On the first nonzero result the gate goes back from 1
        // to 0 and the result is offset by -1000, so a result of 3 becomes -997. Filters
        // registered before the failing one stay registered.
        for (int i = 0, e = filters.length; i < e; ++i) {
            final String filter = filters[i];
            final int result = effect.setFilterDumpListener(filter, this);
            if (result != 0) {
                final StringBuilder builder = new StringBuilder();
                final StringDecoder decoder = CryptoTables.tableI;
                TextBuilder.appendInt(decoder, new byte[]{}, new byte[]{}, builder, result);
                TextBuilder.appendString(decoder, new byte[]{-89}, new byte[]{-99, 127}, builder, filter);
                TextBuilder.appendDecoded(decoder, new byte[]{-27}, new byte[]{}, builder);
                stateGate.compareAndSetState(1, 0, true);
                return result - 1000;
            }
        }

        // Publishes state 2. If another thread moved the gate off 1 in the meantime, an end state
        // of 2 or 3 still counts as success (0), and anything else yields -6.
        if (!stateGate.compareAndSetState(1, 2, true)) {
            final int index = stateGate.findMatchingState(new int[]{2, 3}, -1);
            if (-1 == index) {
                final StringBuilder builder = new StringBuilder();
                byte[] prefix = {};
                final byte[] prefixKey = {49, 5};
                for (int n = 0, k = 0; n < 37; n++, k++) {
                    if (k >= prefixKey.length) {
                        k = 0;
                    }
                    prefix[n] ^= prefixKey[k];
                }
                builder.append(new String(prefix, StandardCharsets.UTF_8)).append(index);
                byte[] suffix = {};
                final byte[] suffixKey = {-13, 61};
                for (int n = 0, k = 0; n < 1; n++, k++) {
                    if (k >= suffixKey.length) {
                        k = 0;
                    }
                    suffix[n] ^= suffixKey[k];
                }
                ViewUtils.logBuilt(builder, new String(suffix, StandardCharsets.UTF_8));
                return -6;
            }
            return 0;
        }

        byte[] message = {};
        final byte[] messageKey = {-82, -86};
        for (int n = 0, k = 0; n < 36; n++, k++) {
            if (k >= messageKey.length) {
                k = 0;
            }
            message[n] ^= messageKey[k];
        }
        LMLiveLog.b(new String(message, StandardCharsets.UTF_8));
        return 0;
    }

    /**
     * Tears the dump down rather than starting it: awaitState runs with no time limit and
     * unregisters the filters. pending is set true only when the gate was in 1, 2 or 3, meaning
     * the dump was set up, so that pause can restore it.
     */
    @Override
    public void start() {
        if (!running.get()) {
            return;
        }
        final int index = stateGate.findMatchingState(
                new int[]{1, 2, 3}, -1
        );
        final boolean next;
        if (-1 != index) {
            next = true;
            final StringBuilder builder = new StringBuilder();
            byte[] prefix = {};
            final byte[] prefixKey = {77, 116};
            for (int n = 0, k = 0; n < prefix.length; n++, k++) {
                if (k >= prefixKey.length) {
                    k = 0;
                }
                prefix[n] ^= prefixKey[k];
            }
            builder.append(new String(prefix, StandardCharsets.UTF_8)).append(index);
            byte[] suffix = {};
            final byte[] suffixKey = {72, 73};
            for (int n = 0, k = 0; n < suffix.length; n++, k++) {
                if (k >= suffixKey.length) {
                    k = 0;
                }
                suffix[n] ^= suffixKey[k];
            }
            LMLiveLog.c(builder.append(new String(suffix, StandardCharsets.UTF_8)).toString());
        } else {
            next = false;
        }
        awaitState(0, next);
    }

    /**
     * Only state 3 can be resumed; it moves to 2 so the callbacks forward again. States 0, 1, 4, 5
     * and 6 are logged and treated as success (0), and any other state, such as 2, returns -10.
     */
    @Override
    public int resume() {
        final int filedIndex = stateGate.findMatchingState(
                new int[]{0, 1, 4, 5, 6}, -1
        );
        if (-1 != filedIndex) {
            final StringBuilder builder = new StringBuilder();
            byte[] prefix = {};
            final byte[] prefixKey = {123, 11};
            for (int n = 0, k = 0; n < prefix.length; n++, k++) {
                if (k >= prefixKey.length) {
                    k = 0;
                }
                prefix[n] ^= prefixKey[k];
            }
            builder.append(new String(prefix, StandardCharsets.UTF_8)).append(filedIndex);
            byte[] suffix = {};
            final byte[] suffixKey = {50, -67};
            for (int n = 0, k = 0; n < suffix.length; n++, k++) {
                if (k >= suffixKey.length) {
                    k = 0;
                }
                suffix[n] ^= suffixKey[k];
            }
            LMLiveLog.c(builder.append(new String(suffix, StandardCharsets.UTF_8)).toString());
            return 0;
        }

        {
            final boolean stat = stateGate.compareAndSetState(
                    3, 2, true
            );
            if (!stat) {
                final StringBuilder builder = new StringBuilder();
                byte[] prefix = {};
                final byte[] prefixKey = {-39, 125};
                for (int n = 0, k = 0; n < prefix.length; n++, k++) {
                    if (k >= prefixKey.length) {
                        k = 0;
                    }
                    prefix[n] ^= prefixKey[k];
                }
                builder.append(new String(prefix, StandardCharsets.UTF_8)).append(stateGate.getState());
                byte[] suffix = {};
                final byte[] suffixKey = {86, -53};
                for (int n = 0, k = 0; n < suffix.length; n++, k++) {
                    if (k >= suffixKey.length) {
                        k = 0;
                    }
                    suffix[n] ^= suffixKey[k];
                }
                ViewUtils.logBuilt(builder, new String(suffix, StandardCharsets.UTF_8));
                return -10;
            }
        }

        byte[] message = {};
        final byte[] messageKey = {0, 77};
        for (int n = 0, k = 0; n < message.length; n++, k++) {
            if (k >= messageKey.length) {
                k = 0;
            }
            message[n] ^= messageKey[k];
        }
        LMLiveLog.b(new String(message, StandardCharsets.UTF_8));
        return 0;
    }

    /**
     * Acts once per pending flag: the compareAndSet clears it, so two calls after one start
     * re-register only once. configure(0) then re-registers without waiting, and its result is
     * only logged.
     */
    @Override
    public void pause() {
        if (!running.get()) {
            return;
        }
        final boolean paused = pending.compareAndSet(
                true, false
        );
        if (!paused) {
            return;
        }

        {
            final int stat = configure(0);
            if (stat != 0) {
                final StringBuilder builder = new StringBuilder();
                byte[] prefix = {};
                final byte[] prefixKey = {-123, 69};
                for (int n = 0, k = 0; n < prefix.length; n++, k++) {
                    if (k >= prefixKey.length) {
                        k = 0;
                    }
                    prefix[n] ^= prefixKey[k];
                }
                builder.append(new String(prefix, StandardCharsets.UTF_8)).append(stat);
                byte[] suffix = {};
                final byte[] suffixKey = {-87, -76};
                for (int n = 0, k = 0; n < suffix.length; n++, k++) {
                    if (k >= suffixKey.length) {
                        k = 0;
                    }
                    suffix[n] ^= suffixKey[k];
                }
                ViewUtils.logBuilt(builder, new String(suffix, StandardCharsets.UTF_8));
            } else {
                byte[] message = {};
                final byte[] messageKey = {115, 58};
                for (int n = 0, k = 0; n < message.length; n++, k++) {
                    if (k >= messageKey.length) {
                        k = 0;
                    }
                    message[n] ^= messageKey[k];
                }
                LMLiveLog.b(new String(message, StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Does nothing; teardown goes through start, destroy or query.
     */
    @Override
    public void stop() {
    }

    /**
     * Clears pending first so that no later pause re-registers, then drops the handler and waits
     * without a time limit for the teardown. sessionRef is cleared last because awaitState needs
     * the session to unregister the filters.
     */
    @Override
    public void destroy() {
        this.pending.set(false);
        listenerRef = null;

        {
            awaitState(0, false);
        }
        sessionRef = null;
    }

    /**
     * Blocking teardown with an optional time limit. It returns 0 once the gate is settled and 1
     * on timeout, and always leaves pending false when it claims the teardown.
     */
    @Override
    public int query(int waitMills) {
        return awaitState(waitMills, false);
    }

    /**
     * Two phases share one start time: the first waits for the gate to be either already idle or
     * claimable, and the second waits for the claimed teardown to settle. A waitMills of 0 or less
     * means no time limit.
     */
    public final int awaitState(int waitMills, boolean pending) {
        final long waitBegin = SystemClock.elapsedRealtime();
        for (;;) {
            {
                // States 0, 4, 5 and 6 end at once with 0, so a caller that finds another teardown
                // in progress (state 4) returns without waiting for it.
                final int index = stateGate.findMatchingState(
                        new int[]{0, 4, 5, 6}, -1
                );
                if (-1 != index) {
                    final StringBuilder builder = new StringBuilder();
                    byte[] prefix = {};
                    final byte[] prefixKey = {107, 44};
                    for (int n = 0, k = 0; n < 33; n++, k++) {
                        if (k >= prefixKey.length) {
                            k = 0;
                        }
                        prefix[n] ^= prefixKey[k];
                    }
                    builder.append(new String(prefix, StandardCharsets.UTF_8)).append(index);
                    byte[] suffix = {};
                    final byte[] suffixKey = {29, 32};
                    for (int n = 0, k = 0; n < 1; n++, k++) {
                        if (k >= suffixKey.length) {
                            k = 0;
                        }
                        suffix[n] ^= suffixKey[k];
                    }
                    LMLiveLog.c(builder.append(new String(suffix, StandardCharsets.UTF_8)).toString());
                    return 0;
                }
            }

            {
                // Claims the teardown by moving 1, 2 or 3 to 4. Only the caller whose claim
                // succeeds records pending and unregisters each filter by passing null. A failed
                // unregistration is not retried and does not stop the loop.
                final boolean cas = stateGate.compareAndSetAny(
                        new int[]{1, 2, 3}, 4, true
                );
                if (cas) {
                    byte[] message = {};
                    final byte[] messageKey = {52, 81};
                    for (int n = 0, k = 0; n < 28; n++, k++) {
                        if (k >= messageKey.length) {
                            k = 0;
                        }
                        message[n] ^= messageKey[k];
                    }
                    LMLiveLog.b(new String(message, StandardCharsets.UTF_8));
                    this.pending.set(pending);
                    // If the session or facade is gone, nothing is unregistered but the teardown
                    // still proceeds.
                    final EffectController session = null != sessionRef ? sessionRef.get() : null;
                    final EffectFacade effect = null != session ? session.primaryFacade : null;
                    final String[] filters = FILTER_INPUT_TEXTURE;
                    if (null != effect && null != filters && filters.length > 0) for (int i = 0, e = filters.length; i < e; ++i) {
                        final String filter = filters[i];
                        final int stat = effect.setFilterDumpListener(
                                filter, null
                        );
                        if (stat != 0) {
                            final StringBuilder builder = new StringBuilder();
                            final StringDecoder decoder = CryptoTables.tableI;
                            TextBuilder.appendInt(decoder, new byte[]{}, new byte[]{-101, -80}, builder, stat);
                            TextBuilder.appendString(decoder, new byte[]{-71}, new byte[]{-125, -123}, builder, filter);
                            TextBuilder.appendDecoded(decoder, new byte[]{-68}, new byte[]{-107, 60}, builder);
                        }
                    }

                    break;
                }
            }

            {
                // Example: with waitMills 100 and the gate stuck in a state outside both sets, a
                // check 120 ms after the start returns 1 and leaves the gate unchanged.
                final long duration = SystemClock.elapsedRealtime() - waitBegin;
                if (waitMills > 0 && duration >= waitMills) {
                    final StringBuilder builder = new StringBuilder();
                    final StringDecoder decoder = CryptoTables.tableI;
                    builder.append(decoder.decode(new byte[]{}, new byte[]{-91, -3}));
                    builder.append(duration);
                    TextBuilder.appendInt(decoder, new byte[]{107}, new byte[]{}, builder, waitMills);
                    TextBuilder.appendDecoded(decoder, new byte[]{-59}, new byte[]{-20, -4}, builder);
                    return 1;
                }
            }

            // Waits on the gate with argument 30 before reading the state again.
            stateGate.waitForState(30);
        }

        // Marks the teardown done. The loop that follows normally exits on its first check, unless
        // another thread has moved the gate to a state outside 0, 5 and 6.
        stateGate.compareAndSetState(4, 5, true);
        for (;;) {
            final int index = stateGate.findMatchingState(
                    new int[]{0, 5, 6}, -1
            );
            if (-1 != index) {
                break;
            }
            {
                final long duration = SystemClock.elapsedRealtime() - waitBegin;
                if (waitMills > 0 && duration >= waitMills) {
                    final StringBuilder builder = new StringBuilder();
                    final StringDecoder decoder = CryptoTables.tableI;
                    builder.append(decoder.decode(new byte[]{}, new byte[]{42, 127}));
                    builder.append(duration);
                    TextBuilder.appendInt(decoder, new byte[]{-119}, new byte[]{-90, 90}, builder, waitMills);
                    TextBuilder.appendDecoded(decoder, new byte[]{121}, new byte[]{}, builder);
                    return 1;
                }
            }
            stateGate.waitForState(30);
        }

        byte[] message = {};
        final byte[] messageKey = {24, 31};
        for (int n = 0, k = 0; n < 35; n++, k++) {
            if (k >= messageKey.length) {
                k = 0;
            }
            message[n] ^= messageKey[k];
        }
        LMLiveLog.b(new String(message, StandardCharsets.UTF_8));
        return 0;
    }

    /**
     * Forwards only in state 2 with a live handler, and every path returns 0.
     */
    @Override
    public int onLMGLKitFilterBufferDumped(String filter, long frameId, ByteBuffer buffer,
                                           int colorFormat, int width, int height, int rowPitch,
                                           long userData) {
        final int state = stateGate.getState();
        if (2 != state) {
            return 0;
        }

        final Effect listener = getListener();
        if (null == listener) {
            return 0;
        }

        // A nonzero userData is used as the frame time; otherwise the current System.nanoTime
        // value is taken.
        final long time = 0L != userData ? userData : System.nanoTime();

        // Only buffers in color format 4 are forwarded to a local video pusher.
        if (4 == colorFormat
                && listener instanceof LocalVideoPusher) {
            LocalVideoPusher push = (LocalVideoPusher)listener;
            push.convertAndPush(buffer, 2, width, height, rowPitch, time);
        }
        return 0;
    }

    @Override
    public int onLMGLKitFilterBufferDumped(String filter, long frameId, byte[] data,
                                           int colorFormat, int width, int height, int rowPitch,
                                           long userData) {
        // Byte-array dumps are checked against state 2 and the handler is looked up, but nothing
        // is forwarded and 0 is returned in every case.
        int state = stateGate.getState();
        if (2 != state) {
            return 0;
        }

        getListener();

        return 0;
    }

    /**
     * Returns 1 only when the gate is in 2 and a handler is present, otherwise 0; the textures
     * themselves are not read.
     */
    @Override
    public int onLMGLKitFilterTextureDumped(String filter, long frameId, int texture0, int texture0Width, int texture0Height, int texture1, int texture1Width, int texture1Height, long userData) {
        final int state = stateGate.getState();
        if (2 != state) {
            return 0;
        }

        final Effect listener = getListener();
        if (null == listener) {
            return 0;
        }

        return 1;
    }
}
