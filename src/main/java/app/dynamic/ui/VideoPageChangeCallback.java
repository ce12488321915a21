/*
 * Reacts to page selection in the video feed pager. Near the end of the list it may queue a
 * request for the next page, which FeedLoadCallback handles. On an actual page change it sets
 * player state 1 on the new bean and 0 on the previous one, reports the exposure and refreshes the
 * item. Finally it stores the new position as currentPosition, which other feed handlers read.
 */
package app.dynamic.ui;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.dynamic.VideoFeedActivity;

import com.beldetia.common.http.HttpManager;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.message.DynamicConstant;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.util.StatsReporter;
import app.dynamic.report.DynamicReporter;
import app.dynamic.FeedLoadCallback;
import api.request4.DynamicListRequest;

public class VideoPageChangeCallback extends ViewPager2.OnPageChangeCallback {

    public final VideoFeedActivity owner;

    public VideoPageChangeCallback(VideoFeedActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (this.owner.beans != null) {
            // Positions past the list end are ignored, which also keeps the get calls below in
            // range.
            if (position < this.owner.beans.size()) {
                // load the next page when close to the end of the list
                if (this.owner.beans.size() - position <= 10 &&
                        !TextUtils.isEmpty(this.owner.sourceId) && this.owner.hasMore == 1 &&
                        !this.owner.resumed) {
                    // Example: with 30 items, position 20 leaves 10 and starts a load, while
                    // position 19 leaves 11 and does not. resumed is set before enqueueing, so
                    // later selections queue no second request while it stays true.
                    String sourceId = this.owner.sourceId;
                    this.owner.resumed = true;
                    String url = DynamicConstant.VIDEO_DYNAMIC_URL.getVal();
                    FeedLoadCallback callback = new FeedLoadCallback(this.owner);
                    DynamicListRequest request = new DynamicListRequest(url, "", sourceId, callback);
                    HttpManager.getInstance().enqueue(request);
                }

                // Reselecting the current page stops here, after the load check, so a reselect can
                // still start loading but changes no player state.
                if (this.owner.currentPosition == position) {
                    return;
                }

                DynamicBean bean = this.owner.beans.get(position);
                bean.setPlayerState(1);
                DynamicReporter.reportDynamicExposure(bean, 2, this.owner.sourceType, 1);
                RecyclerView.Adapter adapter = this.owner.adapter;
                byte[] bs = {};
                byte[] key = {-34, -84};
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
                adapter.notifyItemChanged(position, new String(bs, charset));
                // The previous bean is read through the old currentPosition, which is updated only
                // at the end; moving that update earlier would reset the new bean instead.
                DynamicBean previous = this.owner.beans.get(this.owner.currentPosition);
                previous.setPlayerState(0);
                RecyclerView.Adapter adapter1 = this.owner.adapter;
                byte[] bs2 = {};
                byte[] key2 = {100, -93};
                int index2 = 0;
                int keyIndex2 = 0;
                while (index2 < 10) {
                    if (keyIndex2 >= 2) {
                        keyIndex2 = 0;
                    }
                    bs2[index2] ^= key2[keyIndex2];
                    index2++;
                    keyIndex2++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                adapter1.notifyItemChanged(position, new String(bs2, charset1));
                this.owner.currentPosition = position;
                // The click statistic is sent once per actual page change and not on reselection.
                StatsReporter.reportClick(11210, "");
            }
        }
    }
}
