/*
 * Carries a chat message about a media file: sender logo, name and uid, an integer type, a file
 * name and a vid string, plus the common data handled by BaseContent. An instance can be built
 * three ways: directly from values, from a Parcel read in a fixed field order, or from bytes that
 * are turned into text and parsed as JSON. encode reverses the JSON path: it puts the same six
 * fields and the common data into one object and returns that object's text as bytes. Both the
 * send and show probabilities are fixed at 1 for any count.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class ChatMultiMediaMsgContent
  extends BaseContent
{
  /**
   * Assigned exactly once, by the static block below, and returned by getMessageTag.
   */
  public static final String MESSAGE_TAG;
  private String multiMediaFileName;
  private String sLogo = "";
  private String sMyName = "";
  private String sUid = "";
  public int mCurrentCount = 0;
  private int type;
  private String vid;
  
  static
  {
    // XOR-decode the tag with a repeating key
    byte[] data = {};
    byte[] key = { -115, 111 };
    int dataLength = data.length;
    int keyLength = key.length;
    int i = 0;
    int j = 0;
    // Each data byte is XORed with the key byte at the same position modulo the key length. j
    // wraps to 0 when it reaches keyLength, so a two-byte key is applied as key[0], key[1],
    // key[0], and so on. The result is then read as UTF-8.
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
  
  public ChatMultiMediaMsgContent(Parcel parcel)
  {
    // Reads must stay in this exact order: logo, name, uid, type, file name, vid, then the common
    // data. Whatever writes the parcel has to use the same order, or values shift into the wrong
    // fields.
    setLogo(ParcelUtils.readFromParcel(parcel));
    setName(ParcelUtils.readFromParcel(parcel));
    setUid(ParcelUtils.readFromParcel(parcel));
    setType(ParcelUtils.readIntFromParcel(parcel));
    setMultiMediaFileName(ParcelUtils.readFromParcel(parcel));
    setVid(ParcelUtils.readFromParcel(parcel));
    readCommonDataFromParcel(parcel);
  }
  
  /**
   * The argument order (name, logo, uid, file name, type, vid) differs from the parcel order.
   * Common BaseContent data is not set by this constructor.
   */
  public ChatMultiMediaMsgContent(String sMyName, String sLogo, String sUid, String multiMediaFileName, int type, String vid)
  {
    this.sMyName = sMyName;
    this.sLogo = sLogo;
    this.sUid = sUid;
    this.type = type;
    this.multiMediaFileName = multiMediaFileName;
    this.vid = vid;
  }
  
  public ChatMultiMediaMsgContent(byte[] bytes)
  {
    String text;
    try
    {
      byte[] data = {};
      byte[] key = { -102, -127 };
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
      // The charset name used to read the raw bytes is itself produced by the XOR loop above. If
      // the platform does not know that name, UnsupportedEncodingException sets text to null.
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
      byte[] key = { 87, 23 };
      XorCodec codec = CryptoTables.xorCodec;
      // Keys come from codec.decode on byte and key pairs. optString and optInt return an empty
      // string or 0 for a missing key, so a partial object still assigns every field.
      setLogo(object.optString(codec.decode(data, key)));
      setName(object.optString(codec.decode(new byte[] {}, new byte[] {})));
      setUid(object.optString(codec.decode(new byte[] {}, new byte[] {})));
      setType(object.optInt(codec.decode(new byte[] {}, new byte[] {})));
      setMultiMediaFileName(object.optString(codec.decode(new byte[] {}, new byte[] {})));
      setVid(object.optString(codec.decode(new byte[] {}, new byte[] {})));
      // The common data is read from the same object only after the six message fields.
      readCommonDataFromJson(object);
    }
    catch (JSONException e)
    {
      byte[] data = {};
      byte[] key = { 47, -93 };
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
  }
  
  @Override
  public byte[] encode()
  {
    JSONObject object = new JSONObject();
    try
    {
      byte[] data = {};
      byte[] key = { -3, 92 };
      XorCodec codec = CryptoTables.xorCodec;
      // With the Android org.json put, a null value removes the key instead of writing it. So an
      // unset vid or file name is simply absent from the output.
      object.put(codec.decode(data, key), this.sLogo);
      object.put(codec.decode(new byte[] {}, new byte[] {}), this.sMyName);
      object.put(codec.decode(new byte[] {}, new byte[] {}), this.sUid);
      object.put(codec.decode(new byte[] {}, new byte[] {}), this.type);
      object.put(codec.decode(new byte[] {}, new byte[] {}), this.multiMediaFileName);
      object.put(codec.decode(new byte[] {}, new byte[] {}), this.vid);
      writeCommonDataToJson(object);
    }
    catch (JSONException e)
    {
      byte[] data = {};
      byte[] key = { -62, -115 };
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
      byte[] key = { -104, 38 };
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
      // The text becomes bytes using a charset whose name comes from the XOR loop. An unknown name
      // returns null instead of bytes, so callers of encode have to handle null.
      return text.getBytes(new String(data, charset));
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
      return null;
    }
  }
  
  public String getLogo()
  {
    return this.sLogo;
  }
  
  @Override
  public String getMessageTag()
  {
    return MESSAGE_TAG;
  }
  
  public String getMultiMediaFileName()
  {
    return this.multiMediaFileName;
  }
  
  public String getName()
  {
    return this.sMyName;
  }
  
  public int getType()
  {
    return this.type;
  }
  
  public String getUid()
  {
    return this.sUid;
  }
  
  public String getVid()
  {
    return this.vid;
  }
  
  @Override
  public double probabilityOfSend(int count)
  {
    // The count argument is ignored; this message is always eligible to be sent and shown.
    return 1.0D;
  }
  
  @Override
  public double probabilityOfShow(int count)
  {
    return 1.0D;
  }
  
  public void setLogo(String sLogo)
  {
    this.sLogo = sLogo;
  }
  
  public void setMultiMediaFileName(String multiMediaFileName)
  {
    this.multiMediaFileName = multiMediaFileName;
  }
  
  public void setName(String sMyName)
  {
    this.sMyName = sMyName;
  }
  
  public void setType(int type)
  {
    this.type = type;
  }
  
  public void setUid(String sUid)
  {
    this.sUid = sUid;
  }
  
  public void setVid(String vid)
  {
    this.vid = vid;
  }
}
