/*
 * Host for AlbumFragment callbacks; its only state is the publishing activity, held as owner.
 */
package app.click2;

import app.publish.DynamicPublishActivity;

import com.app.album.AlbumFragment;

public class AlbumFragmentListener implements AlbumFragment.AlbumHost {
    public final DynamicPublishActivity owner;
    public AlbumFragmentListener(DynamicPublishActivity owner) {
        this.owner=owner;
    }
}
