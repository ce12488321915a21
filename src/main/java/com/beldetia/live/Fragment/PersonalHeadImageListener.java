/*
 * Receives the outcome of an ImageLoader2 load for a personal header. On success it wraps the
 * loaded ServiceConfig in a ConfigDrawable, shows it in the holder's nobility animation view and
 * starts the animation. A failed load changes nothing.
 */
package com.beldetia.live.Fragment;

import androidx.annotation.NonNull;

import media.loader2.ConfigDrawable;
import media.loader2.ImageLoader2;
import media.loader2.ServiceConfig;

public class PersonalHeadImageListener implements ImageLoader2.LoadCallback {

    public final MyAttributeAdapter.PersonalHeadViewHolder headHolder;

    public PersonalHeadImageListener(MyAttributeAdapter adapter, MyAttributeAdapter.PersonalHeadViewHolder headHolder) {
        this.headHolder = headHolder;
    }

    @Override
    public void onLoaded(
        @NonNull ServiceConfig config
    ) {
        ConfigDrawable drawable = new ConfigDrawable(config);
        headHolder.nobilityAnimView.setImageDrawable(drawable);
        headHolder.nobilityAnimView.startAnimation();
    }

    @Override
    public void onError() {
    }
}
