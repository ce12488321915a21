/*
 * Builds a Sensors Analytics event as a name plus a JSONObject of properties, filled by chained
 * put calls, and sends it through the SDK singleton. trackAndFlush records the event and flushes
 * the SDK queue at once, while track2 only records it. Both do nothing when the name or the
 * properties are null.
 */
package app.stream;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.strings.StringCodecs;

/**
 * Event track
 */
public class TrackEvent {

  //---------------------------------------------------------------------EVENT_CODE
  public static final int CODE_DEFAULT  = 0x0;
  public static int flags = CODE_DEFAULT;

  static {
    byte[] data = {};
    XorCodec codec = StringCodecs.codec;
    codec.decode(data, new byte[]{});
    codec.decode(new byte[]{}, new byte[]{});
    codec.decode(new byte[]{}, new byte[]{});
    codec.decode(new byte[]{}, new byte[]{});
  }

  public String eventName; // 重要的用户行为数据相关事件埋点。
  public JSONObject properties = new JSONObject();

  public TrackEvent(String eventName) {
    this.eventName = eventName;
  }

  /**
   * The JSONObject is built from the map's entries and replaces the empty default object.
   */
  public TrackEvent(final String eventName, Map properties) {
    this.eventName = eventName;
    this.properties = new JSONObject(properties);
  }

  public void trackAndFlush() {
    if (properties == null || eventName == null) {
      return;
    }
    SensorsDataAPI.sharedInstance().track(eventName, properties);
    SensorsDataAPI.sharedInstance().flush();
  }

  public void track2() {
    if (properties == null || eventName == null) {
      return;
    }
    SensorsDataAPI.sharedInstance().track(eventName, properties);
  }

  /**
   * A failed put is printed and skipped, so the chain goes on without that key; returning this
   * allows calls such as new TrackEvent(name).putInt(a, 1).putString(b, s).
   */
  public TrackEvent putInt(String key, int value) {
    try {
      properties.put(key, value);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return this;
  }

  public TrackEvent putLong(String key, long value) {
    try {
      properties.put(key, value);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return this;
  }

  /**
   * With a null value, JSONObject.put removes the key instead of storing it.
   */
  public TrackEvent putString(String key, String value) {
    try {
      properties.put(key, value);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return this;
  }

}
