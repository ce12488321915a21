package com.beldetia.legion.fragment;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

/**
 * The legion's invite page: the invite request's answer arrives on its handler as what 1, with
 * the status in arg1 and the answer in obj, and is kept as the page's state.
 */
public class LegionInviteFragment extends Fragment {

    public int inviteStatus;
    public Object inviteResult;
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == 1) {
            inviteStatus = message.arg1;
            inviteResult = message.obj;
        }
        return true;
    });
}
