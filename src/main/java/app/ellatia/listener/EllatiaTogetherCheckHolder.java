/*
 * Pairs a WatchTogetherActivity with its EllatiaData. EllatiaTogetherCheckFragment callbacks and
 * EllatiaTogetherListener can then reach both through this one object.
 */
package app.ellatia.listener;

import com.melvono.data.EllatiaData;
import com.melvono.fragment.EllatiaTogetherCheckFragment;

import app.ellatia.WatchTogetherActivity;

public class EllatiaTogetherCheckHolder implements EllatiaTogetherCheckFragment.TogetherHost {

    public final WatchTogetherActivity activity;
    public final EllatiaData ellatiaData;

    public EllatiaTogetherCheckHolder(WatchTogetherActivity activity, EllatiaData ellatiaData) {
        this.activity = activity;
        this.ellatiaData = ellatiaData;
    }
}
