package com.beldetia.animation.resource;

import androidx.annotation.NonNull;

import app.animation.player.AnimationListener2;
import app.animation6.ResourceRequest;

import com.beldetia.animation.IAnimationPlayAdapter;

public interface IResourceAnimationPlayAdapter extends IAnimationPlayAdapter {
    /**
     * Called when a resource animation needs to be played.
     *
     * @param resourceOptions the options for this animation
     * @param listener        the callback for animation events
     */
    void playResource(@NonNull ResourceRequest resourceOptions, @NonNull AnimationListener2 listener);

    /**
     * Determines if this adapter can handle the given resource path.
     *
     * @param resource the resource identifier or path
     * @return true if this adapter can play the resource, false otherwise
     */
    boolean canHandle(String resource);
}
