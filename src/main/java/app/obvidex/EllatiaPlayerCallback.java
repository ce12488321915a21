/*
 * Holds the player fragment as a SwipeDrawerLayout scroll listener and adds no handling of its
 * own.
 */
package app.obvidex;

import com.melvono.fragment.EllatiaPlayerFragment;

import welvozo.SwipeDrawerLayout;

public class EllatiaPlayerCallback implements SwipeDrawerLayout.ViewScrollListener {
    public final EllatiaPlayerFragment fragment;

    public EllatiaPlayerCallback(EllatiaPlayerFragment fragment) {
        this.fragment = fragment;
    }
}
