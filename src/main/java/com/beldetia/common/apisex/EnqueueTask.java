/*
 * Decides, under the RequestQueue lock, whether an outgoing HTTP message is held in the queue for
 * a request id until that request's result arrives. It removes the id's queue when the lifecycle
 * owner is destroyed or when checkSend says the message need not wait. Otherwise it appends the
 * message to an existing queue. It never creates a queue, so one must already be in the map. Every
 * branch logs the message name.
 */
package com.beldetia.common.apisex;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.cos.net.CosClient;
import app.connection.FileLogger;

import com.beldetia.common.http.HttpMsg;

import java.util.Queue;

public class EnqueueTask implements Runnable {
  public final RequestQueue owner;
  public final LifecycleOwner lifecycleOwner;
  public final String key;
  public final HttpMsg message;
  public final SignatureEntry callback;

  public EnqueueTask(RequestQueue requestQueue, LifecycleOwner lifecycleOwner, String requestId,
      HttpMsg msg, SignatureEntry callbacks) {
    this.owner = requestQueue;
    this.lifecycleOwner = lifecycleOwner;
    this.key = requestId;
    this.message = msg;
    this.callback = callbacks;
  }

  @Override
  public void run() {
    synchronized (RequestQueue.getLock(owner)) {
      // A null lifecycleOwner skips this check entirely.
      if (lifecycleOwner != null && lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
        RequestQueue.getQueues(owner).remove(key);
        FileLogger.logEvent(CosClient.decrypt(new byte[] {}, new byte[] {}), CosClient.decrypt(new byte[] {}, new byte[] {}) + message.getName());
        return;
      }
      // Removing the queue here throws away any messages already held under this key, and this
      // message is not queued.
      if (!RequestQueue.canSend(owner, message, callback)) {
        RequestQueue.getQueues(owner).remove(key);
        // Records the repository's current entry together with the message name.
        RequestSigner.logEntry(EntryRepository.Holder.INSTANCE.getCurrentEntry(), message.getName());
        FileLogger.logEvent(CosClient.decrypt(new byte[] {}, new byte[] {}), CosClient.decrypt(new byte[] {}, new byte[] {}) + message.getName());
        return;
      }
      Queue<HttpMsg> pending = (Queue<HttpMsg>) RequestQueue.getQueues(owner).get(key);
      // With no queue for the key, the message is only logged and not held.
      if (pending == null) {
        FileLogger.logEvent(CosClient.decrypt(new byte[] {}, new byte[] {}), CosClient.decrypt(new byte[] {}, new byte[] {}) + message.getName());
      } else {
        pending.offer(message);
        FileLogger.logEvent(CosClient.decrypt(new byte[] {}, new byte[] {}), CosClient.decrypt(new byte[] {}, new byte[] {}) + message.getName());
      }
    }
  }
}
