/*
 * Moves a user id string and three integers between fields, JSON bytes and a Parcel. encode puts
 * the four values and BaseContent's common data into a JSONObject, then converts its text using a
 * charset whose name is built from bytes. The byte[] constructor decodes the bytes with a
 * separately built charset name and reads the same keys back, each key string coming from
 * CryptoTables.tableI. The Parcel constructor reads by position, getMessageTag returns the tag
 * built at class load, and both probability methods ignore count and return 1.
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

public class PlanetGiftMsgContent extends BaseContent {

  public static final String MESSAGE_TAG;

  // the tag is stored XOR-encoded with a repeating key
  static {
    byte[] data = {};
    byte[] key = {-84, 111};
    for (int i = 0, k = 0; i < data.length; i++, k++) {
      if (k >= key.length) {
        k = 0;
      }
      data[i] ^= key[k];
    }
    MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
  }

  private String sUid;
  private int curLife;
  private int topOneGold;
  private int myGold;

  public PlanetGiftMsgContent() {
  }

  @Override
  public byte[] encode() {
    JSONObject jsonObject = new JSONObject();
    try {
      Strings decoder = CryptoTables.tableI;
      jsonObject.put(decoder.decrypt(new byte[]{}, new byte[]{-20, -11}), sUid);
      jsonObject.put(decoder.decrypt(new byte[]{}, new byte[]{}), curLife);
      jsonObject.put(decoder.decrypt(new byte[]{}, new byte[]{}), topOneGold);
      jsonObject.put(decoder.decrypt(new byte[]{}, new byte[]{}), myGold);
      // Runs only if all four puts succeed. A JSONException skips it and control enters the error
      // block below.
      writeCommonDataToJson(jsonObject);
    } catch (JSONException e) {
      // the error text is decoded and read but not reported anywhere
      byte[] message = {};
      byte[] key = {109, -90};
      for (int i = 0, k = 0; i < message.length; i++, k++) {
        if (k >= key.length) {
          k = 0;
        }
        message[i] ^= key[k];
      }
      new String(message, StandardCharsets.UTF_8);
      e.getMessage();
    }

    try {
      byte[] charsetName = {};
      byte[] charsetKey = {-111, 101};
      for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
        if (k >= charsetKey.length) {
          k = 0;
        }
        charsetName[i] ^= charsetKey[k];
      }
      // If the built charset name is unknown, getBytes throws UnsupportedEncodingException and the
      // method returns null instead of bytes.
      return jsonObject.toString().getBytes(new String(charsetName, StandardCharsets.UTF_8));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public String getMessageTag() {
    return MESSAGE_TAG;
  }

  public String getsUid() {
    return sUid;
  }

  public int getCurLife() {
    return curLife;
  }

  public int getTopOneGold() {
    return topOneGold;
  }

  public int getMyGold() {
    return myGold;
  }

  public PlanetGiftMsgContent(byte[] data) {
    String jsonStr = null;
    try {
      byte[] charsetName = {};
      byte[] charsetKey = {110, -20};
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
      // optString without a fallback returns an empty string for a missing key, so sUid is not
      // null after a successful parse.
      sUid = jsonObject.optString(decoder.decrypt(new byte[]{}, new byte[]{-14, 84}));
      curLife = jsonObject.optInt(decoder.decrypt(new byte[]{}, new byte[]{}));
      // The explicit fallback 0 gives the same result as the plain optInt call on curLife: a
      // missing or non-numeric value becomes 0.
      topOneGold = jsonObject.optInt(decoder.decrypt(new byte[]{}, new byte[]{}), 0);
      myGold = jsonObject.optInt(decoder.decrypt(new byte[]{}, new byte[]{}), 0);
      readCommonDataFromJson(jsonObject);
    } catch (JSONException e) {
      // the error text is decoded and read but not reported anywhere
      byte[] message = {};
      byte[] key = {42, -74};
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

  public PlanetGiftMsgContent(Parcel in) {
    // Order matters: one string, then curLife, topOneGold and myGold, then the common data. A
    // Parcel written in any other order would put values into the wrong fields.
    this.sUid = ParcelUtils.readFromParcel(in);
    this.curLife = ParcelUtils.readIntFromParcel(in);
    this.topOneGold = ParcelUtils.readIntFromParcel(in);
    this.myGold = ParcelUtils.readIntFromParcel(in);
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


}
