/*
 * Acts on a group request's result for the member-search screen, choosing its behaviour by the
 * mode given at construction. In mode 0, a group detail stored on the screen starts member
 * loading, and any other outcome hides loading and shows a tip. Every other mode posts a mode-1
 * GroupMemberUpdateTask to the screen's handler and hides loading.
 */
package app.group;

import com.beldetia.letter.view.BO.GroupDetailBo;

import java.nio.charset.StandardCharsets;

import app.chat8.GroupMemberSearchActivity;
import app.media2.ResultCallback;
import app.ui.listeners2.ToastHelper;

public final class GroupDataCallback implements ResultCallback {

    public final GroupMemberSearchActivity target;
    /**
     * Only 0 is special. Every other value takes the default branch in onResult.
     */
    public final int type;

    public GroupDataCallback(GroupMemberSearchActivity target, int type) {
        this.type = type;
        this.target = target;
    }

    // 按密钥循环异或前 count 个字节，再按 UTF-8 解码
    private static String xorDecode(byte[] data, byte[] key, int count) {
        int keyIndex = 0;
        for (int index = 0; index < count; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public final void onResult(int event, Object payload) {
        switch (type) {
            case 0:
                GroupMemberSearchActivity target = this.target;
                // Event 1 with a GroupDetailBo is the only success. A wrong payload type is
                // treated like a failed event.
                if (event == 1 && payload instanceof GroupDetailBo) {
                    target.groupDetail = (GroupDetailBo) payload;
                    target.loadMembers();
                } else {
                    target.dismissLoading();
                    ToastHelper.showTip(GroupMemberSearchActivity.KEY, new String[]{xorDecode(new byte[]{-33}, new byte[]{-18, -38}, 1)});
                }
                break;
            default:
                target = this.target;
                // The raw event and payload are passed on, and the posted task decides success
                // itself when the handler runs it.
                target.handler.post(new GroupMemberUpdateTask(target, event, payload, 1));
                target.dismissLoading();
                break;
        }
    }
}
