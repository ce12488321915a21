/*
 * Result callback that ignores both its constructor argument and every result it receives.
 */
package app.vcall.ui2;

import app.media2.ResultCallback;

import com.galvatix.video.chat.vcall.host.HostVCallHintManage;

public class HintManageCallback implements ResultCallback {
    public HintManageCallback(HostVCallHintManage manage) {
    }

    @Override
    public void onResult(int i, Object obj) {
    }
}
