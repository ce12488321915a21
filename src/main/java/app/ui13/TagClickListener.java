/*
 * Passes a click to ChatAdapter.onItemTagClick when the clicked view's tag is a RoomResponse. It
 * sends the message, position and time fixed at construction; other tags are ignored and the click
 * is always tracked.
 */
package app.ui13;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TagClickListener implements View.OnClickListener {

  public final ChatAdapter owner;
  public final ChatMessage chatMessage;
  public final int position;
  public final long time;

  public TagClickListener(ChatAdapter chatAdapter, ChatMessage chatMessage, int position, long time) {
    this.owner = chatAdapter;
    this.chatMessage = chatMessage;
    this.position = position;
    this.time = time;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    Object tag = view.getTag();
    if (tag != null && (tag instanceof ChatMessage.RoomResponse)) {
      this.owner.onItemTagClick(this.chatMessage, (ChatMessage.RoomResponse) tag, this.position, this.time);
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
