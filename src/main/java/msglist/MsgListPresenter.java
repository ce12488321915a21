package msglist;

import android.text.TextUtils;

import com.beldetia.letter.view.fragment.MsgFragment;

import conversation.ConversationItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the message list's rows, the group rows by group id and the conversations in order,
 * and refreshes its view when a row changes.
 */
public class MsgListPresenter {
    public final GroupList groupList = new GroupList();
    public final ConversationList conversationList = new ConversationList();
    public Object view;

    public MsgListPresenter(Object view) {
        this.view = view;
    }

    public void refreshGroups() {
        if (view instanceof MsgFragment) {
            ((MsgFragment) view).refreshList();
        }
    }

    /** The group rows by group id. */
    public static class GroupList {
        public final Map<String, ConversationItem> items = new LinkedHashMap<>();

        public boolean contains(String uid) {
            return items.containsKey(uid);
        }

        public ConversationItem get(String uid) {
            return items.get(uid);
        }

        public void refresh(ConversationItem item) {
            items.put(item.uid, item);
        }
    }

    /** The conversations in the order the list shows them. */
    public static class ConversationList {
        public final List<ConversationItem> items = new ArrayList<>();

        public boolean has(int type, String uid) {
            return find(type, uid) != null;
        }

        public ConversationItem find(int type, String uid) {
            for (ConversationItem item : items) {
                if (item.type == type && TextUtils.equals(item.uid, uid)) {
                    return item;
                }
            }
            return null;
        }

        public void update(ConversationItem item) {
            int index = items.indexOf(item);
            if (index >= 0) {
                items.set(index, item);
            } else {
                items.add(0, item);
            }
        }

        public int indexOf(ConversationItem item) {
            return items.indexOf(item);
        }
    }

    /** Told of each new message, for the row of its conversation. */
    public class MessageObserver {
        public final MsgListPresenter presenter = MsgListPresenter.this;
    }
}
