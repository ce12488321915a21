/*
 * Scroll listener that asks the owning DynamicTopicSheetDialog's topicCallback for topics once a
 * topic list settles. It reads the dialog's searchState, keyword and searchInput. It writes
 * keyword back so the same message is not requested twice in a row.
 */
package dialog.listeners;

import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.dynamic.view.dialog.DynamicTopicSheetDialog;

public class TopicSheetScrollListener extends RecyclerView.OnScrollListener {

    public final DynamicTopicSheetDialog dialog;

    public TopicSheetScrollListener(DynamicTopicSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Once scrolling has stopped and the list check passes, request topics for the current key (once per key)
        if (newState == RecyclerView.SCROLL_STATE_IDLE && dialog.tagList.isAtEnd(recyclerView)) {
            // Without a callback there is nowhere to send the request, so keyword is left
            // unchanged as well.
            if (dialog.topicCallback == null) {
                return;
            }
            if (dialog.searchState != null && dialog.searchState.enabled) {
                if (!TextUtils.isEmpty(dialog.searchState.message)) {
                    // If this message was the last one requested, scrolling to the end again sends
                    // nothing.
                    if (dialog.searchState.message.equals(dialog.keyword)) {
                        return;
                    }
                    EditText searchInput = dialog.searchInput;
                    // A missing input field and empty input text both send an empty string as the
                    // second argument, never null.
                    if (searchInput == null || TextUtils.isEmpty(searchInput.getText().toString())) {
                        dialog.topicCallback.searchTopics(dialog.searchState.message, "");
                    } else {
                        dialog.topicCallback.searchTopics(dialog.searchState.message, dialog.searchInput.getText().toString());
                    }
                    // Keyword is set only after a request is sent, so a disabled or empty
                    // searchState leaves the previous key in place.
                    dialog.keyword = dialog.searchState.message;
                }
            }
        }
    }
}
