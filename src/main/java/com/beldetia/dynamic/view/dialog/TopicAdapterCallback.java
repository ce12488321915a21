/*
 * A topic-selection listener that holds the DynamicTopicSheetDialog it reports to; that dialog's
 * constructor installs it as adapter.listener.
 */
package com.beldetia.dynamic.view.dialog;

import com.beldetia.dynamic.view.adapter.DynamicTopicSearchAdapeter;

public class TopicAdapterCallback implements DynamicTopicSearchAdapeter.TopicSelectListener {

    public final DynamicTopicSheetDialog dialog;

    public TopicAdapterCallback(DynamicTopicSheetDialog dialog) {
        this.dialog = dialog;
    }


}
