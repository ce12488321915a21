/*
 * Gold-tier VIP tab. It inflates a layout with a horizontal gear list and a vertical rights list,
 * and builds both adapters with the gold type string. It then subscribes gold observers to the
 * view model shared with the activity. Gear taps come back through onGearSelected into
 * pendingCoinItem, which the status observer also watches, so a selection reaches the screen
 * through the view model. Unlike the base class, rights actions here post no refresh.
 */
package com.beldetia.live.activity.vip.fra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.live.activity.vip.fra.adapter.VipGearAdapter;
import com.beldetia.live.activity.vip.fra.adapter.VipGearItemDecoration;
import com.beldetia.live.activity.vip.fra.adapter.VipRightAdapter;
import com.beldetia.live.activity.vip.vm.LiveMeVipViewModel;
import com.plusme.live.R;

import java.util.Objects;

import app.model9.ConfigItem;

import app.vip.observer.GoldGearObserver;
import app.vip.observer.GoldRightsObserver;
import app.vip.observer.GoldStatusObserver;

import app.util3.ScreenUtils;

import app.im.bridge.ViewUtils;

public class GoldVipFragment extends BaseVipFragment implements VipGearAdapter.GearSelectListener {
    public RecyclerView gearRecycler;
    public VipGearAdapter gearAdapter;
    public RecyclerView rightsRecycler;
    public VipRightAdapter rightsAdapter;

    public GoldVipFragment() {
        new MutableLiveData<>();
    }

    @Override
    public void onGearSelected(ConfigItem item) {
        // Throws NullPointerException if a gear is tapped before onCreateView has set the view
        // model.
        Objects.requireNonNull(viewModel);
        // A null item is dropped rather than posted.
        if (item != null) {
            viewModel.pendingCoinItem.postValue(item);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ajo, container, false);
        FragmentActivity activity=getActivity();
        // With no activity attached, the view model, lists and adapters stay unset and only the
        // bare view is returned.
        if (activity==null)return view;
        // Scoped to the activity, so this tab and the normal tab receive the same view model
        // instance.
        viewModel = new ViewModelProvider(activity).get(LiveMeVipViewModel.class);
        gearRecycler=view.findViewById(R.id.mfk);
        rightsRecycler=view.findViewById(R.id.mgw);
        // Item width comes from the screen width minus the decoration spacing on both sides,
        // passed with 34 and a column count of 3.
        VipGearAdapter gearAdapter= new VipGearAdapter(this, goldVipType,
                ViewUtils.computeColumnWidth(34.0F, ScreenUtils.displayMetrics.widthPixels - VipGearItemDecoration.spacing * 2, 3));
        this.gearAdapter=gearAdapter;
        gearRecycler.setAdapter(gearAdapter);
        LinearLayoutManager tempManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        gearRecycler.addItemDecoration(new VipGearItemDecoration());
        gearRecycler.setLayoutManager(tempManager);

        VipRightAdapter rightsAdapter=new VipRightAdapter(goldVipType,this);
        this.rightsAdapter=rightsAdapter;
        rightsRecycler.setAdapter(rightsAdapter);
        rightsRecycler.setLayoutManager(new LinearLayoutManager(activity) );

        // Observers are bound to the activity's lifecycle rather than the fragment view's, so they
        // stay active as long as the activity does.
        viewModel.primaryCoinItems.observe(activity, new GoldGearObserver(this));

        viewModel.secondaryPackageItems.observe(activity,new GoldRightsObserver(this));
        // Watching the same LiveData that onGearSelected posts to lets a tap update this tab's
        // status.
        viewModel.pendingCoinItem.observe(activity, new GoldStatusObserver(this));
        return view;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRightAction() {
    }

}
