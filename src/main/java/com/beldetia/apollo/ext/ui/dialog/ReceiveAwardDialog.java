/*
 * A reward dialog built from a ConfigResponse. createDialog picks the window width and a dialog id
 * from the context it is opened in, and initViews fills an item strip, the title, a message and a
 * confirm button from the award info. Each text view whose field is null is hidden. Both the close
 * view and the confirm view dismiss the dialog and then notify the optional DialogCallback, as
 * dismiss or ok. The public listener field is read only at click time, so it can be assigned after
 * construction.
 */
package com.beldetia.apollo.ext.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dialog8.DialogCallback;
import app.report.ConfigResponse;
import app.report.ListItem;
import app.text3.ViewUtils;
import app.ui8.WebViewActivity;
import app.util.DeviceChecks;
import app.util3.ScreenUtils;

import floating.view.CenteredLayout;
import floating.view.RewardLayout;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class ReceiveAwardDialog extends LMDialogProxy implements View.OnClickListener{
    public ConfigResponse awardInfo;

    public DialogCallback listener;

    public ReceiveAwardDialog(Context context, ConfigResponse awardInfo) {
        super(context);
        this.awardInfo = awardInfo;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        // Only an Activity gives a window manager for real display metrics, so any other context
        // keeps the WRAP_CONTENT width in both orientations.
        boolean mainDialog = context instanceof Activity;

        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if(mainDialog) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(displaymetrics);

            boolean portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            // in landscape the width is capped at maxWidth
            if(!portrait) {
                int magin = ScreenUtils.dpToPixelsRounded(36.0F);
                int maxWidth = ScreenUtils.dpToPixelsRounded(300.0F);
                // If 36 dp converts to 108 px and 300 dp to 900 px, a landscape screen 2340 px
                // wide gives min(2340 - 216, 900) = 900. A narrower screen of 1000 px gives 784,
                // so the side margins win.
                width = Math.min(displaymetrics.widthPixels - magin * 2, maxWidth);
            }
        }

        boolean settingCDialog = false;
        if(context instanceof WebViewActivity) {
            String url = ((WebViewActivity) context).url;
            // The dialog takes the second id only when the hosting WebViewActivity has a non-empty
            // url that contains the DeviceChecks.getNamedSettingC string. Any other context, or an
            // empty url, gets the default id.
            if(!TextUtils.isEmpty(url) && url.contains(DeviceChecks.getNamedSettingC())) {
                settingCDialog = true;
            }
        }
        Dialog2.BaseBuilder dialogBuilder = new Dialog2.BaseBuilder(context);
        String dialogId;
        // XOR-decode the stored id bytes
        if(settingCDialog) {
            byte[] encoded = {-90, -85, -127, -95, -77, -72, -128, -93, -124, -85, -98};
            byte[] mask = {-14, -54};
            int index = 0;
            int maskIndex = 0;
            // Both branches rebuild the id the same way, XORing each byte with the two mask bytes
            // in turn. Only the stored bytes differ, 11 of them here and 9 in the default branch.
            while (index < 11) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                encoded[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            dialogId = new String(encoded, charset);
        } else {
            byte[] encoded = {-52, 53, -21, 63, -39, 35, -7, 38, -4};
            byte[] mask = {-104, 84};
            int index = 0;
            int maskIndex = 0;
            while (index < 9) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                encoded[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            dialogId = new String(encoded, charset);
        }
        dialogBuilder.id = dialogId;
        dialogBuilder.setLayout(R.layout.zc, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches do not cancel this dialog, so the close and confirm handlers below are
        // the ways out that this class provides.
        dialogBuilder.setCanceledOnTouchOutside(false);
        return dialogBuilder.build();
    }

    @Override
    public void initViews() {
        RewardLayout itemsList = (RewardLayout) findView(R.id.ijs);
        TextView title = (TextView) findView(R.id.jvz);
        TextView msg = (TextView) findView(R.id.azj);
        TextView confirm = (TextView) findView(R.id.icn);
        View.OnClickListener listener = this;
        findView(R.id.aud).setOnClickListener(listener);
        findView(R.id.icn).setOnClickListener(listener);

        if(awardInfo.items != null && awardInfo.items.size() > 0) {
            List<ListItem> items = awardInfo.items;
            // only as many items as the layout still has room for
            int count = itemsList.columnCount - itemsList.getChildCount();
            // If columnCount is 4 and one child is already present, count is 3. A list of 5
            // items then shows only the first 3, while a list of 2 shows both.
            if(items.size() <= count) {
                count = items.size();
            }
            for(int i = 0; i < count; i++) {
                ListItem item = items.get(i);
                View itemView = itemsList.inflater.inflate(R.layout.bpq, null);
                TextView countView = itemView.findViewById(R.id.ijg);
                CenteredLayout iconView = itemView.findViewById(R.id.ijk);
                TextView nameView = itemView.findViewById(R.id.ijo);
                // The count text starts with a one-character prefix rebuilt from a single byte, so
                // the loop runs once and uses only mask[0]. ViewUtils.appendCountText then adds
                // the count and sets the view.
                if(item.count > 0) {
                    StringBuilder builder = new StringBuilder();
                    byte[] encoded = {67};
                    byte[] mask = {59, -11};
                    int index = 0;
                    int maskIndex = 0;
                    while (index < 1) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        encoded[index] ^= mask[maskIndex];
                        index++;
                        maskIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    ViewUtils.appendInt(builder.append(new String(encoded, charset)), item.count, countView);
                } else {
                    // INVISIBLE rather than GONE keeps the label's space, so rows with and without
                    // a count stay the same size.
                    countView.setVisibility(View.INVISIBLE);
                }
                nameView.setText(TextUtils.isEmpty(item.name) ? "" : item.name);
                iconView.iconView.loadUrlWithListener(item.imageUrl, -1, null, true);
                itemsList.addView(itemView);
            }
        } else {
            // When the award has a null or empty item list, the whole strip is removed from the
            // layout.
            itemsList.setVisibility(View.GONE);
        }

        if(awardInfo.title != null) {
            title.setText(awardInfo.title);
        } else {
            title.setVisibility(View.GONE);
        }

        if(awardInfo.iconUrl != null) {
            // The message view shows the iconUrl field as plain text, the same field the toast
            // handler displays.
            msg.setText(awardInfo.iconUrl);
        } else {
            msg.setVisibility(View.GONE);
        }

        if(awardInfo.desc != null) {
            confirm.setText(awardInfo.desc);
        } else {
            confirm.setVisibility(View.GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if(v.getId() == R.id.aud) {// close
            // The dialog is dismissed before the callback runs, so the callback always sees it
            // already closed.
            dismiss();
            if(listener != null) {
                listener.dismiss();
            }
        } else if(v.getId() == R.id.icn) {// got ok
            dismiss();
            if(listener != null) {
                listener.ok();
            }
        }
        // Click tracking runs for every click, including clicks on views matching neither id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
