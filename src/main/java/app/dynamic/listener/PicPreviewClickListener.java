/*
 * Opens the image preview for one feed item, starting at its first picture. The adapter's shared
 * names list is reused: it is created on first use, then cleared and refilled with this item's
 * picture URLs on every tap. Items with a null or empty picture list open nothing.
 */
package app.dynamic.listener;

import android.view.View;

import app.home2.ImagePreviewActivity;

import com.beldetia.follow.bean.DynamicContentBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class PicPreviewClickListener implements View.OnClickListener {
    public final DynamicFeedAdapter host;
    public final DynamicContentBean content;
    public PicPreviewClickListener(DynamicFeedAdapter adapter, DynamicContentBean item) {
        this.content =item;
        this.host = adapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (content.getPic()!=null&&content.getPic().size()!=0) {
            if(host.names==null){
                host.names = new ArrayList<>();
            }
            // only the pictures of this item are previewed
            host.names.clear();
            for(int i=0;i<content.getPic().size();i++){
                host.names.add(content.getPic().get(i).getPic_url());
            }
            // The cast holds when names was created above as an ArrayList.
            ImagePreviewActivity.start( host.context,(ArrayList<String>) host.names,0);

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
