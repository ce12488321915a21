/*
 * Drives paging, video reporting and autoplay for the moments list from the exposure scroll
 * listener's callbacks. loadMore fetches the next page by the fragment's cursor. onItemScrolledOut
 * reports play time for a video row leaving view, and onItemExposed starts playback for a video
 * row entering view. onScrollIdle sends the exposure report. All state lives on the fragment.
 */
package app.follow.listener;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.common.util.NetworkUtil;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.VideoInfo;
import com.beldetia.follow.fragment.MomentsFragment;

import app.ui.scroll.ExposureScrollListener;

import app.dynamic.listener.MomentVideoAdapter;

import app.dynamic.report.DynamicReporter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class MomentsScrollListener2 extends ExposureScrollListener {
    public final MomentsFragment momentsFragment;

    public MomentsScrollListener2(MomentsFragment momentsFragment, Context context) {
        super(context);
        this.momentsFragment = momentsFragment;
    }

    @Override
    public void loadMore() {
        // Paging needs nextOffset exactly 1, a non-empty cursor and no load or refresh running;
        // any miss returns early, so overlapping requests are not started.
        if (momentsFragment.nextOffset != 1 || TextUtils.isEmpty(momentsFragment.nextCursor) || momentsFragment.loading || momentsFragment.refreshing) {
            return;
        }
        momentsFragment.footerItem.setStatus(0);
        momentsFragment.loadData(momentsFragment.nextCursor);
    }

    @Override
    public void onItemScrolledOut(int position) {
        // By precedence this reads (size >= 1 && position >= size - 1) || position == -1, so the
        // last index and -1 are skipped. With 10 items, position 9 returns while 8 goes on.
        if (momentsFragment.items.size() >= 1 && position >= momentsFragment.items.size() - 1 || position == -1) {
            return;
        }
        // The holder may be null when the row is no longer laid out; the instanceof test below
        // then fails and nothing is reported.
        RecyclerView.ViewHolder holder = momentsFragment.recyclerView.findViewHolderForLayoutPosition(position);

        // 解码一个未使用的字符串
        byte[] data = {-57};
        byte[] mask = {-9, -90};
        int dataLength = data.length;
        int maskLength = mask.length;
        int dataIndex = 0;
        int maskIndex = 0;
        while (dataIndex < dataLength) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[dataIndex] ^= mask[maskIndex];
            dataIndex++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);

        Object o = momentsFragment.items.get(position);
        if (!(o instanceof DynamicBean)) {
            return;
        }
        DynamicBean bean = (DynamicBean) o;
        if (holder instanceof MomentVideoAdapter.MomentVideoViewHolder) {
            // Play time stays 0 when no video holder is set; otherwise the holder's current time
            // is cast to int, dropping any fraction.
            int playTime = 0;
            if (momentsFragment.videoHolder != null) {
                playTime = (int) momentsFragment.videoHolder.getCurrentTime();
            }
            if (bean != null && bean.getContent() != null && bean.getContent().getVideo() != null) {
                String duration = bean.getContent().getVideo().getDuration();
                // Page type 5 is reported as 6, and every other page type passes through
                // unchanged; the remaining arguments are always 1 and 0.
                if (momentsFragment.pageType == 5) {
                    DynamicReporter.reportDynamicAction(bean, duration, playTime, 1, 6, 0);
                } else {
                    DynamicReporter.reportDynamicAction(bean, duration, playTime, 1, momentsFragment.pageType, 0);
                }
            }
        }
    }

    @Override
    public void onItemExposed(int position) {
        // Negative positions and anything at or past the last index are skipped, so with 10 items
        // only positions 0 to 8 can autoplay.
        if (position < 0 || position > momentsFragment.items.size() - 1 || position == momentsFragment.items.size() - 1) {
            return;
        }

        Object item = momentsFragment.items.get(position);
        DynamicBean bean = item instanceof DynamicBean ? (DynamicBean) item : null;
        if (bean == null) {
            return;
        }
        // 付费动态，未支付
        if (bean.getPrice() > 0 && !bean.isPaymentPaid()) {
            return;
        }

        RecyclerView.ViewHolder holder = momentsFragment.recyclerView.findViewHolderForLayoutPosition(position);

        // Autoplay starts only when the attached activity's network type is 1 and the row is a
        // video holder; other rows and networks leave playback untouched.
        if (NetworkUtil.getNetworkType(momentsFragment.attachedActivity) == 1
                && holder instanceof MomentVideoAdapter.MomentVideoViewHolder) {
            MomentVideoAdapter.MomentVideoViewHolder videoViewHolder2 = (MomentVideoAdapter.MomentVideoViewHolder) holder;
            try {
                VideoInfo video = ((DynamicBean) momentsFragment.items.get(position)).getContent().getVideo();
                // The holder's cover, player and progress views go in with the URL and the
                // fragment's haveVoice flag, so sound follows the fragment, not the item.
                MomentsFragment.setupVideoPlayer(momentsFragment, videoViewHolder2.coverImage, videoViewHolder2.videoPlayer, videoViewHolder2.progressBar,
                        video.getVideo_url(), momentsFragment.haveVoice);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onScrollIdle(int visibleItemsCount) {
        // Exposure is reported once scrolling settles, from the fragment's dynamicList rather than
        // items, and the visible count is not used.
        momentsFragment.reportExposure(momentsFragment.dynamicList);
    }

}
