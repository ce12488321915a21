/*
 * Abstract binding base that keeps two views, handed in by the subclass constructor, as final
 * fields, plus a mutable view model field for subclasses.
 */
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

    public LegionDetailsViewModel viewModel;

    /**
     * The views are fixed at construction, since both fields are final and assigned only here.
     */
    protected ActivityLegionDetailsLayoutBinding(Object bindingComponent, View root, int localFieldCount, TabStripView h, ViewPager k) {
        super(bindingComponent, root, localFieldCount);
        this.h = h;
        this.k = k;
    }

    public abstract void c(LegionDetailsViewModel viewModel);
}
