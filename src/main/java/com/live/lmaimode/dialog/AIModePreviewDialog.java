/*
 * Shows a two-column grid of TaskStatusInfo pictures whose behaviour depends on mode. In mode 2 it
 * is view-only: texts are fixed, and the footer and action button are hidden. In other modes the
 * count text, action button and a leading placeholder entry are set up, and updateActionButton and
 * updateCountText refresh those controls from the adapter's state. config.width acts as the
 * picture limit, both for the counter and for deciding when the placeholder is added.
 */
package com.live.lmaimode.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.aimode.adapter.PreviewImgAdapter;
import app.aimode.model.TaskStatusInfo;
import app.aimode.ui.PreviewDismissListener;
import app.aimode.ui.PreviewSpacing;
import app.dialog9.ClickDispatcher;
import app.share3.Position2;
import app.res.ResourceProvider;
import app.selvitec.ClickRouter;
import app.util.StatsReporter;
import app.text3.ViewUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class AIModePreviewDialog extends LMDialogProxy implements View.OnClickListener {

    public String source;
    /**
     * 0 by default; 2 means view-only, and only mode 1 updates the counter.
     */
    public int mode = 0;
    @NonNull
    public ArrayList<TaskStatusInfo> items;
    /**
     * Null when the dialog is built with the four-argument constructor.
     */
    public Position2 config;

    public PreviewListener listener;

    public RecyclerView picRecycler;
    public LMTextView countText;
    public LMTextView hintText;
    public View footerView;
    public LMTextView actionButton;
    public PreviewImgAdapter adapter;

    @Override
    public Dialog2 createConfig(Context context) {
        Dialog2.BaseBuilder dialogBuilder = new Dialog2.BaseBuilder(context);
        // Dialog identifier from XOR-ing with a cycling two-byte key, decoded as UTF-8.
        byte[] bytes = {104, -27, 68, -61, 77, -55, 69};
        byte[] bytes2 = {41, -84};
        int length = bytes.length;
        int keyLength = bytes2.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= bytes2[keyIndex];
            index++;
            keyIndex++;
        }
        dialogBuilder.identify = new String(bytes, StandardCharsets.UTF_8);
        dialogBuilder.setLayoutRes(R.layout.hw);
        return new Dialog2.DialogBuilder(dialogBuilder, 2).build();
    }

    @Override
    public void initView() {
        findView(R.id.qi).setOnClickListener(new PreviewDismissListener(this));
        picRecycler = (RecyclerView) findView(R.id.dsn);
        picRecycler.addItemDecoration(new PreviewSpacing(this));
        countText = (LMTextView) findView(R.id.ft);
        hintText = (LMTextView) findView(R.id.jvz);
        footerView = findView(R.id.ftw);
        actionButton = (LMTextView) findView(R.id.add);

        // The adapter receives mode and the items list at construction and is created before any
        // of the mode branches read it.
        picRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new PreviewImgAdapter(context, mode, items);
        adapter.listener = new AIModePreviewItemListener(this);
        picRecycler.setAdapter(adapter);

        footerView.setOnClickListener(new ClickRouter(this, 31));
        actionButton.setOnClickListener(new ClickDispatcher(this, 28));

        if(mode == 2){
            ViewUtils.setTextWithID(R.string.lo, countText);
            ViewUtils.setTextWithID(R.string.lb, hintText);
            footerView.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
        } else {
            updateCountText();
            ViewUtils.setTextWithID(R.string.ly, hintText);
            footerView.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            updateActionButton();
            addPlaceholder();
        }
        // A stats event is reported each time the view is initialised, in every mode.
        StatsReporter.report(161036, "");
    }


    public final void addPlaceholder() {
        ArrayList<TaskStatusInfo> dataList = adapter.items;
        // the first entry of type 1 is the placeholder
        boolean hasPlaceholder = dataList != null && !dataList.isEmpty() && adapter.items.get(0).type == 1;
        // The placeholder goes in only when none is present and the picture count is below
        // config.width: with width 4, a count of 3 adds it and a count of 4 does not. Inserting at
        // index 0 and notifying position 0 updates the grid without a full refresh.
        if(!hasPlaceholder && adapter.getPicCount() < config.width){
            items.add(0, new TaskStatusInfo(1));
            adapter.notifyItemInserted(0);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only records the click for analytics; no other action is taken here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface PreviewListener {
        void onModelSelected(app.aimode.model.TaskStatusInfo info);

        void onRefresh();
    }

    public final void updateActionButton() {
        // With deletion enabled, the button uses the kf label and is always active; otherwise it
        // uses mg and is active only while the adapter has a selected item.
        if(adapter.deleteEnabled){
            actionButton.setAppText(R.string.kf);
            actionButton.setBackgroundResource(R.drawable.du);
            actionButton.setTextColor(Color.WHITE);
            actionButton.setEnabled(true);
        } else {
            actionButton.setAppText(R.string.mg);
            if(adapter.getSelectedItem() == null){
                actionButton.setEnabled(false);
                actionButton.setBackgroundResource(R.drawable.dt);
                actionButton.setTextColor(-4868683);
            } else {
                actionButton.setEnabled(true);
                actionButton.setBackgroundResource(R.drawable.du);
                actionButton.setTextColor(Color.WHITE);
            }
        }
    }

    public AIModePreviewDialog(String source, int mode, @NonNull final ArrayList<TaskStatusInfo> items,
                               Context context, Position2 config) {
        super(context);
        this.source = source;
        this.mode = mode;
        this.items = items;
        this.config = config;
    }

    public AIModePreviewDialog(String source, int mode, @NonNull final ArrayList<TaskStatusInfo> items,
                               Context context) {
        super(context);
        this.source = source;
        this.mode = mode;
        this.items = items;
    }


    public void updateCountText() {
        if(mode == 1){
            // Shows the picture count against config.width, e.g. 3 and 9 formatted into lp. With
            // no config, a new Position2 supplies the width.
            countText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.lp, String.valueOf(adapter.getPicCount()), String.valueOf((config == null?new Position2():config).width) ));
        }
    }


}
