package com.beldetia.live.activity.sayhi.fragment;

import androidx.fragment.app.DialogFragment;

/**
 * The live room's list of new users that the host can greet.
 */
public class SayHiFragment extends DialogFragment {

    /** The room side that opened the list. */
    public interface SayHiListener {
    }
}
