/*
 * One-shot observer for the primary coin list. When the predicate accepts the list, it selects the
 * VIP banner source and posts a null refresh signal; then it removes itself regardless of the
 * outcome.
 */
package app.ui.observer;

import androidx.arch.core.util.Function;
import androidx.lifecycle.Observer;

import com.applovin.exoplayer2.j.m_2;

import app.ui2.VipBaseActivity;

import java.util.ArrayList;

public class FirstListPostObserver implements Observer {
    public final VipBaseActivity host;
    public FirstListPostObserver(VipBaseActivity host, Function function) {
        this.host = host;
    }

    @Override
    public void onChanged(Object src) {
        ArrayList args = (ArrayList) src;
        if ((boolean) m_2.z.apply(args)) {
            this.host.viewModel.setCurrentBanner(this.host.vipSource);
            // postValue delivers on the main thread later, so observers see the refresh after this
            // callback returns.
            this.host.viewModel.refreshSignal.postValue(null);
        }
        this.host.viewModel.primaryCoinItems.removeObserver(this);
    }
}
