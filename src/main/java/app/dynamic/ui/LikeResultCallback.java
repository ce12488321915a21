/*
 * Handles the result of a like request from the video feed for one bean at a fixed list position.
 * On success (code 1) it reports the like if the bean now reads as liked, then reports the
 * exposure action. It also refreshes the item with a string payload and pushes the bean to the
 * activity's live data; other codes do nothing.
 */
package app.dynamic.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.dynamic.VideoFeedActivity;

import com.beldetia.follow.bean.DynamicBean;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.media2.ResultCallback;
import app.util.StatsReporter;
import app.dynamic.report.DynamicReporter;

public class LikeResultCallback implements ResultCallback {
    public final VideoFeedActivity owner;
    public final DynamicBean bean;
    public final int position;

    public LikeResultCallback(VideoFeedActivity owner, DynamicBean bean, int position) {
        this.owner = owner;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onResult(int code, Object obj) {
        if (code == 1) {
            // The like statistic is sent only when is_liked is 1, so a success that leaves it at 0
            // reports only the exposure.
            if (this.bean.getIs_liked() == 1) {
                StatsReporter.reportFeedAction(this.bean.getFeed_id(), this.bean.getC(),
                        this.bean.getD(), this.owner.tagName, 16, false);
            }
            DynamicReporter.reportDynamicExposure(this.bean, 4, this.owner.sourceType, 1);
            RecyclerView.Adapter adapter = this.owner.adapter;
            byte[] bs = {};
            byte[] key = {10, -107};
            int index = 0;
            int keyIndex = 0;
            while (index < 12) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                bs[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The refresh uses the position captured when the callback was created, not the
            // activity's current position at the time the result arrives.
            adapter.notifyItemChanged(this.position, new String(bs, charset));
            VideoFeedActivity.pushLiveBean(this.owner, this.bean);
        }
    }
}
