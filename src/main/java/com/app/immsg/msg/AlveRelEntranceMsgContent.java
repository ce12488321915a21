/*
 * Turns a JSON string into entrance content with a show flag, a URL and a title. The flag comes
 * from a top-level integer, and the URL and title come from a nested object. When that nested
 * object is present but its URL is empty, the flag is forced off. A malformed string is logged
 * through Logger2 and leaves every field at its default, false or null.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.analytics.Logger2;
import app.util.CryptoTables;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class AlveRelEntranceMsgContent extends AbsBaseMsgContent {
   public static final String CM_MESSAGE_TAG = new String(new byte[0], StandardCharsets.UTF_8);

   private boolean isShow;
   private String url;
   private String title;

   public AlveRelEntranceMsgContent(String paramString) {
      try {
         JSONObject object = new JSONObject(paramString);
         // Only exactly 1 turns showing on. A missing field defaults to 0, and any other number,
         // such as 2, also gives false.
         isShow = (object.optInt(CryptoTables.tableI.decode(new byte[0], new byte[]{95, 0}), 0) == 1);
         object = object.optJSONObject(CryptoTables.tableI.decode(new byte[0],  new byte[0]));
         if (object != null) {
            url = object.optString(CryptoTables.tableI.decode(new byte[0],  new byte[0]));
            title = object.optString(CryptoTables.tableI.decode(new byte[0],  new byte[0]));

            if (TextUtils.isEmpty(url)) {
               isShow = false;
            }
         }
      } catch (JSONException e) {
         Logger2.logMessage(new String(new byte[0], StandardCharsets.UTF_8), e.getMessage(), false);
      }
   }

   @Override
   public String getCMMessageTag() {
      return CM_MESSAGE_TAG;
   }

   public String getTitle() {
      return title;
   }

   public String getUrl() {
      return url;
   }

   public boolean isShow() {
      return isShow;
   }
}
