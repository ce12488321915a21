package app.dynamic;

import android.view.View;

import app.live.room.BaseActivity;

/*
 * Base of the activities that host a moments page: statusView is the host's own loading view,
 * which a moments page of type 7 shows and hides together with its list.
 */
public class BaseFragment extends BaseActivity {
    public View statusView;
}
