/*
 * Resends every HTTP message that was held back for one request id once that id's result has
 * arrived. QueueFlushListener posts it with the queue it has already removed from the map. It runs
 * under the owning RequestQueue's lock, and the queue is empty when it finishes.
 */
package com.beldetia.common.apisex;

import app.connection.FileLogger;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.http.HttpMsg;

import java.nio.charset.StandardCharsets;
import java.util.Queue;

public class DrainTask implements Runnable {
  public final RequestQueue owner;
  public final Queue<HttpMsg> messages;

  public DrainTask(RequestQueue requestQueue, Queue<HttpMsg> queue) {
    this.owner = requestQueue;
    this.messages = queue;
  }

  @Override
  public void run() {
    synchronized (owner.lock) {
      HttpMsg message;
      while ((message = messages.poll()) != null) {
        FileLogger.logEvent(decode(new byte[] {}, new byte[]{-35, 20}),new StringBuilder().append(decode(new byte[] {}, new byte[]{-79, -10})).append(message.getName()).toString());
        // With resent set, RequestQueue.checkSend returns false for this message, so an
        // EnqueueTask for it removes the key instead of holding the message again.
        message.resent = true;
        HttpManager.getInstance().send(message);
      }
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
