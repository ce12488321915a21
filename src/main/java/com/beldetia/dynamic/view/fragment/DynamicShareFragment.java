/*
 * A share panel embedded by DynamicShareDialog that lists every available share target for scene
 * 228. The host fills shareText, groupShareText, shareContent, shareSession and shareCallback
 * before the view is built, and getShareSession hands that session to the base class. onCreateView
 * filters ShareController's pending items by availability and gives them to DynamicShareAdapter.
 * Clicks in the adapter reach the fragment through ShareItemListener. onShared reports success to
 * shareCallback for every type except 103 and 116.
 */
package com.beldetia.dynamic.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.share.BaseFragmentConfig;
import app.main.GameItem;
import app.navigation.SuccessCallback;
import app.share3.GiftTable;
import app.share3.ShareController;
import app.chat.util.ChatUtils;
import sharelisteners.ShareItemListener;

import com.beldetia.dynamic.view.adapter.DynamicShareAdapter;
import com.plusme.live.R;

import java.util.ArrayList;

public class DynamicShareFragment extends BaseFragmentConfig {
    public RecyclerView shareList;
    public DynamicShareAdapter adapter;

    public SuccessCallback shareCallback;
    public String shareText;
    public String shareContent;
    public String groupShareText;
    public String shareTitle;
    public String shareExtra;
    public GameItem shareSession;
    public ArrayList<GiftTable.GiftItem> selectedGiftItems = new ArrayList<>();

    @Override
    public int getShareScene() {
        return 228;
    }

    @Override
    public GameItem getShareSession() {
        return shareSession;
    }

    @Override
    public int getShareSource() {
        // This screen reports share source 34, where DynamicPublishShareFragment reports 0.
        return 34;
    }

    @Override
    public int getShareFlag() {
        return 0;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // The indicator is toggled directly, with no counter, so any false hides it.
        if (isLoading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void onShared(int type) {
        // For example, type 104 with a callback set calls onSuccess, while types 103 and 116, or a
        // null callback, produce no call.
        if (shareCallback != null
                && type != 103
                && type != 116) {
            shareCallback.onSuccess();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once, and later calls reuse contentView.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.alh, container, false);
            shareList = contentView.findViewById(R.id.ifv);
            adapter = new DynamicShareAdapter(new ShareItemListener(this));
            shareList.setAdapter(adapter);
            this.shareController = new ShareController(this, 228);

            for (int i = 0; i < this.shareController.pendingItems.size(); i++) {
                GiftTable.GiftItem gift = this.shareController.pendingItems.get(i);
                if (gift == null) {
                    continue;
                }
                // Type 112 depends on the helper; the others need no title or an installed title/subtitle
                boolean available = gift.id == 112 ? this.shareController.isHelperReady()
                        : TextUtils.isEmpty(gift.title) || ChatUtils.isPackageInstalled(gift.title) || ChatUtils.isPackageInstalled(gift.subtitle);
                if (!available) {
                    continue;
                }
                // The pending GiftItem objects themselves are added, with no icon mapping and no
                // count limit.
                selectedGiftItems.add(gift);
            }
            // 更新适配器数据
            adapter.items = (selectedGiftItems);
            adapter.notifyDataSetChanged();
        }
        return contentView;
    }

    /** A target other than the group (114) was shared to: handed on as the picked share target. */
    public void onShareClick(int id) {
        onShareTargetSelected(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume hides the loading indicator, whatever state the last share left it in.
        onLoadingChanged(false);
    }

}
