/*
 * A bottom sheet for searching and picking topic tags while publishing. The constructor inflates a
 * layout 650dp high and mirrors the search field and back icon for RTL. It then wires a
 * DynamicTopicSearchAdapeter into an EndlessRecyclerView together with a TopicAdapterCallback and
 * a scroll listener. Typed text is handled in afterTextChanged: an empty box clears the local
 * filter. Otherwise the presenter runs a search, unless searchState reports a visible result, in
 * which case the adapter filters locally. selectTag copies an outside selection back into the
 * adapter.
 */
package com.beldetia.dynamic.view.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.util.AppUtils;
import app.util.LocaleUtils;
import app.widget.RemoteImageView;
import app.widget2.EndlessRecyclerView;
import app.media3.DynamicPublishPresenter;

import com.beldetia.dynamic.view.adapter.DynamicTopicSearchAdapeter;
import com.beldetia.follow.bean.DynamicBean;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.plusme.live.R;

import dialog.listeners.TopicSheetDismissListener;
import dialog.listeners.TopicSheetScrollListener;

import follow.request.TagsRequest;

public class DynamicTopicSheetDialog extends BottomSheetDialog implements TextWatcher {

    /**
     * Runs remote topic searches; it may be null, and afterTextChanged checks it before use.
     */
    public final DynamicPublishPresenter topicCallback;


    public interface TagSelectListener {
    }

    public TagSelectListener tagSelectListener;

    public EditText searchInput;
    public RemoteImageView backButton;
    public EndlessRecyclerView tagList;
    public DynamicTopicSearchAdapeter adapter;

    public DynamicTopicSheetDialog(@NonNull Context context, DynamicPublishPresenter callback) {
        super(context);
        this.topicCallback = callback;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The width is the screen width and the height is 650dp converted to pixels, e.g. 1950px
        // at a density of 3.
        setContentView(LayoutInflater.from(context).inflate(R.layout.adr, null),
                new ViewGroup.LayoutParams(AppUtils.getScreenWidth(), AppUtils.dipToPx(context, 650.0F)));


        backButton = findViewById(R.id.iv_back);
        searchInput = findViewById(R.id.bvk);
        // In RTL layouts the text aligns to the end and a different back drawable is shown.
        if (LocaleUtils.isRtlLayout()) {
            searchInput.setGravity(Gravity.END);
            backButton.setImageResource(R.drawable.bix);
        } else {
            searchInput.setGravity(Gravity.START);
            backButton.setImageResource(R.drawable.biw);
        }
        tagList = findViewById(R.id.ipp);
        tagList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        backButton.setOnClickListener(new TopicSheetDismissListener(this));
        searchInput.addTextChangedListener(this);
        adapter = new DynamicTopicSearchAdapeter(context);
        tagList.setAdapter(adapter);
        adapter.listener = new TopicAdapterCallback(this);
        tagList.addOnScrollListener(new TopicSheetScrollListener(this));
    }

    /**
     * The last tags result; while it is null or not visible, typing goes to the presenter and not
     * to the local filter.
     */
    public TagsRequest.TagsResult searchState;

    /**
     * A null argument sets selectedPosition to -1 and returns without notifyDataSetChanged.
     * Otherwise every entry with an equal tag_id gets isUnSelec copied and selectedPosition ends
     * at the last such index. With no match, selectedPosition is left as it was.
     */
    public void selectTag(DynamicBean.Tags tags) {
        if (adapter != null && adapter.tags != null) {
            if (tags == null) {
                adapter.selectedPosition = -1;
                return;
            }
            for (int i = 0; i < adapter.tags.size(); i++) {
                if (tags.tag_id.equals(adapter.tags.get(i).tag_id)) {
                    adapter.tags.get(i).isUnSelec = tags.isUnSelec;
                    adapter.selectedPosition = i;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    public String keyword;

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text resets the local filter to "" and returns, so no remote search is made.
        if (TextUtils.isEmpty(s)) {
            if (adapter != null) {
                adapter.filter("");
            }
            return;
        }
        // For example, typing "ab" with searchState null calls searchTopics("", "ab"), while a
        // visible searchState calls adapter.filter("ab").
        if (searchState == null || !searchState.visible || TextUtils.isEmpty(s)) {
            if (topicCallback != null) {
                topicCallback.searchTopics("", s.toString());
            }
        } else {
            if (adapter != null) {
                adapter.filter(s.toString());
            }
        }
    }

}
