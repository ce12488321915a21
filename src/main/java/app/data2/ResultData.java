/*
 * Parses a JSON string into counts, a timestamp, text fields and two lists of StyleEntry items.
 * Tags pair a name with a string id, and scores pair a name with a number. fromJson returns null
 * for empty input. It also returns null for any thrown parse error, including a missing required
 * field in any array item.
 */
package app.data2;

import android.text.TextUtils;

import app.dialog15.DebugFlags;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Model for result data with tags and scores.
 */
public class ResultData {

  public int count;
  public long timestamp;
  public String title;
  public String description;
  public List<StyleEntry> tags;
  public List<StyleEntry> scores;

  public ResultData() {}

  public static ResultData fromJson(String jsonStr) {
    if (TextUtils.isEmpty(jsonStr)) {
      return null;
    }
    try {
      JSONObject json = new JSONObject(jsonStr);
      ResultData result = new ResultData();
      // Both lists are created before parsing, so a reply without arrays still gives empty lists
      // rather than null.
      result.tags = new ArrayList<>();
      result.scores = new ArrayList<>();

      // getJSONObject throws when the nested object is missing, and the whole parse then returns
      // null.
      JSONObject data = json.getJSONObject(DebugFlags.keyTypeD.decode(new byte[]{}, new byte[]{-26, -86}));
      result.count = data.optInt(DebugFlags.keyTypeD.decode(new byte[]{}, new byte[]{}));
      // The timestamp falls back to 0 when absent.
      result.timestamp = data.optLong(DebugFlags.keyTypeD.decode(new byte[]{}, new byte[]{}), 0);
      result.title = data.optString(DebugFlags.keyTypeD.decode(new byte[]{}, new byte[]{}));
      result.description = data.optString(DebugFlags.keyTypeD.decode(new byte[]{}, new byte[]{}));

      JSONArray tagsArr = data.optJSONArray(DebugFlags.keyTypeD.decode(new byte[]{}, new byte[]{}));
      // A null or empty array leaves the tag list empty.
      if (tagsArr != null && tagsArr.length() > 0) {
        for (int i = 0; i < tagsArr.length(); i++) {
          JSONObject tagObj = tagsArr.getJSONObject(i);
          // getString throws on a missing field, so one bad item discards the whole result.
          String name = tagObj.getString(xorDecode(new byte[]{}, new byte[]{-3, -2}, 3));
          String id = tagObj.getString(xorDecode(new byte[]{}, new byte[]{-59, 49}, 5));
          result.tags.add(new StyleEntry(name, id));
        }
      }

      JSONArray scoresArr = data.optJSONArray(xorDecode(new byte[]{}, new byte[]{-47, 9}, 8));
      if (scoresArr != null && scoresArr.length() > 0) {
        for (int i = 0; i < scoresArr.length(); i++) {
          JSONObject scoreObj = scoresArr.getJSONObject(i);
          String name = scoreObj.getString(xorDecode(new byte[]{}, new byte[]{-84, 16}, 3));
          // The double is boxed into the entry's Object value.
          double score = scoreObj.getDouble(xorDecode(new byte[]{}, new byte[]{103, -78}, 5));
          result.scores.add(new StyleEntry(name, score));
        }
      }

      return result;
    } catch (Exception e) {
      e.printStackTrace();
      xorDecode(new byte[]{}, new byte[]{-49, 54}, 10);
      e.toString();
    }
    return null;
  }

  /** XORs the first count bytes of data in place with the repeating key and reads the result as UTF-8. */
  private static String xorDecode(byte[] data, byte[] key, int count) {
    // Only the first count bytes are XORed, so count must not exceed data.length. With count 3 and
    // a 2-byte key, the bytes use key[0], key[1], key[0].
    for (int i = 0, k = 0; i < count; i++, k++) {
      if (k >= key.length) {
        k = 0;
      }
      data[i] ^= key[k];
    }
    return new String(data, StandardCharsets.UTF_8);
  }

  /**
   * Key/value item within result data.
   */
  public static class StyleEntry {

    /**
     * This holds a String for tag entries and a Double for score entries.
     */
    public Object value;
    public String key;

    public StyleEntry(String key, Object value) {
      this.key = key;
      this.value = value;
    }
  }
}
