/*
 * A dialog fragment that shows award info from a ConfigResponse. createDialog sets the layout, the
 * id and a typed builder that names this fragment as its view binder, and bindView then finds the
 * views and fills them. The item rows, title, subtitle and confirm text follow the same rules as
 * the reward dialog, with null fields hiding their view. Only the confirm view listens for clicks.
 * A click dismisses the fragment, hands the award's extra action to the live room view and reports
 * a close to the tracker.
 */
package com.beldetia.apollo.ext.ui.liveroom.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.action.ActionDispatcher;
import app.live.view2.LiveRoomView;
import app.report.ConfigResponse;
import app.report.ListItem;
import app.report.ReportTarget;
import app.text3.ViewUtils;
import app.widget.SafeImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import floating.view.HalfRewardLayout;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class LiveRoomTaskFragment extends LMDialogFragmentProxy implements View.OnClickListener, Dialog2.ViewBinder {
    static {
        // XOR-decode the stored bytes; the result is not kept
        byte[] encoded = {-83, 120, -105, 116, -77, 126, -114, 124, -75, 112, -110, 122, -89, 99, -128, 118, -116, 116, -113,
                101};
        byte[] mask = {-31, 17};
        int length = encoded.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            encoded[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
    }

    public ConfigResponse awardInfo;
    public ReportTarget tracker;
    public LiveRoomView listener;

    /**
     * These stay null until bindView runs, and onClick only ever receives confirmView, because
     * bindView attaches the listener to it alone.
     */
    public TextView titleView, subtitleView, confirmView;
    public HalfRewardLayout awardList;

    public LiveRoomTaskFragment(ConfigResponse awardInfo, ReportTarget tracker, LiveRoomView listener) {
        this.awardInfo = awardInfo;
        this.tracker = tracker;
        this.listener = listener;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder dialogBuilder = new Dialog2.BaseBuilder(context);
        // XOR-decode the stored id bytes
        byte[] encoded = {121, 18, 94, 24, 108, 1, 95, 26, 91, 18, 65};
        byte[] mask = {45, 115};
        int length = encoded.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            encoded[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        dialogBuilder.id = new String(encoded, charset);
        dialogBuilder.setLayout(R.layout.amj,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The base builder is wrapped with the type value 2, and this fragment is set as binder,
        // so bindView fills the layout.
        Dialog2.DialogBuilder typedBuilder = new Dialog2.DialogBuilder(dialogBuilder, 2);
        typedBuilder.viewBinder = this;
        typedBuilder.dimAmount = 0.f;
        // Unlike ReceiveAwardDialog, touches outside cancel this dialog, and that path neither
        // dispatches the action nor reports to the tracker.
        typedBuilder.setCanceledOnTouchOutside(true);
        return typedBuilder.build();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if(v.getId() == R.id.jpk) {// got ok
            dismiss();
            // The steps run in order: dismiss, then dispatch the award's extra through
            // ActionDispatcher with the live room view, then report the close to the tracker.
            ActionDispatcher.dispatch(awardInfo.extra, listener);
            ReportTarget.reportClose(tracker);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void bindView(Dialog2 dialog, View parent) {
        titleView = parent.findViewById(R.id.jpm);
        subtitleView = parent.findViewById(R.id.jot);
        awardList = parent.findViewById(R.id.jpl);
        confirmView = parent.findViewById(R.id.jpk);

        // The view fields are looked up before this check, so they are set even without award
        // info. In that case nothing is filled and the confirm view never gets its click listener.
        if(awardInfo == null) return;

        if(awardInfo.items != null && awardInfo.items.size() > 0) {
            List<ListItem> items = awardInfo.items;
            // only as many items as the layout still has room for
            int count = awardList.columns - awardList.getChildCount();
            // If columns is 3 and the layout already holds 3 children, count is 0, and no
            // rows are added however many items arrive.
            if(items.size() <= count) {
                count = items.size();
            }
            for(int i = 0; i < count; i++) {
                ListItem item = items.get(i);
                View itemView = awardList.inflater.inflate(R.layout.bld, null);
                SafeImageView iconView = itemView.findViewById(R.id.dfz);
                TextView countView = itemView.findViewById(R.id.dfy);
                // The count prefix is rebuilt from a single byte, just as in ReceiveAwardDialog. A
                // zero or negative count hides the label but keeps its space.
                if(item.count > 0) {
                    StringBuilder builder = new StringBuilder();
                    byte[] countEncoded = {-106};
                    byte[] countMask = {-18, 32};
                    int countIndex = 0;
                    int countMaskIndex = 0;
                    while (countIndex < 1) {
                        if (countMaskIndex >= 2) {
                            countMaskIndex = 0;
                        }
                        countEncoded[countIndex] ^= countMask[countMaskIndex];
                        countIndex++;
                        countMaskIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    ViewUtils.appendInt(builder.append(new String(countEncoded, charset)), item.count, countView);
                } else {
                    countView.setVisibility(View.INVISIBLE);
                }
                iconView.loadImage(item.imageUrl, -1);
                awardList.addView(itemView);
            }
        } else {
            // With no items, the whole award list is removed from the layout.
            awardList.setVisibility(View.GONE);
        }

        if(awardInfo.title != null) {
            titleView.setText(awardInfo.title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if(awardInfo.iconUrl != null) {
            subtitleView.setText(awardInfo.iconUrl);
        } else {
            subtitleView.setVisibility(View.GONE);
        }

        if(awardInfo.desc != null) {
            confirmView.setText(awardInfo.desc);
        } else {
            confirmView.setVisibility(View.GONE);
        }
        // The listener is attached last, so a click can only reach onClick once the views have
        // been filled.
        confirmView.setOnClickListener(this);
    }
}
