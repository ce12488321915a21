/*
 * Handles a tap on a chat message view. The view's tag decides whether the tap is allowed; the
 * message bound at construction supplies the JSON. If the tag's level is above 1, or MessageRules
 * rejects its room for the adapter's visibleRect, the adapter's default click runs instead.
 * Otherwise, content is parsed as JSON when it contains a marker string, and extra is tried if
 * content does not. When a flag in that JSON is true and the navigator has a user, the
 * subscription dialog opens. Every path ends with analytics tracking.
 */
package app.ui13;

import android.text.TextUtils;
import android.view.View;

import app.core3.AppManager;
import app.dialog6.AppServiceImpl;

import com.beldetia.letter.data.UserInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.query.MessageRules;

public class ItemClickListener2 implements View.OnClickListener {

  public final ChatAdapter owner;
  public final ChatMessage chatMessage;

  public ItemClickListener2(ChatAdapter chatAdapter, ChatMessage chatMessage) {
    this.owner = chatAdapter;
    this.chatMessage = chatMessage;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    JSONObject jsonObject;
    // A view without a ChatMessage tag skips everything except tracking.
    if (view != null && view.getTag() != null && (view.getTag() instanceof ChatMessage)) {
      ChatMessage tagged = (ChatMessage) view.getTag();
      if (1 < tagged.level || !MessageRules.isShowable(this.owner.visibleRect, tagged.msgType)) {
        this.owner.handleDefaultClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        return;
      }
      ChatMessage message = this.chatMessage;
      String extra = message.extra;
      String content = message.content;
      // The marker is built by XORing each byte with the two key bytes in turn.
      byte[] markerBytes = {-59, 56, -39, 39, -23, 35, -61, 50, -59, 51, -60, 57, -58, 36, -33, 63, -40, 15, -58, 49,
          -49, 61, -45, 62, -62, 15, -58, 49, -47, 53};
      byte[] markerKey = {-74, 80};
      int i = 0;
      int k = 0;
      while (i < 30) {
        if (k >= 2) {
          k = 0;
        }
        markerBytes[i] = (byte) (markerBytes[i] ^ markerKey[k]);
        i++;
        k++;
      }
      String marker = new String(markerBytes, StandardCharsets.UTF_8);
      try {
        // Content wins over extra. Each is parsed only if it contains the marker, and a parse
        // error leaves jsonObject null so nothing happens.
        if (!TextUtils.isEmpty(content) && content.contains(marker)) {
          jsonObject = new JSONObject(content);
        } else if (TextUtils.isEmpty(extra) || !extra.contains(marker)) {
          jsonObject = null;
        } else {
          jsonObject = new JSONObject(extra);
        }
      } catch (JSONException ignored) {
        jsonObject = null;
      }
      if (jsonObject != null) {
        // The flag key is built by the same alternating two-byte XOR.
        byte[] flagBytes = {109, -105, 113, -120, 65, -116, 107, -99, 109, -100, 108, -106, 110, -117, 119, -112, 112,
            -96, 110, -98, 103, -110, 123, -111, 106, -96, 110, -98, 121, -102};
        byte[] flagKey = {30, -1};
        int j = 0;
        int m = 0;
        while (j < 30) {
          if (m >= 2) {
            m = 0;
          }
          flagBytes[j] = (byte) (flagBytes[j] ^ flagKey[m]);
          j++;
          m++;
        }
        // optBoolean gives false when the key is missing or not a boolean, so the dialog opens
        // only for an explicit true.
        if (jsonObject.optBoolean(new String(flagBytes, StandardCharsets.UTF_8))) {
          ChatAdapter.RoomTouchListener roomTouchListener = this.owner.touchListener;
          if (roomTouchListener != null) {
            // The touch listener is cast to ChatNavigator, whose userInfo gives the target user.
            ChatNavigator chatNavigator = (ChatNavigator) roomTouchListener;
            UserInfo userInfo = chatNavigator.userInfo;
            if (userInfo != null) {
              // The source label for the dialog comes from the same XOR scheme; it is passed
              // together with false.
              byte[] sourceBytes = {-121, -50, -103, -40, -117, -52, -113};
              byte[] sourceKey = {-22, -85};
              int n = 0;
              int p = 0;
              while (n < 7) {
                if (p >= 2) {
                  p = 0;
                }
                sourceBytes[n] = (byte) (sourceBytes[n] ^ sourceKey[p]);
                n++;
                p++;
              }
              ((AppServiceImpl) AppManager.service).showSubscriptionDialog(chatNavigator, userInfo.userId, false,
                  new String(sourceBytes, StandardCharsets.UTF_8));
            }
          }
        }
      }
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
