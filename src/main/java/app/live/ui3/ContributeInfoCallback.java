/*
 * Handles the contribution-info reply for a live room. A success reply whose text parses to a
 * successful result posts the hot value to the room fragment, passes the result on, and sets
 * isBlocked. If the activity is already finishing, it also posts a DelayedActionRunnable on the
 * main handler.
 */
package app.live.ui3;

import android.text.TextUtils;

import com.galvatix.video.chat.request.result.ContributeInfoResult;

import app.livechat.AbstractLiveChatFragment;
import app.livechat.LiveRoomFragment2;
import app.main.LiveRoomActivity;
import app.media2.ResultCallback;

public class ContributeInfoCallback implements ResultCallback {
    public final LiveRoomActivity owner;
    
    public ContributeInfoCallback(LiveRoomActivity owner) {
        this.owner = owner;
    }
    
    @Override
    public void onResult(int resultCode, Object data) {
        // Only code 1 is handled; every other code returns without touching any state.
        switch (resultCode) {
            case 1: // SUCCESS
                String responseText = (String) data;
                // Empty text or an unsuccessful parse returns early, leaving isBlocked as it was.
                if (TextUtils.isEmpty(responseText)) {
                    return;
                }
                ContributeInfoResult contributeResult = ContributeInfoResult.parse(responseText);
                if (contributeResult == null || !contributeResult.isSuccess()) {
                    return;
                }
                if (owner.roomFragment != null) {
                    TextUtils.isEmpty(contributeResult.data.rewardPrivilege);
                    LiveRoomFragment2 roomFragment = owner.roomFragment;
                    int hotValue = contributeResult.data.hotValue;
                    roomFragment.uiHandler.post(new AbstractLiveChatFragment.HotValueRunnable(roomFragment, hotValue));
                }
                
                le0.c_2.c().j(contributeResult);
                owner.isBlocked.set(true);
                // isBlocked was just set to true, so whether the runnable is posted depends only
                // on finishing.
                if (owner.finishing.get() && owner.isBlocked.get()) {
                    owner.mainHandler.post(new DelayedActionRunnable(owner, 1));
                }
                break;
        }
    }
}
