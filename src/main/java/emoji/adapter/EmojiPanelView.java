/*
 * Panel that shows a five-column emoji grid and loads its content from the server whenever its
 * window becomes visible. loadData sends an EmojiListRequest with the host's token. On success it
 * posts a step to handler that builds the item list and installs a new EmojiAdapter. The list
 * holds a hot header followed by hot items, then a recent header followed by recent items. Window
 * visibility also starts or stops the adapter's ticker. The loading flag keeps at most one request
 * in flight.
 */
package emoji.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.model.FeedItemType;
import app.feed.model.ItemTypeThree;
import app.feed.model.ItemTypeTwo;
import app.media2.ResultCallback;
import app.util3.ScreenUtils;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.view.emoji.GifItemOffsetDecoration;
import com.plusme.live.R;

import emoji.EmojiHost;

import java.util.ArrayList;

public class EmojiPanelView extends FrameLayout {
    /**
     * Supplies the token and receives adapter events. When null, an empty token is sent.
     */
    public EmojiHost callback;
    public RecyclerView recyclerView;
    public EmojiAdapter adapter;
    /**
     * True from sending a request until its result arrives; while set, further loads are ignored.
     */
    public boolean loading;
    /**
     * Must be assigned before a successful response arrives, since the list-building step is
     * posted to it.
     */
    public Handler handler;

    public EmojiPanelView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public EmojiPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context){
        // Inflates the layout into this view itself, then looks up the recycler inside it.
        View.inflate(context, R.layout.adv,this);
        recyclerView = findViewById(R.id.brs);
        GridLayoutManager manager = new GridLayoutManager(context,5);
        recyclerView.setLayoutManager(manager);
        // Every grid item gets a 10 dp top offset, converted to pixels.
        int offset =  ScreenUtils.dpToPixelsRounded(10f);
        GifItemOffsetDecoration itemOffsetDecoration =
                new GifItemOffsetDecoration();
        itemOffsetDecoration.topOffset = offset;
        recyclerView.addItemDecoration(itemOffsetDecoration);
    }

    public final void loadData() {
        if (loading) {
            return;
        }
        // Set before the request is sent, so repeated visibility changes do not start a second
        // one.
        loading = true;

        String token = "";
        if (callback != null) {
            token = callback.getToken();
        }

        EmojiListRequest requester = new EmojiListRequest(token, new ResultCallback() {
            @Override
            public void onResult(int status, Object result) {
                // Cleared on every result, failure included, so a later visibility change can load
                // again.
                loading = false;
                // status 1 means the request succeeded
                if (status == 1) {
                    if (result instanceof EmojiListRequest.EmojiListResult) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                EmojiListRequest.EmojiListResult listResult = (EmojiListRequest.EmojiListResult) result;
                                // 组装数据
                                ArrayList<FeedItemType> items = new ArrayList<>();
                                // The hot section appears only when the page's mode is nonzero.
                                // Its header is added even when it has no items.
                                if (listResult.hot != null && listResult.hot.mode != 0) {
                                    ItemTypeThree typeThree = new ItemTypeThree();
                                    typeThree.feed = listResult.hot;
                                    items.add(typeThree);
                                    if (listResult.hot.items != null && listResult.hot.items.size()>0) {
                                        items.addAll(listResult.hot.items);
                                    }
                                }
                                // The recent section needs a non-null item list. Its header is
                                // added even if that list is empty.
                                if (listResult.recent != null && listResult.recent.items != null) {
                                    ItemTypeTwo typeTwo = new ItemTypeTwo();
                                    typeTwo.feed = listResult.recent;
                                    items.add(typeTwo);
                                    items.addAll(listResult.recent.items);
                                }

                                // A fresh adapter is built on each successful load, and the
                                // visibility handler below acts on whichever adapter is current.
                                adapter = new EmojiAdapter(getContext(), items, callback);
                                recyclerView.setAdapter(adapter);
                            }
                        });
                    }
                }
            }
        });

        HttpManager.getInstance().execute(requester);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            // Each time the window becomes visible a reload is tried; it is ignored while one is
            // pending.
            loadData();
            if (adapter != null){
                adapter.ticker.start();
            }
        } else {
            // The ticker runs only while the window is visible and stops when it is hidden.
            if (adapter != null) {
                adapter.ticker.stop();
            }
        }
    }
}
