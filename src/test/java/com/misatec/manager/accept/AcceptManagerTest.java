package com.misatec.manager.accept;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.app.immsg.msg.LiveChatCallContent;
import com.misatec.data.ChatCallRoomInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The incoming call's accept side: call messages of its own room move the call on (types 2, 3
 * and 6) or cancel it (type 4), whatever the case of the room id; messages of other rooms and
 * other types are not heard.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AcceptManagerTest {

    private static LiveChatCallContent call(String room, int type) {
        LiveChatCallContent content = new LiveChatCallContent();
        content.setVid(room);
        content.setMsgType(type);
        return content;
    }

    @Test
    public void callMessagesOfItsRoomMoveTheCallOn() {
        List<String> heard = new ArrayList<>();
        AcceptManager manager = new AcceptManager();
        manager.roomInfo = new ChatCallRoomInfo();
        manager.roomInfo.roomId = "room7";
        manager.setListener(new AcceptManager.AcceptStateListener() {
            @Override
            public void onCallStateChanged(int loadState) {
                heard.add("state" + loadState);
            }

            @Override
            public void onCallCanceled() {
                heard.add("canceled");
            }

            @Override
            public void onBalanceInsufficient() {
                heard.add("poor");
            }
        });

        manager.onCallMsg(call("other", 2));
        manager.onCallMsg(call("ROOM7", 2));
        manager.onCallMsg(call("room7", 3));
        manager.onCallMsg(call("room7", 6));
        manager.onCallMsg(call("room7", 1));
        manager.onCallMsg(call("room7", 4));

        assertEquals(List.of("state1", "state1", "state1", "canceled"), heard);
    }
}
