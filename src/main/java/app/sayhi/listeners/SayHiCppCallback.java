/*
 * Holds the SayHiFragment it was created for as a MoreAdapter.MoreListener; the class declares no
 * methods of its own.
 */
package app.sayhi.listeners;

import com.beldetia.live.activity.sayhi.fragment.SayHiFragment;

import app.sayhi.adapter.MoreAdapter;

public class SayHiCppCallback implements MoreAdapter.MoreListener {

    public final SayHiFragment fragment;

    public SayHiCppCallback(SayHiFragment sayHiFragment) {
        this.fragment = sayHiFragment;
    }
}
