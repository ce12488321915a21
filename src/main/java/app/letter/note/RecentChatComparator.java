/*
 * Orders users by the lastTime of their note chat, newest first, for sorting conversations.
 */
package app.letter.note;

import com.beldetia.letter.data.NoteChatInfo;
import com.beldetia.letter.data.UserInfo;

import java.util.Comparator;

/**
 * 按最后消息时间倒序排列会话
 */
public class RecentChatComparator implements Comparator {
    public RecentChatComparator(NoteChatListActivity.ChatSorter chatSorter) {

    }

    @Override
    public int compare(Object o1, Object o2) {
        UserInfo userInfo1 = (UserInfo) o1;
        UserInfo userInfo2 = (UserInfo) o2;
        // A null user or null note info compares as 0, that is, as equal to anything.
        if (userInfo1 == null || userInfo2 == null) {
            return 0;
        }
        NoteChatInfo info1 = userInfo1.noteInfo;
        NoteChatInfo info2 = userInfo2.noteInfo;
        if (info2 == null || info1 == null)
            return 0;
        // Example: lastTime 500 against 300 gives -1, so 500 sorts first. Equal times return 1,
        // never 0.
        return info1.lastTime > info2.lastTime ? -1 : 1;
    }
}
