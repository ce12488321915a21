/*
 * Carries a SayHiFragment together with a position and a text, all fixed at construction, as an
 * InviteCallback; the class declares no methods of its own.
 */
package app.sayhi.listeners;

import com.beldetia.live.activity.sayhi.fragment.SayHiFragment;

import app.sayhi2.InviteCallback;

public class SayHiInviteCallback implements InviteCallback {

    public final SayHiFragment fragment;

    public final int position;

    public final String text;

    public SayHiInviteCallback(SayHiFragment sayHiFragment, int i, String str) {
        this.fragment = sayHiFragment;
        this.position = i;
        this.text = str;
    }
}
