/*
 * A share screen shown after a dynamic is published, which offers at most three share targets as
 * icons and closes the host activity once loading settles. onCreateView builds the list once from
 * ShareController's pending items for scene 227. It keeps the available targets, maps known ids to
 * icons and marks the one stored under KEY_SHARE_TYPE as hot. It also sends a
 * GroupDetailListRequest, whose PublishResultCallback records loadState on the main thread.
 * onLoadingChanged(false) counts loadingCount down, and at zero the bean is pushed into the shared
 * DynamicLiveData and the activity finishes with RESULT_OK.
 */
package com.beldetia.dynamic.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;

import app.session.UserManager;

import app.share.BaseFragmentConfig;
import app.main.GameItem;
import app.share3.GiftTable;
import app.share3.ShareController;
import app.chat.util.ChatUtils;
import app.support2.Preferences;
import appcontext.App;
import app.request13.GroupDetailListRequest;
import sharelisteners.PublishBackListener;

import com.beldetia.common.http.HttpManager;
import com.beldetia.dynamic.view.adapter.DynamicPublishShareAdapter;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.impl.livedata.DynamicLiveData;
import com.beldetia.follow.impl.livedata.DynamicViewModel;
import com.plusme.live.R;

import java.util.ArrayList;

public class DynamicPublishShareFragment extends BaseFragmentConfig {
    public static final int INITIAL_STATE = 0;
    public RecyclerView shareList;
    public BitmapGuardImageView closeTv;
    public DynamicPublishShareAdapter adapter;
    public GameItem shareSession;
    public DynamicBean mDynamic;
    public ArrayList<GiftTable.GiftItem> selectedGiftItems = new ArrayList<>();
    /**
     * Decremented on each onLoadingChanged(false); the finish path runs only when a decrement
     * lands exactly on zero, e.g. from 1 to 0.
     */
    public int loadingCount = 0;
    /**
     * Starts at 1; PublishResultCallback sets it to 3 for a non-empty group list and to 2
     * otherwise.
     */
    public int loadState = 1;
    public int shareFrom;
    public stats.ShareEvent shareEvent;
    /**
     * Bound to the main looper so network callbacks change fragment fields on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public int getShareScene() {
        // The same scene number, 227, is passed to the ShareController built in onCreateView.
        return 227;
    }

    @Override
    public GameItem getShareSession() {
        return shareSession;
    }

    @Override
    public int getShareSource() {
        return 0;
    }

    @Override
    public int getShareFlag() {
        return 0;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Showing the loading indicator leaves loadingCount unchanged.
        if (isLoading) {
            showLoading();
        } else {
            loadingCount--;
            if (loadingCount == 0) {
                // The ViewModel is scoped to the activity, and the singleton DynamicLiveData
                // receives the published bean before the screen closes.
                DynamicViewModel viewModel = new ViewModelProvider(getActivity()).get(DynamicViewModel.class);
                DynamicLiveData liveData = DynamicLiveData.SingletonHolder.INSTANCE;
                liveData.updateBean(mDynamic);
                viewModel.liveData = liveData;
                hideLoading();
                // The result is set before finish so the calling activity receives RESULT_OK.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();

            }
        }
    }

    @Override
    public void onShared(int type) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and the gift list are built only once; later calls return the cached
        // contentView without rebuilding the list or resending the request.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.alf, container, false);
            closeTv = contentView.findViewById(R.id.dqr);
            closeTv.setImageResource(R.drawable.gmw);
            closeTv.setOnClickListener(new PublishBackListener(this));
            shareList = contentView.findViewById(R.id.ifv);
            adapter = new DynamicPublishShareAdapter();
            shareList.setAdapter(adapter);

            shareController = new ShareController(this, 227);
            // Null entries and targets judged unavailable are skipped and do not count toward the
            // limit of three.
            for (int i = 0; i < shareController.pendingItems.size(); i++) {
                GiftTable.GiftItem gift = shareController.pendingItems.get(i);
                if (gift == null) {
                    continue;
                }
                int id = gift.id;
                // Type 112 depends on the helper; the others need no title or an installed title/subtitle
                boolean available = id == 112 ? shareController.isHelperReady()
                        : TextUtils.isEmpty(gift.title) || ChatUtils.isPackageInstalled(gift.title) || ChatUtils.isPackageInstalled(gift.subtitle);
                if (!available) {
                    continue;
                }
                // Only ids 104, 101, 106, 109, 111, 108 and 112 get icons; any other id yields -1
                // and is dropped.
                int resId;
                if (id == 104) {
                    resId = R.drawable.gmz;
                } else if (id == 101) {
                    resId = R.drawable.gnb;
                } else if (id == 106) {
                    resId = R.drawable.gmx;
                } else if (id == 109) {
                    resId = R.drawable.gna;
                } else if (id == 111) {
                    resId = R.drawable.gnd;
                } else if (id == 108) {
                    resId = R.drawable.gmy;
                } else if (id == 112) {
                    resId = R.drawable.gnc;
                } else {
                    resId = -1;
                }
                if (resId != -1) {
                    GiftTable.GiftItem item = new GiftTable.GiftItem();
                    item.iconResId = resId;
                    item.id = id;
                    // An item is hot when the stored share type equals its id.
                    item.isHot = Preferences.getInstance(App.application).getInt(Preferences.KEY_SHARE_TYPE, 0) == gift.id;
                    selectedGiftItems.add(item);
                    // The loop stops at three icons; if five targets qualify, only the first three
                    // in pendingItems order appear.
                    if (selectedGiftItems.size() >= 3) {
                        break;
                    }
                }
            }

            // The adapter keeps a reference to this same list, so later changes to
            // selectedGiftItems show after the next notify.
            adapter.items = selectedGiftItems;
            adapter.notifyDataSetChanged();

            // The request runs asynchronously, and its outcome reaches loadState only through
            // PublishResultCallback.
            String token = UserManager.instance.getToken();
            PublishResultCallback callback = new PublishResultCallback(this);
            GroupDetailListRequest request = new GroupDetailListRequest(token, callback);
            HttpManager.getInstance().execute(request);


        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume calls onLoadingChanged(false), which hides loading and decrements
        // loadingCount.
        onLoadingChanged(false);
    }

}
