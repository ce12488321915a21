/*
 * Hands a finished response to the handler's callback; ResponseHandler posts it to the main
 * handler. It holds the request's lock so delivery can't interleave with scheduling.
 */
package com.beldetia.common.apisex;

public class DispatchTask implements Runnable {
  public final ResponseHandler handler;
  public final boolean success;
  public final SignatureEntry entry;

  public DispatchTask(ResponseHandler responseHandler, boolean success, SignatureEntry entry) {
    this.handler = responseHandler;
    this.success = success;
    this.entry = entry;
  }

  @Override
  public void run() {
    synchronized (handler.request.lock) {
      handler.callback.onResult(handler.request.requestId, success, entry);
    }
  }
}
