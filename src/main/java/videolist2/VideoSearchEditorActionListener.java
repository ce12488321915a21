/*
 * Handles the search key on the keyboard for the video search page. A new trimmed keyword resets
 * the page data's cursor and status, then either clears the results (empty keyword) or starts a
 * fresh load. The keyboard is hidden whenever the search key is pressed, even when nothing
 * changes.
 */
package videolist2;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.text3.ViewUtils;
import com.galvatix.video.chat.youtube.uplive.YouTubeVideoPageData;
import com.galvatix.video.chat.youtube.uplive.fragment.YouTubeVideoSearchListFragment;

public class VideoSearchEditorActionListener implements TextView.OnEditorActionListener {

    public final YouTubeVideoSearchListFragment fragment;

    public VideoSearchEditorActionListener(YouTubeVideoSearchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions return false so the TextView keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            YouTubeVideoPageData pageData = fragment.pageData;
            String trimmedText = ViewUtils.trimToken(fragment.searchInput);
            // Pressing search again with the same keyword, or on a page that is not a search page,
            // reloads nothing.
            if (pageData.pageType == YouTubeVideoPageData.PageType.SEARCH
                    && !TextUtils.equals(trimmedText, pageData.keyword)) {
                pageData.keyword = trimmedText;
                pageData.cursor = null;
                // Clearing cursor and status makes the next load start from the first page of
                // results for the new keyword.
                pageData.status = YouTubeVideoPageData.PageStatus.INITIALIZED;
                // An empty keyword loads nothing: the list is emptied and the end and notify
                // events let the UI stop its indicators and redraw the empty list.
                if (TextUtils.isEmpty(trimmedText)) {
                    pageData.items.clear();
                    pageData.notifyEvent(YouTubeVideoPageData.UICallback.Event.ON_END_REFRESH);
                    pageData.notifyEvent(YouTubeVideoPageData.UICallback.Event.ON_END_LOAD);
                    pageData.notifyEvent(YouTubeVideoPageData.UICallback.Event.ON_NOTIFY);
                } else {
                    // Ends any load-more indicator before the fresh load, which replaces the old
                    // keyword's results.
                    pageData.notifyEvent(YouTubeVideoPageData.UICallback.Event.ON_END_LOAD);
                    pageData.load(true, null);
                }
            }
            fragment.hideKeyboard();
            return true;
        }
        return false;
    }

}
