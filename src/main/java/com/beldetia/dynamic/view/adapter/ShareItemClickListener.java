/*
 * Starts a share for the tapped platform. It records the platform id in preferences, fills
 * ShareParams from the DynamicShareFragment behind the adapter's listener, and passes them to that
 * fragment's ShareController.
 */
package com.beldetia.dynamic.view.adapter;

import android.view.View;

import com.beldetia.dynamic.view.fragment.DynamicShareFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.util.ChatUtils;

import app.core3.AppManager;

import dynamicshare.ShareCallback;
import sharelisteners.ShareItemListener;

import app.share.MessageTextProvider;

import app.support2.Preferences;

import app.share3.ShareController;

public class ShareItemClickListener implements View.OnClickListener{
    public final DynamicShareAdapter adapter;

    public final int position;

    public ShareItemClickListener(DynamicShareAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (ChatUtils.isRapidClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }


        if (adapter.listener != null) {
            // The item's id serves as the platform id for everything below: it is stored in
            // preferences and sent with the share.
            int id = adapter.items.get(position).id;
            ShareItemListener shareListener = (ShareItemListener) adapter.listener;
            // Stored before the share starts.
            Preferences.getInstance(AppManager.application).putInt(Preferences.KEY_LAST_SHARE_PLATFORM, id);
            MessageTextProvider.ShareParams params = new MessageTextProvider.ShareParams();
            DynamicShareFragment fragment = shareListener.fragment;
            // Content, title, extra and url come from fields already set on the fragment; source,
            // flag and type are fixed values.
            params.content = fragment.shareContent;
            params.source = 228;
            params.platform = id;
            params.flag = 0;
            params.type = 34;
            params.title = fragment.shareTitle;
            // platforms 114 and 121 share the group text
            if (id != 114 && id != 121) {
                params.url = fragment.shareText;
            } else {
                params.url = fragment.groupShareText;
            }
            params.extra = fragment.shareExtra;
            ShareController controller = fragment.shareController;
            // isSharing is set on the controller before either share path runs.
            controller.isSharing = true;
            // For id 114 a ShareCallback is attached before share and onShareClick is not called
            // here; every other id shares first and then notifies the fragment through
            // onShareClick.
            if (id == 114) {
                controller.callback = new ShareCallback(shareListener, id);
                controller.share(params);
            } else {
                controller.share(params);
                shareListener.fragment.onShareClick(id);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
