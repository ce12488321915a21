/*
 * Keeps a rank-ordered LinkedList of ChatMessage entries, highest rank first, together with the
 * listeners that react to changes. add() either replaces an entry with the same msgId or places
 * the new one with findInsertIndex. Growth stops near 100 entries: once the list is full, a
 * newcomer only gets in by evicting the last entry. Only changes that touch the first three
 * positions reach listener, through updateTopMessages and dispatchMessages, which hand over the
 * whole list.
 */
package app.chat.message;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.chatroom.ChatroomPanel;
import app.util.CryptoTables;
import app.crypto.XorCodec;

import chat.rank.ChatRankPresenter;
import chat.rank.MessageListSink;

import com.app.immsg.msg.JoinChatroomMsgContent;

import java.util.LinkedList;

public class ChatMessageList {

  public LinkedList<ChatMessage> messages;
  public MessageCallback callback;
  public MessageListener itemListener;
  public MessageListSink listener;

  public ChatMessageList() {
    messages = new LinkedList<>();
  }

  /**
   * needExtra asks for the sender's join details from the chatroom panel before insertion; it
   * takes effect only when callback is set, and callback must then be a ChatroomPanel or the cast
   * throws.
   */
  public void add(ChatMessage m, boolean needExtra) {
    XorCodec codec = CryptoTables.codec;
    codec.decode(new byte[0], new byte[0]);
    codec.decode(new byte[0], new byte[0]);

    int size = messages.size();
    // Entries with both rank and priority of at least 3 are always considered; all others are
    // dropped once the list holds more than 100 entries.
    if ((m.rank >= 3 && m.priority >= 3) || size <= 100) {
      // indexOf uses ChatMessage.equals, so a message with a known msgId replaces the old entry in
      // place without re-sorting, even if its rank changed.
      int pos = messages.indexOf(m);
      if (pos != -1) {
        messages.set(pos, m);
        updateTopMessages(pos);
        return;
      }
      if (callback != null && needExtra) {
        ChatroomPanel panel = (ChatroomPanel) callback;
        JoinChatroomMsgContent joinContent;
        int inVisible = 0;
        if (!TextUtils.isEmpty(m.msgId)
            && (joinContent = ChatRankPresenter.getJoinContent(panel.chatroom, m.msgId)) != null) {
          inVisible = joinContent.getInVisible();
        }
        // users whose join is marked invisible are not listed
        if (inVisible != 0) {
          return;
        }
        int headEffect = 0;
        if (!TextUtils.isEmpty(m.msgId)
            && (joinContent = ChatRankPresenter.getJoinContent(panel.chatroom, m.msgId)) != null) {
          headEffect = joinContent.getHeadEffect();
        }
        m.headEffect = headEffect;
        String headEffectSrc = "";
        if (!TextUtils.isEmpty(m.msgId)
            && (joinContent = ChatRankPresenter.getJoinContent(panel.chatroom, m.msgId)) != null) {
          headEffectSrc = joinContent.getHeadEffectSrc();
        }
        m.headEffectSrc = headEffectSrc;
      }

      // Rank-0 entries are added only while fewer than 100 are held. A full list never evicts for
      // them.
      if (m.rank == 0) {
        if (size < 100) {
          if (!m.hasTag()) {
            messages.addLast(m);
          } else {
            if (messages.size() > 0 && messages.getLast().rank > 0) {
              messages.addLast(m);
            } else {
              messages.add(findInsertIndex(m), m);
            }
          }
          scheduleTopUpdate(size);
        }
      } else {
        // Example for a full list: with 100 entries, a rank-5 message whose slot is 2 removes the
        // entry at index 99, is inserted at 2, and the top three are dispatched. If its slot is
        // 100, past the end, nothing changes.
        int index = findInsertIndex(m);

        codec.decode(new byte[0], new byte[0]);
        codec.decode(new byte[0], new byte[0]);


        if (size < 100) {
          messages.add(index, m);

          scheduleTopUpdate(index);
        } else if (index < size) {
          messages.remove(size - 1);

          if (size - 1 < 3) {
            updateTopMessages(size - 1);
          }

          messages.add(index, m);

          scheduleTopUpdate(index);
        }
        updateTopMessages(index);
      }
    }
  }

  /**
   * Returns the position that keeps ranks descending. A rank equal to or above the head goes
   * first, and one below the tail goes last. Otherwise a binary search places nonzero ranks after
   * all entries of equal rank: for ranks [5,3,3,1] and a new rank 3, the mids are 1 and 2 (both
   * move right), then 3 (rank 1 moves left), so the result is 3.
   */
  public final int findInsertIndex(@NonNull ChatMessage m) {
    if (messages == null || messages.isEmpty()) {
      return 0;
    } else if (m.rank >= messages.getFirst().rank) {
      return 0;
    } else if (m.rank < messages.getLast().rank) {
      return messages.size();
    } else {
      int start = 0;
      int end = messages.size() - 1;
      while (start <= end) {
        int midIndex = (end + start) / 2;

        if (m.rank <= messages.get(midIndex).rank) {
          // The search moves right while the new rank is lower than the middle entry, or is
          // nonzero. It also moves right when, at rank 0, the middle entry has a tag and the new
          // one does not.
          if (m.rank < messages.get(midIndex).rank || m.rank != 0
              || messages.get(midIndex).hasTag() && !m.hasTag()) {
            start = midIndex + 1;
            continue;
          }
          if (midIndex == 0) {
            return 0;
          }
          if (midIndex > 0 && messages.get(midIndex - 1).rank != m.rank) {
            return midIndex;
          }
        }
        end = midIndex - 1;
      }

      return start;
    }
  }

  /**
   * Only positions 0 to 2 trigger a dispatch; changes further down stay silent.
   */
  public final void updateTopMessages(int i) {
    if (i < 3) {
      dispatchMessages();
    }
  }

  public final void scheduleTopUpdate(int i) {
    if (i < 3) {
      updateTopMessages(i);
    }
  }

  public void dispatchMessages() {
    if (listener != null) {
      listener.onMessagesChanged(messages);
    }
  }

  /**
   * The probe message matches by msgId only, so the other constructor arguments do not matter.
   * Listeners hear of the removal only when the entry sat in the top three.
   */
  public void removeById(String id) {
    ChatMessage m = new ChatMessage(id, null, null, null, 2, 0);
    int index = messages.indexOf(m);
    boolean first = messages.remove(m);
    if (index != -1 && first && index < 3) {
      updateTopMessages(index);
    }
  }




  public interface MessageListener {
  }


  public interface MessageCallback {
  }
}
