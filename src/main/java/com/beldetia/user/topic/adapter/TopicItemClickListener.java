/*
 * Handles a tap on a topic row: it opens the topic detail screen for the item's id and title with
 * source value 3, then reports the click with the list activity's request code and gives the view
 * to the Sensors click tracker. The adapter's context must be a TopicListActivity, or the cast for
 * the request code throws.
 */
package com.beldetia.user.topic.adapter;

import android.view.View;

import app.model17.NameItem;
import app.reporting.ReportHelper;

import topic.TopicDetailActivity;
import topic.TopicListActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class TopicItemClickListener implements View.OnClickListener{

    public final TopicItemListAdapter adapter;
    public final NameItem item;

    public TopicItemClickListener(TopicItemListAdapter adapter, NameItem item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        TopicDetailActivity.launch(adapter.context,item.topicId,item.title, (byte) 3);
        // Both one-byte values are decoded by XOR with their key, and only the first key byte is
        // used, since each array holds one byte.
        byte[] paramBytes = {3};
        byte[] paramKey = {51, -65};
        for (int i = 0; i < paramBytes.length; i++) {
            paramBytes[i] = (byte) (paramBytes[i] ^ paramKey[i % paramKey.length]);
        }
        int requestCode = ((TopicListActivity)adapter.context).getRequestCode();
        byte[] extraBytes = {42};
        byte[] extraKey = {26, 62};
        for (int i = 0; i < extraBytes.length; i++) {
            extraBytes[i] = (byte) (extraBytes[i] ^ extraKey[i % extraKey.length]);
        }
        // Reported with category 3, action 303 and the topic id, after the detail screen has been
        // launched.
        ReportHelper.reportUsage(3,303,item.topicId
                , new String(paramBytes, StandardCharsets.UTF_8), 0, requestCode
                , new String(extraBytes, StandardCharsets.UTF_8));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
