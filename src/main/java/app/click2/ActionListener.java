/*
 * Selection callback of the album's select bar, keeping a reference to the publishing activity as owner.
 */
package app.click2;

import app.publish.DynamicPublishActivity;

import app.album.task.AlbumSelectBarController;

public class ActionListener implements AlbumSelectBarController.SelectionCallback{
        public final DynamicPublishActivity owner;

        public ActionListener(DynamicPublishActivity owner) {
            this.owner=owner;
        }
}
