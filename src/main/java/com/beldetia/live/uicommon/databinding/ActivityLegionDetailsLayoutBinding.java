package com.beldetia.live.uicommon.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import app.countdown.TabStripView;
import com.beldetia.legion.viewmodel.LegionDetailsViewModel;

/**
 * Binding of the layout ActivityLegionDetailsLayout: its views by id and the view model it shows.
 */
public abstract class ActivityLegionDetailsLayoutBinding extends ViewDataBinding {
    public final TabStripView h;
    public final ViewPager k;
    // the view pager under the name its other callers use
    public final ViewPager viewPager;
    public final View anchorView;

    public LegionDetailsViewModel viewModel;

    protected ActivityLegionDetailsLayoutBinding(Object bindingComponent, View root, int localFieldCount, TabStripView h, ViewPager k, View anchorView) {
        super(bindingComponent, root, localFieldCount);
        this.h = h;
        this.k = k;
        this.viewPager = k;
        this.anchorView = anchorView;
    }

    public abstract void c(LegionDetailsViewModel viewModel);
}
