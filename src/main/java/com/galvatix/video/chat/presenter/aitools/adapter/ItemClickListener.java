/*
 * Row click of the AI tool lists; kind tells the row's view apart. Kind 2: a tool's subtitle acts
 * as its title does, running the tool's action. Kind 3: a reply's switch turns that reply on or
 * off in the assistant settings.
 */
package com.galvatix.video.chat.presenter.aitools.adapter;

import android.view.View;

import app.aitools.listeners.ReplyListener;
import app.aitools.listeners.ToolKitListener;
import app.model12.AppInfo;

import com.galvatix.video.chat.presenter.aitools.bean.AIToolsItemInfoBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ItemClickListener implements View.OnClickListener {
    public final Object listener;
    public final int position;
    public final Object item;
    public final int kind;

    public ItemClickListener(Object listener, int position, Object item, int kind) {
        this.listener = listener;
        this.position = position;
        this.item = item;
        this.kind = kind;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (kind == 2) {
            if (listener != null) {
                ((ToolKitListener) listener).onToolAction(position, ((AIToolsItemInfoBean) item).toolType);
            }
        } else if (kind == 3) {
            AppInfo reply = (AppInfo) item;
            reply.status = reply.status == 1 ? 0 : 1;
            if (listener != null) {
                AssistantrReplyAdapter adapter = ((ReplyListener) listener).dialog.replyAdapter;
                if (adapter != null) {
                    adapter.notifyItemChanged(position);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
