/*
 * Holds one image URL parsed from a JSON string. fromJson reads the URL with org.json under a
 * decoded key, not through Gson. It returns null when the input is empty or parsing fails.
 */
package app.data2;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Model for single image response.
 */
public class ImageModel {

  @SerializedName("img")
  public String imageUrl;

  public ImageModel() {}

  public static ImageModel fromJson(String jsonStr) {
    // A null or empty input returns null without any parsing.
    if (TextUtils.isEmpty(jsonStr)) {
      return null;
    }
    try {
      JSONObject json = new JSONObject(jsonStr);
      ImageModel model = new ImageModel();
      json.optString(xorDecode(new byte[]{}, new byte[]{-107, -27}));
      // optString gives an empty string, not null, when the key is absent.
      model.imageUrl = json.optString(xorDecode(new byte[]{}, new byte[]{127, 86}));
      return model;
    } catch (Exception e) {
      // Any parse error is printed, and the method then returns null.
      e.printStackTrace();
      xorDecode(new byte[]{}, new byte[]{-103, -111});
      e.toString();
    }
    return null;
  }

  /** XORs the data in place with the repeating key and reads the result as UTF-8. */
  private static String xorDecode(byte[] data, byte[] key) {
    for (int i = 0, k = 0; i < data.length; i++, k++) {
      if (k >= key.length) {
        k = 0;
      }
      data[i] ^= key[k];
    }
    return new String(data, StandardCharsets.UTF_8);
  }
}
