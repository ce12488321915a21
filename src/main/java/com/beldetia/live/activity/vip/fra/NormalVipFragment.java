/*
 * Normal-tier VIP tab that builds the same layout as the gold tab but with the normal type string.
 * It subscribes normal observers to a different set of view model streams: secondaryCoinItems for
 * gears, primaryPackageItems for rights and selectedCoinItem for status. A gear tap posts into
 * selectedCoinItem, which its status observer then receives. It does not override onRightAction,
 * so rights actions use the base refresh signal.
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

import app.vip.observer.NormalGearObserver;
import app.vip.observer.NormalRightsObserver;
import app.vip.observer.NormalStatusObserver;

import app.util3.ScreenUtils;

import app.im.bridge.ViewUtils;

public class NormalVipFragment extends BaseVipFragment implements VipGearAdapter.GearSelectListener {
    public RecyclerView gearRecycler;
    public VipGearAdapter gearAdapter;
    public RecyclerView rightsRecycler;
    public VipRightAdapter rightsAdapter;

    @Override
    public void onGearSelected(ConfigItem item) {
        // Throws NullPointerException if a gear callback fires before onCreateView assigns the
        // view model.
        Objects.requireNonNull(viewModel);
        // Null items are ignored, so selectedCoinItem keeps its last value.
        if (item != null) {
            viewModel.selectedCoinItem.postValue(item);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ajo, container, false);
        FragmentActivity activity=getActivity();
        // If the fragment is detached, the lists and adapters are left unset and the inflated view
        // is returned unchanged.
        if (activity==null)return view;
        // Uses the activity as owner so both VIP tabs read and write one shared view model.
        viewModel = new ViewModelProvider(activity).get(LiveMeVipViewModel.class);
        gearRecycler=view.findViewById(R.id.mfk);
        rightsRecycler=view.findViewById(R.id.mgw);
        // Width is the screen width less twice the decoration spacing, passed with 34 and a column
        // count of 3.
        VipGearAdapter gearAdapter=new VipGearAdapter(this,normalVipType,
                ViewUtils.computeColumnWidth(34.0F, ScreenUtils.displayMetrics.widthPixels - VipGearItemDecoration.spacing * 2, 3));
        this.gearAdapter=gearAdapter;
        gearRecycler.setAdapter(gearAdapter);
        LinearLayoutManager tempManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        gearRecycler.addItemDecoration(new VipGearItemDecoration());
        gearRecycler.setLayoutManager(tempManager);

        VipRightAdapter rightsAdapter=new VipRightAdapter(normalVipType,this);
        this.rightsAdapter=rightsAdapter;
        rightsRecycler.setAdapter(rightsAdapter);
        rightsRecycler.setLayoutManager(new LinearLayoutManager(activity) );

        // The activity is the lifecycle owner here, so these observers outlive this fragment's
        // view.
        viewModel.secondaryCoinItems.observe(activity, new NormalGearObserver(this));
        viewModel.primaryPackageItems.observe(activity,new NormalRightsObserver(this));
        // Receives the item that onGearSelected posts, closing the loop from tap to status
        // display.
        viewModel.selectedCoinItem.observe(activity, new NormalStatusObserver(this));
        return view;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public NormalVipFragment() {
        new MutableLiveData<>();
    }

}
