/*
 * Handles the server reply to a member removal. Both paths post to the host's handler, so list and
 * toast work run there rather than on the reply thread. Code 1 removes the member from the adapter
 * items and from the group details, notifies the contact container, re-sorts and redraws. Any
 * other code shows a tip whose message ends with that code.
 */
package app.chat11;

import android.widget.Toast;

import app.media2.ResultCallback;
import app.ads.query.DefaultChatListener;
import app.ads.query.RefreshLayoutHelper;
import app.ui.listeners2.ToastHelper;
import app.util3.ToastUtils;

import com.beldetia.letter.data.UserInfo;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class KickResultCallback implements ResultCallback {
    public final GroupMemberAdapter host;
    public final UserInfo user;

    public KickResultCallback(GroupMemberAdapter host, UserInfo user) {
        this.host = host;
        this.user = user;
    }

    @Override
    public void onResult(int i, Object o) {
        if (i == 1) {
            host.handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(host.context, R.string.fxl, Toast.LENGTH_LONG);
                    // Removal relies on ListItem equality matching an item built from type 2 and
                    // this user.
                    GroupMemberAdapter.ListItem item = new GroupMemberAdapter.ListItem(2, user);
                    host.items.remove(item);
                    ((DefaultChatListener) RefreshLayoutHelper.getInstance().container).onNotifyContact(host.groupDetail.getGroup().groupId, user.userId);
                    // The member count and members list are updated together so the group details
                    // stay consistent with the removed row.
                    host.groupDetail.memberCount--;
                    host.groupDetail.members.remove(user);
                    // Re-sorting before notifyDataSetChanged keeps the redrawn order consistent.
                    host.sortItems();
                    host.notifyDataSetChanged();
                }
            });
        } else {
            host.handler.post(new Runnable() {
                @Override
                public void run() {
                    // XOR-decode with a repeating key
                    byte[] tagBytes = {};
                    // Bytes are XORed with a repeating key; with a 2-byte key, data index i uses
                    // key index i modulo 2.
                    byte[] tagKey = {-73, 21};
                    int tagLength = tagBytes.length;
                    int tagKeyLength = tagKey.length;
                    int index = 0;
                    int keyIndex = 0;
                    while (index < tagLength) {
                        if (keyIndex >= tagKeyLength) {
                            keyIndex = 0;
                        }
                        tagBytes[index] ^= tagKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    String tag = new String(tagBytes, StandardCharsets.UTF_8);
                    String[] args = new String[1];
                    StringBuilder builder = new StringBuilder();
                    byte[] prefixBytes = {-67, 98};
                    // Each of the two prefix bytes is XORed with the key byte at the same index,
                    // since both arrays have length 2.
                    byte[] prefixKey = {-115, 88};
                    int prefixLength = prefixBytes.length;
                    int prefixKeyLength = prefixKey.length;
                    int prefixIndex = 0;
                    int prefixKeyIndex = 0;
                    while (prefixIndex < prefixLength) {
                        if (prefixKeyIndex >= prefixKeyLength) {
                            prefixKeyIndex = 0;
                        }
                        prefixBytes[prefixIndex] ^= prefixKey[prefixKeyIndex];
                        prefixIndex++;
                        prefixKeyIndex++;
                    }
                    // The tip's single argument is the decoded prefix followed by the numeric
                    // result code.
                    args[0] = builder.append(new String(prefixBytes, StandardCharsets.UTF_8)).append(i).toString();
                    ToastHelper.showTip(tag, args);
                }
            });
        }
    }
}
