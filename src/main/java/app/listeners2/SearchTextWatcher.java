/*
 * Watches the share page's search field and, after every edit, switches between the friend list
 * and the search results. The typed text is kept in page.searchKeyword, which PagingScrollListener
 * reuses when it loads more results.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.beldetia.notification.adapter.ShareSearchFriendAdapter;

import app.ui8.ShareFragment;

/**
 * 快速搜索文本监听
 */
public class SearchTextWatcher implements TextWatcher {
    public final ShareFragment page;

    public SearchTextWatcher(ShareFragment page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString();
        page.searchKeyword = keyword;

        // Empty text brings back the friend list, empties the search adapter and refills it from
        // friendItems. Any other text hides the friend list and starts a search for the keyword.
        if (TextUtils.isEmpty(keyword)) {
            // 显示好友列表，隐藏搜索结果
            page.friendRecycler.setVisibility(View.VISIBLE);
            page.resultRecycler.setVisibility(View.GONE);
            ShareSearchFriendAdapter adapter = page.searchFriendAdapter;
            // The adapter is cleared and notified before setData so no stale search rows remain
            // visible.
            adapter.dataList.clear();
            adapter.notifyDataSetChanged();
            page.searchFriendAdapter.setData(page.friendItems, null);

        } else {
            page.friendRecycler.setVisibility(View.GONE);
            page.resultRecycler.setVisibility(View.VISIBLE);

            page.searchUsers(keyword);
        }
    }
}
