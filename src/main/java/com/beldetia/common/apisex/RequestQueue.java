/*
 * Holds, per request id, queues of HTTP messages waiting for a signature result. One lock guards
 * them and is shared with EnqueueTask, QueueFlushListener and DrainTask. The constructor registers
 * a flush listener so that those queues get resent.
 */
package com.beldetia.common.apisex;

import android.text.TextUtils;

import com.beldetia.common.http.HttpMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

public class RequestQueue {
  public Map<String, Queue<HttpMsg>> queues = new HashMap<>();
  public Object lock = new Object();

  public RequestQueue() {
    EntryRepository repo = EntryRepository.Holder.INSTANCE;
    ResultCallback callback = new QueueFlushListener(this);
    if (repo.listeners == null) {
      repo.listeners = new ArrayList<>();
    }
    // QueueFlushListener doesn't override equals, so a new instance never matches an existing one
    // and each RequestQueue adds its own listener.
    if (!repo.listeners.contains(callback)) {
      repo.listeners.add(callback);
    }
  }

  public static Object getLock(RequestQueue requestQueue) {
    return requestQueue.lock;
  }

  public static Map getQueues(RequestQueue requestQueue) {
    return requestQueue.queues;
  }

  public static boolean canSend(RequestQueue requestQueue, HttpMsg message, SignatureEntry callbacks) {
    return requestQueue.checkSend(message, callbacks);
  }

  /**
   * Holds a message only if all three hold: no valid entry (null or invalid), a non-empty
   * signature, and not yet resent. For example, entry null, signature "abc" and resent false give
   * true.
   */
  public final boolean checkSend(HttpMsg msg, SignatureEntry callbacks) {
    return (callbacks == null || !callbacks.isValid())
    && !TextUtils.isEmpty(EntryRepository.Holder.INSTANCE.getSignature())
    && !msg.resent;
  }
}
