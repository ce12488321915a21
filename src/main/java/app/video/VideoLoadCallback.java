/*
 * Success callback that, when invoked, fetches its dynamic item through DynamicActionHelper. The
 * result goes to a DynamicResultCallback built from the same adapter, position and bean this
 * callback was created with.
 */
package app.video;

import com.beldetia.follow.adapter.DynamicResultCallback;
import com.beldetia.follow.adapter.VideoViewpager2Adapter;
import com.beldetia.follow.bean.DynamicBean;

import app.navigation.SuccessCallback;
import dynamic.DynamicActionHelper;

public class VideoLoadCallback implements SuccessCallback {
    public final VideoViewpager2Adapter adapter;
    public final int position;
    public final DynamicBean bean;

    public VideoLoadCallback(VideoViewpager2Adapter adapter, int position, DynamicBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onSuccess() {
        DynamicActionHelper.fetchDynamic(bean, new DynamicResultCallback(adapter, position, bean));
    }

}
