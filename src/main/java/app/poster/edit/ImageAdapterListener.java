/*
 * Holds the ProfileEditActivity that PosterActionCallback and ResetFlagCallback reach through its
 * host field.
 */
package app.poster.edit;

import app.room.callbacks.ProfileEditActivity;

import com.beldetia.user.adapter.EditPosterImgAdapter;

public class ImageAdapterListener implements EditPosterImgAdapter.OnImageActionListener {
    public final ProfileEditActivity host;

    public ImageAdapterListener(ProfileEditActivity host) {
        this.host = host;
    }
}
