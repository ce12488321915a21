/*
 * Handles clicks in the online-user call list. A user click reports an event and opens the user's
 * page. An action click reports one or two events and then fetches the user's info to launch a
 * call through CallLaunchConsumer. Event names are built at run time from byte arrays, either by
 * an inline XOR loop or by the shared codec.
 */
package app.call.callbacks;

import android.content.Context;

import app.banner6.ReportHelper;
import app.chatcall.model.ListItem;
import app.codec.CodecHolder;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog6.AppServiceImpl;
import app.dialog6.InfoLoader;
import app.home2.ChatLauncher;
import app.text.TextBuilder;

import chat.call.CallLaunchConsumer;

import com.misatec.adapter.ChatCallListAdapter;
import com.misatec.data.ChatCallUserInfo;
import com.misatec.fragment.BaseChatCallOnlineUserFragment;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class ChatCallListItemListener implements ChatCallListAdapter.ItemListener {
    public final BaseChatCallOnlineUserFragment fragment;

    public ChatCallListItemListener(BaseChatCallOnlineUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserClick(ListItem item) {
        if (item == null) return;
        String userId = item.value;
        BaseChatCallOnlineUserFragment target = fragment;
        byte[] data = new byte[]{};
        // Each data byte is XORed with key[i % 2], so the two-byte key repeats across the data
        // before the bytes are read as UTF-8.
        byte[] key = new byte[]{(byte)11, (byte)30};
        int keyIndex = 0;
        int length = data.length;
        for(int i = 0; i < length; ++i) {
            int index = keyIndex++;
            data[i] = (byte)(data[i] ^ key[index % key.length]);
        }
        String event = new String(data, StandardCharsets.UTF_8);
        target.reportEvent(event, 2, userId);
        AppManager.AppService service = AppManager.service;
        Context context = fragment.getContext();
        // Throws if the app service is unset or is not an AppServiceImpl, so the user page opens
        // only when it is present.
        Objects.requireNonNull((AppServiceImpl) service);
        ChatLauncher.openUser(context, userId);
    }

    @Override
    public void onUserAction(ListItem item, int index) {
        if (item == null) return;

        String userId = item.value;
        XorCodec codec = CodecHolder.codec;
        fragment.reportEvent(codec.decode(new byte[]{}, new byte[]{}), 2,
                userId);

        // Preset mode sends an extra coded report whose text is built in a StringBuilder with the
        // user id appended.
        if (fragment.isPresetMode()) {
            String label = codec.decode(new byte[]{}, new byte[]{});
            String category = codec.decode(new byte[]{}, new byte[]{});
            StringBuilder builder = new StringBuilder();
            TextBuilder.appendXorText(codec, new byte[]{}, new byte[]{}, builder, userId);
            ReportHelper.reportCoded(label, category, 2, TextBuilder.appendXorCodec(codec, new byte[]{0x16}, new byte[]{}, builder));

        }

        // Copies the list item into call user info: icon URL to signature, name to region,
        // iconKind to gender, sortOrder to role and selected to vip. The click index is passed on
        // to CallLaunchConsumer.
        ChatCallUserInfo userInfo = new ChatCallUserInfo();
        userInfo.signature = item.iconUrl;
        userInfo.region = item.name;
        userInfo.userId = userId;
        userInfo.gender = item.iconKind;
        userInfo.role = item.sortOrder;
        userInfo.vip = item.selected;

        InfoLoader.SingletonHolder.INSTANCE.fetchInfoById(
                userInfo.userId,
                new CallLaunchConsumer(
                        fragment.getContext(),
                        userInfo,
                        index,
                        null
                )
        );
    }
}
