/*
 * Result callback for GuideInviteUserFragment. It ignores the result object and passes the error
 * number on to the fragment.
 */
package app.guide.ui;

import app.live.ui2.DispatchTask;
import app.media2.ResultCallback;

import com.beldetia.user.fra.BaseFra;
import com.galvatix.video.chat.privatepaylive.guide.GuideInviteUserFragment;

/**
 * 引导视频邀请用户回调
 */
public class GuideInviteCallback implements ResultCallback {
    public final GuideInviteUserFragment fragment;

    public GuideInviteCallback(GuideInviteUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int errno, Object result) {
        BaseFra baseFra = this.fragment;
        String tag = GuideInviteUserFragment.TAG;
        // Posts a DispatchTask carrying this callback, errno and code 6 to the fragment's main
        // handler instead of handling it inside onResult.
        baseFra.mainHandler.post(new DispatchTask(this, errno, 6));
    }
}
