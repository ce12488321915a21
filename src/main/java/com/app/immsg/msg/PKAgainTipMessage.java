/*
 * Represents a tip message about a repeated PK, built from a JSON extension that supplies an
 * action code, the uid of whoever acted and the uid of the other host. getShowToMessageListText
 * picks a localized string by comparing those uids first with the token from UserManager and then
 * with a caller-supplied uid. isReceiveBroadcast, and its negation isAddToMessageList, decide
 * whether the message goes into the list at all.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.session.UserManager;
import app.res.ResourceProvider;
import app.text.TextBuilder;
import app.util.CryptoTables;

import com.app.immsg.msg.base.AbsBaseMsgContent;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class PKAgainTipMessage extends AbsBaseMsgContent {

   public static final String CM_MESSAGE_TAG = new String(new byte[0], StandardCharsets.UTF_8);

   public static final int ACTION_1 = 1;
   public static final int ACTION_2 = 2;
   public static final int ACTION_3 = 3;

   private int action;
   private String actionUid;
   private String otherHostUid;

   public PKAgainTipMessage() {
   }

   /**
    * A JSONException leaves action at 0, which matches no ACTION constant, and leaves both uids
    * null.
    */
   public PKAgainTipMessage(String extension) {
      try {
         JSONObject json = new JSONObject(extension);

         action = json.optInt(CryptoTables.tableI.decode(new byte[0], new byte[]{108, 49}), 0);
         actionUid = json.optString(CryptoTables.tableI.decode(new byte[0], new byte[0]));
         otherHostUid = json.optString(CryptoTables.tableI.decode(new byte[0], new byte[0]));
      } catch (JSONException e) {
         new String(new byte[0], StandardCharsets.UTF_8);
         e.getMessage();
      }
   }

   public int getAction() {
      return action;
   }

   public String getActionUid() {
      return actionUid;
   }

   @Override
   public String getCMMessageTag() {
      return CM_MESSAGE_TAG;
   }

   public String getOtherHostUid() {
      return otherHostUid;
   }

   public String getShowToMessageListText(String uid) {
      int actionTextId = -1;

      String hostUid = UserManager.instance.getToken();

      // Branch order sets priority: both token checks run before the checks against uid. If
      // actionUid matches the token and otherHostUid matches uid, the first branch wins. Example:
      // when the token equals actionUid and action is 2, the result is R.string.her.
      if (TextUtils.equals(actionUid, hostUid)) {
         if (action == ACTION_1) {
            actionTextId = R.string.hep;
         } else if (action == ACTION_2) {
            actionTextId = R.string.her;
         } else if (action == ACTION_3) {
            actionTextId = R.string.heq;
         }
      } else if (TextUtils.equals(otherHostUid, hostUid)) {
         if (action == ACTION_1) {
            // When action 1 reaches the other host, the text stays empty. isReceiveBroadcast
            // treats the same case as a broadcast that is kept out of the list.
            actionTextId = -1;
         } else if (action == ACTION_2) {
            actionTextId = R.string.het;
         } else if (action == ACTION_3) {
            actionTextId = R.string.hes;
         }
      } else if(TextUtils.equals(actionUid, uid)) {
         if (action == ACTION_1) {
            actionTextId = R.string.hef;
         } else if (action == ACTION_2) {
            actionTextId = R.string.heh;
         } else if (action == ACTION_3) {
            actionTextId = R.string.heg;
         }
      } else if (TextUtils.equals(otherHostUid, uid)) {
         if (action == ACTION_1) {
            actionTextId = R.string.hei;
         } else if (action == ACTION_2) {
            actionTextId = R.string.hek;
         } else if (action == ACTION_3) {
            actionTextId = R.string.hej;
         }
      }

      String showContent = "";

      // An action outside 1 to 3, or uids that match neither the token nor uid, leave -1. The
      // method then returns an empty string instead of looking up a resource.
      if (actionTextId != -1) {
         showContent = ResourceProvider.getInstance().getString(actionTextId);
      }

      return showContent;
   }

   /**
    * This is the negation of isReceiveBroadcast. The only case kept out of the list is action 1
    * whose other host uid equals the current token.
    */
   public boolean isAddToMessageList() {
      return !isReceiveBroadcast();
   }

   /**
    * 是否为主播接受广播
    */
   public boolean isReceiveBroadcast() {
      String hostId = UserManager.instance.getToken();

      if (ACTION_1 == action && TextUtils.equals(hostId, otherHostUid)) {
         return true;
      }

      return false;
   }

   public void setAction(int action) {
      this.action = action;
   }

   public void setActionUid(String actionUid) {
      this.actionUid = actionUid;
   }

   public void setOtherHostUid(String otherHostUid) {
      this.otherHostUid = otherHostUid;
   }

   @Override
   public String toString() {
      // Appends the action and actionUid with decoded labels into a StringBuilder. It then passes
      // that builder, together with otherHostUid, a quote and a closing brace, to
      // TextBuilder.appendAndBuild.
      return TextBuilder.appendAndBuild(new StringBuilder().append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(action).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(actionUid).append('\'').append(CryptoTables.tableI.decode(new byte[0], new byte[0])), otherHostUid, '\'', '}');
   }
}
