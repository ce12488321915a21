/*
 * Reads a single integer delay from a JSON string into content that callers can read or overwrite
 * through a getter and setter. The constructor simply delegates to parse, which can also be called
 * again later on the same object.
 */
package com.app.immsg.msg;

import app.util.CryptoTables;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class OfficialDelayRequestMsgContent extends AbsBaseMsgContent {
   public static final String CM_MESSAGE_TAG = new String(new byte[0], StandardCharsets.UTF_8);

   private int delay_length;

   public OfficialDelayRequestMsgContent(String content) {
      parse(content);
   }

   @Override
   public String getCMMessageTag() {
      return CM_MESSAGE_TAG;
   }

   public int getDelay_length() {
      return delay_length;
   }

   public void parse(String content) {
      try {
         JSONObject json = new JSONObject(content);
         // optInt yields 0 when the key is absent or not numeric. A malformed string throws inside
         // the try and leaves the previous value untouched.
         delay_length = json.optInt(CryptoTables.tableI.decode(new byte[0], new byte[]{-2, 1}));
         CryptoTables.tableI.decode(new byte[0],  new byte[0]);
         CryptoTables.tableI.decode(new byte[0],  new byte[0]);
      } catch (Exception e) {
         new String(new byte[0], StandardCharsets.UTF_8);
         new String(new byte[0], StandardCharsets.UTF_8);
      }
   }

   public void setDelay_length(int delay_length) {
      this.delay_length = delay_length;
   }

}
