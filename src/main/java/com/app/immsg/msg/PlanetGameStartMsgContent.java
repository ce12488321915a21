/*
 * Carries four integers between fields, JSON bytes and a Parcel. encode writes them and
 * BaseContent's common data into a JSONObject and turns its text into bytes. The byte[]
 * constructor reverses that path, and the Parcel constructor reads the same fields by position.
 * Both JSON directions take each key from CryptoTables.tableI and get the charset name from a byte
 * array, using the same repeating-key XOR loop as the tag. getMessageTag returns the tag built at
 * class load, and both probability methods return 1 for any count.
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

public class PlanetGameStartMsgContent extends BaseContent {

  public static final String MESSAGE_TAG;

  // the tag is stored XOR-encoded with a repeating key
  static {
    byte[] data = {};
    byte[] key = {95, -63};
    for (int i = 0, k = 0; i < data.length; i++, k++) {
      if (k >= key.length) {
        k = 0;
      }
      data[i] ^= key[k];
    }
    MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
  }

  private int mLeftTime;
  private int mTotalLife;
  private int mAnchorRank;
  private int mRankTotal;

  public PlanetGameStartMsgContent() {
  }

  @Override
  public byte[] encode() {
    JSONObject jsonObject = new JSONObject();
    try {
      Strings decoder = CryptoTables.tableI;
      jsonObject.put(decoder.decrypt(new byte[]{}, new byte[]{-114, -43}), mLeftTime);
      jsonObject.put(decoder.decrypt(new byte[]{}, new byte[]{}), mTotalLife);
      jsonObject.put(decoder.decrypt(new byte[]{}, new byte[]{}), mAnchorRank);
      jsonObject.put(decoder.decrypt(new byte[]{}, new byte[]{}), mRankTotal);
      // Common data is added only after all four puts succeed. A JSONException at any put skips
      // the remaining puts and this call.
      writeCommonDataToJson(jsonObject);
    } catch (JSONException e) {
      // the error text is decoded and read but not reported anywhere
      byte[] data = {};
      byte[] key = {59, 79};
      for (int i = 0, k = 0; i < data.length; i++, k++) {
        if (k >= key.length) {
          k = 0;
        }
        data[i] ^= key[k];
      }
      new String(data, StandardCharsets.UTF_8);
      e.getMessage();
    }

    // Encoding goes on after a JSON error, so the returned bytes then hold only the keys put
    // before the failure.
    try {
      byte[] charsetName = {};
      byte[] charsetKey = {-125, -55};
      for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
        if (k >= charsetKey.length) {
          k = 0;
        }
        charsetName[i] ^= charsetKey[k];
      }
      // getBytes(String) throws UnsupportedEncodingException for an unknown charset name, which
      // leads to the null return below instead of bytes.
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

  public int getLeftTime() {
    return mLeftTime;
  }

  public int getTotalLife() {
    return mTotalLife;
  }

  public int getmAnchorRank() {
    return mAnchorRank;
  }

  public int getRankTotal() {
    return mRankTotal;
  }

  public PlanetGameStartMsgContent(byte[] data) {
    String jsonStr = null;
    try {
      byte[] charsetName = {};
      byte[] charsetKey = {32, -22};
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
      // optInt gives 0 for any key that is missing or not numeric, so absent fields decode as 0.
      mLeftTime = jsonObject.optInt(decoder.decrypt(new byte[]{}, new byte[]{84, -83}));
      mTotalLife = jsonObject.optInt(decoder.decrypt(new byte[]{}, new byte[]{}));
      mAnchorRank = jsonObject.optInt(decoder.decrypt(new byte[]{}, new byte[]{}));
      mRankTotal = jsonObject.optInt(decoder.decrypt(new byte[]{}, new byte[]{}));
      readCommonDataFromJson(jsonObject);
    } catch (JSONException e) {
      // the error text is decoded and read but not reported anywhere
      byte[] message = {};
      byte[] key = {-15, 19};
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

  /**
   * Reads the four ints in exactly this order and then the common data, so the Parcel must have
   * been filled in that same order.
   */
  public PlanetGameStartMsgContent(Parcel in) {
    mLeftTime = ParcelUtils.readIntFromParcel(in);
    mTotalLife = ParcelUtils.readIntFromParcel(in);
    mAnchorRank = ParcelUtils.readIntFromParcel(in);
    mRankTotal = ParcelUtils.readIntFromParcel(in);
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
