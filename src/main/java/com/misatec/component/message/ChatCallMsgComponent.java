/*
 * Builds the chat-call message list. onCreate binds a bottom-stacked RecyclerView to a new
 * adapter, and appendMessage, called through MessageCallback, adds each message, trims old history
 * and scrolls to the newest entry.
 */
package com.misatec.component.message;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chatmessage.MessageCallback;

import com.misatec.adapter.ChatCallMsgListAdapter;
import com.plusme.live.R;

public class ChatCallMsgComponent implements DefaultLifecycleObserver, MessageCallback {
  @NonNull
  public final ViewGroup parent;
  public RecyclerView messageList;
  public ChatCallMsgListAdapter messageAdapter;

  public ChatCallMsgComponent(@NonNull ViewGroup parent) {
    this.parent = parent;
  }

  @Override
  public void onCreate(@NonNull LifecycleOwner owner) {
    messageList = parent.findViewById(R.id.ioq);
    if (messageList == null) {
      return;
    }
    LinearLayoutManager manager = new LinearLayoutManager(parent.getContext());
    // Stacking from the end keeps a short list anchored at the bottom, next to the newest message.
    manager.setStackFromEnd(true);
    messageList.setLayoutManager(manager);
    messageAdapter = new ChatCallMsgListAdapter();
    messageList.setAdapter(messageAdapter);
    messageList.setVerticalFadingEdgeEnabled(true);
  }

  @Override
  public void appendMessage(Object msg) {
    // Messages that arrive before onCreate, or when the list view was not found, are dropped.
    if (messageAdapter == null) {
      return;
    }
    // Once more than 200 messages are held, the oldest 100 are cut. At 201 items, subList(100,
    // 201) keeps 101, and the new message then makes 102.
    if (messageAdapter.messages.size() > 200) {
      messageAdapter.messages = messageAdapter.messages.subList(100, messageAdapter.messages.size());
      messageAdapter.notifyItemRangeChanged(0, 100);
    }
    int pos = messageAdapter.messages.size();
    messageAdapter.messages.add(msg);
    messageAdapter.notifyItemRangeChanged(pos, 1);
    if (messageList != null) {
      messageList.scrollToPosition(messageAdapter.getItemCount() - 1);
    }
  }
}
