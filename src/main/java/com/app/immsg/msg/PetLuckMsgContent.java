/*
 * Turns a JSON string into seven message fields, six of text and one integer type code, which
 * plain getters and setters then read and replace. Each JSON key is produced at run time by
 * CryptoTables.tableI. The message tag is built once in the static block when the class loads, so
 * getCMMessageTag returns the same string for every instance.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import app.crypto.Strings;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's ParcelCreator check is switched off, so the class declares no CREATOR field of its own.
 */
@SuppressLint("ParcelCreator")
public class PetLuckMsgContent extends AbsBaseMsgContent {

  public static final String CM_MESSAGE_TAG;

  // the tag is stored XOR-encoded with a repeating key
  static {
    byte[] data = {};
    byte[] key = {96, 43};
    // k goes back to 0 whenever it reaches the key length, so with this two-byte key, bytes 0, 2
    // and 4 are XORed with key[0] and bytes 1, 3 and 5 with key[1].
    for (int i = 0, k = 0; i < data.length; i++, k++) {
      if (k >= key.length) {
        k = 0;
      }
      data[i] ^= key[k];
    }
    CM_MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
  }

  //中奖发送者uname
  private String uname;
  //台前广播文案
  private String giftName;

  //中奖礼物名称
  private String goodsName;
  //中奖礼物id
  private String goodsId;
  //中奖礼物图片
  private String goodsImg;

  private String giftImage;

  private int goodsType = 0;

  public PetLuckMsgContent() {
  }

  @Override
  public String getCMMessageTag() {
    return CM_MESSAGE_TAG;
  }

  /**
   * If content is not valid JSON, the stack trace is printed and every field keeps its default,
   * null for the strings and 0 for goodsType. When parsing succeeds, a missing text key gets the
   * empty-string fallback instead of null.
   */
  public PetLuckMsgContent(String content) {
    try {
      JSONObject jsonObject = new JSONObject(content);
      Strings decoder = CryptoTables.tableI;
      uname = jsonObject.optString(decoder.decrypt(new byte[]{}, new byte[]{-113, -34}), "");
      giftName = jsonObject.optString(decoder.decrypt(new byte[]{}, new byte[]{}), "");
      goodsName = jsonObject.optString(decoder.decrypt(new byte[]{}, new byte[]{}), "");
      goodsId = jsonObject.optString(decoder.decrypt(new byte[]{}, new byte[]{}), "");
      goodsImg = jsonObject.optString(decoder.decrypt(new byte[]{}, new byte[]{}), "");
      giftImage = jsonObject.optString(decoder.decrypt(new byte[]{}, new byte[]{}), "");
      // optInt without a fallback gives 0 when the key is missing or its value is not a number.
      goodsType = jsonObject.optInt(decoder.decrypt(new byte[]{}, new byte[]{}));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public String getGiftImage() {
    return giftImage;
  }

  public String getGiftName() {
    return giftName;
  }

  public String getGoodsId() {
    return goodsId;
  }

  public String getGoodsImg() {
    return goodsImg;
  }

  public String getGoodsName() {
    return goodsName;
  }

  public int getGoodsType() {
    return goodsType;
  }

  public String getUName() {
    return uname;
  }

  /**
   * Writes giftName, so the value set here is what getGiftName returns.
   */
  public void setAudienceText(String audienceText) {
    this.giftName = audienceText;
  }

  public void setGiftImage(String giftImage) {
    this.giftImage = giftImage;
  }

  public void setGoodsId(String goodsId) {
    this.goodsId = goodsId;
  }

  public void setGoodsImg(String goodsImg) {
    this.goodsImg = goodsImg;
  }

  public void setGoodsName(String goodsName) {
    this.goodsName = goodsName;
  }

  public void setGoodsType(int goodsType) {
    this.goodsType = goodsType;
  }

  public void setUName(String uname) {
    this.uname = uname;
  }


}
