/*
 * Backs a searchable topic list in which allTags holds every topic and tags holds the subset
 * currently shown; filter rebuilds tags from allTags with a case-insensitive substring match.
 * Binding highlights each occurrence of the current query in the topic name and shows the check
 * icon only on selectedPosition. Tapping a name selects it and rebinds the list. Through the
 * TopicAdapterCallback listener it then makes this topic the publish activity's only chosen topic,
 * refreshes the activity's topic adapter and dismisses the sheet dialog.
 */
package com.beldetia.dynamic.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click2.TopicSheetListener;

import app.click.ClickHandler;

import com.beldetia.dynamic.view.dialog.DynamicTopicSheetDialog;
import com.beldetia.dynamic.view.dialog.TopicAdapterCallback;
import com.beldetia.follow.adapter.DynamicTopicAdapter;
import com.beldetia.follow.bean.DynamicBean;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.publish.DynamicPublishActivity;

import app.util.StatsReporter;

import app.widget.RemoteImageView;

public class DynamicTopicSearchAdapeter extends RecyclerView.Adapter {
    /**
     * This is the filtered list the RecyclerView reads; positions, including selectedPosition,
     * index into it, not into allTags.
     */
    public List<DynamicBean.Tags> tags = new ArrayList<>();
    public List<DynamicBean.Tags> allTags = new ArrayList<>();
    public DynamicTopicSearchAdapeter.TopicSelectListener listener;
    /**
     * -1 means nothing is selected, so no row shows the icon.
     */
    public int selectedPosition = -1;
    /**
     * Last text passed to filter; onBindViewHolder uses it to choose between plain and highlighted
     * names.
     */
    public String query;
    public Context context;

    public interface TopicSelectListener {

    }


    public DynamicTopicSearchAdapeter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (tags == null) return 0;
        return tags.size();
    }

    /**
     * Example: with topics named Music, Travel and music2, the text MUS leaves Music and music2 in
     * tags, because both sides are lowercased before contains.
     */
    public void filter(String text) {
        query = text;
        if (tags == null || allTags == null) return;
        // tags is cleared in place rather than replaced, so the adapter keeps reading the same
        // list object.
        tags.clear();
        if (TextUtils.isEmpty(text)) {
            tags.addAll(allTags);
            notifyDataSetChanged();
            // 如果查询为空，则添加所有项
        } else {
            for (int i = 0; i < allTags.size(); i++) {
                DynamicBean.Tags item = allTags.get(i);
                if (item == null) {
                    return;
                }

                String itemString = item.tag_name;

                if (TextUtils.isEmpty(itemString)) {
                    return;
                }
                if (itemString.toLowerCase().contains(text.toLowerCase())) {
                    tags.add(item);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DynamicTopicSearchAdapeter.ViewHoder viewHolder = (ViewHoder) holder;
        // Skips a bind for a position that the filtered list no longer has.
        if (tags == null || tags.size() <= position) {
            return;
        }
        DynamicBean.Tags item = tags.get(position);
        // The holder keeps the tag and position so its click handler acts on what was last bound.
        viewHolder.tag = item;
        viewHolder.position = position;
        if (!TextUtils.isEmpty(query)) {
            SpannableString spannableString = null;
            String itemString = item.tag_name;
            final String keyword = query;

            if (!TextUtils.isEmpty(itemString) && !TextUtils.isEmpty(keyword)) {
                // With a query set, the name is shown lowercased, so a topic named Travel appears
                // as travel.
                itemString = itemString.toLowerCase();

                spannableString = new SpannableString(itemString);

                // Pattern.quote makes the query match literally, so characters such as + or . are
                // not read as regex syntax; the query av on travel finds one match, spanning 2 to
                // 4.
                Matcher matcher = Pattern.compile(Pattern.quote(keyword.toLowerCase())).matcher(spannableString);
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();

                    // highlight color, xor-encoded
                    byte[] colorBytes = {};
                    byte[] key = {(byte) 0x00, (byte) 0xdc};
                    int keyIndex = 0;
                    int index = 0;
                    while (index < 7) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        colorBytes[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;

                    // The decoded bytes are read as UTF-8 and parsed by Color.parseColor into the
                    // span color, which is applied to each match separately.
                    int color = Color.parseColor(new String(colorBytes, charset));

                    spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                // A topic with an empty name gets an empty span string.
                spannableString = new SpannableString("");
            }

            viewHolder.text.setAppText(spannableString);
        } else {
            viewHolder.text.setAppText(item.tag_name);
        }


        // isUnSelec is written on every bind as the inverse of selection, so the flags on bound
        // items follow selectedPosition.
        if (selectedPosition == position) {
            item.isUnSelec = false;
            viewHolder.icon.setVisibility(View.VISIBLE);
        } else {
            item.isUnSelec = true;
            viewHolder.icon.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.bcw, parent, false);
        return new DynamicTopicSearchAdapeter.ViewHoder(inflate);
    }

    /**
     * Non-static so it can read and change the adapter's selectedPosition and listener.
     */
    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public int position;
        public LMTextView text;
        public RemoteImageView icon;
        public DynamicBean.Tags tag;

        public ViewHoder(View inflate) {
            super(inflate);
            text = inflate.findViewById(R.id.lab);
            text.setOnClickListener(new ClickHandler(this, 15));
            icon = inflate.findViewById(R.id.fng);

        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v == text) {
                selectedPosition = position;
                // A full refresh is needed because both the new row and the previously selected
                // row change icon visibility.
                notifyDataSetChanged();
                if (listener != null) {
                    DynamicBean.Tags selectedTag = tag;
                    selectedTag.isUnSelec = false;
                    // listener must be a TopicAdapterCallback; its dialog's tagSelectListener is
                    // the path to the publish activity.
                    TopicAdapterCallback adapterCallback = (TopicAdapterCallback) listener;
                    if (selectedTag != null) {
                        DynamicTopicSheetDialog.TagSelectListener sheetListener = adapterCallback.dialog.tagSelectListener;
                        if (sheetListener != null) {
                            TopicSheetListener topicSheetListener = (TopicSheetListener) sheetListener;
                            DynamicPublishActivity activity = topicSheetListener.owner;
                            if (activity.topicAdapter != null) {
                                selectedTag.isUnSelec = false;
                                if (activity.selectedTags == null) {
                                    activity.selectedTags = new ArrayList<>();
                                }
                                // Clearing before adding leaves exactly one selected topic on the
                                // activity.
                                activity.selectedTags.clear();
                                activity.selectedTags.add(selectedTag);
                                StatsReporter.report(11211, "");
                                DynamicTopicAdapter topicAdapter = activity.topicAdapter;
                                List<DynamicBean.Tags> selectedTags = activity.selectedTags;
                                // The activity's topic adapter is refilled from selectedTags and
                                // redrawn, so it shows the single chosen topic.
                                topicAdapter.items.clear();
                                topicAdapter.items.addAll(selectedTags);
                                topicAdapter.notifyDataSetChanged();
                            }
                            // The sheet is dismissed whenever a sheet listener exists, even if the
                            // activity's topic adapter was null and nothing was stored.
                            adapterCallback.dialog.dismiss();
                        }
                    }
                }

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
