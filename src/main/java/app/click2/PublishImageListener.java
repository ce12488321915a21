/*
 * Image action listener for the publish image adapter. It keeps the publishing activity,
 * and DismissListener reaches that activity through it.
 */
package app.click2;

import app.publish.DynamicPublishActivity;

import com.beldetia.dynamic.view.adapter.DynamicPublishImageAdapter;

public class PublishImageListener implements DynamicPublishImageAdapter.ImageActionListener {
    public final DynamicPublishActivity activity;
    public PublishImageListener(DynamicPublishActivity owner){
        this.activity=owner;
    }
}
