package com.beldetia.user.snsUtils;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments that share to social networks; a share handler binds its result callback
 * to such a fragment.
 */
public abstract class SnsBaseFragment extends Fragment {

    /** Told of the outcome of a social network share started from the fragment. */
    public interface SnsCallback {
    }
}
