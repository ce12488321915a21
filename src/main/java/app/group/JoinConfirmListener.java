/*
 * Handles the confirm dialog for joining or leaving a group on the detail screen. Confirming sends
 * a ScheduledRequest for the screen's group id with the user token, routes its result to a
 * GroupStateListener, then commits a metrics event. Cancelling does nothing.
 */
package app.group;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.galvatix.video.chat.keyblock.TitleContentTwoButtonDialog;

import java.nio.charset.StandardCharsets;

import app.chat8.GroupDetailActivity;
import app.chat8.GroupStateListener;
import app.request13.ScheduledRequest;
import app.session.UserManager;
import app.stream.MetricsReporter;

/**
 * 确认对话框  按钮事件监听
 */
public class JoinConfirmListener implements TitleContentTwoButtonDialog.OnButtonClickListener {
    public final GroupDetailActivity page;
    /**
     * Its joined flag, read at confirm time, decides both the action and the metric value.
     */
    public final GroupDetailBo group;


    public JoinConfirmListener(GroupDetailActivity page, GroupDetailBo group) {
        this.page = page;
        this.group = group;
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
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        // Action 2 when already joined, 1 otherwise. The same value goes to the request and to the
        // listener, so both agree on what was asked.
        int actionType = group.joined ? 2 : 1;
        HttpManager.getInstance().execute(new ScheduledRequest(page.groupId, UserManager.INSTANCE.getToken(), actionType, 1,
                new GroupStateListener(page, group, actionType)));
        byte[] eventName = {};
        MetricsReporter reporter = MetricsReporter.newSendOnly(xorDecode(eventName, new byte[]{31, -38}, eventName.length));
        byte[] paramKey = {};
        reporter.params.put(xorDecode(paramKey, new byte[]{54, -101}, paramKey.length),
                !group.joined ? 60050301 : 60050401);
        reporter.commit();
    }
}
