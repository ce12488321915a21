/*
 * Gives signal collectors two shared helpers: one reports an unsupported ad format, and a Runnable
 * turns a ConfigHolder's contents into a SignalsCallback call. The holder's primary field carries
 * a map of signals, and its secondary field carries an error message.
 */
package app.signal.collect;

import java.util.Map;

import org.json.JSONObject;

import app.bid.BidCallback;

import app.home.tab.ConfigHolder;

public abstract class BaseSignalCollector implements SignalCollector {
  /**
   * The message goes into the holder before complete() is called, so any code that reads the
   * holder after completion sees the failure.
   */
  public void reportUnsupported(final String adFormat, final BidCallback bidCallback, final ConfigHolder configHolder) {
    configHolder.secondary = String.format("Operation Not supported: %s.", adFormat);
    bidCallback.complete();
  }

  public class ResultRunnable implements Runnable {
    public ConfigHolder holder;
    public SignalsCallback callback;

    public ResultRunnable(final SignalsCallback signalsCallback, final ConfigHolder configHolder) {
      callback = signalsCallback;
      holder = configHolder;
    }

    @Override
    public void run() {
      final Map<String, Object> map = (Map<String, Object>) holder.primary;
      // A non-empty map wins over any error. An empty map with a null secondary still counts as
      // success, and onSignalsCollected("") is called.
      if (map.size() > 0) {
        final JSONObject jsonObject = new JSONObject(map);
        callback.onSignalsCollected(jsonObject.toString());
      } else if (holder.secondary == null) {
        callback.onSignalsCollected("");
      } else {
        callback.onSignalsCollectionFailed((String) holder.secondary);
      }
    }
  }
}
