/*
 * Fills next-video content from a JSON string. A top-level long gives the remaining time, and a
 * nested object gives a video id and a cover. The constructor runs parse, and the setters let
 * callers change any field afterwards.
 */
package com.app.immsg.msg;

import app.util.CryptoTables;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * 下期视频消息
 *
 */
public class OfficialNextVideoMsgContent extends AbsBaseMsgContent {
   public static final String CM_MESSAGE_TAG = new String(new byte[0],StandardCharsets.UTF_8);

   private long leftTime;
   private String vid;
   private String cover;

   public OfficialNextVideoMsgContent(String content) {
      parse(content);
   }

   @Override
   public String getCMMessageTag() {
      return CM_MESSAGE_TAG;
   }

   public String getCover() {
      return cover;
   }

   public long getLeftTime() {
      return leftTime;
   }

   public String getVid() {
      return vid;
   }

   public void parse(String content) {
      try {
         JSONObject json = new JSONObject(content);
         // optLong falls back to 0 when the field is missing or not numeric.
         leftTime = json.optLong(CryptoTables.tableI.decode(new byte[0],  new byte[]{-77, -27}));
         // The json variable is reused for the nested object. When that key is missing or not an
         // object, vid and cover keep what they held before, which is null on a freshly
         // constructed instance.
         json = json.optJSONObject(CryptoTables.tableI.decode(new byte[0],  new byte[0]));
         if(json != null){
            vid = json.optString(CryptoTables.tableI.decode(new byte[0],  new byte[0]));
            cover = json.optString(CryptoTables.tableI.decode(new byte[0],  new byte[0]));
         }
         CryptoTables.tableI.decode(new byte[0],  new byte[0]);
         CryptoTables.tableI.decode(new byte[0],  new byte[0]);
      } catch (Exception e) {
         new String(new byte[0],StandardCharsets.UTF_8);
         new String(new byte[0],StandardCharsets.UTF_8);
      }
   }

   public void setCover(String cover) {
      this.cover = cover;
   }

   public void setLeftTime(long leftTime) {
      this.leftTime = leftTime;
   }

   public void setVid(String vid) {
      this.vid = vid;
   }
}
