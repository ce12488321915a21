/*
 * Fragment dialog that shows a paged grid of emotions, with a loading bar, an empty-state text and
 * a row of page indicators. initView only looks up the views. The list is filled later by
 * showEmotions, which on each call builds fresh adapters, a grid layout manager and a paging snap
 * helper. The Marker2 given to the constructor is passed on to each new emotion adapter.
 */
package com.beldetia.live.activity.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.ui3.BooleanHolder;
import app.live.ui3.IndexLabelHolder;
import app.live.ui3.Marker2;
import app.main.EmotionGridLayoutManager;
import app.main.PagingSnapHelper;

import com.beldetia.live.activity.adapter.AudioEmotionAdapter;
import com.beldetia.live.activity.adapter.EmotionPageIndexAdapter;
import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class AudioEmotionDialog extends LMDialogFragmentProxy {
    public AudioEmotionAdapter emotionAdapter;
    public ProgressBar loadingBar;
    public RecyclerView emotionList;
    public TextView emptyText;
    public EmotionPageIndexAdapter pageIndexAdapter;
    public RecyclerView pageIndexList;
    public Marker2 emotionProvider;

    static {
        xorDecode(new byte[]{-21, 71, -50, 91, -59, 119, -57, 93, -34, 91, -59, 92, -18, 91, -53, 94, -59, 85}, new byte[]{-86, 50});
    }

    public AudioEmotionDialog(Marker2 emotionProvider) {
        this.emotionProvider = emotionProvider;
    }

    // Decodes bytes XOR-ed with a repeating key.
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public Dialog2 createDialog(@NonNull Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        builder.id = xorDecode(new byte[]{110, 44, 75, 48, 64, 11, 64, 54, 66, 28, 66, 54, 69, 48, 127, 56, 65, 60, 67}, new byte[]{47, 89});
        builder.setLayoutRes(R.layout.po);
        Dialog2.DialogBuilder dialogBuilder = new Dialog2.DialogBuilder(builder, 2);
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        dialogBuilder.dimAmount = 0.0F;
        return dialogBuilder.build();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        loadingBar = (ProgressBar) findViewById2(R.id.progress_bar);
        emotionList = (RecyclerView) findViewById2(R.id.iot);
        pageIndexList = (RecyclerView) findViewById2(R.id.iox);
        emptyText = (TextView) findViewById2(R.id.ktj);
    }

    public void showEmotions(List<IndexLabelHolder> emotions) {
        // Data is dropped while cancelable is true, while the dialog is not showing, or before
        // initView has found the loading bar. Late results therefore touch no views.
        if (cancelable) {
            return;
        }
        if (!isShowing()) {
            return;
        }
        if (loadingBar == null) {
            return;
        }

        loadingBar.setVisibility(View.GONE);
        // An empty result shows the empty text and returns, leaving the list and indicators as
        // they were.
        if (CommonsSDK.isEmpty(emotions)) {
            emptyText.setVisibility(View.VISIBLE);
            return;
        } else {
            emptyText.setVisibility(View.GONE);
        }

        // New adapters on every call replace the old ones, so repeated calls do not stack data.
        emotionAdapter = new AudioEmotionAdapter(emotionProvider);
        pageIndexAdapter = new EmotionPageIndexAdapter();

        emotionList.setAdapter(emotionAdapter);

        EmotionGridLayoutManager layoutManager = new EmotionGridLayoutManager(2, 5, 1);
        emotionList.setLayoutManager(layoutManager);
        layoutManager.spanSizeListener = new EmotionGridLayoutManager.SpanSizeListener() {
        };

        emotionAdapter.items = emotions;
        emotionAdapter.notifyDataSetChanged();

        PagingSnapHelper snapHelper = new PagingSnapHelper();
        // Clearing the fling listener lets the snap helper attach on repeated calls, since a
        // SnapHelper refuses a RecyclerView that already has one.
        emotionList.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(emotionList);

        pageIndexAdapter = new EmotionPageIndexAdapter();
        int size = emotions.size();
        // one page holds ten emotions; indicators are shown only for more than one page
        int pageCount = size / 10 + (size % 10 == 0 ? 0 : 1);
        // Example: 23 emotions give 23/10 = 2 plus 1 for the remainder, so 3 indicators; exactly
        // 10 give 1 page and no indicators.
        if (pageCount > 1) {
            for (int i = 0; i < pageCount; i++) {
                BooleanHolder indicator = new BooleanHolder();
                indicator.enabled = false;
                pageIndexAdapter.items.add(indicator);
            }
            if (!CommonsSDK.isEmpty(pageIndexAdapter.items)) {
                // Marks the first page as the current one.
                pageIndexAdapter.items.get(0).enabled = true;
            }
        }
        // The indicator row scrolls horizontally. With a single page the adapter is still
        // attached, but this method adds no entries to it.
        pageIndexList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        pageIndexList.setAdapter(pageIndexAdapter);
        pageIndexAdapter.notifyDataSetChanged();
    }
}
