/*
 * Collects signals either for a named ad format or by default. It reports completion through a
 * BidCallback and leaves results in a ConfigHolder.
 */
package app.signal.collect;

import android.content.Context;

import app.bid.BidCallback;

import app.home.tab.ConfigHolder;

public interface SignalCollector {
  void collect(Context context, String adFormat, boolean cachedTokenAvailable, BidCallback bidCallback, ConfigHolder configHolder);
  void collectDefault(Context context, boolean cachedTokenAvailable, BidCallback bidCallback, ConfigHolder configHolder);
}
