/*
 * Carries a video-call instant message as eleven string fields that travel as one UTF-8 JSON
 * object. The byte-array constructor parses incoming bytes and fills each field through its
 * setter, while encode builds a JSON object from the getters and returns its UTF-8 bytes. Both
 * directions get their JSON keys from CryptoTables.codec, so a key changed on one side must change
 * on the other or the round trip loses that field. The message tag and the two type checks turn
 * XOR-masked byte arrays into strings, and probabilityOfShow and probabilityOfSend gate on
 * enterType.
 */
package com.app.immsg.msg;

import com.app.immsg.msg.base.BaseContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

/**
 * 视频呼叫使用的IM消息
 */
public class VideoCallMsgContent extends BaseContent {


  /**
   * Set once in the static block below and returned by getMessageTag, so every instance reports
   * the same tag.
   */
  public static final String MESSAGE_TAG;

  static {
    // XOR-decode the message tag
    byte[] data = {};
    byte[] key = {-102, -45};
    int length = data.length;
    int keyLength = key.length;
    int index = 0;
    int keyIndex = 0;
    // Repeating-key XOR: data[i] is XORed with key[i mod key.length], so with this two-byte key
    // indices 0, 1, 2, 3 use key bytes 0, 1, 0, 1; the reset below is what wraps keyIndex back to
    // zero.
    while (index < length) {
      if (keyIndex >= keyLength) {
        keyIndex = 0;
      }
      data[index] ^= key[keyIndex];
      index++;
      keyIndex++;
    }
    // The unmasked bytes are read as UTF-8 to form the tag string.
    Charset charset = StandardCharsets.UTF_8;
    MESSAGE_TAG = new String(data, charset);
  }

  @Override
  public String getMessageTag() {
    return MESSAGE_TAG;
  }

  /**
   * Each of these eleven fields maps to exactly one JSON key, read in the byte constructor and
   * written in encode through the matching setter and getter.
   */
  private String vid;
  private String sid;
  private String rid;
  private String msgType;
  private String content;
  private String sFace;
  private String sName;
  private String sSex;
  private String rFace;
  private String rName;
  private String rSex;

  public String getVid() {
    return vid;
  }

  public void setVid(String vid) {
    this.vid = vid;
  }


  public String getSid() {
    return sid;
  }

  public void setSid(String sid) {
    this.sid = sid;
  }

  public String getRid() {
    return rid;
  }

  public void setRid(String rid) {
    this.rid = rid;
  }

  public String getMsgType() {
    return msgType;
  }

  public void setMsgType(String msgType) {
    this.msgType = msgType;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getsFace() {
    return sFace;
  }

  public void setsFace(String sFace) {
    this.sFace = sFace;
  }

  public String getsName() {
    return sName;
  }

  public void setsName(String sName) {
    this.sName = sName;
  }

  public String getsSex() {
    return sSex;
  }

  public void setsSex(String sSex) {
    this.sSex = sSex;
  }

  public String getrFace() {
    return rFace;
  }

  public void setrFace(String rFace) {
    this.rFace = rFace;
  }

  public String getrName() {
    return rName;
  }

  public void setrName(String rName) {
    this.rName = rName;
  }

  public String getrSex() {
    return rSex;
  }

  public void setrSex(String rSex) {
    this.rSex = rSex;
  }


  public VideoCallMsgContent() {
  }

  /**
   * Parses UTF-8 JSON bytes; optString returns a default for a missing key instead of throwing,
   * and any exception ends parsing at that point, leaving the fields not yet set at null.
   */
  public VideoCallMsgContent(byte[] data) {
    super();
    String jsonStr = null;
    try {

      jsonStr = new String(data, StandardCharsets.UTF_8);
      JSONObject jsonObj = new JSONObject(jsonStr);

      // Every lookup key is produced by codec.decode from a data array and a key array at the
      // moment of the call.
      XorCodec codec = CryptoTables.codec;
      setVid(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{-10, -82})));
      setSid(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));
      setRid(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));
      setMsgType(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));
      setContent(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));
      setsFace(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));
      setsName(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));
      setsSex(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));
      setrFace(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));
      setrName(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));
      setrSex(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));

    } catch (Exception e) {
    }
  }

  /**
   * Writes the same field set the byte constructor reads; puts run in a different order, which has
   * no effect because lookups go by key. Returns null when any step throws.
   */
  @Override
  public byte[] encode() {

    JSONObject jsonObj;
    try {

      jsonObj = new JSONObject();
      XorCodec codec = CryptoTables.codec;
      jsonObj.put(codec.decode(new byte[]{}, new byte[]{40, 53}), getVid());
      jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), getRid());
      jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), getSid());
      jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), getMsgType());
      jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), getContent());

      jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), getsFace());
      jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), getsName());
      jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), getsSex());
      jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), getrFace());
      jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), getrName());
      jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), getrSex());


      // UTF-8 here matches the charset the byte constructor decodes with.
      return jsonObj.toString().getBytes(StandardCharsets.UTF_8);

    } catch (Exception e) {
    }


    return null;
  }


  /**
   * Returns 0 for any positive enterType and 1 otherwise, so enterType 3 gives 0.0 while 0 or -1
   * gives 1.0; probabilityOfSend below applies the same rule.
   */
  @Override
  public double probabilityOfShow(int enterType) {
    if (enterType > 0) {
      return 0;
    } else {
      return 1;
    }
  }

  @Override
  public double probabilityOfSend(int enterType) {

    if (enterType > 0) {
      return 0;
    } else {
      return 1;
    }
  }

  /**
   * True when msgType equals the unmasked marker; the single data byte is XORed with key[0] only,
   * so key[1] plays no part. A null msgType gives false because equals is called on the decoded
   * string.
   */
  public boolean isFreeGiftMsg() {
    byte[] data = {40};
    byte[] key = {26, 27};
    int length = data.length;
    int keyLength = key.length;
    int index = 0;
    int keyIndex = 0;
    while (index < length) {
      if (keyIndex >= keyLength) {
        keyIndex = 0;
      }
      data[index] ^= key[keyIndex];
      index++;
      keyIndex++;
    }
    Charset charset = StandardCharsets.UTF_8;
    return new String(data, charset).equals(getMsgType());
  }

  /**
   * Same single-byte XOR check as isFreeGiftMsg, compared against a different marker.
   */
  public boolean isSpornoGraphyMsg() {
    byte[] data = {-79};
    byte[] key = {-126, 89};
    int length = data.length;
    int keyLength = key.length;
    int index = 0;
    int keyIndex = 0;
    while (index < length) {
      if (keyIndex >= keyLength) {
        keyIndex = 0;
      }
      data[index] ^= key[keyIndex];
      index++;
      keyIndex++;
    }
    Charset charset = StandardCharsets.UTF_8;
    return new String(data, charset).equals(getMsgType());
  }


}
