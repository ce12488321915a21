/*
 * Holds the SayHiFragment it was created for as a SayhiTypeAdapter.SayhiTypeListener; the class
 * declares no methods of its own.
 */
package app.sayhi.listeners;

import com.beldetia.live.activity.sayhi.fragment.SayHiFragment;

import app.sayhi.adapter.SayhiTypeAdapter;

public class SayHiCpqCallback implements SayhiTypeAdapter.SayhiTypeListener {

    public final SayHiFragment fragment;

    public SayHiCpqCallback(SayHiFragment sayHiFragment) {
        this.fragment = sayHiFragment;
    }
}
