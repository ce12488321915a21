package com.beldetia.filter.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui9.FilterItem;

// 滤镜面板里的一个滤镜：名字、选中状态，下载中时显示进度；状态记在滤镜数据上，刷新列表后仍在
public class FilterItemView extends LinearLayout {
    public static final byte STATUS_DOWNLOADING = 4;

    public final TextView titleView;
    public final ProgressBar progressBar;
    public FilterItem data;

    public FilterItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(FilterItem item) {
        this.data = item;
        titleView.setText(item.title != null && !item.title.isEmpty() ? item.title : item.name);
        setSelected(item.selected);
        titleView.setTextColor(item.selected ? Color.YELLOW : Color.WHITE);
        progressBar.setVisibility(getStatus() == STATUS_DOWNLOADING ? VISIBLE : GONE);
    }

    public FilterItem getData() {
        return data;
    }

    public byte getStatus() {
        return data == null ? 0 : (byte) data.status;
    }

    public void setStatus(byte status) {
        if (data != null) {
            data.status = status;
        }
        progressBar.setVisibility(status == STATUS_DOWNLOADING ? VISIBLE : GONE);
    }

    // progress 为 0 到 1
    public void setProgress(float progress) {
        progressBar.setProgress(Math.round(progress * 100));
    }
}
