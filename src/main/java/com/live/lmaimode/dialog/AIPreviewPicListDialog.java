/*
 * Shows a two-column grid of picture URLs taken from a TaskStatusInfo's tags, with a fixed title
 * and a picture count. The close view uses EmojiSendTarget with code 0, and the adapter's
 * listener is set to m_2.x. The onClick override only forwards the view to the analytics tracker.
 */
package com.live.lmaimode.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.exoplayer2.j.m_2;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.aimode.adapter.PicListAdapter;
import app.aimode.model.TaskStatusInfo;
import app.aimode.ui.EmojiSendTarget;
import app.aimode.ui.PicListSpacing;
import app.res.ResourceProvider;
import app.util.StatsReporter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class AIPreviewPicListDialog extends LMDialogProxy implements View.OnClickListener {

    public RecyclerView picRecycler;
    public LMTextView countText;
    public LMTextView titleText;

    public ArrayList<String> picUrls;


    @Override
    public Dialog2 createConfig(Context context) {
        Dialog2.BaseBuilder dialogBuilder = new Dialog2.BaseBuilder(context);
        // Identifier decoded by XOR with a cycling two-byte key, as UTF-8.
        byte[] bytes = {36, 78, 49, 74, 61, 89, 35, 85, 57, 93, 51, 89, 56, 85, 39, 72};
        byte[] bytes2 = {84, 60};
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
        dialogBuilder.setLayoutRes(R.layout.ia);
        return new Dialog2.DialogBuilder(dialogBuilder, 2).build();
    }

    @Override
    public void initView() {
        findView(R.id.qi).setOnClickListener(new EmojiSendTarget(this, 0));
        picRecycler = (RecyclerView) findView(R.id.dsn);
        picRecycler.addItemDecoration(new PicListSpacing(this));
        countText = (LMTextView) findView(R.id.ft);
        titleText = (LMTextView) findView(R.id.jvz);

        picRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        // picUrls is the same list as item.tags, so the grid shows whatever that list holds when
        // initView runs.
        PicListAdapter adapter = new PicListAdapter(context, picUrls);
        adapter.listener = m_2.x;
        picRecycler.setAdapter(adapter);

        // The title always comes from the hrz string resource.
        titleText.setAppText(R.string.hrz);
        // The count is the size of picUrls, so an empty tag list shows 0.
        countText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.hsa, String.valueOf(picUrls.size())));

        // Reports a stats event on every initialisation.
        StatsReporter.report(161037, "");
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public AIPreviewPicListDialog(Context context, String title, TaskStatusInfo item) {
        super(context);

        // item must be non-null, or reading tags throws here; the list is shared, not copied.
        this.picUrls = item.tags;

    }
}
