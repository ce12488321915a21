/*
 * Shows a topic's title above a horizontally scrolling video list and a "more" control that opens
 * the topic's detail page and sends a usage report. The caller sets topicItem and flowType. The
 * adapter is created in the constructor and exposed through a public field. A quick second tap on
 * "more" is dropped by comparing against lastClickTime.
 */
package com.beldetia.user.topic.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.search.decoration.HorizontalItemOffsetDecoration;
import com.beldetia.user.topic.adapter.TopicVideoHorizontalScrollAdapter;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import topic.TopicDetailActivity;

import app.navigation.SessionManager;
import navigation.TopicNavigator;

import navigationimpl.TopicNavigatorImpl;

import homepage.cards.PageVisibilityChecker;

import app.reporting.ReportHelper;

import app.model17.NameItem;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class TopicVideoHorizontalScrollView extends LinearLayout implements View.OnClickListener {
    public Context context;
    public View contentView;
    public TopicVideoHorizontalScrollAdapter adapter;
    public View moreView;
    public LMTextView titleView;
    public RecyclerView recyclerView;
    /**
     * 1048 selects page mode 2 with report source 205; any other value selects mode 4 with source
     * 402.
     */
    public int flowType;
    /**
     * While null, onClick ignores every tap.
     */
    public NameItem topicItem;
    /**
     * Stored by setPageShowListener and not read anywhere else in this class.
     */
    public PageVisibilityChecker pageShowListener;

    public long lastClickTime;

    public TopicVideoHorizontalScrollView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_topic_video_horizontal_scroll, this);
        ConstraintLayout root = findViewById(R.id.parent);
        // Android's setOnClickListener marks the view clickable even when the listener is null, so
        // the root absorbs taps without acting on them.
        root.setOnClickListener(null);
        contentView =findViewById(R.id.content_view);

        moreView = findViewById(R.id.more_view_container);
        moreView.setOnClickListener(this);

        titleView = findViewById(R.id.title_view);

        recyclerView = findViewById(R.id.recycler_view);
        // Keeps the horizontal list out of nested scrolling with any scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(llm);

        recyclerView.addItemDecoration(new HorizontalItemOffsetDecoration());

        adapter = new TopicVideoHorizontalScrollAdapter(this.context);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v == null || topicItem == null) {
            return;
        }

        // Only the "more" container is handled. The fast-click check comes after this test, so
        // other views never touch lastClickTime.
        if (v == moreView) {
            if (CommonsSDK.isFastClick(lastClickTime)) {
                return;
            }

            lastClickTime = System.currentTimeMillis();
            int actionMode;
            int eventSource;
            // Example: flowType 1048 opens the detail page in mode 2 and reports 2, 205. flowType
            // 0 gives 4, 402.
            if (flowType == 1048) {
                actionMode = 2;
                eventSource = 205;
            } else {
                actionMode = 4;
                eventSource = 402;
            }

            TopicNavigator navigator = SessionManager.getInstance().topicNavigator;
            Objects.requireNonNull((TopicNavigatorImpl) navigator);
            // actionMode is narrowed to a byte for the page mode and is also sent as the first
            // report level.
            TopicDetailActivity.launch(context, topicItem.id, topicItem.name,
                    (byte) actionMode);

            // report texts are stored XOR-masked
            byte[] labelBytes = {27};
            // Same cycling-key XOR unmasking as the topic views; the result is read as UTF-8.
            byte[] labelKey = {43, -15};
            int labelIndex = 0;
            int labelKeyIndex = 0;
            while (labelIndex < labelBytes.length) {
                if (labelKeyIndex >= labelKey.length) {
                    labelKeyIndex = 0;
                }
                labelBytes[labelIndex] ^= labelKey[labelKeyIndex];
                labelIndex++;
                labelKeyIndex++;
            }
            String label = new String(labelBytes, StandardCharsets.UTF_8);
            byte[] extraBytes = {-89};
            byte[] extraKey = {-105, 67};
            int extraIndex = 0;
            int extraKeyIndex = 0;
            while (extraIndex < extraBytes.length) {
                if (extraKeyIndex >= extraKey.length) {
                    extraKeyIndex = 0;
                }
                extraBytes[extraIndex] ^= extraKey[extraKeyIndex];
                extraIndex++;
                extraKeyIndex++;
            }
            String extra = new String(extraBytes, StandardCharsets.UTF_8);

            // The third level is always 0 here, unlike the topic flow reports.
            ReportHelper.reportUsage(actionMode, eventSource,
                    topicItem.id, label, 0, 0, extra);
        }

    }

    public void setPageShowListener(PageVisibilityChecker l) {
        pageShowListener = l;
    }
}
