/*
 * Keeps at most one pending signature request and runs it on its own handler thread. schedule
 * either leaves a request already in flight alone, or cancels one that hasn't started yet and
 * posts a replacement. The replacement's delay can be looked up from ranges using the cached
 * entry's remaining time. Every DelayedRequest shares this lock, so scheduling, running and the
 * completion callback are serialized; on completion current is cleared and the result goes to
 * listener.
 */
package com.beldetia.common.apisex;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.util3.NamedHandlerThread;
import token.TokenIterator;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class RequestScheduler {
  public Object lock = new Object();
  public DelayedRequest current;

  public Handler handler;
  public TokenIterator ranges = new TokenIterator();
  public ResultCallback listener;

  public RequestScheduler() {
    // getLooper blocks until the started thread's looper exists, so start must come first.
    HandlerThread worker = new NamedHandlerThread(decode(new byte[] {}, new byte[]{41, -19}));
    worker.start();
    Looper looper = worker.getLooper();
    handler = new Handler(looper);
  }

  public final void schedule(boolean ignoreBackoff, int type) {
    synchronized (lock) {
      String requestId = UUID.randomUUID().toString();
      RequestSigner.logEvent(requestId, type, 0);

      DelayedRequest prevRequest = current;
      // Only a previous request that has already started blocks a new one; a request that is
      // posted but not yet run gets replaced.
      DelayedRequest pending = (prevRequest != null && prevRequest.started) ? prevRequest : null;
      if (pending != null) {
        RequestSigner.logEvent(requestId, type, 2);
        return;
      }

      if (prevRequest != null) {
        RequestSigner.logEvent(prevRequest.requestId, prevRequest.type, 3);

        // removeCallbacks covers a request still waiting in the queue; cancelled covers one the
        // handler already took off and that is waiting for this lock in run.
        handler.removeCallbacks(prevRequest);
        // Detached so the replaced request can no longer report a result.
        prevRequest.listener = null;
        prevRequest.cancelled = true;
      }
      
      ResultCallback internalListener = new ResultCallback() {
        @Override
        public void onResult(String requestId, boolean success, SignatureEntry entry) {
          synchronized (lock) {
            // Clearing current is needed because a started current request makes every later
            // schedule return early.
            current = null;
            if (listener != null) {
              listener.onResult(requestId, success, entry);
            }
          }
        }
      };

      DelayedRequest newRequest = new DelayedRequest(requestId, lock, type);
      newRequest.listener = internalListener;
      current = newRequest;

      long token = 0;

      // When false, the request is posted with zero delay.
      if (ignoreBackoff) {
        SignatureEntry cached = EntryRepository.Holder.INSTANCE.cache.current;
        // With no cached entry, 0 is used, which selects the range that starts at 0.
        long now = cached == null ? 0 : cached.remainingMillis();

        CommandHandler match = null;
        Iterator it = ((List) ranges.items).iterator();

        while (it.hasNext()) {
          CommandHandler cmd = (CommandHandler) it.next();
          // Ranges are half-open: with [0,1000) and [1000,5000), a remaining time of 1000 matches
          // the second range, whose delay is used.
          if (now >= cmd.start && now < cmd.end) {
            match = cmd;
            break;
          }
        }

        if (match == null) {
          // If no range contains the value, the fallback's delay applies.
          match = (CommandHandler) ranges.fallback;
        }
        
        token = match.delay;
      }

      handler.postDelayed(current, token);
    }
  }

  // XOR-decodes an obfuscated string in place
  private static String decode(byte[] data, byte[] key) {
    for (int i = 0, k = 0; i < data.length; i++, k++) {
      if (k >= key.length) {
        k = 0;
      }
      data[i] ^= key[k];
    }
    return new String(data, StandardCharsets.UTF_8);
  }
}
