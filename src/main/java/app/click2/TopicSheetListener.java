/*
 * Tag select listener for the topic sheet dialog; its only state is the publishing activity it was
 * built with.
 */
package app.click2;

import app.publish.DynamicPublishActivity;

import com.beldetia.dynamic.view.dialog.DynamicTopicSheetDialog;

public class TopicSheetListener implements DynamicTopicSheetDialog.TagSelectListener {
    public final DynamicPublishActivity owner;

    public TopicSheetListener(DynamicPublishActivity context){
        owner=context;
    }
}
