/*
 * Wires a chat-call input bar into the activity lifecycle. onCreate finds the bar, the edit field
 * and the send button, registers this object as their click listener, and attaches a global-layout
 * listener to the activity's content view. Tapping send trims the field text and skips the tap
 * when the text is empty or a send is already pending. Otherwise it builds a text message with the
 * room id and one of the room's two URLs and hands it to the shared HttpManager. Tapping the bar
 * hides the keyboard and sends a coded report, and onDestroy hides the keyboard and clears pending
 * main-thread work.
 */
package com.misatec.component.input;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.exoplayer.analytics.j_2;

import chatinput.InputHandler;
import app.chat10.KeyboardVisibilityListener;
import chatmessage.MessageCallback;
import app.chat.util.ChatUtils;
import app.banner6.ReportHelper;
import app.live.ui2.UiUtils;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.misatec.data.ChatCallRoomInfo;
import com.misatec.net.ChatCallMsgSendMsg;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class ChatCallInputComponent implements DefaultLifecycleObserver, InputHandler,
    View.OnClickListener {
  /**
   * Main-looper handler whose queue is emptied in onDestroy, so nothing posted here can be relied
   * on to run after destroy.
   */
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  @NonNull
  public final ViewGroup parent;
  public final Activity activity;
  /**
   * Chooses which room URL goes into outgoing messages: altUrl when true, url otherwise.
   */
  public final boolean useAltStream;
  public View inputBar;
  public View panel;
  public LMEditText editText;
  public MessageCallback callback;
  public ChatCallRoomInfo roomInfo;
  /**
   * Set just before a message is handed to HttpManager; while it is true every further send tap is
   * ignored, and nothing in this class sets it back.
   */
  public boolean sending = false;
  /**
   * Last known keyboard state, compared by setKeyboardVisibleIfChanged; this class only reads it.
   */
  public boolean keyboardVisible = false;
  /**
   * Created at most once, because onCreate checks it for null, so repeated onCreate calls do not
   * stack listeners.
   */
  public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

  public ChatCallInputComponent(@NonNull ViewGroup parent, Activity activity,
      boolean useAltStream) {
    this.parent = parent;
    this.activity = activity;
    this.useAltStream = useAltStream;
  }

  // Reverses the XOR encoding of an embedded string.
  private static String decode(byte[] data, byte[] key) {
    // XORs data in place and cycles through key: with a two-byte key, bytes 0, 2 and 4 use key[0]
    // and bytes 1, 3 and 5 use key[1]. The input array is overwritten, so each call site passes a
    // fresh array literal.
    for (int i = 0, k = 0; i < data.length; i++, k++) {
      if (k >= key.length) {
        k = 0;
      }
      data[i] ^= key[k];
    }
    return new String(data, StandardCharsets.UTF_8);
  }

  public final void setKeyboardVisibleIfChanged(boolean isVisible) {
    if (isVisible == keyboardVisible) {
      return;
    }
    setKeyboardVisible(isVisible);
  }

  /**
   * Does nothing without an activity, an edit field or the input service. Showing requests focus
   * first so the keyboard attaches to the field, and hiding uses the field's window token before
   * dropping focus.
   */
  public final void setKeyboardVisible(boolean isVisible) {
    if (activity == null) {
      return;
    }
    if (editText == null) {
      return;
    }
    // The system service name is decoded at runtime from the two byte literals.
    InputMethodManager inputMethodManager =
        (InputMethodManager) activity.getSystemService(
            decode(new byte[]{20, 80, 13, 75, 9, 97, 16, 91, 9, 86, 18, 90},
                new byte[]{125, 62}));
    if (inputMethodManager == null) {
      return;
    }
    if (isVisible) {
      editText.requestFocus();
      inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    } else {
      inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
      editText.clearFocus();
    }
  }

  @Override
  public void onCreate(@NonNull LifecycleOwner owner) {
    inputBar = parent.findViewById(R.id.ash);
    panel = parent.findViewById(R.id.arj);
    if (inputBar != null) {
      inputBar.setOnClickListener(this);
      editText = inputBar.findViewById(R.id.et_input);
      View sendBtn = inputBar.findViewById(R.id.lad);
      if (sendBtn != null) {
        sendBtn.setOnClickListener(this);
      }
    }
    if (activity != null && layoutListener == null) {
      // The decor view's first child is the activity's content root, and layout passes on it are
      // what the listener observes.
      View contentView = ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
      if (contentView != null) {
        layoutListener = new KeyboardVisibilityListener(this, contentView);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
      }
    }
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.lad) {
      // 发送消息
      if (ChatUtils.isRapidClick()) {
        return;
      }
      if (editText == null || sending) {
        return;
      }
      String content = UiUtils.getTrimmedText(editText);
      if (TextUtils.isEmpty(content)) {
        return;
      }
      sending = true;
      ChatCallMsgSendMsg.Builder builder = new ChatCallMsgSendMsg.Builder();
      builder.type = ChatCallMsgSendMsg.MsgType.TEXT;
      // Without room info the message goes out with no room id and no URL.
      ChatCallRoomInfo info = roomInfo;
      if (info != null) {
        String url = useAltStream ? info.altUrl : info.url;
        builder.roomId = info.roomId;
        builder.url = url;
      }
      builder.text = content;
      builder.result =
          new j_2(this, content, 4);
      ChatCallMsgSendMsg msg = new ChatCallMsgSendMsg(builder, null);
      HttpManager.getInstance().send(msg);
    } else if (id == R.id.ash) {
      // 点击了输入框
      if (ChatUtils.isRapidClick()) {
        return;
      }
      // Tapping the bar hides the keyboard rather than showing it, and the call is skipped when
      // keyboardVisible already says hidden.
      setKeyboardVisibleIfChanged(false);
      // The report key and value are both decoded from byte literals just before the coded report
      // is sent.
      String reportKey =
          decode(new byte[]{28, -90, 44, -85, 18, -92, 31, -105, 3, -87, 20, -83},
              new byte[]{115, -56});
      String reportValue = decode(new byte[]{-89, 63, -71, 41, -85, 61, -81}, new byte[]{-54, 90});
      ReportHelper.reportCoded(reportKey, reportValue, 2, "");
    }
  }

  @Override
  public void onDestroy(@NonNull LifecycleOwner owner) {
    setKeyboardVisible(false);
    // Passing null removes every pending callback and message on this handler.
    mainHandler.removeCallbacksAndMessages(null);
    if (layoutListener != null) {
      parent.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
      layoutListener = null;
    }
  }
}
