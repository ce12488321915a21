/*
 * One-shot observer for the secondary coin list. If the predicate accepts the posted list, it
 * selects the normal banner source; then it detaches so later changes are ignored.
 */
package app.ui.observer;

import androidx.arch.core.util.Function;
import androidx.lifecycle.Observer;

import com.applovin.exoplayer2.j.m_2;

import app.ui2.VipBaseActivity;

import java.util.ArrayList;

public class FirstListObserver implements Observer {
    public final VipBaseActivity host;
    public FirstListObserver(VipBaseActivity host, Function function) {
        this.host = host;
    }

    @Override
    public void onChanged(Object src) {
        ArrayList args = (ArrayList) src;
        if ((boolean) m_2.z.apply(args))
            this.host.viewModel.setCurrentBanner(this.host.normalSource);
        // Removal runs whether or not the predicate matched.
        this.host.viewModel.secondaryCoinItems.removeObserver(this);
    }
}
