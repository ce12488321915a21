/*
 * Handles the server reply to a member role change; every branch posts its UI work to the host's
 * handler. Code 1 stores the new role in the user's maxCount, shows a matching toast, passes a
 * one-user list to the contact container, then re-sorts and redraws the list. Code 8 shows a
 * formatted toast that includes a label for the group's level. Any other code shows a tip whose
 * message ends with the code.
 */
package app.chat11;

import android.widget.Toast;

import app.media2.ResultCallback;
import app.ads.query.DefaultChatListener;
import app.ads.query.RefreshLayoutHelper;
import app.res.ResourceProvider;
import app.share4.ShareConstants;
import app.text.TextBuilder;
import app.ui.listeners2.ToastHelper;
import app.util3.ToastUtils;

import com.beldetia.letter.data.UserInfo;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class RoleChangeCallback implements ResultCallback {
    public final GroupMemberAdapter host;
    public final int role;
    public final UserInfo user;

    public RoleChangeCallback(GroupMemberAdapter host, int role, UserInfo user) {
        this.host = host;
        this.role = role;
        this.user = user;
    }

    @Override
    public void onResult(int i, Object o) {
        if (i == 1) {
            host.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Role 1 maps to maxCount 1, and any other role maps to maxCount 2, matching
                    // the toggle that GroupOptionCallback computes from maxCount.
                    if (role == 1) {
                        user.maxCount = 1;
                        ToastUtils.showToast(host.context, R.string.gv, Toast.LENGTH_LONG);
                    } else {
                        user.maxCount = 2;
                        ToastUtils.showToast(host.context, R.string.ij, Toast.LENGTH_LONG);
                    }
                    ArrayList<UserInfo> list = new ArrayList<>();
                    list.add(user);
                    ((DefaultChatListener) RefreshLayoutHelper.getInstance().container).onUsersLoaded(list, true);
                    host.sortItems();
                    host.notifyDataSetChanged();
                }
            });
        } else if (i == 8) {
            host.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Level 0 or below uses levelValues[0]; otherwise the level is capped at 5,
                    // lowered by one and taken modulo levelLabels.length. For example, level 7
                    // gives 4 modulo that length, and level 3 gives 2. levelValues must cover
                    // every index this can produce.
                    String format = ResourceProvider.getInstance().getFormattedString(R.string.cib,
                            new Object[]{TextBuilder.newBuilderWith("").append(host.groupDetail.level <= 0
                            ? ShareConstants.levelValues[0]
                            : ShareConstants.levelValues[(Math.min(host.groupDetail.level, 5) - 1) % ShareConstants.levelLabels.length]).toString()});
                    ToastUtils.showToastText(host.context, format, Toast.LENGTH_LONG);
                }
            });
        } else {
            host.handler.post(new Runnable() {
                @Override
                public void run() {
                    // XOR-decode with a repeating key
                    byte[] tagBytes = {};
                    // The tag is built by XOR with a repeating 2-byte key, as in
                    // KickResultCallback.
                    byte[] tagKey = {82, -104};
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
                    byte[] prefixBytes = {84, 109};
                    byte[] prefixKey = {101, 87};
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
                    // The tip's argument is the decoded prefix followed by the result code.
                    args[0] = builder.append(new String(prefixBytes, StandardCharsets.UTF_8)).append(i).toString();
                    ToastHelper.showTip(tag, args);
                }
            });
        }
    }
}
