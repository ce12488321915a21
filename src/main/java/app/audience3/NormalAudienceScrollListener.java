/*
 * Pagination trigger for the normal audience list. On every scroll state change it checks whether
 * the list can still scroll down. At the bottom, when no load is running, more pages exist and
 * targetId is non-empty, it advances the fragment's page and marks it loading. It then builds a
 * type string by XORing a byte array with a repeating two-byte key. Finally it enqueues an
 * AudienceListRequest on the shared HttpManager, carrying targetId, that type, the new page and a
 * HandlerCallback built from the presenter. This listener sets loading and page but never clears
 * loading or changes hasMore.
 */
package app.audience3;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.util.ChatUtils;
import app.listener2.HandlerCallback;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.activity.audience.view.fragment.NormalAudienceFragment;

import request.AudienceListRequest;
import presenter.AudienceListPresenter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 普通观众列表滚动加载更多监听 实现分页下拉加载
 */
public class NormalAudienceScrollListener extends RecyclerView.OnScrollListener {

    public final NormalAudienceFragment fragment;

    public NormalAudienceScrollListener(NormalAudienceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 滚动到底部判断 可继续加载
        if (!fragment.recyclerView.canScrollVertically(1)) {
            if (!fragment.loading && fragment.hasMore && !TextUtils.isEmpty(fragment.targetId)) {
                // The increment comes before the request, so the request carries the next page:
                // page 1 becomes a request for page 2.
                fragment.page++;
                // Set before enqueueing, so further scroll events during this load fail the
                // !loading check.
                fragment.loading = true;
                AudienceListPresenter listPresenter = fragment.presenter;
                String targetId = fragment.targetId;
                // 解码列表类型参数
                byte[] encoded = {};
                byte[] key = {-28, 94};
                int index = 0;
                int keyIndex = 0;
                while (index < 5) {
                    // keyIndex wraps back to 0 at 2, so the two key bytes alternate over
                    // successive indexes: 0, 1, 0, 1, 0.
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    encoded[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String type = new String(encoded, charset);
                int page = fragment.page;
                ChatUtils chatUtils = listPresenter.chatUtils;
                // The callback takes the presenter's chatUtils, the presenter itself and the value
                // 1.
                HandlerCallback callback = new HandlerCallback(chatUtils, listPresenter, 1);
                AudienceListRequest request = new AudienceListRequest(targetId, type, page, callback);
                HttpManager.getInstance().enqueue(request);// 加载更多列表
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Only delegates; loading is decided solely on state changes.
        super.onScrolled(recyclerView, dx, dy);
    }
}
