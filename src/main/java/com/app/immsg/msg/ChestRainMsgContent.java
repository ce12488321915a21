/*
 * Parses a JSON text describing a chest-rain event into fields: an id, a list of area strings, two
 * platform URLs, five integers (num, maxV, minV, relationV, duration), a result URL, and sid, name
 * and logo strings. Parsing runs once, from the constructor. Any exception is swallowed, so the
 * fields not yet reached keep their Java defaults of null or 0. JSON keys and toString labels both
 * come from CryptoTables.xorCodec, and the class reports only a CM message tag.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.crash.ViewUtils;
import app.util.CryptoTables;

@SuppressLint({"ParcelCreator"})
public class ChestRainMsgContent
  extends AbsBaseMsgContent
{
  public static final String CM_MESSAGE_TAG;
  private ArrayList<String> areaList;
  private int duration;
  private String id;
  private int maxV;
  private int minV;
  private int num;
  private int relationV;
  private String resultUrl;
  private String sLogo;
  private String sName;
  private String sid;
  private String urlAndorid;
  private String urlIOS;
  
  static
  {
    // XOR-decode the tag with a repeating key
    byte[] data = {};
    byte[] key = { -117, 65 };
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
    CM_MESSAGE_TAG = new String(data, charset);
  }
  
  public ChestRainMsgContent(String text)
  {
    // All state comes from this one parse call; after construction the setters are the only way to
    // change the fields.
    parse(text);
  }
  
  private void parse(String text)
  {
    try
    {
      // A null or malformed text throws here, before any field is assigned, so every field stays
      // null or 0.
      JSONObject object = new JSONObject(text);
      byte[] data = { 57, 23 };
      byte[] key = { 80, 115 };
      XorCodec codec = CryptoTables.xorCodec;
      this.id = object.optString(codec.decode(data, key));
      // The area list is null, not empty, when the key is absent or the array has no elements.
      // Callers of getAreaList must therefore check for null.
      this.areaList = parseAreaLis(object.optJSONArray(codec.decode(new byte[] {}, new byte[] {})));
      // String fields default to an empty string when their key is absent.
      this.urlAndorid = object.optString(codec.decode(new byte[] {}, new byte[] {}), "");
      this.urlIOS = object.optString(codec.decode(new byte[] {}, new byte[] {}), "");
      // Integer fields default to 0 when their key is absent or not numeric.
      this.num = object.optInt(codec.decode(new byte[] {}, new byte[] {}), 0);
      this.maxV = object.optInt(codec.decode(new byte[] {}, new byte[] {}), 0);
      this.minV = object.optInt(codec.decode(new byte[] {}, new byte[] {}), 0);
      this.relationV = object.optInt(codec.decode(new byte[] {}, new byte[] {}), 0);
      this.duration = object.optInt(codec.decode(new byte[] {}, new byte[] {}), 0);
      this.resultUrl = object.optString(codec.decode(new byte[] {}, new byte[] {}), "");
      this.sid = object.optString(codec.decode(new byte[] {}, new byte[] {}), "");
      this.sName = object.optString(codec.decode(new byte[] {}, new byte[] {}), "");
      this.sLogo = object.optString(codec.decode(new byte[] {}, new byte[] {}), "");
    }
    catch (Exception e) {}
  }
  
  private ArrayList<String> parseAreaLis(JSONArray array)
  {
    if ((array != null) && (array.length() > 0))
    {
      ArrayList<String> list = new ArrayList<>();
      for (int i = 0; i < array.length(); i++)
      {
        // The cast throws ClassCastException for a non-string element such as a number, which
        // aborts the whole parse through its catch block. A null element passes the cast and is
        // then dropped by isEmpty. For example, ["a", "", "b"] becomes [a, b].
        String area = (String)array.opt(i);
        if (!TextUtils.isEmpty(area)) {
          list.add(area);
        }
      }
      return list;
    }
    // Returned both for a null array and for an empty one.
    return null;
  }
  
  public ArrayList<String> getAreaList()
  {
    return this.areaList;
  }
  
  @Override
  public String getCMMessageTag()
  {
    return CM_MESSAGE_TAG;
  }
  
  public int getDuration()
  {
    return this.duration;
  }
  
  public String getId()
  {
    return this.id;
  }
  
  public int getMaxV()
  {
    return this.maxV;
  }
  
  public int getMinV()
  {
    return this.minV;
  }
  
  public int getNum()
  {
    return this.num;
  }
  
  public int getRelationV()
  {
    return this.relationV;
  }
  
  public String getResultUrl()
  {
    return this.resultUrl;
  }
  
  public String getSid()
  {
    return this.sid;
  }
  
  public String getUrlAndorid()
  {
    return this.urlAndorid;
  }
  
  public String getUrlIOS()
  {
    return this.urlIOS;
  }
  
  public String getsLogo()
  {
    return this.sLogo;
  }
  
  public String getsName()
  {
    return this.sName;
  }
  
  public void setAreaList(ArrayList<String> areaList)
  {
    this.areaList = areaList;
  }
  
  public void setDuration(int duration)
  {
    this.duration = duration;
  }
  
  public void setId(String id)
  {
    this.id = id;
  }
  
  public void setMaxV(int maxV)
  {
    this.maxV = maxV;
  }
  
  public void setMinV(int minV)
  {
    this.minV = minV;
  }
  
  public void setNum(int num)
  {
    this.num = num;
  }
  
  public void setRelationV(int relationV)
  {
    this.relationV = relationV;
  }
  
  public void setResultUrl(String resultUrl)
  {
    this.resultUrl = resultUrl;
  }
  
  public void setSid(String sid)
  {
    this.sid = sid;
  }
  
  public void setUrlAndorid(String urlAndorid)
  {
    this.urlAndorid = urlAndorid;
  }
  
  public void setUrlIOS(String urlIOS)
  {
    this.urlIOS = urlIOS;
  }
  
  public void setsLogo(String sLogo)
  {
    this.sLogo = sLogo;
  }
  
  public void setsName(String sName)
  {
    this.sName = sName;
  }
  
  @Override
  public String toString()
  {
    // Builds a labelled dump in the fixed order id, areaList, urlAndorid, urlIOS, num, maxV, minV,
    // relationV, duration, resultUrl, sid, sName, sLogo. Each segment is assembled in its own
    // StringBuilder and then appended to builder. ViewUtils.appendField also receives builder as
    // its third argument.
    StringBuilder builder = new StringBuilder("");
    StringBuilder part = new StringBuilder();
    byte[] data = {};
    XorCodec codec = CryptoTables.xorCodec;
    builder.append(ViewUtils.appendField(part.append(codec.decode(data, new byte[] {})), this.id, builder).append(codec.decode(new byte[] {}, new byte[] {})).append(this.areaList).toString());
    builder.append(ViewUtils.appendField(ViewUtils.appendField(new StringBuilder().append(codec.decode(new byte[] {}, new byte[] {})), this.urlAndorid, builder).append(codec.decode(new byte[] {}, new byte[] {})), this.urlIOS, builder).append(codec.decode(new byte[] {}, new byte[] {})).append(this.num).toString());
    // Numeric fields are joined to their decoded labels by string concatenation, so 0 prints as
    // "0" and is never omitted.
    builder.append(codec.decode(new byte[] {}, new byte[] {}) + this.maxV);
    builder.append(codec.decode(new byte[] {}, new byte[] {}) + this.minV);
    builder.append(codec.decode(new byte[] {}, new byte[] {}) + this.relationV);
    builder.append(codec.decode(new byte[] {}, new byte[] {}) + this.duration);
    // The last segment chains three appendField calls for resultUrl, sid and sName, then appends
    // sLogo, which may print as "null" if it was never set.
    return builder.append(ViewUtils.appendField(ViewUtils.appendField(ViewUtils.appendField(new StringBuilder().append(codec.decode(new byte[] {}, new byte[] {})), this.resultUrl, builder).append(codec.decode(new byte[] {}, new byte[] {})), this.sid, builder).append(codec.decode(new byte[] {}, new byte[] {})), this.sName, builder).append(codec.decode(new byte[] {}, new byte[] {})).append(this.sLogo).toString()).toString();
  }
}
