package app.chat.message;

import static org.junit.Assert.assertEquals;

import chat.rank.MessageListSink;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The live room's ranked audience list: viewers stand by rank, highest first, a tie behind the one
 * already there, those without rank at the end; a viewer seen again is updated in place, the list
 * view hears only of changes among the top three, and a full list of 100 lets a viewer in only by
 * pushing out the lowest.
 */
public class ChatMessageListTest {

    private static ChatMessage viewer(String id, int rank) {
        return new ChatMessage(id, "name-" + id, "face-" + id, "1", 1, rank);
    }

    private static List<String> ids(ChatMessageList list) {
        List<String> ids = new ArrayList<>();
        for (ChatMessage m : list.messages) {
            ids.add(m.msgId);
        }
        return ids;
    }

    @Test
    public void viewersStandByRankAndTheViewHearsOfTopThreeChanges() {
        ChatMessageList list = new ChatMessageList();
        List<Integer> shown = new ArrayList<>();
        list.listener = new MessageListSink() {
            @Override
            public void setAdapter(ChatMessageList l) { }

            @Override
            public void onMessagesChanged(List<ChatMessage> messages) {
                shown.add(messages.size());
            }
        };

        list.add(viewer("a", 5), false);
        list.add(viewer("b", 10), false);
        list.add(viewer("c", 0), false);
        list.add(viewer("d", 7), false);
        assertEquals(List.of("b", "d", "a", "c"), ids(list));

        ChatMessage renamed = viewer("a", 5);
        renamed.name = "renamed";
        list.add(renamed, false);
        assertEquals(List.of("b", "d", "a", "c"), ids(list));
        assertEquals("renamed", list.messages.get(2).name);

        int heard = shown.size();
        list.add(viewer("e", 1), false);
        assertEquals(List.of("b", "d", "a", "e", "c"), ids(list));
        assertEquals(heard, shown.size());

        list.removeById("b");
        assertEquals(List.of("d", "a", "e", "c"), ids(list));
        assertEquals(heard + 1, shown.size());
    }

    @Test
    public void aFullListTakesAViewerOnlyInPlaceOfTheLowest() {
        ChatMessageList list = new ChatMessageList();
        for (int i = 0; i < 100; i++) {
            list.add(viewer("v" + i, 200 - i), false);
        }
        assertEquals(100, list.messages.size());

        list.add(viewer("none", 0), false);
        list.add(viewer("low", 50), false);
        assertEquals(100, list.messages.size());
        assertEquals("v99", list.messages.getLast().msgId);

        list.add(viewer("high", 150), false);
        assertEquals(100, list.messages.size());
        assertEquals("v98", list.messages.getLast().msgId);
        assertEquals(List.of("v50", "high"), ids(list).subList(50, 52));
    }
}
