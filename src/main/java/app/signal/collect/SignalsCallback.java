/*
 * Receives either the collected signals as one string or an error message.
 */
package app.signal.collect;

public interface SignalsCallback {
  void onSignalsCollected(String signals);
  void onSignalsCollectionFailed(String error);
}
