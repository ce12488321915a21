/*
 * Selection callback for SelectionHelper, keeping a reference to the publishing activity as owner.
 */
package app.click2;

import app.publish.DynamicPublishActivity;

import selection.SelectionHelper;

public class ActionListener implements SelectionHelper.SelectionCallback{
        public final DynamicPublishActivity owner;

        public ActionListener(DynamicPublishActivity owner) {
            this.owner=owner;
        }
}
