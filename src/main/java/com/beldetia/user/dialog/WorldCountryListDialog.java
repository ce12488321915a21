/*
 * Shows country groups in a tabbed pager inside a bottom sheet. onCreateDialog builds a
 * cancelable, transparent window at the bottom, 382 dp tall. onViewCreated binds the views into
 * the CountryPagerController and reads the cached CountryResponse from AppSettingsHolder. It makes
 * one tab title per non-null group and opens on the tab whose group count equals the current
 * country's sortOrder. Only the FragmentManager constructor creates that controller, so an
 * instance made with the no-argument constructor skips all of this view setup.
 */
package com.beldetia.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.dialog20.DialogMarker;
import app.dialog9.SafeDialog;
import app.model4.AppSettingsHolder;
import app.model4.CountryGroup;
import app.model4.CountryResponse;
import app.ui.listeners2.CountryPagerController;
import app.util3.ScreenUtils;
import app.widget.RetryImageView;
import app.widget.TrackedDialogFragment;

import app.countdown.TabStripView;

import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class WorldCountryListDialog extends TrackedDialogFragment implements DialogMarker {
    public FragmentManager fragmentManager;
    public Activity hostActivity;
    public Dialog dialog;
    public CountryPagerController state;

    /**
     * Leaves state null, so onViewCreated returns early. Android uses this constructor when it
     * re-creates a fragment.
     */
    public WorldCountryListDialog() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Needs hostActivity, which onAttach sets before the dialog is created.
        dialog = new SafeDialog(hostActivity, R.style.e);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.alg);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // 382 dp is rounded to whole pixels; at a density of 3 that is 1146 px.
            lp.height = ScreenUtils.dpToPixelsRounded(382);
            window.setAttributes(lp);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        int resId = R.layout.acn;
        return inflater.inflate(resId, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (state == null) {
            return;
        }
        if (view == null) {
            return;
        }
        state.tabStrip = (TabStripView) view.findViewById(R.id.ok);
        state.viewPager = (ViewPager) view.findViewById(R.id.mec);
        state.errorImage = (RetryImageView) view.findViewById(R.id.gzg);
        state.errorText = (TextView) view.findViewById(R.id.gzc);
        state.loadingView = view.findViewById(R.id.jlb);
        FragmentManager childFragmentManager = getChildFragmentManager();
        ArrayList titles = new ArrayList<>();
        CountryResponse cached = AppSettingsHolder.getInstance().countries;
        // If nothing is cached, an empty response is used so the lookups below still have an
        // object.
        state.countryResponse = cached == null ? new CountryResponse() : cached;
        state.loadingView.setVisibility(View.VISIBLE);
        state.errorImage.setVisibility(View.GONE);
        state.errorText.setVisibility(View.GONE);
        // The current country's sortOrder is compared with each group's count in the loop below.
        int currentCode = state.countryResponse.getCountry().sortOrder;
        List<CountryGroup> groups = state.countryResponse.groups;
        if (groups == null) {
            groups = new ArrayList<>();
        }
        // select the tab of the current country group
        int selected = 0;
        // selected is an index into groups, and null entries are counted too. If several groups
        // match, the last one wins; with no match the first tab is used.
        for (int i = 0; i < groups.size(); i++) {
            CountryGroup group = groups.get(i);
            if (group != null) {
                titles.add(group.name);
                if (currentCode == group.count) {
                    selected = i;
                }
            }
        }
        List<CountryGroup> adapterGroups = state.countryResponse.groups;
        // The adapter gets the full group list, or an empty list if there is none, along with the
        // titles and the current country.
        CountryPagerController.CountryPagerAdapter pagerAdapter = state.new CountryPagerAdapter(childFragmentManager, titles,
                adapterGroups == null ? new ArrayList<>() : adapterGroups, state.countryResponse.getCountry());
        state.viewPager.setAdapter(pagerAdapter);
        state.tabStrip.setViewPager(state.viewPager);
        // Runs after the adapter is set, so the pager already has pages to select.
        state.viewPager.setCurrentItem(selected);
    }

    /**
     * Only this constructor creates the controller that onViewCreated needs.
     */
    public WorldCountryListDialog(FragmentManager manager) {
        state = new CountryPagerController();
        this.fragmentManager = manager;
    }
}
