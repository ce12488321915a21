/*
 * Keeps static state for tracking pending continuations: a singleton, a cache keyed by
 * PendingContinuation, and a completionHandler created reflectively from a class name decoded at
 * load time. The static initializer runs once, in order: string decoding, the singleton, a date
 * format, the cache, the reflective lookup, then a field updater on SequenceCounter. A failure in
 * the reflective lookup is caught and leaves completionHandler null, while a failure in the other
 * steps fails class initialization. A PendingContinuation removes itself from the cache when
 * resumed.
 */
package app.crypto2;

import base.ResultFailures;
import kotlin.Unit;

import coroutines.Continuation2;

import coroutine.debug.CoroutineStackFrame;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import kotlin.Result;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import app.reflect.DatabaseHelpers;

import org.jetbrains.annotations.NotNull;

public final class CoroutineTracker {
    private static volatile int installations;

    @NotNull
    public static final CoroutineTracker INSTANCE;

    /**
     * Maps each pending continuation to a Boolean; entries are dropped in
     * PendingContinuation.resumeWith.
     */
    @NotNull
    public static final MapViewBase<PendingContinuation<?>, Boolean> cache;

    /**
     * Null when the reflective lookup in the static block failed for any reason, so readers must
     * null-check it.
     */
    public static final Function1<Boolean, Unit> completionHandler;

    public static final class PendingContinuation<T> implements Continuation2<T>, CoroutineStackFrame {

        @Override
        public void resumeWith(@NotNull Object result) {
            // Removal comes first, so a resumed continuation is no longer in the cache.
            CoroutineTracker.cache.remove(this);
            throw null;
        }

        @Override
        @NotNull
        public String toString() {
            throw null;
        }

        /**
         * Always null: no caller frame is reported for these continuations.
         */
        @Override
        public CoroutineStackFrame getCallerFrame() {
            return null;
        }

        @Override
        @NotNull
        public CoroutineContext getContext() {
            throw null;
        }
    }

    public static final boolean isTracked(CoroutineTracker coroutineTracker, PendingContinuation pendingContinuation) {
        throw null;
    }

    static {
        // Each string below is XOR-decoded with a repeating two-byte key
        byte[] encoded = {-72, -30, -119, -30, -114, -7, -110, -29, -98, -83, -104, -1, -98, -20, -113, -28, -108, -29, -37, -2, -113, -20, -104, -26, -113, -1, -102, -18, -98};
        byte[] key = {-5, -115};
        int i = 0;
        int j = 0;
        // The loop bound 29 equals the array length; the key index resets at 2 so the two key
        // bytes alternate.
        while (i < 29) {
            if (j >= 2) {
                j = 0;
            }
            encoded[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
        INSTANCE = new CoroutineTracker();
        byte[] dateEncoded = {75, 21, 75, 21, 29, 33, 127, 67, 86, 8, 18, 36, 122, 86, 95, 1, 8, 31, 65};
        byte[] dateKey = {50, 108};
        i = 0;
        j = 0;
        while (i < 19) {
            if (j >= 2) {
                j = 0;
            }
            dateEncoded[i] ^= dateKey[j];
            i++;
            j++;
        }
        // SimpleDateFormat throws IllegalArgumentException for a bad pattern, and since this is
        // outside the try block it would fail class initialization.
        new SimpleDateFormat(new String(dateEncoded, charset));
        cache = new MapViewBase<>(false);
        new ReentrantReadWriteLock();
        Object result;
        // Any Throwable from here on, including a failed Class.forName, an empty constructor
        // array, a constructor needing arguments, or the cast below, becomes a failed Result
        // instead of escaping.
        try {
            byte[] classEncoded = {127, -96, 96, -93, 125, -95, 108, -31, 119, -96, 102, -96, 97, -69, 125, -95, 113, -68, 58, -85, 113, -83, 97, -88, 58, -90, 122, -69, 113, -67, 122, -82, 120, -31, 86, -74, 96, -86, 86, -70, 112, -85, 109, -117, 109, -95, 117, -94, 125, -84, 85, -69, 96, -82, 119, -89};
            byte[] classKey = {20, -49};
            int keyIndex = 0;
            int index = 0;
            while (index < 56) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                classEncoded[index] ^= classKey[keyIndex];
                index++;
                keyIndex++;
            }
            // Takes the first public constructor and calls it with no arguments, so that
            // constructor must take none.
            Object handler = Class.forName(new String(classEncoded, charset)).getConstructors()[0].newInstance();
            // If the instance is null, a NullPointerException is raised and the catch turns it
            // into a failed Result.
            if (handler == null) {
                byte[] messageEncoded = {120, -15, 122, -24, 54, -25, 119, -22, 120, -21, 98, -92, 116, -31, 54, -25, 119, -9, 98, -92, 98, -21, 54, -22, 121, -22, 59, -22, 99, -24, 122, -92, 98, -3, 102, -31, 54, -17, 121, -16, 122, -19, 120, -86, 80, -15, 120, -25, 98, -19, 121, -22, 39, -72, 125, -21, 98, -24, 127, -22, 56, -58, 121, -21, 122, -31, 119, -22, 58, -92, 125, -21, 98, -24, 127, -22, 56, -47, 120, -19, 98, -70};
                byte[] messageKey = {22, -124};
                int m = 0;
                int n = 0;
                while (m < 82) {
                    if (n >= 2) {
                        n = 0;
                    }
                    messageEncoded[m] ^= messageKey[n];
                    m++;
                    n++;
                }
                throw new NullPointerException(new String(messageEncoded, charset));
            }
            // The handler is configured before it is wrapped, so a configure failure also leaves
            // completionHandler null.
            DatabaseHelpers.configure(handler, 1);
            result = (Function1) handler;
        } catch (Throwable th) {
            result = ResultFailures.create(th);
        }
        // A successful Result here is the handler itself, so the cast yields it; a failure maps to
        // null.
        completionHandler = (Function1) (result instanceof Result.Failure ? null : result);
        new MapViewBase<>(true);
        byte[] fieldEncoded = {0, -17, 2, -1, 22, -28, 16, -17, 61, -1, 30, -24, 22, -8};
        byte[] fieldKey = {115, -118};
        i = 0;
        j = 0;
        while (i < 14) {
            if (j >= 2) {
                j = 0;
            }
            fieldEncoded[i] ^= fieldKey[j];
            i++;
            j++;
        }
        // newUpdater needs a volatile long field with the decoded name in SequenceCounter; a
        // mismatch throws here and fails class initialization.
        AtomicLongFieldUpdater.newUpdater(SequenceCounter.class, new String(fieldEncoded, charset));
    }
}
