/*
 * Carries a user id and a key count as chat message content. It moves through a Parcel in the
 * order id, count, common data, and through JSON bytes via the byte[] constructor and encode. JSON
 * key names and the charset name are each built at runtime by a two-byte XOR loop over a byte
 * array. It asks to be sent and shown only when the given count is zero or negative.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class ChestKeyMsgContent
  extends BaseContent
{
  public static final String MESSAGE_TAG;
  private int keyCount;
  private String userId;
  
  static
  {
    // XOR-decode the tag with a repeating key
    byte[] data = {};
    byte[] key = { 48, -39 };
    int dataLength = data.length;
    int keyLength = key.length;
    int i = 0;
    int j = 0;
    while (i < dataLength)
    {
      if (j >= keyLength) {
        j = 0;
      }
      data[i] ^= key[j];
      i++;
      j++;
    }
    Charset charset = StandardCharsets.UTF_8;
    MESSAGE_TAG = new String(data, charset);
  }
  
  /**
   * Leaves userId null and keyCount 0 until the setters fill them.
   */
  public ChestKeyMsgContent() {}
  
  public ChestKeyMsgContent(Parcel parcel)
  {
    // The read order (user id, key count, common data) must match the order the parcel was written
    // in.
    setUserId(ParcelUtils.readFromParcel(parcel));
    setKeyCount(ParcelUtils.readIntFromParcel(parcel));
    readCommonDataFromParcel(parcel);
  }
  
  public ChestKeyMsgContent(byte[] bytes)
  {
    String text;
    try
    {
      byte[] data = {};
      byte[] key = { 123, 87 };
      int dataLength = data.length;
      int keyLength = key.length;
      int i = 0;
      int j = 0;
      while (i < dataLength)
      {
        if (j >= keyLength) {
          j = 0;
        }
        data[i] ^= key[j];
        i++;
        j++;
      }
      Charset charset = StandardCharsets.UTF_8;
      String charsetName = new String(data, charset);
      // The raw bytes are read with a charset whose name comes from the XOR loop above. If that
      // name is unsupported, text becomes null.
      text = new String(bytes, charsetName);
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
      text = null;
    }
    try
    {
      JSONObject object = new JSONObject(text);
      byte[] data = {};
      byte[] key = { -29, 86 };
      int dataLength = data.length;
      int keyLength = key.length;
      int i = 0;
      int j = 0;
      while (i < dataLength)
      {
        if (j >= keyLength) {
          j = 0;
        }
        data[i] ^= key[j];
        i++;
        j++;
      }
      Charset charset = StandardCharsets.UTF_8;
      // A missing user id key yields an empty string, not null.
      setUserId(object.optString(new String(data, charset)));
      byte[] data2 = {};
      byte[] key2 = { 41, 126 };
      int dataLength2 = data2.length;
      int keyLength2 = key2.length;
      int i2 = 0;
      int j2 = 0;
      while (i2 < dataLength2)
      {
        if (j2 >= keyLength2) {
          j2 = 0;
        }
        data2[i2] ^= key2[j2];
        i2++;
        j2++;
      }
      Charset charset2 = StandardCharsets.UTF_8;
      // The explicit default of 0 also covers a value that cannot be read as a number.
      setKeyCount(object.optInt(new String(data2, charset2), 0));
      readCommonDataFromJson(object);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  public byte[] encode()
  {
    JSONObject object = new JSONObject();
    try
    {
      byte[] data = {};
      byte[] key = { -125, -71 };
      int dataLength = data.length;
      int keyLength = key.length;
      int i = 0;
      int j = 0;
      while (i < dataLength)
      {
        if (j >= keyLength) {
          j = 0;
        }
        data[i] ^= key[j];
        i++;
        j++;
      }
      Charset charset = StandardCharsets.UTF_8;
      // With the Android org.json put, a null userId removes the key, so the output then has no
      // user id entry.
      object.put(new String(data, charset), this.userId);
      byte[] data2 = {};
      byte[] key2 = { -59, 56 };
      int dataLength2 = data2.length;
      int keyLength2 = key2.length;
      int i2 = 0;
      int j2 = 0;
      while (i2 < dataLength2)
      {
        if (j2 >= keyLength2) {
          j2 = 0;
        }
        data2[i2] ^= key2[j2];
        i2++;
        j2++;
      }
      Charset charset2 = StandardCharsets.UTF_8;
      object.put(new String(data2, charset2), this.keyCount);
      writeCommonDataToJson(object);
    }
    catch (JSONException e)
    {
      byte[] data = {};
      byte[] key = { 6, -97 };
      int dataLength = data.length;
      int keyLength = key.length;
      int i = 0;
      int j = 0;
      while (i < dataLength)
      {
        if (j >= keyLength) {
          j = 0;
        }
        data[i] ^= key[j];
        i++;
        j++;
      }
      Charset charset = StandardCharsets.UTF_8;
      new String(data, charset);
      e.getMessage();
    }
    try
    {
      String text = object.toString();
      byte[] data = {};
      byte[] key = { 104, 27 };
      int dataLength = data.length;
      int keyLength = key.length;
      int i = 0;
      int j = 0;
      while (i < dataLength)
      {
        if (j >= keyLength) {
          j = 0;
        }
        data[i] ^= key[j];
        i++;
        j++;
      }
      Charset charset = StandardCharsets.UTF_8;
      // Returns null instead of bytes when the charset name produced by the XOR loop is
      // unsupported.
      return text.getBytes(new String(data, charset));
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
      return null;
    }
  }
  
  public int getKeyCount()
  {
    return this.keyCount;
  }
  
  @Override
  public String getMessageTag()
  {
    return MESSAGE_TAG;
  }
  
  public String getUserId()
  {
    return this.userId;
  }
  
  @Override
  public double probabilityOfSend(int count)
  {
    // For example, count 0 gives 1.0 and count 1 gives 0.0. Negative counts also give 1.0, so only
    // the first occurrence is eligible.
    if (count > 0) {
      return 0.0D;
    }
    return 1.0D;
  }
  
  @Override
  public double probabilityOfShow(int count)
  {
    // Uses the same rule as probabilityOfSend, so sending and showing are always allowed or
    // refused together.
    if (count > 0) {
      return 0.0D;
    }
    return 1.0D;
  }
  
  public void setKeyCount(int keyCount)
  {
    this.keyCount = keyCount;
  }
  
  @Override
  public void setUserId(String userId)
  {
    this.userId = userId;
  }
}
