package app.share;

import app.async.MainHandler;
import app.media2.ResultCallback;
import app.util3.ToastUtils;

import com.plusme.live.R;

/** The reply to the invite letter sent from the exclusive list; a failed send is told to the host. */
public class LetterSendCallback implements ResultCallback {
    public final ExclusiveListFragment fragment;

    public LetterSendCallback(ExclusiveListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int code, Object data) {
        if (code == 1) {
            return;
        }
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.getActivity() != null) {
                    ToastUtils.show(fragment.getActivity(), R.string.exclusive_invite_failed, 0);
                }
            }
        });
    }
}
