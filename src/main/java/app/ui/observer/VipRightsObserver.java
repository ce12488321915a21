/*
 * Counterpart for the primary package list: the mapped rights info becomes the activity's normal
 * rights, and the observer detaches after the first change.
 */
package app.ui.observer;

import androidx.arch.core.util.Function;
import androidx.lifecycle.Observer;

import com.beldetia.live.activity.vip.data.VipRightsInfo;

import app.ui2.VipActivity2;

import java.util.ArrayList;

public class VipRightsObserver implements Observer {
    public final VipActivity2 owner;
    public final Function mapper;
    public VipRightsObserver(VipActivity2 activity, Function mapper) {
        this.owner = activity;
        this.mapper = mapper;
    }

    @Override
    public void onChanged(Object src) {
        ArrayList args = (ArrayList) src;
        // Removal follows the assignment, so once a mapping succeeds, later lists are not mapped.
        this.owner.normalRightsInfo = (VipRightsInfo) this.mapper.apply(args);
        this.owner.viewModel.primaryPackageItems.removeObserver(this);
    }
}
