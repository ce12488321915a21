package navigation2;

import app.navigation2.NavigationTarget;
import app.ui13.ChatMessage;

import com.beldetia.live.utils.GotoStaticUtil;

/** An in-app page that a letter's room card opens, with the room it carries. */
public class RoomNavigationTarget implements NavigationTarget {

    public int page;
    public ChatMessage.RoomResponse room;

    public RoomNavigationTarget(int page, ChatMessage.RoomResponse room) {
        this.page = page;
        this.room = room;
    }

    public ChatMessage.RoomResponse getRoom() {
        return room;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public GotoStaticUtil.SOURCE getSource() {
        return GotoStaticUtil.SOURCE.LETTER;
    }

    @Override
    public GotoStaticUtil.TYPE getType() {
        return GotoStaticUtil.TYPE.INNER;
    }
}
