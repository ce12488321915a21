/*
 * Holds the ProfileEditActivity that PosterActionResultCallback and PosterErrorCallback reach
 * through its host field.
 */
package app.poster.edit;

import app.room.callbacks.ProfileEditActivity;

import com.beldetia.user.adapter.EditPosterVideoAdapter;

public class VideoAdapterListener implements EditPosterVideoAdapter.OnVideoActionListener {
    public final ProfileEditActivity host;

    public VideoAdapterListener(ProfileEditActivity host) {
        this.host = host;
    }
}
