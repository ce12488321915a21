/*
 * A FrameLayout holding a five-column grid that asks the HTTP manager for the emoji list of the
 * token supplied by emojiRepo whenever its window becomes visible. The loading flag lets only one
 * request start. emojiRepo must be assigned before the view is shown, because loadEmojis
 * dereferences it.
 */
package com.beldetia.letter.view.emoji.anchoremoji;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.click.CallbackDispatcher;
import app.util3.ScreenUtils;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.view.emoji.GifItemOffsetDecoration;
import com.plusme.live.R;

import emoji.EmojiHost;

public class AnchorExclusiveEmojiGridView extends FrameLayout {
    
    public static final int DEFAULT_INT = 0;
    public RecyclerView recyclerView;
    public Handler handler = new Handler(Looper.getMainLooper());
    public EmojiHost emojiRepo;
    public boolean loading;

    public AnchorExclusiveEmojiGridView(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.adv, this);
        recyclerView = (RecyclerView) findViewById(R.id.brs);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        // 10 dp is converted to rounded pixels and used as the top offset of each grid item.
        int i = ScreenUtils.dpToPixelsRounded(10.0f);
        GifItemOffsetDecoration ifo = new GifItemOffsetDecoration();
        ifo.topOffset = i;
        recyclerView.addItemDecoration(ifo);
    }

    public final void loadEmojis() {
        if (loading) {
            return;
        }
        String token = emojiRepo.getToken();
        // With no token nothing is sent and loading stays false, so the next visibility change
        // tries again.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        loading = true;
        // The reply goes to a CallbackDispatcher bound to this view.
        AnchorEmojiListRequest request = new AnchorEmojiListRequest(token, new CallbackDispatcher(this, 9));
        HttpManager.getInstance().execute(request);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            loadEmojis();
        }
    }
}
