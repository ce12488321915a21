/*
 * Moves two integers and three strings between fields, JSON bytes and a Parcel, and adds a
 * constructor that fills the five fields directly. encode writes the fields and then BaseContent's
 * common data into a JSONObject and converts its text with a charset name built from bytes. The
 * byte[] constructor decodes the bytes, parses them and reads the same keys through
 * CryptoTables.tableI. The Parcel constructor reads the fields by position before the common data.
 * getMessageTag returns the tag built when the class loads, and both probability methods return 1
 * for any count.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import app.crypto.Strings;
import app.util.CryptoTables;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanetStarRefreshMsgContent extends BaseContent {

  public static final String MESSAGE_TAG;

  // the tag is stored XOR-encoded with a repeating key
  static {
    byte[] data = {};
    byte[] key = {11, -31};
    // The key index k wraps to 0 at the key length, so a two-byte key alternates: data[0] uses
    // key[0], data[1] uses key[1], and data[2] uses key[0] again.
    for (int i = 0, k = 0; i < data.length; i++, k++) {
      if (k >= key.length) {
        k = 0;
      }
      data[i] ^= key[k];
    }
    MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
  }

  private int anchorRank;
  private int rankTotal;
  private String starId;
  private String starName;
  private String starLogo;

  public PlanetStarRefreshMsgContent() {
  }

  @Override
  public byte[] encode() {
    JSONObject jsonObject = new JSONObject();
    try {
      Strings decoder = CryptoTables.tableI;
      jsonObject.put(decoder.decrypt(new byte[]{}, new byte[]{-43, 67}), anchorRank);
      jsonObject.put(decoder.decrypt(new byte[]{}, new byte[]{}), rankTotal);
      jsonObject.put(decoder.decrypt(new byte[]{}, new byte[]{}), starId);
      jsonObject.put(decoder.decrypt(new byte[]{}, new byte[]{}), starName);
      jsonObject.put(decoder.decrypt(new byte[]{}, new byte[]{}), starLogo);
      // Reached only when all five puts succeed. A JSONException at any put skips the rest and
      // jumps to the catch below.
      writeCommonDataToJson(jsonObject);
    } catch (JSONException e) {
      // the error text is decoded and read but not reported anywhere
      byte[] message = {};
      byte[] key = {-95, -36};
      for (int i = 0, k = 0; i < message.length; i++, k++) {
        if (k >= key.length) {
          k = 0;
        }
        message[i] ^= key[k];
      }
      new String(message, StandardCharsets.UTF_8);
      e.getMessage();
    }

    // Encoding continues even after a JSON error, turning whatever keys were already put into
    // bytes.
    try {
      byte[] charsetName = {};
      byte[] charsetKey = {-31, -67};
      for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
        if (k >= charsetKey.length) {
          k = 0;
        }
        charsetName[i] ^= charsetKey[k];
      }
      return jsonObject.toString().getBytes(new String(charsetName, StandardCharsets.UTF_8));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    // Reached only when the charset name is unsupported, so callers get null instead of bytes.
    return null;
  }

  @Override
  public String getMessageTag() {
    return MESSAGE_TAG;
  }

  public int getAnchorRank() {
    return anchorRank;
  }

  public int getRankTotal() {
    return rankTotal;
  }

  public String getStarId() {
    return starId;
  }

  public String getStarName() {
    return starName;
  }

  public String getStarLogo() {
    return starLogo;
  }

  public PlanetStarRefreshMsgContent(byte[] data) {
    String jsonStr = null;
    try {
      byte[] charsetName = {};
      byte[] charsetKey = {-12, 67};
      for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
        if (k >= charsetKey.length) {
          k = 0;
        }
        charsetName[i] ^= charsetKey[k];
      }
      jsonStr = new String(data, new String(charsetName, StandardCharsets.UTF_8));
    } catch (UnsupportedEncodingException e) {
    }
    try {
      JSONObject jsonObject = new JSONObject(jsonStr);
      Strings decoder = CryptoTables.tableI;
      anchorRank = jsonObject.optInt(decoder.decrypt(new byte[]{}, new byte[]{3, -115}));
      rankTotal = jsonObject.optInt(decoder.decrypt(new byte[]{}, new byte[]{}));
      // optString without a fallback gives an empty string for a missing key, so after a
      // successful parse the three string fields are not null.
      starId = jsonObject.optString(decoder.decrypt(new byte[]{}, new byte[]{}));
      starName = jsonObject.optString(decoder.decrypt(new byte[]{}, new byte[]{}));
      starLogo = jsonObject.optString(decoder.decrypt(new byte[]{}, new byte[]{}));
      readCommonDataFromJson(jsonObject);
    } catch (JSONException e) {
      // the error text is decoded and read but not reported anywhere
      byte[] message = {};
      byte[] key = {67, -4};
      for (int i = 0, k = 0; i < message.length; i++, k++) {
        if (k >= key.length) {
          k = 0;
        }
        message[i] ^= key[k];
      }
      new String(message, StandardCharsets.UTF_8);
      e.getMessage();
    }
  }

  public PlanetStarRefreshMsgContent(Parcel in) {
    // Two ints, then three strings, then common data: the Parcel must hold the values in this same
    // order for each to land in its own field.
    this.anchorRank = ParcelUtils.readIntFromParcel(in);
    this.rankTotal = ParcelUtils.readIntFromParcel(in);
    this.starId = ParcelUtils.readFromParcel(in);
    this.starName = ParcelUtils.readFromParcel(in);
    this.starLogo = ParcelUtils.readFromParcel(in);
    readCommonDataFromParcel(in);
  }


  @Override
  public double probabilityOfSend(int count) {
    return 1;
  }

  @Override
  public double probabilityOfShow(int count) {
    return 1;
  }

  /**
   * Sets only the five fields declared here and calls no common-data method, so none of
   * BaseContent's common data is set by this constructor.
   */
  public PlanetStarRefreshMsgContent(int anchorRank, int rankTotal, String starId, String starName, String starLogo) {
    this.anchorRank = anchorRank;
    this.rankTotal = rankTotal;
    this.starId = starId;
    this.starName = starName;
    this.starLogo = starLogo;
  }


}
