package app.call.callbacks;

import app.chatcall.model.ListItem;
import app.dialog6.InfoLoader;
import app.home2.ChatLauncher;

import chat.call.CallLaunchConsumer;

import com.misatec.adapter.ChatCallListAdapter;
import com.misatec.data.ChatCallUserInfo;
import com.misatec.fragment.ChatCallOnlineUserFragment;

/**
 * Taps on the online-user list: the avatar opens the user's page, the call button loads the
 * user's info and then starts the call.
 */
public class ChatCallOnlineItemListener implements ChatCallListAdapter.ItemListener {
    public final ChatCallOnlineUserFragment fragment;

    public ChatCallOnlineItemListener(ChatCallOnlineUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserClick(ListItem item) {
        if (item == null) return;
        ChatLauncher.openUser(fragment.getContext(), item.value);
    }

    @Override
    public void onUserAction(ListItem item, int index) {
        if (item == null) return;
        ChatCallUserInfo userInfo = new ChatCallUserInfo();
        userInfo.signature = item.iconUrl;
        userInfo.region = item.name;
        userInfo.userId = item.value;
        userInfo.gender = item.iconKind;
        userInfo.role = item.sortOrder;
        userInfo.vip = item.selected;
        InfoLoader.SingletonHolder.INSTANCE.fetchInfoById(userInfo.userId,
                new CallLaunchConsumer(fragment.getContext(), userInfo, index, null));
    }
}
