package app.share;

import app.async.MainHandler;
import app.media2.ResultCallback;
import app.util3.ToastUtils;

import com.beldetia.live.activity.model.ExclusiveListMessageResult;
import com.plusme.live.R;

/** The reply to an invite sent from a row of the exclusive list: an invited user's row turns to the invited style. */
public class InviteResultCallback implements ResultCallback {
    public final ExclusiveListFragment fragment;
    public final ExclusiveListMessageResult item;

    public InviteResultCallback(ExclusiveListFragment fragment, ExclusiveListMessageResult item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onResult(final int code, Object data) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 1) {
                    ExclusiveListFragment.invitedUserIds.add(item.userId);
                    if (fragment.adapter != null) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                } else if (fragment.getActivity() != null) {
                    ToastUtils.show(fragment.getActivity(), R.string.exclusive_invite_failed, 0);
                }
            }
        });
    }
}
