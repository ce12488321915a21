/*
 * Registered by each RequestQueue with EntryRepository. When a result arrives, it removes that
 * request id's queue under the owner's lock and posts a DrainTask on the secondary handler thread,
 * so the resends run off the callback thread. An unknown id does nothing.
 */
package com.beldetia.common.apisex;

import app.util3.HandlerThreads;

import com.beldetia.common.http.HttpMsg;

import java.util.Queue;

public class QueueFlushListener implements ResultCallback {
  public final RequestQueue owner;

  public QueueFlushListener(RequestQueue requestQueue) {
    this.owner = requestQueue;
  }

  @Override
  public void onResult(String requestId, boolean success, SignatureEntry entry) {
    synchronized (owner.lock) {
      Queue<HttpMsg> pending = owner.queues.remove(requestId);
      if (pending != null) {
        HandlerThreads.postSecondary(new DrainTask(owner, pending));
      }
    }
  }
}
